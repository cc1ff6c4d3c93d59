package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.exchange.model.MarketTicker;
import app.trade.bot.BotTestKit;

import com.profittrading.forbinanceus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The market picker of the chart screens, over the pairs of the stand-in exchange server. */
public class SearchMarketGenericRDFragmentTest extends ChartKit<AppCompatActivity> {

    private final List<MarketTicker> picked = new ArrayList<>();
    private int dismissed;

    /** Opens the picker as the chart screens do: no arguments, and a listener for the pick. */
    private View open() {
        SearchMarketGenericRDFragment fragment = new SearchMarketGenericRDFragment();
        fragment.setMarketListener(new SearchMarketGenericRDFragment.MarketSelectionListener() {
            @Override
            public void onMarketSelected(MarketTicker marketTicker) {
                picked.add(marketTicker);
            }

            @Override
            public void onDismissed() {
                dismissed++;
            }
        });
        return open(fragment, null, null).getView();
    }

    /** The listed pairs as "COIN / QUOTE". */
    private static List<String> listed(View screen) {
        RecyclerView rows = screen.findViewById(R.id.marketsRecyclerView);
        // The picker laid out on a 320 x 470 px screen: the list shows only the rows its layout gives room to.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            pairs.add(text(rows.getChildAt(i), R.id.marketTitle) + text(rows.getChildAt(i), R.id.tradingMarketTitle));
        }
        return pairs;
    }

    /** Waits until the list shows exactly these pairs, in this order. */
    private static void waitForList(View screen, String... pairs) {
        waitFor(() -> listed(screen).equals(List.of(pairs)));
    }

    @Test
    public void typingListsTheMatchingPairsAndThePickedOneGoesToTheListener() {
        View screen = open();
        EditText search = screen.findViewById(R.id.searchFilter);

        search.setText("eth");
        waitForList(screen, "ETH / USD", "ETH / BTC");
        assertEquals(View.GONE, screen.findViewById(R.id.tradingMarketsScrollView).getVisibility());

        RecyclerView rows = screen.findViewById(R.id.marketsRecyclerView);
        View ethUsd = rows.getChildAt(0);
        assertEquals(2300.0, Double.parseDouble(text(ethUsd, R.id.price)), 0.0);
        tap(ethUsd.findViewById(R.id.containerView));
        assertEquals(1, picked.size());
        assertEquals("USD", picked.get(0).getCategory());
        assertEquals("ETH", picked.get(0).getNote());
        assertEquals(2300.0, picked.get(0).getLast(), 0.0);
    }

    @Test
    public void aSortTappedWhileSearchingKeepsTheTypedSearch() {
        View screen = open();
        waitForList(screen, "ETH / BTC");
        ((EditText) screen.findViewById(R.id.searchFilter)).setText("eth");
        waitForList(screen, "ETH / USD", "ETH / BTC");

        tap(screen.findViewById(R.id.coinTitleView));
        assertEquals(View.GONE, screen.findViewById(R.id.tradingMarketsScrollView).getVisibility());
        waitForList(screen, "ETH / USD", "ETH / BTC");
    }

    @Test
    public void withoutTextTheChosenQuotesPairsAreListedAndTheCloseButtonDismisses() {
        View screen = open();
        // The tabs: favourites first, then BTC, which is chosen, then the other quotes of the exchange.
        ViewGroup tabs = screen.findViewById(R.id.tradingMarketsContainer);
        assertTrue(tabs.findViewWithTag("BTC").isSelected());
        waitForList(screen, "ETH / BTC");

        // A text that no pair holds leaves the list empty and says so.
        ((EditText) screen.findViewById(R.id.searchFilter)).setText("xrp");
        waitForList(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        // Clearing the text brings back the chosen tab's pairs and the tabs.
        tap(screen.findViewById(R.id.clearIcon));
        waitForList(screen, "ETH / BTC");
        assertEquals(View.GONE, screen.findViewById(R.id.emptyText).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tradingMarketsScrollView).getVisibility());

        tap(screen.findViewById(R.id.closeButton));
        assertEquals(1, dismissed);
        assertTrue(picked.isEmpty());
    }

    @Test
    public void aQuoteTabTappedWithAFingerListsThatQuotesPairs() {
        View screen = open();
        ViewGroup tabs = screen.findViewById(R.id.tradingMarketsContainer);
        View btc = tabs.findViewWithTag("BTC");
        View usdt = tabs.findViewWithTag("USDT");
        waitForList(screen, "ETH / BTC");

        BotTestKit.fingerTap(usdt);
        waitForList(screen, "BTC / USDT");
        assertTrue(usdt.isSelected());
        assertFalse(btc.isSelected());
        // the chosen tab shows apart from the others
        assertNotEquals(shade(btc), shade(usdt));
    }

    private static int shade(View tab) {
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
