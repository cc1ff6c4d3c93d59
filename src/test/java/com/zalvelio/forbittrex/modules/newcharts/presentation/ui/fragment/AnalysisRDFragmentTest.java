/*
 * Opens AnalysisRDFragment for a pair through ChartKit.open, runs the main looper, then decodes
 * the base64 HTML last handed to the chart WebView and checks the pair's symbol, the 4h interval
 * and a colour theme that follows the night-mode setting. The setting is saved before each test
 * and put back after it. The second test shows that the page keeps its theme until the tab is
 * hidden and shown again.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.orders.sync.AppPreferences;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pair's technical analysis tab: a web page built for the pair, in the theme of the settings. */
public class AnalysisRDFragmentTest extends ChartKit<AppCompatActivity> {

    /**
     * Night-mode value found before the test, written back by close().
     */
    private boolean nightMode;

    @Before
    public void keepNightMode() {
        nightMode = AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isNightModeEnabled();
    }

    @After
    public void close() {
        // The settings store outlives a test.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNightModeEnabled(nightMode);
    }

    private AnalysisRDFragment open(String quote, String coin) {
        AnalysisRDFragment fragment = open(new AnalysisRDFragment(), quote, coin);
        // Runs the work the fragment queued on the main looper, so the page is already loaded when
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The HTML last handed to the tab's WebView. */
    private static String loadedPage(View screen) {
        WebView web = screen.findViewById(R.id.chartWebView);
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        // Fails on any other encoding, since the data is decoded from base64 into UTF-8 text
        // below.
        assertEquals("base64", data.encoding);
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void theAnalysisPageOfThePairLoadsBehindTheLoadingView() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNightModeEnabled(true);
        View screen = open("USD", "BTC").getView();

        assertEquals("Technical analysis for BTCUSD", text(screen, R.id.tradingViewSymbolLabel));
        // The loading view is still shown after the page has been handed to the WebView.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingView).getVisibility());
        String page = loadedPage(screen);
        // Each match ends with the quote, comma and newline, so the field must hold exactly the
        // pair: coin BTC and quote USD give BTCUSD.
        assertTrue(page, page.contains(":BTCUSD\",\n"));
        assertTrue(page, page.contains("\"interval\": \"4h\",\n"));
        assertTrue(page, page.contains("\"colorTheme\": \"dark\",\n"));
    }

    @Test
    public void showingTheTabAgainRebuildsThePageInTheCurrentTheme() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNightModeEnabled(true);
        AnalysisRDFragment fragment = open("BTC", "ETH");
        View screen = fragment.getView();
        assertTrue(loadedPage(screen).contains("\"colorTheme\": \"dark\",\n"));

        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNightModeEnabled(false);
        host.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // Changing the setting alone leaves the page of the hidden tab dark.
        assertTrue(loadedPage(screen).contains("\"colorTheme\": \"dark\",\n"));
        host.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();

        String page = loadedPage(screen);
        // Quote BTC and coin ETH give ETHBTC.
        assertTrue(page, page.contains(":ETHBTC\",\n"));
        assertTrue(page, page.contains("\"colorTheme\": \"light\",\n"));
        assertEquals("Technical analysis for ETHBTC", text(screen, R.id.tradingViewSymbolLabel));
    }
}
