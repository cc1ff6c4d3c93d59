/*
 * Runs an open-orders screen. It loads the user's orders either from the exchange or from the
 * virtual order store, cuts them into pages of 25 for a PositionListener view, and handles
 * cancelling, replacing and editing a selected order. Settings such as virtual mode, auto trade,
 * market type and the default pair come from a TradingPurchaseManager, and order data and network
 * calls go through an OrdersInteractor. init must run before any load, because it creates the
 * orders list that both load paths clear and fill. Async callbacks touch the view only while it is
 * non-null and started is false, and release sets started.
 */
package app.orders.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import app.chart.style.EventTracker;
import app.billing.purchase.listeners.TokenListener;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.model.response.ApiErrorInfo;
import app.presenter.base.BasePresenter;
import app.data.hodl.HodlPresenter;
import app.network.monitor.NetworkMonitor;
import app.ui.callback2.CloseCallback;
import app.ui.callback2.DataListener;
import app.ui.callback2.TagListener;
import app.orders.interactor.OrdersInteractor;
import app.exchange.model.Execution;
import app.exchange.model.MarketInfo;
import app.exchange.model.OrderCondition;
import app.binance.api.OrderSync;
import app.chart.trade.listener.PositionListener;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenOrdersPresenter extends BasePresenter {

    /**
     * Receives every UI update. Async callbacks null-check it before use.
     */
    private PositionListener view;

    /**
     * Stays "BTC" unless the constructor gets a non-empty value or loadSelectedPair replaces it
     * with the saved default.
     */
    private String baseCurrency = "BTC";
    /**
     * May stay null until loadSelectedPair picks the first market listed for the base currency.
     */
    private String quoteCurrency;
    private String marketType;

    /**
     * Number of orders from the last load. Each successful cancel decrements it, and reaching zero
     * shows the empty-list message.
     */
    private int orderCount = 0;
    private final int pageSize = 25;
    /**
     * Zero-based index of the last page handed to the view. Only loadExchangeOrders resets it to
     * 0.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    /**
     * Set while a load request is in flight, so reloadSettings does not start a second one. It is
     * cleared at the end of every load callback and in the offline branch of reloadOrders.
     */
    private boolean loading = false;
    private boolean virtualMode = false;

    /**
     * Full result of the last load, sliced into pages. It is null until init runs.
     */
    private ArrayList<OrderCondition> orders;

    private TradingPurchaseManager settingsRepo;
    private OrdersInteractor ordersRepo;
    private HodlPresenter marketRepo;
    private CountDownTimer countDownTimer;

    protected Context context;
    protected Fragment fragment;
    protected BaseActivity activity;
    /**
     * Edit state for the replace form. The stepper methods change these values, and submitOrder
     * checks them before replaceOrder. The price and trigger steppers dereference selectedOrder,
     * so it must be non-null when they run.
     */
    private OrderCondition selectedOrder;
    private double units;
    private double price;
    private double triggerPrice;
    /**
     * When false, loadSelectedPair overwrites the pair with the saved defaults. Its negation is
     * passed to loadMarketPairs.
     */
    private boolean autoSelectPair = false;
    /**
     * When true, onOrderClicked does not open the trade screen.
     */
    private boolean readOnly = false;

    /**
     * A null or empty currency argument keeps the field's default. The three helpers share the
     * main-thread and io schedulers. virtualMode is read once here and re-read by reloadSettings,
     * refreshOnShow and syncVirtualToggle.
     */
    public OpenOrdersPresenter(PositionListener view, Context context, BaseActivity activity, Fragment fragment, boolean autoSelectPair, boolean readOnly, String baseCurrency, String quoteCurrency) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.autoSelectPair = autoSelectPair;
        this.readOnly = readOnly;
        if (baseCurrency != null && !baseCurrency.isEmpty()) {
            this.baseCurrency = baseCurrency;
        }
        if (quoteCurrency != null && !quoteCurrency.isEmpty()) {
            this.quoteCurrency = quoteCurrency;
        }

        this.ordersRepo = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.settingsRepo = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.marketRepo = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        virtualMode = settingsRepo.isVirtualMode();
    }

    /**
     * Shows the stored auto-trade flag only when the user is logged in and has an account linked.
     * Otherwise the view is switched off but the stored setting is left unchanged.
     */
    private void syncAutoTrade() {
        if (settingsRepo.isLoggedIn() && settingsRepo.hasAccountLinked()) {
            boolean autoTradeEnabled = settingsRepo.isAutoTradeEnabled();
            view.setAutoTradeEnabled(autoTradeEnabled);
        } else {
            view.setAutoTradeEnabled(false);
        }
    }

    /**
     * marketType must already be set by reloadSettings or refreshOnShow, because equalsIgnoreCase
     * is called on it. showMarketType runs in every case.
     */
    private void refreshMarketType() {
        if (!marketType.equalsIgnoreCase("FUTURES") && !marketType.equalsIgnoreCase("FUT_COIN_M")) {
        }
        view.showMarketType();
    }

    /**
     * virtualMode is refreshed from settings even when the toggle is hidden.
     */
    private void syncVirtualToggle() {
        if (settingsRepo.isVirtualToggleAvailable()) {
            boolean isVirtualMode = settingsRepo.isVirtualMode();
            view.setVirtualToggleChecked(isVirtualMode);
        } else {
            view.hideVirtualToggle();
        }
        virtualMode = settingsRepo.isVirtualMode();
    }

    /**
     * If the quote is still null or empty after the defaults are applied, it takes the first
     * market's currency in upper case. With a null or empty market list the quote stays unset.
     */
    private void loadSelectedPair() {
        if (!autoSelectPair) {
            baseCurrency = settingsRepo.getDefaultBaseCurrency();
            quoteCurrency = settingsRepo.getDefaultQuoteCurrency();
        }
        if (quoteCurrency == null || quoteCurrency.isEmpty()) {
            ArrayList<MarketInfo> markets = ordersRepo.getMarketList(baseCurrency);
            if (markets != null && !markets.isEmpty()) {
                quoteCurrency = markets.get(0).getMarketCurrency().toUpperCase();
            }
        }
    }

    /**
     * Counters, the list and the view are reset before the request, so rows from an earlier load
     * do not survive a failed one.
     */
    private void loadExchangeOrders() {
        loading = true;
        orderCount = 0;
        orders.clear();
        pageIndex = 0;
        view.showLoading();
        view.clearList();
        view.resetPaging();

        ordersRepo.loadMarketPairs(baseCurrency, quoteCurrency, !autoSelectPair, new TagListener() {
            @Override
            public void onTags(ArrayList<OrderCondition> items, ApiErrorInfo error) {
                // The response is dropped after release or when the view is gone, but loading is
                // still cleared below.
                if (view != null && !started) {
                    view.hideLoading();
                    if (error == null) {
                        if (items != null) {
                            orders.clear();
                            orders.addAll(items);

                            // The first page holds only the indices 0 to 24 that exist. For
                            // example, 30 orders give 25 rows here and 5 more on the next page.
                            ArrayList<OrderCondition> pageItems = new ArrayList<>();
                            if (!orders.isEmpty()) {
                                // Integer division rounded up gives the page count, e.g. 30 orders
                                // with pageSize 25 give 2 pages, and 25 or 10 orders give 1.
                                pageCount = (orders.size() + pageSize - 1) / pageSize;
                                for (int i = 0; i < pageSize; i++) {
                                    if (orders.size() > i) {
                                        pageItems.add(orders.get(i));
                                    }
                                }
                            }
                            view.showPage(pageItems, pageCount, pageSize);
                            // showPage has already run with an empty page, so the view gets both
                            // an empty list and the message.
                            if (items.isEmpty()) {
                                view.showEmptyMessage(context.getString(R.string.no_open_orders_text));
                            }
                            orderCount = items.size();
                            view.resetPaging();
                        } else {
                            // A null list with no error counts as a failure. The empty message
                            // lets showError choose its fallback text.
                            showError("");
                            orderCount = 0;
                            view.showPage(new ArrayList<>(), pageCount, pageSize);
                        }
                    } else {
                        view.hideLoading();
                        // These two codes go both to a toast on the main activity and to the
                        // view's error text. Every other error goes through showError, which may
                        // replace the message.
                        if (error.getCode() != null && (error.getCode().equalsIgnoreCase("ERROR_CODE_0429")
                                || error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                            showBrokerError(error.getMessage());
                            view.showErrorText(error.getMessage());
                        } else {
                            showError(error.getMessage());
                        }
                        orderCount = 0;
                        view.showPage(new ArrayList<>(), pageCount, pageSize);
                    }
                }
                // Runs even when the response was dropped, so later reloads are not blocked.
                loading = false;
            }
        });
    }

    /**
     * Same flow as loadExchangeOrders, but it loads from the virtual source and uses the virtual
     * empty text. orders is only replaced once the response arrives.
     */
    private void loadVirtualOrders() {
        loading = true;
        orderCount = 0;
        view.showLoading();
        view.clearList();
        view.resetPaging();

        ordersRepo.loadMarkets(new TagListener() {
            @Override
            public void onTags(ArrayList<OrderCondition> items, ApiErrorInfo error) {
                if (view != null && !started) {
                    view.hideLoading();
                    if (error == null) {
                        if (items != null) {
                            orders.clear();
                            orders.addAll(items);

                            ArrayList<OrderCondition> pageItems = new ArrayList<>();
                            if (!orders.isEmpty()) {
                                pageCount = (orders.size() + pageSize - 1) / pageSize;
                                for (int i = 0; i < pageSize; i++) {
                                    if (orders.size() > i) {
                                        pageItems.add(orders.get(i));
                                    }
                                }
                            }
                            view.showPage(pageItems, pageCount, pageSize);
                            if (items.isEmpty()) {
                                view.showEmptyMessage(context.getString(R.string.no_virtual_open_orders_text));
                            }
                            orderCount = items.size();
                            view.resetPaging();
                        } else {
                            showError("");
                            orderCount = 0;
                            view.showPage(new ArrayList<>(), pageCount, pageSize);
                        }
                    } else {
                        view.hideLoading();
                        if (error.getCode() != null && (error.getCode().equalsIgnoreCase("ERROR_CODE_0429")
                                || error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                            showBrokerError(error.getMessage());
                            view.showErrorText(error.getMessage());
                        } else {
                            showError(error.getMessage());
                        }
                        orderCount = 0;
                        view.showPage(new ArrayList<>(), pageCount, pageSize);
                    }
                }
                loading = false;
            }
        });
    }

    private void showLoginRequired() {
        String title = context.getString(R.string.attention);
        String message = context.getString(R.string.broker_user_not_logged_message);
        view.showMessageDialog(title, message);
    }

    /**
     * Picks one message in priority order. If the device is offline, the connection error wins. If
     * the orders API is offline, the API key error wins. Otherwise an empty message becomes the
     * generic error. So showError("") while both are online shows the generic text, and a caller's
     * message appears only when both are online and it is non-empty.
     */
    private void showError(String errorMessage) {
        if (!NetworkMonitor.getInstance(context).isOnline()) {
            errorMessage = context.getString(R.string.connection_error);
        } else if (!ordersRepo.isOnline()) {
            errorMessage = context.getString(R.string.orders_api_key_error);
        } else if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = context.getString(R.string.generic_data_error);
        }
        view.showErrorText(errorMessage);
    }

    /**
     * Shows a toast only when the hosting activity is a MainRDActivity. Otherwise nothing is
     * shown.
     */
    private void showBrokerError(String errorMessage) {
        if (activity != null && activity instanceof MainRDActivity) {
            MainRDActivity mainActivity = (MainRDActivity) activity;
            mainActivity.showToast(errorMessage);
        }
    }

    /**
     * Cancels any running timer first, so only one countdown ever drives the progress view.
     */
    private void startTimer() {
        cancelTimer();
        countDownTimer = new CountDownTimer(6000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is scaled to a 0 to 10000 range over 6000 ms. For example, 1500 ms
                // remaining gives 4500 * 10000 / 6000 = 7500.
                int progress = (int) ((6000 - millisUntilFinished) * 10000.0f / 6000.0f);
                view.setCountdownProgress(progress);
            }

            @Override
            public void onFinish() {
                view.hideProgressView();
            }
        };
        countDownTimer.start();
    }

    /**
     * Nulls the field, so repeated calls do nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Virtual orders load whether or not the orders API is online. Exchange orders offline skip
     * the request: they show the error and an empty page, and clear loading directly.
     */
    private void reloadOrders() {
        view.resetPaging();
        if (ordersRepo.isOnline()) {
            if (virtualMode) {
                loadVirtualOrders();
            } else {
                loadExchangeOrders();
            }
        } else {
            if (virtualMode) {
                loadVirtualOrders();
            } else {
                view.hideLoading();
                view.clearList();
                showError("");
                view.showPage(new ArrayList<>(), pageCount, pageSize);
                loading = false;
            }
        }
    }

    /**
     * The target state is the inverse of the stored flag. Enabling returns early when auto trade
     * is locked or the broker is not connected, leaving the stored flag unchanged. Disabling is
     * always allowed and clears the auto-trade UI. Both the in-memory flag and the saved state are
     * written.
     */
    public void toggleAutoTrade() {
        boolean autoTradeEnabled = !settingsRepo.isAutoTradeEnabled();
        if (autoTradeEnabled) {
            if (settingsRepo.isAutoTradeLocked()) {
                view.showAutoTradeBlocked();
                return;
            }
            if (!settingsRepo.isLoggedIn() || !settingsRepo.hasAccountLinked()) {
                view.showBrokerNotConnected();
                return;
            }
            view.setAutoTradeEnabled(true);
        } else {
            view.setAutoTradeEnabled(false);
            view.clearAutoTradeUi();
        }
        settingsRepo.setAutoTradeEnabled(autoTradeEnabled);
        settingsRepo.saveAutoTradeState(autoTradeEnabled);
    }

    /**
     * Acts only for logged-in users and flips the stored mode. The reload and mode UI run only
     * when the activity is a MainRDActivity; otherwise just the setting changes. Logged-out users
     * see the toggle forced off.
     */
    public void toggleVirtualMode() {
        if (settingsRepo.isLoggedIn()) {
            virtualMode = !settingsRepo.isVirtualMode();
            settingsRepo.setVirtualMode(virtualMode);

            if (activity instanceof MainRDActivity) {
                if (virtualMode) {
                    loadVirtualOrders();
                    view.showVirtualMode();
                    EventTracker.logEvent(context, "show_virtual_open_orders");
                    view.showVirtualBanner();
                    ((MainRDActivity) activity).refreshAccountName();
                } else {
                    loadExchangeOrders();
                    syncAutoTrade();
                    view.showRealMode();
                    ((MainRDActivity) activity).refreshAccountName();
                }
                view.setVirtualToggleChecked(virtualMode);
            }
        } else {
            EventTracker.logEvent(context, "show_virtual_balance_not_logged");
            view.showNotLoggedIn();
            view.setVirtualToggleChecked(false);
        }
    }

    /**
     * Must precede any load or paging call, since those use orders.
     */
    public void init() {
        orders = new ArrayList<>();
        loadSelectedPair();
    }

    /**
     * Disposes the helpers. Setting started makes any pending callback ignore its result.
     */
    public void release() {
        ordersRepo.disposeSubscriptions();
        marketRepo.dispose();
        settingsRepo.release();
        started = true;
    }

    /**
     * Resolves an account name from the order's exchange value in the background. The note is set
     * on the row at position only when the result is non-empty; otherwise nothing is shown.
     */
    public void showCreatedOrderId(OrderCondition order, int position) {
        String accountName = order.getExchange();
        settingsRepo.resolveAccountName(accountName, new TokenListener() {
            @Override
            public void onToken(String token) {
                if (token != null && !token.isEmpty()) {
                    String note = String.format(context.getString(R.string.order_created_by_broker_account), token);
                    view.setOrderNote(position, note);
                }
            }
        });
    }

    /**
     * Moves to the next page and copies the indices that exist in that window. For example,
     * pageIndex 1 copies 25 to 49, and with 30 orders only 25 to 29 exist.
     */
    public void loadNextPage() {
        ArrayList<OrderCondition> pageItems = new ArrayList<>();
        if (orders != null) {
            pageIndex++;
            for (int i = pageIndex * pageSize; i < (pageIndex + 1) * pageSize; i++) {
                if (orders.size() > i) {
                    pageItems.add(orders.get(i));
                }
            }
            // With pageCount 2 and pageIndex 1 this is true; with pageCount 3 and pageIndex 1 it
            // is false.
            boolean hasMore = pageCount <= pageIndex + 1;
            view.showOrderPage(pageItems, hasMore);
        }
    }

    public void openTradeScreen(String coinName, String currencyName) {
        // Virtual mode passes the type "EXCHANGE" and real mode passes an empty type. currencyName
        // is passed before coinName.
        String type = virtualMode ? "EXCHANGE" : "";
        MainNavigator.openNewCharts(activity, currencyName, coinName, type);
    }

    public void openOrdersScreen() {
        MainNavigator.openTransactionsHistory(activity);
    }

    public void retryCreateOrder(OrderCondition order, int position) {
        showCreatedOrderId(order, position);
    }

    public void stopAll() {
        cancelTimer();
        view.stopLoading();
    }

    public void hideProgress() {
        view.hideProgressView();
    }

    public void refreshList() {
        view.refreshOrderList();
    }

    public void dismissLoading() {
        view.hideProgressView();
    }

    /**
     * Without login and a linked account, the order is only marked as cancelling and a
     * not-connected notice is shown. A local order with auto trade off gets a hint instead of a
     * request. With auto trade on, it is recreated only while the synced order count is below the
     * limit; for example, a count of 5 with a limit of 5 shows the limit message. A non-local
     * order just has its stored record removed by id.
     */
    public void handleCancelRequest(OrderCondition order) {
        if (settingsRepo.isLoggedIn() && settingsRepo.hasAccountLinked()) {
            if (order.isLocal()) {
                if (!settingsRepo.isAutoTradeEnabled()) {
                    view.markOrderCancelling(order);
                    view.showVirtualCancelHint();
                } else {
                    int orderCount = OrderSync.getInstance(context).getOrderCount();
                    int limit = settingsRepo.getOrderLimit();
                    if (orderCount >= limit) {
                        view.markOrderCancelling(order);
                        view.showOrderLimitReached(limit);
                    } else {
                        settingsRepo.recreateOrder(order);
                    }
                }
            } else {
                String orderId = order.getOrderId();
                settingsRepo.removeOrderRecord(orderId);
            }
        } else {
            view.markOrderCancelling(order);
            view.showBrokerNotConnected();
        }
    }

    /**
     * The order's symbol is passed as the coin and its market as the currency.
     */
    public void onOrderClicked(OrderCondition order) {
        if (!readOnly && order != null) {
            openTradeScreen(order.getSymbolName(), order.getMarketName());
        }
    }

    /**
     * Checks run in order and the first failure shows its error and returns. Units and price must
     * not be exactly 0, and the trigger check applies only to the order types matched below.
     * orderType must be non-null.
     */
    public void submitOrder() {
        OrderCondition order = selectedOrder;
        if (order != null) {
            if (units == 0) {
                view.showErrorText(context.getString(R.string.invalid_units));
                return;
            }
            if (price == 0) {
                view.showErrorText(context.getString(R.string.invalid_price));
                return;
            }
            String orderType = order.getOrderType();
            if (triggerPrice == 0 && (orderType.equalsIgnoreCase("") || orderType.equalsIgnoreCase(""))) {
                view.showErrorText(context.getString(R.string.invalid_trigger_price));
                return;
            }
            replaceOrder(selectedOrder, units, price, triggerPrice);
        }
    }

    public void onDestroyView() {
    }

    /**
     * Reads the market type and mode, reselects the pair, and reloads unless a load is running. It
     * then syncs the virtual toggle and the market type display, which needs marketType set first.
     */
    public void reloadSettings() {
        marketType = settingsRepo.getMarketType();
        virtualMode = settingsRepo.isVirtualMode();
        loadSelectedPair();

        if (!loading) {
            reloadOrders();
        }

        if (settingsRepo.isVirtualToggleAvailable()) {
            view.setVirtualToggleChecked(virtualMode);
        } else {
            view.hideVirtualToggle();
        }

        refreshMarketType();
    }

    /**
     * The step comes from the orders interactor for the selected pair and marketType.
     */
    public void increasePrice() {
        double priceStep = ordersRepo.getStepSize(selectedOrder.getSymbolName(), selectedOrder.getMarketName(), marketType);
        price += priceStep;
        view.setPriceValue(price);
    }

    /**
     * Clamped at zero. For example, a price of 0.5 with a step of 1 gives max(0, -0.5) = 0.
     */
    public void decreasePrice() {
        double priceStep = ordersRepo.getStepSize(selectedOrder.getSymbolName(), selectedOrder.getMarketName(), marketType);
        price -= priceStep;
        price = Math.max(0, price);
        view.setPriceValue(price);
    }

    public void increaseTrigger() {
        double triggerStep = ordersRepo.getStepSize(selectedOrder.getSymbolName(), selectedOrder.getMarketName(), marketType);
        triggerPrice += triggerStep;
        view.setTriggerValue(triggerPrice);
    }

    /**
     * Clamped at zero in the same way as decreasePrice.
     */
    public void decreaseTrigger() {
        double triggerStep = ordersRepo.getStepSize(selectedOrder.getSymbolName(), selectedOrder.getMarketName(), marketType);
        triggerPrice -= triggerStep;
        triggerPrice = Math.max(0, triggerPrice);
        view.setTriggerValue(triggerPrice);
    }

    /**
     * Units change by whole steps of 1, whatever the market's step size.
     */
    public void increaseUnits() {
        units++;
        view.setUnitsValue(units);
    }

    /**
     * Clamped at zero. For example, 0.4 becomes -0.6 and then 0.
     */
    public void decreaseUnits() {
        units--;
        units = Math.max(0, units);
        view.setUnitsValue(units);
    }

    public void confirmCancel(OrderCondition order) {
        view.showCancelConfirmation(order, context.getString(R.string.cancel_order_confirmation_text));
    }

    /**
     * Broker mode without login stops at the login prompt. When the response comes while
     * autoSelectPair is set and the market type is supported, it returns before hiding the loader.
     * On success, a local order's stored record is removed, its row is removed, and orderCount
     * drops, with the empty message shown at zero.
     */
    public void cancelExchangeOrder(OrderCondition order) {
        String coinName = order.getSymbolName();
        String currencyName = order.getMarketName();
        String orderId = order.getOrderId();

        boolean isBrokerMode = settingsRepo.isBrokerMode();
        boolean isLoggedIn = settingsRepo.isLoggedIn();
        // When broker mode is on and the user is not logged in, a login prompt is shown
        // and no loader or request is started.
        if (isBrokerMode && !isLoggedIn) {
            showLoginRequired();
            return;
        }

        boolean isFutures = order.isFuturesOrder();
        view.showLoading();
        ordersRepo.cancelOrder(coinName, currencyName, order, isFutures, new DataListener() {
            @Override
            public void onData(ApiErrorInfo error) {
                if (view == null || started) return;
                if (autoSelectPair && ordersRepo.isSupported(marketType)) return;

                view.hideLoading();
                if (error == null) {
                    if (order.isLocal()) {
                        settingsRepo.removeOrderRecord(orderId);
                    }
                    view.removeOrderRow(orderId);
                    orderCount--;
                    if (orderCount == 0) {
                        view.showEmptyMessage(context.getString(R.string.no_open_orders_text));
                    }
                } else {
                    view.showCancelFailed();
                }
            }

            @Override
            public void onDataError(Execution execution) {
                // An execution result is shown. Once it is finished, the orders are reloaded and
                // the 6-second progress countdown starts.
                view.hideLoading();
                view.showExecutionResult(execution);
                if (execution.isFinished()) {
                    reloadOrders();
                    startTimer();
                }
            }
        });
    }

    /**
     * Virtual orders go to the virtual path; all others go to the exchange path with its broker
     * checks.
     */
    public void cancelOrderRouted(OrderCondition order) {
        if (order.isVirtualOrder()) {
            cancelVirtualOrder(order);
        } else {
            cancelExchangeOrder(order);
        }
    }

    /**
     * Issues the request by order id. On success it removes the row and decrements orderCount, and
     * uses the virtual empty text when the count reaches zero.
     */
    public void cancelVirtualOrder(OrderCondition order) {
        String orderId = order.getOrderId();
        view.showLoading();
        ordersRepo.loadOrdersInfo(orderId, new DataListener() {
            @Override
            public void onData(ApiErrorInfo error) {
                if (view != null && !started) {
                    view.hideLoading();
                    if (error == null) {
                        view.removeOrderRow(orderId);
                        orderCount--;
                        if (orderCount == 0) {
                            view.showEmptyMessage(context.getString(R.string.no_virtual_open_orders_text));
                        }
                    } else {
                        view.showCancelFailed();
                    }
                }
            }

            @Override
            public void onDataError(Execution execution) {
                // Noop
            }
        });
    }

    /**
     * Uses the passed values, not the fields. On success it reloads through the exchange path and
     * refreshes the list. An error without text falls back to the could-not-replace message.
     */
    public void replaceOrder(OrderCondition selectedOrder, double units, double price, double triggerPrice) {
        String coinName = selectedOrder.getSymbolName();
        String currencyName = selectedOrder.getMarketName();
        String orderId = selectedOrder.getOrderId();
        view.showReplaceProgress();

        ordersRepo.placeMarketOrder(coinName, currencyName, units, price, triggerPrice, orderId, marketType, new CloseCallback() {
            @Override
            public void onClose(ApiErrorInfo error) {
                if (view != null && !started) {
                    view.hideReplaceProgress();
                    if (error == null) {
                        loadExchangeOrders();
                        view.refreshOrderList();
                    } else {
                        String errorMessage = error.getMessage();
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            errorMessage = context.getString(R.string.order_could_not_replace_error);
                        }
                        view.showReplaceError(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * The reload and mode UI are skipped while the view reports a loader. When the toggle is
     * unavailable, the real-mode UI is shown even if virtualMode is true. marketType is read last,
     * after any reload has been started.
     */
    public void refreshOnShow() {
        loadSelectedPair();
        virtualMode = settingsRepo.isVirtualMode();

        if (!view.isLoadingShown()) {
            reloadOrders();

            if (settingsRepo.isVirtualToggleAvailable()) {
                if (virtualMode) {
                    view.showVirtualMode();
                } else {
                    view.showRealMode();
                }
                view.setVirtualToggleChecked(virtualMode);
            } else {
                view.showRealMode();
                view.hideVirtualToggle();
            }
        }

        marketType = settingsRepo.getMarketType();
    }

    public void onBackClicked() {
        openOrdersScreen();
    }

    /**
     * Auto trade and virtual mode are synced before the market type display, which needs
     * marketType to be set already.
     */
    public void syncAllToggles() {
        syncAutoTrade();
        syncVirtualToggle();
        refreshMarketType();
    }

}
