/*
 * Drives TimeChartRDNewFragment against the ChartKit server through the Observed subclass, which
 * records each candle list the screen receives, while shownCandles reads the mainCandle set of the
 * main chart. Most tests first wait for the 500 candles or a recorded load, since loading ends
 * after the screen opens. They cover an interval picked from the popup menu against the server's
 * klines, an interval without candles, a highlight mirrored onto both sub-charts, the account's
 * open orders on the chart, the depth type and the VOL indicator.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.chart.style.AppUtils;
import app.exchange.model.Candle;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.google.gson.JsonArray;
import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pair's time chart: candles of the interval picked in the chart's interval menu, from the stand-in exchange server. */
public class TimeChartRDNewFragmentTest extends ChartKit<AppCompatActivity> {

    /**
     * One hour in milliseconds, the gap between two 1h candles' open times.
     */
    private static final long HOUR = 3_600_000L;

    /** The screen, counting the candle lists its presenter hands it. */
    public static class Observed extends TimeChartRDNewFragment {
        /**
         * Every list passed to updateMainChart, null included, in call order.
         */
        final List<ArrayList<Candle>> loads = new ArrayList<>();

        @Override
        public void updateMainChart(ArrayList<Candle> candles, String tag, boolean update) {
            // The chart is updated before the list is recorded, so a test that sees a new entry in
            // loads also sees the chart it produced.
            super.updateMainChart(candles, tag, update);
            loads.add(candles);
        }
    }

    private Observed open(String quote, String coin) {
        return open(new Observed(), quote, coin);
    }

    /** Picks an interval in the menu that the interval button opens. */
    private static void pickInterval(View screen, String label) {
        screen.findViewById(R.id.chartIntervalButtonContainer).performClick();
        // The interval button opens a popup; Robolectric's latest popup window is taken as that
        // menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu entry is found by a tag equal to its label, e.g. "1h", and its pickerView is
        // clicked.
        menu.getContentView().findViewWithTag(label).findViewById(R.id.pickerView).performClick();
    }

    private static List<CandleEntry> shownCandles(View screen) {
        CandleData data = ((CombinedChart) screen.findViewById(R.id.indicatorsChart)).getCandleData();
        List<CandleEntry> entries = new ArrayList<>();
        // A chart with no candle data, or no set labelled mainCandle (the true argument ignores
        // case), yields an empty list instead of failing.
        if (data != null) {
            ICandleDataSet set = data.getDataSetByLabel("mainCandle", true);
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                entries.add(set.getEntryForIndex(i));
            }
        }
        return entries;
    }

    private static long openTime(CandleEntry entry) {
        return ((Candle) entry.getData()).getTime().getTime();
    }

    @Test
    public void thePickedIntervalShowsTheExchangesCandlesForIt() throws Exception {
        Observed fragment = open("USD", "BTC");
        View screen = fragment.getView();
        waitFor(() -> shownCandles(screen).size() == 500);

        pickInterval(screen, "1h");
        // Size alone would still match the 500 candles of the first interval, so the wait also
        // needs one hour between the first two open times.
        waitFor(() -> {
            List<CandleEntry> shown = shownCandles(screen);
            return shown.size() == 500 && openTime(shown.get(1)) - openTime(shown.get(0)) == HOUR;
        });
        long now = System.currentTimeMillis();
        List<CandleEntry> shown = shownCandles(screen);
        long newest = openTime(shown.get(499));
        // Asks the server for 500 1h candles ending at the newest shown open time, so expected
        // index i lines up with shown index i.
        JsonArray expected = exchange("/api/v3/klines?symbol=BTCUSD&interval=1h&limit=500&endTime=" + newest).getAsJsonArray();

        assertEquals("1h", text(screen, R.id.chartIntervalButton));
        // The newest candle is the current hour's.
        assertTrue(newest <= now && now - newest < HOUR + 60_000);
        // The newest candle closes at the exchange's price; past prices of the stand-in drift a little between requests.
        assertEquals(43000f, shown.get(499).getClose(), 0f);
        for (int i = 0; i < 500; i++) {
            CandleEntry candle = shown.get(i);
            JsonArray line = expected.get(i).getAsJsonArray();
            assertEquals(i, candle.getX(), 0f);
            // Open times must match exactly; the 4.3 tolerance on open, high, low and close is
            // 0.01% of 43000.
            assertEquals(line.get(0).getAsLong(), openTime(candle));
            assertEquals(line.get(1).getAsFloat(), candle.getOpen(), 4.3f);
            assertEquals(line.get(2).getAsFloat(), candle.getHigh(), 4.3f);
            assertEquals(line.get(3).getAsFloat(), candle.getLow(), 4.3f);
            assertEquals(line.get(4).getAsFloat(), candle.getClose(), 4.3f);
        }
        // The pick is kept for the next chart.
        assertEquals(5, new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication()).getChartIntervalIndex());
    }

    @Test
    public void anIntervalWithoutCandlesLeavesTheChartEmpty() {
        Observed fragment = open("USD", "DOGE");
        View screen = fragment.getView();
        // The first load, for the interval at index 0, must arrive before an interval is picked,
        // so the 1d load is the second entry.
        waitFor(() -> !fragment.loads.isEmpty());

        pickInterval(screen, "1d");
        waitFor(() -> fragment.loads.size() == 2);
        // The 1d load hands updateMainChart null, and the chart shows no candles while the button
        // still takes the new label.
        assertNull(fragment.loads.get(1));
        assertTrue(shownCandles(screen).isEmpty());
        assertEquals("1d", text(screen, R.id.chartIntervalButton));
    }

    @Test
    public void aCandlePickedOnTheMainChartIsMarkedOnBothSubChartsAndDetailed() {
        View screen = open("USD", "BTC").getView();
        waitFor(() -> shownCandles(screen).size() == 500);
        CombinedChart main = screen.findViewById(R.id.indicatorsChart);
        CombinedChart[] subs = {screen.findViewById(R.id.subIndicatorsChart), screen.findViewById(R.id.subIndicators2Chart)};
        Candle picked = (Candle) shownCandles(screen).get(120).getData();

        // The chart reports a tap on candle 120 to its selection listener.
        main.highlightValue(120, 0, true);
        // Runs the main looper so any work queued by the selection listener is done before the
        // sub-charts are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (CombinedChart sub : subs) {
            assertEquals(120f, sub.getHighlighted()[0].getX(), 0f);
        }
        // The detail panel shows the picked candle's close through AppUtils.formatDefault.
        assertEquals(AppUtils.formatDefault(picked.getClose()), text(screen, R.id.chartDetailInfoCloseValue));

        // Clearing the pick clears it on the sub-charts too.
        main.highlightValue(null, true);
        for (CombinedChart sub : subs) {
            assertNull(sub.getHighlighted());
        }
    }

    @Test
    public void theUsersOpenOrdersOfThePairAreDrawnOnTheChart() {
        // The stand-in exchange's account "trader", with a limit buy and a limit sell of BTC in USD open.
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The saved trade key and secret are put back in the finally block, because the settings
        // persist from test to test.
        String key = settings.getTradeKey(), secret = settings.getTradeSecret();
        settings.setApiKey(BotTestKit.KEY);
        settings.setApiSecret(BotTestKit.SECRET);
        ExchangeManager exchange = ExchangeManager.getInstance(RuntimeEnvironment.getApplication());
        // Called after the keys change, and again in the finally block after they are restored.
        exchange.checkApiKeysLocally();
        try {
            // Places a limit order of 0.01 at 40000 and one of 0.02 at 46000; each result must
            // have a null second part before the screen opens.
            assertNull(exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
            assertNull(exchange.placeTradeWithStopLoss("USD", "BTC", 0.02, 46000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);

            CombinedChart chart = open("USD", "BTC").getView().findViewById(R.id.indicatorsChart);
            waitFor(() -> chart.getTradeOrders().size() == 2);
            List<ChartTradeOrder> drawn = new ArrayList<>(chart.getTradeOrders());
            // Sorted by price, since the drawing order is not asserted: the lower one is the 40000
            // buy, the higher the 46000 sell.
            drawn.sort((a, b) -> Double.compare(a.getPrice(), b.getPrice()));
            assertEquals(40000, drawn.get(0).getPrice(), 1e-9);
            assertTrue(drawn.get(0).isIsBuy());
            assertEquals(46000, drawn.get(1).getPrice(), 1e-9);
            assertFalse(drawn.get(1).isIsBuy());
        } finally {
            settings.setApiKey(key);
            settings.setApiSecret(secret);
            exchange.checkApiKeysLocally();
        }
    }

    @Test
    public void theDepthTypeShowsThePairsBookAddedUpAndItsRows() throws Exception {
        View screen = open("USD", "BTC").getView();
        waitFor(() -> shownCandles(screen).size() == 500);

        // Switching to the depth type shows the depth container and hides the main chart.
        tap(screen.findViewById(R.id.chartDepthTitleContainer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.depthContainer).getVisibility());
        assertFalse(screen.findViewById(R.id.indicatorsChart).isShown());
        assertDepthOfTheBook(screen.findViewById(R.id.orderbookChart), "BTCUSD");

        // Its open-trades tab lists the book's best 20 bids and asks.
        tap(screen.findViewById(R.id.chartOpenTradesButtonContainer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.openTradesContainer).getVisibility());
        RecyclerView rows = screen.findViewById(R.id.openTradesRecyclerView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void choosingVolShowsTheNewestCandlesVolumeAtOnce() {
        View screen = open("USD", "BTC").getView();
        waitFor(() -> shownCandles(screen).size() == 500);

        tap(screen.findViewById(R.id.showChooseIndicatorsViewButtonContainer));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewWithTag("VOL"));
        Candle newest = (Candle) shownCandles(screen).get(499).getData();
        // No wait after the tap: the label must already show VOL and the newest candle's volume
        // formatted by AppUtils.formatDefault.
        assertEquals("VOL:" + AppUtils.formatDefault(newest.getVolume()), text(screen, R.id.subIndicatorValue));
    }
}
