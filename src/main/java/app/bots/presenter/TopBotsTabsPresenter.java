/*
 * Coordinates the top-bots tab screen inside the main activity. It remembers which tab fragment is
 * current, forwards hidden-state changes to it, and asks the view to switch tabs only when the
 * requested tab is not already current. The host must keep currentFragment up to date through
 * setCurrentFragment, because every tab check reads it. checkPendingRefresh shows the ranking tab
 * on its first call. When BotManager reports a sync in progress, it clears that flag and schedules
 * a bot refresh on the main activity's presenter.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.gridbot.listener.TopBotsTabsView;
import app.presenter.base.BasePresenter;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotTopActiveRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotTopProfitRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotTopRankingRDFragment;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopBotsTabsPresenter extends BasePresenter {

    protected Context context;
    protected MainRDActivity activity;
    protected Fragment fragment;
    private TopBotsTabsView view;
    /**
     * True only until the first checkPendingRefresh call.
     */
    private boolean firstLoad = true;
    private Fragment currentFragment;

    public TopBotsTabsPresenter(final TopBotsTabsView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void markReady() {
        // Sets the started flag inherited from BasePresenter.
        this.started = true;
    }

    public void showInfo() {
        this.view.showInfo();
    }

    /**
     * Passes the flag unchanged to onHiddenChanged of the current fragment when it is one of the
     * three tab types; a null or any other fragment receives nothing.
     */
    public void setRefreshing(boolean isVisible) {
        if(this.currentFragment != null && this.currentFragment instanceof TradingBotTopRankingRDFragment) {
            TradingBotTopRankingRDFragment fragment = ((TradingBotTopRankingRDFragment) this.currentFragment);
            fragment.onHiddenChanged(isVisible);
        } else if(this.currentFragment != null && this.currentFragment instanceof TradingBotTopProfitRDFragment) {
            TradingBotTopProfitRDFragment fragment = ((TradingBotTopProfitRDFragment) this.currentFragment);
            fragment.onHiddenChanged(isVisible);
        } else if(this.currentFragment != null && this.currentFragment instanceof TradingBotTopActiveRDFragment) {
            TradingBotTopActiveRDFragment fragment = ((TradingBotTopActiveRDFragment) this.currentFragment);
            fragment.onHiddenChanged(isVisible);
        }
    }

    public void showRankingTab() {
        // A null current fragment counts as a different tab, so the switch is requested.
        if (this.currentFragment == null || !(this.currentFragment instanceof TradingBotTopRankingRDFragment)) {
            this.view.showRankingTab();
        }
    }

    public void showActiveTab() {
        if(this.currentFragment == null || !(this.currentFragment instanceof TradingBotTopActiveRDFragment)) {
            this.view.showActiveTab();
        }
    }

    public void showProfitTab() {
        if(this.currentFragment == null || !(this.currentFragment instanceof TradingBotTopProfitRDFragment)) {
            this.view.showProfitTab();
        }
    }

    public void checkPendingRefresh() {
        // The first call shows the ranking tab directly, skipping the already-current check in
        // showRankingTab.
        if(firstLoad) {
            firstLoad = false;
            this.view.showRankingTab();
        }
        if(!BotManager.getInstance(context).isSyncing()) {
            return;
        }

        // The flag is cleared before the refresh is scheduled, so later calls do nothing until a
        // new sync sets it again; with a null activity the flag is still cleared and no refresh
        // runs.
        BotManager.getInstance(context).setSyncing(false);

        if(activity != null) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one; the refresh runs after 300 ms.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    activity.presenter.refreshBots();
                }
            }, 300);
        }

    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

}
