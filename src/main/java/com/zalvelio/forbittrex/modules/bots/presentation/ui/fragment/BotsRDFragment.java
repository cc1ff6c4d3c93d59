/*
 * Hosts the bots section inside MainRDActivity as a tab strip over a ViewPager of child fragments.
 * onActivityCreated builds a BotsPresenter, and setupTabs, a BotsView callback, builds the adapter
 * from the presenter's hasSignalGroups and hasExperts answers. Until setupTabs runs, pagerAdapter
 * is null, which is why the public tab methods check it. A page listener logs an analytics event
 * when scrolling settles on a new page, reloads pump pages that are not selected, and passes every
 * page a hidden flag.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.BaseFragment;
import app.ui.base.ViewFragment;
import app.trading.bot.adapter.BotTabsAdapter;
import app.client.main.modules.bots.presentation.view.BotsView;
import app.client.main.modules.bots.presentation.view.presenter.BotsPresenter;
import app.chart.style.EventTracker;
import app.chart.style.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.SignalsProvidersRDFragment;
import com.profittrading.forbinanceus.R;

public class BotsRDFragment extends ViewFragment implements BotsView {

    private Unbinder unbinder;
    private BotsPresenter presenter;
    private MainRDActivity mainActivity;
    private BotTabsAdapter pagerAdapter;
    /**
     * Page whose visibility onHiddenChanged forwards to. It changes only when scrolling comes to rest on a
     * different page.
     */
    private int currentTabIndex = 0;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mPager;

    /**
     * Gets the page's fragment and logs one event name chosen by its class; a page of any other
     * class logs nothing.
     */
    private void trackTab(int index)
    {
        BaseFragment f = (BaseFragment) pagerAdapter.instantiateItem(mPager, index);
        if (f instanceof TradingBotRDFragment) {
            EventTracker.logEvent(context, "trading_bot_tab");
        } else if (f instanceof GridBotRDFragment) {
            EventTracker.logEvent(context, "grid_bot_tab");
        } else if (f instanceof TradingBotExpertsRDFragment) {
            EventTracker.logEvent(context, "copy_experts_tab");
        } else if (f instanceof PumpRDFragment) {
            EventTracker.logEvent(context, "signal_bot_tab");
        } else if (f instanceof SignalsProvidersRDFragment) {
            EventTracker.logEvent(context, "trading_groups_tab");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        presenter.onPause();
    }

    /**
     * Asks the trading-bot page to dispatch its presenter event without changing the selected
     * page; the -1 check skips this when indexOfTab finds no such tab, and the cast assumes that
     * tab holds a TradingBotRDFragment.
     */
    public void refreshTradingBotTab() {
        if (pagerAdapter != null) {
            int tabIndex = pagerAdapter.indexOfTab(BotTabsAdapter.TabType.tradingBotTab);
            if (tabIndex != -1) {
                ((TradingBotRDFragment)pagerAdapter.instantiateItem(mPager, tabIndex)).dispatchPresenterEvent();
            }
        }
    }

    /**
     * Switches the pager to the trading-bot tab and asks that page to fetch bots from the server;
     * currentTabIndex is not set here, only by the scroll-idle listener.
     */
    public void selectTradingBotTab() {
        if (pagerAdapter != null) {
            int tabIndex = pagerAdapter.indexOfTab(BotTabsAdapter.TabType.tradingBotTab);
            if (tabIndex != -1) {
                mPager.setCurrentItem(tabIndex);
                ((TradingBotRDFragment)pagerAdapter.instantiateItem(mPager, tabIndex)).requestBotsFromServer();
            }
        }
    }

    /**
     * Runs the same steps as selectTradingBotTab.
     */
    public void focusTradingBotTab() {
        if (pagerAdapter != null) {
            int tabIndex = pagerAdapter.indexOfTab(BotTabsAdapter.TabType.tradingBotTab);
            if (tabIndex != -1) {
                mPager.setCurrentItem(tabIndex);
                ((TradingBotRDFragment)pagerAdapter.instantiateItem(mPager, tabIndex)).requestBotsFromServer();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainRDActivity, or the cast throws; it is stored before the presenter
        // is built because both the presenter and the toolbar call use it.
        mainActivity = (MainRDActivity)getActivity();

        AppUtils.applyLocale(mainActivity.getBaseContext());
        mainActivity.showToolbarTitle(getString(R.string.pump_section_title));

        // Matches the pager's starting page, so the first hidden-state forward goes to tab 0.
        currentTabIndex = 0;
        presenter = new BotsPresenter(this, context, mainActivity, this);
        presenter.init();
    }

    /**
     * Building a new adapter and adding a listener here means a second call replaces the pages and
     * leaves two page listeners attached.
     */
    @Override
    public void setupTabs() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        boolean hasSignalGroups = presenter.hasSignalGroups();
        boolean hasExperts = presenter.hasExperts();
        pagerAdapter = new BotTabsAdapter(getChildFragmentManager(), mainActivity, hasSignalGroups, hasExperts);
        mPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mPager);

        // Pages within three of the current one keep their fragments instead of having them
        // destroyed, so switching to nearby tabs does not rebuild them.
        mPager.setOffscreenPageLimit(3);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            // Page scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Scroll state changed; tracks the tab once scrolling has come to rest
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Example: settling on tab 2 after tab 0 sets currentTabIndex to 2 and logs
                    // that tab once, while a drag that settles back on tab 0 logs nothing.
                    if (mPager.getCurrentItem() != currentTabIndex) {
                        currentTabIndex = mPager.getCurrentItem();
                        trackTab(currentTabIndex);
                    }
                }
            }

            // Page selected
            @Override
            public void onPageSelected(int position) {

                int fragmentsAvailable = pagerAdapter.getCount();

                // Every PumpRDFragment on a page other than the newly selected one reloads before
                // any page is told its hidden state.
                for (int i = 0; i < fragmentsAvailable; i++){
                    if (i != position) {
                        BaseFragment f = (BaseFragment) pagerAdapter.instantiateItem(mPager, i);
                        if (f instanceof PumpRDFragment) {
                            PumpRDFragment pumpFragment = (PumpRDFragment) f;
                            if (pumpFragment != null) {
                                pumpFragment.reload();
                            }
                        }
                    }
                }

                // Each page gets true unless it is the selected one; with three pages and position
                // 1, pages 0 and 2 get true and page 1 gets false.
                for (int i = 0; i < fragmentsAvailable; i++){
                    BaseFragment f = (BaseFragment) pagerAdapter.instantiateItem(mPager, i);
                    if (f != null) {
                        f.onHiddenChanged(position != i);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = createView(inflater, container, savedInstanceState, R.layout.fragment_bots_rd);
        // Binding fills mTabLayout and mPager through BotsRDFragment_ViewBinding, and unbinder is
        // the handle onDestroy uses to clear them.
        unbinder = ButterKnife.bind(this, mainView);

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both calls are guarded because onDestroy can run without onCreateView or onActivityCreated having completed.
        // After unbind, mTabLayout and mPager are null.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        // The section title is set again when the flag is false, and the same flag then goes only
        // to the page at currentTabIndex; pagerAdapter must already exist at this point.
        if (!isVisibleToUser) {
            mainActivity.showToolbarTitle(getString(R.string.pump_section_title));
        }

        BaseFragment f = (BaseFragment) pagerAdapter.instantiateItem(mPager, currentTabIndex);
        if (f != null) {
            f.onHiddenChanged(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onStop();
    }

}
