/*
 * Shows a paged list of open orders, a replace-order panel with units, price and trigger price
 * fields, toolbar items for notifications, transactions and virtual mode, and a sliding panel for
 * a broker execution result. Button taps, menu items, swipe-to-refresh, adapter row actions and
 * scroll paging are all forwarded to the presenter, which answers through the view callbacks here.
 * The scroll listener built in showPage and the showOrderPage callback share the paging state in
 * isLoadingMore and hasMorePages. The execution panel lives in brokerOrderInfoContainer:
 * showExecutionResult creates it or brings it back, and stopLoading slides it out and clears it.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.exchange.model.Execution;
import app.exchange.model.OrderCondition;
import app.chart.trade.listener.PositionListener;
import app.orders.presenter.OpenOrdersPresenter;
import app.balance.adapter.OpenOrdersAdapter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.OrderViews;

import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.EndlessScrollListener;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Screen for the open orders list. The presenter built in onActivityCreated drives it through the
 * callbacks below, and most of them check their view or menu item for null first, because they can
 * run before the views are bound, before the menu exists, or after unbinding.
 */
public class OpenOrdersRDFragment extends ViewFragment implements PositionListener {

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.error_view)
    ViewGroup mErrorView;

    @BindView(R.id.empty_view)
    ViewGroup mEmptyView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.loading_image)
    ImageView mLoadingImage;

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.open_orders_recycler_view)
    RecyclerView mOpenOrdersRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.virtual_orders_label)
    TextView mVirtualOrdersLabel;

    @BindView(R.id.replace_order_loading_view)
    ViewGroup mReplaceOrderLoadingView;

    @BindView(R.id.replace_order_loading_image)
    ImageView mReplaceOrderLoadingImage;

    @BindView(R.id.replace_order_view)
    ViewGroup mReplaceOrderView;

    @BindView(R.id.replace_units_value)
    EditText mReplaceUnitsValue;

    @BindView(R.id.replace_price_value)
    EditText mReplacePriceValue;

    @BindView(R.id.replace_trigger_price_view)
    ViewGroup mReplaceTriggerPriceView;

    @BindView(R.id.replace_trigger_price_value)
    EditText mReplaceTriggerPriceValue;

    @BindView(R.id.container_broker_order_info)
    ViewGroup mBrokerOrderInfoContainerView;

    /**
     * The panel currently shown inside mBrokerOrderInfoContainerView. It is null until
     * showExecutionResult builds one, and it is null again once stopLoading's exit animation ends,
     * so a null value means a fresh panel is built next time.
     */
    ViewGroup brokerOrderInfoContainer;

    private OpenOrdersPresenter presenter;

    /**
     * Menu item fields stay null until onCreateOptionsMenu inflates the menu, and they stay null
     * for good when the fragment is reduced or was hidden at menu creation; every setter that
     * touches them checks for null first.
     */
    private MenuItem notificationsItem;

    private MenuItem virtualItem;
    // Set when the virtual icon is requested before the options menu exists
    private boolean virtualIconPending = false;

    private MenuItem transactionsItem;

    private Unbinder unbinder;

    /**
     * Null until the first showPage call, and showPage replaces it on each call, so showOrderPage
     * and clearList do nothing before then.
     */
    private OpenOrdersAdapter ordersAdapter;

    /**
     * Read from the fragment arguments in onActivityCreated, and each defaults to false when no
     * arguments are given; isHidden also changes later through onHiddenChanged.
     */
    private boolean isHidden;
    private boolean isReduced = false;
    private boolean isChartDetail = false;

    /**
     * True from the moment the scroll listener asks the presenter for the next page until
     * showOrderPage delivers it; the listener reads it back through isLoading.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by showPage and by each showOrderPage call, and read by the scroll listener through
     * isLastPage.
     */
    private boolean hasMorePages = false;

    private BaseActivity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_open_orders_rd, container, false);
        // Binding here fills every @BindView field; onDestroy unbinds them, which sets them back
        // to null, so callbacks that arrive later find null views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        // presenter is used here without a null check, so this relies on onActivityCreated having
        // created it.
        super.onPause();
        presenter.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also called from onHiddenChanged when the fragment becomes visible, so both resume and
        // un-hide refresh the data.
        presenter.refreshOnShow();
    }

    @OnClick(R.id.closeReplaceOrderViewButton)
    public void onCloseReplaceOrderViewButtonClicked() {
        // Closing the replace panel only asks for a list refresh; the panel itself is hidden when
        // the presenter calls refreshOrderList.
        presenter.refreshList();
    }

    @OnClick(R.id.replace_price_add_btn)
    public void onReplacePriceAddButtonClicked() {
        presenter.increasePrice();
    }

    @OnClick(R.id.replace_price_remove_btn)
    public void onReplacePriceRemoveButton() {
        presenter.decreasePrice();
    }

    @OnClick(R.id.replace_trigger_price_add_btn)
    public void onReplaceTriggerPriceAddButtonClicked() {
        presenter.increaseTrigger();
    }

    @OnClick(R.id.replace_trigger_price_remove_btn)
    public void onReplaceTriggerPriceRemoveButton() {
        presenter.decreaseTrigger();
    }

    @OnClick(R.id.replace_units_add_btn)
    public void onReplaceUnitsAddButtonClicked() {
        presenter.increaseUnits();
    }

    @OnClick(R.id.replace_units_remove_btn)
    public void onReplaceUnitsRemoveButton() {
        presenter.decreaseUnits();
    }

    @OnClick(R.id.replace_order_btn)
    public void onSaveReplaceOrderButtonClicked() {
        presenter.submitOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the menu item fields stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (BaseActivity) getActivity();

        // The locale is applied before any views are set up or text is formatted in this method.
        AppUtils.applyLocale(activity.getBaseContext());

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The built-in spinner is stopped at once, so the pull gesture only
                        // triggers presenter.reloadSettings and the spinner never stays on.
                        mSwipeRefreshLayout.setRefreshing(false);
                        presenter.reloadSettings();
                    }
                }
        );

        // Flags and market strings are reset before the arguments are read, so a missing Bundle
        // leaves all flags false and both strings empty. A Bundle that lacks a key gives false for
        // the booleans and null for the strings, not an empty string.
        isHidden = false;
        isReduced = false;
        isChartDetail = false;
        String symbol = "";
        String market = "";
        Bundle fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            isHidden = fragmentArguments.getBoolean("isHidden");
            isReduced = fragmentArguments.getBoolean("isReduced");
            isChartDetail = fragmentArguments.getBoolean("isChartDetail");
            symbol = fragmentArguments.getString("tradingMarket");
            market = fragmentArguments.getString("market");
        }
        // The presenter exists only from here on, so presenter calls made in lifecycle methods or
        // click handlers before this point would hit a null field.
        presenter = new OpenOrdersPresenter(this, context, activity, this, isReduced, isChartDetail, symbol, market);

        // init runs after the constructor has the flags and market, so whatever it loads first
        // already knows the reduced and chart-detail settings.
        presenter.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both checks cover a fragment destroyed before its view was created or before
        // onActivityCreated ran.
        if (unbinder != null)
            unbinder.unbind();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // A reduced fragment adds no menu at all, so its menu item fields stay null and the toggle
        // setters become no-ops.
        if (isReduced) {
            return;
        }

        // activity is only set in onActivityCreated, so a menu created before then is skipped. A
        // fragment that is hidden at this point also skips its items.
        if (activity != null && inflater != null && !isHidden) {
            // Clearing first means the inflated items replace whatever the menu already held
            // instead of appearing beside it.
            menu.clear();
            inflater.inflate(R.menu.open_orders_fragment_menu, menu);

            transactionsItem = menu.findItem(R.id.transactions);
            notificationsItem = menu.findItem(R.id.activate_notifications);
            virtualItem = menu.findItem(R.id.virtual);

            // Applies an icon request that arrived while virtualItem was still null.
            if (virtualIconPending) {
                setVirtualToggleChecked(true);
                // The flag is cleared after the call because the call itself sets it again if the
                // inflated menu has no virtual item.
                virtualIconPending = false;
            }
            // The presenter pushes its current toggle states into the freshly created items,
            // because any earlier setter calls found null items and did nothing.
            if (presenter != null) {
                presenter.syncAllToggles();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_orders:
                presenter.reloadSettings();
                return true;
            case R.id.activate_notifications:
                presenter.toggleAutoTrade();
                return true;
            case R.id.transactions:
                presenter.openOrdersScreen();
                return true;
            case R.id.virtual:
                presenter.toggleVirtualMode();
                return true;
        }
        return false;
    }

    public void requestRefresh() {
        // Can be called from outside at any time; before onActivityCreated there is no presenter
        // and the request is dropped.
        if (presenter != null)
            presenter.reloadSettings();
    }

    @Override
    public boolean isLoadingShown() {
        // Reports the hidden flag, so it is true while the fragment is hidden or was started with
        // the isHidden argument.
        return isHidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.isHidden = hidden;
        // Refreshes only on the change to visible; hiding the fragment just records the flag.
        if (!isHidden && presenter != null)
            presenter.refreshOnShow();
    }

    @Override
    public void showOrderPage(ArrayList<OrderCondition> orderList, boolean lastPage) {
        // A page that arrives before showPage has created the adapter is dropped.
        if (ordersAdapter != null) {
            // The placeholder row added by the previous page is removed before the new orders are
            // appended, so the orders follow the existing rows rather than the placeholder.
            ordersAdapter.removeLoadingRow();
            isLoadingMore = false;

            // hasMorePages takes the lastPage value directly. For example, lastPage true stores
            // true, and no new placeholder row is added below.
            hasMorePages = lastPage;

            ordersAdapter.addOrders(orderList);
            // When more pages follow, a new placeholder row is appended after the orders just
            // added.
            if (!lastPage)
                ordersAdapter.addLoadingRow();
        }
    }

    @Override
    public void clearList() {
        if (ordersAdapter != null)
            ordersAdapter.clearAllNotifications();
    }

    @Override
    public void showEmptyMessage(String explanation) {
        if (mEmptyView != null) {
            // Only the container is checked; mEmptyText is bound in the same pass, so both are
            // null or both are set.
            mEmptyText.setText(explanation);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorText(String errorMessage) {
        if (mErrorView != null) {
            mErrorText.setText(errorMessage);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void markOrderCancelling(OrderCondition order) {
        if (ordersAdapter != null) {
            // The order is removed from the adapter right away, not marked.
            ordersAdapter.removeOrder(order);
        }
    }

    @Override
    public void removeOrderRow(String symbolId) {
        // Unlike the other adapter calls, this one does not check for a null adapter.
        ordersAdapter.removeOrderById(symbolId);
    }

    @Override
    public void setOrderNote(int itemPosition, String updateActionSymbol) {
        if (ordersAdapter != null) {
            // findViewHolderForAdapterPosition returns null when that row is not currently laid
            // out, and that null is passed on to the adapter as is.
            RecyclerView.ViewHolder viewHolder = mOpenOrdersRecyclerView.findViewHolderForAdapterPosition(itemPosition);
            ordersAdapter.showInfoPopup(viewHolder, updateActionSymbol);
        }
    }

    @Override
    public void clearAutoTradeUi() {
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void resetPaging() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void refreshOrderList() {
        // Hides the replace-order panel; the list itself is not touched here.
        if (mReplaceOrderView != null)
            mReplaceOrderView.setVisibility(View.GONE);
    }

    @Override
    public void hideReplaceProgress() {
        if (mReplaceOrderLoadingView != null)
            mReplaceOrderLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMarketType() {
        if (transactionsItem != null)
            transactionsItem.setVisible(false);
    }

    @Override
    public void showVirtualBanner() {
        if (notificationsItem != null)
            notificationsItem.setVisible(false);
    }

    @Override
    public void hideVirtualToggle() {
        if (virtualItem != null)
            virtualItem.setVisible(false);
    }

    @Override
    public void showRealMode() {
        if (mVirtualOrdersLabel != null)
            mVirtualOrdersLabel.setVisibility(View.GONE);
    }

    @Override
    public void showVirtualMode() {
        if (mVirtualOrdersLabel != null)
            mVirtualOrdersLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The animated loading image is loaded into mLoadingImage each time the view is shown.
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReplaceProgress() {
        if (mReplaceOrderLoadingView != null) {
            mReplaceOrderLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mReplaceOrderLoadingImage);
        }
    }

    @Override
    public void setPriceValue(double value) {
        // Both 0 and -0.0 clear the field instead of showing "0".
        if (value == 0) {
            mReplacePriceValue.setText("");
            return;
        }

        try {
            // The double is first fixed to 8 decimals. For example, 0.1 is exactly
            // 0.1000000000000000055… as a double and becomes 0.10000000. NaN or an infinite value
            // makes the BigDecimal constructor throw, the empty catch swallows it, and the field
            // keeps its old text.
            BigDecimal bd = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);

            // The number format comes from the app's default locale, so the decimal separator
            // follows that locale.
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            // The pattern keeps at least one integer digit, drops trailing zeros and uses no
            // grouping. For example, 0.10000000 prints as 0.1 and 1234.5 prints as 1234.5. Because
            // the scale is already 8, the DOWN rounding mode never has digits to cut.
            df.applyPattern("0.########");
            mReplacePriceValue.setText(df.format(bd));
        } catch (Exception e) { }
    }

    @Override
    public void setTriggerValue(double value) {
        // Same handling as setPriceValue: zero clears the trigger field, other values show up to 8
        // decimals with trailing zeros dropped.
        if (value == 0) {
            mReplaceTriggerPriceValue.setText("");
            return;
        }

        try {
            BigDecimal bd = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);

            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("0.########");
            mReplaceTriggerPriceValue.setText(df.format(bd));
        } catch (Exception e) { }
    }

    @Override
    public void setUnitsValue(double value) {
        // Same handling as setPriceValue, applied to the units field.
        if (value == 0) {
            mReplaceUnitsValue.setText("");
            return;
        }

        try {
            BigDecimal bd = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);

            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("0.########");
            mReplaceUnitsValue.setText(df.format(bd));
        } catch (Exception e) { }
    }

    @Override
    public void showMessageDialog(String title, String description) {
        DialogHelper.showCancelableDialog(context, title, description, false);
    }

    @Override
    public void showCancelFailed() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.order_could_not_cancel_error), false);
    }

    @Override
    public void showReplaceError(String errorMessage) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), errorMessage, false);
    }

    @Override
    public void showCancelConfirmation(OrderCondition order, String message) {
        // The helper is given a callback that cancels the captured order through the presenter;
        // cancelling the order depends on that callback running.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.cancelOrderRouted(order);
            }
        });
    }

    @Override
    public void showNotLoggedIn() {
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.virtual_orders_user_not_logged_message), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) { }
        });
    }

    @Override
    public void showBrokerNotConnected() {
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.filled_orders_service_maintenance_error), null);
    }

    @Override
    public void showVirtualCancelHint() {
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.filled_orders_disabled_error), null);
    }

    @Override
    public void showOrderLimitReached(int limit) {
        // limit is substituted into the format specifier of the localized string. For example, a
        // limit of 10 puts 10 into the message.
        String error = String.format(context.getString(R.string.filled_orders_max_orders_error), limit);
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), error, null);
    }

    @Override
    public void showAutoTradeBlocked() {
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.filled_orders_premium_feature_error), null);
    }

    @Override
    public void setAutoTradeEnabled(boolean active) {
        if (notificationsItem != null) {
            // The item is made visible before its icon is set, so a setter call can bring it back
            // after another callback has hidden it.
            notificationsItem.setVisible(true);
            if (active) {
                // Both states use a white tint; only the off icon also gets alpha 125 of 255,
                // which draws it at about half opacity.
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.icn_ord_notifications_toolbar_on);
                Drawable wrapIcon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapIcon, getResources().getColor(R.color.white));
                notificationsItem.setIcon(icon);
            } else {
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.icn_ord_notifications_toolbar_off);
                icon.setAlpha(125);
                Drawable wrapIcon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapIcon, getResources().getColor(R.color.white));
                notificationsItem.setIcon(icon);
            }
        }
    }

    @Override
    public void setVirtualToggleChecked(boolean enabled) {
        // Without a menu item the request is remembered, and onCreateOptionsMenu applies it once
        // the menu is created.
        if (virtualItem != null) {
            // Same on/off scheme as setAutoTradeEnabled: a white icon for on, and a half-opacity
            // white icon for off.
            virtualItem.setVisible(true);

            if (enabled) {
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.icn_virtual_on);
                Drawable wrapIcon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapIcon, getResources().getColor(R.color.white));
                virtualItem.setIcon(icon);
            } else {
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.icn_virtual_off);
                icon.setAlpha(125);
                Drawable wrapIcon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapIcon, getResources().getColor(R.color.white));
                virtualItem.setIcon(icon);
            }
        } else
            virtualIconPending = true;
    }

    @Override
    public void showExecutionResult(Execution execution) {
        // Nothing is shown when the views are unbound or the presenter is gone, so the panel's
        // listeners never call a missing presenter.
        if (mBrokerOrderInfoContainerView == null)
            return;

        if (presenter == null)
            return;

        // The listener is removed before cancel because cancelling ends the animation. Otherwise
        // an exit listener left by stopLoading would run its end callback and hide the panel,
        // clear the container and null this field while a new result is being shown.
        if (brokerOrderInfoContainer != null)
            brokerOrderInfoContainer.animate().setListener(null).cancel();
        // A panel is built and slid in only when none exists or the current one is not visible. A
        // visible panel, even one halfway through sliding out, is reused and animated back.
        boolean createView = (brokerOrderInfoContainer == null || brokerOrderInfoContainer.getVisibility() != View.VISIBLE);

        // The current panel, possibly null, is handed to OrderViews together with the container,
        // and the returned group becomes the panel tracked from here on. Tapping it stops the
        // presenter's work and closing it hides the presenter's progress.
        ViewGroup updatedBox = OrderViews.createBrokerOrderView(execution, mBrokerOrderInfoContainerView, brokerOrderInfoContainer, context, new OrderViews.BrokerOrderListener() {
            @Override
            public void onBrokerOrderInfoClicked() {
                if (presenter != null)
                    presenter.stopAll();
            }
            @Override
            public void onBrokerOrderInfoClosed() {
                if (presenter != null)
                    presenter.hideProgress();
            }
        });
        brokerOrderInfoContainer = updatedBox;

        if (brokerOrderInfoContainer != null) {
            if (createView) {
                // The swipe listener is attached only when a panel is newly shown, so reused
                // panels do not get a second one. Only a downward swipe acts.
                brokerOrderInfoContainer.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null)
                            presenter.dismissLoading();
                    }

                    @Override
                    public void onSwipeUp() { }

                    @Override
                    public void onSwipeLeft() { }

                    @Override
                    public void onSwipeRight() { }
                });

                // The new panel starts 200 pixels below its place and fully transparent, then
                // animates up to an offset of 3 and full opacity.
                brokerOrderInfoContainer.setTranslationY(200);
                brokerOrderInfoContainer.setAlpha(0f);
                brokerOrderInfoContainer.setVisibility(View.VISIBLE);
                // The animator's listener is cleared for this run because a listener set on a
                // view's animator stays for later animations.
                brokerOrderInfoContainer.animate().translationY(3).alpha(1f).setListener(null);
            } else {
                // Reverses a panel that is still visible, for example one that stopLoading has
                // started to slide down.
                brokerOrderInfoContainer.animate().translationY(3).alpha(1f);
            }
        }
    }

    @Override
    public void hideProgressView() {
        if (brokerOrderInfoContainer != null)
            OrderViews.hideBrokerProgress(brokerOrderInfoContainer);
    }

    @Override
    public void setCountdownProgress(int offset) {
        if (brokerOrderInfoContainer != null)
            OrderViews.setBrokerProgress(brokerOrderInfoContainer, offset);
    }

    @Override
    public void stopLoading() {
        if (brokerOrderInfoContainer != null) {
            // The panel slides down by its own height while fading to 0.
            brokerOrderInfoContainer.animate().translationY(brokerOrderInfoContainer.getHeight()).alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (brokerOrderInfoContainer != null)
                                brokerOrderInfoContainer.setVisibility(View.GONE);
                            if (mBrokerOrderInfoContainerView != null)
                                mBrokerOrderInfoContainerView.removeAllViews();
                            // Clearing the field after the view is removed lets the next
                            // showExecutionResult build a fresh panel and slide it in.
                            brokerOrderInfoContainer = null;
                        }
                    });
        }
    }

    @Override
    public void showPage(ArrayList<OrderCondition> orders, int currentPage, int pages) {
        // A new adapter is created on every call, so rows appended by earlier showOrderPage calls
        // are dropped and only the given orders are shown.
        ordersAdapter = new OpenOrdersAdapter(getActivity(), orders, isReduced);
        ordersAdapter.setActionListener(new OpenOrdersAdapter.OrderActionListener() {
            @Override
            public void onBrokerClick(OrderCondition order, int selectedOption) {
                presenter.retryCreateOrder(order, selectedOption);
            }

            @Override
            public void onCancelClick(OrderCondition order) {
                presenter.confirmCancel(order);
            }

            @Override
            public void onNotificationChanged(OrderCondition order) {
                // Each adapter action maps to exactly one presenter method; a notification change
                // on a row goes to handleCancelRequest.
                presenter.handleCancelRequest(order);
            }

            @Override
            public void onOrderClick(OrderCondition order) {
                presenter.onOrderClicked(order);
            }
        });

        mOpenOrdersRecyclerView.setHasFixedSize(true);
        mOpenOrdersRecyclerView.setAdapter(ordersAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mOpenOrdersRecyclerView.setLayoutManager(layoutManager);
        // Earlier scroll listeners are removed first, so repeated showPage calls do not stack
        // listeners that each hold an older page count.
        mOpenOrdersRecyclerView.clearOnScrollListeners();
        mOpenOrdersRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public int getTotalPageCount() {
                // pages is captured from this showPage call and stays fixed until the next call
                // installs a new listener.
                return pages;
            }

            @Override
            public boolean isLastPage() {
                return hasMorePages;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // The flag is set before the presenter call so that isLoading reports true while
                // the next page is requested; showOrderPage clears it.
                isLoadingMore = true;
                presenter.loadNextPage();
            }
        });

        // On page 1 or lower, hasMorePages is set to true and no placeholder row is added. On a
        // later page, a placeholder row is added at the end and hasMorePages is false. For
        // example, currentPage 3 adds the row, and the next showOrderPage call removes it again.
        if (currentPage <= 1)
            hasMorePages = true;
        else {
            ordersAdapter.addLoadingRow();
            hasMorePages = false;
        }
    }
}
