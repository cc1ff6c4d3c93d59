package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.chart.indicator.IndicatorManager;
import app.trade.bot.BotTestKit;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up of the chart screens' tests: the stand-in exchange server, the first interval and no indicator picked, the screen's host. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChartKit<A extends Activity> {

    @Rule
    public final BotTestKit.StandInServer standIn = new BotTestKit.StandInServer(false);
    protected ActivityController<A> host;

    @Before
    public void connect() {
        new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication()).setChartIntervalIndex(0);
        // No indicator chosen in the three slots (settings outlive a test; a late indicator redraw clears a pick).
        IndicatorManager slots = new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication());
        slots.setSymbol("");
        slots.setInterval("");
        slots.setSource("");
        assertNull(ExchangeManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /** Shows the screen in a host activity, with the pair's arguments as the chart screen hands them (none without a pair). */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F open(F fragment, String quote, String coin) {
        if (quote != null) {
            Bundle arguments = new Bundle();
            arguments.putString("tradingMarket", quote);
            arguments.putString("market", coin);
            arguments.putString("selectedTradingMode", "EXCHANGE");
            fragment.setArguments(arguments);
        }
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        host = (ActivityController<A>) controller;
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The stand-in exchange's answer to a request, e.g. "/api/v3/depth?symbol=BTCUSD". */
    protected JsonElement exchange(String request) throws Exception {
        try (InputStream in = new URL(standIn.server.url() + request).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Once the depth chart is drawn: it adds up the stand-in's book of the pair from the best price outwards (bids from the lowest price up to the best one, asks from the best one up). */
    protected void assertDepthOfTheBook(LineChart chart, String symbol) throws Exception {
        waitFor(() -> chart.getData() != null && chart.getData().getDataSetCount() == 2);
        JsonObject depth = exchange("/api/v3/depth?symbol=" + symbol + "&limit=100").getAsJsonObject();
        JsonArray bids = depth.getAsJsonArray("bids"), asks = depth.getAsJsonArray("asks");
        ILineDataSet bidLine = chart.getData().getDataSetByIndex(0), askLine = chart.getData().getDataSetByIndex(1);
        assertEquals(bids.size(), bidLine.getEntryCount());
        assertEquals(asks.size(), askLine.getEntryCount());
        double bidTotal = 0, askTotal = 0;
        for (int i = 0; i < bids.size(); i++) {
            bidTotal += bids.get(i).getAsJsonArray().get(1).getAsDouble();
            askTotal += asks.get(i).getAsJsonArray().get(1).getAsDouble();
            Entry bid = bidLine.getEntryForIndex(bids.size() - 1 - i), ask = askLine.getEntryForIndex(i);
            assertEquals(bids.get(i).getAsJsonArray().get(0).getAsFloat(), bid.getX(), 0.01f);
            assertEquals(bidTotal, bid.getY(), bidTotal * 1e-6);
            assertEquals(asks.get(i).getAsJsonArray().get(0).getAsFloat(), ask.getX(), 0.01f);
            assertEquals(askTotal, ask.getY(), askTotal * 1e-6);
        }
    }

    public static void waitFor(BooleanSupplier done) {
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

    /** A tap; the main looper then runs, which also lets the click bindings take the next tap. */
    public static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
