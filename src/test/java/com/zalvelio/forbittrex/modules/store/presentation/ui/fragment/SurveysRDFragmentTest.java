/*
 * Robolectric tests of the surveys page of the store tab. Each test writes "openFavorite", and in
 * one case also "savedFavorite", to the "trading_settings" preferences before opening the store.
 * The first test checks that the web view loaded the saved page. The second checks that the empty
 * view is really laid out and visible.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The surveys page of the store tab loads the saved survey page in its web view. */
public class SurveysRDFragmentTest extends StoreKit {

    @Test
    public void theSavedSurveyPageIsLoaded() {
        // The values are committed before openStore so that the page finds them when it is
        // created.
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("openFavorite", true).putString("savedFavorite", "https://surveys.example/q4").commit();
        MainRDActivity main = openStore();
        selectPage(main, 3); // signed out: store, other apps, announcements, surveys

        View page = page(main, SurveysRDFragment.class).getView();
        assertEquals("https://surveys.example/q4", shadowOf((WebView) page.findViewById(R.id.surveyWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withoutASavedSurveyThePageSaysSo() {
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("openFavorite", false).commit();
        MainRDActivity main = openStore();
        selectPage(main, 3);
        View empty = page(main, SurveysRDFragment.class).getView().findViewById(R.id.emptyView);
        // isShown alone can hold for a view with zero size, so a positive height is also required
        // to prove the empty message is actually visible.
        assertTrue(empty.isShown() && empty.getHeight() > 0);
    }
}
