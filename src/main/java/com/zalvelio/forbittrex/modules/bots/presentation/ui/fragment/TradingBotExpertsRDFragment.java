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
import app.client.android.modules.utils.ThemeAttributes;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

/**
 * Hosts three tabs (top profit, top active, ranking users) in one container. Each show method
 * swaps the child fragment and updates the tab buttons.
 */
public class TradingBotExpertsRDFragment extends ViewFragment implements TopBotsTabsView {
    private MainRDActivity mainActivity;
    private TopBotsTabsPresenter presenter;
    private boolean hidden;
    private Unbinder unbinder;

    @BindView
    ViewGroup mRankingUsersButton;

    @BindView
    ViewGroup mTopProfitBotsButton;

    @BindView
    ViewGroup mTopActiveBotsButton;

    @Override
    public void showTopProfitTab() {
        // Each show method sets all three buttons, so exactly one tab button is selected at a
        // time.
        mRankingUsersButton.setSelected(false);
        mTopProfitBotsButton.setSelected(true);
        mTopActiveBotsButton.setSelected(false);

        EventTracker.logEvent(context, "top_profit_tab");

        Fragment fragment = new TradingBotTopProfitRDFragment();
        Bundle bundle = new Bundle();
        // The child receives the current hidden state under "isHidden", the same key this fragment
        // reads from its own arguments.
        bundle.putBoolean("isHidden", hidden);
        fragment.nd(bundle);
        FragmentTransaction transaction = mainActivity.N5().a();
        transaction.p(R.id.botsRankingRootLayout, fragment, TradingBotTopProfitRDFragment.class.getName());
        transaction.g();
        // The presenter keeps the newest child fragment as its current one.
        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showTopActiveTab() {
        mRankingUsersButton.setSelected(false);
        mTopProfitBotsButton.setSelected(false);
        mTopActiveBotsButton.setSelected(true);

        EventTracker.logEvent(context, "top_active_tab");

        Fragment fragment = new TradingBotTopActiveRDFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", hidden);
        fragment.nd(bundle);
        FragmentTransaction transaction = mainActivity.N5().a();
        transaction.p(R.id.botsRankingRootLayout, fragment, TradingBotTopActiveRDFragment.class.getName());
        transaction.g();
        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showRankingUsersTab() {
        mRankingUsersButton.setSelected(true);
        mTopProfitBotsButton.setSelected(false);
        mTopActiveBotsButton.setSelected(false);

        EventTracker.logEvent(context, "top_users_tab");

        Fragment fragment = new TradingBotTopRankingRDFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHidden", hidden);
        fragment.nd(bundle);
        FragmentTransaction transaction = mainActivity.N5().a();
        transaction.p(R.id.botsRankingRootLayout, fragment, TradingBotTopRankingRDFragment.class.getName());
        transaction.g();
        presenter.setCurrentFragment(fragment);
    }

    @Override
    public void showInfoDialog() {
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
    public void bc(Bundle savedInstanceState) {
        super.bc(savedInstanceState);
        mainActivity = (MainRDActivity) kb();
        ThemeAttributes.applyLocale(mainActivity.getBaseContext());

        // The fragment counts as hidden when it has no arguments. A bundle without the key gives
        // false from getBoolean, so the fragment counts as visible.
        hidden = true;

        Bundle bundle = pb();
        if (bundle != null) {
            hidden = bundle.getBoolean("isHidden");
        }

        presenter = new TopBotsTabsPresenter(this, context, mainActivity, this);
        presenter.onPause();
    }

    @Override
    public void mc() {
        super.mc();
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.markReady();
    }

    @Override
    public void xc() {
        super.xc();
        presenter.onStart();
    }

    @Override
    public void Cc() {
        super.Cc();

        // Pending refreshes run only while the fragment is visible.
        if (!hidden) {
            presenter.checkPendingRefresh();
        }
    }

    @Override
    public void hc(Bundle savedInstanceState) {
        super.hc(savedInstanceState);
        od(true);
    }

    @Override
    public void rc(boolean hidden) {
        super.rc(hidden);

        this.hidden = hidden;

        // The hidden flag is stored even before the presenter exists, so later checks see the
        // latest visibility.
        if (presenter == null) return;

        if (!hidden) {
            presenter.checkPendingRefresh();
        }

        presenter.setRefreshing(hidden);
    }

    @Override
    public boolean vc(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.help) {
            presenter.refreshCurrentTab();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No menu is added while hidden or before the activity is set. Clearing first leaves only
        // this fragment's items.
        if (mainActivity == null || inflater == null || hidden) return;

        menu.clear();
        inflater.inflate(R.menu.copy_experts_menu, menu);
    }

    @OnClick
    public void onTopProfitBotsButtonPressed() {
        if (presenter != null) {
            presenter.showProfitTab();
        }
    }

    @OnClick
    public void onTopActiveBotsButtonPressed() {
        if (presenter != null) {
            presenter.showActiveTab();
        }
    }

    @OnClick
    public void onRankingBotsButtonPressed() {
        if (presenter != null) {
            presenter.showRankingTab();
        }
    }
}
