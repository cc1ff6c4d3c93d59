/*
 * Shows a vertical list of strings and keeps the loading and empty views in step with an
 * OtherAppsPresenter. onCreateView inflates and binds the views. onActivityCreated wires
 * pull-to-refresh, then creates and starts the presenter, whose StatusView callbacks fill the list
 * and switch the loading and empty views. Later lifecycle events go back to the presenter:
 * resuming or becoming visible calls retry, pausing calls onDestroy, and destroying saves state
 * before the bindings are cleared.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.account.view.StatusView;
import com.bumptech.glide.Glide;
import app.account.presenter.OtherAppsPresenter;
import app.store.adapter.OtherAppsAdapter;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Shows the list of other apps. The presenter created in onActivityCreated drives the loading, list and empty
 * states through the StatusView callbacks.
 */
public class OtherAppsRDFragment extends ViewFragment implements StatusView {
    /**
     * Set to false in onActivityCreated and updated by onHiddenChanged; it decides whether
     * onCreateOptionsMenu inflates the menu.
     */
    private boolean hidden;
    private OtherAppsPresenter presenter;
    /**
     * Stays null until onActivityCreated, so onCreateOptionsMenu adds no items before then.
     */
    private AppCompatActivity activity;
    private Unbinder unbinder;
    private OtherAppsAdapter adapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.otherAppsRecyclerView)
    RecyclerView mOtherAppsRecyclerView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.errorView)
    ViewGroup mErrorView;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @Override
    public void onResume() {
        super.onResume();
        // presenter is assigned only in onActivityCreated and is used here without a null check, so calling this
        // before onActivityCreated has run throws NullPointerException.
        presenter.retry();
    }

    /**
     * Does nothing until onActivityCreated has created the presenter, so an early call is dropped
     * rather than failing.
     */
    public void requestData() {
        if (presenter != null)
            presenter.resetSettings();
    }

    @Override
    public void showLoading() {
        // Bound views are null before binding and after onDestroy unbinds them, so loading callbacks that
        // arrive at those times are ignored.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showItems(ArrayList<String> items) {
        // Each call builds a new adapter over the given list and replaces the previous one; a
        // click on a row hands its name and packageUrl to the presenter.
        adapter = new OtherAppsAdapter(getActivity(), items);
        adapter.setClickListener(new OtherAppsAdapter.OtherAppClickListener() {
            @Override
            public void onItemClick(String name, String packageUrl) {
                presenter.openOtherApp(name, packageUrl);
            }
        });
        // Fixed size tells the RecyclerView that adapter changes do not change its own size, so it
        // can skip a full relayout when items change.
        mOtherAppsRecyclerView.setHasFixedSize(true);
        mOtherAppsRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mOtherAppsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();

        // The swipe spinner cycles through these colours, and all three are the same, so it shows
        // a single colour.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary)
        );

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, so it never stays up while
                // presenter.reload runs.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reload();
            }
        });

        // The fragment is passed as both the first and last argument; onResume, onPause and the
        // refresh listener all read this field without a null check.
        presenter = new OtherAppsPresenter(this, context, activity, this);
        presenter.start();

        hidden = false;
    }

    @Override
    public void hideEmpty() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Returning false leaves the item unhandled, so the selection is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void showError() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items already in the menu, so nothing is shown while hidden or
        // before onActivityCreated has set activity.
        menu.clear();

        if (activity != null && inflater != null) {
            if (!hidden)
                inflater.inflate(R.menu.other_apps_fragment_menu, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_other_apps_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // saveState is skipped when no presenter was ever created; unbinder is null if
        // onCreateView never ran.
        if (presenter != null)
            presenter.saveState();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        hidden = isHidden;

        // Only a change to visible triggers a retry; hiding just records the flag for the next
        // menu build.
        if (hidden == false && presenter != null)
            presenter.retry();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No null check here, so onActivityCreated must have run first.
        presenter.onDestroy();
    }
}
