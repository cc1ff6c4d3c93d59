/*
 * Hosts three ranking tabs in the main activity and swaps the matching child fragment into a
 * shared container whenever the presenter selects a tab. The tab buttons send clicks to the
 * TopBotsTabsPresenter, which calls back into showProfitTab, showActiveTab or showRankingTab. Each
 * of those marks exactly one button selected, logs an analytics event, and replaces whatever
 * fragment the container holds. The hidden flag, seeded from the "isHidden" argument, is passed to
 * each new child and also controls the options menu and resume-time refreshes. The presenter
 * exists only after onActivityCreated, so the click handlers check it for null.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.gridbot.listener.TopBotsTabsView;
import app.bots.presenter.TopBotsTabsPresenter;
import app.ui.base.ViewFragment;
import app.chart.style.DialogHelper;
import app.chart.style.EventTracker;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

public class TradingBotExpertsRDFragment extends ViewFragment implements TopBotsTabsView {
    /**
     * Obtained by casting the host in onActivityCreated; it supplies the FragmentManager used for
     * tab swaps.
     */
    private MainRDActivity mainActivity;
    private TopBotsTabsPresenter presenter;
    /**
     * Defaults to true, so when no arguments are given the fragment starts out treated as hidden.
     */
    private boolean hidden;
    private Unbinder unbinder;

    @BindView(R.id.rankingUsersButton)
    ViewGroup mRankingUsersButton;

    @BindView(R.id.topProfitBotsButton)
    ViewGroup mTopProfitBotsButton;

    @BindView(R.id.topActiveBotsButton)
    ViewGroup mTopActiveBotsButton;

    /**
     * Selects only the profit button, then replaces the container's fragment with a new profit
     * child; switching tabs always builds a fresh child rather than reusing one.
     */
    @Override
    public void showProfitTab() {
        mRankingUsersButton.setSelected(false);
        mTopProfitBotsButton.setSelected(true);
        mTopActiveBotsButton.setSelected(false);

        EventTracker.logEvent(context, "top_profit_tab");

        Fragment fragment = new TradingBotTopProfitRDFragment();
        Bundle bundle = new Bundle();
        // The child gets the hidden value at creation time; later changes to this fragment's
        // hidden state are not forwarded to it here.
        bundle.putBoolean("isHidden", hidden);
        fragment.setArguments(bundle);
        // Uses the activity's FragmentManager, so the botsRankingRootLayout container is looked up
        // in the activity's view hierarchy.
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one from another tab;
        // the class-name tag lets that child be found by tag.
        transaction.replace(R.id.botsRankingRootLayout, fragment, TradingBotTopProfitRDFragment.class.getName());
        // commit is asynchronous, so the new child is attached on a later main-thread pass, not
        // before setCurrentFragment returns.
        transaction.commit();
        presenter.setCurrentFragment(fragment);
    }

    /**
     * Same sequence as showProfitTab, with only the active-bots button selected and a different
     * event name and child class.
     */
    @Override
    public void showActiveTab() {
        mRankingUsersButton.setSelected(false);
        mTopProfitBotsButton.setSelected(false);
        mTopActiveBotsButton.setSelected(true);

        EventTracker.logEvent(context, "top_active_tab");

        Fragment fragment = new TradingBotTopActiveRDFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", hidden);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.botsRankingRootLayout, fragment, TradingBotTopActiveRDFragment.class.getName());
        transaction.commit();
        presenter.setCurrentFragment(fragment);
    }

    /**
     * Same sequence as showProfitTab, with only the ranking button selected and the user-ranking
     * child placed in the container.
     */
    @Override
    public void showRankingTab() {
        mRankingUsersButton.setSelected(true);
        mTopProfitBotsButton.setSelected(false);
        mTopActiveBotsButton.setSelected(false);

        EventTracker.logEvent(context, "top_users_tab");

        Fragment fragment = new TradingBotTopRankingRDFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", hidden);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.botsRankingRootLayout, fragment, TradingBotTopRankingRDFragment.class.getName());
        transaction.commit();
        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showInfo() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info),
                context.getString(R.string.copy_experts_info_text), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_experts_rd);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainRDActivity) getActivity();
        // Locale is applied to the activity's base context before the presenter starts and loads
        // any strings.
        AppUtils.applyLocale(mainActivity.getBaseContext());

        hidden = true;

        // If a bundle exists but lacks the key, getBoolean returns false. For example, an empty
        // bundle makes hidden false, while no bundle at all leaves it true.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hidden = bundle.getBoolean("isHidden");
        }

        presenter = new TopBotsTabsPresenter(this, context, mainActivity, this);
        // onStart is expected to pick an initial tab through one of the show*Tab callbacks, which
        // need mainActivity to be set already.
        presenter.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        // Bindings are released before the presenter is stopped, so the presenter should not touch
        // the button fields during onStop.
        if (presenter != null) presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pending refreshes run only while visible; a hidden fragment defers them until
        // onHiddenChanged shows it.
        if (!hidden) {
            presenter.checkPendingRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;

        // A visibility change before onActivityCreated only records the flag, because there is no
        // presenter yet.
        if (presenter == null) return;

        if (!hidden) {
            presenter.checkPendingRefresh();
        }

        // Called for both directions, so the presenter learns when the fragment is hidden as well
        // as when it is shown.
        presenter.setRefreshing(hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled; returning false for anything else leaves the item to
        // other handlers.
        int id = item.getItemId();
        if (id == R.id.help) {
            presenter.showInfo();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No menu is added while hidden or before the activity is attached. Otherwise the existing
        // items are cleared so only the experts menu appears.
        if (mainActivity == null || inflater == null || hidden) return;

        menu.clear();
        inflater.inflate(R.menu.copy_experts_menu, menu);
    }

    @OnClick(R.id.topProfitBotsButton)
    public void onTopProfitBotsButtonPressed() {
        if (presenter != null) {
            presenter.showProfitTab();
        }
    }

    @OnClick(R.id.topActiveBotsButton)
    public void onTopActiveBotsButtonPressed() {
        if (presenter != null) {
            presenter.showActiveTab();
        }
    }

    @OnClick(R.id.rankingUsersButton)
    public void onRankingBotsButtonPressed() {
        if (presenter != null) {
            presenter.showRankingTab();
        }
    }
}
