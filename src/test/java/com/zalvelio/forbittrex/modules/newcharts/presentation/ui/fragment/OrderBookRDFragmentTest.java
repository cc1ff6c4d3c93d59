/*
 * Opens OrderBookRDFragment for a pair and checks it against the ChartKit server's depth: the best
 * bid, best ask and gap labels, 20 rows pairing the i-th bid with the i-th ask, a row laid out
 * across, enough contrast on a shaded row, and the depth chart through assertDepthOfTheBook. A
 * pair the server does not list must end loading with no rows and no chart data.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.profittrading.forbinanceus.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order book screen of a pair, polling the stand-in exchange server's depth. */
public class OrderBookRDFragmentTest extends ChartKit<AppCompatActivity> {

    private View open(String quote, String coin) {
        return open(new OrderBookRDFragment(), quote, coin).getView();
    }

    /**
     * Same depth request, limit 100, that assertDepthOfTheBook makes.
     */
    private JsonObject exchangeDepth(String symbol) throws Exception {
        return exchange("/api/v3/depth?symbol=" + symbol + "&limit=100").getAsJsonObject();
    }

    /**
     * Each level is a JSON array whose field 0 is the price and field 1 the amount.
     */
    private static double level(JsonArray side, int i, int field) {
        return side.get(i).getAsJsonArray().get(field).getAsDouble();
    }

    @Test
    public void theBookListsTheExchangesBestBidsAndAsks() throws Exception {
        View screen = open("USD", "BTC");
        RecyclerView rows = screen.findViewById(R.id.ordersRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        JsonObject depth = exchangeDepth("BTCUSD");
        JsonArray bids = depth.getAsJsonArray("bids"), asks = depth.getAsJsonArray("asks");

        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        // Best bid and ask one price step (0.01%) under and over 43000, and the gap between them.
        assertEquals("42995.7", text(screen, R.id.bidValue));
        assertEquals("43004.3", text(screen, R.id.askValue));
        // The 8.6 between 42995.7 and 43004.3 is 0.02% of 43000 at two decimals.
        assertEquals("0.02%", text(screen, R.id.gapValue));

        // 20 rows, best first: row i holds the i-th bid and the i-th ask.
        assertEquals(20, rows.getAdapter().getItemCount());
        for (int c = 0; c < rows.getChildCount(); c++) {
            View row = rows.getChildAt(c);
            // Only laid-out children are checked, each by its adapter position, so the order
            // RecyclerView keeps them in does not matter.
            int i = rows.getChildAdapterPosition(row);
            assertEquals(AppUtils.formatPrecision(level(bids, i, 0), 2), text(row, R.id.bidPrice));
            assertEquals(AppUtils.formatPrecision(level(asks, i, 0), 2), text(row, R.id.askPrice));
        }
        // a row is read across: bid units and price, ask price and units on one line
        View first = rows.getChildAt(0);
        // Equal tops put both amounts on one line, and the bid's right edge at or before the ask's
        // left edge keeps them from overlapping.
        assertEquals(first.findViewById(R.id.bidUnits).getTop(), first.findViewById(R.id.askUnits).getTop());
        assertTrue(first.findViewById(R.id.bidUnits).getRight() <= first.findViewById(R.id.askUnits).getLeft());
    }

    @Test
    public void theShadedRowsPricesReadOnTheirShade() {
        View screen = open("USD", "BTC");
        RecyclerView rows = screen.findViewById(R.id.ordersRecyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0); // the first row is shaded
        int shade = ((ColorDrawable) row.findViewById(R.id.containerView).getBackground()).getColor();
        // The row shade may be translucent, so it is composited over the screen background to get
        // the colour actually seen; 4.5 is the WCAG minimum contrast ratio for normal text.
        int shown = ColorUtils.compositeColors(shade, ((ColorDrawable) screen.getBackground()).getColor());
        assertTrue(ColorUtils.calculateContrast(((TextView) row.findViewById(R.id.bidPrice)).getCurrentTextColor(), shown) >= 4.5);
    }

    @Test
    public void theDepthChartAddsUpTheAmountsFromTheBestPriceOutwards() throws Exception {
        View screen = open("USD", "BTC");
        assertDepthOfTheBook(screen.findViewById(R.id.orderbookChart), "BTCUSD");
    }

    @Test
    public void aPairTheExchangeDoesNotListEndsTheLoadingWithAnEmptyBook() {
        View screen = open("USD", "DOGE");
        waitFor(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        RecyclerView rows = screen.findViewById(R.id.ordersRecyclerView);
        // No adapter and no chart data mean nothing from the book was drawn, and the bid label
        // keeps its placeholder text.
        assertNull(rows.getAdapter());
        assertNull(((LineChart) screen.findViewById(R.id.orderbookChart)).getData());
        assertEquals("Bid value", text(screen, R.id.bidValue));
    }
}
