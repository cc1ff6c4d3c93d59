/*
 * Shows news articles as a vertical list and hands start-up, refresh, article taps and the add
 * action to a NewsPresenter, to which it passes itself. Views are bound in onCreateView, the
 * presenter is created and started in onActivityCreated and then follows the fragment's pause,
 * resume and destroy. The add item in the options menu and the add button both lead to the same
 * presenter call. Loading and empty states are separate overlays that the view methods show and
 * hide.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.ui.base.ViewFragment;
import app.news.model.Article;
import app.trading.client.modules.news.presentation.ui.adapter.NewsAdapter;
import app.trading.client.modules.news.presentation.view.NewsView;
import app.trading.client.modules.news.presentation.view.presenter.NewsPresenter;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class NewsFragment extends ViewFragment implements NewsView {

    private AppCompatActivity activity;
    private NewsPresenter presenter;
    private NewsAdapter adapter;
    private boolean hidden;

    @BindView(R.id.loadingView) View mLoadingView;
    @BindView(R.id.loadingImage) ImageView mLoadingImage;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.newsRecyclerView) RecyclerView mNewsRecyclerView;

    @BindView(R.id.emptyView) ViewGroup mEmptyView;
    @BindView(R.id.empty_text) TextView mEmptyText;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = createView(inflater, container, savedInstanceState, R.layout.fragment_news);
        // The Unbinder is kept so onDestroy can clear every bound view field. Until this bind runs, those
        // fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared immediately, before the presenter reloads.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.refresh();
            }
        });

        hidden = false;

        // Bundle.getBoolean yields false for a missing key, so the fragment starts hidden only
        // when "isHidden" is explicitly true.
        Bundle args = getArguments();
        if (args != null)
            hidden = args.getBoolean("isHidden");

        // onPause, onResume and the listeners all call this instance, so it must exist before any
        // of them fire; it is built after binding and after activity is set.
        presenter = new NewsPresenter(this, context, activity, this);

        presenter.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding comes first; afterwards the view fields are null, which the guarded show and
        // hide methods tolerate.
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    // Keeps the hidden state and refreshes the content once the fragment is shown again.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;

        // No presenter exists before onActivityCreated, so an early visibility change only records
        // the flag.
        if (!hidden && presenter != null)
            presenter.resume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if(activity != null && inflater != null && !hidden) {
            // Removes items added by the activity or other fragments before adding this fragment's
            // own.
            menu.clear();
            inflater.inflate(R.menu.news_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Consumed here; any other item returns false so the activity or other fragments can
            // handle it.
            case R.id.add:
                presenter.onAddClicked();
                return true;
        }

        return false;
    }

    @Override
    public void showLoading() {
        // Each call starts a new Glide load of the raw GIF into mLoadingImage, which animates
        // while the overlay is visible.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(String message) {
        // One check covers mEmptyText too, since both fields are bound and cleared together.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(message);
        }
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showNews(ArrayList<Article> news) {

        // A new adapter and layout manager are created on every call rather than updating the
        // existing ones; tapping a row passes its Article to the presenter.
        adapter = new NewsAdapter(context, news);
        adapter.setOnNewsClickListener(new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(Article article) {
                presenter.onArticleSelected(article);
            }
        });

        mNewsRecyclerView.setHasFixedSize(true);
        mNewsRecyclerView.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mNewsRecyclerView.setLayoutManager(llm);
    }

    /**
     * Wired by the binding class through a debouncing listener, so rapid repeat taps are dropped;
     * it makes the same presenter call as the menu's add item.
     */
    @OnClick(R.id.addButton)
    public void onCheckButtonClicked() {
        presenter.onAddClicked();
    }
}
