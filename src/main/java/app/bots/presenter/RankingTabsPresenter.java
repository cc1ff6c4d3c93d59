/*
 * Coordinates the two tabs of the ranking screen, one for running bots and one for profit bots.
 * The screen reports the visible tab through setCurrentFragment, and resume and tab requests check
 * that fragment's type to refresh it or to avoid reopening the tab already shown. On each resume,
 * a BotManager sync in progress closes the activity.
 */
package app.bots.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.gridbot.listener.RankingBotsView;
import app.presenter.base.BasePresenter;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserActiveBotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserProfitBotsRDFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingTabsPresenter extends BasePresenter {

    protected Context context;
    protected RankingUserBotsRDActivity activity;

    private RankingBotsView view;
    /**
     * Set by the screen; while it is null, both tab requests switch and resume refreshes nothing.
     */
    private Fragment currentFragment;

    private String searchText = "";
    private boolean firstLoad = true;

    public RankingTabsPresenter(RankingBotsView view, Context context, RankingUserBotsRDActivity activity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
    }

    /**
     * The two fragment types expose refresh methods with different names, so each is cast and
     * called on its own; any other type is ignored.
     */
    private void refreshCurrentFragment() {
        if (currentFragment != null && currentFragment instanceof RankingUserActiveBotsRDFragment) {
            RankingUserActiveBotsRDFragment singleUserBotsFragment = (RankingUserActiveBotsRDFragment) currentFragment;
            singleUserBotsFragment.refresh();
        } else if (currentFragment != null && currentFragment instanceof RankingUserProfitBotsRDFragment) {
            RankingUserProfitBotsRDFragment allUserBotsFragment = (RankingUserProfitBotsRDFragment) currentFragment;
            allUserBotsFragment.refreshData();
        }
    }

    public void onResume() {
        // Only the first resume opens the running-bots tab; later resumes keep the tab the user
        // left.
        if (firstLoad) {
            firstLoad = false;
            view.showRunningBots();
        }
        refreshCurrentFragment();
        // The check comes after the refresh, so the current fragment has already been refreshed
        // when the activity closes.
        if (BotManager.getInstance(context).isSyncing()) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void enableReload() {
        // Sets the inherited started flag; nothing in this class resets it.
        started = true;
    }

    public void showProfitTab() {
        // Switches only when the profit fragment is not already current, so a repeat request while
        // that tab is shown does nothing; showActiveTab works the same way for the running tab.
        if (currentFragment == null || ((currentFragment instanceof RankingUserProfitBotsRDFragment) == false)) {
            view.showProfitBots();
        }
    }

    public void showActiveTab() {
        if (currentFragment == null || ((currentFragment instanceof RankingUserActiveBotsRDFragment) == false)) {
            view.showRunningBots();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

}
