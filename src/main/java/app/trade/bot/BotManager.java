/*
 * Singleton that lists, starts, pauses, stops and deletes trading bots, keeps strategy templates,
 * and builds a bot from a createbot link. Storage goes through BotStore and display settings
 * through AppSettings, both fetched with the context kept from the first getInstance call. List
 * loads are asynchronous: each passes a callback to BotStore, reshapes the returned TradeSheet
 * list (closed flag, one-based session index, ranking limits) and then calls the caller's
 * OnTradeListResult. loadAllOrders, loadPositions and one branch of loadByPair hand off to the
 * package's chained callback classes, which share one list and read pageIndex, syncDone and
 * orderNames on this instance. Only resetOrder sends an exchange request, through the
 * OrdersInteractor built at setup.
 */
package app.trade.bot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.binance.api.FirebaseSync;
import app.ui.callback2.DataListener;
import app.orders.interactor.OrdersInteractor;
import app.exchange.model.Execution;
import app.chart.style.TaskState;
import app.model.response.ApiErrorInfo;
import app.model.base.ApiRequestBase;
import app.orders.sync.AppSettings;
import app.quote.model.BotTemplate;
import app.quote.model.DepthSnapshot;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;
import app.data.model.BotSignal;
import app.gridbot.sync.BotStore;
import app.wallet.callback.OnBalanceResult;
import app.wallet.callback.OnEmptyResult;
import app.wallet.callback.OnHistoryListResult;
import app.wallet.callback.OnHistoryResult;
import app.wallet.callback.OnOrderResult;
import app.wallet.callback.OnPriceResult;
import app.wallet.callback.OnStatusResult;
import app.wallet.callback.OnTradeListResult;
import app.wallet.callback.OnTradeResult;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;

import rx.schedulers.Schedulers;

public class BotManager extends ApiRequestBase {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static BotManager instance;
    /**
     * Assigned once in getInstance and used for every BotStore and AppSettings lookup; the chained
     * callback classes read it directly.
     */
    Context context;
    private boolean loading = false;
    /**
     * Counts orders placed in the primary slot. runOrder increments it, loadPositions resets it to
     * 0, and PositionsLoadCallback sets it to the number of active orders loaded.
     */
    int pageIndex = 0;
    /**
     * Exchange request client, built by setupGateway after the context is set; resetOrder uses it.
     */
    private OrdersInteractor gateway;
    private boolean syncing = false;
    private DepthSnapshot selectedPair;
    /**
     * Link text read by parseOrder. clearQuery sets it to null, after which parseOrder returns
     * null.
     */
    private String query = "";
    /**
     * False until the first positions load has been processed. While it is false,
     * PositionsLoadCallback adds every title to orderNames when pause-on-start is on. A pause
     * reset in settings sets it back to false.
     */
    boolean syncDone = false;
    /**
     * Titles of orders treated as paused, kept without duplicates by updateOrderName and
     * PositionsLoadCallback. Positions loads set each order's paused flag by membership in this
     * list.
     */
    ArrayList<String> orderNames;
    private Handler handler = new Handler(Looper.getMainLooper());

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Registered OnEmptyResult listeners, kept without duplicates by addListener and
     * removeListener.
     */
    private ArrayList<OnEmptyResult> orders = new ArrayList<>();
    /**
     * Selections handed between callers through the setters and getters below.
     */
    private TradeSheet selectedOrder = null;
    private BotTemplate selectedStrategy = null;

    /**
     * Private, so instances come only from getInstance. The context is not known yet at this
     * point, so the gateway is built afterwards in setupGateway.
     */
    private BotManager(Scheduler scheduler, Scheduler schedulerIO) {
        super(scheduler, schedulerIO);
        this.query = "";
        this.orderNames = new ArrayList<>();
    }

    /**
     * Needs the context field already assigned, which is why getInstance calls this only after
     * setting it.
     */
    private void setupGateway() {
        this.gateway = new OrdersInteractor(AndroidSchedulers.mainThread(),
                Schedulers.io(), context);
    }

    /**
     * Creates the instance on the first call and keeps the context passed then. Contexts passed on
     * later calls are ignored.
     */
    public static BotManager getInstance(Context context) {
        if (instance == null) {
            instance = new BotManager(AndroidSchedulers.mainThread(), Schedulers.io());
            instance.context = context;
            instance.setupGateway();
        }
        return instance;
    }

    public int getPendingCount() {
        return BotStore.getInstance(this.context).getActiveCount();
    }

    public int getFilledCount() {
        return BotStore.getInstance(this.context).getQueuedCount();
    }

    public ArrayList<BotTemplate> getStrategies() {
        return BotStore.getInstance(context).loadStoredTemplates();
    }

    public BotTemplate findStrategy(String code, boolean advanced) {
        return BotStore.getInstance(context).findTemplate(code, advanced);
    }

    /**
     * Loads the V2 ranking and trims it by the ranking settings. An order at one-based position p
     * is closed when p exceeds the open count, when a fixed index f > 0 has f <= p, or when the
     * ranking filter and show-filled are both on. The loop stops at the first p above the limit.
     * Example: open count 3, fixed 0, limit 5, flags off and 7 orders give positions 1-3 open and
     * 4-5 closed, and drop 6 and 7. A null list yields an empty list, with the error passed on.
     */
    public void loadOrders(final OnTradeListResult callback) {
        BotStore.getInstance(context).loadBotsV2Ranking(new BotStore.BotsCallback() {
            @Override
            public void onLoaded(ArrayList<TradeSheet> orders,
                                 ApiErrorInfo error) {
                ArrayList<TradeSheet> data = new ArrayList<>();
                if (orders != null) {
                    int start = AppSettings.getInstance(context).getRankingOpenCount();
                    int fixed = AppSettings.getInstance(context).getRankingFixedIndex();
                    int limit = AppSettings.getInstance(context).getRankingLimit();
                    boolean direction = AppSettings.getInstance(context).isRankingFilterEnabled();
                    boolean stop = AppSettings.getInstance(context).isShowFilled();

                    for (int i = 0; i < orders.size(); i++) {
                        TradeSheet item = orders.get(i);
                        if ((i + 1) > start || (fixed > 0 && fixed <= (i + 1))
                                || (direction && stop)) {
                            item.setClosed(true);
                        } else {
                            item.setClosed(false);
                        }
                        // The session index is set before the limit check, so the first order past
                        // the limit gets a number but is not returned.
                        int index = i + 1;
                        item.setSessionIndex(index);
                        if ((i + 1) > limit)
                            break;
                        data.add(item);
                    }
                }

                if (callback != null) {
                    callback.onResult(data, error);
                }
            }
        });
    }

    /**
     * Same trimming as loadOrders, but over the closed ranking, using the closed-ranking counts
     * and the show-closed flag.
     */
    public void loadClosedOrders(final OnTradeListResult callback) {
        BotStore.getInstance(context).loadClosedRanking(new BotStore.BotsCallback() {
            @Override
            public void onLoaded(ArrayList<TradeSheet> orders,
                                 ApiErrorInfo error) {
                ArrayList<TradeSheet> data = new ArrayList<>();
                if (orders != null) {
                    int start = AppSettings.getInstance(context).getClosedRankingOpenCount();
                    int fixed = AppSettings.getInstance(context).getClosedRankingFixedIndex();
                    int limit = AppSettings.getInstance(context).getClosedRankingLimit();
                    boolean direction = AppSettings.getInstance(context).isRankingFilterEnabled();
                    boolean stop = AppSettings.getInstance(context).isShowClosed();

                    for (int i = 0; i < orders.size(); i++) {
                        TradeSheet item = orders.get(i);
                        if ((i + 1) > start || (fixed > 0 && fixed <= (i + 1))
                                || (direction && stop)) {
                            item.setClosed(true);
                        } else {
                            item.setClosed(false);
                        }
                        int index = i + 1;
                        item.setSessionIndex(index);
                        if ((i + 1) > limit)
                            break;
                        data.add(item);
                    }
                }

                if (callback != null) {
                    callback.onResult(data, error);
                }
            }
        });
    }

    /**
     * Starts the chain OrdersLoadCallback, SortedOrdersCallback and, with sync enabled,
     * SyncOrdersCallback and SortedSyncCallback. Each stage appends to this one list, and the
     * stage that ends the chain calls the callback.
     */
    public void loadAllOrders(final OnTradeListResult callback) {
        final ArrayList<TradeSheet> data = new ArrayList<>();
        BotStore.getInstance(context).loadTriggeredOrders(new OrdersLoadCallback(
                this, data, callback), false);
    }

    /**
     * Returns every order for the symbol, all marked closed and numbered from 1 in store order. A
     * null result gives an empty list, with the error passed on.
     */
    public void loadBySymbol(String symbol, final OnTradeListResult callback) {
        BotStore.getInstance(context).loadOrdersBySymbol(new BotStore.BotsCallback() {
            @Override
            public void onLoaded(ArrayList<TradeSheet> orders, ApiErrorInfo error) {
                ArrayList<TradeSheet> data = new ArrayList<>();
                if (orders != null) {
                    for (int i = 0; i < orders.size(); i++) {
                        TradeSheet item = orders.get(i);
                        item.setClosed(true);
                        int index = i + 1;
                        item.setSessionIndex(index);
                    }
                    data.addAll(orders);
                }
                if (callback != null) {
                    callback.onResult(data, error);
                }
            }
        }, symbol);
    }

    /**
     * Resets pageIndex and sets the store's active and queued counts back to their full limits
     * before loading, so PositionsLoadCallback can lower them by what it loads. The chain is
     * PositionsLoadCallback, followed by PositionsSortCallback when sync is enabled.
     */
    public void loadPositions(final OnTradeListResult callback) {
        final ArrayList<TradeSheet> data = new ArrayList<>();
        this.pageIndex = 0;

        //<editor-fold desc="bot count">
        int botCount = BotManager.getInstance(this.context).getOrderLimit();
        BotStore.getInstance(this.context).setActiveCount(botCount);
        int fillCount = AppSettings.getInstance(this.context).getQueuedLimit();
        BotStore.getInstance(this.context).setQueuedCount(fillCount);
        //</editor-fold>

        BotStore.getInstance(this.context).loadActiveOrders(new
                PositionsLoadCallback(this,
                data, callback), false);
    }

    /**
     * Picks a lookup from the pair's kind code. isBus holds for a null or empty code, or one
     * containing "BUS". isOptions holds for a code containing "-", or any non-empty code without
     * "BUS". A code with both "BUS" and "-" merges the name and title lookups. A null, empty or
     * "BUS" code without "-" uses the name lookup only. Any other non-empty code uses the title
     * lookup only. Every non-null pair reaches exactly one branch; a null pair invokes no
     * callback.
     */
    public void loadByPair(DepthSnapshot pair, final OnTradeListResult callback) {
        if (pair != null) {
            String code = pair.getKind();
            String title = pair.getTitle();
            // Name lookups use the subtitle, falling back to the title when the subtitle is null
            // or empty.
            String subtitle = pair.getTitle();
            if (pair.getSubtitle() != null && !pair.getSubtitle().isEmpty())
                subtitle = pair.getSubtitle();
            boolean isBus = code == null || code.isEmpty() || code.contains("BUS");
            boolean isOptions = code != null && code.contains("-");
            isOptions = isOptions || (code != null && !code.isEmpty() && !code.contains("BUS"));
            if (isBus && isOptions) {
                final ArrayList<TradeSheet> data = new ArrayList<>();
                BotStore.getInstance(this.context).loadOrdersByName(
                        new FilteredOrdersCallback(this,
                                data, callback, title), subtitle);
            } else if (isBus) {
                BotStore.getInstance(context).loadOrdersByName(new BotStore.BotsCallback() {
                    @Override
                    public void onLoaded(ArrayList<TradeSheet> orders, ApiErrorInfo error) {
                        ArrayList<TradeSheet> data = new ArrayList<>();
                        if (orders != null) {
                            int index = 1;
                            for (TradeSheet item : orders) {
                                // Short- and long-flagged orders are skipped, and index advances
                                // only for kept orders, so the numbering has no gaps.
                                if (item.isShortFlag() || item.isLongFlag()) {
                                    continue;
                                }
                                item.setClosed(true);
                                item.setSessionIndex(index);
                                data.add(item);
                                index++;
                            }
                        }

                        if (callback != null) {
                            callback.onResult(data, error);
                        }
                    }
                }, subtitle);
            } else if (isOptions) {
                BotStore.getInstance(this.context).loadOrdersByTitle(new BotStore.BotsCallback() {
                    @Override
                    public void onLoaded(ArrayList<TradeSheet> orders, ApiErrorInfo error) {
                        ArrayList<TradeSheet> data = new ArrayList<>();
                        if (orders != null) {
                            for (int i = 0; i < orders.size(); i++) {
                                TradeSheet item = orders.get(i);
                                item.setClosed(true);
                                int index = i + 1;
                                item.setSessionIndex(index);
                            }
                            data.addAll(orders);
                        }
                        if (callback != null) {
                            callback.onResult(data, error);
                        }
                    }
                }, title);
            }
        }
    }

    /**
     * Ranks pairs like loadOrders, but the position counts only pairs actually returned. A pair
     * whose title or subtitle matches the excluded pair, ignoring case, is skipped without
     * advancing index, though its ready flag and row count are still set. Example: take 2,
     * excluded X, pairs A, X, B, C: A gets row 1, X gets row 2 and is skipped, B gets row 2, and C
     * reaches row 3 and stops the loop. The result is A, B.
     */
    public void loadFilteredOrders(final OnHistoryListResult callback) {
        BotStore.getInstance(this.context).loadPairRanking(new BotStore.BotGroupsCallback() {
            @Override
            public void onLoaded(ArrayList<DepthSnapshot> records, ApiErrorInfo error) {
                ArrayList<DepthSnapshot> data = new ArrayList<>();
                if (records != null) {
                    int start = AppSettings.getInstance(context).getPairRankingOpenCount();
                    int fixed = AppSettings.getInstance(context).getPairRankingFixedIndex();
                    int take = AppSettings.getInstance(context).getPairRankingLimit();
                    boolean direction = AppSettings.getInstance(context).isRankingFilterEnabled();
                    boolean stop = AppSettings.getInstance(context).isShowHidden();

                    int index = 1;
                    for (int i = 0; i < records.size(); i++) {
                        DepthSnapshot item = records.get(i);
                        if (index > start || (fixed > 0 && fixed <= index)
                                || (direction && stop)) {
                            item.setReady(true);
                        } else {
                            item.setReady(false);
                        }
                        item.setRowCount(index);
                        if (index > take) {
                            break;
                        }
                        String group = AppSettings.getInstance(context).getExcludedPair();
                        if (group == null || group.isEmpty() ||
                                !item.getTitle().equalsIgnoreCase(group)) {
                            String subtitle = item.getSubtitle();
                            if (group == null || subtitle == null ||
                                    group.isEmpty() || !subtitle.equalsIgnoreCase(group)) {
                                data.add(item);
                                index++;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(data, error);
                }
            }
        });
    }

    public boolean isSyncing() {
        return this.syncing;
    }

    public boolean isShowPending() {
        return AppSettings.getInstance(this.context).isShowPending();
    }

    public boolean isShowFilled() {
        return AppSettings.getInstance(this.context).isShowFilled();
    }

    public boolean isShowCancelled() {
        return AppSettings.getInstance(this.context).isShowCancelled();
    }

    public boolean isShowClosed() {
        return AppSettings.getInstance(this.context).isShowClosed();
    }

    public boolean isShowStopped() {
        return AppSettings.getInstance(this.context).isShowStopped();
    }

    public boolean isShowRanking() {
        return AppSettings.getInstance(this.context).isShowHidden();
    }

    /**
     * The callback gets null straight after the store call; the store's outcome is not inspected.
     */
    public void cancelOrder(TradeSheet order, final OnTradeResult callback) {
        BotStore.getInstance(this.context).cancelStored(order, order.isHasStop());
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void removeListener(OnEmptyResult callback) {
        if (this.orders != null && callback != null) {
            if (this.orders.contains(callback)) {
                this.orders.remove(callback);
            }
        }
    }

    public void setSelectedPair(DepthSnapshot pair) {
        this.selectedPair = pair;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSelectedStrategy(BotTemplate template) {
        this.selectedStrategy = template;
    }

    public void setSelectedOrder(TradeSheet order) {
        this.selectedOrder = order;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Mirrors the order's paused flag into orderNames by title: the title is added when the order
     * is paused and absent, and removed when it is not paused. PositionsLoadCallback reads this
     * list to restore the paused flag on reload.
     */
    public void updateOrderName(TradeSheet order) {
        if (order != null) {
            String name = order.getTitle();
            if (order.isPaused()) {
                if (!this.orderNames.contains(name)) {
                    this.orderNames.add(name);
                }
            } else {
                if (this.orderNames.contains(name)) {
                    this.orderNames.remove(name);
                }
            }
        }
    }

    public void saveStrategy(BotTemplate template) {
        BotStore.getInstance(context).storeTemplate(template);
    }

    public void startOrder(TradeSheet order) {
        BotStore.getInstance(context).startStored(order, order.isHasStop());
    }

    public void pauseOrder(TradeSheet order) {
        BotStore.getInstance(context).pauseStored(order, order.isHasStop());
    }

    /**
     * Resets the order. A triggered order then moves to the finished set; any other order is
     * stored, updated and, when active, removed. Either way the active count drops by one, and the
     * queued count drops too for auto-flagged orders.
     */
    public void toggleOrder(TradeSheet order) {
        order.reset();
        if (order.isWasTriggered()) {
            BotStore.getInstance(context).moveToFinished(order, order.isHasStop());
        } else {
            BotStore.getInstance(context).storeOrder(order, order.isHasStop());
            BotStore.getInstance(context).updateStored(order, order.isHasStop());
            if (order.isActive()) {
                BotStore.getInstance(context).removeStored(order, order.isHasStop());
            }
        }
        BotStore.getInstance(this.context).decrementActiveCount();
        if (order.isAutoFlag()) {
            BotStore.getInstance(this.context).decrementQueuedCount();
        }
    }

    public void saveStrategies(ArrayList<BotTemplate> strategies) {
        BotStore.getInstance(context).saveTemplates(strategies);
    }

    public void deleteStrategy(BotTemplate template) {
        BotStore.getInstance(context).deleteTemplate(template);
    }

    /**
     * When toggled is true the order is stored, otherwise it moves to paused; the callback then
     * gets null.
     */
    public void changeOrderState(TradeSheet order, boolean toggled, final OnStatusResult callback) {
        if (toggled) {
            BotStore.getInstance(context).storeOrder(order, order.isHasStop());
        } else {
            BotStore.getInstance(context).moveToPaused(order, order.isHasStop());
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * With sync disabled every order goes to the primary slot, and pageIndex still counts up.
     * Example with sync enabled, primary limit 2 and pageIndex 0: calls one and two store with
     * secondary false and raise pageIndex to 1 and then 2. Call three stores with secondary true
     * and leaves pageIndex at 2.
     */
    public void runOrder(TradeSheet order, final OnPriceResult callback) {
        boolean hasLimit = AppSettings.getInstance(context).isSyncEnabled();
        // once the primary limit is reached, further orders go to the secondary slot
        boolean secondary = true;
        if (!hasLimit || this.pageIndex < AppSettings.getInstance(context).getPrimaryLimit()) {
            this.pageIndex += 1;
            secondary = false;
        }
        BotStore.getInstance(context).storeOrder(order, secondary);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * delay is in seconds and is converted to milliseconds for postDelayed. new Handler() binds to
     * the calling thread's looper, so the caller must be on a thread that has one.
     */
    public void scheduleNotify(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FirebaseSync.getInstance(context).pushTradingBot();
            }
        }, delay * 1000);
    }

    public void addListener(OnEmptyResult callback) {
        if (this.orders != null && callback != null) {
            if (!this.orders.contains(callback)) {
                this.orders.add(callback);
            }
        }
    }

    public boolean isOrderActive(TradeSheet order) {
        return BotStore.getInstance(this.context)
                .isActiveOrder(order);
    }

    /**
     * Deletes the record, then calls back with null.
     */
    public void removeOrder(TradeSheet order, final OnBalanceResult callback) {
        BotStore.getInstance(context).deleteRecord(order, order.isHasStop());
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void clearQuery() {
        this.query = null;
    }

    public void clearSelectedOrder() {
        this.selectedOrder = null;
    }

    public void removeStrategy(BotTemplate template) {
        BotStore.getInstance(this.context).removeTemplate(template);
    }

    /**
     * A triggered order is only removed, and the callback is not invoked. Any other order is
     * updated, removed when active, and the callback gets null.
     */
    public void stopOrder(TradeSheet order, final OnOrderResult callback) {
        if (order.isWasTriggered()) {
            BotStore.getInstance(this.context).removeStored(order, order.isHasStop());
        } else {
            BotStore.getInstance(this.context).updateStored(order, order.isHasStop());
            if (order.isActive()) {
                BotStore.getInstance(this.context).removeStored(order, order.isHasStop());
            }
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Submits the leg chosen by the order's index only when all of these hold: the leg's note is
     * neither empty nor "0", its symbol is "P" or its ESL flag is set, and the order is not
     * auto-flagged. The callback runs once the request ends, so it never runs when nothing is
     * submitted. completeOrder runs in every case without waiting for the submission.
     */
    public void resetOrder(TradeSheet order, final OnHistoryResult callback) {
        String orderNote = "";
        String secret = "";
        String key = "";
        double quantity = 0;
        // The order's index selects the leg to submit; an index at or beyond the leg count submits
        // nothing.
        int type = order.getIndex();
        order.encodeSummary();
        if (order.getLegs() != null && order.getLegs().size() > type) {
            MarketQuote leg = order.getLegs().get(type);
            if (leg.getNote() != null && !leg.getNote().isEmpty() &&
                    !leg.getNote().equalsIgnoreCase("0")) {
                if (leg.getSymbol().equalsIgnoreCase("P") || leg.isEslFlag()) {
                    if (!order.isAutoFlag()) {
                        // The order's position in the store picks the credential slot. When it is
                        // not found (-1), key and secret stay empty.
                        int index = BotStore.getInstance(this.context).indexOf(order);
                        if (index > -1) {
                            key = AppSettings.getInstance(this.context).getApiKey(index);
                            secret = AppSettings.getInstance(this.context).getApiSecret(index);
                        }

                        orderNote = leg.getNote();
                        quantity = leg.getDayChange();

                        this.gateway.cancelWithStops(order.getSymbol(), order.getMarket(),
                                orderNote, false, order.getExchange(),
                                true, key, secret, new DataListener() {
                                    @Override
                                    public void onData(ApiErrorInfo error) {
                                        if (callback != null) {
                                            callback.onResult(error);
                                        }
                                    }

                                    @Override
                                    public void onDataError(Execution error) {
                                        // Progress updates that are neither finished nor errors
                                        // are ignored. A FINISHED status reports null as success.
                                        // An error, another final status or a null execution
                                        // reports a new ApiErrorInfo.
                                        if (callback != null && (error == null || error.isFinished() || error.isError())) {
                                            callback.onResult(error != null && error.getStatus() == TaskState.FINISHED ? null : new ApiErrorInfo());
                                        }
                                    }
                                });
                    }
                }
            }
        }
        BotStore.getInstance(this.context).completeOrder(order, order.isHasStop());
    }

    public DepthSnapshot getSelectedPair() {
        return selectedPair;
    }

    /**
     * Builds a TradeSheet from the query parameters that follow the first "createbot?" marker, for
     * example createbot?pair=BTC-USDT&op1T=B&op1P=100. Returns null when the query is null, the
     * marker is missing or there is no pair parameter. Any exception thrown after that is
     * swallowed, and the partly filled order is returned.
     */
    public TradeSheet parseOrder() {
        TradeSheet order = null;
        if (this.query != null) {
            try {
                order = new TradeSheet();
                // indexOf gives -1 when the marker is absent, which makes offset 9, and the next
                // check rejects that; 10 is the marker's length.
                int offset = this.query.indexOf("createbot?") + 10;
                if (offset < 10 || this.query.length() < offset)
                    return null;
                String value = this.query.substring(offset);
                String[] propertyGroup = value.split("&");
                HashMap propertyMap = new HashMap();
                for (String item : propertyGroup) {
                    // Each part is split on "=" and only the first value is kept, so a=b=c stores
                    // b. A part such as a= is dropped, because split removes trailing empty
                    // strings.
                    String[] components = item.split("=");
                    if (components.length > 1) {
                        propertyMap.put(components[0], components[1]);
                    }
                }
                String market, symbol;
                if (!propertyMap.containsKey("pair")) {
                    return null;
                }
                // The pair is read as market-symbol, so BTC-USDT sets market BTC and symbol USDT.
                // Without a dash, the legs get empty codes and the order's market and symbol are
                // left unset.
                String[] pairGroup = ((String) propertyMap.get("pair"))
                        .split("-");
                if (pairGroup.length > 1) {
                    market = pairGroup[0];
                    symbol = pairGroup[1];
                    order.setMarket(market);
                    order.setSymbol(symbol);
                } else {
                    market = symbol = "";
                }
                //type
                if (propertyMap.containsKey("gr")) {
                    String type = (String) propertyMap.get("gr");
                    BotSignal info = this.findAccountInfo(type);
                    if (info != null) {
                        order.setOrderType(info.getCode());
                    }
                }
                if (propertyMap.containsKey("lv")) {
                    String tickSizeText = (String) propertyMap.get("lv");
                    double tickSize = 0;
                    if (tickSizeText != null) {
                        try {
                            // An unparsable lv gives a tick size of 0.
                            tickSize = Double.valueOf(tickSizeText);
                        } catch (Exception ex) {

                        }
                    }
                    order.setTickSize(tickSize);
                }
                //exchange & futures
                if (propertyMap.containsKey("tm")) {
                    String type = (String) propertyMap.get("tm");
                    if (type == null || type.isEmpty()) {
                        order.setExchange("EXCHANGE");
                    } else if (type.equalsIgnoreCase("futures")) {
                        order.setExchange("FUTURES");
                    }
                } else {
                    order.setExchange("EXCHANGE");
                }
                int index = 1;
                // Allows at most 99 legs, op1 to op99.
                int limit = 100;
                // base starts from settings. It is replaced by the first leg's SP, and then by its
                // BP when both are given, because BP is read second.
                double base = AppSettings.getInstance(context).getDefaultBase();
                // legs are numbered op1, op2, ... and parsing stops at the first missing one
                while (index < limit) {
                    String idx = String.valueOf(index);
                    String typeKey = "op" + idx + "T";
                    String keyPrice = "op" + idx + "P";
                    String keyStop = "op" + idx + "SO";
                    String keyTrailingStop = "op" + idx + "TP";
                    String keyStart = "op" + idx + "LTP";
                    String keyReferenceLevel = "op" + idx + "HTP";
                    String keyMargin = "op" + idx + "M";
                    String keyCarryValue = "op" + idx + "BP";
                    String keyTrailingAmount = "op" + idx + "SP";
                    String keyNote = "op" + idx + "CO";
                    // A leg needs both its T and P keys, or a TP key alone.
                    if ((propertyMap.containsKey(typeKey) &&
                            propertyMap.containsKey(keyPrice))
                            || propertyMap.containsKey(keyTrailingStop)) {
                        MarketQuote quote = new MarketQuote();
                        String type = (String) propertyMap.get(typeKey);
                        if (type == null)
                            type = "";
                        String price = (String) propertyMap.get(keyPrice);
                        String stop = (String) propertyMap.get(keyStop);
                        String trailingStop = (String) propertyMap.get(keyTrailingStop);
                        String start = (String) propertyMap.get(keyStart);
                        String referenceLevel = (String) propertyMap.get(keyReferenceLevel);
                        String margins = (String) propertyMap.get(keyMargin);
                        String carryValue = (String) propertyMap.get(keyCarryValue);
                        String trailingPrice = (String) propertyMap.get(keyTrailingAmount);
                        String note = (String) propertyMap.get(keyNote);
                        quote.setAskPrice(0);
                        quote.setQuantity(1);
                        String trendJoin = "";
                        // Type letters map to side codes: B 0, S 1, SL 2, BS 3, TS 4, TB 5. Any
                        // other type keeps -1, an empty comparison and quantity 1. SL and TS take
                        // the sell quantity from settings; BS and TB take the buy quantity.
                        int side = -1;
                        if (type.equalsIgnoreCase("B")) {
                            trendJoin = "<=";
                            side = 0;
                            quote.setSecondaryTrend("▼");
                            quote.setPrimaryTrend("▼");
                        } else if (type.equalsIgnoreCase("S")) {
                            trendJoin = ">=";
                            side = 1;
                            quote.setSecondaryTrend("▲");
                            quote.setPrimaryTrend("▲");
                        } else if (type.equalsIgnoreCase("SL")) {
                            trendJoin = "<=";
                            side = 2;
                            quote.setQuantity(AppSettings.getInstance(context).getSellQuantity());
                            quote.setSecondaryTrend("▼");
                            quote.setPrimaryTrend("▼");
                        } else if (type.equalsIgnoreCase("BS")) {
                            trendJoin = ">=";
                            side = 3;
                            quote.setQuantity(AppSettings.getInstance(context).getBuyQuantity());
                            quote.setSecondaryTrend("▲");
                            quote.setPrimaryTrend("▲");
                        } else if (type.equalsIgnoreCase("TS")) {
                            trendJoin = ">=";
                            side = 4;
                            quote.setQuantity(AppSettings.getInstance(context).getSellQuantity());
                            quote.setSecondaryTrend("▲");
                            quote.setPrimaryTrend("▲");
                        } else if (type.equalsIgnoreCase("TB")) {
                            trendJoin = "<=";
                            side = 5;
                            quote.setQuantity(AppSettings.getInstance(context).getBuyQuantity());
                            quote.setSecondaryTrend("▼");
                            quote.setPrimaryTrend("▼");
                        }
                        quote.setSideCode(side);
                        quote.setVenue(trendJoin);

                        quote.setFirstCode(symbol);
                        quote.setSecondCode(market);
                        // Only "T", in any case, sets timing T; anything else, including an absent
                        // value, sets N.
                        if (note != null && !note.isEmpty()) {
                            if (note.equalsIgnoreCase("T")) {
                                quote.setTimingCode("T");
                            } else {
                                quote.setTimingCode("N");
                            }
                        } else {
                            quote.setTimingCode("N");
                        }

                        // P sets both the primary and the bid price. If it fails to parse, the
                        // primary price falls back to 0 and the bid price is not set.
                        if (price != null) {
                            try {
                                quote.setPrimaryPrice(Double.valueOf(price));
                                quote.setBidPrice(Double.valueOf(price));
                            } catch (Exception ex) {
                                quote.setPrimaryPrice(0);
                            }
                        } else {
                            quote.setPrimaryPrice(0);
                        }

                        if (stop != null && !stop.isEmpty()) {
                            try {
                                quote.setVolume(Double.valueOf(stop));
                            } catch (Exception ex) {

                            }
                        }
                        // TP and then LTP overwrite the bid price in that order, so LTP wins when
                        // both are present.
                        if (trailingStop != null && !trailingStop.isEmpty()) {
                            try {
                                quote.setBidPrice(Double.valueOf(trailingStop));
                            } catch (Exception ex) {

                            }
                        }
                        if (start != null && !start.isEmpty()) {
                            try {
                                quote.setBidPrice(Double.valueOf(start));
                            } catch (Exception ex) {

                            }
                        }
                        // A valid HTP switches the comparison to "RANGE".
                        if (referenceLevel != null && !referenceLevel.isEmpty()) {
                            try {
                                quote.setReferenceLevel(Double.valueOf(referenceLevel));
                                quote.setVenue("RANGE");
                            } catch (Exception ex) {

                            }
                        }

                        // A valid M replaces any quantity chosen from the type.
                        if (margins != null && !margins.isEmpty()) {
                            try {
                                quote.setQuantity(Double.valueOf(margins));
                            } catch (Exception ex) {

                            }
                        }
                        // the first leg's values become the base for the first leg's share later
                        if (trailingPrice != null && !trailingPrice.isEmpty()) {
                            // SP sets the reserve amount and BP sets the carry value. Both write
                            // the secondary quantity, so BP's value wins there when both are
                            // given.
                            try {
                                double percent = Double.valueOf(trailingPrice);
                                quote.setReserveAmount(percent);
                                quote.setSecondaryQuantity(percent);
                                if (index == 1) {
                                    base = percent;
                                }
                            } catch (Exception ex) {

                            }
                        }
                        if (carryValue != null && !carryValue.isEmpty()) {
                            try {
                                double scale = Double.valueOf(carryValue);
                                quote.setCarryValue(scale);
                                quote.setSecondaryQuantity(scale);
                                if (index == 1) {
                                    base = scale;
                                }
                            } catch (Exception ex) {

                            }
                        }

                        order.getLegs().add(quote);
                    } else {
                        break;
                    }
                    index++;
                }
                ArrayList<MarketQuote> legs = order.getLegs();
                // filled means the first leg is side 0 and more legs follow it; cancelled means
                // the first leg is side 1 and more legs follow. A single leg, or any other first
                // side, leaves both false.
                boolean filled = false;
                boolean cancelled = false;
                if (legs != null && !legs.isEmpty()) {
                    MarketQuote item = legs.get(0);
                    if (item.getSideCode() == 0) {
                        filled = legs.size() > 1;
                    } else if (item.getSideCode() == 1) {
                        cancelled = legs.size() > 1;
                    }
                }
                // spread the remaining percentage over the legs that have no share yet
                if (filled) {
                    // For filled, side 1 and 4 legs with a positive reserve amount are summed, the
                    // others are counted as slots, and each gets status PFB. Example: reserves 30,
                    // 0 and 0 leave 70, so each empty leg gets 35.
                    double pl = 0.0;
                    int slots = 0;
                    for (MarketQuote child : legs) {
                        if (child.getSideCode() != 1 && child.getSideCode() != 4) {
                            continue;
                        }
                        if (child.getReserveAmount() > 0.0) {
                            pl += child.getReserveAmount();
                        } else {
                            ++slots;
                        }
                        child.setStatus("PFB");
                    }

                    double remaining = Math.max(0.0, 100.0 - pl);
                    double rate = remaining / slots;
                    if (remaining > 0.0) {
                        for (MarketQuote child : legs) {
                            if ((child.getSideCode() == 1 || child.getSideCode() == 4)
                                    && child.getReserveAmount() == 0.0) {
                                child.setReserveAmount(rate);
                                child.setSecondaryQuantity(rate);
                            }
                        }
                    }
                } else if (cancelled) {
                    // The same split applies for cancelled, over side 0 and 5 legs and using the
                    // carry value.
                    double total = 0.0;
                    int slots = 0;
                    for (MarketQuote child : legs) {
                        if (child.getSideCode() != 0 && child.getSideCode() != 5) {
                            continue;
                        }
                        if (child.getCarryValue() > 0.0) {
                            total += child.getCarryValue();
                        } else {
                            ++slots;
                        }
                        child.setStatus("PFB");
                    }

                    double remaining = Math.max(0.0, 100.0 - total);
                    double rate = remaining / slots;
                    if (remaining > 0.0) {
                        for (MarketQuote child : legs) {
                            if ((child.getSideCode() == 0 || child.getSideCode() == 5)
                                    && child.getCarryValue() == 0.0) {
                                child.setCarryValue(rate);
                                child.setSecondaryQuantity(rate);
                            }
                        }
                    }
                }

                // The first leg then takes base: as its carry value when filled, or as its reserve
                // amount when cancelled.
                if (filled) {
                    if (order.getLegs().size() > 1) {
                        order.getLegs().get(0).setCarryValue(base);
                    }
                } else if (cancelled && order.getLegs().size() > 1) {
                    order.getLegs().get(0).setReserveAmount(base);
                }
                order.setFilled(filled);
                order.setCancelled(cancelled);
            } catch (Exception ex) {

            }
        }
        return order;
    }

    public BotTemplate getSelectedStrategy() {
        return this.selectedStrategy;
    }

    public TradeSheet getSelectedOrder() {
        return selectedOrder;
    }

    public ArrayList<BotTemplate> getCustomStrategies() {
        return BotStore.getInstance(context).loadTemplates();
    }

    public int getStrategyCount() {
        return BotStore.getInstance(context).getTemplateCount();
    }

    /**
     * Rebuilds the list from settings on every call and returns the first entry whose code
     * matches, ignoring case, or null.
     */
    public BotSignal findAccountInfo(String code) {
        ArrayList<BotSignal> list = this.loadAccountInfos();
        if (list != null) {
            for (BotSignal info : list) {
                if (info.getCode().equalsIgnoreCase(code)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Config rows are separated by ";" and fields by "#", as key#label#description. A row with
     * fewer than three fields still adds a BotSignal with nothing set. A null or empty config
     * returns an empty list.
     */
    public ArrayList<BotSignal> loadAccountInfos() {
        ArrayList<BotSignal> data = new ArrayList<>();
        String value = AppSettings.getInstance(context).getSignalConfig();
        if (value != null && !value.isEmpty()) {
            String[] items = value.split(";");
            for (String row : items) {
                String[] values = row.split("#");
                BotSignal account = new BotSignal();
                if (values.length > 2) {
                    account.setKey(values[0]);
                    account.setLabel(values[1]);
                    account.setDescription(values[2]);
                }
                data.add(account);
            }
        }
        return data;
    }

    /**
     * Active-order limit from settings; loadPositions and the position callbacks subtract the
     * loaded orders from it.
     */
    public int getOrderLimit() {
        return AppSettings.getInstance(this.context).getActiveLimit();
    }
}
