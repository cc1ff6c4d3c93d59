package app.markets.hodl.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.HodlRDFragment;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.MarketsRankingRDFragment;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.NewsContainerFragment;
import com.profittrading.forbinanceus.R;

/**
 * Three fixed tabs in order: hodl, markets, news. getPageTitle, getItem and getCount must agree on positions 0 to 2.
 */
public class MarketsPagerAdapter extends FragmentPagerAdapter {

    private boolean firstNewsPending = true;
    private Context context;

    public MarketsPagerAdapter(FragmentManager fm, Context context,boolean firstNewsPending) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            // toUpperCase() with no argument uses the device's default locale.
            return context.getString(R.string.hodl_tab_title).toUpperCase();
        }  if (position == 1) {
            return context.getString(R.string.markets_tab_title).toUpperCase();
        } else if (position == 2) {
            return context.getString(R.string.news_section_title).toUpperCase();
        }
        // Positions outside 0 to 2 get an empty title; getItem returns null for them.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
        case 0:
            fragment = new HodlRDFragment();
            break;
        case 1:
            fragment = new MarketsRankingRDFragment();
            break;
        case 2:
            fragment = new NewsContainerFragment();
            // only the first news fragment created starts hidden
            if (firstNewsPending) {
                // The flag lives on this adapter instance, so a new adapter hides its first news
                // fragment again.
                Bundle args = new Bundle();
                args.putBoolean("isHidden", true);
                fragment.setArguments(args);
                firstNewsPending = false;
            }

            break;
        }

        return fragment;

    }

    @Override
    public int getCount() {
        // The tab count must match the cases handled in getItem.
        return 3;
    }
}
