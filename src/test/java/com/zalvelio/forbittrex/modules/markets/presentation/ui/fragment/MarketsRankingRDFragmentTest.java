/*
 * Tests the market list of the main screen, fed by the BotTestKit server rule. A helper opens the
 * main screen on the section that shows the list and keeps the list's fragment and view in fields
 * that the helpers read. Rows are read as "symbol price fiat" strings and polled until they match,
 * because prices arrive after the list appears. The tests cover changing the market and fiat
 * spinners, search, opening charts from a row and from the menu, the news tab's buttons, price
 * alerts for a signed-out user, and the error shown when the server is down.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsRDActivity;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.BlogsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.VideosFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.exchange.ExchangeServer;

import static app.trade.bot.BotTestKit.text;
import static app.trade.bot.BotTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The market list of the markets section against the stand-in exchange (stubs/data/exchange.json:
 * BTC/USDT 43010, BTC/USD 43000, ETH/BTC 0.05349; euro rate 0.9213).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketsRankingRDFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(true);

    /**
     * Set by each test from openMarketList; rows() and select() read the list and spinners through
     * it.
     */
    private View screen;
    private MainRDActivity main;
    private MarketsRankingRDFragment ranking;

    @After
    public void disconnect() {
        // The fiat chosen on the screen is a setting that outlives the test, so it is set back to
        // USD after every test, including the one that picks EUR.
        AppSettings.getInstance(context).setSelectedCurrency("USD");
    }

    /** Opens the markets section of the main screen and returns its market list's view once loaded. */
    private View openMarketList() {
        // setup() resumes the main screen so that its bottom navigation and tabs exist.
        main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.hodl_section);
        // The lambda stores the found fragment in ranking as it checks it, and the wait also needs
        // the fiat spinner's adapter, which is set once the list's choices have loaded.
        waitFor(() -> (ranking = BotsTabKit.shownTab(main, MarketsRankingRDFragment.class)) != null
                && ((Spinner) ranking.getView().findViewById(R.id.fiatSpinner)).getAdapter() != null);
        return ranking.getView();
    }

    /** The rows shown: symbol, price, fiat value. */
    private List<String> rows() {
        // Idles the main looper 500 ms of simulated time so that posted updates and delayed search
        // filtering reach the list before its children are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so the strings describe rows on screen, such as "BTC
        // 43010 43010.00 usd".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.currencySymbol) + " " + text(row, R.id.priceBTC) + " " + text(row, R.id.price));
        }
        return rows;
    }

    /** Waits for the list loaded from the exchange, then compares. */
    private void assertRows(List<String> expected) {
        // Polls up to 200 times with a 10 ms sleep each, and every rows() call also idles the
        // looper, so prices fetched on other threads have time to arrive; the final assert then
        // reports the last rows on a mismatch.
        for (int i = 0; i < 200 && !rows().equals(expected); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals(expected, rows());
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        // Selects the entry equal to the given text; if several match, the last one wins, and if
        // none matches nothing changes.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theListShowsTheExchangePairsOfTheChosenCoinValuedInTheChosenFiat() {
        screen = openMarketList();
        assertRows(List.of("BTC 43010 43010.00 usd")); // first coin: USDT
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth()); // a row spans its list

        // Choosing BTC as the market lists the pairs quoted in BTC, so ETH replaces the USDT pair.
        select(R.id.marketSpinner, "BTC");
        assertRows(List.of("ETH 0.05349 2300.07 usd")); // 0.05349 BTC at 43000 $

        // The euro value is the dollar value times the euro rate: 2300.07 × 0.9213 ≈ 2119.05.
        select(R.id.fiatSpinner, "EUR");
        assertRows(List.of("ETH 0.05349 2119.05 eur"));
    }

    @Test
    public void theSearchKeepsPairsWhoseSymbolOrNameHoldsTheText() {
        screen = openMarketList();
        assertRows(List.of("BTC 43010 43010.00 usd"));
        EditText search = screen.findViewById(R.id.searchFilter);
        search.setText("xrp");
        // No pair's symbol or name contains "xrp", so the list is left empty.
        assertEquals(List.of(), rows());
        search.setText("bt");
        assertEquals(1, rows().size());
    }

    @Test
    public void tappingAPairOpensItsChart() {
        screen = openMarketList();
        assertRows(List.of("BTC 43010 43010.00 usd"));
        ((RecyclerView) screen.findViewById(R.id.marketsRecyclerView)).getChildAt(0).findViewById(R.id.containerView).performClick();
        // The row's click starts the chart screen with the pair's coin and its market as extras,
        // read here from the recorded intent.
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(NewChartsRDActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("BTC", chart.getStringExtra("CHART_CURRENCY_EXTRA"));
        assertEquals("USDT", chart.getStringExtra("CHART_TRADING_MARKET_EXTRA"));
    }

    @Test
    public void theBitcoinChartItemOpensTheBtcUsdtChart() {
        screen = openMarketList();
        // The menu item is sent straight to the fragment, and it opens the same BTC with USDT
        // chart whatever market is selected.
        ranking.onOptionsItemSelected(new RoboMenuItem(R.id.btc_chart_markets));
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals("BTC", chart.getStringExtra("CHART_CURRENCY_EXTRA"));
        assertEquals("USDT", chart.getStringExtra("CHART_TRADING_MARKET_EXTRA"));
    }

    @Test
    public void theNewsTabOpensOnBlogsAndItsButtonsSwapNewsAndVideosIn() {
        openMarketList();
        // The news tab is reached from the same main screen without any navigation here, and the
        // test waits until its fragment is shown.
        waitFor(() -> BotsTabKit.shownTab(main, NewsContainerFragment.class) != null);
        View news = BotsTabKit.shownTab(main, NewsContainerFragment.class).getView();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.newsRootLayout) instanceof BlogsFragment);
        // Lays out the tab's view so that its buttons get sizes before one is checked and tapped.
        BotTestKit.layOut(news);
        assertTrue(news.findViewById(R.id.newsButton).getHeight() > 0); // a button to tap, with its label
        // Each button swaps the fragment inside newsRootLayout, which the next assertion reads
        // from the activity's fragment manager.
        BotTestKit.tap(news.findViewById(R.id.newsButton));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.newsRootLayout) instanceof NewsFragment);
        BotTestKit.tap(news.findViewById(R.id.videosButton));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.newsRootLayout) instanceof VideosFragment);
        assertTrue(news.findViewById(R.id.videosButton).isSelected());
    }

    @Test
    public void priceAlertsAskASignedOutUserToSignInFirst() throws Exception {
        // Signed out first, so the alert item must stop at a sign-in message.
        BotTestKit.signOut(context);
        screen = openMarketList();
        ranking.onOptionsItemSelected(new RoboMenuItem(R.id.price_alerts));
        assertEquals(context.getString(R.string.price_alerts_user_not_logged_message), BotTestKit.shownDialogText());
        // No screen may be started while the user is signed out.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anUnreachableExchangeShowsTheErrorInPlaceOfTheList() {
        // The server is stopped before the screen opens, so the first load already fails.
        exchange.server.stop();
        screen = openMarketList();
        waitFor(() -> screen.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.generic_error), text(screen, R.id.error_text));
        // The error takes the place of the list: no rows are laid out.
        assertEquals(List.of(), rows());
        // Starts a new server and puts it back into the rule's field, so later use of the rule has
        // a running server again.
        exchange.server = ExchangeServer.start(0);
    }
}
