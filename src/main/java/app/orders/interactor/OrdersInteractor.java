/*
 * Connects UI listeners to the exchange layers. Each asynchronous method subscribes an RxJava
 * request from ExchangeManager, BrokerTradeManager, VirtualWalletRepository or OrderSync on
 * workScheduler and observes it on resultScheduler. It then passes the unpacked result and an
 * ApiErrorInfo to one listener. Many public entry points pass true as a retry flag to an internal
 * method, which reissues its request once when the error mentions "nonce". Requests share one
 * CompositeSubscription that disposeSubscriptions clears and nulls. Successful orders store a
 * name, a symbol and a currency that the position queries read later, and synchronous getters fill
 * empty currencies from the AppSettings default.
 */
package app.orders.interactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ui.callback2.BatchListener;
import app.ui.callback2.BooleanListener;
import app.ui.callback2.ChangeListener;
import app.ui.callback2.CloseCallback;
import app.ui.callback2.CommandListener;
import app.ui.callback2.ContextCallback;
import app.ui.callback2.DataListener;
import app.ui.callback2.DismissCallback;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.EnabledListener;
import app.ui.callback2.ErrorListListener;
import app.ui.callback2.FlagCallback;
import app.ui.callback2.FlagListener;
import app.ui.callback2.ItemTapListener;
import app.ui.callback2.LoadCallback;
import app.ui.callback2.MapListener;
import app.ui.callback2.MetricListener;
import app.ui.callback2.NamedListsListener;
import app.ui.callback2.NodeListener;
import app.ui.callback2.PlaylistListener;
import app.ui.callback2.PositionListener;
import app.ui.callback2.ProgressListener;
import app.ui.callback2.ReadyCallback;
import app.ui.callback2.RecordListListener;
import app.ui.callback2.RecordsListener;
import app.ui.callback2.RowTapListener;
import app.ui.callback2.SelectionListener;
import app.ui.callback2.StartCallback;
import app.ui.callback2.StateListener;
import app.ui.callback2.TagListener;
import app.ui.callback2.ToggleListener;
import app.ui.callback2.VisibilityListener;
import app.ui.callback2.VisibleListener;
import app.exchange.model.CurrencyBalance;
import app.exchange.model.Execution;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderCondition;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderRef;
import app.exchange.model.OrderResponse;
import app.exchange.model.PagedResult;
import app.exchange.model.Permissions;
import app.exchange.model.Summary;
import app.exchange.model.Tally;
import app.exchange.model.Totals;
import app.exchange.model.Trade;
import app.exchange.model.TransactionItem;
import app.exchange.model.TriggerInfo;
import app.binance.api.BrokerTradeManager;
import app.binance.api.DepthListener;
import app.binance.api.ExchangeManager;
import app.binance.api.OrderSync;
import app.binance.api.VirtualWalletRepository;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import billing.model.PurchaseRecord;
import app.orders.sync.AppSettings;
import app.orders.sync.PurchaseManager;
import app.ticker.cache.TickerCache;
import app.trade.orders.model.TradingPair;
import app.chart.style.AppUtils;
import app.chart.style.SectionNames;
import androidx.core.util.Pair;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OrdersInteractor extends ApiRequestBase {

    /**
     * Set from the last successful placeBuyOrderInternal result: the returned name and coin.
     * loadPositionsInternal and loadPositionsChecked read this pair when oldSubItem is true. Until
     * such an order succeeds, both keep their initial values.
     */
    private String apiKey = "";
    /**
     * Used as the secret argument of fetchOpenOrderCount and fetchOrderStatus when oldSubItem is
     * true.
     */
    private String apiSecret = "";
    /**
     * Name from the Summary of the last successful non-broker placeOrderWithMapInternal call; the
     * position queries use it as their key when oldSubItem is false, and it stays empty until such
     * an order succeeds.
     */
    private String tradeKey = "";
    /**
     * The nameA argument of that same successful placeOrderWithMapInternal call, used as the
     * secret argument of both position queries when oldSubItem is false.
     */
    private String tradeSecret = "";
    /**
     * Refreshed from the AppSettings default currency on every successful non-broker order of
     * either kind and passed as the exchange argument of both position queries, so they use the
     * currency that was current at the last order, not at the time of the query.
     */
    private String defaultCurrency = "";
    /**
     * Main-thread Handler created per instance; disposeSubscriptions drops the reference, and
     * verifyAccount posts its delay through a separate Handler rather than this one.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects the Subscription of nearly every request so disposeSubscriptions can cancel them
     * together. After disposal it is null until loadPositions, loadMarketPairsInternal,
     * loadCandlesInternal, loadMarkets or loadMarketsData creates a new one.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Context appContext;
    /**
     * Scheduler that every request is subscribed on; it is the second constructor argument.
     */
    private Scheduler workScheduler;
    /**
     * Scheduler that every Rx result is observed on; it is the first constructor argument.
     */
    private Scheduler resultScheduler;

    /**
     * Hands both schedulers to ApiRequestBase unchanged but stores them crosswise: the first
     * becomes resultScheduler for observeOn and the second workScheduler for subscribeOn, so
     * callers pass the delivery scheduler first. With a null context the ExchangeManager singleton
     * is not touched here.
     */
    public OrdersInteractor(Scheduler firstScheduler, Scheduler secondScheduler, Context context) {
        super(firstScheduler, secondScheduler);
        workScheduler = secondScheduler;
        resultScheduler = firstScheduler;
        appContext = context;
        if (appContext != null) {
            ExchangeManager.getInstance(appContext);
        }
    }

    /**
     * True when ExchangeManager reports no credentials. placeOrderInternal and cancelWithStops
     * then answer at once with a fresh ApiErrorInfo, while placeOrderWithMapInternal,
     * placeBuyOrderInternal and loadPositionsInternal return without calling their listener.
     */
    private boolean isAccountLocked() {
        return ExchangeManager.getInstance(appContext).isCredentialsMissing();
    }

    // account 0 stands for all accounts from 1 to 100
    private void fetchOrderPages(int targetAccount) {
        int start;
        int end;
        if (targetAccount == 0) {
            start = 1;
            end = 100;
        } else {
            start = targetAccount;
            end = targetAccount;
        }
        rx.Observable<PurchaseRecord> combined = null;
        for (int i = start; i <= end; i++) {
            String key = AppSettings.getInstance(appContext).getAccountKey(i);
            String secret = AppSettings.getInstance(appContext).getAccountSecret(i);
            String account = AppSettings.getInstance(appContext).getAccountAlias(i);
            // An account missing either its key or its secret contributes no streams; with target
            // 0 the loop still visits all 100 indexes.
            if (key == null || key.isEmpty() || secret == null || secret.isEmpty()) continue;
            for (String exchange : SectionNames.exchangeCategory) {
                rx.Observable<PurchaseRecord> single = ExchangeManager.getInstance(appContext).getOrderStream(i, exchange, key, secret, account).delay(500, TimeUnit.MILLISECONDS);
                if (combined == null) combined = single; else combined = combined.concatWith(single);
            }
        }
        // combined stays null when no account in range qualifies, and then nothing is subscribed.
        if (combined != null) {
            subscriptions.add(combined.subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Observer<PurchaseRecord>() {
                @Override
                public void onNext(PurchaseRecord it) {
                    AppSettings.getInstance(appContext).savePurchase(it);
                }

                // Failures are dropped without a callback; because the streams are concatenated,
                // an error in one stops every later account and category in this pass.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Uses the active account index from AppSettings; an index of 0 makes fetchOrderPages scan
     * accounts 1 to 100.
     */
    private void reloadLatestPages() {
        int accountNumber = AppSettings.getInstance(appContext).getActiveAccountIndex();
        fetchOrderPages(accountNumber);
    }

    /**
     * Synchronous lookup; the string comes straight from ExchangeManager.getExchangeLabel with all
     * four arguments passed in order.
     */
    public String getRateValue(String currencyItem, String padding, String filled, boolean privateKey) {
        return ExchangeManager.getInstance(appContext).getExchangeLabel(currencyItem, padding, filled, privateKey);
    }

    /**
     * Starts fetchOrdersByKey with its single nonce retry still available.
     */
    public void loadQuotes(String keepInfo, ErrorListListener listen) {
        boolean tryAgain = true;
        fetchOrdersByKey(keepInfo, tryAgain, listen);
    }

    /**
     * clear unsubscribes every request in the container, so no pending Rx request reaches its
     * listener afterwards; nulling it then makes the null-checking methods skip or recreate it,
     * and a second call does nothing.
     */
    public void disposeSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
        if (mainHandler != null) {
            mainHandler = null;
        }
    }

    /**
     * Does nothing, and never calls the listener, once subscriptions has been nulled. The list and
     * the error are forwarded together, so the listener may receive a list alongside an error.
     */
    public void fetchOrdersByKey(String keepInfo, boolean tryAgain, ErrorListListener listen) {
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderPage(keepInfo).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<TransactionItem>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<TransactionItem>, ApiErrorInfo> result) {
                    ArrayList<TransactionItem> list = null;
                    ApiErrorInfo error = null;
                    // A null emission becomes a null list with a fresh ApiErrorInfo.
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    // a nonce error is retried once
                    if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        // The retry passes false, so a second nonce error is reported to the
                        // listener instead of looping; the first result is never reported.
                        fetchOrdersByKey(keepInfo, false, listen);
                        return;
                    }
                    if (listen != null) {
                        listen.onErrorList(list, error);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The Throwable is dropped; the listener sees only a null list and a fresh
                    // ApiErrorInfo.
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onErrorList(null, error);
                    }
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Writes one local PurchaseRecord per exchange category for the active account with the flag
     * false; no network request is made.
     */
    public void syncAllExchanges() {
        for (String exchange : SectionNames.exchangeCategory) {
            postExchangeEvent(AppSettings.getInstance(appContext).getActiveAccountIndex(), exchange, false);
        }
    }

    /**
     * Fetches trades with no nonce retry, recreating the container first if it was disposed, so
     * this method always subscribes; the Pair contents are forwarded as they are.
     */
    public void loadPositions(String settingMode, String saveBase, String tabTitle, RecordListListener listen) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // Always true after the check above.
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchTrades(settingMode, saveBase, tabTitle).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<Trade>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<Trade>, ApiErrorInfo> result) {
                    ArrayList<Trade> list = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    if (listen != null) {
                        listen.onRecordList(list, error);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onRecordList(null, error);
                    }
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Returns ExchangeManager.isSimulated directly.
     */
    public boolean isConnected() {
        return ExchangeManager.getInstance(appContext).isSimulated();
    }

    /**
     * Starts loadAccountOrders with its nonce retry still available.
     */
    public void loadTrades(String choice, String selectedPeriod, RecordsListener listen) {
        boolean before = true;
        loadAccountOrders(choice, selectedPeriod, before, listen);
    }

    /**
     * Delegates to getSymbolsForExchange without defaulting the exchange.
     */
    public ArrayList<String> getSymbolNames(String exchange) {
        return ExchangeManager.getInstance(appContext).getSymbolsForExchange(exchange);
    }

    /**
     * Loads tickers for an exchange and period and annotates them before reporting. On success
     * each ticker gets its label and note from the matching market, a display group derived from
     * the note, and a rank. The nonce retry passes false, so it happens at most once.
     */
    public void loadAccountOrders(String exchange, String selectedPeriod, boolean tryAgain, RecordsListener listen) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchTickers(exchange, selectedPeriod).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<MarketTicker>, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<ArrayList<MarketTicker>, ApiErrorInfo> result) {
                ArrayList<MarketTicker> list = null;
                ApiErrorInfo error = null;
                if (result == null) {
                    error = new ApiErrorInfo();
                } else if (result.second != null) {
                    error = result.second;
                } else if (result.first != null) {
                    list = result.first;

                    // Market metadata comes from ExchangeManager's cached books for the same
                    // exchange; if that is null, no ticker is labelled, grouped or ranked.
                    ArrayList<MarketInfo> items = ExchangeManager.getInstance(appContext).getSymbolBooks(exchange);
                    if (list != null && items != null) {
                        for (MarketTicker item : list) {
                            for (MarketInfo picker : items) {
                                // Market names match case-insensitively and the first match wins;
                                // a ticker with no match keeps whatever label and note it already
                                // had.
                                if (item.getMarketName().equalsIgnoreCase(picker.getMarketName())) {
                                    item.setLabel(picker.getMarketCurrencyLong());
                                    item.setNote(picker.getMarketCurrency());
                                    break;
                                }
                            }
                        }

                        // Second pass, run after every ticker has had its note filled.
                        for (MarketTicker item : list) {
                            String name = item.getNote();
                            if(name != null) {
                                // Suffix stripping applies only when SectionNames.emptySections
                                // has entries.
                                if(SectionNames.emptySections.length > 0) {
                                    name = AppUtils.removeNameSuffixes(name);
                                }
                                // The check looks only at the end, but replace removes every
                                // occurrence of the exchange string. With emptySections empty,
                                // exchange "USDT" and note "XBTUSDT", the name becomes "XBT" here
                                // and "BTC" on the next step.
                                if(name.endsWith(exchange)) {
                                    name = name.replace(exchange, "");
                                }
                                name = name.replace("XBT","BTC");
                                item.setGroup(name);
                            }
                            // The rank uses the original note, not the derived group, and is
                            // computed for every ticker, including those with a null note.
                            item.setRank(ExchangeManager.getInstance(appContext).computeRank(exchange, item.getNote(), item.getLast(), selectedPeriod));
                        }
                    }
                }
                // error is non-null only after a null emission or a Pair error, so a loaded list
                // is never retried.
                if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    loadAccountOrders(exchange, selectedPeriod, false, listen);
                    return;
                }
                if (listen != null) {
                    listen.onRecords(list, error);
                }
            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (listen != null) {
                    listen.onRecords(null, error);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Same as convertAmountInCurrency, with the AppSettings default currency as the fourth
     * argument.
     */
    public double convertAmount(double originalAmount, String currencyItem, String padding) {
        String exchange = AppSettings.getInstance(appContext).getDefaultCurrency();
        return convertAmountInCurrency(originalAmount, currencyItem, padding, exchange);
    }

    /**
     * Starts loadBalanceInternal with its nonce retry still available.
     */
    public void loadBalance(String currencyItem, String padding, String filled, NodeListener listen) {
        boolean bool = true;
        loadBalanceInternal(currencyItem, padding, filled, bool, listen);
    }

    /**
     * Returns ExchangeManager.getOrderBookVolume for the amount, pair and currency; unlike
     * convertAmount, it does no defaulting.
     */
    public double convertAmountInCurrency(double originalAmount, String currencyItem, String padding, String exchange) {
        return ExchangeManager.getInstance(appContext).getOrderBookVolume(originalAmount, currencyItem, padding, exchange);
    }

    /**
     * reload is the retry flag. An error in result.second wins over result.first, so the listener gets an
     * item or an error, never both.
     */
    public void loadBalanceInternal(String currencyItem, String padding, String filled, boolean reload, NodeListener listen) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchBalanceSummary(currencyItem, padding, filled).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<MarketTicker, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<MarketTicker, ApiErrorInfo> result) {
                MarketTicker item = null;
                ApiErrorInfo error = null;
                // A null emission becomes a fresh ApiErrorInfo with a null item.
                if (result == null) {
                    error = new ApiErrorInfo();
                } else if (result.second != null) {
                    error = result.second;
                } else if (result.first != null) {
                    item = result.first;
                }
                if (reload && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    // The retry passes false, so the second answer is always reported.
                    loadBalanceInternal(currencyItem, padding, filled, false, listen);
                    return;
                }
                if (listen != null) {
                    listen.onNode(item, error);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped; the listener gets a null item and a fresh
                // ApiErrorInfo.
                ApiErrorInfo error = new ApiErrorInfo();
                if (listen != null) {
                    listen.onNode(null, error);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Passes an empty currency so calculateQuantity substitutes the AppSettings default.
     */
    public int getLotSize(String focusTab, String newTab, double rate) {
        String exchange = "";
        return calculateQuantity(focusTab, newTab, rate, exchange);
    }

    /**
     * No nonce retry. The value stays 0 when result.first is null, and an error may arrive together
     * with a real value.
     */
    public void loadSpreadRate(String focusTab, String newTab, MetricListener listen) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderHistory(focusTab, newTab).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Double, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Double, ApiErrorInfo> result) {
                double item = 0;
                ApiErrorInfo error = null;
                if (result == null) {
                    error = new ApiErrorInfo();
                } else {
                    if (result.first != null) {
                        item = result.first;
                    }
                    // error is taken from the Pair even when a value was read, so both reach
                    // onMetric.
                    error = result.second;
                }
                if (listen != null) {
                    listen.onMetric(item, error);
                }
            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                // A failure reports 0, the same value as a missing result; only the error
                // distinguishes them.
                if (listen != null) {
                    listen.onMetric(0, error);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * A null or empty currency falls back to the AppSettings default before
     * ExchangeManager.computeQuantity runs; getLotSize, for example, passes "" and ends up with
     * the default.
     */
    public int calculateQuantity(String focusTab, String newTab, double rate, String exchange) {
        if (exchange == null || exchange.isEmpty()) {
            exchange = AppSettings.getInstance(appContext).getDefaultCurrency();
        }
        int quantity = ExchangeManager.getInstance(appContext).computeQuantity(focusTab, newTab, rate, exchange);
        return quantity;
    }

    /**
     * Starts loadMarketPairsInternal with its nonce retry still available.
     */
    public void loadMarketPairs(String newTab, String tabTitle, boolean oldTab, TagListener listen) {
        boolean bool = true;
        loadMarketPairsInternal(newTab, tabTitle, oldTab, bool, listen);
    }

    /**
     * Returns ExchangeManager.getDisplaySymbol for the two currencies.
     */
    public String getRecordCount(String proceedCurrency, String expectCurrency) {
        return ExchangeManager.getInstance(appContext).getDisplaySymbol(proceedCurrency, expectCurrency);
    }

    /**
     * Loads open order conditions and, when the notification settings allow, marks each condition
     * whose order id appears among the ids from OrderSync before reporting. The container is
     * recreated if it was disposed, so a request is always made.
     */
    public void loadMarketPairsInternal(String newTab, String tabTitle, boolean oldTab, boolean tryAgain, TagListener listen) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchOpenOrders(newTab, tabTitle, oldTab).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<OrderCondition>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<OrderCondition>, ApiErrorInfo> result) {
                    ArrayList<OrderCondition> list = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    // A nonce error reissues the request once with the flag false; the first
                    // result is dropped.
                    if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean bool = false;
                        loadMarketPairsInternal(newTab, tabTitle, oldTab, bool, listen);
                        return;
                    } else if(error == null){
                        final ArrayList<OrderCondition> conditions = list;

                        // All three settings must be true for marking. When usesPurchaseCheck is
                        // set, PurchaseManager.isOrderNotifActive replaces the legacy-access
                        // value, so only the purchase state decides the middle condition.
                        boolean extended = AppSettings.getInstance(appContext).isSyncEnabled();
                        boolean playMode = AppSettings.getInstance(appContext).hasLegacyAccess();
                        if (AppSettings.getInstance(appContext).usesPurchaseCheck()) {
                            playMode = PurchaseManager.getInstance(appContext).isOrderNotifActive();
                        }
                        boolean tabSwitch = AppSettings.getInstance(appContext).isSyncAllowed();
                        if(extended && playMode && tabSwitch) {

                            // flag the conditions whose market key shows up among the synced order ids
                            OrderSync.getInstance(appContext).fetchOrderIds(new OrderSync.OrderIdsListener() {
                                @Override
                                public void onOrderIds(ArrayList<String> items, ApiErrorInfo syncError) {
                                    // The OrderSync error is not forwarded: the listener gets the
                                    // conditions with a null error. A null or empty id list leaves
                                    // the flags as they came. Otherwise each condition is cleared
                                    // and then set on the first id that contains its order id as a
                                    // substring, so order id "12" matches an id "A123".
                                    if(listen != null) {
                                        if (items != null && !items.isEmpty() && conditions != null) {
                                            for (OrderCondition condition : conditions) {
                                                condition.setNotificationEnabled(false);
                                                for (String item : items) {
                                                    if (item.contains(condition.getOrderId())) {
                                                        condition.setNotificationEnabled(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        listen.onTags(conditions, null);
                                    }
                                }
                            });
                            // Returns so the listener is not also called below; in this case it
                            // hears only from the OrderSync callback.
                            return;
                        }
                        // With marking disabled, the list is reported unchanged with a null error.
                        if (listen != null) {
                            listen.onTags(list, error);
                        }
                    } else {
                        // On the error path, any list in the Pair is forwarded together with the
                        // error.
                        if (listen != null) {
                            listen.onTags(list, error);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onTags(null, error);
                    }
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Delegates to getOrderSymbols with the reload flag passed through.
     */
    public ArrayList<String> getSymbolList(String exchange, String settingKey, boolean configReload) {
        return ExchangeManager.getInstance(appContext).getOrderSymbols(exchange, settingKey, configReload);
    }

    /**
     * Starts loadOrderHistoryInternal with its nonce retry still available.
     */
    public void loadOrderHistory(String accountCategories, String defaultAccount, String exchange, boolean safeInsets, String pos, StateListener listen) {
        boolean bool = true;
        loadOrderHistoryInternal(accountCategories, defaultAccount, exchange, safeInsets, pos, bool, listen);
    }

    /**
     * Returns the same cached books that loadAccountOrders uses to label tickers.
     */
    public ArrayList<MarketInfo> getMarketList(String exchange) {
        return ExchangeManager.getInstance(appContext).getSymbolBooks(exchange);
    }

    /**
     * Loads one order's TriggerInfo and sets its partial flag. For an order that is neither done
     * nor open, it makes a second request for the fee before reporting. The whole call is skipped,
     * listener included, once subscriptions is null.
     */
    public void loadOrderHistoryInternal(String accountCategories, String defaultAccount, String exchange, boolean safeInsets, String pos, boolean tryAgain, StateListener listen) {
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderBookForSymbol(accountCategories, defaultAccount, exchange, safeInsets, pos).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<TriggerInfo, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<TriggerInfo, ApiErrorInfo> result) {
                    TriggerInfo item = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        item = result.first;
                        error = result.second;
                    }
                    if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean bool = false;
                        loadOrderHistoryInternal(accountCategories, defaultAccount, exchange, safeInsets, pos, bool, listen);
                        return;
                    }
                    if (item != null) {
                        // Partial means strictly between nothing and the full quantity: a fill of
                        // 0.4 out of 1.0 is partial, while 0 and 1.0 out of 1.0 are not.
                        if (item.getFilledQuantity() > 0 && item.getFilledQuantity() < item.getQuantity()) {
                            item.setPartial(true);
                        }
                        else {
                            item.setPartial(false);
                        }
                    }
                    // The fee request replaces the first request's outcome: the listener then gets
                    // the error from fetchOrderFee, not the one that came with the TriggerInfo.
                    if(item != null && !item.isDone() && !item.isOpen()) {
                        final TriggerInfo info = item;
                        subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderFee(accountCategories, defaultAccount, item.getOrderId()).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Double, ApiErrorInfo>>() {
                            @Override
                            public void onNext(Pair<Double, ApiErrorInfo> result) {
                                double fee = 0;
                                ApiErrorInfo error = null;
                                if (result == null) {
                                    error = new ApiErrorInfo();
                                } else {
                                    if (result.first != null) {
                                        fee = result.first;
                                    }
                                    error = result.second;
                                }
                                // The commission is set even when the fee request reported an
                                // error, and it defaults to 0 when no value came back.
                                info.setCommission(fee);
                                if (listen != null) {
                                    listen.onState(info, error);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed fee request reports a null item, discarding the
                                // TriggerInfo already loaded.
                                ApiErrorInfo error = new ApiErrorInfo();
                                if (listen != null) {
                                    listen.onState(null, error);
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }
                        }));
                    } else {
                        // Done, open or null items go straight to the listener with the first
                        // request's error.
                        if (listen != null) {
                            listen.onState(item, error);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onState(null, error);
                    }
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Delegates to getSymbolBooksFiltered for the exchange and the filter string.
     */
    public ArrayList<MarketInfo> getTickerList(String exchange, String enableNotif) {
        return ExchangeManager.getInstance(appContext).getSymbolBooksFiltered(exchange, enableNotif);
    }

    /**
     * Starts loadCandlesInternal with its nonce retry still available.
     */
    public void loadCandles(String exchange, String currency, boolean base, PlaylistListener listen) {
        boolean bool = true;
        loadCandlesInternal(exchange, currency, base, bool, listen);
    }

    /**
     * Delegates to getQuoteAssets.
     */
    public ArrayList<String> getNameList(String exchange, String settingName) {
        return ExchangeManager.getInstance(appContext).getQuoteAssets(exchange, settingName);
    }

    /**
     * Loads trade history as OrderResponse records. It recreates the container if it was disposed
     * and reports list and error together after at most one nonce retry.
     */
    public void loadCandlesInternal(String exchange, String currency, boolean base, boolean tryAgain, PlaylistListener listen) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscriptions != null) {
            this.subscriptions.add(ExchangeManager.getInstance(appContext).fetchTradeHistory(exchange, currency, base).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<OrderResponse>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<OrderResponse>, ApiErrorInfo> result) {
                    ArrayList<OrderResponse> list = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean bool = false;
                        loadCandlesInternal(exchange, currency, base, bool, listen);
                        return;
                    }
                    if (listen != null) {
                        listen.onPlaylist(list, error);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onPlaylist(null, error);
                    }
                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Resolves the default currency here and passes it on explicitly.
     */
    public double getPrice(String exchange, String token) {
        String defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        return getPriceOrDefault(exchange, token, defaultCurrency);
    }

    /**
     * Sends ExchangeManager.cancelAllOrders with the three arguments and passes its ApiErrorInfo
     * to the callback. There is no lock check and no nonce retry, and a failure becomes a fresh
     * ApiErrorInfo.
     */
    public void placeLimitOrder(double startXVal, String startDate, String endDate, LoadCallback loadCallback) {
        this.subscriptions.add(ExchangeManager.getInstance(appContext).cancelAllOrders(startXVal, startDate, endDate).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                if (loadCallback != null) {
                    loadCallback.onLoad(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo result = new ApiErrorInfo();
                if (loadCallback != null) {
                    loadCallback.onLoad(result);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Parses ExchangeManager.getSymbolName as a double, replacing an empty or null currency with
     * the default. "12.5" gives 12.5. Any exception, from a null or a non-numeric string such as
     * "abc", leaves 0, so 0 also means no usable value.
     */
    public double getPriceOrDefault(String exchange, String quoteCurrency, String sym) {
        String defaultCurrency;
        if (sym == null || sym.isEmpty()) {
            defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        } else {
            defaultCurrency = sym;
        }
        double value = 0;
        try {
            value = Double.valueOf(ExchangeManager.getInstance(appContext).getSymbolName(exchange, quoteCurrency, defaultCurrency));
        } catch (Exception ex) {
            // an unparsable value leaves 0
        }

        return value;
    }

    /**
     * The flag named sell is the retry flag of placeOrderInternal, so the order starts with one
     * nonce retry available.
     */
    public void placeMarketOrder(String marketName, String pair, double currentValue, double target, double deltaV, String state, String orderId, CloseCallback close) {
        boolean sell = true;
        placeOrderInternal(marketName, pair, currentValue, target, deltaV, state, orderId, sell, close);
    }

    /**
     * Passes an empty currency so getSpotPrice substitutes the AppSettings default.
     */
    public double getCurrentPrice(String exchange, String token) {
        String defaultCurrency = "";
        return getSpotPrice(exchange, token, defaultCurrency);
    }

    /**
     * Sends an OCO order. With missing credentials, the callback gets a fresh ApiErrorInfo at once
     * and nothing is sent.
     */
    public void placeOrderInternal(String marketName, String pair, double currentValue, double target, double deltaV, String state, String orderId, boolean sell, CloseCallback close) {
        if (isAccountLocked()) {
            ApiErrorInfo error = new ApiErrorInfo();
            if(close != null) {
                close.onClose(error);
            }
            return;
        }
        subscriptions.add(ExchangeManager.getInstance(appContext).placeOcoOrder(marketName, pair, currentValue, target, deltaV, state, orderId).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                // sell acts as the retry flag here; a null result skips the retry and reaches
                // onClose as null.
                if (sell && result != null && result.getMessage() != null && result.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    placeOrderInternal(marketName, pair, currentValue, target, deltaV, state, orderId, bool, close);
                    return;
                }
                if (close != null) {
                    close.onClose(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo result = new ApiErrorInfo();
                if (close != null) {
                    close.onClose(result);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Parses ExchangeManager.getTickerPrice as getPriceOrDefault does: an empty currency means the
     * default, and a null or unparsable string gives 0.
     */
    public double getSpotPrice(String exchange, String singleSubItem, String sug) {
        String defaultCurrency;
        if (sug == null || sug.isEmpty()) {
            defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        } else {
            defaultCurrency = sug;
        }
        double value = 0;
        try {
            value = Double.valueOf(ExchangeManager.getInstance(appContext).getTickerPrice(exchange, singleSubItem, defaultCurrency));
        } catch (Exception ex) {
            // an unparsable value leaves 0
        }
        return value;
    }

    /**
     * No nonce retry, and result.second is ignored. The listener gets the filtered list: empty when
     * nothing matched or nothing loaded, null only on failure.
     */
    public void loadFilteredMarkets(String exchange, String desc, String code, BatchListener listener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchExchangeLists(exchange, true).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<MarketTicker>, ApiErrorInfo>>() {
            @Override
            public void onError(Throwable e) {
                // The constructed error is not passed on; onBatch receives only null.
                ApiErrorInfo error = new ApiErrorInfo();
                if (listener != null) {
                    listener.onBatch(null);
                }

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Pair<ArrayList<MarketTicker>, ApiErrorInfo> result) {
                // The result list starts empty, so a missing Pair or list still yields an empty
                // list.
                ArrayList<MarketTicker> filteredInfos = new ArrayList<>();
                ArrayList<MarketTicker> items = null;
                String category = desc;
                // Category aliases are mapped before matching, ignoring case: "USDT-M" becomes
                // "USDT" and "COIN-M" becomes "USD".
                if (category != null) {
                    if (category.equalsIgnoreCase("USDT-M")) {
                        category = "USDT";
                    }else if (category.equalsIgnoreCase("COIN-M")) {
                        category = "USD";
                    }
                }
                if (result != null && result.first != null) {
                    items = result.first;
                }
                if(items != null) {
                    String item;
                    // A non-empty search code overrides the category. A ticker is kept when its
                    // category, or failing that its note, contains the code, with both sides
                    // lowercased, and each ticker is added at most once. Code "eth" keeps a ticker
                    // with category "ETH" and one with note "ETH" alike.
                    if (code != null && !code.isEmpty()) {
                        String query = code.toLowerCase();
                        for (MarketTicker picker : items) {
                            item = picker.getCategory().toLowerCase();
                            if (item.contains(query)) {
                                filteredInfos.add(picker);
                            } else {
                                item = picker.getNote().toLowerCase();
                                if (item.contains(query)) {
                                    filteredInfos.add(picker);
                                }
                            }
                        }
                    } else if(category != null && category.equalsIgnoreCase("FAV\u2B50")) {
                        ArrayList<TradingPair> pairs = TickerCache.getInstance(appContext).parseItems(exchange);
                        if(pairs != null) {
                            for (TradingPair pair : pairs) {
                                for (MarketTicker picker : items) {
                                    if (picker.getCategory().equalsIgnoreCase(pair.getBaseSymbol())
                                            && picker.getNote().equalsIgnoreCase(pair.getQuoteSymbol())) {
                                        filteredInfos.add(picker);
                                    }
                                }
                            }
                        }
                    } else {
                        // Otherwise the category must equal the ticker's category, ignoring case;
                        // a null category matches nothing and gives an empty list.
                        for (MarketTicker picker : items) {
                            item = picker.getCategory();
                            if (item.equalsIgnoreCase(category)) {
                                filteredInfos.add(picker);
                            }
                        }
                    }
                    // Only the kept tickers are ranked, using the market's category and note and
                    // the exchange as the last argument.
                    for(MarketTicker picker : filteredInfos) {
                        picker.setRank(ExchangeManager.getInstance(appContext).computeRank(picker.getCategory(), picker.getNote(), picker.getLast(), exchange));
                    }
                }
                if (listener != null) {
                    listener.onBatch(filteredInfos);
                }

            }
        }));
    }

    /**
     * Passes an empty currency so getMarginRate substitutes the AppSettings default.
     */
    public double getMarginValue(String exchange, String pin) {
        String defaultCurrency = "";
        return getMarginRate(exchange, pin, defaultCurrency);
    }

    /**
     * Starts placeOrderWithMapInternal with its nonce retry available; the flag is named sell but
     * only controls the retry.
     */
    public void placeOrderWithMap(String marketName, String pair, double currentValue, double target, boolean keyValid, String state, String orderId, HashMap<String, String> attr, CommandListener commandListener) {
        boolean sell = true;
        placeOrderWithMapInternal(marketName, pair, currentValue, target, keyValid, state, orderId, attr, sell, commandListener);
    }

    /**
     * Parses ExchangeManager.getOrderonce with the same default-currency and 0-on-failure rules as
     * getPriceOrDefault.
     */
    public double getMarginRate(String exchangeA, String exchangeB, String defaultExchange) {
        String defaultCurrency;
        if (defaultExchange == null || defaultExchange.isEmpty()) {
            defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        } else {
            defaultCurrency = defaultExchange;
        }
        double value = 0;
        try {
            value = Double.valueOf(ExchangeManager.getInstance(appContext).getOrderonce(exchangeA, exchangeB, defaultCurrency));
        } catch (Exception ex) {
            // an unparsable value leaves 0
        }
        return value;
    }

    /**
     * Places a sell either through the broker batch or as a stop-loss trade, depending on the
     * broker setting. With missing credentials it returns without calling the listener.
     */
    public void placeOrderWithMapInternal(String marketName, String nameA, double currentValue, double target, boolean keyValid, String state, String orderId, HashMap<String, String> attr, boolean sell, CommandListener commandListener) {
        if (isAccountLocked()) {
            return;
        }
        if(AppSettings.getInstance(appContext).isBrokerEnabled()) {
            // setReady is called before the batch starts. It is reset only by a null, finished or
            // error Execution or by a stream error, so intermediate Executions leave it set.
            ExchangeManager.getInstance(appContext).setReady();
            subscriptions.add(BrokerTradeManager.getInstance(appContext).runSellBatch(marketName, nameA, currentValue, target, keyValid, state, orderId, attr).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Execution>() {
                @Override
                public void onNext(Execution result) {
                    if (commandListener != null) {
                        // Every Execution, not only failures, is delivered through onCommandError.
                        commandListener.onCommandError(result);
                    }
                    if (result == null) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    } else if (result.isFinished() || result.isError()) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    if (commandListener != null) {
                        commandListener.onCommandError(null);
                    }
                    ExchangeManager.getInstance(appContext).resetReady();
                }

                @Override
                public void onCompleted() {
                }
            }));
        } else {
            subscriptions.add(ExchangeManager.getInstance(appContext).placeTradeWithStopLoss(marketName, nameA, currentValue, target, keyValid, state, orderId, attr).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Summary, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<Summary, ApiErrorInfo> result) {
                    Summary summary = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else if (result.second != null) {
                        error = result.second;
                    } else if (result.first != null) {
                        // These fields are set only on a result without an error.
                        // loadPositionsInternal and loadPositionsChecked read them when oldSubItem
                        // is false.
                        tradeKey = result.first.getName();
                        tradeSecret = nameA;
                        defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
                        summary = result.first;
                    }
                    // sell acts as the retry flag; a nonce error reissues the identical order once
                    // with the flag false.
                    if (sell && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean bool = false;
                        placeOrderWithMapInternal(marketName, nameA, currentValue, target, keyValid, state, orderId, attr, bool, commandListener);
                        return;
                    }
                    if (commandListener != null) {
                        commandListener.onCommand(summary, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (commandListener != null) {
                        commandListener.onCommand(null, error);
                    }

                }

                @Override
                public void onCompleted() {

                }
            }));
        }
    }

    /**
     * Registers the listener for the market of the default currency.
     */
    public void subscribePrice(String exchange, String token, DepthListener listener) {
        String defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        subscribePriceWithMarket(exchange, token, defaultCurrency, listener);
    }

    /**
     * Passes an empty checked value to loadUserData.
     */
    public void loadAccountInfo(String exchange, String buyItem, boolean pending, ProgressListener listener) {
        String currency = "";
        loadUserData(exchange, buyItem, pending, currency, listener);
    }

    /**
     * ExchangeManager holds the registration rather than subscriptions, so disposeSubscriptions
     * does not remove it.
     */
    public void subscribePriceWithMarket(String exchange, String token, String market, DepthListener listener) {
        ExchangeManager.getInstance(appContext).addOrderListener(exchange, token, market, listener);
    }

    /**
     * Loads Totals with no nonce retry; the call is skipped, listener included, once subscriptions
     * is null.
     */
    public void loadUserData(String exchange, String buyItem, boolean pending, String checked, ProgressListener progressListener) {
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchUserData(exchange, buyItem, pending, checked).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Totals, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<Totals, ApiErrorInfo> result) {
                    Totals totals = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        totals = result.first;
                        error = result.second;
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(totals, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (progressListener != null) {
                        progressListener.onProgress(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Resolves the default currency and returns getMinQuantity, which returns
     * ExchangeManager.computeRank.
     */
    public int getLeverage(String exchange, String token, double rate) {
        String defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        return getMinQuantity(exchange, token, rate, defaultCurrency);
    }

    /**
     * Sends ExchangeManager.placeSpotOrder with the four arguments and hands its ApiErrorInfo to
     * the callback; there is no retry and no lock check.
     */
    public void setLeverage(double startXVal, String startDate, String endDate, String declaration, DismissCallback dismissCallback) {
        subscriptions.add(ExchangeManager.getInstance(appContext).placeSpotOrder(startXVal, startDate, endDate, declaration).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo result = new ApiErrorInfo();
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(result);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Returns ExchangeManager.computeRank, replacing a null or empty currency with the AppSettings
     * default.
     */
    public int getMinQuantity(String exchange, String token, double rate, String cap) {
        String defaultCurrency;
        if (cap == null || cap.isEmpty()) {
            defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        } else {
            defaultCurrency = cap;
        }
        return ExchangeManager.getInstance(appContext).computeRank(exchange, token, rate, defaultCurrency);
    }

    /**
     * Reads open conditions from the virtual wallet and applies the same OrderSync notification
     * marking as loadMarketPairsInternal, without a nonce retry. The container is recreated if it
     * was disposed.
     */
    public void loadMarkets(TagListener listen) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscriptions != null) {
            subscriptions.add(VirtualWalletRepository.getInstance(appContext).getOpenOrders().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<OrderCondition>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<OrderCondition>, ApiErrorInfo> result) {
                    ArrayList<OrderCondition> list = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    // Marking is tried only on an error-free result.
                    if(error == null){
                        final ArrayList<OrderCondition> conditions = list;

                        boolean extended = AppSettings.getInstance(appContext).isSyncEnabled();
                        boolean playMode = AppSettings.getInstance(appContext).hasLegacyAccess();
                        if (AppSettings.getInstance(appContext).usesPurchaseCheck()) {
                            playMode = PurchaseManager.getInstance(appContext).isOrderNotifActive();
                        }
                        boolean tabSwitch = AppSettings.getInstance(appContext).isSyncAllowed();
                        if(extended && playMode && tabSwitch) {

                            // flag the conditions whose market key shows up among the synced order ids
                            OrderSync.getInstance(appContext).fetchOrderIds(new OrderSync.OrderIdsListener() {
                                @Override
                                public void onOrderIds(ArrayList<String> items, ApiErrorInfo syncError) {
                                    // Same marking rules as in loadMarketPairsInternal; the
                                    // OrderSync error is dropped and the listener gets the
                                    // conditions with a null error.
                                    if(listen != null) {
                                        if (items != null && !items.isEmpty() && conditions != null) {
                                            for (OrderCondition condition : conditions) {
                                                condition.setNotificationEnabled(false);
                                                for (String item : items) {
                                                    if (item.contains(condition.getOrderId())) {
                                                        condition.setNotificationEnabled(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        listen.onTags(conditions, null);
                                    }
                                }
                            });
                            // Prevents a second report below; in this case only the OrderSync
                            // callback reports.
                            return;
                        }

                    }
                    // Reached on an error, on a null emission, or when marking is disabled; list
                    // and error go out together.
                    if (listen != null) {
                        listen.onTags(list, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listen != null) {
                        listen.onTags(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Delegates to getOrderQuantity without currency defaulting.
     */
    public int getMaxQuantity(String exchange, String token, double rate) {
        return ExchangeManager.getInstance(appContext).getOrderQuantity(exchange, token, rate);
    }

    /**
     * Reports the virtual wallet's closed orders, with list and error together and no nonce retry.
     * The container is recreated if it was disposed.
     */
    public void loadMarketsData(String exchange, String currency, PlaylistListener listener) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscriptions != null) {
            this.subscriptions.add(VirtualWalletRepository.getInstance(appContext).getClosedOrders().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<OrderResponse>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<ArrayList<OrderResponse>, ApiErrorInfo> result) {
                    ArrayList<OrderResponse> list = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        list = result.first;
                        error = result.second;
                    }
                    if (listener != null) {
                        listener.onPlaylist(list, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listener != null) {
                        listener.onPlaylist(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Parses ExchangeManager.getAskPrice with the same default-currency and 0-on-failure rules as
     * getPriceOrDefault.
     */
    public double getStepSize(String exchange, String defaultType, String cap) {
        String defaultCurrency;
        if (cap == null || cap.isEmpty()) {
            defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        } else {
            defaultCurrency = cap;
        }
        double value = 0;
        try {
            value = Double.valueOf(ExchangeManager.getInstance(appContext).getAskPrice(exchange, defaultType, defaultCurrency));
        } catch (Exception ex) {
            // an unparsable value leaves 0
        }
        return value;
    }

    public void syncAccount(String exchange, String token, String market, ProgressListener listener) {
        ExchangeManager.getInstance(appContext).setListenerCallback(exchange, token, market, new ExchangeManager.ExchangeListener() {
        });
    }

    public ArrayList<String> getSymbolsList(String exchange, String newTab, String oldTab) {
        return ExchangeManager.getInstance(appContext).listSymbols(exchange, newTab, oldTab);
    }

    public void addPriceListener(DepthListener listener) {
        ExchangeManager.getInstance(appContext).removeOrderListener(listener);
    }

    public ArrayList<String> getAssets(String newKey) {
        return ExchangeManager.getInstance(appContext).getSymbolsForQuote(newKey);
    }

    /**
     * Stops the ExchangeManager streams; Rx requests held in subscriptions are not affected.
     */
    public void clearCache() {
        ExchangeManager.getInstance(appContext).stopStreams();
    }

    /**
     * Returns ExchangeManager.isOrderValid for the exchange.
     */
    public boolean isValidSymbol(String exchange) {
        boolean valid = false;
        valid = ExchangeManager.getInstance(appContext).isOrderValid(exchange);
        return valid;
    }

    /**
     * Stores a PurchaseRecord in AppSettings synchronously, in the same store that fetchOrderPages
     * fills through savePurchase.
     */
    public void postExchangeEvent(int position, String tab, boolean tabFilter) {
        PurchaseRecord record = new PurchaseRecord(position, tab, tabFilter);
        AppSettings.getInstance(appContext).savePurchase(record);
    }

    /**
     * Returns ExchangeManager.isNotCoinM for the three arguments.
     */
    public boolean checkKeyValid(String exchange, String secret, String apiUrl) {
        return ExchangeManager.getInstance(appContext).isNotCoinM(exchange, secret, apiUrl);
    }

    /**
     * Starts refreshConnection with its nonce retry available.
     */
    public void checkConnection(ToggleListener toggleListener) {
        boolean forceRefresh = true;
        refreshConnection(forceRefresh, toggleListener);
    }

    /**
     * Calls isEnabled with a null exchange, so the result also requires an active subscription.
     */
    public boolean isSupported(String oldItem) {
        return isEnabled(null, oldItem);
    }

    /**
     * Fetches a listen key and records the outcome with setApiKeysValid before the retry check. A
     * nonce error therefore first sets the flag false, and the retry's outcome then overwrites it.
     */
    public void refreshConnection(boolean forceRefresh, ToggleListener toggleListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchListenKey().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                // key is true only for a Pair with a value and no error. A Pair with both gives
                // false plus the error, and a null emission gives false plus a fresh ApiErrorInfo.
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setApiKeysValid(key);
                if (forceRefresh && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    refreshConnection(bool, toggleListener);
                    return;
                }
                if (toggleListener != null) {
                    toggleListener.onToggle(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                // A failed request also marks the keys invalid.
                ExchangeManager.getInstance(appContext).setApiKeysValid(false);
                if (toggleListener != null) {
                    toggleListener.onToggle(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * True only when ExchangeManager reports the order as pending and AppSettings reports a
     * subscription.
     */
    public boolean isEnabled(String exchange, String old) {
        boolean enabled = ExchangeManager.getInstance(appContext).isOrderPending(exchange, old);
        return enabled && AppSettings.getInstance(appContext).isSubscribed();
    }

    /**
     * Starts refreshAuth with its nonce retry available.
     */
    public void checkAuth(VisibleListener visibleListener) {
        boolean forceRefresh = true;
        refreshAuth(forceRefresh, visibleListener);
    }

    /**
     * Checks the account summary and stores the boolean through setPaused before the retry check,
     * with the same key and error rules as refreshConnection.
     */
    public void refreshAuth(boolean forceRefresh, VisibleListener visibleListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).getAccountSummary().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setPaused(key);
                if (forceRefresh && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    refreshAuth(bool, visibleListener);
                    return;
                }
                if (visibleListener != null) {
                    visibleListener.onVisible(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                // A failure stores false through setPaused.
                ExchangeManager.getInstance(appContext).setPaused(false);
                if (visibleListener != null) {
                    visibleListener.onVisible(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Reads the demo flag from AppSettings on every call; verifyAccount uses it to choose its
     * follow-up work.
     */
    public boolean isDemoMode() {
        return AppSettings.getInstance(appContext).isDemoMode();
    }

    /**
     * Starts placeOrderAsync with its nonce retry available.
     */
    public void placeOrder(String accountCategories, String defaultAccount, String accountName, int accountNumber, ItemTapListener itemTapListener) {
        boolean needsCheck = true;
        placeOrderAsync(accountCategories, defaultAccount, accountName, accountNumber, needsCheck, itemTapListener);
    }

    /**
     * Reconnects the ExchangeManager streams only when AppSettings reports a subscription;
     * otherwise nothing happens.
     */
    public void refreshBalance() {
        boolean subscribed = AppSettings.getInstance(appContext).isSubscribed();
        if (subscribed) {
            ExchangeManager.getInstance(appContext).reconnectStreams();
        }
    }

    /**
     * Loads the account's Permissions and saves them as OrderFlags for accountNumber before
     * reporting. The flags are saved before the retry check, so a retried request saves them
     * again.
     */
    public void placeOrderAsync(String accountCategories, String defaultAccount, String accountName, int accountNumber, boolean needsCheck, ItemTapListener itemTapListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderBookForPair(accountCategories, defaultAccount, accountName, accountNumber).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Permissions, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Permissions, ApiErrorInfo> result) {
                Permissions info = null;
                ApiErrorInfo error = null;
                if (result != null) {
                    info = result.first;
                    error = result.second;
                    // All five permissions are copied; a Pair without Permissions saves nothing.
                    if (info != null) {
                        OrderFlags flags = new OrderFlags();
                        flags.setIndex(accountNumber);
                        flags.setCanDeposit(info.canDeposit());
                        flags.setCanWithdraw(info.canWithdraw());
                        flags.setCanView(info.canView());
                        flags.setCanCancel(info.canCancel());
                        flags.setCanTrade(info.canTrade());
                        AppSettings.getInstance(appContext).saveOrderFlags(flags);
                    }
                } else {
                    // A null emission saves flags for this account with only canView set, leaving
                    // the others at their OrderFlags defaults.
                    error = new ApiErrorInfo();
                    OrderFlags flags = new OrderFlags();
                    flags.setIndex(accountNumber);
                    flags.setCanView(true);
                    AppSettings.getInstance(appContext).saveOrderFlags(flags);
                }
                if (needsCheck && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    placeOrderAsync(accountCategories, defaultAccount, accountName, accountNumber, bool, itemTapListener);
                    return;
                }
                if (itemTapListener != null) {
                    itemTapListener.onItemTap(info, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failure saves the same view-only flags as a null emission.
                OrderFlags flags = new OrderFlags();
                flags.setIndex(accountNumber);
                flags.setCanView(true);
                AppSettings.getInstance(appContext).saveOrderFlags(flags);
                ApiErrorInfo error = new ApiErrorInfo();
                if (itemTapListener != null) {
                    itemTapListener.onItemTap(null, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Starts loadAccountData with its nonce retry available and the given reload flag.
     */
    public void loadOrders(String choice, boolean reload, RecordsListener listen) {
        boolean before = true;
        loadAccountData(choice, reload, before, listen);
    }

    /**
     * Starts refreshAccount with its nonce retry available.
     */
    public void checkAccount(FlagListener flagListener) {
        boolean forceRefresh = true;
        refreshAccount(forceRefresh, flagListener);
    }

    /**
     * Adds the listener to ExchangeManager; it is not tracked in subscriptions.
     */
    public void setTickerListener(ExchangeManager.OrderEventListener orderEventListener) {
        ExchangeManager.getInstance(appContext).addListener(orderEventListener);
    }

    /**
     * Loads ticker lists through fetchExchangeLists; an error in the Pair wins over the list, so
     * the listener gets one or the other.
     */
    public void loadAccountData(String choice, boolean reload, boolean tryAgain, RecordsListener listen) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchExchangeLists(choice, reload).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<ArrayList<MarketTicker>, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<ArrayList<MarketTicker>, ApiErrorInfo> result) {
                ArrayList<MarketTicker> list = null;
                ApiErrorInfo error = null;
                if (result == null) {
                    error = new ApiErrorInfo();
                } else if (result.second != null) {
                    error = result.second;
                } else if (result.first != null) {
                    list = result.first;
                }
                if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    // The retry forces reload to true, whatever the caller passed.
                    loadAccountData(choice, true, bool, listen);
                    return;
                }
                if (listen != null) {
                    listen.onRecords(list, error);
                }
            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (listen != null) {
                    listen.onRecords(null, error);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Runs the local trade-allowed check and stores its boolean through setPaused before the retry
     * check, with the same key and error rules as refreshConnection.
     */
    public void refreshAccount(boolean forceRefresh, FlagListener flagListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).checkTradeAllowedLocally().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setPaused(key);
                if (forceRefresh && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    refreshAccount(bool, flagListener);
                    return;
                }
                if (flagListener != null) {
                    flagListener.onFlagChanged(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                ExchangeManager.getInstance(appContext).setTradingEnabled(false);
                if (flagListener != null) {
                    flagListener.onFlagChanged(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Returns true when the stored trade key or trade secret is null or empty, and false only when
     * both are present.
     */
    public boolean hasCredentials() {
        String key = AppSettings.getInstance(appContext).getTradeKey();
        String secret = AppSettings.getInstance(appContext).getTradeSecret();
        return key == null || key.isEmpty() || secret == null || secret.isEmpty();
    }

    /**
     * Sends fetchMarginLevel with the three arguments and passes its ApiErrorInfo to the callback;
     * there is no retry and no lock check.
     */
    public void loadUserTrades(double newStartTime, String highPrice, String lowPrice, ContextCallback contextCallback) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchMarginLevel(newStartTime, highPrice, lowPrice).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                if (contextCallback != null) {
                    contextCallback.onContext(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (contextCallback != null) {
                    contextCallback.onContext(error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Starts verifyAccount with its nonce retry available.
     */
    public void checkKeys(String newParam, VisibilityListener visibilityListener) {
        boolean forceRefresh = true;
        verifyAccount(newParam, forceRefresh, visibilityListener);
    }

    /**
     * Returns ExchangeManager.credentialsChecked.
     */
    public boolean isOnline() {
        return ExchangeManager.getInstance(appContext).credentialsChecked();
    }

    /**
     * Passes a null attribute map and reaches placeBuyOrderInternal through placeOrderWithMapSync,
     * with its retry available.
     */
    public void placeLeverageOrder(String marketName, String pair, double currentValue, double target, boolean keyValid, String state, String orderId, ChangeListener changeListener) {
        HashMap<String, String> attr = null;
        placeOrderWithMapSync(marketName, pair, currentValue, target, keyValid, state, orderId, attr, changeListener);
    }

    /**
     * Validates credentials, stores the result with setApiKeysValid and marks the account checked
     * when it is valid. In demo mode, valid credentials then refresh order pages or post one
     * event, and invalid ones post an event per exchange. All of this runs before the retry check,
     * so a nonce error also triggers the side effects of that first result.
     */
    public void verifyAccount(String newParam, boolean forceRefresh, VisibilityListener visibilityListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).parseSecretCredentials(newParam).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setApiKeysValid(key);
                if (key) {
                    AppSettings.getInstance(appContext).setAccountChecked(true);
                    if (isDemoMode()) {
                        // With more than one category, the active account's order pages are
                        // fetched 500 ms later; with one, a single "EXCHANGE" event is posted
                        // instead.
                        if (SectionNames.exchangeCategory.length > 1) {
                            // new Handler() binds to the Looper of the thread running onNext, the
                            // one resultScheduler delivers on; Android throws here if that thread
                            // has no Looper.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reloadLatestPages();
                                }
                            }, 500);
                        } else {
                            int accountNumber = AppSettings.getInstance(appContext).getActiveAccountIndex();
                            postExchangeEvent(accountNumber, "EXCHANGE", true);
                        }
                    }
                } else if (isDemoMode()) {
                    // Invalid credentials in demo mode still post one event per exchange category
                    // through syncAllExchanges.
                    syncAllExchanges();
                }
                if (forceRefresh && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    verifyAccount(newParam, bool, visibilityListener);
                    return;
                }
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                ExchangeManager.getInstance(appContext).setApiKeysValid(false);
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Returns ExchangeManager.isLive.
     */
    public boolean isReady() {
        return ExchangeManager.getInstance(appContext).isLive();
    }

    /**
     * The flag named sell is the retry flag of placeBuyOrderInternal.
     */
    public void placeOrderWithMapSync(String marketName, String pair, double currentValue, double target, boolean keyValid, String state, String orderId, HashMap<String, String> attr, ChangeListener changeListener) {
        boolean sell = true;
        placeBuyOrderInternal(marketName, pair, currentValue, target, keyValid, state, orderId, attr, sell, changeListener);
    }

    /**
     * Starts verifyOrders with its nonce retry available.
     */
    public void checkOrders(String exchange, SelectionListener selectionListener) {
        boolean signed = true;
        verifyOrders(exchange, signed, selectionListener);
    }

    /**
     * Buy counterpart of placeOrderWithMapInternal: with the broker setting on, runBuyBatch
     * Executions go to onError; otherwise the Tally from placeOrder goes to onChange. It returns
     * without a callback when credentials are missing.
     */
    public void placeBuyOrderInternal(String marketName, String coin, double quantity, double price, boolean fillOrKill, String orderType, String clientOrderId, HashMap<String, String> params, boolean retry, ChangeListener changeListener) {
        if (isAccountLocked()) {
            return;
        }
        if(AppSettings.getInstance(appContext).isBrokerEnabled()) {

            // Same ready-flag handling as the sell batch: set here, then reset on a null, finished
            // or error Execution or on a stream error.
            ExchangeManager.getInstance(appContext).setReady();
            subscriptions.add(BrokerTradeManager.getInstance(appContext).runBuyBatch(marketName, coin, quantity, price, fillOrKill, orderType, clientOrderId, params).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Execution>() {
                @Override
                public void onNext(Execution result) {
                    if (changeListener != null) {
                        // Every Execution, including intermediate ones, is delivered through
                        // onError.
                        changeListener.onError(result);
                    }
                    if (result == null) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    } else if (result.isFinished() || result.isError()) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    if (changeListener != null) {
                        changeListener.onError(null);
                    }
                    ExchangeManager.getInstance(appContext).resetReady();
                }

                @Override
                public void onCompleted() {
                }
            }));
        } else {
            subscriptions.add(ExchangeManager.getInstance(appContext).placeOrder(marketName, coin, quantity, price, fillOrKill, orderType, clientOrderId, params).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Tally, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<Tally, ApiErrorInfo> result) {
                    Tally tally = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else if (result.second != null) {
                        error = result.second;
                    } else if (result.first != null) {
                        // Set only on an error-free result; the position queries read these,
                        // together with defaultCurrency, when oldSubItem is true.
                        apiKey = result.first.getName();
                        apiSecret = coin;
                        defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
                        tally = result.first;
                    }
                    if (retry && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean bool = false;
                        placeBuyOrderInternal(marketName, coin, quantity, price, fillOrKill, orderType, clientOrderId, params, bool, changeListener);
                        return;
                    }
                    if (changeListener != null) {
                        changeListener.onChange(tally, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (changeListener != null) {
                        changeListener.onChange(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Checks API credentials through parseApiCredentials, stores the boolean with setPaused and
     * marks orders checked when it is true, all before the retry check.
     */
    public void verifyOrders(String exchange, boolean signed, SelectionListener selectionListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).parseApiCredentials(exchange).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setPaused(key);
                if (key) {
                    AppSettings.getInstance(appContext).setOrdersChecked(true);
                }
                if (signed && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    verifyOrders(exchange, bool, selectionListener);
                    return;
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                ExchangeManager.getInstance(appContext).setPaused(false);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Broker conditions on a broker-enabled setup are cancelled by their exchange; all others by
     * their market key. That key becomes orderId, which decides the broker path in cancelWithStops.
     * A null condition is reported at once with a fresh ApiErrorInfo.
     */
    public void cancelOrder(String newSubItem, String oldSubItem, OrderCondition condition, boolean force, DataListener listener) {
        if(condition != null) {
            String key;
            if(AppSettings.getInstance(appContext).isBrokerEnabled() && condition.hasBroker()) {
                key = condition.getExchange();
            } else {
                key = condition.getOrderId();
            }
            // The empty string becomes marketType; cancelOrderInternal then adds the retry flag.
            cancelOrderInternal(newSubItem, oldSubItem, key, force, "", listener);
        } else {
            if(listener != null) {
                ApiErrorInfo error = new ApiErrorInfo();
                listener.onData(error);
            }
        }
    }

    /**
     * Starts loadOrderById with its nonce retry available.
     */
    public void loadOrderFills(String key, int selectedApi, RowTapListener listener) {
        boolean retry = true;
        loadOrderById(key, selectedApi, retry, listener);
    }

    /**
     * Fetches exchange info only when ExchangeManager has none; when it already has it, the
     * listener is not called at all.
     */
    public void loadWallet(MapListener listener) {
        if (!ExchangeManager.getInstance(appContext).hasExchangeInfo()) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchExchangeInfo().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Map<String, PagedResult>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<Map<String, PagedResult>, ApiErrorInfo> result) {
                    Map<String, PagedResult> map = null;
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        map = result.first;
                        error = result.second;
                    }
                    if (listener != null) {
                        listener.onMapLoaded(map, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listener != null) {
                        listener.onMapLoaded(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        }
    }

    /**
     * Cancels by a key the caller already holds, with an empty marketType.
     */
    public void cancelOrderByKey(String marketName, String pair, String anObject, boolean force, DataListener listener) {
        String nameB = "";
        cancelOrderInternal(marketName, pair, anObject, force, nameB, listener);
    }

    /**
     * Works like placeOrderAsync but reads Permissions through parseQrCredentials. It saves only
     * deposit, withdraw and view for selectedApi and falls back to view-only flags on a null
     * emission or a failure.
     */
    public void loadOrderById(String key, int selectedApi, boolean alertUser, RowTapListener listener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).parseQrCredentials(key, selectedApi).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Permissions, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Permissions, ApiErrorInfo> result) {
                Permissions info = null;
                ApiErrorInfo error = null;
                if (result != null) {
                    info = result.first;
                    error = result.second;
                    if (info != null) {
                        OrderFlags flags = new OrderFlags();
                        flags.setIndex(selectedApi);
                        flags.setCanDeposit(info.canDeposit());
                        flags.setCanWithdraw(info.canWithdraw());
                        flags.setCanView(info.canView());
                        AppSettings.getInstance(appContext).saveOrderFlags(flags);
                    }
                } else {
                    error = new ApiErrorInfo();
                    OrderFlags flags = new OrderFlags();
                    flags.setIndex(selectedApi);
                    flags.setCanView(true);
                    AppSettings.getInstance(appContext).saveOrderFlags(flags);
                }
                if (alertUser && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    loadOrderById(key, selectedApi, bool, listener);
                    return;
                }
                if (listener != null) {
                    listener.onRowTap(info, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                OrderFlags flags = new OrderFlags();
                flags.setIndex(selectedApi);
                flags.setCanView(true);
                AppSettings.getInstance(appContext).saveOrderFlags(flags);
                if (listener != null) {
                    listener.onRowTap(null, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Starts loadPositionsInternal with its nonce retry available.
     */
    public void refreshOrders(String choice, boolean oldSubItem, PositionListener listener) {
        boolean before = true;
        loadPositionsInternal(choice, oldSubItem, before, listener);
    }

    /**
     * Starts the cancel with its one nonce retry still available.
     */
    public void cancelOrderInternal(String marketName, String pair, String orderId, boolean force, String marketType, DataListener listener) {
        boolean retry = true;
        cancelOrderWithTradeKeys(marketName, pair, orderId, force, marketType, retry, listener);
    }

    /**
     * Starts loadPositionsVerified with its nonce retry available.
     */
    public void checkPositions(String exchange, EnabledListener enabledListener) {
        boolean signed = true;
        loadPositionsVerified(exchange, signed, enabledListener);
    }

    /**
     * oldSubItem true uses the credentials of the last placeBuyOrderInternal order. False uses those
     * of the last placeOrderWithMapInternal order. With missing credentials, or once the container
     * is disposed, the listener is never called.
     */
    public void loadPositionsInternal(String newSubItem, boolean oldSubItem, boolean retry, PositionListener listener) {
        if (isAccountLocked()) {
            return;
        }
        // Both values come from fields set by earlier order results; before any order succeeds
        // they are still empty strings.
        String secret = oldSubItem ? apiSecret : tradeSecret;
        String key = oldSubItem ? apiKey : tradeKey;
        // The currency recorded at the last successful order, not the current setting.
        String exchange = defaultCurrency;
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchOpenOrderCount(newSubItem, secret, key, oldSubItem, exchange).subscribeOn(workScheduler).observeOn(resultScheduler)
                    .subscribe(new Subscriber<Pair<OrderResponse, ApiErrorInfo>>() {

                        @Override
                        public void onError(Throwable e) {
                            ApiErrorInfo error = new ApiErrorInfo();
                            if (listener != null) {
                                // A failure reports not found, a zero amount and price, not open,
                                // an empty symbol and a fresh ApiErrorInfo.
                                listener.onPositionChanged(false, 0, 0, false, "", new ApiErrorInfo());
                            }

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Pair<OrderResponse, ApiErrorInfo> result) {
                            String symbol = "";
                            double amount = 0;
                            double price = 0;
                            boolean openFlag = false;
                            ApiErrorInfo error = null;

                            // found is true only when the Pair holds an order; the error from the
                            // Pair is passed along either way.
                            boolean found = false;
                            if (result != null) {
                                OrderResponse order = null;
                                if (result.first != null) {
                                    order = result.first;
                                    found = true;
                                    amount = order.getQuantity();
                                    price = order.getPricePerUnit();
                                    openFlag = order.isOpen();
                                    symbol = order.getSymbol();
                                }
                                error = result.second;
                            } else {
                                error = new ApiErrorInfo();
                            }
                            if (retry && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                                boolean bool = false;
                                loadPositionsInternal(newSubItem, oldSubItem, bool, listener);
                                return;
                            }
                            if (listener != null) {
                                listener.onPositionChanged(found, amount, price, openFlag, symbol, error);
                            }

                        }

                    }));
        }
    }

    /**
     * Reads the trade key and secret from AppSettings on each call; the retry inside
     * cancelWithStops reuses this same pair rather than reading it again.
     */
    public void cancelOrderWithTradeKeys(String marketName, String pair, String orderId, boolean force, String marketType, boolean retry, DataListener listener) {
        String key = AppSettings.getInstance(appContext).getTradeKey();
        String secret = AppSettings.getInstance(appContext).getTradeSecret();
        cancelWithStops(marketName, pair, orderId, force, marketType, retry, key, secret, listener);
    }

    /**
     * Checks credentials remotely, stores the boolean with setTradingEnabled and marks positions
     * checked when it is true, both before the retry check. The key and error rules match
     * refreshConnection.
     */
    public void loadPositionsVerified(String exchange, boolean tryAgain, EnabledListener enabledListener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).checkCredentialsRemote(exchange).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean key = false;
                ApiErrorInfo error = null;
                if (result != null && result.first != null && result.second == null) {
                    key = result.first;
                    error = result.second;
                } else if (result != null) {
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                ExchangeManager.getInstance(appContext).setTradingEnabled(key);
                if (key) {
                    AppSettings.getInstance(appContext).setPositionsChecked(true);
                }
                if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    loadPositionsVerified(exchange, bool, enabledListener);
                    return;
                }
                if (enabledListener != null) {
                    enabledListener.onEnabledChanged(key, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                ExchangeManager.getInstance(appContext).setTradingEnabled(false);
                if (enabledListener != null) {
                    enabledListener.onEnabledChanged(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Starts loadPositionsChecked with its nonce retry available.
     */
    public void refreshPositions(String key, boolean oldSubItem, FlagCallback listener) {
        boolean retry = true;
        loadPositionsChecked(key, oldSubItem, retry, listener);
    }

    /**
     * The broker path needs the broker setting on and a brokerage symbol in orderId. Each Execution
     * then reaches onDataError, and the ready flag is reset only on a null, finished or error
     * result or a failure. Otherwise the error comes from the OrderRef history, with one nonce
     * retry. With missing credentials the listener gets a fresh ApiErrorInfo and nothing is sent.
     */
    public void cancelWithStops(String marketName, String pair, String orderId, boolean force, String marketType, boolean retry, String key, String secret, DataListener listener) {
        if (isAccountLocked()) {
            if(listener != null) {
                ApiErrorInfo error = new ApiErrorInfo();
                listener.onData(error);
            }
            return;
        }
        // Only the broker setting and orderId choose the path; force and marketType are passed
        // through on both.
        if(AppSettings.getInstance(appContext).isBrokerEnabled() && AppUtils.isBrokerageSymbol(orderId)) {
            ExchangeManager.getInstance(appContext).setReady();
            subscriptions.add(BrokerTradeManager.getInstance(appContext).cancelAllOrders(marketName, pair, orderId, force, marketType).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Execution>() {
                @Override
                public void onNext(Execution result) {
                    if (listener != null) {
                        listener.onDataError(result);
                    }
                    if (result == null) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    } else if (result.isFinished() || result.isError()) {
                        ExchangeManager.getInstance(appContext).resetReady();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onDataError(null);
                    }
                    ExchangeManager.getInstance(appContext).resetReady();
                }

                @Override
                public void onCompleted() {

                }
            }));
        } else {
            subscriptions.add(ExchangeManager.getInstance(appContext).cancelOrderRequest(marketName, pair, orderId, force, marketType, key, secret).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<OrderRef>() {
                @Override
                public void onNext(OrderRef result) {
                    ApiErrorInfo error = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                    } else {
                        // The error comes from the OrderRef's history; a null history reaches the
                        // listener as a null error.
                        error = result.getHistory();
                    }
                    if (retry && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                        boolean sign = false;
                        // The retry reuses the key and secret captured for the first attempt.
                        cancelWithStops(marketName, pair, orderId, force, marketType, sign, key, secret, listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onData(error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (listener != null) {
                        listener.onData(error);
                    }

                }

                @Override
                public void onCompleted() {

                }
            }));
        }
    }

    /**
     * Picks the credentials in the same way as loadPositionsInternal. found stays false unless
     * result.first is true, so a missing value reads as not found.
     */
    public void loadPositionsChecked(String newSubItem, boolean oldSubItem, boolean retry, FlagCallback listener) {
        String secret = oldSubItem ? apiSecret : tradeSecret;
        String key = oldSubItem ? apiKey : tradeKey;
        // As in loadPositionsInternal, the currency is the one recorded at the last successful
        // order.
        String exchange = defaultCurrency;
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchOrderStatus(newSubItem, secret, key, oldSubItem, exchange).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Boolean, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<Boolean, ApiErrorInfo> result) {
                boolean found = false;
                ApiErrorInfo error = null;
                if (result != null) {
                    if (result.first != null) {
                        found = result.first;
                    }
                    error = result.second;
                } else {
                    error = new ApiErrorInfo();
                }
                if (retry && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    loadPositionsChecked(newSubItem, oldSubItem, bool, listener);
                    return;
                }
                if (listener != null) {
                    listener.onFlag(found, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failure reports false with a fresh ApiErrorInfo.
                ApiErrorInfo error = new ApiErrorInfo();
                if (listener != null) {
                    listener.onFlag(false, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Removes an open order from the virtual wallet; any non-null OrderRef counts as success and
     * reaches the listener as a null error.
     */
    public void loadOrdersInfo(String orderKey, DataListener listener){

        subscriptions.add(VirtualWalletRepository.getInstance(appContext).removeOpenOrder(orderKey).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<OrderRef>() {
            @Override
            public void onNext(OrderRef result) {
                ApiErrorInfo error = null;
                if(result == null){
                    error = new ApiErrorInfo();
                }
                if (listener != null) {
                    listener.onData(error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (listener != null) {
                    listener.onData(error);
                }

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Looks up the symbol book using the AppSettings default currency.
     */
    public boolean isSymbolValid(String exchange,String token){
        String defaultCurrency = AppSettings.getInstance(appContext).getDefaultCurrency();
        return ExchangeManager.getInstance(appContext).hasSymbolBook(exchange, token, defaultCurrency);
    }

    /**
     * Sends ExchangeManager.cancelMarginOrder for the order and passes its ApiErrorInfo to the
     * callback, with no retry.
     */
    public void loadOrderState(String exchange,String orderId, ReadyCallback readyCallback){
        subscriptions.add(ExchangeManager.getInstance(appContext).cancelMarginOrder(exchange, orderId).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                if (readyCallback != null) {
                    readyCallback.onReady(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (readyCallback != null) {
                    readyCallback.onReady(error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Same lookup as isSymbolValid, but the caller's currency is used as given and not defaulted.
     */
    public boolean isSymbolValidWith(String exchange,String token,String defaultCurrency){
        return ExchangeManager.getInstance(appContext).hasSymbolBook(exchange, token, defaultCurrency);
    }

    /**
     * Passes an empty extra argument to getTradeFee.
     */
    public void loadOrderInfo(String oldSubItem, String newSubItem, DoubleListener listener) {
        String exchangeRate = "";
        getTradeFee(oldSubItem, newSubItem, exchangeRate, listener);
    }

    /**
     * Forwards the Boolean from fetchAccountUpdates unchanged; a failure reports false.
     */
    public void checkLiquidity(String exchange, String symbol, BooleanListener listener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchAccountUpdates(exchange, symbol).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (listener != null) {
                    listener.onBoolean(result);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (listener != null) {
                    listener.onBoolean(false);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Starts getTradeFeeInternal with its nonce retry available.
     */
    public void getTradeFee(String oldSubItem, String newSubItem, String sug, DoubleListener listener) {
        boolean cap = true;
        getTradeFeeInternal(oldSubItem, newSubItem, sug, cap, listener);
    }

    /**
     * Returns ExchangeManager.isFuturesOrMarginSymbol.
     */
    public boolean isSupportedSymbol(String symbol) {
        return ExchangeManager.getInstance(appContext).isFuturesOrMarginSymbol(symbol);
    }

    /**
     * Loads a CurrencyBalance and reports its available amount with the error; a missing balance
     * or a failure reports 0, so only the error tells them apart.
     */
    public void getTradeFeeInternal(String exchange, String name, String extra, boolean tryAgain, DoubleListener listener) {
        subscriptions.add(ExchangeManager.getInstance(appContext).fetchMarginAccountWithKeys(exchange, name, extra).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<CurrencyBalance, ApiErrorInfo>>() {
            @Override
            public void onNext(Pair<CurrencyBalance, ApiErrorInfo> result) {
                CurrencyBalance balance = null;
                ApiErrorInfo error = null;
                if (result == null) {
                    error = new ApiErrorInfo();
                } else {
                    balance = result.first;
                    error = result.second;
                }
                if (tryAgain && error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {
                    boolean bool = false;
                    getTradeFeeInternal(exchange, name, extra, bool, listener);
                    return;
                }
                // Computed after the retry check, so a retried request reports only the second
                // balance.
                double fee = 0;
                if (balance != null) {
                    fee = balance.getAvailable();
                }
                if (listener != null) {
                    listener.onDouble(fee, error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (listener != null) {
                    listener.onDouble(0, error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Requests all prices only when no symbol books are loaded; otherwise the listener gets a null
     * map and a null error at once. Each branch leaves a Crashlytics log line.
     */
    public void checkMarkets(NamedListsListener listener){
        boolean check = ExchangeManager.getInstance(appContext).hasSymbolBooks();
        if(!check) {
            FirebaseCrashlytics.getInstance().log("OrdersInteractor checkMarkets not Loaded");
            subscriptions.add(ExchangeManager.getInstance(appContext).fetchAllPrices().subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<Pair<Map<String, ArrayList<MarketInfo>>, ApiErrorInfo>>() {
                @Override
                public void onNext(Pair<Map<String, ArrayList<MarketInfo>>, ApiErrorInfo> result) {
                    ApiErrorInfo error = null;
                    Map<String, ArrayList<MarketInfo>> map = null;
                    if (result == null) {
                        error = new ApiErrorInfo();
                        FirebaseCrashlytics.getInstance().log("OrdersInteractor checkMarkets onNext error");
                    } else {
                        map = result.first;
                        error = result.second;
                    }
                    if (listener != null) {
                        listener.onNamedLists(map, error);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ApiErrorInfo error = new ApiErrorInfo();
                    FirebaseCrashlytics.getInstance().log("OrdersInteractor checkMarkets error");
                    // The Throwable is recorded with Crashlytics before the listener gets a fresh
                    // ApiErrorInfo.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (listener != null) {
                        listener.onNamedLists(null, error);
                    }

                }

                @Override
                public void onCompleted() {
                }
            }));
        } else {
            FirebaseCrashlytics.getInstance().log("OrdersInteractor checkMarkets loaded");
            if (listener != null) {
                listener.onNamedLists(null, null);
            }
        }
    }

    /**
     * Removes a closed order from the virtual wallet. A non-null ApiErrorInfo result is reported
     * as a null error; only a null emission or a failure gives a fresh one.
     */
    public void loadSymbol(String key,StartCallback startCallback){
        subscriptions.add(VirtualWalletRepository.getInstance(appContext).removeClosedOrder(key).subscribeOn(workScheduler).observeOn(resultScheduler).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onNext(ApiErrorInfo result) {
                ApiErrorInfo error = null;
                if(result == null){
                    error = new ApiErrorInfo();
                }
                if (startCallback != null) {
                    startCallback.onStart(error);
                }

            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error = new ApiErrorInfo();
                if (startCallback != null) {
                    startCallback.onStart(error);
                }

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /** Loads the saved trading rules when none are in memory yet. */
    public void loadTradeLimits(String base, String coin) {
        if (!ExchangeManager.getInstance(appContext).hasExchangeInfo()) {
            ExchangeManager.getInstance(appContext).fetchExchangeInfoLocally();
        }
    }

    /** Smallest order value of the pair, in the base currency; 0 when the rules give none. */
    public double getMinTradeValue(String base, String coin) {
        String value = ExchangeManager.getInstance(appContext).getMinTradeQuantity(base, coin, "");
        try {
            // Keeps the text before the first space, so "10.5 USDT" gives 10.5; a null or
            // non-numeric value throws, is caught, and returns 0.
            return Double.valueOf(value.split(" ")[0]);
        } catch (Exception ex) {
            return 0;
        }
    }
}
