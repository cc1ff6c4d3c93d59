package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The last trades screen of a pair, loaded from the stand-in exchange server. */
@RunWith(RobolectricTestRunner.class)
public class LastTradesRDFragmentTest {

    private ExchangeServer server;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        assertNull(ExchangeManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private View open(String quote, String coin) {
        LastTradesRDFragment fragment = new LastTradesRDFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tradingMarket", quote);
        arguments.putString("market", coin);
        arguments.putString("selectedTradingMode", "EXCHANGE");
        fragment.setArguments(arguments);
        host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private JsonArray exchangeTrades(String symbol) throws Exception {
        try (InputStream in = new URL(server.url() + "/api/v1/trades?symbol=" + symbol + "&limit=60").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theExchangesRecentTradesAreListedNewestFirst() throws Exception {
        View screen = open("USD", "BTC");
        RecyclerView rows = screen.findViewById(R.id.lastTradesRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        JsonArray trades = exchangeTrades("BTCUSD");

        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(50, rows.getAdapter().getItemCount());

        // The exchange lists oldest first; the screen's first row is the newest trade the exchange had when asked.
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
        String newestShown = text(rows.getChildAt(0), R.id.time);
        int newest = trades.size() - 1;
        while (!clock.format(new Date(trades.get(newest).getAsJsonObject().get("time").getAsLong())).equals(newestShown)) {
            newest--;
            assertTrue("the newest trade shown is one of the exchange's", newest >= 50);
        }
        for (int c = 0; c < rows.getChildCount(); c++) {
            View row = rows.getChildAt(c);
            JsonObject trade = trades.get(newest - rows.getChildAdapterPosition(row)).getAsJsonObject();
            assertEquals(clock.format(new Date(trade.get("time").getAsLong())), text(row, R.id.time));
            // Past prices of the stand-in drift a little between two requests.
            assertEquals(trade.get("price").getAsDouble(), Double.parseDouble(text(row, R.id.price)), 4.3);
        }
    }

    @Test
    public void aPairTheExchangeDoesNotListShowsTheErrorInsteadOfTrades() {
        View screen = open("USD", "DOGE");
        waitFor(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorView).getVisibility());
        assertEquals("Generic data error", text(screen, R.id.error_text));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        assertNull(((RecyclerView) screen.findViewById(R.id.lastTradesRecyclerView)).getAdapter());
    }
}
