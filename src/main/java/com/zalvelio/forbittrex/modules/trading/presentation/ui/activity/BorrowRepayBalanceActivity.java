/*
 * Hosts borrow and repay tabs in a ViewPager: BorrowBalanceFragment at index 0 and
 * RepayBalanceFragment at index 1. onCreate sets up the toolbar, reads the optional "ACTION_TYPE"
 * extra and hands it to BorrowRepayPresenter, then calls onRepay. setupTabs, a SymbolListener
 * callback, builds the pager and opens the tab for BORROW or REPAY. On each page change, the
 * fragment being left is told it is hidden, the one shown is told it is visible, and a tab event
 * is logged. Lifecycle calls are forwarded to the presenter.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.chart.trade.listener.SymbolListener;
import app.orders.presenter.BorrowRepayPresenter;
import app.chart.style.EventTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.BorrowBalanceFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.BorrowRepayPagerAdapter;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.RepayBalanceFragment;
import com.profittrading.forbinanceus.R;

/**
 * Activity with the borrow and repay balance tabs
 */
public class BorrowRepayBalanceActivity extends BaseActivity implements SymbolListener
{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mPager;

    private BorrowRepayPagerAdapter pagerAdapter;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 and is updated only after
     * the old page's fragment is told it is hidden.
     */
    private int currentTab = 0;

    private Unbinder unbinder;
    private BorrowRepayPresenter presenter;

    private Context context;

    /**
     * Builds the adapter and page listener, then installs the adapter. action is matched
     * case-insensitively. A null or other value leaves the pager on its default page.
     */
    @Override
    public void setupTabs(String action)
    {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new BorrowRepayPagerAdapter(getSupportFragmentManager(), context);
        mTabLayout.setupWithViewPager(mPager);
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                // Moving from 0 to 1 calls onHiddenChanged(true) on the borrow fragment, sets
                // currentTab to 1, logs "repay_tab" and calls onHiddenChanged(false) on the repay
                // fragment.
                if (currentTab == 0 && i != 0)
                {
                    // instantiateItem is used to get the fragment for a fixed position; the cast
                    // relies on the adapter placing borrow at 0 and repay at 1.
                    BorrowBalanceFragment fragment = (BorrowBalanceFragment) pagerAdapter.instantiateItem(mPager, 0);

                    if (fragment != null)
                    {
                        fragment.onHiddenChanged(true);
                    }
                }
                else if (currentTab == 1 && i != 1)
                {
                    RepayBalanceFragment fragment = (RepayBalanceFragment) pagerAdapter.instantiateItem(mPager, 1);

                    if (fragment != null)
                    {
                        fragment.onHiddenChanged(true);
                    }
                }

                currentTab = i;

                if (i == 0)
                {
                    EventTracker.logEvent(context, "borrow_tab");

                    BorrowBalanceFragment fragment = (BorrowBalanceFragment) pagerAdapter.instantiateItem(mPager, 0);

                    if (fragment != null)
                    {
                        fragment.onHiddenChanged(false);
                    }
                }
                else if (i == 1)
                {
                    EventTracker.logEvent(context, "repay_tab");

                    RepayBalanceFragment fragment = (RepayBalanceFragment) pagerAdapter.instantiateItem(mPager, 1);

                    if (fragment != null)
                    {
                        fragment.onHiddenChanged(false);
                    }
                }
            }
        });

        // The listener is added before the adapter, so the switch to a requested tab below goes
        // through it.
        mPager.setAdapter(pagerAdapter);

        if (action != null)
        {
            if (action.equalsIgnoreCase("BORROW"))
            {
                mPager.setCurrentItem(0);
            }
            else if (action.equalsIgnoreCase("REPAY"))
            {
                mPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_repay_balance);
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");

        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mToolbarTitle.setText(getString(R.string.borrow_repay_balance_title));

        // Stays empty when the intent has no extras. getStringExtra can still return null when
        // extras exist without this key.
        String actionType = "";

        if (getIntent().getExtras() != null)
        {
            actionType = getIntent().getStringExtra("ACTION_TYPE");
        }

        presenter = new BorrowRepayPresenter(this, context, this, actionType);

        // The presenter is started right away with the action chosen above.
        presenter.onRepay();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (unbinder != null)
        {
            unbinder.unbind();
        }

        if (presenter != null)
        {
            presenter.markDetached();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow acts like the system back button.
            case android.R.id.home:
            {
                onBackPressed();

                return true;
            }
            default:
            {
                // Returning false leaves other menu items to default handling.
                return false;
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        presenter.onResume();
    }
}
