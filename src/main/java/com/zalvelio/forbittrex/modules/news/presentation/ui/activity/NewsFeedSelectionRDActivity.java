/*
 * Hosts a screen with two vertical lists of news feeds, one for feeds marked selected and one for
 * the rest. A NewsFeedSelectionPresenter is built and started in onCreate. It calls back through
 * the NewsFeedSelectionView methods to fill the lists, to show or hide a loading animation and to
 * show an empty message. Every row tap in either list goes back to presenter.onFeedClicked.
 * Lifecycle calls are passed on in order: start on create, resume and pause with the activity, and
 * destroy after the views are unbound.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.model.NewsFeed;
import app.news.presentation.contract.NewsFeedSelectionView;
import app.news.presentation.contract.presenter.NewsFeedSelectionPresenter;
import app.news.presentation.ui.adapter.NewsSelectorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class NewsFeedSelectionRDActivity extends BaseActivity implements NewsFeedSelectionView{

    private NewsFeedSelectionPresenter presenter;
    /**
     * Holds the activity itself, set in onCreate, and passed to the adapters and the presenter as
     * their Context.
     */
    private Context context;
    private NewsSelectorAdapter unselectedAdapter;
    private NewsSelectorAdapter selectedAdapter;

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.newsSelectorSelectedRecyclerView)
    RecyclerView mNewsSelectorSelectedRecyclerView;
    @BindView(R.id.newsSelectorUnselectedRecyclerView)
    RecyclerView mNewsSelectorUnselectedRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;


    /**
     * Builds fresh adapters from the two lists on each call, so calling it again with new contents
     * refreshes both lists by replacing the old adapters. Both adapters send clicks to the same
     * presenter method, which gets only the tapped feed and not which list it came from.
     */
    @Override
    public void populateSelectors(ArrayList<NewsFeed> selectedFeeds, ArrayList<NewsFeed> unselectedFeeds) {

        selectedAdapter = new NewsSelectorAdapter(context, selectedFeeds);
        selectedAdapter.setOnItemClickListener(new NewsSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsFeed newsFeed) {
                presenter.onFeedClicked(newsFeed);
            }
        });
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        mNewsSelectorSelectedRecyclerView.setHasFixedSize(true);
        mNewsSelectorSelectedRecyclerView.setAdapter(selectedAdapter);
        LinearLayoutManager selectedLinearLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mNewsSelectorSelectedRecyclerView.setLayoutManager(selectedLinearLayoutManager);

        unselectedAdapter = new NewsSelectorAdapter(context, unselectedFeeds);
        unselectedAdapter.setOnItemClickListener(new NewsSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsFeed newsFeed) {
                presenter.onFeedClicked(newsFeed);
            }
        });
        mNewsSelectorUnselectedRecyclerView.setHasFixedSize(true);
        mNewsSelectorUnselectedRecyclerView.setAdapter(unselectedAdapter);
        LinearLayoutManager unselectedLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mNewsSelectorUnselectedRecyclerView.setLayoutManager(unselectedLinearLayoutManager);
    }

    @Override
    public void showLoading() {
        // The null checks cover callbacks that arrive after onDestroy, when unbind has set the
        // bound views back to null.
        if (mLoadingView != null){
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide plays the raw GIF resource in the loading image and ties the request to this
            // activity's lifecycle.
            Glide
                    .with(NewsFeedSelectionRDActivity.this)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty(String message) {
        if (mEmptyView != null){
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_feed_selection_rd);
        this.unbinder = ButterKnife.bind(this);

        // Keeps the display awake while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.context = this;

        // Set up the toolbar
        setSupportActionBar(this.mToolbar);
        // Empty titles on both the action bar and the toolbar leave the custom title TextView as
        // the only visible title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        this.mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        this.mToolbar.setTitle("");
        this.mToolbarTitle.setVisibility(View.VISIBLE);
        this.mToolbarTitle.setClickable(false);
        // Zeros clear any left, top, right or bottom drawables on the title view.
        this.mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.mToolbarTitle.setText(getString(R.string.news_selection_title));

        // The presenter is created after binding, so any view callback it makes finds the bound
        // views already set.
        this.presenter = new NewsFeedSelectionPresenter(this, this.context, this);
        this.presenter.start();
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls every bound view field before the presenter is destroyed, and the view
        // methods' null checks then turn late callbacks into no-ops.
        super.onDestroy();
        if (this.unbinder != null){
            this.unbinder.unbind();
        }
        if (this.presenter != null){
            this.presenter.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press;
            // any other item returns false and is left unhandled here.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.resume();
    }
}
