/*
 * Tests the chart screen that builds an HTML page for a pair and loads it into a WebView as base64
 * data. @Before fixes the saved chart interval, style, night mode and study list, and @After
 * closes the screen and restores night mode, because these settings outlive a test. Each test
 * opens BTC with USD the way the app does, then checks the decoded page text for the pair,
 * interval, style, theme and studies. Other checks cover a changed interval and an added study
 * being saved, and a saved study's key staying as it was after the screen opens and closes.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.indicator.IndicatorManager;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.prefs.model.FavoriteItem;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import rx.schedulers.Schedulers;

import static com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.ChartKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pair's web chart page: the page that the screen builds for the pair and loads into its WebView. */
@RunWith(RobolectricTestRunner.class)
public class NewChartsDetailRDActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<NewChartsDetailRDActivity> controller;
    /**
     * The night mode setting found before the test, put back in close().
     */
    private boolean nightMode;

    @Before
    public void settings() {
        nightMode = AppPreferences.getInstance(context).isNightModeEnabled();
        TradingPurchaseManager settings = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        // Interval index 0 is expected in the page as interval "1", and style index 1 as style
        // "1".
        settings.setChartIntervalIndex(0);
        settings.setChartStyleIndex(1);
        // Night mode on is what gives the page its "Dark" theme.
        AppPreferences.getInstance(context).setNightModeEnabled(true);
        // No studies chosen yet (settings outlive a test).
        new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), context).saveEntries(new ArrayList<>());
    }

    @After
    public void close() {
        // Null when a test closed the screen itself, so it is not taken through destroy twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The settings store outlives a test.
        AppPreferences.getInstance(context).setNightModeEnabled(nightMode);
    }

    private NewChartsDetailRDActivity openBtcUsd() {
        // A plain activity gives MainNavigator a context to start from, and its recorded intent
        // carries the extras that the chart screen reads.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainNavigator.openNewChartsDetail(from, "USD", "BTC", "EXCHANGE");
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewChartsDetailRDActivity.class, intent).setup();
        // Idles the main looper so that the page is built and handed to the WebView before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The HTML last handed to the screen's WebView. */
    private static String loadedPage(Activity screen) {
        WebView web = screen.findViewById(R.id.chartWebView);
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        assertNotNull(data);
        // The page is handed over base64 encoded, so it is decoded as UTF-8 below before any text
        // checks.
        assertEquals("base64", data.encoding);
        assertEquals("text/html; charset=UTF-8", data.mimeType);
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void theWebViewGetsTheChartPageOfThePair() {
        NewChartsDetailRDActivity screen = openBtcUsd();

        assertEquals("BTCUSD Chart", ((TextView) screen.findViewById(R.id.tradingViewSymbolLabel)).getText().toString());
        // The loading view is hidden once the page has been given to the WebView.
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        // at the default screen the symbol's link is on screen
        assertTrue(screen.findViewById(R.id.tradingViewView).getGlobalVisibleRect(new Rect()));
        String page = loadedPage(screen);
        // The checks match whole lines with their quotes, commas and newlines, so a change in the
        // page's spacing fails them as well as a change in value.
        assertTrue(page, page.contains(":BTCUSD\",\n"));
        // The saved interval (1m) and style (candles) as the widget's codes, the dark theme, and no studies.
        assertTrue(page, page.contains("\"interval\": \"1\",\n"));
        assertTrue(page, page.contains("\"style\": \"1\",\n"));
        assertTrue(page, page.contains("\"theme\": \"Dark\",\n"));
        assertTrue(page, page.contains("\"studies\": [\n  ],\n"));
    }

    @Test
    public void aPickedIntervalAndAnAddedStudyRebuildThePageAndAreKept() {
        NewChartsDetailRDActivity screen = openBtcUsd();

        Spinner intervals = screen.findViewById(R.id.intervalSpinner);
        // Interval index 5 appears in the page as "60", and the same index is saved for the next
        // opening.
        intervals.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadedPage(screen).contains("\"interval\": \"60\",\n"));
        assertEquals(5, new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context).getChartIntervalIndex());

        // The studies panel: add one from the list of studies, then close the panel.
        tap(screen.findViewById(R.id.indicatorsButton));
        // The add button is visible only after the studies panel has been opened.
        assertTrue(screen.findViewById(R.id.addIndicatorButton).isShown());
        tap(screen.findViewById(R.id.addIndicatorButton));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addIndicatorView).getVisibility());
        RecyclerView studies = screen.findViewById(R.id.addIndicatorsRecyclerView);
        // Lays the list out on a tall screen, so that its first rows exist.
        studies.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        studies.layout(0, 0, 480, 1600);
        View row = null;
        for (int i = 0; i < studies.getChildCount() && row == null; i++) {
            View child = studies.getChildAt(i);
            // Rows are matched by their shown title; the loop stops at the first match.
            if ("Aroon".equals(((TextView) child.findViewById(R.id.indicatorsTitle)).getText().toString())) {
                row = child;
            }
        }
        assertNotNull("the study is listed", row);
        tap(row.findViewById(R.id.mainContainer));
        // Picking a study closes the add list on its own.
        assertEquals(View.GONE, screen.findViewById(R.id.addIndicatorView).getVisibility());
        tap(screen.findViewById(R.id.closeIndicatorsButton));

        String page = loadedPage(screen);
        // Closing the panel rebuilds the page, which now names the study and keeps the interval
        // chosen before.
        assertTrue(page, page.contains("\"studies\": [\n\"AROON@tv-basicstudies\"  ],\n"));
        assertTrue(page, page.contains("\"interval\": \"60\",\n"));
    }

    @Test
    public void aSavedStudyKeepsItsKeyWhenThePageIsOpenedAgain() {
        FavoriteItem aroon = new FavoriteItem();
        // A key with text after the study name, saved as enabled, so the test can check that the
        // suffix survives.
        aroon.setKey("AROON@tv-basicstudies---ab12");
        aroon.setEnabled(true);
        new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), context).saveEntries(new ArrayList<>(Collections.singletonList(aroon)));

        openBtcUsd();
        // Taking the screen through pause, stop and destroy lets any save it makes on closing run
        // before the stored list is read.
        controller.pause().stop().destroy();
        // Cleared so that close() does not destroy the screen a second time.
        controller = null;

        // The stored list still holds the key with its suffix, followed by its enabled flag, after
        // the screen has opened and closed.
        assertEquals("AROON@tv-basicstudies---ab12,true", AppSettings.getInstance(context).getFavoriteList());
    }
}
