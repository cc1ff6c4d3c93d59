/*
 * Shows other users' ranked bots for the selected pair and lets the user search them, view an
 * aggregate, open charts or copy one. loadBotFilter reads the pair filter from BotManager, and
 * loadUserBots, called on resume and on swipe refresh, sends whatever that filter holds. A loaded
 * list is kept in userBots, shown through the current search, and each entry is then updated with
 * buy and sell totals as they arrive. copyBot checks login, purchase and free slots in turn and
 * logs one analytics event for each outcome.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.exchange.model.Totals;
import app.gridbot.listener.RankingUserBotsView;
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

public class RankingUserBotsPresenter extends BasePresenter {

    protected Context context;
    protected Fragment fragment;
    protected RankingUserBotsRDActivity activity;

    private RankingUserBotsView view;
    private TradingPurchaseManager session;
    private OrdersInteractor marketService;

    /**
     * Flipped by toggleView and used only to show or hide the search field.
     */
    private boolean showingProfitBots = false;
    private DepthSnapshot botFilter;
    private ArrayList<TradeSheet> userBots;

    /**
     * Last search text; kept so that a reload applies the same filter.
     */
    private String searchQuery;

    /**
     * Raised by every load; a reply whose token no longer matches belongs to an older load and is
     * dropped.
     */
    private int loadRequest;

    public RankingUserBotsPresenter(RankingUserBotsView view, Context context, RankingUserBotsRDActivity activity, Fragment fragment, String pair, boolean profitBotsVisibility) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.marketService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.userBots = new ArrayList<>();
    }

    private void setup() {
    }

    private void showInterstitial() {
        if (session.isLoggedIn()) {
            boolean shouldShowAds = session.shouldShowAds();
            if (shouldShowAds) {
                session.purchasePump(activity, null);
                session.purchaseTradingBot(activity, null);
            }
        }
    }

    public void subscribeToBot(TradeSheet trade) {
        BotManager.getInstance(context).setSelectedOrder(trade);
        MainNavigator.openCreateTradingBot(activity, true, true, true);
    }

    private void loadUserBots() {
        userBots.clear();
        // For example, two quick refreshes take tokens 1 and 2; if the first reply comes back
        // after the second load began, it sees loadRequest 2 and returns without touching the
        // view.
        final int request = ++loadRequest;
        if (session.isLoggedIn()) {
            view.hideEmpty();
            view.hideError();
            BotManager.getInstance(context).loadByPair(botFilter, new OnTradeListResult() {
                @Override
                public void onResult(ArrayList<TradeSheet> response, ApiErrorInfo errorInfo) {
                    if (request != loadRequest) {
                        return;
                    }
                    if (errorInfo != null) {
                        view.showError();
                        view.hideLoading();
                    } else if (response != null && !response.isEmpty()) {
                        boolean purchased = session.isPurchased();
                        // userBots keeps the whole reply while the view gets only the matches, so
                        // filterBots can later filter the full list.
                        userBots.addAll(response);
                        ArrayList<TradeSheet> botList = new ArrayList<>();
                        if (searchQuery != null && !searchQuery.isEmpty()) {
                            String query = searchQuery.toLowerCase();
                            for (TradeSheet trade : response) {
                                // The match ignores case and checks market or symbol; a query of
                                // "usd" keeps a trade whose symbol is "ETHUSD".
                                if (trade.getMarket().toLowerCase().contains(query) || trade.getSymbol().toLowerCase().contains(query)) {
                                    botList.add(trade);
                                }
                            }
                        } else {
                            botList.addAll(response);
                        }
                        view.showTradingBots(botList, purchased);

                        // Totals are requested for every trade in the reply, including those
                        // hidden by the search.
                        for (TradeSheet trade : response) {
                            marketService.loadAccountInfo(trade.getSymbol(), trade.getMarket(), true, new ProgressListener() {
                                @Override
                                public void onProgress(Totals totals, ApiErrorInfo errorInfo) {
                                    // Only a successful reply updates the trade: buyTotal goes
                                    // into basePrice and sellTotal into rate before the row is
                                    // refreshed.
                                    if (errorInfo == null && totals != null) {
                                        double buyTotal = 0;
                                        double sellTotal = 0;
                                        if (errorInfo == null) {
                                            buyTotal = totals.getBuyTotal();
                                            sellTotal = totals.getSellTotal();
                                        }
                                        trade.setBasePrice(buyTotal);
                                        trade.setRate(sellTotal);
                                        view.updateBot(trade);
                                    }
                                }
                            });
                        }
                        view.hideLoading();
                    } else {
                        view.hideLoading();
                        String message = context.getString(R.string.currently_no_active_bots);
                        view.showEmpty(message);
                    }
                }
            });
        } else {
            // Without a login no request is made, and the view's list is emptied with purchased
            // passed as false.
            view.hideLoading();
            String message = context.getString(R.string.login_to_see_user_active_bots);
            view.showEmpty(message);
            view.showTradingBots(new ArrayList<>(), false);
        }
    }

    /**
     * Loads sent before this has run carry a null filter, since loadUserBots passes botFilter as
     * it stands.
     */
    public void loadBotFilter() {
        botFilter = BotManager.getInstance(context).getSelectedPair();
        setup();
        showInterstitial();
    }

    public void onStop() {
        session.release();
        marketService.disposeSubscriptions();
    }

    public void openBotDetail(TradeSheet trade) {
        view.showAggregate(trade);
    }

    public void showOptions() {
        view.hideAggregate();
    }

    public void openProfile(TradeSheet trade) {
        // Trades that don't allow fills open nothing.
        if (!trade.isFillAllowed()) {
            return;
        }
        MainNavigator.openNewCharts(activity, trade.getMarket(), trade.getSymbol(), trade.getExchange());
    }

    /**
     * The checks run in order: login, purchase, a pending count above zero, then whether the trade
     * allows fills. Every branch sends one event with the trade's session index as rank, and only
     * the allowed path also sends the title. For example, a purchased user with a pending count of
     * 0 gets the limit-reached event and error.
     */
    public void copyBot(TradeSheet trade) {
        if (session.isLoggedIn()) {
            if (session.isPurchased()) {
                int pendingCount = BotManager.getInstance(context).getPendingCount();
                if (pendingCount > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rank", String.valueOf(trade.getSessionIndex()));
                    bundle.putString("botKey", String.valueOf(trade.getTitle()));
                    String eventName = "copy_bot_uta";
                    EventTracker.sendEvent(context, eventName, bundle);
                    if (trade.isFillAllowed()) {
                        subscribeToBot(trade);
                    } else {
                        // Two category codes, compared without case, map to display names for the
                        // message; any other code gives an empty name.
                        String category;
                        if (trade.getCategory().equalsIgnoreCase("BNC")) {
                            category = "Binance";
                        } else if (trade.getCategory().equalsIgnoreCase("BTX")) {
                            category = "Bittrex";
                        } else {
                            category = "";
                        }
                        view.showMarketNotAvailable(category);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("rank", String.valueOf(trade.getSessionIndex()));
                    String eventName = "copy_bot_uta_limit_reached";
                    EventTracker.sendEvent(context, eventName, bundle);
                    view.showMaxBotsReachedError();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("rank", String.valueOf(trade.getSessionIndex()));
                String eventName = "copy_bot_uta_not_purchased";
                EventTracker.sendEvent(context, eventName, bundle);
                view.showCopyNotEnabledMessage();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("rank", String.valueOf(trade.getSessionIndex()));
            String eventName = "copy_bot_uta_not_logged";
            EventTracker.sendEvent(context, eventName, bundle);
            view.showCopyNotEnabledDialog();
        }
    }

    /**
     * Only flips the flag and the search field's visibility; the list is not reloaded.
     */
    public void toggleView() {
        showingProfitBots = !showingProfitBots;
        if (showingProfitBots) {
            view.showSearch();
        } else {
            view.hideSearch();
        }
    }

    public void onResume() {
        view.showLoading();
        loadUserBots();
    }

    public void onSwipeRefresh() {
        view.showLoading();
        loadUserBots();
    }

    /**
     * Filters the userBots already loaded, with no new request; query must not be null, and an
     * empty query shows the whole list. Storing it first means the next reload uses it too.
     */
    public void filterBots(String query) {
        searchQuery = query;
        if (query.isEmpty()) {
            view.showBots(userBots);
        } else {
            ArrayList<TradeSheet> botList = new ArrayList<>();
            String find = searchQuery.toLowerCase();
            for (TradeSheet trade : userBots) {
                if (trade.getMarket().toLowerCase().contains(find) || trade.getSymbol().toLowerCase().contains(find)) {
                    botList.add(trade);
                }
            }
            view.showBots(botList);
        }
    }

    public void onDestroy() {
    }

}
