/*
 * Supplies the four trading tabs, buy, sell, orders and wallet, to a ViewPager through
 * FragmentPagerAdapter. Tab titles read the market setting on each call and switch to long and
 * short wording for FUTURES. Buy and sell fragments receive the smallDevice flag in their
 * arguments, and only the first orders fragment this adapter creates is marked hidden.
 */
package app.balance.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.orders.sync.AppSettings;

import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.BuyRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.OrdersRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.SellRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.WalletRDFragment;
import com.profittrading.forbinanceus.R;

public class TradingPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Cleared after the first orders fragment is created, so later instances get no "isHidden"
     * argument.
     */
    private boolean hideOrdersOnce = true;
    private boolean pendingFirstLoad = true;
    /**
     * Passed to the buy and sell fragments as the "smallDevice" argument.
     */
    boolean smallDevice = false;

    public TradingPagerAdapter(FragmentManager fm, Context context, boolean smallDevice) {
        super(fm);
        this.context = context;
        this.smallDevice = smallDevice;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Read fresh each time, so titles follow the current market setting whenever the pager
        // asks again.
        String marketType = AppSettings.getInstance(context).getMarket();

        if (position == 0) {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                return context.getString(R.string.buy_long_tab_title).toUpperCase();
            } else {
                return context.getString(R.string.buy_tab_title).toUpperCase();
            }
        }
        else if (position == 1) {
            if (marketType.equalsIgnoreCase("FUTURES")) {
                return context.getString(R.string.sell_short_tab_title).toUpperCase();
            } else {
                return context.getString(R.string.sell_tab_title).toUpperCase();
            }
        }
        else if (position == 2) {
            return context.getString(R.string.orders_tab_title).toUpperCase();
        }
        else if (position == 3) {
            return context.getString(R.string.wallet_tab_title).toUpperCase();
        }
        else if (position == 4) {
            return context.getString(R.string.wallet_tab_title).toUpperCase();
        }

        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the
        // position, so each case builds a new instance.
        switch (position) {
            case 0: {
                BuyRDFragment buyFragment = new BuyRDFragment();
                Bundle bundle = new Bundle();
                // The flag goes in through arguments, which are kept when the fragment manager
                // recreates the fragment.
                bundle.putBoolean("smallDevice", smallDevice);
                buyFragment.setArguments(bundle);
                return buyFragment;
            }
            case 1: {
                SellRDFragment fragment = new SellRDFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("smallDevice", smallDevice);
                fragment.setArguments(bundle);
                fragment.isAdded();
                return fragment;
            }
            case 2: {
                OrdersRDFragment fragment = new OrdersRDFragment();
                // only the first orders fragment created starts hidden
                if (hideOrdersOnce) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHidden", true);
                    fragment.setArguments(bundle);
                    // Only this first instance is marked; a later orders fragment built by this
                    // adapter starts without arguments.
                    hideOrdersOnce = false;
                }
                return fragment;
            }
            case 3: {
                return new WalletRDFragment();
            }
            case 4: {
                return new WalletRDFragment();
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        // Limits the pager to positions 0 to 3.
        return 4;
    }
}
