/*
 * Hosts a news section with three tab buttons, for blogs, news and videos, that swap a matching
 * fragment into newsRootLayout. Button taps go to a NewsTabsPresenter, which answers through the
 * StatusView callbacks. Each callback marks one button as selected, replaces the fragment, and
 * hands the new fragment to the presenter with setCurrentFragment. The presenter gets lifecycle
 * calls in this order: onResumeHook right after creation, onInitialSelect on every resume,
 * onPauseHook on pause, and detach on destroy.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.melsatra.view.StatusView;
import app.melsatra.presenter.NewsTabsPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.BlogsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.VideosFragment;
import com.profittrading.forbinanceus.R;

public class NewsRDActivity extends BaseActivity implements StatusView{

    private NewsTabsPresenter presenter;
    private Context context;

    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.blogsButton)
    ViewGroup mBlogsButton;
    @BindView(R.id.newsButton)
    ViewGroup mNewsButton;
    @BindView(R.id.videosButton)
    ViewGroup mVideosButton;

    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;

    @OnClick(R.id.blogsButton)
    public void onBlogsButtonPressed(){
        // Taps are ignored while no presenter exists.
        if (this.presenter != null) this.presenter.onBlogsSelected();
    }

    /**
     * Shows the blogs tab: only the blogs button is marked selected, and a new BlogsFragment
     * replaces whatever fragment is in newsRootLayout.
     */
    @Override
    public void showSaveError() {
        this.mBlogsButton.setSelected(true);
        this.mNewsButton.setSelected(false);
        this.mVideosButton.setSelected(false);
        BlogsFragment blogsFragment = new BlogsFragment();
        Bundle bundle = new Bundle();
        // The blogs fragment gets isHidden false, while the news and videos fragments get true.
        bundle.putBoolean("isHidden", false);
        blogsFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragment currently in the container, and the class-name tag lets the
        // new one be found again with findFragmentByTag.
        transaction.replace(R.id.newsRootLayout, blogsFragment, BlogsFragment.class.getName());
        // commit is asynchronous, so the fragment is attached later on the main thread, while the
        // presenter receives the instance right away on the next line.
        transaction.commit();
        this.presenter.setCurrentFragment(blogsFragment);
    }

    @OnClick(R.id.newsButton)
    public void onNewsButtonPressed(){
        if (this.presenter != null) this.presenter.onNewsSelected();
    }

    /**
     * Shows the news tab with the same steps as the blogs case, marking only the news button and
     * passing isHidden true.
     */
    @Override
    public void showSavedMessage() {
        this.mBlogsButton.setSelected(false);
        this.mNewsButton.setSelected(true);
        this.mVideosButton.setSelected(false);
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", true);
        newsFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.newsRootLayout, newsFragment, NewsFragment.class.getName());
        transaction.commit();
        this.presenter.setCurrentFragment(newsFragment);
    }

    @OnClick(R.id.videosButton)
    public void onVideosButtonPressed(){
        if (this.presenter != null) this.presenter.onVideosSelected();
    }

    /**
     * Shows the videos tab with the same steps, marking only the videos button and passing
     * isHidden true.
     */
    @Override
    public void hideSavedMessage() {
        this.mBlogsButton.setSelected(false);
        this.mNewsButton.setSelected(false);
        this.mVideosButton.setSelected(true);
        VideosFragment videosFragment = new VideosFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", true);
        videosFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.newsRootLayout, videosFragment, VideosFragment.class.getName());
        transaction.commit();
        this.presenter.setCurrentFragment(videosFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_rd);
        this.unbinder = ButterKnife.bind(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.context = this;

        // Set up the toolbar
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        this.mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        this.mToolbar.setTitle("");
        this.mToolbarTitle.setVisibility(View.VISIBLE);
        this.mToolbarTitle.setClickable(false);
        this.mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The toolbar title starts as the blogs section string, and no tab callback here changes
        // it.
        this.mToolbarTitle.setText(getString(R.string.blogs_section_title));

        // Built after binding, so callbacks it triggers find the three buttons already set.
        this.presenter = new NewsTabsPresenter(this, this.context, this, null);
        this.presenter.onResumeHook();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null){
            this.unbinder.unbind();
        }
        if (this.presenter != null){
            this.presenter.detach();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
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
        this.presenter.onPauseHook();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onInitialSelect runs on every resume, not only the first, so returning to this screen
        // goes through it again.
        this.presenter.onInitialSelect();
    }
}
