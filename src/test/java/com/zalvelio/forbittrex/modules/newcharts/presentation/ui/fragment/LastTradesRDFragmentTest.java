/*
 * Opens LastTradesRDFragment for a pair and compares its list with the trades the ChartKit server
 * returns: 50 rows, newest first, matched by time and price, with the loading, error and empty
 * views hidden. A pair the server does not list must instead end with the error view and no
 * adapter.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.profittrading.forbinanceus.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The last trades screen of a pair, loaded from the stand-in exchange server. */
public class LastTradesRDFragmentTest extends ChartKit<AppCompatActivity> {

    private View open(String quote, String coin) {
        return open(new LastTradesRDFragment(), quote, coin).getView();
    }

    @Test
    public void theExchangesRecentTradesAreListedNewestFirst() throws Exception {
        View screen = open("USD", "BTC");
        RecyclerView rows = screen.findViewById(R.id.lastTradesRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Asks for 60 trades although 50 are shown, so trades added between the screen's request
        // and this one still leave the shown ones in range.
        JsonArray trades = exchange("/api/v1/trades?symbol=BTCUSD&limit=60").getAsJsonArray();

        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(50, rows.getAdapter().getItemCount());

        // The exchange lists oldest first; the screen's first row is the newest trade the exchange had when asked.
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
        String newestShown = text(rows.getChildAt(0), R.id.time);
        // Walks back from the last trade, the newest, until its HH:mm:ss equals the top row's;
        // keeping newest at 50 or more leaves 50 older trades at or below it.
        int newest = trades.size() - 1;
        while (!clock.format(new Date(trades.get(newest).getAsJsonObject().get("time").getAsLong())).equals(newestShown)) {
            newest--;
            assertTrue("the newest trade shown is one of the exchange's", newest >= 50);
        }
        for (int c = 0; c < rows.getChildCount(); c++) {
            View row = rows.getChildAt(c);
            // Rows are newest first, so adapter position p maps to trades index newest - p; with
            // newest = 57, position 3 reads trade 54.
            JsonObject trade = trades.get(newest - rows.getChildAdapterPosition(row)).getAsJsonObject();
            assertEquals(clock.format(new Date(trade.get("time").getAsLong())), text(row, R.id.time));
            // Past prices of the stand-in drift a little between two requests.
            assertEquals(trade.get("price").getAsDouble(), Double.parseDouble(text(row, R.id.price)), 4.3);
        }
    }

    @Test
    public void aPairTheExchangeDoesNotListShowsTheErrorInsteadOfTrades() {
        View screen = open("USD", "DOGE");
        // Waits until loading ends, whatever its outcome, before checking which view replaced it.
        waitFor(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorView).getVisibility());
        assertEquals("The data could not be loaded.", text(screen, R.id.error_text));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        assertNull(((RecyclerView) screen.findViewById(R.id.lastTradesRecyclerView)).getAdapter());
    }
}
