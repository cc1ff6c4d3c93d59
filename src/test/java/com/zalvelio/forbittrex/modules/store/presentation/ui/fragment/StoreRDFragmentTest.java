package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The store tab of the main screen: its pager of store, referral (signed in only), other apps, announcements and surveys, filled from the server config. */
public class StoreRDFragmentTest extends StoreKit {

    @Test
    public void signedOutTheStoreHasNoReferralPageAndItsPagesShowTheServerConfig() {
        loadServerConfig(context);
        MainRDActivity main = openStore();
        TabLayout tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("STORE", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), titles);
        // the store page offers the sign-in instead of the products, with the config's terms and privacy links
        View store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
        TextView terms = store.findViewById(R.id.termsAndConditions);
        List<String> links = new ArrayList<>();
        for (URLSpan link : ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)) links.add(link.getURL());
        assertEquals(List.of("https://example.com/terms", "https://example.com/privacy"), links);

        // the other apps, announcements and survey of stubs/data/firebase-seed.json
        selectPage(main, 1);
        RecyclerView apps = page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.otherAppsRecyclerView);
        assertEquals(List.of("App for Kraken", "App for Coinbase"), column(apps, R.id.other_app_title));
        selectPage(main, 2);
        ViewGroup cards = page(main, AnnouncementsRDFragment.class).getView().findViewById(R.id.announcementsContainer);
        assertEquals(2, cards.getChildCount());
        assertEquals("Maintenance on Sunday from 02:00 to 03:00 UTC", ((TextView) cards.getChildAt(0).findViewById(R.id.message)).getText().toString());
        selectPage(main, 3);
        View surveys = page(main, SurveysRDFragment.class).getView();
        assertEquals("https://example.com/survey", shadowOf((WebView) surveys.findViewById(R.id.surveyWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, surveys.findViewById(R.id.emptyView).getVisibility());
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
