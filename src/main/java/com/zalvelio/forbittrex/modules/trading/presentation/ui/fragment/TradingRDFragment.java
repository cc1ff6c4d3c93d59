/*
 * Hosts the trading screen as a tab layout over a pager whose pages, by position, are buy (0),
 * sell (1), orders (2) and wallet (3 and 4) fragments supplied by TradingPagerAdapter. Views are
 * bound in onCreateView, the pager is built in onActivityCreated, and the binding is released in
 * onDestroy. Public methods let callers switch pages, prefill forms or forward trigger events.
 * Each of them finds the child fragment through instantiateItem at a fixed or current position. A
 * page-change listener tells the page being left and the page being entered about their
 * visibility, using currentTab to remember the previous page, and four seconds after setup a
 * stored start section may move the pager.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.ViewFragment;
import app.orders.sync.AppSettings;
import app.exchange.model.TriggerInfo;
import app.balance.adapter.TradingPagerAdapter;
import app.chart.style.EventTracker;
import app.chart.style.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.NoSwipeViewPager;
import com.profittrading.forbinanceus.R;

public class TradingRDFragment extends ViewFragment {
    private Unbinder unbinder;
    /**
     * Host activity, cast and assigned in onActivityCreated. It is null before then, so setupPager
     * and onHiddenChanged depend on that order.
     */
    private MainRDActivity activity;
    /**
     * Package-private so TradingRDFragment_ViewBinding, in the same package, can assign it
     * directly. The same holds for mPager.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoSwipeViewPager mPager;

    /**
     * Created in setupPager. Methods that use it without a null check must run after
     * onActivityCreated.
     */
    private TradingPagerAdapter pagerAdapter;
    /**
     * Position of the page selected before the latest change. It starts at 0 to match the pager's
     * first page and is changed only in onPageSelected.
     */
    private int currentTab = 0;

    /**
     * Casts positions 0 and 1 to the buy and sell fragment types, so the adapter must place those
     * fragments there. This runs after every page selection, so switching to any page, even buy
     * itself, clears the buy coin input and the sell coin focus.
     */
    private void refreshChildFragments() {
        BuyRDFragment buyFragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
        if(buyFragment != null){
            buyFragment.clearCoinInput();
        }

        SellRDFragment sellFragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
        if(sellFragment != null){
            sellFragment.clearCoinFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder stays null when onCreateView never ran. The check avoids a NullPointerException
        // on teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Acts only when the orders page is the one showing. From any other page the call does
     * nothing.
     */
    public void notifyOrdersTab(){
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
        if(fragment != null && fragment instanceof OrdersRDFragment){
            ((OrdersRDFragment)fragment).onReloadRequested();
        }
    }

    public void showBuyTab() {
        mPager.setCurrentItem(0);
    }

    /**
     * The page is switched first and the fragment is then fetched at the same position, so the
     * pair and price land in the buy form now on screen.
     */
    public void prefillBuyForm(String market, String priceStr) {
        mPager.setCurrentItem(0);
        BuyRDFragment buyFragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
        buyFragment.setCoinPair(market, priceStr);
    }

    /**
     * Reloads the orders page and then calls its closed-orders handler, in that order.
     * showOrdersAndRefresh below stops after the reload.
     */
    public void showOrdersAndReload(){
        mPager.setCurrentItem(2);
        OrdersRDFragment fragment = (OrdersRDFragment) pagerAdapter.instantiateItem(mPager, 2);
        fragment.onReloadRequested();
        fragment.onClosedOrdersButtonPressed();
    }

    public void showOrdersAndRefresh(){
        mPager.setCurrentItem(2);
        OrdersRDFragment fragment = (OrdersRDFragment) pagerAdapter.instantiateItem(mPager, 2);
        fragment.onReloadRequested();
    }

    /**
     * Same steps as prefillBuyForm, but on position 1 and through the sell fragment's setPair.
     */
    public void prefillSellForm(String market, String priceStr) {
        mPager.setCurrentItem(1);
        SellRDFragment sellFragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
        sellFragment.setPair(market, priceStr);
    }

    /**
     * forwarded is never assigned, so false comes back when the pager or adapter is missing, when
     * no fragment is found, or when the current page is neither buy nor sell. Otherwise the
     * current page's own answer is returned. For example, on the orders page this returns false
     * without calling anything.
     */
    public boolean forwardEventToCurrentTab(TriggerInfo triggerInfo){
        boolean forwarded = false;
        if (mPager != null && pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof BuyRDFragment) {
                    return ((BuyRDFragment) fragment).canAddOrder(triggerInfo);
                } else if (fragment instanceof SellRDFragment) {
                    return ((SellRDFragment) fragment).canCancelOrder(triggerInfo);
                }
            }
        }
        return forwarded;
    }

    /**
     * Same pattern as forwardEventToCurrentTab, except that the orders page also answers, through
     * onOrderSelected. Wallet pages give false.
     */
    public boolean forwardUpdateToCurrentTab(TriggerInfo triggerInfo){
        boolean forwarded = false;
        if (mPager != null && pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof BuyRDFragment) {
                    return ((BuyRDFragment) fragment).canUpdateOrder(triggerInfo);
                } else if (fragment instanceof SellRDFragment) {
                    return ((SellRDFragment) fragment).canReplaceOrder(triggerInfo);
                }else if (fragment instanceof OrdersRDFragment) {
                    return ((OrdersRDFragment) fragment).onOrderSelected(triggerInfo);
                }
            }
        }
        return forwarded;
    }

    /**
     * Buy and sell pages both answer through canDeleteOrder, and orders answers through
     * onOrderActionDefault. Any other page gives false.
     */
    public boolean forwardCancelToCurrentTab(TriggerInfo triggerInfo){
        boolean forwarded = false;
        if (mPager != null && pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof BuyRDFragment) {
                    return ((BuyRDFragment) fragment).canDeleteOrder(triggerInfo);
                } else if (fragment instanceof SellRDFragment) {
                    return ((SellRDFragment) fragment).canDeleteOrder(triggerInfo);
                }else if (fragment instanceof OrdersRDFragment) {
                    return ((OrdersRDFragment) fragment).onOrderActionDefault(triggerInfo);
                }
            }
        }
        return forwarded;
    }

    /**
     * Each page type has its own refresh call. An exception from the lookup, a cast or the refresh
     * itself is caught and dropped, so callers get no sign of failure.
     */
    public void refreshCurrentTab() {
        if (pagerAdapter != null && mPager != null) {
            try {
                Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
                if (currentFragment != null) {
                    if (currentFragment instanceof BuyRDFragment) {
                        ((BuyRDFragment) currentFragment).requestOrderRefresh();
                    }else if (currentFragment instanceof SellRDFragment) {
                        ((SellRDFragment) currentFragment).requestOrderRefresh();
                    }else if (currentFragment instanceof OrdersRDFragment) {
                        ((OrdersRDFragment) currentFragment).onReloadRequested();
                    }else if (currentFragment instanceof WalletRDFragment) {
                        ((WalletRDFragment) currentFragment).refreshWallet();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Pushes the chosen coin name and symbol to whichever of buy, sell or orders is current.
     * Wallet pages receive nothing.
     */
    public void applyFilterToCurrentTab(String coinName, String coinSymbol) {
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
        if(fragment != null){
            if (fragment instanceof BuyRDFragment) {
                ((BuyRDFragment)fragment).sendIndicatorSelection(coinName, coinSymbol);
            }else if (fragment instanceof SellRDFragment) {
                ((SellRDFragment)fragment).setIndicators(coinName, coinSymbol);
            }else if(fragment instanceof OrdersRDFragment){
                ((OrdersRDFragment)fragment).onFilterChanged(coinName, coinSymbol);
            }
        }
    }

    /**
     * onSyncRequested is reached only when orders is the current page.
     */
    public void refreshOpenOrdersOnCurrentTab(){
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
        if(fragment != null && fragment instanceof OrdersRDFragment){
            OrdersRDFragment ordersRD1Fragment = (OrdersRDFragment)fragment;
            ordersRD1Fragment.onSyncRequested();
        }
    }

    /**
     * Both null checks and the catch make this return quietly when the pager is not set up yet or
     * a cast fails. If the buy refresh throws, the sell refresh is skipped.
     */
    public void refreshBuyAndSellTabs() {
        try {
            if (pagerAdapter != null) {
                if(mPager != null) {
                    Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mPager, 0);
                    if (fragment != null) {
                        ((BuyRDFragment) fragment).requestRefresh();
                    }
                    fragment = (Fragment) pagerAdapter.instantiateItem(mPager, 1);
                    if (fragment != null) {
                        ((SellRDFragment) fragment).refreshData();
                    }
                }
            }
        }catch (Exception ex){
        }
    }

    /**
     * Uses pagerAdapter directly, so it must run after setupPager. It calls onRefreshRequested and
     * refreshPresenter, not the methods that refreshBuyAndSellTabs uses.
     */
    public void refreshBuyAndSellFragments(){
        BuyRDFragment buyFragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
        if(buyFragment != null){
            buyFragment.onRefreshRequested();
        }
        SellRDFragment sell2Fragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
        if(sell2Fragment != null){
            sell2Fragment.refreshPresenter();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires MainRDActivity as the host. setupPager reads the activity field
        // assigned here and the views bound earlier in onCreateView, so it has to come last.
        activity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());
        activity.showToolbarTitle(getString(R.string.trading_title));

        setupPager();
    }


    public void setupPager() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screens under 2000 pixels tall always keep swipeActive true, while taller ones use the
        // stored setting. For example, a height of 1920 gives true whatever the settings say, and
        // 2400 reads isSwipeActive.
        boolean isSmallScreen = displayMetrics.heightPixels < 2000;
        boolean swipeActive = true;
        if(!isSmallScreen){
            AppSettings appSettings = AppSettings.getInstance(activity);
            swipeActive = appSettings.isSwipeActive();
        }
        // 0 is the value of TabLayout.GRAVITY_FILL.
        mTabLayout.setTabGravity(0);


        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        // swipeActive is only passed to the adapter and is not read again in this class.
        pagerAdapter = new TradingPagerAdapter(getChildFragmentManager(), activity, swipeActive);
        mPager.setAdapter(pagerAdapter);

        // Attach the tab layout to the view pager
        mTabLayout.setupWithViewPager(mPager);
        mPager.setPagingEnabled(false);
        // A limit of 4 keeps pages up to four positions on either side of the current one alive.
        // From any page this covers every position from 0 to 4 used in this class, so those
        // fragments are kept as the user switches tabs.
        mPager.setOffscreenPageLimit(4);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Called once the scroll state changes
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Called while scrolling
            }

            // currentTab still holds the previous page when this runs. That page gets
            // onHiddenChanged(true), then currentTab moves to pos, and the new page gets
            // onHiddenChanged(false) followed by refreshChildFragments. For example, moving from
            // sell (1) to orders (2) hides sell, logs orders_tab, shows orders, and then clears
            // the buy input and sell focus. Positions 3 and 4 are both cast to WalletRDFragment
            // and both log wallet_tab.
            @Override
            public void onPageSelected(int pos) {
                // Called once the new page is selected
                if(currentTab == 0 && pos != 0){
                    BuyRDFragment fragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
                    if(fragment != null) {
                        fragment.onHiddenChanged(true);
                    }
                }else if(currentTab == 1 && pos != 1){
                    SellRDFragment fragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
                    if(fragment != null) {
                        fragment.onHiddenChanged(true);
                    }
                }else  if(currentTab == 2 && pos != 2){
                    OrdersRDFragment fragment = (OrdersRDFragment) pagerAdapter.instantiateItem(mPager, 2);
                    if(fragment != null) {
                        fragment.onHiddenChanged(true);
                    }
                }else  if(currentTab == 3 && pos != 3){
                    WalletRDFragment fragment = (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 3);
                    if(fragment != null) {
                        fragment.onHiddenChanged(true);
                    }
                }else  if(currentTab == 4 && pos != 4){
                    WalletRDFragment fragment = (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 4);
                    if(fragment != null) {
                        fragment.onHiddenChanged(true);
                    }
                }

                // Set after the hide step above, so the next selection hides the page that was
                // actually on screen.
                currentTab = pos;
                String tab;

                if(pos == 0) {
                    EventTracker.logEvent(context, "buy_tab");
                    BuyRDFragment fragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
                    if(fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                    refreshChildFragments();
                }else if(pos == 1) {
                    EventTracker.logEvent(context, "sell_tab");
                    SellRDFragment fragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
                    if(fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                    refreshChildFragments();
                }else  if(pos == 2) {
                    EventTracker.logEvent(context, "orders_tab");
                    OrdersRDFragment fragment = (OrdersRDFragment) pagerAdapter.instantiateItem(mPager, 2);
                    if(fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                    refreshChildFragments();
                }else  if(pos == 3) {
                    tab = "wallet_tab";
                    EventTracker.logEvent(context, tab);
                    WalletRDFragment fragment = (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 3);
                    if(fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                    refreshChildFragments();
                }else  if(pos == 4) {
                    tab = "wallet_tab";
                    EventTracker.logEvent(context, tab);
                    WalletRDFragment fragment = (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 4);
                    if(fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                    refreshChildFragments();
                }
            }
        });
        // Bound to the main looper, so the delayed page change runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                // this code will be executed after 4 seconds
                AppSettings appSettings = AppSettings.getInstance(context);
                String section = appSettings.getStartSection();
                // The binding's unbind sets mPager to null in onDestroy, so the task does nothing
                // if the fragment is destroyed within the delay. Sell goes to page 1 and orders to
                // page 2, while positions and wallet both go to page 3. Any other value, or null,
                // leaves the page unchanged. A page change made here also fires onPageSelected
                // above.
                if(section != null && mPager != null) {
                    if(section.equalsIgnoreCase("sell_section")){
                        mPager.setCurrentItem(1, true);
                    }else if(section.equalsIgnoreCase("orders_section")){
                        mPager.setCurrentItem(2, true);
                    }else if(section.equalsIgnoreCase("positions_section")){
                        mPager.setCurrentItem(3, true);
                    }else if(section.equalsIgnoreCase("wallet_section")){
                        mPager.setCurrentItem(3, true);
                    }
                }
            }
        }, 4000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_rd);
        // Fills mTabLayout and mPager. The returned Unbinder is kept so that onDestroy can release
        // the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        // The framework passes true when the fragment becomes hidden, so the toolbar title is
        // reset when the argument is false, that is, when this fragment is shown again. The
        // argument is then forwarded unchanged to the fragment on the current page. The mPager
        // check skips all of this before the views are bound or after they are released.
        if(mPager != null) {
            if (!isVisibleToUser) {
                activity.showToolbarTitle(getString(R.string.trading_title));
            }
            // This local shadows the currentTab field and reads the pager directly, so it gives
            // the right page even before any page change has run.
            int currentTab = mPager.getCurrentItem();
            switch (currentTab) {
                case 0: {
                    BuyRDFragment fragment = (BuyRDFragment) pagerAdapter.instantiateItem(mPager, 0);
                    if (fragment != null) {
                        fragment.onHiddenChanged(isVisibleToUser);
                    }
                    break;
                }
                case 1: {
                    SellRDFragment fragment = (SellRDFragment) pagerAdapter.instantiateItem(mPager, 1);
                    if (fragment != null) {
                        fragment.onHiddenChanged(isVisibleToUser);
                    }
                    break;
                }
                case 2:
                    OrdersRDFragment fragment = (OrdersRDFragment) pagerAdapter.instantiateItem(mPager, 2);
                    if (fragment != null) {
                        fragment.onHiddenChanged(isVisibleToUser);
                    }
                    break;
                case 3:
                    WalletRDFragment fragment1= (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 3);
                    if (fragment1 != null) {
                        fragment1.onHiddenChanged(isVisibleToUser);
                    }
                    break;
                case 4:
                    WalletRDFragment fragment2= (WalletRDFragment) pagerAdapter.instantiateItem(mPager, 4);
                    if (fragment2 != null) {
                        fragment2.onHiddenChanged(isVisibleToUser);
                    }
                    break;
            }
        }
    }
}
