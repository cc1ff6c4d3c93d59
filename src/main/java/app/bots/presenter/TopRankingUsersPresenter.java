/*
 * Loads and shows a ranking of users as DepthSnapshot entries fetched through the shared
 * BotManager. Loading is gated by a settings switch and login and throttled to one accepted load
 * per second. The users field holds the list passed to the view. onUserClick chooses between
 * opening a user's bots, an unavailable notice, a purchase prompt or a login error, logging events
 * on three of those paths. Opening a user stores the snapshot as the selected pair in BotManager
 * before navigating, and startRefresh and onRefreshed bracket the purchase manager's use.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.gridbot.listener.TopRankingUsersView;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.presenter.base.BasePresenter;
import app.quote.model.DepthSnapshot;
import rx.android.schedulers.AndroidSchedulers;
import app.trade.bot.BotManager;
import app.wallet.callback.OnHistoryListResult;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import java.util.ArrayList;
import java.util.Collections;

import rx.schedulers.Schedulers;

public class TopRankingUsersPresenter extends BasePresenter {

    private TradingPurchaseManager botManager;
    private TopRankingUsersView view;

    /**
     * Latest accepted ranking; this same list object, not a copy, is passed to showRanking.
     */
    private ArrayList<DepthSnapshot> users;
    /**
     * True for one second after a load is accepted; loads called meanwhile return immediately.
     */
    private boolean loadInProgress = false;

    protected Context context;
    protected Fragment fragment;
    protected MainRDActivity activity;

    public TopRankingUsersPresenter(TopRankingUsersView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;

        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        botManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        users = new ArrayList<>();
    }

    private void init(){

    }

    /**
     * Does nothing unless the user is logged in and subscribed; both purchase calls get the
     * activity and no listener.
     */
    private void syncBotManager(){
        if(!botManager.isLoggedIn() || !botManager.isSubscribed()){
            return;
        }

        botManager.purchasePump(activity, null);
        botManager.purchaseTradingBot(activity, null);
    }

    /**
     * A null snapshot does nothing; otherwise it is stored as the selected pair before the
     * ranking-user screen opens.
     */
    private void openRankingUser(DepthSnapshot snapshot){
        if(snapshot != null){
            String kind = snapshot.getKind();

            if(kind != null && !kind.isEmpty() && kind.equalsIgnoreCase("BUS")) {
            }

            BotManager.getInstance(context).setSelectedPair(snapshot);
            MainNavigator.openRankingUserBots(activity);
        }
    }

    /**
     * The flag is reset by a timer rather than by the response, so a call 0.5 s after an accepted
     * one is dropped and a call 1.5 s after runs.
     */
    private void loadRankingUsers(){
        // Ignore repeated loads within one second
        if(loadInProgress){
            return;
        }

        loadInProgress = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInProgress = false;
            }
        }, 1000);

        view.showLoading();
        // Cleared before the checks so the disabled and logged-out states keep no stale entries.
        users.clear();

        if(AppSettings.getInstance(activity).isRankingDisabled()){
            view.hideLoading();
            view.showMessage("Top Ranking users currently not available");
            view.showRanking(new ArrayList<>(), false, false);
            return;
        }

        if(botManager.isLoggedIn()) {
            view.hideEmptyView();
            view.hideErrorView();
            BotManager.getInstance(context).loadFilteredOrders(new OnHistoryListResult() {
                @Override
                public void onResult(final ArrayList<DepthSnapshot> items, ApiErrorInfo error) {
                    if(error != null){
                        view.showDataError();
                        view.hideLoading();
                        return;
                    }

                    if(items == null || items.isEmpty()){
                        view.hideLoading();
                        view.showMessage("Top Profit users not available right now");
                        return;
                    }

                    boolean isPurchased = botManager.isPurchased();
                    boolean isStopped = BotManager.getInstance(context).isShowStopped();

                    // Reversed only when neither purchased nor the stopped flag is set, e.g. ranks
                    // 1, 2, 3 arrive and are shown as 3, 2, 1.
                    if(!isPurchased && !isStopped){
                        Collections.reverse(items);
                    }

                    // Cleared again inside the callback so the arriving result replaces the list
                    // instead of adding to it.
                    users.clear();
                    users.addAll(items);

                    // The ranking flag becomes the third view argument; the disabled and
                    // logged-out paths pass false for both flags.
                    boolean isShown = BotManager.getInstance(context).isShowRanking();
                    view.showRanking(users, isPurchased, isShown);
                    view.hideLoading();
                }
            });
        }else {
            view.hideLoading();
            view.showMessage("Please login to see the Top Ranking users");
            users.clear();
            view.showRanking(new ArrayList<>(), false, false);
        }
    }

    public void startRefresh(){
        init();
        syncBotManager();
    }

    public void onRefreshed(){
        botManager.release();
    }

    /**
     * The snapshot must not be null, because every path reads it. Ready snapshots open directly
     * with an event. A snapshot that is not ready shows the unavailable notice when the ranking
     * flag is off, with no event, and otherwise a purchase prompt with its event. Logged-out users
     * get an event and an error.
     */
    public void onUserClick(DepthSnapshot snapshot) {
        if (botManager.isLoggedIn()) {
            if (!snapshot.isReady()) {
                if(!BotManager.getInstance(context).isShowRanking()){
                    view.showRankingUnavailable();
                }else {
                    Bundle params = new Bundle();
                    params.putString("rank", String.valueOf(snapshot.getRowCount()));
                    EventTracker.sendEvent(context, "see_bot_not_purchased", params);
                    view.showNotPurchasedDialog();
                }
            } else {
                Bundle params = new Bundle();
                params.putString("rank", String.valueOf(snapshot.getRowCount()));
                EventTracker.sendEvent(context, "see_bot", params);
                openRankingUser(snapshot);
            }
        } else {
            Bundle params = new Bundle();
            params.putString("rank", String.valueOf(snapshot.getRowCount()));
            EventTracker.sendEvent(context, "see_bot_not_logged", params);
            view.showUserNotLoggedError();
        }
    }

    public void reloadUsers(){
        loadRankingUsers();
    }

    /**
     * Runs the load 200 ms later on the calling thread's looper, still under the one-second guard.
     */
    public void reloadUsersDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRankingUsers();
            }
        }, 200);
    }

    /**
     * Same as reloadUsers; both go straight to loadRankingUsers.
     */
    public void reloadUsersNow(){
        loadRankingUsers();
    }

    public void release(){

    }
}
