package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.logOut;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.openStore;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.page;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.selectPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The surveys page of the store tab loads the saved survey page in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SurveysRDFragmentTest {

    private ExchangeServer server;

    @Before
    public void connect() throws Exception {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        logOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void theSavedSurveyPageIsLoaded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("openFavorite", true).putString("savedFavorite", "https://surveys.example/q4").commit();
        MainRDActivity main = openStore();
        selectPage(main, 3); // signed out: store, other apps, announcements, surveys

        View page = page(main, SurveysRDFragment.class).getView();
        assertEquals("https://surveys.example/q4", shadowOf((WebView) page.findViewById(R.id.surveyWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
    }
}
