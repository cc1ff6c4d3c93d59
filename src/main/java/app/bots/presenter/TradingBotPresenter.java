/*
 * Coordinates a trading bot screen that hosts either a running or a finished bot fragment. The
 * view reports the active one through setFragment. Most public methods forward to that fragment by
 * type and do nothing when it is null or of another type. checkBotStatus waits for the purchase
 * manager to be ready before choosing between opening a stored bot key and showing the list.
 * checkLogin and onResume together decide when bots are requested from the server again: on the
 * first resume, and whenever a selected order seen earlier is gone.
 */
package app.bots.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.VoidCallback;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.gridbot.listener.TradingBotView;
import app.presenter.base.BasePresenter;
import rx.android.schedulers.AndroidSchedulers;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotFinishedRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotRunningRDFragment;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import rx.schedulers.Schedulers;

public class TradingBotPresenter extends BasePresenter {

    private TradingPurchaseManager botManager;
    private TradingBotView view;

    protected Context context;
    protected Fragment fragment;
    protected MainRDActivity activity;

    /**
     * Set by checkLogin when BotManager held a selected order; nothing here ever sets it back to
     * false.
     */
    private boolean wasLoggedIn = false;
    /**
     * True until the first onResume, which uses it to request bots from the server once.
     */
    private boolean firstLoad = true;

    /**
     * Fragment currently shown by the view, set through setFragment and read by every forwarding
     * method.
     */
    private Fragment currentFragment;

    public TradingBotPresenter(TradingBotView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;

        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        botManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /**
     * Opens the bot named by the stored key when one exists, otherwise falls back to the list.
     */
    private void showBotDetails(){
        if(botManager.hasBotKey()){
            String key = botManager.getBotKey();
            view.openBot(key);
        }else {
            view.showBotList();
        }
    }

    /**
     * Running fragments stop their search and finished fragments get their reselect hook; any
     * other fragment is left alone.
     */
    private void refreshFragment(){
        if(currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment){
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.stopSearch();
        }else if(currentFragment != null && currentFragment instanceof TradingBotFinishedRDFragment){
            TradingBotFinishedRDFragment finishedRDFragment = (TradingBotFinishedRDFragment) currentFragment;
            finishedRDFragment.onTabReselected();
        }
    }

    public void pauseFragment() {
        if (currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment) {
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.loadBots();
        } else if (currentFragment != null && currentFragment instanceof TradingBotFinishedRDFragment){
            TradingBotFinishedRDFragment finishedRDFragment = (TradingBotFinishedRDFragment) currentFragment;
            finishedRDFragment.onTabSelected();
        }
    }

    /**
     * When the manager is ready, details show at once. Otherwise showBotDetails is deferred to the
     * waitForPurchase callback, which is registered before checkPurchase is called. The view is
     * told right after checkPurchase is called, not when the check completes.
     */
    public void checkBotStatus(){
        if(botManager.isReady()){
            showBotDetails();
        }else {
            botManager.waitForPurchase(new VoidCallback() {
                @Override
                public void onDone() {
                    showBotDetails();
                }
            });
        }
        botManager.checkPurchase();
        view.onPurchaseChecked();
    }

    /**
     * Only a running fragment is paused; a finished fragment is not touched.
     */
    public void stopFragment() {
        if (currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment) {
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.pauseBots();
        }
    }

    /**
     * Sets the started flag inherited from BasePresenter.
     */
    public void setReady(){
        this.started = true;
    }

    /**
     * A null fragment counts as not finished, so bots are requested.
     */
    public void requestBotsIfNotFinished(){
        if(currentFragment == null || !(currentFragment instanceof TradingBotFinishedRDFragment)){
            view.requestBots();
        }
    }

    public void setRefreshing(boolean isRefreshing){
        if (currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment) {
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.setRefreshing(isRefreshing);
        }else if (currentFragment != null && currentFragment instanceof TradingBotFinishedRDFragment){
            TradingBotFinishedRDFragment finishedRDFragment = (TradingBotFinishedRDFragment) currentFragment;
            finishedRDFragment.setRefreshing(isRefreshing);
        }
    }

    public void refresh(){
        showBotDetails();
    }

    /**
     * Asks the server unless the running fragment is active; a null fragment counts as not
     * running.
     */
    public void requestIfNotRunning(){
        if(currentFragment == null || !(currentFragment instanceof TradingBotRunningRDFragment)){
            view.requestBotsFromServer();
        }
    }

    public void stopRefreshing() {
        if (currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment) {
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.refreshBots();
        }else if (currentFragment != null && currentFragment instanceof TradingBotFinishedRDFragment){
            TradingBotFinishedRDFragment finishedRDFragment = (TradingBotFinishedRDFragment) currentFragment;
            finishedRDFragment.onTabUnselected();
        }
    }

    /**
     * Call before onResume so that a selected order present now can be compared with the state
     * seen later.
     */
    public void checkLogin(){
        if(BotManager.getInstance(context).getSelectedOrder() != null){
            wasLoggedIn = true;
        }
    }

    public void resume(){
        refreshFragment();
    }

    /**
     * Once wasLoggedIn is set, every later resume with no selected order requests again. On the
     * first resume both conditions can hold, giving two requests with a fragment refresh between
     * them.
     */
    public void onResume(){
        if(firstLoad){
            firstLoad = false;
            view.requestBotsFromServer();
        }
        refreshFragment();

        if(wasLoggedIn && BotManager.getInstance(context).getSelectedOrder() == null){
            view.requestBotsFromServer();
        }
    }

    public void setFragment(Fragment fg){
        this.currentFragment = fg;
    }

    /**
     * A running fragment resumes its bots and a finished one gets its scrolled hook.
     */
    public void updateFragment(){
        if(currentFragment != null && currentFragment instanceof TradingBotRunningRDFragment){
            TradingBotRunningRDFragment fg = (TradingBotRunningRDFragment) currentFragment;
            fg.resumeBots();
        }else if (currentFragment != null && currentFragment instanceof TradingBotFinishedRDFragment){
            TradingBotFinishedRDFragment finishedRDFragment = (TradingBotFinishedRDFragment) currentFragment;
            finishedRDFragment.onTabScrolled();
        }
    }
}
