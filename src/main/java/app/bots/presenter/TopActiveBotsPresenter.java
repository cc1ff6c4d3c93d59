/*
 * Drives a screen listing top active trading bots. loadBots checks a settings switch and the login
 * state, then fetches the list through the shared BotManager. It may reverse and filter the list,
 * hands it to the view, then asks OrdersInteractor for totals per bot and pushes each row update
 * back as it arrives. The bots field keeps the unfiltered result so filterBots can refilter
 * without a fetch, and searchQuery carries the last query into the next load. A one-second flag
 * and a generation counter keep rapid or overlapping loads from stacking results, while
 * onCopyClick runs login, purchase, feature and quota checks before handing a sheet to the
 * create-bot screen.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.exchange.model.Totals;
import app.gridbot.listener.TopActiveBotsView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.sync.AppSettings;
import app.presenter.base.BasePresenter;
import app.quote.model.TradeSheet;
import rx.android.schedulers.AndroidSchedulers;
import app.trade.bot.BotManager;
import app.ui.callback2.ProgressListener;
import app.wallet.callback.OnTradeListResult;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import java.util.ArrayList;
import java.util.Collections;

import rx.schedulers.Schedulers;

public class TopActiveBotsPresenter extends BasePresenter {

    /**
     * Purchase and session state, checked for login, subscription and purchase before loading or
     * copying.
     */
    private TradingPurchaseManager botManager;
    /**
     * Fetches buy and sell totals for each bot after the list has been shown.
     */
    private OrdersInteractor statsLoader;
    private TopActiveBotsView view;

    /**
     * Unfiltered result of the latest accepted load; filterBots searches this list, not the list
     * the view currently shows.
     */
    private ArrayList<TradeSheet> bots;
    /**
     * Whether the search container is shown; starts false and is flipped by toggleLoading.
     */
    private boolean gridMode = false;
    /**
     * Last query passed to filterBots; reapplied to each new load so a refresh keeps the filter.
     */
    private String searchQuery;
    /**
     * Set for one second after a load starts; loads requested in that window are dropped.
     */
    private boolean loadInProgress = false;
    /**
     * Incremented on each accepted load; a result whose captured value no longer matches is
     * discarded.
     */
    private int loadGeneration = 0;

    protected Context context;
    protected Fragment fragment;
    protected MainRDActivity activity;

    /**
     * Builds its own OrdersInteractor and TradingPurchaseManager, both observing on the main
     * thread and working on the io scheduler, matching the schedulers given to the base presenter.
     */
    public TopActiveBotsPresenter(TopActiveBotsView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;

        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        statsLoader = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        botManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        bots = new ArrayList<>();
    }

    private void initialize(){

    }

    /**
     * Does nothing unless the user is both logged in and subscribed; both purchase calls get the
     * activity and no listener.
     */
    private void refreshBotConnections(){
        if(!botManager.isLoggedIn() || !botManager.isSubscribed()){
            return;
        }

        botManager.purchasePump(activity, null);
        botManager.purchaseTradingBot(activity, null);
    }

    /**
     * Stores the sheet as the selected order in the shared BotManager before opening the
     * create-bot screen.
     */
    private void copyBot(TradeSheet sheet) {
        BotManager.getInstance(context).setSelectedOrder(sheet);
        MainNavigator.openCreateTradingBot(activity, true, true);
    }

    /**
     * The flag is cleared by a timer, not when the request finishes. With calls at 0 ms and 500 ms
     * the second is ignored, while a call at 1200 ms starts a new load even if the first has not
     * returned.
     */
    private void loadBots(){
        // Ignore repeated loads within one second
        if(loadInProgress){
            return;
        }

        loadInProgress = true;

        // Handler without a Looper argument posts to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInProgress = false;
            }
        }, 1000);

        view.showLoading();
        // Captured by the callback. If load A gets 1 and a later load B gets 2, A's late result
        // sees 1 ≠ 2 and returns without touching the view or the list.
        final int generation = ++loadGeneration;
        // Cleared before the settings and login checks so a disabled or logged-out screen leaves
        // nothing for filterBots to show.
        bots.clear();

        // The settings switch wins over login state: the view gets a message and an empty list
        // with both flags false.
        if(AppSettings.getInstance(activity).isActiveBotsDisabled()){
            view.hideLoading();
            view.showMessage("Top Active bots currently not available");
            view.showBots(new ArrayList<>(), false, false);
            return;
        }

        if(botManager.isLoggedIn()) {
            view.hideEmptyView();
            view.hideErrorView();
            BotManager.getInstance(context).loadOrders(new OnTradeListResult() {
                @Override
                public void onResult(ArrayList<TradeSheet> items, ApiErrorInfo error) {
                    if(generation != loadGeneration){
                        return;
                    }
                    // Errors and empty results stop here, so the unfiltered list stays empty and
                    // no totals are requested.
                    if(error != null){
                        view.showDataError();
                        view.hideLoading();
                        return;
                    }

                    if(items == null || items.isEmpty()){
                        view.hideLoading();
                        view.showMessage("Top Active bots not available right now");
                        return;
                    }

                    boolean isPurchased = botManager.isPurchased();
                    boolean isShowFilled = BotManager.getInstance(context).isShowPending();

                    // Order is flipped only when the user neither purchased nor has the pending
                    // flag set, e.g. [a, b, c] becomes [c, b, a]; either flag keeps server order.
                    if(!isPurchased && !isShowFilled){
                        Collections.reverse(items);
                    }

                    // The field keeps every item, while the local list declared next shadows it
                    // and holds only what the current query matches.
                    bots.addAll(items);
                    ArrayList<TradeSheet> bots = new ArrayList<>();

                    // Case-insensitive substring match on market or symbol, so query "BTC" keeps a
                    // sheet whose market is "btc-usdt".
                    if(searchQuery != null && !searchQuery.isEmpty()){
                        String query = searchQuery.toLowerCase();
                        for (TradeSheet sheet : items){
                            if(sheet.getMarket().toLowerCase().contains(query) || sheet.getSymbol().toLowerCase().contains(query)){
                                bots.add(sheet);
                            }
                        }
                    }else {
                        bots.addAll(items);
                    }

                    boolean isFilledAllowed = BotManager.getInstance(context).isShowFilled();
                    view.showBots(bots, isPurchased, isFilledAllowed);

                    // Totals are requested for every fetched item, shown or filtered out. Each
                    // response writes the buy total into the base price and the sell total into
                    // the rate on the sheet object shared with both lists, then asks the view to
                    // redraw that one bot.
                    for (TradeSheet sheet : items){
                        statsLoader.loadAccountInfo(sheet.getSymbol(), sheet.getMarket(), true, new ProgressListener() {
                            @Override
                            public void onProgress(Totals totals, ApiErrorInfo error) {
                                // Failed or empty responses leave the sheet unchanged.
                                if(error != null || totals == null){
                                    return;
                                }

                                double ammount = 0, rate = 0;

                                if(error == null){
                                    ammount = totals.getBuyTotal();
                                    rate = totals.getSellTotal();
                                }

                                sheet.setBasePrice(ammount);
                                sheet.setRate(rate);
                                view.updateBot(sheet);
                            }
                        });
                    }

                    // Loading ends once the requests are dispatched, before any totals arrive.
                    view.hideLoading();
                }
            });
        }else {
            view.hideLoading();
            view.showMessage("Please login to see the Top Active bots");
            view.showBots(new ArrayList<>(), false, false);
        }
    }

    /**
     * Refilters the cached unfiltered list without a fetch and stores the query for later loads.
     * The query must not be null because isEmpty is called on it; an empty query shows the whole
     * list.
     */
    public void filterBots(String query){
        searchQuery = query;
        if(query.isEmpty()){
            view.showBotList(bots);
        }else {
            ArrayList<TradeSheet> items = new ArrayList<>();
            String searchQuery = this.searchQuery.toLowerCase();
            for (TradeSheet sheet : bots){
                if(sheet.getMarket().toLowerCase().contains(searchQuery) || sheet.getSymbol().toLowerCase().contains(searchQuery)){
                    items.add(sheet);
                }
            }

            view.showBotList(items);
        }
    }

    public void startSync(){
        initialize();
        refreshBotConnections();
    }

    /**
     * Releases the purchase manager and disposes the stats subscriptions made by loadBots; pairs
     * with startSync.
     */
    public void stopSync(){
        botManager.release();
        statsLoader.disposeSubscriptions();
    }

    public void showBotDetail(TradeSheet selected){

        view.showBotAggregate(selected);
    }

    public void hideList() {
        view.hideBotAggregate();
    }

    /**
     * Charts open only for sheets that allow fill; any other sheet is ignored without feedback.
     */
    public void openBotStats(TradeSheet selected){
        if(!selected.isFillAllowed()){
            return;
        }
        MainNavigator.openNewCharts(activity, selected.getMarket(), selected.getSymbol(), selected.getExchange());
    }

    /**
     * Checks run in the order login, purchase, feature flag, remaining quota, and each failure
     * stops there. Every failure logs its own event except the feature-flag one. A pending count
     * of 0 shows the limit dialog even for a purchased user. Only when every check passes is the
     * copy event sent. The sheet is then copied, or if it does not allow fill, the user is told
     * which exchange is needed.
     */
    public void onCopyClick(TradeSheet model) {
        if (botManager.isLoggedIn()) {
            if (!botManager.isPurchased()) {
                Bundle params = new Bundle();
                params.putString("rank", String.valueOf(model.getSessionIndex()));
                EventTracker.sendEvent(context, "copy_bot_ta_not_purchased", params);
                view.showNotPurchasedDialog();
                return;
            }

            if(!BotManager.getInstance(context).isShowFilled()){
                view.showNotAvailable();
                return;
            }

            if (BotManager.getInstance(context).getPendingCount() <= 0) {
                Bundle params = new Bundle();
                params.putString("rank", String.valueOf(model.getSessionIndex()));
                EventTracker.sendEvent(context, "copy_bot_ta_limit_reached", params);
                view.showMaxBotsReached();
                return;
            }
            Bundle params = new Bundle();
            params.putString("rank", String.valueOf(model.getSessionIndex()));
            params.putString("botKey", model.getTitle());
            EventTracker.sendEvent(context, "copy_bot_ta", params);

            if (model.isFillAllowed()) {
                copyBot(model);
            } else {
                // The display name is derived from the sheet's category code.
                String exchange = AppUtils.exchangeDisplayName(model.getCategory());
                view.showExchangeRequired(exchange);
            }
        } else {
            Bundle params = new Bundle();
            params.putString("rank", String.valueOf(model.getSessionIndex()));
            EventTracker.sendEvent(context, "copy_bot_ta_not_logged", params);
            view.showUserNotLoggedError();
        }
    }

    /**
     * Flips gridMode and shows or hides the search container to match, so the first call shows it.
     */
    public void toggleLoading(){
        gridMode = !gridMode;
        if(gridMode){
            view.showSearchContainer();
        }else {
            view.hideSearchContainer();
        }
    }

    public void reload() {
        loadBots();
    }

    /**
     * Waits 200 ms on the calling thread's looper, then loads, still subject to the one-second
     * guard.
     */
    public void reloadDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBots();
            }
        }, 200);
    }

    /**
     * Same path as reload; both go through loadBots and its guards.
     */
    public void refresh(){
        loadBots();
    }

    public void release(){

    }
}
