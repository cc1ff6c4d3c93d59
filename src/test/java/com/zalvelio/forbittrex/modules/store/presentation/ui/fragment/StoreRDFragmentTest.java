package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The store tab of the main screen: its pager of store, referral (signed in only), other apps, announcements and surveys. */
public class StoreRDFragmentTest extends StoreKit {

    @Test
    public void signedOutTheStoreHasNoReferralPageAndUnconfiguredPagesShowTheirEmptyStates() {
        MainRDActivity main = openStore();
        TabLayout tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("STORE", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), titles);
        // the store page offers the sign-in instead of the products
        View store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());

        selectPage(main, 1);
        assertEquals(View.VISIBLE, page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.emptyView).getVisibility());
        selectPage(main, 2);
        assertEquals(View.VISIBLE, page(main, AnnouncementsRDFragment.class).getView().findViewById(R.id.emptyView).getVisibility());
        selectPage(main, 3);
        View surveys = page(main, SurveysRDFragment.class).getView();
        assertEquals(View.VISIBLE, surveys.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, surveys.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void theServerConfigCanSwitchTheStorePageToTheOlderStoreList() {
        serverConfig(context, "accountEnabled", false);
        try {
            MainRDActivity main = openStore();
            assertNull(page(main, NewStoreListRDFragment.class));
            View store = page(main, StoreListRDFragment.class).getView();
            assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
            assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
        } finally {
            serverConfig(context, "accountEnabled", true);
        }
    }
}
