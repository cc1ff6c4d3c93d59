/*
 * Shows closed orders in a swipe-refreshable list with loading, empty and error states, and passes
 * row actions and toolbar choices to a ClosedOrdersPresenter. The presenter is built in
 * onActivityCreated from the fragment arguments and then drives the screen through the show and
 * hide callbacks here. ButterKnife binds the views in onCreateView and clears them in onDestroy,
 * so the view callbacks guard against null fields. Toolbar items exist only after
 * onCreateOptionsMenu, so a virtual-switch update that arrives earlier is stored in two pending
 * flags and replayed when the menu is built.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import app.ui.base.ViewFragment;
import app.exchange.model.OrderResponse;
import app.chart.trade.listener.AccountListener;
import app.orders.presenter.ClosedOrdersPresenter;
import app.balance.adapter.ClosedOrdersAdapter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import java.util.ArrayList;

public class ClosedOrdersRDFragment extends ViewFragment implements AccountListener {
    /**
     * Replaced by a new instance on each showOrders call. Null until the first call.
     */
    private ClosedOrdersAdapter adapter;
    /**
     * Set from the isHidden argument and from onHiddenChanged. While it is true, the options menu
     * is not inflated.
     */
    private boolean hidden;
    private ClosedOrdersPresenter presenter;
    private Unbinder unbinder;
    private BaseActivity activity;
    /**
     * Null until onCreateOptionsMenu inflates the menu, and it stays null when the menu is
     * skipped. Every use is guarded.
     */
    private MenuItem transactionsItem;
    private MenuItem virtualItem;
    /**
     * Deferred virtual-switch request. pendingVirtualIcon says one is waiting, and
     * pendingVirtualOn holds its on/off state.
     */
    private boolean pendingVirtualIcon = false;
    private boolean pendingVirtualOn = false;
    /**
     * Compact mode from the isReduced argument. It is passed to the adapter and the presenter, and
     * it suppresses the options menu.
     */
    private boolean reduced = false;
    private boolean chartDetail = false;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.errorView)
    ViewGroup mErrorView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.closedOrdersRecyclerView)
    RecyclerView mClosedOrdersRecyclerView;
    @BindView(R.id.virtualOrdersLabel)
    TextView mVirtualOrdersLabel;

    @Override
    public void showProgress() {
        // Views are null before onCreateView and after unbind in onDestroy, so presenter callbacks
        // outside that window do nothing.
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.VISIBLE);
            // Glide loads the raw loading animation as a GIF into the spinner image each time
            // progress is shown.
            Glide.with(this.context).asGif().load(R.raw.loading).into(this.mLoadingImage);
        }
    }

    @Override
    public void hideProgress() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrders(ArrayList<OrderResponse> orders) {
        // A new adapter is created for every result set, and the reduced flag is fixed at that
        // moment. Unlike the other view callbacks, this method has no null guard, so it must run
        // only while the views are bound.
        this.adapter = new ClosedOrdersAdapter(getActivity(), orders, this.reduced);
        // Each row action goes straight to the presenter with its order. The broker action also
        // carries the row position, so the answer can come back to that row through
        // showOrderBrokerInfo.
        this.adapter.setListener(new ClosedOrdersAdapter.OrderActionListener() {
            @Override
            public void onItemClick(OrderResponse order) {
                ClosedOrdersRDFragment.this.presenter.requestData(order);
            }

            @Override
            public void onBrokerClick(OrderResponse order, int position) {
                ClosedOrdersRDFragment.this.presenter.requestOrderBrokerInfo(order, position);
            }

            @Override
            public void onAddToHodl(OrderResponse order) {
                ClosedOrdersRDFragment.this.presenter.copyToTradeJournal(order);
            }

            @Override
            public void onDelete(OrderResponse order) {
                ClosedOrdersRDFragment.this.presenter.cancelOrder(order);
            }
        });
        // A fixed size lets RecyclerView skip re-measuring the list itself when the adapter
        // content changes.
        this.mClosedOrdersRecyclerView.setHasFixedSize(true);
        this.mClosedOrdersRecyclerView.setAdapter(this.adapter);
        // false keeps the normal, non-reversed item order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.mClosedOrdersRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void goToLogin() {
        // Only informs the user. The accept callback is empty, so closing the dialog triggers
        // nothing else.
        DialogHelper.showAcceptOnlyDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.virtual_orders_user_not_logged_message), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        });
    }

    @Override
    public void showEmptyMessage(String message) {
        if (this.mEmptyView != null) {
            // mEmptyText is bound and cleared together with mEmptyView, so checking one covers
            // both.
            this.mEmptyText.setText(message);
            this.mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyMessage() {
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (this.mErrorView != null) {
            this.mErrorText.setText(message);
            this.mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideError() {
        if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideVirtualSwitch() {
        // Hides the switch only if the menu already exists. Unlike setVirtualSwitch, a call that
        // comes before the menu is created is not remembered.
        if (this.virtualItem != null) {
            this.virtualItem.setVisible(false);
        }
    }

    @Override
    public void updateMarketTypeViews() {
        // Only hides the transactions item. Nothing in this class shows it again.
        if (this.transactionsItem != null) {
            this.transactionsItem.setVisible(false);
        }
    }

    @Override
    public boolean isDataLoaded() {
        return this.hidden;
    }

    @Override
    public void showVirtualHeader() {
        if (this.mVirtualOrdersLabel != null) {
            this.mVirtualOrdersLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRealHeader() {
        if (this.mVirtualOrdersLabel != null) {
            this.mVirtualOrdersLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVirtualSwitch(boolean isOn) {
        if (this.virtualItem != null) {
            this.virtualItem.setVisible(true);
            if (isOn) {
                // In the on state the icon is tinted white at full opacity.
                Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icn_virtual_on);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.white));
                this.virtualItem.setIcon(drawable);
                return;
            }
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icn_virtual_off);
            // The off icon is drawn at alpha 125 out of 255, about 49% opacity, so it looks dimmed
            // next to the on icon.
            drawable.setAlpha(125);
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.white));
            this.virtualItem.setIcon(drawable);
            return;
        }
        // The menu is not created yet; the icon is applied once it is
        this.pendingVirtualOn = isOn;
        this.pendingVirtualIcon = true;
    }

    @Override
    public void showOrderBrokerInfo(int itemPosition, String brokerId) {
        if (this.adapter != null) {
            // findViewHolderForAdapterPosition returns null when that row is not currently laid
            // out, and the result is passed on as it is.
            RecyclerView.ViewHolder vh = this.mClosedOrdersRecyclerView.findViewHolderForAdapterPosition(itemPosition);
            this.adapter.showPopup(vh, brokerId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs a BaseActivity host. Any other activity makes it throw
        // ClassCastException.
        this.activity = (BaseActivity) getActivity();
        AppUtils.applyLocale(this.activity.getBaseContext());
        // Passing the same colour three times gives the refresh spinner a single colour.
        this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.context, R.color.colorPrimary), ContextCompat.getColor(this.context, R.color.colorPrimary), ContextCompat.getColor(this.context, R.color.colorPrimary));
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and any further progress display is left to
                // showProgress.
                ClosedOrdersRDFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                ClosedOrdersRDFragment.this.presenter.updateData();
            }
        });
        // Defaults are reset before the arguments are read, so a fragment created without
        // arguments runs in full, visible, non-chart mode with empty market strings.
        this.hidden = false;
        this.reduced = false;
        this.chartDetail = false;
        String tradingMarket = "";
        String base = "";
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getBoolean gives false for a missing key but getString gives null. So
            // tradingMarket and base can become null when the bundle exists but lacks those keys.
            this.hidden = b.getBoolean("isHidden");
            this.reduced = b.getBoolean("isReduced");
            this.chartDetail = b.getBoolean("isChartDetail");
            tradingMarket = b.getString("tradingMarket");
            base = b.getString("market");
        }
        // The presenter is created here, after the view exists and before onResume, which relies
        // on it being non-null. updateSymbol runs right away.
        this.presenter = new ClosedOrdersPresenter(this, this.context, this.activity, this, this.reduced, this.chartDetail, tradingMarket, base);
        this.presenter.updateSymbol();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_closed_orders_rd, container, false);
        // Kept so onDestroy can release the bindings.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the initial data each time the fragment returns to the foreground. The presenter
        // must already have been set by onActivityCreated.
        this.presenter.setInitialData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is built only for the full, visible screen with an attached activity. clear()
        // removes items that other menu owners added before this one inflates its own.
        if (!this.reduced && this.activity != null && inflater != null && !this.hidden) {
            menu.clear();
            inflater.inflate(R.menu.closed_orders_fragment_menu, menu);
            this.transactionsItem = menu.findItem(R.id.transactions);
            this.virtualItem = menu.findItem(R.id.virtual);
            // A deferred icon update is replayed with its requested state and the flag is cleared.
            // updateVirtualMode then runs against the new menu items.
            if (this.pendingVirtualIcon) {
                setVirtualSwitch(this.pendingVirtualOn);
                this.pendingVirtualIcon = false;
            }
            // The presenter can still be null here if the menu is created before
            // onActivityCreated.
            if (this.presenter != null) {
                this.presenter.updateTradeToolbar();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onViewCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding first nulls the views, so any late presenter callback hits the null guards.
        // unbinder is null if onCreateView never ran.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled. Returning false lets the activity or other
        // fragments process it.
        switch (item.getItemId()) {
            case R.id.refresh_orders:
                this.presenter.updateData();
                return true;
            case R.id.transactions:
                // The transactions item is routed to the presenter's onLoginRequested.
                this.presenter.onLoginRequested();
                return true;
            case R.id.virtual:
                this.presenter.updateVirtualState();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept in step because onCreateOptionsMenu reads it. Becoming visible again reloads the
        // initial data, as onResume does.
        this.hidden = hidden;
        if (!hidden && this.presenter != null) {
            this.presenter.setInitialData();
        }
    }

    public void refreshOrders() {
        // Public entry point for the host. It does nothing until onActivityCreated has built the
        // presenter.
        if (this.presenter != null) {
            this.presenter.updateData();
        }
    }
}
