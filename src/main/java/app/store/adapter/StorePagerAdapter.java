/*
 * FragmentPagerAdapter for the store screen's tabs. When showStoreTabs is set there are five tabs,
 * with the referral tab second; otherwise there are four, without it. Titles and fragments are
 * chosen by position in matching order, and the first tab is the new or the old store list
 * depending on newStoreList. getItemId keeps each page's id the same across the two layouts, so
 * the FragmentManager can hand back the same fragment for the same page.
 */
package app.store.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.AnnouncementsRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.NewStoreListRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.OtherAppsRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.ReferralRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreListRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.SurveysRDFragment;
import com.profittrading.forbinanceus.R;

public class StorePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private boolean showStoreTabs;
    private boolean newStoreList;

    public StorePagerAdapter(FragmentManager fm, Context context, boolean showStoreTabs, boolean newStoreList) {
        super(fm);

        this.context = context;
        this.showStoreTabs = showStoreTabs;
        this.newStoreList = newStoreList;
    }

    @Override
    public int getCount() {
        if(showStoreTabs) {
            // The tabs are store, referral, other apps, announcements and surveys; the four-tab
            // layout drops referral.
            return 5;
        }
        return 4;
    }

    /**
     * A page keeps its id with and without the referral tab, so that building the pages again
     * keeps each page and gives the referral tab its own.
     */
    @Override
    public long getItemId(int position) {
        // Without the referral tab, positions 1, 2 and 3 map to ids 2, 3 and 4, matching their ids
        // in the five-tab layout. Other Apps is id 2 in both, and id 1 stays reserved for
        // referral.
        if(!showStoreTabs && position > 0) {
            return position + 1;
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(showStoreTabs) {
            if (position == 0) {
                // Titles are upper-cased with the default locale, since toUpperCase is called
                // without one.
                return context.getString(R.string.store_tab_title).toUpperCase();
            }
            else if (position == 1) {
                return context.getString(R.string.referral_tab_title).toUpperCase();
            }
            else if (position == 2) {
                return context.getString(R.string.other_apps_tab_title).toUpperCase();
            }
            else if (position == 3) {
                return context.getString(R.string.announcements_tab_title).toUpperCase();
            }
            // Every position after 3 gets the surveys title, including any position out of range.
            return context.getString(R.string.surveys_tab_title).toUpperCase();
        }
        else {
            if (position == 0) {
                return context.getString(R.string.store_tab_title).toUpperCase();
            }
            else if (position == 1) {
                return context.getString(R.string.other_apps_tab_title).toUpperCase();
            }
            else if (position == 2) {
                return context.getString(R.string.announcements_tab_title).toUpperCase();
            }
            return context.getString(R.string.surveys_tab_title).toUpperCase();
        }
    }

    @Override
    public Fragment getItem(int i) {
        if(showStoreTabs) {
            switch (i) {
                case 0:
                    if(newStoreList) {
                        // A new fragment is made on each call. FragmentPagerAdapter calls getItem
                        // only when the manager does not already hold a fragment with this page's
                        // id.
                        return new NewStoreListRDFragment();
                    }
                    else {
                        return new StoreListRDFragment();
                    }
                case 1:
                    return new ReferralRDFragment();
                case 2:
                    return new OtherAppsRDFragment();
                case 3:
                    return new AnnouncementsRDFragment();
                case 4:
                    return new SurveysRDFragment();
            }
        }
        else {
            switch (i) {
                case 0:
                    if(newStoreList) {
                        return new NewStoreListRDFragment();
                    }
                    else {
                        return new StoreListRDFragment();
                    }
                case 1:
                    return new OtherAppsRDFragment();
                case 2:
                    return new AnnouncementsRDFragment();
                case 3:
                    return new SurveysRDFragment();
            }
        }

        // Reached only for a position outside the current tab count.
        return null;
    }
}
