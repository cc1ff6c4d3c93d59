/*
 * Shows the top-ranking user list. The fragment inflates and binds its layout, then
 * onActivityCreated builds a TopRankingUsersPresenter and starts it. The presenter calls back
 * through the TopRankingUsersView methods below to toggle the loading, empty and error panels,
 * show dialogs and deliver ranking data. Lifecycle callbacks drive the presenter: onResume reloads
 * now, onPause releases it, onHiddenChanged schedules a delayed reload, and onDestroy calls
 * onRefreshed and then unbinds. After unbinding, the view callbacks see null fields, so they check
 * before touching views.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import app.ui.base.ViewFragment;
import app.quote.model.DepthSnapshot;
import app.market.trading.core.bots.presentation.ui.adapter.TradingBotAdapter;
import app.gridbot.listener.TopRankingUsersView;
import app.bots.presenter.TopRankingUsersPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class TradingBotTopRankingRDFragment extends ViewFragment implements TopRankingUsersView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tradingRecyclerView)
    RecyclerView mTradingRecyclerView;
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
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    /**
     * Cast from getActivity(), so a host that is not a MainRDActivity throws ClassCastException in
     * onActivityCreated.
     */
    private MainRDActivity mainActivity;
    private Unbinder unbinder;
    /**
     * Holds the flag last passed to onHiddenChanged, and is reset to false at the end of
     * onActivityCreated.
     */
    private boolean userVisible;
    /**
     * Created by the first showRanking call while views are bound, and reused for every later
     * call.
     */
    private TradingBotAdapter adapter;
    /**
     * Null until onActivityCreated, which is why the lifecycle callbacks check it before use.
     */
    private TopRankingUsersPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(mainActivity.getBaseContext());

        // Passing the same colour three times gives the refresh spinner one colour through its
        // whole cycle.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once rather than when data arrives, and the
                // reload itself is left to the presenter.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reloadUsers();
            }
        });

        // The fragment is passed twice, filling two constructor parameters. Because onCreateView
        // has already bound the views, the presenter can call back into them right away.
        presenter = new TopRankingUsersPresenter(this, context, mainActivity, this);
        presenter.startRefresh();

        userVisible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_top_ranking_rd);

        // The binding is kept so onDestroy() can release it. After that every bound view is null, which
        // is why the show and hide methods check for null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Only a false flag with a presenter present schedules a delayed reload; a true flag just
        // updates userVisible.
        if (!isVisibleToUser && presenter != null) {
            presenter.reloadUsersDelayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter is assigned only in onActivityCreated(), so callbacks that run before it must skip the call.
        if (presenter != null) {
            presenter.reloadUsersNow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs before unbind, while the view fields are still set.
        if (presenter != null) {
            presenter.onRefreshed();
        }

        // Null if onCreateView never ran; after unbind() every bound field is null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume, which calls reloadUsersNow once the presenter exists.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide ties the request to context and plays the raw GIF in mLoadingImage, which is
            // bound in the same cases as mLoadingView.
            Glide.with(context).
                    asGif().
                    load(R.raw.loading).
                    into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            // The empty panel is shown even when the text view is gone, but the text is set only
            // when it exists.
            if (mEmptyText != null) {
                mEmptyText.setText(msg);
            }
        }
    }

    @Override
    public void showDataError() {
        if (mErrorView != null) {
            // Only mErrorView is checked, but mErrorText is bound and unbound with it, so both are
            // null in the same cases.
            mErrorText.setText(context.getString(R.string.generic_data_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserNotLoggedError() {
        // The callback is empty, so accepting only closes the dialog.
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.see_bots_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Nothing to do when the dialog is accepted
                    }
                });
    }

    @Override
    public void showNotPurchasedDialog() {
        // Shows the same message as showUserNotLoggedError, but through the cancelable helper
        // rather than the accept-only one.
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.see_bots_not_enabled_message), false);
    }

    @Override
    public void showRankingUnavailable() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.ranking_not_available_for_user_message), false);
    }

    @Override
    public void showRanking(ArrayList<DepthSnapshot> topUsers, boolean isFirst, boolean isLast) {
        // Skipped entirely after unbinding, so ranking data that arrives late is dropped.
        if (mTradingRecyclerView != null) {
            // isFirst and isLast reach only the constructor; later calls pass just topUsers to
            // updateItems, so flag values on those calls have no effect here.
            if (adapter == null) {
                adapter = new TradingBotAdapter(getActivity(), topUsers, isFirst, isLast);
                adapter.setOnItemClickListener(new TradingBotAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(DepthSnapshot userItem) {
                        // Forwards the clicked row's DepthSnapshot to the presenter, which exists
                        // by now because showRanking comes from it.
                        presenter.onUserClick(userItem);
                    }
                });

                // Tells RecyclerView that item changes do not change its own size, so it can skip
                // relayout of the list container.
                mTradingRecyclerView.setHasFixedSize(true);
                mTradingRecyclerView.setAdapter(adapter);

                // A vertical list in normal order (reverseLayout false), set after the adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mTradingRecyclerView.setLayoutManager(layoutManager);
            } else {
                adapter.updateItems(topUsers);
            }
        }
    }
}
