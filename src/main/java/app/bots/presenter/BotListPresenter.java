/*
 * Drives the trading bot list screen: it loads every bot through BotManager, narrows the list by
 * search text and filter type, pages it ten at a time and pushes the rows to BotListView. After
 * each reload it rebuilds the distinct symbol-market-exchange keys from allBots. For each key it
 * then requests ticker totals and, when the account is not unlimited, candles. Results go into the
 * prices and candles maps and are written back onto matching TradeSheet rows, which are found by
 * scanning allBots or visibleBots. Purchase and limit checks gate the create, launch and trade
 * actions before MainNavigator opens another screen.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.ui.callback2.ProgressListener;
import app.exchange.model.Candle;
import app.exchange.model.Totals;
import app.presenter.base.BasePresenter;
import app.gridbot.listener.BotListView;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.orders.interactor.OrdersInteractor;
import app.chart.indicator.IndicatorManager;
import app.chart.CandleCallback;
import app.trade.bot.BotManager;
import app.quote.model.TradeSheet;
import app.wallet.callback.OnOrderResult;
import app.wallet.callback.OnTradeListResult;
import app.model.response.ApiErrorInfo;
import app.chart.style.EventTracker;
import rx.android.schedulers.AndroidSchedulers;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.schedulers.Schedulers;

// 交易机器人列表的Presenter
public class BotListPresenter extends BasePresenter {
    protected Context context;
    /**
     * Every MainNavigator call receives this activity; only openMainMenu checks it for null first.
     */
    protected MainRDActivity activity;
    protected Fragment fragment;
    /**
     * Receives all output, both from direct calls and from network callbacks that arrive after a
     * request returns.
     */
    private BotListView view;
    /**
     * Supplies login and purchase state, the unlimited and compact flags, the default filter and
     * the docs URL; release is called on it in stopServices.
     */
    private TradingPurchaseManager settings;
    private IndicatorManager candleRepository;
    /**
     * Its loadUserData results feed loadTickers; stopServices disposes its subscriptions.
     */
    private OrdersInteractor tickerRepository;
    /**
     * Every bot from the last successful load, unfiltered and unpaged. It is cleared at the start
     * of each reload, and loadNextPage and applySearch read from it.
     */
    private ArrayList<TradeSheet> allBots;
    /**
     * Distinct "symbol-market-exchange" strings joined with hyphens. The loaders split them back
     * apart and skip any key that does not yield exactly three parts.
     */
    private ArrayList<String> botKeys;
    /**
     * Holds three entries per pair under "ask_", "bid_" and "last_" prefixes plus an
     * underscore-joined key. Nothing in this class clears it, so values survive reloads and are
     * shown before fresh totals arrive.
     */
    private HashMap<String, Double> prices;
    /**
     * Candle lists keyed by symbol_market_exchange. They are kept across reloads, so a cached pair
     * is never fetched again by loadMissingCandles.
     */
    private HashMap<String, ArrayList<Candle>> candles;
    /**
     * The rows the view currently shows, in display order; a position in this list is the row
     * index passed to updateRow.
     */
    private ArrayList<TradeSheet> visibleBots;
    /**
     * The first-page loop in reloadBots uses the literal 10 rather than this field, so the two
     * must stay equal.
     */
    private final int pageSize = 10;
    /**
     * Zero-based index of the last page appended. A reload is not shown resetting it, and the
     * reload loop uses it, so after two loadNextPage calls a reload shows the first 30 bots at
     * once.
     */
    private int pageIndex;
    /**
     * Recomputed only on a limited reload with filter ALL and no search; a search or any other
     * filter sets it to 1; otherwise it keeps its last value.
     */
    private int pageCount;
    private boolean panelOpen = false;
    /**
     * Throttle flag for reloadBots: set on entry and cleared by a one-second timer, not when
     * loading finishes.
     */
    private boolean refreshing = false;
    /**
     * Null until applySearch runs; null and empty both mean no search.
     */
    private String searchQuery;
    /**
     * Compared case-insensitively against ALL, EXCHANGE, MARGIN, MARGIN_ISO, FUTURES and VIRTUAL;
     * any other value leaves the page list empty in both reloadBots and applySearch.
     */
    private String filterType = "ALL";

    /**
     * Passes the Android main-thread scheduler and the RxJava io scheduler to the base class and
     * to each of the three helpers. All collections start empty, so every method can run before
     * the first load.
     */
    public BotListPresenter(BotListView view, Context context, MainRDActivity mainActivity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.pageIndex = 0;
        this.pageCount = 0;
        this.view = view;
        this.context = context;
        this.activity = mainActivity;
        this.fragment = fragment;
        this.tickerRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.candleRepository = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.allBots = new ArrayList();
        this.botKeys = new ArrayList();
        this.prices = new HashMap();
        this.candles = new HashMap();
        this.visibleBots = new ArrayList();
    }

    /**
     * Sends a stop request for each row in visibleBots, not allBots, each with its own callback
     * that shows an error on failure. reloadBots runs as soon as the requests are issued, without
     * waiting for any of the callbacks.
     */
    private void cancelAll() {
        Iterator it = this.visibleBots.iterator();
        while (it.hasNext()) {
            TradeSheet botSheet = (TradeSheet) it.next();
            // Null entries are skipped so one missing row does not stop the others being
            // cancelled.
            if (botSheet != null) {
                BotManager.getInstance(this.context).stopOrder(botSheet, new OnOrderResult() {
                    @Override
                    public void onResult(ApiErrorInfo apiError) {
                        if (apiError != null) {
                            BotListPresenter.this.view.showError(BotListPresenter.this.context.getString(R.string.order_could_not_cancel_error));
                        }
                    }
                });
            }
        }
        reloadBots();
    }

    /**
     * Returns null when the map is null or has no entry. Callers treat null either as a cue to
     * fetch candles or as a reason to leave a row's extras unchanged.
     */
    private ArrayList<Candle> getCandles(String symbol, String market, String exchange) {
        if (this.candles != null) {
            String key = symbol + "_" + market + "_" + exchange;
            if (this.candles.containsKey(key)) {
                return this.candles.get(key);
            }
        }
        return null;
    }

    // applyPrices 是属于BotListPresenter类的私有方法（private），它负责将此前获取的某个订单的买卖价、现价等市场数据刷新到界面可显示的订单项TradeSheet上
    private void applyPrices(TradeSheet tradeSheet) {
        // Each of the three fields is set only when its own key exists, so a row keeps its earlier
        // values for any entry not cached yet. For example, a sheet with symbol BTC, market USDT
        // and exchange EXCHANGE reads "ask_BTC_USDT_EXCHANGE" for its base price.
        if (tradeSheet != null) {
            String key = tradeSheet.getSymbol() + "_" + tradeSheet.getMarket() + "_" + tradeSheet.getExchange();
            if (this.prices != null) {
                String askKey = "ask_" + key;
                if (this.prices.containsKey(askKey)) {
                    tradeSheet.setBasePrice(this.prices.get(askKey).doubleValue());
                }
                String bidKey = "bid_" + key;
                if (this.prices.containsKey(bidKey)) {
                    tradeSheet.setRate(this.prices.get(bidKey).doubleValue());
                }
                String lastKey = "last_" + key;
                if (this.prices.containsKey(lastKey)) {
                    tradeSheet.setQuantity(this.prices.get(lastKey).doubleValue());
                }
            }
        }
    }

    private void launchBot(TradeSheet tradeSheet) {
        // Stores the sheet as BotManager's selected order, then opens the create screen with both
        // flags true.
        BotManager.getInstance(this.context).setSelectedOrder(tradeSheet);
        MainNavigator.openCreateTradingBot(this.activity, true, true);
    }

    private void launchBotWithOptions(TradeSheet tradeSheet) {
        // Same hand-off as launchBot, but opens the full create screen with its extra flag set.
        BotManager.getInstance(this.context).setSelectedOrder(tradeSheet);
        MainNavigator.openCreateTradingBotFull(this.activity, true, true, false, false, true);
    }

    // 此方法用于获取K线数据
    private void loadMissingCandles() {
        // 处理数据为空的情况
        if (this.visibleBots == null || this.visibleBots.isEmpty()) return;
        // Both lists must be filled; reloadBots guarantees this by calling rebuildBotKeys just
        // before this method.
        if (this.botKeys == null || this.botKeys.isEmpty()) return;
        // 处理数据为非空的情况
        ArrayList<String> keysSnapshot = new ArrayList<>();
        // Iterates a copy, so changes made to botKeys while the loop runs, for example by a
        // reload, do not affect this pass.
        keysSnapshot.addAll(this.botKeys);
        for (String botKey : keysSnapshot) {
            String[] parts = botKey.split("-");
            if (parts.length == 3) {
                String symbol = parts[0];
                String market = parts[1];
                String exchange = parts[2];
                // On a cache hit, rows are updated right away and no request is made for that
                // pair.
                ArrayList<Candle> cachedCandles = getCandles(symbol, market, exchange);
                if (cachedCandles != null) {
                    // The loop index equals the row's position in visibleBots, which is what
                    // updateRow expects.
                    for (int i = 0; i < this.visibleBots.size(); i++) {
                        TradeSheet orderSheet = this.visibleBots.get(i);
                        if (orderSheet.getSymbol().equalsIgnoreCase(symbol) &&
                                orderSheet.getMarket().equalsIgnoreCase(market) &&
                                orderSheet.getExchange().equalsIgnoreCase(exchange)) {
                            orderSheet.setExtras(cachedCandles);
                            applyPrices(orderSheet);
                            this.view.updateRow(orderSheet, i);
                        }
                    }
                } else {
                    // 缓存中没有时请求K线数据
                    this.candleRepository.fetchData(symbol, market, "1h", exchange, "24", new CandleCallback() {
                        @Override
                        public void onResult(ArrayList<Candle> candleList, ApiErrorInfo apiError) {
                            // rowIndex is the row's position in visibleBots when the callback runs, which
                            // may differ from when the request was made if a reload happened in
                            // between.
                            int rowIndex = 0;
                            Iterator it = BotListPresenter.this.visibleBots.iterator();
                            while (it.hasNext()) {
                                TradeSheet tradeSheet = (TradeSheet) it.next();
                                // A null candle list leaves every row unchanged, but rowIndex
                                // still advances so later matches keep their correct positions.
                                if (tradeSheet.getSymbol().equalsIgnoreCase(symbol) && tradeSheet.getMarket().equalsIgnoreCase(market) && tradeSheet.getExchange().equalsIgnoreCase(exchange) && candleList != null) {
                                    tradeSheet.setExtras(candleList);
                                    BotListPresenter.this.applyPrices(tradeSheet);
                                    BotListPresenter.this.view.updateRow(tradeSheet, rowIndex);
                                }
                                rowIndex++;
                            }
                            // Only non-empty lists are cached. An empty list is still attached to
                            // matching rows, but the next pass requests it again.
                            if (candleList != null && !candleList.isEmpty()) {
                                BotListPresenter.this.cacheCandles(symbol, market, exchange, candleList);
                            }
                        }
                    });
                }
            }
        }
    }

    // 刷新每个交易对的行情数据
    private void loadTickers() {
        // Unlike loadMissingCandles, this reads allBots, so bots on pages not yet shown also get
        // their totals and are updated by object rather than by row index.
        if (this.allBots == null || this.allBots.isEmpty() || this.botKeys == null || this.botKeys.isEmpty()) {
            return;
        }
        ArrayList<String> keysSnapshot = new ArrayList<>();
        keysSnapshot.addAll(this.botKeys);
        // Walks a copy of botKeys for the same reason as loadMissingCandles, so changes to the
        // list during the loop do not affect this pass.
        for (String botKey : keysSnapshot) {
            String[] parts = botKey.split("-");
            if (parts.length == 3) {
                final String symbol = parts[0];
                final String market = parts[1];
                final String exchange = parts[2];
                this.tickerRepository.loadUserData(symbol, market, true, exchange, new ProgressListener() {
                    @Override
                    public void onProgress(Totals totals, ApiErrorInfo apiError) {
                        // An error or null totals drop the response entirely: no row changes and
                        // nothing is cached for the pair.
                        if (apiError == null && totals != null) {
                            Iterator it = BotListPresenter.this.allBots.iterator();
                            while (it.hasNext()) {
                                TradeSheet tradeSheet = (TradeSheet) it.next();
                                if (tradeSheet.getSymbol().equalsIgnoreCase(symbol) &&
                                        tradeSheet.getMarket().equalsIgnoreCase(market) &&
                                        tradeSheet.getExchange().equalsIgnoreCase(exchange)) {
                                    double buy = 0.0d;
                                    double sell = 0.0d;
                                    double sum = 0.0d;
                                    if (apiError == null) {
                                        buy = totals.getBuyTotal();
                                        sell = totals.getSellTotal();
                                        sum = totals.getNet();
                                    }
                                    // Buy total, sell total and net go into the same three fields
                                    // that applyPrices fills from the ask_, bid_ and last_ entries
                                    // written at the end of this callback, so cached and fresh
                                    // values land in the same place.
                                    tradeSheet.setBasePrice(buy);
                                    tradeSheet.setRate(sell);
                                    tradeSheet.setQuantity(sum);
                                    // Reattaches any cached candles so a ticker update does not
                                    // leave a row without its chart data.
                                    ArrayList<Candle> candleList = BotListPresenter.this.getCandles(tradeSheet.getSymbol(), tradeSheet.getMarket(), tradeSheet.getExchange());
                                    if (candleList != null) {
                                        tradeSheet.setExtras(candleList);
                                    }
                                    // Updates by object rather than index, since rows in allBots
                                    // may not be in visibleBots.
                                    BotListPresenter.this.view.updateBot(tradeSheet);
                                }
                            }
                            // Caching after the row updates lets the next reload show these
                            // numbers through applyPrices before new totals arrive.
                            BotListPresenter.this.cachePrices(symbol, market, totals.getBuyTotal(), totals.getSellTotal(), totals.getNet(), exchange);
                        }
                    }
                });
            }
        }
    }

    // 重新加载机器人列表（一秒内只执行一次）
    private void reloadBots() {
        // Calls within one second of an accepted call return at once. For example, calls at 0 ms
        // and 500 ms run once, and a call at 1100 ms runs again. Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one, such as the main thread.
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BotListPresenter.this.refreshing = false;
            }
        }, 1000);
        // Read once and captured by the callback, so a change to the setting during the request
        // does not affect this reload.
        boolean unlimited = this.settings.isUnlimited();
        this.view.showLoading();
        // Lists are emptied before the request, so until the callback runs the view has no rows
        // and the loaders have no keys; the price and candle caches are kept.
        this.allBots.clear();
        this.visibleBots.clear();
        this.botKeys.clear();
        if (this.settings.isLoggedIn()) {
            this.view.showProgress();
            this.view.clearEmptyState();
            BotManager.getInstance(this.context).loadAllOrders(new OnTradeListResult() {
                public void onResult(ArrayList<TradeSheet> orders, ApiErrorInfo apiError) {
                    // On error the view is cleared and shows the empty state, with no message set.
                    if (apiError != null) {
                        BotListPresenter.this.view.clearBots();
                        BotListPresenter.this.view.hideLoading();
                        BotListPresenter.this.view.showEmptyState();
                    } else if (orders == null || orders.isEmpty()) {
                        BotListPresenter.this.view.hideLoading();
                        String message = BotListPresenter.this.context.getString(R.string.no_bots_empty_text);
                        if (BotListPresenter.this.settings.hasTradingGroups()) {
                            message = BotListPresenter.this.context.getString(R.string.no_bots_empty_trading_groups_text);
                        }
                        BotListPresenter.this.view.showEmptyMessage(message, true);
                        BotListPresenter.this.view.showBots(new ArrayList(), false, 0, BotListPresenter.this.pageCount, BotListPresenter.this.pageSize, unlimited);
                        BotListPresenter.this.view.showEmptyState();
                    } else {
                        boolean isCompact = BotListPresenter.this.settings.isCompact();
                        // Remaining bot capacity; it is negative when the returned list is longer
                        // than the order limit.
                        int freeSlots = BotManager.getInstance(BotListPresenter.this.context).getOrderLimit() - orders.size();
                        // allBots receives every order before search or filter, so paging and
                        // later searches work from the full set.
                        BotListPresenter.this.allBots.addAll(orders);
                        ArrayList<TradeSheet> filteredOrders = new ArrayList<>();
                        // Without a search, paging applies only to a limited account with filter
                        // ALL; an unlimited account or any other filter passes all orders through.
                        if (BotListPresenter.this.searchQuery == null || BotListPresenter.this.searchQuery.isEmpty()) {
                            if (!unlimited && BotListPresenter.this.filterType.equalsIgnoreCase("ALL")) {
                                if (!BotListPresenter.this.allBots.isEmpty()) {
                                    // Integer division of size - 1 happens before the floor, and
                                    // one page is always added. For example, 25 bots give 2 + 1 = 3
                                    // pages, and 20 bots give 1 + 1 = 2.
                                    BotListPresenter.this.pageCount = (int) Math.floor((double) ((BotListPresenter.this.allBots.size() - 1) / BotListPresenter.this.pageSize));
                                    BotListPresenter.this.pageCount++;
                                    int endIndex = 0;
                                    // Takes indexes 0 through pageIndex*10+9 and skips those past
                                    // the end. With 25 bots, pageIndex 0 gives indexes 0–9;
                                    // pageIndex 2 gives all 25.
                                    for (int j = 0; ((double) j) < (((double) BotListPresenter.this.pageIndex) * 10.0d) + 10.0d; j++) {
                                        endIndex = j;
                                        if (BotListPresenter.this.allBots.size() > endIndex) {
                                            filteredOrders.add(BotListPresenter.this.allBots.get(endIndex));
                                        }
                                    }
                                }
                            } else {
                                filteredOrders.addAll(orders);
                            }
                        } else {
                            // Search matches a substring of market or symbol, lowercasing both
                            // sides; its results are not paged, hence pageCount 1.
                            String lowerQuery = BotListPresenter.this.searchQuery.toLowerCase();
                            for (TradeSheet orderSheet : orders) {
                                if (orderSheet.getMarket().toLowerCase().contains(lowerQuery) || orderSheet.getSymbol().toLowerCase().contains(lowerQuery)) {
                                    filteredOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        }
                        ArrayList<TradeSheet> pageOrders = new ArrayList<>();
                        // Second stage: narrows the first-stage list by filter type.
                        if (BotListPresenter.this.filterType.equalsIgnoreCase("ALL")) {
                            pageOrders.addAll(filteredOrders);
                        } else if (BotListPresenter.this.filterType.equalsIgnoreCase("EXCHANGE")) {
                            Iterator it = filteredOrders.iterator();
                            while (it.hasNext()) {
                                TradeSheet orderSheet = (TradeSheet) it.next();
                                // Exchange-based filters keep only rows whose exchange equals the
                                // filter name and whose auto flag is off. VIRTUAL keeps only
                                // auto-flag rows, whatever their exchange, so auto-flag rows
                                // appear only under ALL and VIRTUAL.
                                if (orderSheet.getExchange() != null && orderSheet.getExchange().equalsIgnoreCase("EXCHANGE") && !orderSheet.isAutoFlag()) {
                                    pageOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        } else if (BotListPresenter.this.filterType.equalsIgnoreCase("MARGIN")) {
                            Iterator it = filteredOrders.iterator();
                            while (it.hasNext()) {
                                TradeSheet orderSheet = (TradeSheet) it.next();
                                if (orderSheet.getExchange() != null && orderSheet.getExchange().equalsIgnoreCase("MARGIN") && !orderSheet.isAutoFlag()) {
                                    pageOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        } else if (BotListPresenter.this.filterType.equalsIgnoreCase("MARGIN_ISO")) {
                            Iterator it = filteredOrders.iterator();
                            while (it.hasNext()) {
                                TradeSheet orderSheet = (TradeSheet) it.next();
                                if (orderSheet.getExchange() != null && orderSheet.getExchange().equalsIgnoreCase("MARGIN_ISO") && !orderSheet.isAutoFlag()) {
                                    pageOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        } else if (BotListPresenter.this.filterType.equalsIgnoreCase("FUTURES")) {
                            Iterator it = filteredOrders.iterator();
                            while (it.hasNext()) {
                                TradeSheet orderSheet = (TradeSheet) it.next();
                                if (orderSheet.getExchange() != null && orderSheet.getExchange().equalsIgnoreCase("FUTURES") && !orderSheet.isAutoFlag()) {
                                    pageOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        } else if (BotListPresenter.this.filterType.equalsIgnoreCase("VIRTUAL")) {
                            Iterator it = filteredOrders.iterator();
                            while (it.hasNext()) {
                                TradeSheet orderSheet = (TradeSheet) it.next();
                                if (orderSheet.isAutoFlag()) {
                                    pageOrders.add(orderSheet);
                                }
                            }
                            BotListPresenter.this.pageCount = 1;
                        }

                        // visibleBots now matches pageOrders in order, which fixes the row indexes
                        // that loadMissingCandles uses.
                        BotListPresenter.this.visibleBots.addAll(pageOrders);

                        // Applies cached prices so rows show their last known values before the
                        // ticker requests return.
                        Iterator it = pageOrders.iterator();
                        while (it.hasNext()) {
                            TradeSheet orderSheet = (TradeSheet) it.next();
                            BotListPresenter.this.applyPrices(orderSheet);
                        }

                        BotListPresenter.this.view.showBots(pageOrders, isCompact, freeSlots, BotListPresenter.this.pageCount, BotListPresenter.this.pageSize, unlimited);
                        if (pageOrders.isEmpty()) {
                            String createLink = BotListPresenter.this.context.getString(R.string.no_bots_with_selected_filter);
                            BotListPresenter.this.view.showEmptyMessage(createLink, false);
                            BotListPresenter.this.view.showEmptyState();
                        } else {
                            BotListPresenter.this.view.showProgress();
                            BotListPresenter.this.view.showList();
                        }
                        // Keys are built from allBots, not only the shown page. This must come
                        // before loadTickers and loadMissingCandles, which both return early when
                        // botKeys is empty.
                        BotListPresenter.this.rebuildBotKeys();
                        // 两层不同方法的数据请求
                        BotListPresenter.this.loadTickers();
                        // Candles are requested only for a limited account; an unlimited one gets
                        // ticker totals only.
                        if (!unlimited) {
                            BotListPresenter.this.loadMissingCandles();
                        }
                        BotListPresenter.this.view.hideLoading();
                    }
                }
            });
            // Returning here skips the not-logged-in output below, which otherwise runs right
            // after the request is sent.
            return;
        }
        // A logged-out user sees the same empty output as a successful load that returned no bots.
        this.view.hideLoading();
        String message2 = this.context.getString(R.string.no_bots_empty_text);
        if (this.settings.hasTradingGroups()) {
            message2 = this.context.getString(R.string.no_bots_empty_trading_groups_text);
        }
        this.view.showEmptyMessage(message2, true);
        this.view.showBots(new ArrayList(), false, 0, this.pageCount, this.pageSize, unlimited);
        this.view.showEmptyState();
    }

    // 对K线数据进行缓存化处理
    private void cacheCandles(String symbol, String market, String exchange, ArrayList<Candle> list) {
        String key = symbol + "_" + market + "_" + exchange;
        if (this.candles != null) {
            this.candles.put(key, list);
        }
    }

    /**
     * Writes three entries under one underscore-joined key. Note that exchange comes last in the
     * parameters here, after the three numbers.
     */
    private void cachePrices(String symbol, String market, double basePrice, double rate, double sum, String exchange) {
        String key = symbol + "_" + market + "_" + exchange;
        if (this.prices != null) {
            this.prices.put("ask_" + key, Double.valueOf(basePrice));
            this.prices.put("bid_" + key, Double.valueOf(rate));
            this.prices.put("last_" + key, Double.valueOf(sum));
        }
    }

    // 基于botKeys机制，我们追加更新 key1-key2-key3
    private void rebuildBotKeys() {
        // Only adds keys that are not already present; a stale key would stay unless reloadBots
        // had cleared the list first.
        if (this.allBots != null && !this.allBots.isEmpty()) {
            for (TradeSheet orderSheet : this.allBots) {
                String key = orderSheet.getSymbol() + "-" + orderSheet.getMarket() + "-" + orderSheet.getExchange();
                if (!this.botKeys.contains(key)) {
                    this.botKeys.add(key);
                }
            }
        }
    }

    private void unsubscribeFeeds() {
        // Runs only when logged in and settings report that a purchase sync is needed; both
        // purchase calls get the activity and a null second argument.
        if (this.settings.isLoggedIn() && this.settings.needsPurchaseSync()) {
            this.settings.purchasePump(this.activity, null);
            this.settings.purchaseTradingBot(this.activity, null);
        }
    }

    public void onViewReady() {
        this.view.prepareView();
    }

    public void onCancelAllClick() {
        cancelAll();
    }

    public void stopServices() {
        // Releases settings and disposes tickerRepository subscriptions.
        this.settings.release();
        this.tickerRepository.disposeSubscriptions();
    }

    /**
     * Advances pageIndex, then appends allBots indexes [pageIndex*10, (pageIndex+1)*10) to
     * visibleBots, ignoring any search or filter. With 25 bots, the first call adds 10–19 and the
     * second adds 20–24. Only cached candles are attached; no prices are applied and nothing is
     * requested.
     */
    public void loadNextPage() {
        ArrayList<TradeSheet> pageOrders = new ArrayList<>();
        if (this.allBots != null) {
            this.pageIndex++;
            int end = this.pageIndex * this.pageSize;
            for (int i = end; i < (this.pageIndex + 1) * this.pageSize; i++) {
                if (this.allBots.size() > i) {
                    pageOrders.add(this.allBots.get(i));
                }
            }
            this.visibleBots.addAll(pageOrders);
            Iterator it = pageOrders.iterator();
            while (it.hasNext()) {
                TradeSheet orderSheet = (TradeSheet) it.next();
                ArrayList<Candle> candleList = getCandles(orderSheet.getSymbol(), orderSheet.getMarket(), orderSheet.getExchange());
                if (candleList != null) {
                    orderSheet.setExtras(candleList);
                }
            }
            boolean noMorePages = false;
            // With pageCount 3, the call that reaches pageIndex 2 reports that there are no more
            // pages.
            if (this.pageCount <= this.pageIndex + 1) {
                noMorePages = true;
            }
            this.view.appendBots(pageOrders, noMorePages);
        }
    }

    public void openMainMenu() {
        if (this.activity != null) {
            // Opens the activity's store section; requestTrade also ends here.
            this.activity.openStoreSection();
        }
    }

    public void openTutorial() {
        // Logs the tutorial event before opening the tutorial screen.
        EventTracker.logEvent(this.context, "trading_bot_tutorial");
        MainNavigator.openTradingBotTutorial(this.activity, true);
    }

    public void showBot(TradeSheet orderSheet) {
        this.view.showBotItem(orderSheet);
    }

    public void onTutorialClick() {
        openTutorial();
    }

    public void refreshList() {
        this.view.refreshView();
    }

    public void openMarket(TradeSheet orderSheet) {
        MainNavigator.openNewCharts(this.activity, orderSheet.getMarket(), orderSheet.getSymbol(), orderSheet.getExchange());
    }

    public void cancelBot(TradeSheet orderSheet) {
        // Sends one stop request and, as in cancelAll, starts a reload without waiting for the
        // result.
        BotManager.getInstance(this.context).stopOrder(orderSheet, new OnOrderResult() {
            @Override
            public void onResult(ApiErrorInfo apiError) {
                if (apiError != null) {
                    BotListPresenter.this.view.showError(BotListPresenter.this.context.getString(R.string.order_could_not_cancel_error));
                }
            }
        });
        reloadBots();
    }

    public void hideFilter() {
        // Keeps panelOpen in step with the panel so the next toggleFilter opens it.
        this.panelOpen = false;
        this.view.hideFilterPanel();
    }

    /**
     * If both the trading bot and order notification purchases exist, a normal launch follows.
     * Otherwise an active pump purchase is required, plus a filled count above zero, and leads to
     * the options launch. Failing both, the purchase screen is shown. Either allowed path also
     * needs a pending count above zero.
     */
    public void checkLaunch(TradeSheet orderSheet) {
        boolean unless = false;
        if (this.settings.isTradingBotPurchased() && this.settings.isOrdersNotifPurchased()) {
            unless = false;
        } else if (!this.settings.isPumpPurchased() || !this.settings.isPumpActive()) {
            this.view.showPurchase();
            return;
        } else {
            if (BotManager.getInstance(this.context).getFilledCount() <= 0) {
                this.view.showFilledLimitReached();
                return;
            }
            unless = true;
        }
        if (BotManager.getInstance(this.context).getPendingCount() <= 0) {
            this.view.showOrderLimitReached();
        } else if (unless) {
            launchBotWithOptions(orderSheet);
        } else {
            launchBot(orderSheet);
        }
    }

    /**
     * Follows the same purchase rules as checkLaunch, but the pump path also requires the bot's
     * auto flag. On success it toggles the order in BotManager and opens the store section.
     */
    public void requestTrade(TradeSheet orderSheet) {
        if (!this.settings.isTradingBotPurchased() || !this.settings.isOrdersNotifPurchased()) {
            if (!this.settings.isPumpPurchased() || !this.settings.isPumpActive() || !orderSheet.isAutoFlag()) {
                this.view.showPurchase();
                return;
            } else if (BotManager.getInstance(this.context).getFilledCount() <= 0) {
                this.view.showFilledLimitReached();
                return;
            }
        }
        if (BotManager.getInstance(this.context).getPendingCount() <= 0) {
            this.view.showOrderLimitReached();
            return;
        }
        BotManager.getInstance(this.context).toggleOrder(orderSheet);
        openMainMenu();
    }

    public void toggleFilter() {
        // Flips the stored state and shows or hides the panel to match.
        this.panelOpen = !this.panelOpen;
        if (this.panelOpen) {
            this.view.showFilterPanel();
        } else {
            this.view.hideFilterPanel();
        }
    }

    public void openFilters() {
        // Asks the activity to show an error message with a null argument.
        this.activity.showErrorMessage(null);
    }

    public void reloadNow() {
        reloadBots();
    }

    public void reloadDelayed() {
        // Waits 200 ms before reloading; the reload is still skipped if another was accepted
        // within the last second.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BotListPresenter.this.reloadBots();
            }
        }, 200);
    }

    public void onRefresh() {
        reloadBots();
    }

    public void showFilter() {
        // Shows the panel without setting panelOpen, so the next toggleFilter shows it again
        // instead of hiding it.
        this.view.showFilterPanel();
    }

    public void openDocs() {
        // Opens the docs URL supplied by settings.
        MainNavigator.openUrl(this.activity, this.settings.getDocsUrl());
    }

    public void reloadIfUnfiltered() {
        // Reloads only when there is no search and the filter is ALL.
        if (this.searchQuery != null && !this.searchQuery.isEmpty()) {
            return;
        }
        if (this.filterType.equalsIgnoreCase("ALL")) {
            reloadNow();
        }
    }

    public void applySearch(String query) {
        // The query must not be null, since isEmpty is called on it. Searching filters allBots in
        // memory and makes no network request.
        this.searchQuery = query;
        // An empty query restores all of allBots, unpaged, and returns before the filter-type
        // stage, so the current filter is not applied.
        if (query.isEmpty()) {
            this.visibleBots.clear();
            this.visibleBots.addAll(this.allBots);
            this.view.updateBots(this.allBots, false);
            this.view.showList();
            return;
        }
        ArrayList<TradeSheet> searchResults = new ArrayList<>();
        String lowerQuery = this.searchQuery.toLowerCase();
        Iterator it = this.allBots.iterator();
        while (it.hasNext()) {
            TradeSheet orderSheet = (TradeSheet) it.next();
            // Uses the same case-insensitive substring match on market or symbol as reloadBots.
            if (orderSheet.getMarket().toLowerCase().contains(lowerQuery) || orderSheet.getSymbol().toLowerCase().contains(lowerQuery)) {
                searchResults.add(orderSheet);
            }
        }
        ArrayList<TradeSheet> pageOrders = new ArrayList<>();
        if (this.filterType.equalsIgnoreCase("ALL")) {
            pageOrders.addAll(searchResults);
        } else if (this.filterType.equalsIgnoreCase("EXCHANGE")) {
            Iterator resultIt = searchResults.iterator();
            while (resultIt.hasNext()) {
                TradeSheet result = (TradeSheet) resultIt.next();
                if (result.getExchange() != null && result.getExchange().equalsIgnoreCase("EXCHANGE") && !result.isAutoFlag()) {
                    pageOrders.add(result);
                }
            }
        } else if (this.filterType.equalsIgnoreCase("MARGIN")) {
            Iterator resultIt = searchResults.iterator();
            while (resultIt.hasNext()) {
                TradeSheet result = (TradeSheet) resultIt.next();
                if (result.getExchange() != null && result.getExchange().equalsIgnoreCase("MARGIN") && !result.isAutoFlag()) {
                    pageOrders.add(result);
                }
            }
        } else if (this.filterType.equalsIgnoreCase("MARGIN_ISO")) {
            Iterator resultIt = searchResults.iterator();
            while (resultIt.hasNext()) {
                TradeSheet result = (TradeSheet) resultIt.next();
                if (result.getExchange() != null && result.getExchange().equalsIgnoreCase("MARGIN_ISO") && !result.isAutoFlag()) {
                    pageOrders.add(result);
                }
            }
        } else if (this.filterType.equalsIgnoreCase("FUTURES")) {
            Iterator resultIt = searchResults.iterator();
            while (resultIt.hasNext()) {
                TradeSheet result = (TradeSheet) resultIt.next();
                if (result.getExchange() != null && result.getExchange().equalsIgnoreCase("FUTURES") && !result.isAutoFlag()) {
                    pageOrders.add(result);
                }
            }
        } else if (this.filterType.equalsIgnoreCase("VIRTUAL")) {
            Iterator resultIt = searchResults.iterator();
            while (resultIt.hasNext()) {
                TradeSheet result = (TradeSheet) resultIt.next();
                if (result.isAutoFlag()) {
                    pageOrders.add(result);
                }
            }
        }
        // visibleBots is replaced so that later updateRow indexes refer to the search results.
        this.visibleBots.clear();
        this.visibleBots.addAll(pageOrders);
        if (pageOrders.isEmpty()) {
            this.view.showEmptyState();
        } else {
            this.view.showList();
        }
        // The second argument is true for search results and false when the full list is restored.
        this.view.updateBots(pageOrders, true);
    }

    public void openSearch() {
        // The field is already typed MainRDActivity, so this test only guards against a null
        // activity.
        if (this.activity instanceof MainRDActivity) {
            this.activity.showErrorMessage(null);
        }
    }

    /**
     * Uses the same purchase and limit rules as checkLaunch. The pump path opens bot templates,
     * while full purchases open the create screen with both flags false. Logged-out users get the
     * not-logged-in prompt instead.
     */
    public void requestCreateBot() {
        if (this.settings.isLoggedIn()) {
            boolean unless = false;
            if (this.settings.isTradingBotPurchased() && this.settings.isOrdersNotifPurchased()) {
                unless = false;
            } else if (this.settings.isPumpPurchased() && this.settings.isPumpActive()) {
                if (BotManager.getInstance(this.context).getFilledCount() <= 0) {
                    this.view.showFilledLimitReached();
                    return;
                }
                unless = true;
            } else {
                this.view.showPurchase();
                return;
            }
            if (BotManager.getInstance(this.context).getPendingCount() <= 0) {
                this.view.showOrderLimitReached();
            } else if (unless) {
                MainNavigator.openBotTemplates(this.activity);
            } else {
                MainNavigator.openCreateTradingBot(this.activity, false, false);
            }
        } else {
            this.view.showNotLoggedIn();
        }
    }

    /**
     * Runs prepareFields, then the purchase sync, then replaces the "ALL" default filter with the
     * one stored in settings; a reload before this uses ALL.
     */
    public void initialize() {
        prepareFields();
        unsubscribeFeeds();
        this.filterType = this.settings.getDefaultFilter();
    }

    private void prepareFields() {
    }

    public void onDestroy() {
    }
}
