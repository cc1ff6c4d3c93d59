/*
 * Presents a wallet screen through TradingPanelCallbacks: it loads the balances of one of five
 * account modes, or of the virtual wallet, then sums and sorts them and hands them to the view
 * with totals and a currency symbol. A loader that gets a non-empty list passes the account to
 * processBalance, which values it, stores totalValue and totalProfit, and then calls an optional
 * ResultCallback. When the history chart is on, that callback loads the server history and appends
 * a live point built from those totals. Each loader sets loading until its callback ends, which
 * holds off refreshAll's reload. The wallet and history callbacks drop their results once
 * onDestroy has set started.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.DateUtils;
import app.chart.style.EventTracker;
import app.chart.trade.listener.TradingPanelCallbacks;
import app.exchange.model.AccountBalance;
import app.exchange.model.AccountInfo;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.exchange.model.NamedSample;
import app.exchange.model.Option;
import app.exchange.model.Snapshot;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.DoubleListListener;
import app.ui.callback2.DragListener;
import app.ui.callback2.ItemListCallback;
import app.ui.callback2.ItemListListener;
import app.ui.callback2.OptionListener;
import app.ui.callback2.ScrollListener;
import app.ui.callback2.SimpleContextCallback;
import app.ui.callback2.SwipeListener;
import app.ui.callback2.ToggleListener;
import app.ui.callback2.TransitionListener;

import billing.model.PurchaseRecord;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import rx.schedulers.Schedulers;

/**
 * State lives in fields that both the public entry points and the asynchronous callbacks read and
 * write. The wallet-loader, processBalance and history callbacks run their bodies only while view
 * is non-null and started is false. Each loader still clears loading after its body, whether or
 * not that body ran.
 */
public class WalletBalancesPresenter extends BasePresenter {

    /**
     * Receives every display call. The wallet and history callbacks test it for null before
     * drawing anything.
     */
    private TradingPanelCallbacks view;

    /**
     * Does the account fetches, the valuation of balances, the per-mode history loading and
     * clearing, and the storing of the virtual wallet. onDestroy calls its dispose.
     */
    private WalletSync walletService;
    /**
     * Its isOnline result is the API-key state. That state picks between the real and virtual load
     * paths in refreshAll and gates showError's message, history activation and wallet cloning.
     */
    private OrdersInteractor apiKeyService;
    /**
     * Source of the stored flags: virtual mode, account mode, history range, login, broker mode,
     * chart availability and purchases. It also supplies currency symbols, and the toggles write
     * their new values back through it.
     */
    private TradingPurchaseManager preferences;

    /**
     * Used for string resources and for every EventTracker call.
     */
    protected Context context;
    /**
     * May be null. Toasts are skipped then, and navigation passes it to MainNavigator unchanged.
     */
    protected MainRDActivity activity;
    protected Fragment fragment;

    private ArrayList<String> tickerList;

    /**
     * Holds one of six keys: name_, price_ or holdings_ followed by top_down or down_top. It is
     * handed to the view with each list push.
     */
    private String sortOrder;

    /**
     * True from a load request until its callback runs; refreshAll does nothing meanwhile.
     */
    private boolean loading = false;
    /**
     * Replaced from preferences in the constructor. Every comparison uses equalsIgnoreCase, so a
     * stored mode in any case selects the same branch.
     */
    private String accountMode = "EXCHANGE";
    /**
     * Tells whether the per-coin charts are open. toggleCharts flips it and resetChartState forces
     * it to false.
     */
    private boolean chartsVisible = false;
    /**
     * Mirrors the stored virtual-mode flag. It is re-read in refreshAll, updateVirtualFlags and
     * onSwitchMode, and written together with the store in toggleVirtualMode.
     */
    private boolean virtualMode = false;
    /**
     * Copy of preferences.isHistoryChartAvailable, refreshed in refreshAll and
     * refreshVirtualState. The chart follow-up reads it again when its callback arrives, not when
     * the load starts.
     */
    private boolean chartAvailable = false;
    /**
     * Set true only when a real-wallet loader receives a list without an error, even an empty one.
     * onHistoryClick and onChartClick require it before showing history.
     */
    private boolean hasData = false;

    /**
     * Held between the wallet load and the history chart, which uses them for its live point.
     */
    private double totalValue = 0.0;
    /**
     * Holds the fiat sum of item fees, or -1.0 when the refreshed list was missing. FUTURES and
     * FUT_COIN_M overwrite it with the account's own profit figure.
     */
    private double totalProfit = 0.0;

    /**
     * Chooses between the all-time and last-period increment in refreshView. It is persisted by
     * toggleAllTime.
     */
    private boolean allTimeRange = false;

    /**
     * Formats the time label of the live history point.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * The list that is shown, sorted and charted. Each loader clears it before the request and
     * again on arrival, then fills it from the response, so it only ever holds one response's
     * items.
     */
    private ArrayList<AccountBalance> walletItems;

    /**
     * Last spot account received by loadExchangeWallet. It is set to null when that load returns
     * no account.
     */
    private MarginAccount balance;
    /**
     * Shared by the MARGIN and MARGIN_ISO loaders. processBalance fills its balances, its total
     * and its converted debt values before drawing.
     */
    private CrossMarginAccount marginWallet;
    /**
     * Shared by the FUTURES and FUT_COIN_M loaders. processBalance copies its totals into
     * totalValue and totalProfit for the history point.
     */
    private FuturesAccountDetails futuresWallet;
    /**
     * Last virtual wallet received by loadVirtualWallet, or null after a load without one.
     */
    private Option virtualWallet;

    /**
     * When true, MARGIN uses the compact layout and the margin request drops the advanced form.
     * updateHistoryVisibility then hides the charts button, and the loaders leave its state alone.
     */
    private boolean compactView = false;

    /**
     * Set by enableDetailView and disableDetailView, each of which then reloads the real
     * portfolio.
     */
    private boolean detailView = false;

    /**
     * Virtual mode, account mode and history range are read once from preferences. Later changes
     * arrive through refreshAll, updateVirtualFlags and onSwitchMode.
     */
    public WalletBalancesPresenter(TradingPanelCallbacks view, Context ctx, MainRDActivity activity, Fragment fragment) {
        // The same main-thread and io scheduler pair is passed to the base class and to each of
        // the three helpers built below.
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;

        this.context = ctx;
        this.activity = activity;
        this.fragment = fragment;

        // The three helpers are created here, one per presenter. onDestroy later calls dispose on
        // walletService and disposeSubscriptions on apiKeyService.
        walletService = new WalletSync(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        apiKeyService = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        preferences = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), ctx);

        tickerList = new ArrayList<>();
        // Holdings, largest cost first, is the order until the user taps another sort key.
        sortOrder = "holdings_top_down";

        walletItems = new ArrayList<>();

        virtualMode = preferences.isVirtualModeEnabled();
        // accountMode decides which of the five loaders reloadPortfolio runs and which history
        // rules refreshView and onHistoryClick apply.
        accountMode = preferences.getAccountMode();

        String value = preferences.getHistoryRange();

        // Only a stored "ALL_TIME" (any case) selects all-time. A null or other value keeps the
        // last-period increment.
        if (value != null) {
            this.allTimeRange = value.equalsIgnoreCase("ALL_TIME");
        }
    }

    /**
     * Shows the empty-wallet panel with the real-wallet text. Every real loader uses it when the
     * server returns an empty list.
     */
    private void showNoCurrenciesMessage() {
        view.showEmptyWalletView();
        String message = this.context.getString(R.string.no_currencies_wallet_text);
        view.setEmptyWalletMessage(message);
    }

    /**
     * Shows the same panel with the virtual-wallet text, for an empty virtual wallet in
     * loadVirtualWallet.
     */
    private void showNoVirtualCurrenciesMessage() {
        view.showEmptyWalletView();
        String message = this.context.getString(R.string.no_virtual_currencies_wallet_text);
        view.setEmptyWalletMessage(message);
    }

    /**
     * Order of precedence: no network, then no API key, then the caller's message. A null or empty
     * message falls back to the generic text, which is why callers pass "".
     */
    private void showError(String message) {
        String value = message;

        // Example: with no network, even an API key and a message of "timeout" show the connection
        // text, because the network test runs before the other two.
        if (!NetworkMonitor.getInstance(this.context).isOnline()) {
            value = context.getString(R.string.connection_error);
        } else {
            if (!apiKeyService.isOnline()) {
                value = context.getString(R.string.wallet_api_key_error);
            } else {
                if ((value == null) || (value.isEmpty())) {
                    value = context.getString(R.string.generic_data_error);
                }
            }
        }

        view.showErrorMessage(value);
    }

    /**
     * Shows a toast on the activity as well as the view's message. Only the ERROR_CODE_0429 and
     * ERROR_CODE_0503 branches of the loaders call it.
     */
    private void showErrorOnActivity(String message) {
        if (this.activity != null) {
            activity.showToast(message);
        }
    }

    /**
     * Each of the three history error helpers puts its own text in the history area. Each then
     * hides the chart, both increments and the enable button, so only the message is left.
     */
    private void showChartError() {
        String message = context.getString(R.string.wallet_history_generic_chart_error);
        view.showHistoryError(message);
        view.hideHistoryChart();
        view.hideLastIncrement();
        view.hideAllTimeIncrement();
        view.hideHistoryEnableButton();
    }

    /**
     * Used by refreshAll only when no API key is online and broker mode is on.
     */
    private void showBrokerNotAvailable() {
        String message = context.getString(R.string.wallet_history_not_available_for_broker_error);
        view.showHistoryError(message);
        view.hideHistoryChart();
        view.hideLastIncrement();
        view.hideAllTimeIncrement();
        view.hideHistoryEnableButton();
    }

    /**
     * Used for MARGIN_ISO and FUT_COIN_M, from refreshView and from the no-API-key branch of
     * refreshAll.
     */
    private void showTradingModeNotAvailable() {
        String message = context.getString(R.string.wallet_history_not_available_for_trading_mode_error);
        view.showHistoryError(message);
        view.hideHistoryChart();
        view.hideLastIncrement();
        view.hideAllTimeIncrement();
        view.hideHistoryEnableButton();
    }

    /**
     * Shows the enable button where the chart would be, with the chart and both increments hidden.
     */
    private void showEmptyVirtualView() {
        view.showHistoryEnableButton();
        view.hideHistoryChart();
        view.hideLastIncrement();
        view.hideAllTimeIncrement();
        // The error is hidden last, so a history error from an earlier state does not remain under
        // the enable button.
        view.hideHistoryError();
    }

    /**
     * Has an empty body; calling it changes no state and draws nothing.
     */
    public void onEmpty() {

    }

    /**
     * "price" orders sort by getMargin and "holdings" orders by getCost. An unknown order leaves
     * the list as it is. Example: holdings_top_down turns costs 5, 2, 9 into 9, 5, 2.
     */
    private void sortItems() {
        // Keys are compared case-insensitively, so a key in any case picks its comparator. The
        // sort works in place on walletItems and does not push the list to the view.
        if ((sortOrder != null) && (walletItems != null)) {
            if (sortOrder.equalsIgnoreCase("name_top_down")) {
                Collections.sort(walletItems, new SortByNameAscending());
            } else if (sortOrder.equalsIgnoreCase("name_down_top")) {
                Collections.sort(walletItems, new SortByNameDescending());
            } else if (sortOrder.equalsIgnoreCase("price_top_down")) {
                Collections.sort(walletItems, new SortByPriceDescending());
            } else if (sortOrder.equalsIgnoreCase("price_down_top")) {
                Collections.sort(walletItems, new SortByPriceAscending());
            } else if (sortOrder.equalsIgnoreCase("holdings_top_down")) {
                Collections.sort(walletItems, new SortByHoldingsDescending());
            } else if (sortOrder.equalsIgnoreCase("holdings_down_top")) {
                Collections.sort(walletItems, new SortByHoldingsAscending());
            }
        }
    }

    /**
     * Orders by label with String.compareTo, which is case-sensitive: "ADA" comes before "BTC",
     * and "BTC" before "btc", because uppercase letters have lower character codes.
     */
    public class SortByNameAscending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            if ((arg0.getLabel() != null) && (arg1.getLabel() != null)) {
                return arg0.getLabel().compareTo(arg1.getLabel());
            } else {
                return -1;
            }
        }
    }

    /**
     * Swaps the arguments of the ascending comparator, so "ETH" sorts before "BTC".
     */
    public class SortByNameDescending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            if ((arg1.getLabel() != null) && (arg0.getLabel() != null)) {
                return arg1.getLabel().compareTo(arg0.getLabel());
            } else {
                return -1;
            }
        }
    }

    /**
     * Equal values compare as 0. Collections.sort is stable, so tied coins keep their previous
     * order.
     */
    public class SortByPriceAscending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            // Example: with margins 3 as arg0 and 1 as arg1, the second test returns 1. The item
            // with margin 1 therefore comes first.
            if (arg1.getMargin() > arg0.getMargin()) {
                return -1;
            } else if (arg1.getMargin() < arg0.getMargin()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Puts the largest margin first, because arg0 greater than arg1 returns -1. Example: margins 2
     * and 7 sort to 7, 2.
     */
    public class SortByPriceDescending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            if (arg0.getMargin() > arg1.getMargin()) {
                return -1;
            } else if (arg0.getMargin() < arg1.getMargin()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Puts the smallest cost first. Example: costs 5, 2 and 9 become 2, 5, 9, and equal costs
     * return 0.
     */
    public class SortByHoldingsAscending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            if (arg1.getCost() > arg0.getCost()) {
                return -1;
            } else if (arg1.getCost() < arg0.getCost()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Mirrors the ascending holdings comparator with the two tests swapped. It is the comparator
     * behind the default holdings_top_down order.
     */
    public class SortByHoldingsDescending implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance arg0, AccountBalance arg1) {
            if (arg0.getCost() > arg1.getCost()) {
                return -1;
            } else if (arg0.getCost() < arg1.getCost()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Stores "ALL_TIME" or "LAST", the two values the constructor reads back.
     */
    private void toggleAllTime() {
        allTimeRange = !allTimeRange;

        // The view is told the new selection at once. The increment labels themselves are shown by
        // refreshView, which this method does not call.
        view.setAllTimeSelected(allTimeRange);

        String value = "LAST";

        if (allTimeRange) {
            value = "ALL_TIME";
        }

        preferences.setHistoryRange(value);

        EventTracker.logEvent(context, "wallet_history_toggle_increment");
    }

    /**
     * MARGIN_ISO and FUT_COIN_M have no history, so they only get the not-available error. The
     * chart itself needs chart availability, real mode, a login and history enabled for the mode.
     */
    private void refreshView() {
        boolean localModeMissing = false;

        if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
            localModeMissing = true;
        } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
            localModeMissing = true;
        }

        if (localModeMissing) {
            showTradingModeNotAvailable();
        } else {
            // In virtual mode with the chart available, the setup panel is hidden too. Without the
            // chart feature, only the content is hidden.
            if (!chartAvailable || virtualMode) {
                if (chartAvailable) {
                    view.hideHistorySetup();
                }

                view.hideHistoryContent();
            } else {
                view.hideHistorySetup();
                view.showHistoryContent();

                // Read per account mode, so each mode has its own history-enabled state.
                boolean historyEnabled = walletService.isHistoryEnabled(accountMode);
                view.updateHistoryHeader();

                // Example: logged in, history enabled for the mode and allTimeRange true show the
                // chart with only the all-time increment. Not logged in shows the enable button
                // instead.
                if (preferences.isLoggedIn() && historyEnabled) {
                    view.hideHistoryEnableButton();

                    if (allTimeRange) {
                        view.showAllTimeIncrement();
                        view.hideLastIncrement();
                    } else {
                        view.showLastIncrement();
                        view.hideAllTimeIncrement();
                    }

                    view.showHistoryChart();
                } else {
                    view.showHistoryEnableButton();
                    view.hideHistoryChart();
                    view.hideLastIncrement();
                    view.hideAllTimeIncrement();
                }
            }
        }
    }

    // Always true; the mode comparison has no effect on the result.
    private boolean resolveSideFlag(String accountMode) {
        if (!chartAvailable) {
            accountMode.equalsIgnoreCase("FUTURES");
        }

        return true;
    }

    // Both option groups are refreshed regardless of the current mode.
    private void applyModeVisibility() {
        if (!accountMode.equalsIgnoreCase("MARGIN")) {
            accountMode.equalsIgnoreCase("MARGIN_ISO");
        }

        view.updateMarginOptions();

        accountMode.equalsIgnoreCase("FUTURES");

        view.updateFuturesOptions();
    }

    /**
     * Sends walletItems together with the sort key. The sort toggles call it right after
     * sortItems, so the view gets the reordered list.
     */
    private void pushItems() {
        view.showWalletItems(walletItems, sortOrder);
    }

    /**
     * Loads the backup list for the current account mode into the backups dialog. A null list
     * counts as empty and shows the no-backups state. The loading indicator is hidden after the
     * list or the empty state is set.
     */
    private void loadWalletList() {
        view.showBackupLoading();

        walletService.loadOrders(accountMode, new ItemListCallback() {
            @Override
            public void onItemList(ArrayList<NamedSample> items) {
                view.setBackups(items);

                if ((items != null) && !items.isEmpty()) {
                    view.showBackupList();
                } else {
                    view.showNoBackups();
                }

                view.hideBackupLoading();
            }
        });
    }

    /**
     * Totals are zeroed first, so a history point taken before this load finishes never shows the
     * previous mode's numbers.
     */
    private void reloadPortfolio() {
        totalValue = 0.0;
        totalProfit = 0.0;

        // History state is read once, when the request starts. The follow-up re-checks chart
        // availability and virtual mode on arrival, but not this flag.
        final boolean historyEnabled = walletService.isHistoryEnabled(accountMode);
        ResultCallback adaptedCallback;

        // The chart follow-up exists only when the chart feature and history are both on. Loaders
        // skip a null callback.
        if (chartAvailable && historyEnabled) {
            adaptedCallback = new ResultCallback() {
                @Override
                public void onResult(ApiErrorInfo error) {
                    // Chart state is checked again on arrival, since virtual mode or availability
                    // may have changed during the load.
                    if (chartAvailable && !virtualMode) {
                        if (error != null) {
                            showChartError();
                        } else {
                            // On an empty wallet the loader calls back without going through
                            // processBalance. The live point then uses the totals as they stood,
                            // which is 0.0 after the reset above.
                            loadHistoryChart();
                        }
                    }
                }
            };
        } else {
            adaptedCallback = null;
        }

        // An account mode outside these five loads nothing and leaves the loading state untouched.
        if (accountMode.equalsIgnoreCase("EXCHANGE")) {
            loadExchangeWallet(adaptedCallback);
        } else if (accountMode.equalsIgnoreCase("MARGIN")) {
            loadMarginWallet(adaptedCallback);
        } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
            loadIsolatedMarginWallet(adaptedCallback);
        } else if (accountMode.equalsIgnoreCase("FUTURES")) {
            loadFuturesWallet(adaptedCallback);
        } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
            loadCoinMarginWallet(adaptedCallback);
        }
    }

    /**
     * Runs only when the balance and its list exist; otherwise it reports success to mainCallback
     * at once and leaves the view as it is. Rendering waits for updateBalanceValues, which hands
     * back a refreshed AccountInfo.
     */
    private void processBalance(final AccountInfo balance, final String mode, final ResultCallback mainCallback) {
        if ((balance != null) && (balance.getBalances() != null)) {
            // This list is the one sent for refresh. The failure branch below falls back to
            // summing its costs.
            final ArrayList<AccountBalance> items = balance.getBalances();

            // loadAccountData returns either a refreshed AccountInfo or an error. Both branches
            // below draw the wallet and then report success to mainCallback.
            walletService.loadAccountData(balance, mode, new TransitionListener() {
                @Override
                public void onTransition(AccountInfo info, ApiErrorInfo error) {
                    // `started` becomes true in onDestroy, so a result that arrives after teardown
                    // is dropped and never touches the view.
                    if ((view != null) && (!started)) {
                        boolean sideAdvancedLandscape = false;

                        // The symbol is looked up once, before either branch, so both branches
                        // pass the same symbol to the view.
                        String value = walletService.getBaseCurrency();
                        final String currencyRate = preferences.getCurrencySymbol(value);

                        if ((info != null) && (error == null)) {
                            ArrayList<AccountBalance> items = info.getBalances();

                            final double btcTotal;
                            final double usdTotal;

                            // costUsd starts at -1.0, which the view receives as "no fiat value".
                            // It becomes a real sum only when the refreshed list exists.
                            double costBtc = 0.0;
                            double costUsd = -1.0;

                            if (items != null) {
                                costUsd = 0.0;

                                // Null entries are skipped in both sums.
                                for (AccountBalance item : items) {
                                    if (item != null) {
                                        // costBtc is a plain sum of getCost. Example: costs 1.5
                                        // and 2.0 give 3.5.
                                        costBtc += item.getCost();

                                        // A fee of -1 marks an item with no fiat value; it is
                                        // skipped rather than subtracted. Example: fees 100, -1
                                        // and 50 give 150.
                                        if (item.getFee() != -1) {
                                            costUsd += item.getFee();
                                        }
                                    }
                                }
                            }

                            // Copied into final locals so that the margin conversion listener
                            // below can capture usdTotal.
                            btcTotal = costBtc;
                            usdTotal = costUsd;

                            // These totals become the live point that loadHistoryChart appends.
                            // Example: costs 0.5 and 0.25 give totalValue 0.75.
                            totalValue = btcTotal;
                            totalProfit = usdTotal;

                            // This sorts walletItems, the list the loader filled. The refreshed
                            // `items` only reach the margin and futures account objects below.
                            sortItems();

                            // Virtual mode takes this branch whatever accountMode holds, since
                            // loadVirtualWallet valued the balances as EXCHANGE.
                            if (virtualMode) {
                                double resetBtcTotal = walletService.getTotalValue();
                                long resetDate = walletService.getTimestamp();
                                // diff is the change since the stored reset total. Example: a
                                // current total of 1.2 against a stored 1.0 gives a diff of about
                                // 0.2.
                                double diff = btcTotal - resetBtcTotal;

                                boolean advanced = resolveSideFlag(accountMode);
                                view.showVirtualWallet(walletItems, btcTotal, usdTotal, currencyRate, diff, resetDate, advanced);
                            } else {
                                if (accountMode.equalsIgnoreCase("EXCHANGE")) {
                                    boolean advanced = resolveSideFlag(accountMode);
                                    view.showExchangeWallet(walletItems, btcTotal, usdTotal, currencyRate, advanced);
                                } else if (accountMode.equalsIgnoreCase("MARGIN")) {
                                    // A null marginWallet draws nothing for this mode. The loading
                                    // indicator is still hidden and mainCallback still runs below.
                                    if (marginWallet != null) {
                                        marginWallet.setBalances(items);

                                        // A zero total from the server falls back to the summed
                                        // item cost, so the header is not shown as empty.
                                        if (marginWallet.getTotalBalance() == 0.0) {
                                            marginWallet.setTotalBalance(btcTotal);
                                        }

                                        // The order is fixed: index 0 is the borrowed amount and
                                        // index 1 the interest. The listener reads the converted
                                        // values back by position.
                                        ArrayList<Double> debtItems = new ArrayList<>();
                                        debtItems.add(marginWallet.getBorrowedAmount());
                                        debtItems.add(marginWallet.getInterestAmount());

                                        walletService.fetchValues(debtItems, new DoubleListListener() {
                                            @Override
                                            public void onDoubleList(ArrayList<Double> items) {
                                                // With fewer than two converted values the wallet is
                                                // still shown, keeping the unconverted debt values.
                                                if ((items != null) && (items.size() >= 2)) {
                                                    marginWallet.setBorrowedValue(items.get(0).doubleValue());
                                                    marginWallet.setInterestValue(items.get(1).doubleValue());
                                                }

                                                showMarginWallet(marginWallet, usdTotal, currencyRate, true);
                                            }
                                        });
                                    }
                                } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                                    // Follows the same steps as MARGIN, but draws with the
                                    // isolated-margin layout.
                                    if (marginWallet != null) {
                                        marginWallet.setBalances(items);

                                        if (marginWallet.getTotalBalance() == 0.0) {
                                            marginWallet.setTotalBalance(btcTotal);
                                        }

                                        ArrayList<Double> debtItems = new ArrayList<>();

                                        debtItems.add(marginWallet.getBorrowedAmount());
                                        debtItems.add(marginWallet.getInterestAmount());

                                        walletService.fetchValues(debtItems, new DoubleListListener() {
                                            @Override
                                            public void onDoubleList(ArrayList<Double> items) {
                                                if ((items != null) && (items.size() >= 2)) {
                                                    marginWallet.setBorrowedValue(items.get(0).doubleValue());
                                                    marginWallet.setInterestValue(items.get(1).doubleValue());
                                                }

                                                showIsolatedMargin(marginWallet, usdTotal, currencyRate, true);
                                            }
                                        });
                                    }
                                } else if (accountMode.equalsIgnoreCase("FUTURES")) {
                                    // With a null futuresWallet, totalValue and totalProfit keep
                                    // the summed cost and fee values set above.
                                    if (futuresWallet != null) {
                                        futuresWallet.setBalances(items);

                                        // For futures the account's own totals replace the summed
                                        // item costs, so the history point uses the server
                                        // figures.
                                        totalValue = futuresWallet.getTotalValue();
                                        totalProfit = futuresWallet.getTotalProfit();

                                        sideAdvancedLandscape = resolveSideFlag(accountMode);

                                        showFuturesList(futuresWallet, usdTotal, currencyRate, sideAdvancedLandscape);
                                    }
                                } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
                                    if (futuresWallet != null) {
                                        futuresWallet.setBalances(items);

                                        totalValue = futuresWallet.getTotalValue();
                                        totalProfit = futuresWallet.getTotalProfit();

                                        sideAdvancedLandscape = resolveSideFlag(accountMode);

                                        showFuturesCoinWallet(futuresWallet, usdTotal, currencyRate, sideAdvancedLandscape);
                                    }
                                }
                            }

                            // Runs for every mode, even when no wallet was drawn because the
                            // account object was null.
                            view.hideLoading();

                            // This is called without waiting for the convertValues listener above,
                            // so in margin modes the chart may load before the converted wallet is
                            // shown.
                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            // Reached when the refresh reports an error or returns no AccountInfo.
                            view.hideLoading();

                            // `items` here is the original balance list, not the refreshed one.
                            // Its cost sum still fills the header when the refresh fails.
                            double btcTotal = 0.0;

                            if (items != null) {
                                for (AccountBalance item : items) {
                                    btcTotal += item.getCost();
                                }
                            }

                            // A virtual failure shows the original items with no reset diff and a
                            // zero reset date.
                            if (virtualMode) {
                                // -1.0 tells the view that no fiat total is available.
                                view.showVirtualWallet(items, btcTotal, -1.0, currencyRate, 0.0, 0, true);
                            } else {
                                if (accountMode.equalsIgnoreCase("EXCHANGE")) {
                                    boolean advanced = resolveSideFlag(accountMode);
                                    // EXCHANGE draws walletItems, which the loader filled from the
                                    // same response, rather than the local items list.
                                    view.showExchangeWallet(walletItems, btcTotal, -1.0, currencyRate, advanced);
                                } else if (accountMode.equalsIgnoreCase("MARGIN")) {
                                    if (marginWallet != null) {
                                        // The header total falls back to the original cost sum, as
                                        // in the success branch.
                                        if (marginWallet.getTotalBalance() == 0.0) {
                                            marginWallet.setTotalBalance(btcTotal);
                                        }

                                        showMarginWallet(marginWallet, -1.0, currencyRate, true);
                                    }
                                } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                                    if (marginWallet != null) {
                                        if (marginWallet.getTotalBalance() == 0.0) {
                                            marginWallet.setTotalBalance(btcTotal);
                                        }

                                        showIsolatedMargin(marginWallet, -1.0, currencyRate, true);
                                    }
                                } else if (accountMode.equalsIgnoreCase("FUTURES")) {
                                    if (futuresWallet != null) {
                                        sideAdvancedLandscape = resolveSideFlag(accountMode);
                                        showFuturesList(futuresWallet, -1.0, currencyRate, sideAdvancedLandscape);
                                    }
                                } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
                                    if (futuresWallet != null) {
                                        sideAdvancedLandscape = resolveSideFlag(accountMode);
                                        showFuturesCoinWallet(futuresWallet, -1.0, currencyRate, sideAdvancedLandscape);
                                    }
                                }
                            }

                            view.hideLoading();

                            // Success is reported even after a failed refresh, so the history
                            // chart still loads from the totals already held.
                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        }
                    }
                }
            });
        } else {
            // No valuation and no drawing happen here; only the follow-up callback runs, and it
            // reports success.
            if (mainCallback != null) {
                mainCallback.onResult(null);
            }
        }
    }

    /**
     * Every loader follows the same order: reset the view, set loading, clear hasData and
     * walletItems, then request. `loading` blocks refreshAll until the callback clears it.
     */
    private void loadExchangeWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        // The summary is cleared before the request, so totals from the previous load are not
        // shown while this one runs.
        view.clearWalletSummary();

        ScrollListener apiClient;

        loading = true;
        hasData = false;

        walletItems.clear();

        apiClient = new ScrollListener() {
            @Override
            public void onScroll(MarginAccount balance, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    // Cleared again on arrival, so only this response's items are listed, even if
                    // another load filled the list in between.
                    walletItems.clear();

                    // Stored even when null, so a load without an account leaves no earlier
                    // account in the field.
                    WalletBalancesPresenter.this.balance = balance;

                    if (balance != null) {
                        items = balance.getBalances();
                    } else {
                        items = null;
                    }

                    // An empty list still counts as loaded data (hasData), but it shows the
                    // empty-wallet message and no charts button.
                    if ((error == null) && (items != null)) {
                        hasData = true;

                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);
                            boolean advancedLandscape = resolveSideFlag(accountMode);

                            // An empty list draws a zero-total exchange wallet, shows the empty
                            // message and hides the charts button. processBalance is skipped, so
                            // the totals are not recomputed.
                            view.showExchangeWallet(new ArrayList<AccountBalance>(), 0.0, 0.0, currencyRate, advancedLandscape);
                            showNoCurrenciesMessage();
                            view.hideLoading();

                            view.hideChartsButton();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            // processBalance draws the wallet and calls mainCallback itself, so
                            // nothing else reports the result on this path.
                            processBalance(balance, accountMode, mainCallback);

                            // Runs right after processBalance starts its asynchronous refresh,
                            // before the wallet is drawn. In compact view the button is left as it
                            // was.
                            if (!compactView) {
                                view.setChartsButtonState(chartsVisible);
                            }
                        }
                    } else {
                        hasData = false;

                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        // On failure the wallet is drawn empty with the advanced flag false.
                        view.showExchangeWallet(new ArrayList<AccountBalance>(), 0.0, 0.0, currencyRate, false);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                // Codes 0429 and 0503 show the server's own message, both on the
                                // activity and in this view. Every other error goes through
                                // showError's fallbacks.
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            // A missing list without an error also lands here. Like a code-less
                            // error, it goes through showError with an empty message, which falls
                            // back to the stock text.
                            showError("");
                        }

                        // After a failure the per-coin charts are closed, so they never show data
                        // from an earlier load.
                        resetChartState();

                        view.hideChartsButton();

                        // The history area shows its generic error only where a chart could have
                        // been shown, that is with the chart feature on and virtual mode off.
                        if ((chartAvailable) && (!virtualMode)) {
                            showChartError();
                        }

                        if (mainCallback != null) {
                            // The error is passed on, and the chart follow-up, when present,
                            // reacts to it with showChartError.
                            mainCallback.onResult(error);
                        }
                    }
                }

                // Cleared even after onDestroy, so `loading` never stays stuck.
                loading = false;
            }
        };

        walletService.fetchSpotAccount(true, apiClient);
    }

    /**
     * Follows the same flow as loadExchangeWallet for the futures account, drawing through
     * showFuturesList.
     */
    private void loadFuturesWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        view.clearWalletSummary();

        SwipeListener apiClient;

        loading = true;
        hasData = false;

        walletItems.clear();

        apiClient = new SwipeListener() {
            @Override
            public void onSwipe(FuturesAccountDetails futuresDetails, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    walletItems.clear();

                    WalletBalancesPresenter.this.futuresWallet = futuresDetails;

                    if (futuresDetails != null) {
                        items = futuresDetails.getBalances();
                    } else {
                        items = null;
                    }

                    if ((error == null) && (items != null)) {
                        hasData = true;

                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);
                            boolean advancedLandscape = resolveSideFlag(accountMode);

                            showFuturesList(futuresDetails, 0.0, currencyRate, advancedLandscape);
                            showNoCurrenciesMessage();
                            view.hideLoading();

                            view.hideChartsButton();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            processBalance(futuresDetails, accountMode, mainCallback);

                            if (!compactView) {
                                view.setChartsButtonState(chartsVisible);
                            }
                        }
                    } else {
                        hasData = false;

                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        // On failure the futures view receives a null account and the advanced
                        // flag false.
                        showFuturesList(null, 0.0, currencyRate, false);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            showError("");
                        }

                        resetChartState();

                        view.hideChartsButton();

                        if ((chartAvailable) && (!virtualMode)) {
                            showChartError();
                        }

                        if (mainCallback != null) {
                            mainCallback.onResult(error);
                        }
                    }
                }

                loading = false;
            }
        };

        walletService.fetchFuturesAccount(true, apiClient);
    }

    /**
     * Follows the same flow for FUT_COIN_M and draws the coin-futures layout. Its account goes
     * into the same futuresWallet field that FUTURES uses.
     */
    private void loadCoinMarginWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        view.clearWalletSummary();

        SwipeListener apiClient;

        loading = true;
        hasData = false;

        walletItems.clear();

        apiClient = new SwipeListener() {
            @Override
            public void onSwipe(FuturesAccountDetails futuresDetails, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    walletItems.clear();

                    WalletBalancesPresenter.this.futuresWallet = futuresDetails;

                    if (futuresDetails != null) {
                        items = futuresDetails.getBalances();
                    } else {
                        items = null;
                    }

                    if ((error == null) && (items != null)) {
                        hasData = true;

                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);
                            boolean advancedLandscape = resolveSideFlag(accountMode);

                            showFuturesCoinWallet(futuresDetails, 0.0, currencyRate, advancedLandscape);
                            showNoCurrenciesMessage();
                            view.hideLoading();

                            view.hideChartsButton();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            processBalance(futuresDetails, accountMode, mainCallback);

                            if (!compactView) {
                                view.setChartsButtonState(chartsVisible);
                            }
                        }
                    } else {
                        hasData = false;

                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        // On failure the coin-futures view receives a null account.
                        showFuturesCoinWallet(null, 0.0, currencyRate, false);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            showError("");
                        }

                        resetChartState();

                        view.hideChartsButton();

                        if ((chartAvailable) && (!virtualMode)) {
                            showChartError();
                        }

                        if (mainCallback != null) {
                            mainCallback.onResult(error);
                        }
                    }
                }

                loading = false;
            }
        };

        walletService.fetchIsoAccount(true, apiClient);
    }

    /**
     * Follows the same flow for MARGIN. Unlike the spot loader, the account object itself, which
     * may be null, is passed to the margin view on failure.
     */
    private void loadMarginWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        view.clearWalletSummary();

        DragListener apiClient;

        loading = true;
        hasData = false;

        walletItems.clear();

        apiClient = new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount balance, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    walletItems.clear();

                    marginWallet = balance;

                    if (balance != null) {
                        items = balance.getBalances();
                    } else {
                        items = null;
                    }

                    if ((error == null) && (items != null)) {
                        hasData = true;

                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);

                            // The empty account object, not an empty list, goes to the margin view
                            // together with the empty message.
                            showMarginWallet(balance, 0.0, currencyRate, true);
                            showNoCurrenciesMessage();
                            view.hideLoading();

                            view.hideChartsButton();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            processBalance(balance, accountMode, mainCallback);

                            if (!compactView) {
                                view.setChartsButtonState(chartsVisible);
                            }
                        }
                    } else {
                        hasData = false;

                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        // On failure the advanced flag is false, whereas the empty and success
                        // paths pass true.
                        showMarginWallet(balance, 0.0, currencyRate, false);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            showError("");
                        }

                        resetChartState();

                        view.hideChartsButton();

                        if ((chartAvailable) && (!virtualMode)) {
                            showChartError();
                        }

                        if (mainCallback != null) {
                            mainCallback.onResult(error);
                        }
                    }
                }

                loading = false;
            }
        };

        // The margin request is asked for the advanced form whenever compactView is false.
        boolean advanced = !compactView;

        walletService.fetchPositionsFiltered(true, advanced, apiClient);
    }

    /**
     * Hides the history setup panel. resetWalletHistory calls it before reloading the chart.
     */
    private void hideSetup() {
        view.hideHistorySetup();
    }

    /**
     * Isolated margin never offers the charts button and shows no chart error on failure, unlike
     * the other loaders.
     */
    private void loadIsolatedMarginWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        view.clearWalletSummary();

        DragListener apiClient;

        loading = true;
        hasData = false;

        walletItems.clear();

        apiClient = new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount balance, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    walletItems.clear();

                    marginWallet = balance;

                    if (balance != null) {
                        items = balance.getBalances();
                    } else {
                        items = null;
                    }

                    if ((error == null) && (items != null)) {
                        hasData = true;

                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);

                            showIsolatedMargin(balance, 0.0, currencyRate, true);
                            showNoCurrenciesMessage();
                            view.hideLoading();

                            view.hideChartsButton();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            processBalance(balance, accountMode, mainCallback);

                            view.hideChartsButton();
                        }
                    } else {
                        hasData = false;

                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        showIsolatedMargin(balance, 0.0, currencyRate, false);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            showError("");
                        }

                        resetChartState();

                        view.hideChartsButton();

                        // No chart error is drawn here, but the error still reaches mainCallback,
                        // whose follow-up may show it.
                        if (mainCallback != null) {
                            mainCallback.onResult(error);
                        }
                    }
                }

                loading = false;
            }
        };

        walletService.fetchCrossMarginAccount(true, apiClient);
    }

    /**
     * Appends a point for "now", built from totalValue and totalProfit, to the server history.
     * Those totals must be set first, which processBalance does before it calls back.
     */
    private void loadHistoryChart() {
        view.showHistoryLoading();
        view.hideHistoryError();

        // History is loaded per account mode, so each mode has its own series.
        walletService.loadHistory(accountMode, new ItemListListener() {
            @Override
            public void onItemListLoaded(ArrayList<Snapshot> items, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    view.hideLoading();

                    if ((error == null) && (items != null)) {
                        Snapshot item = new Snapshot();

                        // The live point's amount is totalValue and its rate is totalProfit. For
                        // non-futures modes the rate can be -1.0 when the refreshed list was
                        // missing.
                        item.setAmount(totalValue);
                        item.setRate(totalProfit);

                        Date date = new Date();

                        // The label uses timeFormat, for example "14:05:09 03-02-2024".
                        String formattedDate = DateUtils.formatDate(date, timeFormat);

                        item.setSymbol(formattedDate);

                        // The server's list is changed in place, and the live point goes after the
                        // server's points.
                        items.add(item);

                        // A chart needs at least two points. An empty server history therefore
                        // gets the live point twice, as one object, which draws a flat line.
                        if (items.size() == 1) {
                            items.add(item);
                        }

                        if (items.size() >= 2) {
                            // The chart currency comes from its own preference, not from the
                            // wallet's base-currency symbol.
                            String currencyRate = preferences.getChartCurrency();
                            view.showHistoryChartData(items, currencyRate);
                        } else {
                            view.showHistoryChartUnavailable();
                        }
                    } else {
                        // A history error or a null list shows the unavailable state, not the
                        // chart error used for wallet failures.
                        view.showHistoryChartUnavailable();
                    }
                }
            }
        });
    }

    /**
     * On success the whole wallet reloads before the backups dialog closes. On failure the dialog
     * stays open with an error.
     */
    private void restoreBackup(final NamedSample backup) {
        view.showBackupLoading();

        walletService.importCoin(backup, new SimpleContextCallback() {
            @Override
            public void onSimpleContext(ApiErrorInfo error) {
                if (error != null) {
                    view.hideBackupLoading();
                    showRestoreError();
                } else {
                    // refreshAll only reloads when no load is in flight; otherwise it just
                    // re-reads the flags.
                    refreshAll();

                    view.hideBackupLoading();
                    view.closeBackups();
                }
            }
        });
    }

    /**
     * In compact view the charts button is hidden; otherwise it reflects chartsVisible.
     */
    private void updateHistoryVisibility() {
        if (!compactView) {
            view.setChartsButtonState(chartsVisible);
        } else {
            view.hideChartsButton();
        }
    }

    /**
     * Loads the virtual wallet with no follow-up callback, so the history chart is never loaded
     * from this path.
     */
    private void reloadWallet() {
        ResultCallback adaptedCallback = null;
        loadVirtualWallet(adaptedCallback);
    }

    /**
     * Chart availability is re-read before refreshView, which decides visibility from it.
     */
    private void refreshVirtualState() {
        view.resetHistoryView();

        chartAvailable = preferences.isHistoryChartAvailable();

        refreshView();
    }

    /**
     * hasData is left as it is, since it describes the real wallet only.
     */
    private void loadVirtualWallet(final ResultCallback mainCallback) {
        view.showLoading();
        view.hideErrorMessage();
        view.hideEmptyWalletView();
        view.clearWalletSummary();

        OptionListener apiClient;

        // loading is set as in the real loaders, so refreshAll holds off its reload until this
        // load finishes too.
        loading = true;

        walletItems.clear();

        apiClient = new OptionListener() {
            @Override
            public void onOption(Option balance, ApiErrorInfo error) {
                if ((view != null) && (!started)) {
                    ArrayList<AccountBalance> items;

                    walletItems.clear();

                    virtualWallet = balance;

                    if (balance != null) {
                        items = balance.getBalances();
                    } else {
                        items = null;
                    }

                    if ((error == null) && (items != null)) {
                        if (items.isEmpty()) {
                            String value = walletService.getBaseCurrency();
                            String currencyRate = preferences.getCurrencySymbol(value);

                            // The empty virtual wallet is drawn with zero totals, no reset diff, a
                            // zero reset date and true for the advanced flag.
                            view.showVirtualWallet(new ArrayList<AccountBalance>(), 0.0, 0.0, currencyRate, 0.0, 0, true);

                            showNoVirtualCurrenciesMessage();

                            view.hideLoading();

                            if (mainCallback != null) {
                                mainCallback.onResult(null);
                            }
                        } else {
                            view.hideEmptyWalletView();

                            walletItems.addAll(items);

                            // Virtual balances are always valued as an EXCHANGE wallet.
                            processBalance(balance, "EXCHANGE", mainCallback);
                        }
                    } else {
                        // Unlike the real loaders, a failure here leaves the per-coin charts and
                        // their button untouched and draws no chart error.
                        String value = walletService.getBaseCurrency();
                        String currencyRate = preferences.getCurrencySymbol(value);

                        view.showVirtualWallet(new ArrayList<AccountBalance>(), 0.0, 0.0, currencyRate, 0.0, 0, true);

                        view.hideLoading();

                        if (error != null) {
                            if (error.getCode() != null) {
                                if ((error.getCode().equalsIgnoreCase("ERROR_CODE_0429")) || (error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                                    showErrorOnActivity(error.getMessage());
                                    view.showErrorMessage(error.getMessage());
                                } else {
                                    showError(error.getMessage());
                                }
                            } else {
                                showError("");
                            }
                        } else {
                            showError("");
                        }

                        if (mainCallback != null) {
                            mainCallback.onResult(error);
                        }
                    }
                }

                loading = false;
            }
        };

        // The data comes from fetchWallets rather than from any of the five account requests.
        walletService.fetchWallets(true, apiClient);
    }

    /**
     * The switch is hidden when virtual mode is locked or broker mode is on. virtualMode is still
     * re-read from preferences in every case.
     */
    private void updateVirtualFlags() {
        boolean hiddenMode = preferences.isBrokerMode();
        boolean unlocked = preferences.isVirtualModeAvailable();

        if (!unlocked || hiddenMode) {
            view.hideVirtualModeSwitch();
        } else {
            boolean defaultVirtualFlag = preferences.isVirtualModeEnabled();
            view.setVirtualModeSelected(defaultVirtualFlag);
        }

        virtualMode = preferences.isVirtualModeEnabled();
    }

    /**
     * Passes the account, the fiat value, the symbol and the flag straight to the coin-futures
     * view.
     */
    private void showFuturesCoinWallet(FuturesAccountDetails wallet, double usdValue, String currencyRate, boolean advanced) {
        view.showCoinFuturesWallet(wallet, usdValue, currencyRate, advanced);
    }

    private void showFuturesList(FuturesAccountDetails wallet, double usdValue, String currencyRate, boolean advanced) {
        view.showFuturesWallet(wallet, advanced);
    }

    /**
     * Passes all four values straight to the isolated-margin view.
     */
    private void showIsolatedMargin(CrossMarginAccount wallet, double usdValue, String currencyRate, boolean advanced) {
        view.showIsolatedMarginWallet(wallet, usdValue, currencyRate, advanced);
    }

    /**
     * compactView picks the margin layout. The other account types have one layout each.
     */
    private void showMarginWallet(CrossMarginAccount wallet, double usdValue, String currencyRate, boolean advanced) {
        if (compactView) {
            view.showCompactMarginWallet(wallet, usdValue, currencyRate, advanced);
        } else {
            view.showMarginWallet(wallet, usdValue, currencyRate, advanced);
        }
    }

    /**
     * Closes the per-coin charts and resets the button, so the next toggleCharts opens them.
     */
    private void resetChartState() {
        chartsVisible = false;

        view.hideCharts();
        view.hideChartsHeader();
        view.setChartsButtonState(chartsVisible);
    }

    /**
     * Reached through openProfitSettings; it navigates with MainNavigator.openAddVirtualBalance.
     */
    private void openSettings() {
        MainNavigator.openAddVirtualBalance(activity);
    }

    /**
     * The REPAY and BORROW callers pass their action in the parameter named accountMode. The field
     * of that name is not used here.
     */
    private void openBalanceAction(String accountMode) {
        MainNavigator.openBorrowRepayBalance(activity, accountMode);
    }

    /**
     * Opens the pair that openCoinTransfer picked, in the order it decided, with the wallet type
     * as the last argument.
     */
    private void openTransfer(String target, String source, String accountMode) {
        MainNavigator.openNewCharts(activity, target, source, accountMode);
    }

    /**
     * Reached through openSettingsPage; it passes the current account mode.
     */
    private void openWalletSettings() {
        MainNavigator.openTransferBalance(activity, accountMode);
    }

    private void openWalletHistory() {
        MainNavigator.openWalletHistory(activity, accountMode);
    }

    /**
     * index selects the tutorial page. This class passes 1 from openWalletHelp and 2 from
     * openTutorialPage.
     */
    private void openTutorial(int index) {
        MainNavigator.openWebTutorial(activity, index);
    }

    /**
     * Shown when the backups dialog is requested without a login.
     */
    private void showBackupError() {
        String message = context.getString(R.string.hodl_item_backup_not_logged_message);
        view.showMessage(message);
    }

    /**
     * Shown when a restore reports an error, while the backups dialog stays open.
     */
    private void showRestoreError() {
        String message = context.getString(R.string.hodl_restore_backup_error_text);
        view.showMessage(message);
    }

    /**
     * Refreshes only the virtual-mode switch and the charts button. No wallet data is loaded.
     */
    public void reload() {
        updateVirtualFlags();
        updateHistoryVisibility();
    }

    /**
     * Any order other than name_top_down switches to name_top_down, so moving from another key
     * always starts descending-first.
     */
    public void toggleNameSort() {
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            sortOrder = "name_down_top";
        } else {
            sortOrder = "name_top_down";
        }

        // The list is sorted locally and pushed again; nothing is fetched.
        sortItems();
        pushItems();
    }

    public void toggleHoldingsSort() {
        // Example: from price_down_top one tap gives holdings_top_down, largest cost first, and a
        // second tap gives holdings_down_top.
        if (sortOrder.equalsIgnoreCase("holdings_top_down")) {
            sortOrder = "holdings_down_top";
        } else {
            sortOrder = "holdings_top_down";
        }

        sortItems();
        pushItems();
    }

    /**
     * Virtual mode takes precedence over accountMode, and an unknown mode opens nothing.
     */
    public void openDetails() {
        if (virtualMode) {
            view.showVirtualInfo();
        } else {
            if (accountMode.equalsIgnoreCase("EXCHANGE")) {
                view.showExchangeInfo();
            } else if (accountMode.equalsIgnoreCase("MARGIN")) {
                view.showMarginInfo();
            } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                view.showIsolatedMarginInfo();
            } else if (accountMode.equalsIgnoreCase("FUTURES")) {
                view.showFuturesInfo();
            } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
                view.showCoinFuturesInfo();
            }
        }
    }

    /**
     * Charts are built from walletItems as they are now, in the current sort order.
     */
    public void toggleCharts() {
        chartsVisible = !chartsVisible;

        if (chartsVisible) {
            view.showCharts();
            view.showChartsHeader();

            String value = walletService.getBaseCurrency();
            String currencyRate = preferences.getCurrencySymbol(value);

            // The symbol comes from the base currency at the moment of the toggle, not from the
            // last load.
            view.setChartsData(walletItems, currencyRate);

            view.setChartsButtonState(chartsVisible);
        } else {
            view.hideCharts();
            view.hideChartsHeader();
            view.setChartsButtonState(chartsVisible);
        }
    }

    public void openHistory() {
        EventTracker.logEvent(context, "wallet_history_show");
        openWalletHistory();
    }

    public void togglePriceSort() {
        // Example: from a holdings order one tap gives price_top_down, which sorts by getMargin
        // with the largest first.
        if (sortOrder.equalsIgnoreCase("price_top_down")) {
            sortOrder = "price_down_top";
        } else {
            sortOrder = "price_top_down";
        }

        sortItems();
        pushItems();
    }

    /**
     * Wallet history opens straight away; it does not wait for the restore result.
     */
    public void restoreBackupOption(NamedSample option) {
        restoreBackup(option);

        EventTracker.logEvent(context, "wallet_history_restore");

        openWalletHistory();
    }

    /**
     * The item goes to the view unchanged, together with the base-currency symbol.
     */
    public void openCoinDetails(AccountBalance item) {
        String value = walletService.getBaseCurrency();
        String currencyRate = preferences.getCurrencySymbol(value);

        view.showCoinDetails(item, currencyRate);
    }

    /**
     * Reloads the real portfolio whatever the virtual mode, with the chart follow-up when chart
     * and history are on. disableDetailView does the same with the flag cleared.
     */
    public void enableDetailView() {
        this.detailView = true;
        reloadPortfolio();
    }

    public void disableDetailView() {
        this.detailView = false;
        reloadPortfolio();
    }

    /**
     * Does nothing while history is disabled for the current mode. onAllTimeToggle applies the
     * same check and action.
     */
    public void onAllTimeClick() {
        if (walletService.isHistoryEnabled(accountMode)) {
            toggleAllTime();
        }
    }

    /**
     * The history button does nothing for MARGIN_ISO and FUT_COIN_M. Elsewhere it needs a login,
     * then checks in turn: loaded data with a valid key-check record (the "purchase" record of the
     * account and mode, which the history job also reads), the record alone, and finally the API key,
     * whose check writes that record.
     */
    public void onHistoryClick() {
        boolean localModeMissing = false;

        if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
            localModeMissing = true;
        } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
            localModeMissing = true;
        }

        if (!localModeMissing) {
            if (preferences.isLoggedIn()) {
                // The purchase record is looked up per account mode, so each mode needs its own.
                PurchaseRecord purchase = preferences.getPurchase(accountMode);

                // hasData is true only after the last wallet load succeeded, so history cannot
                // open over a failed or unfinished load.
                if (hasData && (purchase != null) && (purchase.isAutoRenewing())) {
                    boolean historyEnabled = walletService.isHistoryEnabled(accountMode);

                    if (historyEnabled) {
                        openWalletHistory();
                    } else {
                        // The history flag is checked only after data and purchase. When it is
                        // disabled, the user is asked to enable it instead.
                        view.showEnableHistoryPrompt();
                    }
                } else {
                    // A valid purchase without loaded data only shows the generic chart error.
                    if ((purchase != null) && (purchase.isAutoRenewing())) {
                        String message = context.getString(R.string.wallet_history_generic_chart_error);
                        view.showMessage(message);
                    } else {
                        // Without a purchase, history is enabled only after the API key check
                        // reports online. That check's result is also stored as "activated" for
                        // this mode.
                        if (apiKeyService.isOnline()) {
                            ToggleListener callback = new ToggleListener() {
                                @Override
                                public void onToggle(boolean online, ApiErrorInfo error) {
                                    if (view != null) {
                                        if (online) {
                                            // The activated flag is stored before
                                            // enableWalletHistory, which redraws the history area
                                            // and loads the chart for this mode.
                                            preferences.setHistoryActivated(accountMode, true);

                                            enableWalletHistory();
                                        } else {
                                            String message = context.getString(R.string.wallet_api_key_error);
                                            view.showMessage(message);
                                        }
                                    }
                                }
                            };

                            apiKeyService.checkConnection(callback);
                        } else {
                            String message = context.getString(R.string.wallet_api_key_error);
                            view.showMessage(message);
                        }
                    }
                }
            } else {
                String message = context.getString(R.string.wallet_history_login_error);
                view.showMessage(message);
            }

            // Logged for every press outside MARGIN_ISO and FUT_COIN_M, whatever the outcome,
            // including a missing login.
            EventTracker.logEvent(context, "wallet_history_button");
        }
    }

    public void openSettingsPage() {

        openWalletSettings();
    }

    public void onAllTimeToggle() {
        if (walletService.isHistoryEnabled(accountMode)) {
            toggleAllTime();
        }
    }

    public void openTutorialPage() {
        EventTracker.logEvent(context, "wallet_history_tutorial");
        openTutorial(2);
    }

    /**
     * Clears compactView: the full margin layout returns and the charts button is shown again.
     */
    public void showCompact() {
        this.compactView = false;
        reloadPortfolio();

        // Runs right after the reload starts, so the charts button reappears at once rather than
        // after the load.
        updateHistoryVisibility();
    }

    public void openWalletHelp() {
        openTutorial(1);
    }

    /**
     * Sets compactView: margin uses the compact layout and the margin request drops the advanced
     * form.
     */
    public void showDetailed() {
        this.compactView = true;
        reloadPortfolio();
    }

    /**
     * The options need a login, loaded data and an auto-renewing purchase. Any other case shows
     * the API key message.
     */
    public void onChartClick() {
        if (preferences.isLoggedIn()) {
            PurchaseRecord purchase = preferences.getPurchase(accountMode);

            if (hasData && (purchase != null) && (purchase.isAutoRenewing())) {
                view.showHistoryOptions();
            } else {
                String message = context.getString(R.string.wallet_api_key_error);
                view.showMessage(message);
            }
        } else {
            String message = context.getString(R.string.wallet_history_login_error);
            view.showMessage(message);
        }
    }

    /**
     * Re-reads the virtual flag and mode visibility, then reloads. The whole reload is skipped
     * while another load is in flight.
     */
    public void refreshAll() {
        virtualMode = preferences.isVirtualModeEnabled();

        view.hideErrorMessage();

        // These two calls run even while a load is in flight. Only the part below waits for
        // loading to clear.
        applyModeVisibility();
        updateVirtualFlags();

        if (!loading) {
            // MARGIN_ISO is left out here, which matches its loader: that loader hides the button.
            if ((!compactView) && (!accountMode.equalsIgnoreCase("MARGIN_ISO"))) {
                view.setChartsButtonState(chartsVisible);
            }

            chartAvailable = preferences.isHistoryChartAvailable();

            refreshView();

            // With no API key, only the virtual wallet can load. The real wallet is drawn empty
            // with its actions and charts button hidden.
            if (!apiKeyService.isOnline()) {
                if (virtualMode) {
                    reloadWallet();
                } else {
                    view.hideLoading();
                    showError("");
                    String value = walletService.getBaseCurrency();
                    String currencyRate = preferences.getCurrencySymbol(value);
                    boolean advancedLandscape = this.resolveSideFlag(accountMode);
                    view.showExchangeWallet(new ArrayList<AccountBalance>(), 0.0, 0.0, currencyRate, advancedLandscape);
                    view.hideWalletActions();
                    view.hideChartsButton();
                }

                // With no API key, the history area shows the enable button in place of a chart.
                if (chartAvailable) {
                    showEmptyVirtualView();
                }

                // Broker mode, and modes without history, replace that with an explanatory error.
                boolean hiddenMode = preferences.isBrokerMode();

                if (hiddenMode) {
                    showBrokerNotAvailable();
                } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                    showTradingModeNotAvailable();
                } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
                    showTradingModeNotAvailable();
                }
            } else {
                // With an API key, virtual mode still loads only the virtual wallet, and
                // reloadPortfolio is reserved for real mode.
                if (virtualMode) {
                    reloadWallet();
                } else {
                    reloadPortfolio();
                }
            }
        }
    }

    public void onRepayClick() {
        openBalanceAction("REPAY");
    }

    /**
     * Flips the stored flag, not the field, so both end up equal. Not logged in leaves virtual
     * mode off and asks for a login.
     */
    public void toggleVirtualMode() {
        boolean virtualBalanceEnabled = preferences.isLoggedIn();

        if (virtualBalanceEnabled) {
            virtualMode = !preferences.isVirtualModeEnabled();
            preferences.setVirtualModeEnabled(virtualMode);

            // Per-coin charts are closed on every switch, so charts built from the other wallet's
            // items are not left open.
            resetChartState();

            view.updateVirtualModeSwitch();

            if (virtualMode) {
                this.reloadWallet();
                // Virtual mode always shows its options and the wallet actions, whatever the
                // account mode.
                view.showVirtualWalletOptions();
                view.showWalletActions();
                EventTracker.logEvent(context, "show_virtual_balance");
            } else {
                this.reloadPortfolio();
                view.hideVirtualWalletOptions();
                // Wallet actions stay visible in real mode only for MARGIN and MARGIN_ISO.
                if (accountMode.equalsIgnoreCase("MARGIN") || accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                    view.showWalletActions();
                } else {
                    view.hideWalletActions();
                }
            }

            view.setVirtualModeSelected(virtualMode);
        } else {
            EventTracker.logEvent(context, "show_virtual_balance_not_logged");
            view.showLoginRequired();
            view.setVirtualModeSelected(false);
        }

        // This always runs, so the history area matches the new mode even when the switch was
        // refused.
        refreshView();
    }

    public void openProfitSettings() {
        openSettings();
    }

    /**
     * Picks a trading pair for the tapped coin and opens it in the order that getPairOrder
     * accepts. A null or empty label opens nothing.
     */
    public void openCoinTransfer(AccountBalance option) {
        String target = "";
        String source = "";
        String type = "";

        // option must be non-null, since its label is read at once. The label is the coin to
        // trade.
        String currency = option.getLabel();

        if ((currency != null) && (!currency.isEmpty())) {
            // In virtual mode the virtual wallet is always traded as EXCHANGE, whatever
            // accountMode holds.
            if (virtualMode) {
                type = "EXCHANGE";
            } else {
                type = accountMode;
            }

            if (virtualMode) {
                // Virtual and EXCHANGE follow one rule: BTC quotes in USDT and every other coin in
                // BTC.
                if (currency.equalsIgnoreCase("BTC")) {
                    source = "USDT";
                } else {
                    source = "BTC";
                }
            } else {
                if (accountMode.equalsIgnoreCase("EXCHANGE")) {
                    if (currency.equalsIgnoreCase("BTC")) {
                        source = "USDT";
                    } else {
                        source = "BTC";
                    }
                } else if (accountMode.equalsIgnoreCase("MARGIN")) {
                    // Margin items without the default flag follow the spot rule. Flagged items
                    // quote against getExtra.
                    if (!option.isDefaultFlag()) {
                        if (currency.equalsIgnoreCase("BTC")) {
                            source = "USDT";
                        } else {
                            source = "BTC";
                        }
                    } else {
                        source = option.getExtra();
                    }
                } else if (accountMode.equalsIgnoreCase("MARGIN_ISO")) {
                    if (!option.isDefaultFlag()) {
                        if (currency.equalsIgnoreCase("BTC")) {
                            source = "USDT";
                        } else {
                            source = "BTC";
                        }
                    } else {
                        source = option.getExtra();
                    }
                } else if (accountMode.equalsIgnoreCase("FUTURES")) {
                    if (!option.isDefaultFlag()) {
                        // FUTURES reverses the rule: USDT quotes in BTC and every other coin in
                        // USDT.
                        if (currency.equalsIgnoreCase("USDT")) {
                            source = "BTC";
                        } else {
                            source = "USDT";
                        }
                    } else {
                        // Default-flag futures items trade under the symbol from getFuturesSymbol
                        // and quote against the item's extra value.
                        currency = apiKeyService.getRecordCount(currency, accountMode);
                        source = option.getExtra();
                    }
                } else if (accountMode.equalsIgnoreCase("FUT_COIN_M")) {
                    // Coin-margined items always quote in USD. Example: "ETH" becomes target
                    // "ETH(PERP)" with source "USD".
                    currency = currency + "(PERP)";
                    source = "USD";
                }
            }

            target = currency;

            // A result of 1 opens (target, source) and -1 opens (source, target). Example: in
            // EXCHANGE mode, ETH gets source BTC, and a 1 opens (ETH, BTC).
            int priceComparison = walletService.compareAssets(source, target, type);

            if (priceComparison == 1) {
                openTransfer(target, source, type);
            } else if (priceComparison == -1) {
                openTransfer(source, target, type);
            } else {
                // Any other result retries once with the item's extra value as the quote. If that
                // also fails, nothing opens.
                source = option.getExtra();

                // Example: for a MARGIN item LINK with extra USDT, if comparing BTC with LINK
                // gives neither 1 nor -1, the retry compares USDT with LINK.
                priceComparison = walletService.compareAssets(source, target, type);

                if (priceComparison == 1) {
                    openTransfer(target, source, type);
                } else if (priceComparison == -1) {
                    openTransfer(source, target, type);
                }
            }
        }
    }

    public void onBorrowClick() {
        openBalanceAction("BORROW");
    }

    /**
     * Only asks for confirmation; cloneVirtualWallet does the copying.
     */
    public void confirmCloneRealWallet() {
        String message = context.getString(R.string.confirm_clone_real_wallet_message);
        view.showCloneConfirmation(message);
    }

    /**
     * Copies the real exchange wallet into the virtual one. The virtual wallet is cleared before
     * the load, so a failed load leaves it empty, because walletItems is cleared on error.
     */
    public void cloneVirtualWallet() {
        boolean apiKeyLinked = apiKeyService.isOnline();

        if (!apiKeyLinked) {
            view.showApiKeyRequired();
        } else {
            walletService.resetWallet();

            // The callback runs after empty, failed and successful loads, because
            // loadExchangeWallet reports each of them, as long as started is false.
            loadExchangeWallet(new ResultCallback() {
                @Override
                public void onResult(ApiErrorInfo error) {
                    if (walletItems != null) {
                        for (AccountBalance item : walletItems) {
                            // Each item's label and price are stored for the virtual wallet.
                            walletService.storeRate(item.getLabel(), item.getPrice());
                            walletService.saveBalances(walletItems);
                        }

                        // reloadWallet then draws the virtual wallet from the stored data, without
                        // a chart follow-up.
                        reloadWallet();
                    }
                }
            });
        }

        // Logged on every call, including when the API key is missing.
        EventTracker.logEvent(context, "clone_virtual_wallet");
    }

    public void confirmResetProfits() {
        String message = context.getString(R.string.confirm_reset_profits_message);
        view.showResetProfitsConfirmation(message);
    }

    /**
     * Only the history area is refreshed on resume; balances are not reloaded.
     */
    public void onResume() {
        refreshVirtualState();
    }

    /**
     * Reloads the virtual balance and stores those items back as the virtual wallet, then shows
     * the stored result.
     */
    public void resetVirtualProfits() {
        loadVirtualWallet(new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo error) {
                if (error == null) {
                    // An error skips the save, so the stored virtual wallet keeps its previous
                    // balances. The reload runs either way.
                    walletService.saveBalances(walletItems);
                }
                reloadWallet();
            }
        });

        EventTracker.logEvent(context, "reset_virtual_wallet_profits");
    }

    /**
     * Marks the presenter finished so that pending callbacks which check `started` drop their
     * results, then unsubscribes both interactors.
     */
    public void onDestroy() {
        started = true;

        // Both helpers release their subscriptions. Any callback still pending returns early
        // because started is now true, apart from its loading reset.
        walletService.dispose();
        apiKeyService.disposeSubscriptions();
    }

    public void confirmResetWallet() {
        String message = context.getString(R.string.confirm_reset_wallet_message);
        view.showResetWalletConfirmation(message);
    }

    /**
     * Calls refreshMarket for the current mode, then redraws the history area without loading the
     * chart.
     */
    public void resetMode() {
        walletService.refreshMarket(accountMode);

        refreshView();
    }

    /**
     * Reloads right after resetWallet, with no follow-up callback, and logs the reset whatever the
     * load returns.
     */
    public void resetVirtualWallet() {
        walletService.resetWallet();

        reloadWallet();

        EventTracker.logEvent(context, "reset_virtual_wallet");
    }

    public void showEmptyState() {
        view.showEmptyState();
    }

    /**
     * The chart is reloaded right after the reset, so it starts again from the server's now-empty
     * history plus the live point.
     */
    public void resetWalletHistory() {
        walletService.clearHistory(accountMode);

        hideSetup();

        loadHistoryChart();

        EventTracker.logEvent(context, "wallet_history_reset");
    }

    /**
     * Opens the backups dialog and loads its list only for a logged-in user.
     */
    public void onRefreshClick() {
        boolean activated = preferences.isLoggedIn();

        if (activated) {
            view.showBackupsDialog();
            loadWalletList();
        } else {
            showBackupError();
        }
    }

    /**
     * While the restore panel is visible, a mode switch changes nothing but the error message and
     * the virtual flag.
     */
    public void onSwitchMode() {
        view.hideErrorMessage();

        virtualMode = preferences.isVirtualModeEnabled();

        boolean restoreVisible = view.isRestoreVisible();

        if (!restoreVisible) {
            applyModeVisibility();

            if (virtualMode) {
                reloadWallet();
            } else {
                reloadPortfolio();
            }
        }
    }

    public void showHistoryBanner() {
        view.showEnableHistoryPrompt();
    }

    /**
     * Answers per account mode from preferences, and isLinked returns the same value.
     */
    public boolean canUseWallet() {
        return preferences.isAccountLinked(accountMode);
    }

    /**
     * Unlike resetMode, this also loads the chart right away with the current totals.
     */
    public void enableWalletHistory() {
        walletService.refreshMarketCurrent(accountMode);
        refreshView();
        loadHistoryChart();

        EventTracker.logEvent(context, "wallet_history_enable");
    }

    /**
     * isHistoryAvailable, isHistoryEnabled and isHistoryActive return the same value, and
     * isHistoryUnavailable returns its negation.
     */
    public boolean isHistoryAvailable() {
        return walletService.isHistoryEnabled(accountMode);
    }

    public boolean isHistoryUnavailable() {
        return !walletService.isHistoryEnabled(accountMode);
    }

    public boolean isLinked() {
        return preferences.isAccountLinked(accountMode);
    }

    public boolean isHistoryEnabled() {
        return walletService.isHistoryEnabled(accountMode);
    }

    /**
     * Reads the broker flag from walletService, while refreshAll and updateVirtualFlags read
     * broker mode from preferences.
     */
    public boolean hasBrokerFlag() {
        return walletService.isBroker();
    }

    public boolean isHistoryActive() {
        return walletService.isHistoryEnabled(accountMode);
    }

    public boolean isCoinCompatible() {
        return preferences.isCoinCompatible(accountMode);
    }

    /**
     * Returns the same history-chart availability flag that refreshVirtualState reads.
     */
    public boolean isVirtualBalance() {
        return preferences.isHistoryChartAvailable();
    }

    /**
     * The chosen backup is passed to the view along with the confirmation message.
     */
    public void confirmRestoreBackup(NamedSample backup) {
        String message = context.getString(R.string.hodl_restore_backup_confirmation_text);
        view.showRestoreConfirmation(message, backup);
    }

    /**
     * Closes the backups dialog without restoring anything.
     */
    public void hideRestore() {
        view.closeBackups();
    }

    /**
     * Receives null on success. processBalance also passes null after a failed balance refresh;
     * only load failures pass the error.
     */
    public interface ResultCallback {
        void onResult(ApiErrorInfo error);
    }
}
