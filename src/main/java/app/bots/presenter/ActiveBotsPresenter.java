/*
 * Drives a screen that lists active trading bots for the pair currently selected in BotManager. It
 * loads the bots, filters them by a search text, fills in each bot's buy and sell totals, and
 * gates the copy-bot action. start reads the selected pair and may resume pending purchases.
 * Loading happens only through onRetry and onSwipeRefresh, which hide the error view and call
 * loadActiveBots. The unfiltered result is cached in bots so filterBots can re-filter locally, and
 * searchQuery is reapplied to every fresh load; all screen updates go through ActiveBotsView.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.exchange.model.Totals;
import app.gridbot.listener.ActiveBotsView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.quote.model.DepthSnapshot;
import app.quote.model.TradeSheet;
import app.trade.bot.BotManager;
import app.ui.callback2.ProgressListener;
import app.wallet.callback.OnTradeListResult;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActiveBotsPresenter extends BasePresenter {

    protected Context context;
    protected RankingUserBotsRDActivity activity;
    protected Fragment fragment;
    private ActiveBotsView view;
    private TradingPurchaseManager sessionManager;
    private OrdersInteractor statsLoader;
    /**
     * Starts false and is flipped by toggleView to pick between the alternate and default view.
     */
    private boolean toggled = false;
    /**
     * Last text passed to filterBots; loadActiveBots applies it again to each new result.
     */
    private String searchQuery;
    /**
     * Unfiltered orders from the most recent successful load, which filterBots searches.
     */
    private ArrayList<TradeSheet> bots;
    /**
     * Selected pair captured in start; its title is the lookup key for loading bots.
     */
    private DepthSnapshot user;

    public ActiveBotsPresenter(final ActiveBotsView view, Context context, RankingUserBotsRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.statsLoader = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.sessionManager =  new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.bots = new ArrayList<>();
    }

    public void start() {
        // Must run before any load, because loadActiveBots reads this pair's title.
        this.user = BotManager.getInstance(context).getSelectedPair();
        init();
        checkAccountState();
    }

    /**
     * Resumes purchase flows only when the user is logged in and has pending purchases; both
     * purchase calls then run in this order with a null second argument.
     */
    private void checkAccountState(){
        if(!this.sessionManager.isLoggedIn() || !this.sessionManager.hasPendingPurchases()) {
            return;
        }
        sessionManager.purchasePump(this.activity, null);
        sessionManager.purchaseTradingBot(this.activity, null);
    }

    public void onDestroy() {
    }

    public void onResume() {
        this.sessionManager.cancelRequests();
        statsLoader.disposeSubscriptions();
    }

    public void showBotDetail(TradeSheet pair){
        this.view.showBotDetail(pair);
    }
    public void onRefresh() {
        this.view.refresh();
    }

    /**
     * Opens charts only for orders whose fill flag allows it; other orders are ignored without any
     * message.
     */
    public void openBotDetails(TradeSheet order) {

        if(!order.isFillAllowed()) {
            return;
        }
        MainNavigator.openNewCharts(this.activity, order.getMarket(), order.getSymbol(), order.getExchange());
    }

    /**
     * Checks run in a fixed order and stop at the first failure: login, purchase, free bot slots,
     * then exchange availability. The first three failures each log their own analytics event with
     * the order's session index as rank and show the matching prompt.
     */
    public void onCopyBotClicked(TradeSheet order) {
        if(!this.sessionManager.isLoggedIn()){
            Bundle bundle = new Bundle();
            bundle.putString("rank", String.valueOf(order.getSessionIndex()));
            EventTracker.sendEvent(context, "copy_bot_utp_not_logged", bundle);
            this.view.showLoginRequired();
            return;
        }

        if(!this.sessionManager.isPurchased()){
            Bundle bundle = new Bundle();
            bundle.putString("rank", String.valueOf(order.getSessionIndex()));
            EventTracker.sendEvent(context, "copy_bot_utp_not_purchased", bundle);
            this.view.showPurchaseRequired();
            return;
        }

        // A pending count of zero or less is treated as the bot limit being reached.
        if(BotManager.getInstance(context).getPendingCount() <= 0){
            Bundle bundle = new Bundle();
            bundle.putString("rank", String.valueOf(order.getSessionIndex()));
            EventTracker.sendEvent(context, "copy_bot_utp_limit_reached", bundle);
            this.view.showBotLimitReached();
            return;
        }

        // This event is logged before the exchange check, so it is sent even when the copy then
        // stops at showExchangeNotAvailable.
        Bundle bundle = new Bundle();
        bundle.putString("rank", String.valueOf(order.getSessionIndex()));
        bundle.putString("botKey", order.getTitle());
        EventTracker.sendEvent(context, "copy_bot_utp", bundle);

        if(!order.isFillAllowed()) {
            // Maps the two known category codes, compared without case, to an exchange name for
            // the message; any other code leaves the name empty.
            String platform = "";
            if(order.getCategory().equalsIgnoreCase("BNC")) {
                platform = "Binance";

            } else if(order.getCategory().equalsIgnoreCase("BTX")) {
                platform = "Bittrex";
            }
            this.view.showExchangeNotAvailable(platform);
            return;
        }

        copyBot(order);
    }

    /**
     * Stores the order as BotManager's selected order before opening the bot creation screen with
     * three true flags.
     */
    private void copyBot(TradeSheet order) {
        BotManager.getInstance(context).setSelectedOrder(order);
        MainNavigator.openCreateTradingBot(this.activity, true, true, true);
    }

    public void toggleView() {
        // Because toggled starts false, the first call shows the alternate view and the next
        // returns to the default.
        toggled = !toggled;
        if(toggled) {
            this.view.showAlternateView();
            return;
        }
        this.view.showDefaultView();
    }

    public void onRetry() {
        this.view.hideErrorView();
        loadActiveBots();
    }

    public void onSwipeRefresh() {
        this.view.hideErrorView();
        loadActiveBots();
    }

    private void init() {
    }

    private void loadActiveBots() {

        // The cache is emptied up front, so filterBots finds no bots while a load is running or
        // after it fails.
        bots.clear();

        if(!this.sessionManager.isLoggedIn()) {
            this.view.hideLoading();
            String msg = context.getString(R.string.login_to_see_user_active_bots);
            this.view.showEmptyMessage(msg);
            this.view.showBots(new ArrayList<>(), false);
            return;
        }

        this.view.hideEmptyView();
        this.view.showLoading();

        // With no selected pair the lookup key is an empty string.
        String user = this.user != null ? this.user.getTitle() : "";
        BotManager.getInstance(context).loadBySymbol(user, new OnTradeListResult() {
            @Override
            public void onResult(final ArrayList<TradeSheet> orders, ApiErrorInfo error) {
                if(error != null){
                    view.showErrorView();
                    view.hideLoading();
                    return;
                }

                // showBots is not called on this path, so the view keeps whatever list it showed
                // before and only gains the empty message.
                if(orders == null || orders.isEmpty()) {
                    view.hideLoading();
                    String msg = context.getString(R.string.currently_no_active_bots);
                    view.showEmptyMessage(msg);
                    return;
                }

                boolean hasPurchase = sessionManager.isPurchased();

                // The cache keeps every order; only the list sent to the view is filtered.
                bots.addAll(orders);

                ArrayList<TradeSheet> allowedOrders = new ArrayList<>();
                // Same case-insensitive substring match as filterBots: a query of "BTC" becomes
                // "btc" and keeps an order whose market is "USDT" and symbol is "BTC".
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    String query = searchQuery.toLowerCase();
                    for (TradeSheet order : orders) {
                        if (order.getMarket().toLowerCase().contains(query) ||
                            order.getSymbol().toLowerCase().contains(query)) {
                            allowedOrders.add(order);
                        }
                    }
                } else {
                    allowedOrders.addAll(orders);
                }

                view.showBots(allowedOrders, hasPurchase);

                // Totals are requested for every loaded order, including those hidden by the
                // filter. Each callback writes the buy total into the order's base price and the
                // sell total into its rate. It changes the same object held in bots, then asks the
                // view to redraw that bot; an error or null totals leaves the order unchanged.
                for(final TradeSheet order : orders) {
                    statsLoader.loadAccountInfo(order.getSymbol(), order.getMarket(), true, new ProgressListener() {
                        @Override
                        public void onProgress(Totals totals, ApiErrorInfo error) {
                            if(error != null || totals == null) {
                                return;
                            }
                            double oBaseOC = 0;
                            double oRateOC = 0;
                            if(error == null){
                                oBaseOC = totals.getBuyTotal();
                                oRateOC = totals.getSellTotal();
                            }
                            order.setBasePrice(oBaseOC);
                            order.setRate(oRateOC);
                            view.updateBot(order);
                        }
                    });
                }
                // Runs as soon as the totals requests are issued, not after they complete.
                view.hideLoading();
            }
        });


    }

    /**
     * query must be non-null, since isEmpty is called on it. Only the cached bots from the last
     * load are searched, and the query is stored so the next load applies it too; an empty query
     * shows the whole cache.
     */
    public void filterBots(String query) {
        this.searchQuery = query;
        if (query.isEmpty()) {
            view.showFilteredBots(bots);
        } else {
            ArrayList<TradeSheet> filteredBots = new ArrayList<>();
            String lowerCaseQuery = searchQuery.toLowerCase();
            for (TradeSheet bot : bots) {
                if (bot.getMarket().toLowerCase().contains(lowerCaseQuery) ||
                    bot.getSymbol().toLowerCase().contains(lowerCaseQuery)) {
                    filteredBots.add(bot);
                }
            }
            view.showFilteredBots(filteredBots);
        }
    }

}
