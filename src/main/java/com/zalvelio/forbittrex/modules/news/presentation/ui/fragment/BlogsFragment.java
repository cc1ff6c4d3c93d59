/*
 * Shows blog feed sources as a vertical list and hands start-up, swipe refresh and item taps to a
 * BlogsPresenter, to which it passes itself. Views are bound in onCreateView, the presenter is
 * built and started in onActivityCreated, and then paused, resumed and destroyed with the
 * fragment. The hidden flag, read from the "isHidden" argument and updated by onHiddenChanged,
 * decides whether this fragment fills the options menu.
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
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.news.model.FeedSource;
import app.trading.client.modules.news.presentation.ui.adapter.BlogsAdapter;
import app.trading.client.modules.news.presentation.view.BlogsView;
import app.trading.client.modules.news.presentation.view.presenter.BlogsPresenter;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class BlogsFragment extends ViewFragment implements BlogsView {

    /**
     * Set in onActivityCreated; while it is null, onCreateOptionsMenu adds no items.
     */
    private AppCompatActivity activity;
    private BlogsPresenter presenter;
    private BlogsAdapter adapter;
    private boolean hidden;

    @BindView(R.id.loadingView) View mLoadingView;
    @BindView(R.id.loadingImage) ImageView mLoadingImage;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.blogsRecyclerView) RecyclerView mBlogsRecyclerView;

    @BindView(R.id.emptyView) ViewGroup mEmptyView;
    @BindView(R.id.empty_text) TextView mEmptyText;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = createView(inflater, container, savedInstanceState, R.layout.fragment_blogs);
        // The Unbinder is kept so onDestroy can clear every bound view field. Until this bind runs, those
        // fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host is not an AppCompatActivity; the
        // presenter receives this reference below.
        activity = (AppCompatActivity) getActivity();

        // Passing the same color three times gives a single-color spinner; context is an inherited
        // field, since this class does not declare it.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, so the gesture shows no lasting progress; the reload
                // itself is left to the presenter.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.refresh();
            }
        });

        // Only an explicit true under "isHidden" starts the fragment hidden; no arguments or a
        // missing key leave it shown.
        hidden = false;

        Bundle args = getArguments();
        if (args != null)
            hidden = args.getBoolean("isHidden");

        // Created only here, after binding and after activity is set, so presenter calls elsewhere
        // rely on onActivityCreated having run.
        presenter = new BlogsPresenter(this, context, activity, this);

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
        // Views are unbound before the presenter is destroyed; afterwards every bound view field
        // is null, which showEmptyView checks for.
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onHiddenChanged, there is no null check here, so the presenter must already exist when this
        // runs.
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

        // The presenter exists only after onActivityCreated, so an earlier visibility change just
        // records the flag; showing calls resume even though hiding never paused.
        if (!hidden && presenter != null)
            presenter.resume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if(activity != null && inflater != null && !hidden) {
            // Drops items added by the activity or other fragments, so only this fragment's menu
            // remains.
            menu.clear();
            if(activity != null) inflater.inflate(R.menu.blogs_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

        }

        // Returning false leaves every selection to the activity and other fragments.
        return false;
    }

    @Override
    public void showEmptyView(String message) {
        // mEmptyText is bound and cleared together with mEmptyView, so one check covers both.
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
    public void showBlogs(ArrayList<FeedSource> blogs) {

        // Each call builds a fresh adapter over the given list rather than updating the old one; a
        // row tap forwards that FeedSource to the presenter.
        adapter = new BlogsAdapter(context, blogs);
        adapter.setOnBlogClickListener(new BlogsAdapter.OnBlogClickListener() {
            @Override
            public void onBlogClick(FeedSource blog) {
                presenter.onBlogSelected(blog);
            }
        });

        // Tells RecyclerView its own size does not depend on the item count, so content changes
        // need no full relayout.
        mBlogsRecyclerView.setHasFixedSize(true);
        mBlogsRecyclerView.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mBlogsRecyclerView.setLayoutManager(llm);
    }
}
