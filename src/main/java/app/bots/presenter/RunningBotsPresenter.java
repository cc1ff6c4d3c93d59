/*
 * Drives a screen that lists the user's trading bots. It loads bot sheets through BotManager,
 * narrows them by search text, by a filter type or by pages of ten, and hands the result to a
 * RunningBotsView. After each load it collects one key per distinct symbol, market and exchange. A
 * Timer then polls prices for every key each three seconds, and 24-hour candle series are fetched
 * once per key and cached; both kinds of result update only the matching bots in visibleBots, by
 * row position. The host calls onStart to register the listener and load, and onPause to stop
 * polling; user actions become BotManager calls or MainNavigator screens after subscription
 * checks.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.ui.callback2.ProgressListener;
import app.exchange.model.Totals;
import app.gridbot.listener.RunningBotsView;
import app.presenter.base.BasePresenter;
import app.wallet.callback.OnBalanceResult;
import app.wallet.callback.OnEmptyResult;
import app.wallet.callback.OnHistoryResult;
import app.wallet.callback.OnTradeListResult;
import app.wallet.callback.OnTradeResult;
import app.trade.bot.BotManager;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;
import app.model.response.ApiErrorInfo;
import app.exchange.model.Candle;
import app.chart.indicator.IndicatorManager;
import app.chart.style.EventTracker;
import app.orders.interactor.OrdersInteractor;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.CandleCallback;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the running-bots list; it is the object passed to BotManager addListener in
 * onStart and removeListener in onPause.
 */
public class RunningBotsPresenter extends BasePresenter implements OnEmptyResult {

    private RunningBotsView view;
    private OrdersInteractor ordersInteractor;
    private TradingPurchaseManager purchaseManager;
    private IndicatorManager indicatorManager;
    protected Context context;
    protected MainRDActivity activity;
    protected Fragment fragment;

    /**
     * Every sheet from the last successful load, unfiltered and in server order; loadNextPage
     * takes its pages from here and filterBots searches it.
     */
    private ArrayList<TradeSheet> allBots;
    /**
     * Candle series keyed "symbol_market_exchange"; entries are only ever added or replaced by
     * cacheCandles.
     */
    private HashMap<String, ArrayList<Candle>> candles;
    /**
     * Last polled prices keyed by "ask_" or "bid_" followed by the same "symbol_market_exchange"
     * key that candles uses.
     */
    private HashMap<String, Double> prices;
    /**
     * Distinct "symbol-market-exchange" keys; readers split on "-" and skip a key that does not
     * give exactly three parts, so a symbol containing a dash is never polled.
     */
    private ArrayList<String> botKeys;
    /**
     * Null whenever no polling is running; startRefreshTimer and stopRefreshTimer keep at most one
     * timer alive.
     */
    private Timer refreshTimer;

    /**
     * Passed to updateBotPrices; reset from the auto-refresh setting in updateFlags, onRefresh and
     * onReturn.
     */
    private boolean animate = true;
    /**
     * Number of sheets in the last load, all filters ignored; onCreateClick and onOpenCreate
     * compare it with the order limit.
     */
    private int loadedCount;
    private int activeCount;
    /**
     * Zero-based index of the last page shown; a paginated reload shows pages 0 through pageIndex,
     * and it is never reset here.
     */
    private int pageIndex;
    private int pageCount;
    private final int pageSize = 10;
    /**
     * One of ALL, EXCHANGE, MARGIN, MARGIN_ISO, FUTURES or VIRTUAL, compared case-insensitively;
     * any other value makes reloadBots and filterBots produce an empty list.
     */
    private String filterType = "ALL";
    private String searchQuery;

    /**
     * Sheets currently on screen, in row order; polling and candle callbacks pass a bot's index in
     * this list to the view, so the order must match what the view shows.
     */
    private ArrayList<TradeSheet> visibleBots;
    private boolean filterVisible = false;
    /**
     * Set for one second after a reload starts; reloadBots returns at once while it is true.
     */
    private boolean loading = false;
    /**
     * True between onPause and onStart; a load that finishes while it is set does not start the
     * price timer.
     */
    private boolean paused = false;

    public RunningBotsPresenter(
            RunningBotsView view,
            Context context, MainRDActivity activity,
            Fragment fragment) {

        // Results are observed on the Android main thread and work runs on the io scheduler.
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        // Each helper gets the same main-thread and io schedulers plus the context.
        ordersInteractor = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(),context);
        purchaseManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(),context);
        indicatorManager = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(),context);

        loadedCount = 0;
        activeCount = 0;

        allBots = new ArrayList<>();
        botKeys = new ArrayList<>();

        prices = new HashMap<>();
        candles = new HashMap<>();
        visibleBots = new ArrayList<>();
    }

    /**
     * Both purchase calls are made only for a logged-in user with trading enabled, and neither
     * passes a callback.
     */
    private void purchaseIfNeeded() {
        if (purchaseManager.isLoggedIn() && purchaseManager.isTradingEnabled()) {
            purchaseManager.purchasePump(activity,null);
            purchaseManager.purchaseTradingBot(activity,null);
        }
    }

    /**
     * Adds one key per distinct symbol, market and exchange in allBots, keeping first-seen order.
     * It locks botKeys because refreshPrices copies the list from the Timer thread under the same
     * lock.
     */
    private void rebuildBotKeys() {
        if (this.allBots == null || this.allBots.isEmpty()) {
            return;
        }

        for (TradeSheet tradeSheet : this.allBots) {
            // Joined with "-", unlike the "_" used for the candle and price map keys.
            String key = tradeSheet.getSymbol() + "-" + tradeSheet.getMarket() + "-" + tradeSheet.getExchange();
            synchronized (this.botKeys) {
                if (!this.botKeys.contains(key)) {
                    this.botKeys.add(key);
                }
            }
        }
    }

    /**
     * Reads the auto-refresh setting into animate and then asks the view to redraw its settings.
     */
    private void updateFlags() {
        animate = purchaseManager.isAutoRefreshEnabled();
        view.updateSettings();
    }

    /**
     * For each visible bot that is paused, clears the pause, sends removeOrder with no callback,
     * and redraws the row; unpaused bots are left alone.
     */
    private void removeHedgedBots() {
        for (TradeSheet bot : this.visibleBots) {
            if(bot.isPaused()){
                bot.setPaused(false);
                BotManager.getInstance(context).removeOrder(bot,null);
                view.updateBot(bot);
            }
        }
    }

    /**
     * Sends a cancel for each non-null visible bot; each failing cancel shows its own error
     * message.
     */
    private void cancelAllBots() {
        for (TradeSheet bot : this.visibleBots) {
            if (bot != null) {
                BotManager.getInstance(context).cancelOrder(bot, new OnTradeResult() {
                    @Override
                    public void onResult(ApiErrorInfo errorInfo) {
                        if (errorInfo != null) {
                            view.showError(context.getString(R.string.order_could_not_cancel_error));
                        }
                    }
                });
            }
        }

        // Runs as soon as the cancels are sent, without waiting for their results; it is also
        // subject to the one-second reload guard.
        reload();
    }

    /**
     * Returns the cached series for the bot's key, or null when the map is null or has no entry
     * for the key.
     */
    private ArrayList<Candle> getCandles(String symbol, String market, String exchange) {
        if (candles == null) {
            return null;
        }

        String key = symbol + "_" + market + "_" + exchange;

        if (candles.containsKey(key)) {
            return candles.get(key);
        }

        return null;
    }

    /**
     * Copies a cached ask into the base price and a cached bid into the rate; a missing key leaves
     * that field as it was.
     */
    private void applyPrices(TradeSheet tradeSheet) {
        if (tradeSheet == null) {
            return;
        }

        String chartKey = tradeSheet.getSymbol() + "_" + tradeSheet.getMarket() + "_" + tradeSheet.getExchange();

        if (prices == null) {
            return;
        }

        String askKey = "ask_" + chartKey;
        if (prices.containsKey(askKey)) {
            tradeSheet.setBasePrice(prices.get(askKey));
        }

        String bidKey = "bid_" + chartKey;
        if (prices.containsKey(bidKey)) {
            tradeSheet.setRate(prices.get(bidKey));
        }
    }

    /**
     * The flag b is passed as the last navigator argument; the other four flags are fixed for this
     * entry point.
     */
    private void openCreateBot(boolean b) {
        MainNavigator.openCreateTradingBotFull(activity, false, false, false,true, b);
    }

    /**
     * Each of the three openers stores the bot as BotManager's selected order before navigating,
     * so the opened screen can read it; they differ only in the navigator call and its flags.
     */
    private void openBotEditor(TradeSheet bot) {
        BotManager.getInstance(context).setSelectedOrder(bot);

        MainNavigator.openCreateTradingBot(activity, true, true);
    }

    private void openCreateWithBot(TradeSheet bot) {
        BotManager.getInstance(context).setSelectedOrder(bot);
        MainNavigator.openCreateTradingBotFull(activity, true, true, false, false,true);
    }

    private void openBotEditorView(TradeSheet bot) {
        BotManager.getInstance(context).setSelectedOrder(bot);
        MainNavigator.openCreateTradingBot(activity, true, false);
    }

    /**
     * Pauses and resets every non-null visible bot except those with the short flag; skipped bots
     * are counted only to show one notice at the end.
     */
    private void stopAllBots() {
        boolean systemBot = false;
        for (TradeSheet bot : this.visibleBots) {
            if (bot != null) {

                if (bot.isShortFlag()) {
                    systemBot = true;
                    continue;
                }

                bot.setPaused(true);
                // No callback is passed, so the row is redrawn straight away from the local pause
                // flag, whatever the server answers.
                BotManager.getInstance(context).resetOrder(bot, null);
                view.updateBot(bot);
            }
        }

        if (systemBot) {
            view.showSomeBotsNotPaused();
        }
    }

    /**
     * Fills chart data for visible bots, one key at a time. Cached keys are applied straight away;
     * the others are fetched as 24 candles of one hour each and applied when they arrive. The keys
     * are copied first, so a reload clearing botKeys does not disturb the loop.
     */
    private void loadMissingCandles() {
        if (this.visibleBots == null || this.visibleBots.isEmpty()) {
            return;
        }

        if (this.botKeys == null || this.botKeys.isEmpty()) {
            return;
        }

        ArrayList<String> pending = new ArrayList<>();
        pending.addAll(this.botKeys);
        for (String botKey : pending) {
            String[] parts = botKey.split("-");
            if (parts.length != 3) {
                continue;
            }
            String symbol = parts[0];
            String market = parts[1];
            String exchange = parts[2];

            ArrayList<Candle> cached = getCandles(symbol, market, exchange);
            // A cached series goes to every visible bot whose three parts match,
            // case-insensitively, and no request is made for that key.
            if (cached != null) {
                for (int i = 0; i < this.visibleBots.size(); i++) {
                    TradeSheet bot = this.visibleBots.get(i);
                    if (bot.getSymbol().equalsIgnoreCase(symbol) && bot.getMarket().equalsIgnoreCase(market) && bot.getExchange().equalsIgnoreCase(exchange)) {
                        bot.setExtras(cached);
                        view.updateBotChart(bot, i);
                    }
                }
                continue;
            }

            // The callback scans visibleBots as it is when the answer arrives, so the row indexes
            // it passes come from the list at that moment.
            indicatorManager.fetchData(symbol, market, "1h", exchange, "24", new CandleCallback() {
                @Override
                public void onResult(ArrayList<Candle> result, ApiErrorInfo errorInfo) {
                    for (int i = 0; i < visibleBots.size(); i++) {
                        TradeSheet bot = visibleBots.get(i);
                        if (bot.getSymbol().equalsIgnoreCase(symbol) && bot.getMarket().equalsIgnoreCase(market) && bot.getExchange().equalsIgnoreCase(exchange)) {
                            if (result != null) {
                                bot.setExtras(result);
                                view.updateBotChart(bot, i);
                            }
                        }
                    }

                    // Only non-empty results are cached, so a key that returns an empty series is
                    // requested again on the next load.
                    if (result != null && !result.isEmpty()) {
                        cacheCandles(symbol, market, exchange, result);
                    }
                }
            });
        }
    }

    /**
     * Ordinary reload that shows the loading indicator.
     */
    private void reload() {
        reloadBots(false);
    }

    /**
     * Reloads the list; a true b skips showing the loading indicator. The guard flag is cleared by
     * a one-second delay rather than by the load finishing, so for example onCancelBot followed by
     * onRefresh half a second later runs only the first reload.
     */
    private void reloadBots(boolean b) {
        if (loading) {
            return;
        } else {
            loading = true;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                }
            }, 1000);
        }

        if (!b) {
            view.showLoading();
        }

        // Read once so that the callback uses the same value for list building, showBots and the
        // candle step.
        final boolean canShowAll = purchaseManager.isShowAll();

        // Cleared before the request; until it answers, refreshPrices and loadMissingCandles
        // return early because their lists are empty.
        this.allBots.clear();
        this.visibleBots.clear();
        synchronized (this.botKeys) {
            this.botKeys.clear();
        }

        if (purchaseManager.isLoggedIn()) {

            view.hideEmptyState();
            view.hideBotList();
            view.updateSettings();

            // The callback fills allBots, builds the visible list, shows it, and then starts
            // polling and the candle fetch.
            BotManager.getInstance(context).loadPositions(new OnTradeListResult() {
                @Override
                public void onResult(ArrayList<TradeSheet> resultSheets, ApiErrorInfo errorInfo) {
                    // On error the lists stay empty as cleared above, and the view shows the error
                    // and the empty state.
                    if (errorInfo != null) {
                        view.showLoadError();
                        view.hideLoading();
                        view.showEmptyState();
                    } else if (resultSheets != null && !resultSheets.isEmpty()) {

                        // Counters are reset here and rebuilt from every returned sheet further
                        // down.
                        loadedCount = 0;
                        activeCount = 0;
                        final boolean gridMode = purchaseManager.isGridMode();

                        int pendingCount = BotManager.getInstance(context).getPendingCount();
                        allBots.addAll(resultSheets);

                        ArrayList<TradeSheet> resultList = new ArrayList<>();
                        // A search matches a substring of the market or the symbol, lower-cased,
                        // over every returned sheet and ignores paging, so pageCount becomes 1.
                        if (searchQuery != null && !searchQuery.isEmpty()) {

                            // search without pagination
                            String query = searchQuery.toLowerCase();
                            for (TradeSheet tradeSheet : resultSheets) {

                                boolean nameContains = tradeSheet.getMarket().toLowerCase().contains(query);
                                boolean orderType = tradeSheet.getSymbol().toLowerCase().contains(query);
                                if (nameContains || orderType) {
                                    resultList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;

                        } else if (canShowAll || !filterType.equalsIgnoreCase("ALL")) {

                            // take all bots without pagination
                            resultList.addAll(resultSheets);
                        } else {

                            // paginate updating
                            if (!allBots.isEmpty()) {
                                // The page count is the integer quotient rounded up. For
                                // example, 25 bots gives 3 pages and 20 bots gives 2.
                                pageCount = (allBots.size() + pageSize - 1) / pageSize;
                                // Takes the first (pageIndex + 1) * pageSize sheets. For example,
                                // with pageIndex 1 and 25 bots the loop covers indexes 0 to 19 and
                                // shows 20 bots.
                                for (int i = 0; i < pageIndex * pageSize + pageSize; i++) {
                                    if (allBots.size() > i) {
                                        resultList.add(allBots.get(i));
                                    }
                                }
                            }
                        }

                        // The type filter runs after the search or paging step. EXCHANGE, MARGIN,
                        // MARGIN_ISO and FUTURES match the exchange string and drop auto-flag
                        // sheets; VIRTUAL keeps only auto-flag sheets. Every non-ALL type sets
                        // pageCount to 1.
                        ArrayList<TradeSheet> filteredList = new ArrayList<>();
                        if (filterType.equalsIgnoreCase("ALL")) {

                            filteredList.addAll(resultList);
                        } else if (filterType.equalsIgnoreCase("EXCHANGE")) {

                            for (TradeSheet tradeSheet : resultList) {

                                if (tradeSheet.getExchange() == null) {
                                    continue;
                                }

                                if (tradeSheet.getExchange().equalsIgnoreCase("EXCHANGE") && !tradeSheet.isAutoFlag()) {
                                    filteredList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;
                        } else if (filterType.equalsIgnoreCase("MARGIN")) {

                            for (TradeSheet tradeSheet : resultList) {

                                if (tradeSheet.getExchange() == null) {
                                    continue;
                                }

                                if (tradeSheet.getExchange().equalsIgnoreCase("MARGIN") && !tradeSheet.isAutoFlag()) {
                                    filteredList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;
                        } else if (filterType.equalsIgnoreCase("MARGIN_ISO")) {

                            for (TradeSheet tradeSheet : resultList) {

                                if (tradeSheet.getExchange() == null) {
                                    continue;
                                }

                                if (tradeSheet.getExchange().equalsIgnoreCase("MARGIN_ISO") && !tradeSheet.isAutoFlag()) {
                                    filteredList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;
                        } else if (filterType.equalsIgnoreCase("FUTURES")) {

                            for (TradeSheet tradeSheet : resultList) {

                                if (tradeSheet.getExchange() == null) {
                                    continue;
                                }

                                if (tradeSheet.getExchange().equalsIgnoreCase("FUTURES") && !tradeSheet.isAutoFlag()) {
                                    filteredList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;
                        } else if (filterType.equalsIgnoreCase("VIRTUAL")) {

                            for (TradeSheet tradeSheet : resultList) {

                                if (tradeSheet.isAutoFlag()) {
                                    filteredList.add(tradeSheet);
                                }
                            }
                            pageCount = 1;
                        }

                        // visibleBots takes the filtered order, which is the row order passed to
                        // showBots below.
                        visibleBots.addAll(filteredList);

                        // apply prices
                        for (TradeSheet tradeSheet : filteredList) {
                            // Seeds each bot from cached prices so gains can be computed before
                            // the first poll answers.
                            applyPrices(tradeSheet);
                            tradeSheet.updateGainPercents(tradeSheet.getBasePrice(), tradeSheet.getRate());
                            tradeSheet.updateGainWithFill(tradeSheet.getBasePrice(), tradeSheet.getRate());
                        }

                        view.showBots(filteredList,gridMode, pendingCount, pageCount, pageSize, canShowAll);

                        // An empty filtered list after a non-empty load means the filter or search
                        // excluded everything, so the view gets the filter-specific empty message.
                        if (filteredList.isEmpty()) {
                            String emptyText = context.getString(R.string.no_bots_with_selected_filter);
                            view.setEmptyMessage(emptyText, false);
                            view.showEmptyState();
                        } else {
                            view.hideEmptyState();
                            view.showBotList();
                        }

                        view.updateHeader();
                        // Counts every returned sheet, not just the visible ones; activeCount
                        // counts those with the auto flag.
                        for (TradeSheet tradeSheet : resultSheets) {
                            loadedCount++;
                            if (tradeSheet.isAutoFlag()) {
                                activeCount++;
                            }
                        }

                        view.hideLoading();

                        // Keys are rebuilt from allBots before polling starts; the timer's first
                        // run is immediate because its delay is zero.
                        rebuildBotKeys();
                        if (!paused) {
                            startRefreshTimer();
                        }

                        // Candles are loaded only when the show-all setting is off.
                        if (!canShowAll) {
                            loadMissingCandles();
                        }

                    } else {

                        // Reached for a null or empty list; the counters are reset only for an
                        // empty, non-null list.
                        if (resultSheets != null) {
                            loadedCount = 0;
                            activeCount = 0;
                        }
                        view.hideLoading();

                        String emptyText = context.getString(R.string.no_bots_empty_text);
                        // A user with trading groups gets the trading-groups empty text instead of
                        // the default one.
                        if (purchaseManager.hasTradingGroups()) {
                            emptyText = context.getString(R.string.no_bots_empty_trading_groups_text);
                        }
                        view.setEmptyMessage(emptyText, true);

                        final boolean gridMode = purchaseManager.isGridMode();
                        int pendingCount = BotManager.getInstance(context).getPendingCount();

                        // Still calls showBots with an empty list so the view gets the current
                        // grid mode, pending count and paging values.
                        view.showBots(new ArrayList<TradeSheet>(),gridMode, pendingCount, pageCount, pageSize, canShowAll);
                        view.showEmptyState();
                    }
                }
            });
        } else {

            // A user who is not logged in gets no request, an empty list with grid mode off, and a
            // pending count of 0.
            view.hideLoading();

            String emptyText = context.getString(R.string.no_bots_empty_text);
            if (purchaseManager.hasTradingGroups()) {
                emptyText = context.getString(R.string.no_bots_empty_trading_groups_text);
            }
            view.setEmptyMessage(emptyText,true);

            view.showBots(new ArrayList<TradeSheet>(),false, 0, pageCount, pageSize, canShowAll);
            view.showEmptyState();
        }
    }

    /**
     * Cancels any running timer first, so only one polling task exists. refreshPrices then runs on
     * the Timer's own background thread, with no delay and every 3000 ms.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();

        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshPrices();
            }
        }, 0, 3000);
    }

    private void stopRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }


    /**
     * Replaces any series already stored under the same key.
     */
    private void cacheCandles(String symbol, String market, String exchange, ArrayList<Candle> candles) {

        String key = symbol + "_" + market + "_" + exchange;

        if (this.candles == null) {
            return;
        }

        this.candles.put(key, candles);
    }

    /**
     * Stores both sides under one key; for example, ask 10.5 and bid 10.4 for key K become "ask_K"
     * = 10.5 and "bid_K" = 10.4.
     */
    private void cachePrices(String symbol, String market, double ask, double bid, String exchange) {
        String key = symbol + "_" + market + "_" + exchange;

        if (this.prices == null) {
            return;
        }

        this.prices.put("ask_" + key, ask);
        this.prices.put("bid_" + key, bid);
    }

    /**
     * Chooses the create screen through three tiers. With an active trial and premium, loadedCount
     * must be below the order limit and the full editor opens. Without a subscription or trading
     * access, the view asks for a subscription. Otherwise BotManager's filled count must be above
     * zero and the templates screen opens.
     */
    public void onCreateClick() {

        if (purchaseManager.isLoggedIn()) {

            boolean openQuickBot = true;
            if (purchaseManager.isTrialActive() && purchaseManager.isPremium()) {

                openQuickBot = false;
                if (this.loadedCount >= BotManager.getInstance(context).getOrderLimit()) {
                    view.showBotLimitReached();
                    return;
                }
            } else if (!purchaseManager.hasSubscription() || !purchaseManager.hasTradingAccess()) {
                view.showSubscriptionRequired();
                return;
            } else {

                int filledCount = BotManager.getInstance(context).getFilledCount();
                if (filledCount <= 0) {
                    view.showNoBotsAvailable();
                    return;
                }
            }

            if (openQuickBot) {
                MainNavigator.openBotTemplates(activity);
            } else {
                MainNavigator.openCreateTradingBot(activity, false, false);
            }

        } else {
            view.showLoginRequired();
        }
    }

    /**
     * Runs on the Timer thread. For each key it requests totals, taking the buy total as ask and
     * the sell total as bid, and applies them to every matching visible bot by row index.
     */
    public void refreshPrices() {

        if (this.allBots == null || this.allBots.isEmpty()) {
            return;
        }

        if (this.botKeys == null || this.botKeys.isEmpty()) {
            return;
        }

        ArrayList<String> pending = new ArrayList<>();
        synchronized (this.botKeys) {
            // Copied under the same lock that rebuildBotKeys and reloadBots use, so the loop works
            // on a stable snapshot.
            pending.addAll(this.botKeys);
        }
        for (String botKey : pending) {
            String[] parts = botKey.split("-");
            if (parts.length != 3) {
                continue;
            }
            final String symbol = parts[0];
            final String market = parts[1];
            final String exchange = parts[2];
            ordersInteractor.loadUserData(symbol, market, true, exchange, new ProgressListener() {
                @Override
                public void onProgress(Totals totals, ApiErrorInfo errorInfo) {

                    if (errorInfo == null && totals != null) {
                        double ask = 0;
                        double bid = 0;

                        if (errorInfo == null) {
                            ask = totals.getBuyTotal();
                            bid = totals.getSellTotal();
                        }

                        for (int i = 0; i < visibleBots.size(); i++) {
                            TradeSheet bot = visibleBots.get(i);
                            if (bot.getSymbol().equalsIgnoreCase(symbol) && bot.getMarket().equalsIgnoreCase(market) && bot.getExchange().equalsIgnoreCase(exchange)) {

                                bot.setBasePrice(ask);
                                bot.setRate(bid);
                                bot.updateGainPercents(ask,bid);
                                bot.updateGainWithFill(ask,bid);

                                view.updateBotPrices(bot, i, animate);
                            }
                        }
                    }

                    // Prices are cached whenever totals are present, even if an error was also
                    // reported; bots on screen are updated only when there is no error.
                    if (totals != null) {
                        cachePrices(symbol, market, totals.getBuyTotal(), totals.getSellTotal(), exchange);
                    }
                }
            });
        }
    }

    /**
     * Reloads without showing the loading indicator.
     */
    public void reloadWithProgress(String query) {
        reloadBots(true);
    }

    /**
     * Searches in memory over allBots without a request; query must be non-null because isEmpty is
     * called on it. An empty query puts every sheet of allBots back into visibleBots and the view.
     * A non-empty one matches the market or symbol and then applies the same type rules as
     * reloadBots, leaving pageCount unchanged.
     */
    public void filterBots(String query) {

        this.searchQuery = query;
        if (query.isEmpty()) {

            this.visibleBots.clear();
            this.visibleBots.addAll(allBots);

            view.showSearchResults(allBots,false);
            view.showBotList();
        } else {

            ArrayList<TradeSheet> sheets = new ArrayList<>();

            query = searchQuery.toLowerCase();
            for (TradeSheet bot : allBots) {

                boolean nameContains = bot.getMarket().toLowerCase().contains(query);
                boolean orderType = bot.getSymbol().toLowerCase().contains(query);
                if (nameContains || orderType) {
                    sheets.add(bot);
                }
            }

            ArrayList<TradeSheet> filteredSheets = new ArrayList<>();
            if (filterType.equalsIgnoreCase("ALL")) {

                filteredSheets.addAll(sheets);

            } else if (filterType.equalsIgnoreCase("EXCHANGE")) {

                for (TradeSheet tradeSheet : sheets) {

                    if (tradeSheet.getExchange() == null) {
                        continue;
                    }

                    if (tradeSheet.getExchange().equalsIgnoreCase("EXCHANGE") && !tradeSheet.isAutoFlag()) {
                        filteredSheets.add(tradeSheet);
                    }
                }
            } else if (filterType.equalsIgnoreCase("MARGIN")) {

                for (TradeSheet tradeSheet : sheets) {

                    if (tradeSheet.getExchange() == null) {
                        continue;
                    }

                    if (tradeSheet.getExchange().equalsIgnoreCase("MARGIN") && !tradeSheet.isAutoFlag()) {
                        filteredSheets.add(tradeSheet);
                    }
                }
            } else if (filterType.equalsIgnoreCase("MARGIN_ISO")) {

                for (TradeSheet tradeSheet : sheets) {

                    if (tradeSheet.getExchange() == null) {
                        continue;
                    }

                    if (tradeSheet.getExchange().equalsIgnoreCase("MARGIN_ISO") && !tradeSheet.isAutoFlag()) {
                        filteredSheets.add(tradeSheet);
                    }
                }
            } else if (filterType.equalsIgnoreCase("FUTURES")) {

                for (TradeSheet tradeSheet : sheets) {

                    if (tradeSheet.getExchange() == null) {
                        continue;
                    }

                    if (tradeSheet.getExchange().equalsIgnoreCase("FUTURES") && !tradeSheet.isAutoFlag()) {
                        filteredSheets.add(tradeSheet);
                    }
                }
            } else if (filterType.equalsIgnoreCase("VIRTUAL")) {

                for (TradeSheet tradeSheet : sheets) {

                    if (tradeSheet.isAutoFlag()) {
                        filteredSheets.add(tradeSheet);
                    }
                }
            }

            this.visibleBots.clear();
            this.visibleBots.addAll(filteredSheets);

            if (filteredSheets.isEmpty()) {
                view.showEmptyState();
            } else {
                view.showBotList();
            }

            view.showSearchResults(filteredSheets,true);
        }
    }

    public void showSearch() {
        view.showSearch();
    }

    /**
     * Opens the store section through the activity.
     */
    public void onMenuClick() {
        if (activity instanceof MainRDActivity) {
            activity.openStoreSection();
        }
    }

    /**
     * Delegates to removeHedgedBots, which clears the pause on paused visible bots.
     */
    public void onStopClick() {
        removeHedgedBots();
    }

    /**
     * Refreshes settings, runs the purchase step, then restores the saved filter type that later
     * reloads use.
     */
    public void onCreate() {

        updateFlags();
        purchaseIfNeeded();

        filterType = purchaseManager.getSavedFilter();
    }

    /**
     * Same tiers as onCreateClick, but the flag starts from isBotCreateAllowed. The trial path
     * keeps that value, while the subscribed path with filled bots forces it to true before
     * openCreateBot.
     */
    public void onOpenCreate() {

        boolean openQuickBot = purchaseManager.isBotCreateAllowed();

        if (purchaseManager.isLoggedIn()) {

            if (purchaseManager.isTrialActive() && purchaseManager.isPremium()) {

                if (this.loadedCount >= BotManager.getInstance(context).getOrderLimit()) {
                    view.showBotLimitReached();
                    return;
                }
            } else if (!purchaseManager.hasSubscription() || !purchaseManager.hasTradingAccess()) {
                view.showSubscriptionRequired();
                return;
            } else {

                int filledCount = BotManager.getInstance(context).getFilledCount();
                if (filledCount <= 0) {
                    view.showNoBotsAvailable();
                    return;
                }
                openQuickBot = true;
            }

            openCreateBot(openQuickBot);
        } else {
            view.showLoginRequired();
        }
    }

    /**
     * Releases the purchase manager and disposes the orders interactor's subscriptions; the timer
     * is stopped only by onPause.
     */
    public void release() {
        purchaseManager.release();
        ordersInteractor.disposeSubscriptions();
    }

    public void onHelpClick() {
        view.showHelp();
    }

    public void onCancelClick() {
        cancelAllBots();
    }

    /**
     * Appends the next page from allBots. For example, when pageIndex becomes 2 it takes indexes
     * 20 to 29, and with 25 bots (pageCount 3) that page is the last because 3 <= 2 + 1. Appended
     * bots get cached candles only; their prices come from the next poll, since refreshPrices
     * scans visibleBots.
     */
    public void loadNextPage() {

        ArrayList<TradeSheet> filteredList = new ArrayList<>();
        if (this.allBots != null) {

            this.pageIndex += 1;
            for (int i = this.pageIndex * this.pageSize; i < (this.pageIndex + 1) * this.pageSize; i++) {
                if (this.allBots.size() > i) {
                    filteredList.add(this.allBots.get(i));
                }
            }

            this.visibleBots.addAll(filteredList);

            for (TradeSheet bot : filteredList) {
                ArrayList<Candle> cached = getCandles(bot.getSymbol(),bot.getMarket(),bot.getExchange());
                if (cached != null) {
                    bot.setExtras(cached);
                }
            }

            boolean isLastPage = this.pageCount <= this.pageIndex + 1;

            view.appendBots(filteredList,isLastPage);
        }
    }

    /**
     * Logs a tutorial event before opening the tutorial screen.
     */
    public void openTutorial() {
        EventTracker.logEvent(this.context,"trading_bot_tutorial");
        MainNavigator.openTradingBotTutorial(activity,true);
    }

    public void onBotDetailsClick(TradeSheet bot) {
        view.showBotDetails(bot);
    }

    public void onTutorialClick() {
        openTutorial();
    }

    public void onRetryClick() {
        view.retry();
    }

    public void onOpenMarket(TradeSheet bot) {
        MainNavigator.openNewCharts(activity,bot.getMarket(),bot.getSymbol(),bot.getExchange());
    }

    /**
     * The pause flag is cleared locally before the request, and the row is redrawn when the answer
     * arrives, with or without an error.
     */
    public void onResumeClick(TradeSheet bot) {
        bot.setPaused(false);
        BotManager.getInstance(context).removeOrder(bot, new OnBalanceResult() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if(errorInfo != null){
                    view.showError(context.getString(R.string.trading_bot_not_continued_error));
                }
                view.updateBot(bot);
            }
        });
    }

    /**
     * Editing is refused when the bot's current leg, selected by getIndex, is a trailing stop, or
     * when BotManager reports the order as not active. An active bot opens the editor only if it
     * is paused or has the hedge flag; otherwise the view asks for a pause first.
     */
    public void onEditClick(TradeSheet bot) {

        if(bot != null) {

            int botIndex = bot.getIndex();
            // The size check keeps get from reading past the end of the legs list.
            if (bot.getLegs() != null && bot.getLegs().size() > botIndex) {
                MarketQuote quote = bot.getLegs().get(bot.getIndex());
                if(quote != null && quote.isTrailingStop()){
                    view.showError(context.getString(R.string.trading_bot_edit_trailing_stop_eo_error));
                    return;
                }
            }

            boolean checkAccount = BotManager.getInstance(context).isOrderActive(bot);
            if (checkAccount) {
                if (bot.isPaused() || bot.isHedgeFlag()) {
                    openBotEditorView(bot);
                } else {
                    view.showPauseRequired();
                }
            } else {
                view.showError(context.getString(R.string.trading_bot_edit_account_error));
            }
        }
    }

    /**
     * Starts the bot, redraws it, and shows the rate prompt only the first time this flag is seen
     * unset.
     */
    public void onSaveClick(TradeSheet bot) {
        BotManager.getInstance(context).startOrder(bot);
        view.updateBot(bot);

        if (!purchaseManager.isRatePromptShown()) {
            purchaseManager.markRatePromptShown();
            view.showRatePrompt();
        }
    }

    /**
     * Requests the cancel and reloads at once without waiting for the cancel result.
     */
    public void onCancelBot(TradeSheet bot) {
        BotManager.getInstance(context).cancelOrder(bot, new OnTradeResult() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if (errorInfo != null) {
                    view.showError(context.getString(R.string.order_could_not_cancel_error));
                }
            }
        });

        reload();
    }

    public void onFilterClosed() {
        filterVisible = false;
        view.hideFilter();
    }

    /**
     * Only passes the sheet to BotManager updateOrderName.
     */
    public void onStartBot(TradeSheet bot) {
        BotManager.getInstance(context).updateOrderName(bot);
    }

    /**
     * Bots with the short flag, or whose current leg is a trailing stop, cannot be paused.
     * Otherwise the pause flag is set before the request and the row is redrawn when the answer
     * arrives.
     */
    public void onPauseBot(TradeSheet bot) {
        if (bot != null) {

            if (bot.isShortFlag()) {
                view.showBotNotPausable();
                return;
            }

            int botIndex = bot.getIndex();
            if (bot.getLegs() != null && bot.getLegs().size() > botIndex) {
                MarketQuote quote = bot.getLegs().get(bot.getIndex());
                if(quote != null && quote.isTrailingStop()){
                    view.showBotNotPausable();
                    return;
                }
            }

            bot.setPaused(true);
            BotManager.getInstance(context).resetOrder(bot, new OnHistoryResult() {
                @Override
                public void onResult(ApiErrorInfo errorInfo) {
                    if (errorInfo != null) {
                        view.showError(context.getString(R.string.trading_bot_not_paused_error));
                    }
                    view.updateBot(bot);
                }
            });
        }
    }

    /**
     * Uses the same subscription tiers as onCreateClick but checks no login and no loadedCount
     * limit. Every path then needs a pending count above zero; the quick path opens full creation
     * with the bot preselected, and the trial path opens the editor.
     */
    public void onDuplicateBot(TradeSheet bot) {

        boolean openQuickBot = true;
        if (purchaseManager.isTrialActive() && purchaseManager.isPremium()) {

            openQuickBot = false;
        } else {

            if (!purchaseManager.hasSubscription() || !purchaseManager.hasTradingAccess()) {
                view.showSubscriptionRequired();
                return;
            }

            int filledCount = BotManager.getInstance(context).getFilledCount();
            if (filledCount <= 0) {
                view.showNoBotsAvailable();
                return;
            }

        }

        int pendingCount = BotManager.getInstance(context).getPendingCount();
        if (pendingCount <= 0) {
            view.showBotLimitReached();
            return;
        }

        if (openQuickBot) {
            openCreateWithBot(bot);
        } else {
            openBotEditor(bot);
        }
    }

    /**
     * Only passes the sheet to BotManager pauseOrder.
     */
    public void onStopBot(TradeSheet bot) {
        BotManager.getInstance(context).pauseOrder(bot);
    }

    /**
     * Flips the stored visibility and shows or hides the filter to match; onFilterClosed resets
     * the flag to false.
     */
    public void toggleFilter() {

        this.filterVisible = !this.filterVisible;
        if (this.filterVisible) {
            view.showFilter();
        } else {
            view.hideFilter();
        }
    }

    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * This stops polling and listener events until onStart.
     */
    public void onPause() {
        BotManager.getInstance(context).removeListener(this);
        // Makes a load that finishes after this point skip starting the timer.
        paused = true;
        stopRefreshTimer();
    }

    public void onScrollTop() {
        view.scrollToTop();
    }

    public void onStopAll() {
        stopAllBots();
    }

    /**
     * Rereads the auto-refresh setting and reloads with the loading indicator.
     */
    public void onRefresh() {
        animate = purchaseManager.isAutoRefreshEnabled();
        reload();
    }

    /**
     * Rereads the setting, then reloads after 200 ms on this thread's Looper.
     */
    public void onReturn() {
        animate = purchaseManager.isAutoRefreshEnabled();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, 200);
    }

    /**
     * Registers for BotManager events, clears paused, and reloads.
     */
    public void onStart() {
        BotManager.getInstance(context).addListener(this);
        paused = false;

        reload();

        // reload clears allBots before its request, so the list is non-empty here only when reload
        // stopped at its one-second guard or its callback already ran; otherwise the load callback
        // starts the timer.
        if (this.allBots != null && !this.allBots.isEmpty()) {
            startRefreshTimer();
        }
    }

    public void onShowFilter() {
        view.showFilter();
    }

    public void onDocsClick() {
        // Opens the docs address supplied by the purchase manager.
        String url = this.purchaseManager.getDocsUrl();
        MainNavigator.openUrl(activity, url);
    }

    public void onSearchCleared() {
        // Reloads only when no search text is stored and the filter is ALL; otherwise the current
        // in-memory results are kept.
        if((this.searchQuery != null && !this.searchQuery.isEmpty()) || !this.filterType.equalsIgnoreCase("ALL")){
            return;
        }
        onRefresh();
    }
}
