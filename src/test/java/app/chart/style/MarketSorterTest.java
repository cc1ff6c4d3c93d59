/*
 * Checks MarketSorter.sortMarketItems, which reorders a ticker list in place according to a sort
 * code. The same four tickers, two of them named BTC in different letter case, are sorted by name,
 * last price and change in both directions. The results are compared as name@price strings so that
 * the two BTC entries can be told apart. The tests also check that the code's letter case does not
 * matter, that a ticker with no name goes last, and that unknown or null codes leave the order
 * unchanged.
 */
package app.chart.style;

import app.exchange.model.MarketTicker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MarketSorterTest {

    /**
     * The two BTC tickers differ only in letter case and price, which makes the letter-case rule
     * of the name sort visible.
     */
    private static ArrayList<MarketTicker> tickers() {
        ArrayList<MarketTicker> items = new ArrayList<>();
        String[] names = {"ETH", "btc", "ADA", "BTC"};
        double[] prices = {2300, 43000, 0.45, 43010};
        double[] changes = {-1.5, 2.0, 7.25, 0.5};
        for (int i = 0; i < names.length; i++) {
            MarketTicker ticker = new MarketTicker();
            ticker.setNote(names[i]);
            ticker.setLast(prices[i]);
            ticker.setSpread(changes[i]);
            items.add(ticker);
        }
        return items;
    }

    private static List<String> sorted(String code) {
        ArrayList<MarketTicker> items = tickers();
        MarketSorter.sortMarketItems(code, items);
        List<String> names = new ArrayList<>();
        // The price is appended because the names btc and BTC alone could not show which of the
        // two tickers ended up where.
        for (MarketTicker ticker : items) names.add(ticker.getNote() + "@" + ticker.getLast());
        return names;
    }

    @Test
    public void namesSortAtoZTopDownWithCapitalsFirst() {
        // Capitals sort before lower case, so btc comes after ETH. The upper-case code
        // NAME_DOWN_TOP is matched just like a lower-case one and gives the reverse order.
        assertEquals(List.of("ADA@0.45", "BTC@43010.0", "ETH@2300.0", "btc@43000.0"), sorted("name_top_down"));
        assertEquals(List.of("btc@43000.0", "ETH@2300.0", "BTC@43010.0", "ADA@0.45"), sorted("NAME_DOWN_TOP"));
    }

    @Test
    public void pricesAndChangesSortHighestFirstTopDown() {
        assertEquals(List.of("BTC@43010.0", "btc@43000.0", "ETH@2300.0", "ADA@0.45"), sorted("price_top_down"));
        assertEquals(List.of("ADA@0.45", "ETH@2300.0", "btc@43000.0", "BTC@43010.0"), sorted("price_down_top"));
        // Sorting by change with increment_top_down orders the tickers 7.25, 2.0, 0.5, -1.5,
        // largest first.
        assertEquals(List.of("ADA@0.45", "btc@43000.0", "BTC@43010.0", "ETH@2300.0"), sorted("increment_top_down"));
        assertEquals(List.of("ETH@2300.0", "BTC@43010.0", "btc@43000.0", "ADA@0.45"), sorted("increment_down_top"));
    }

    @Test
    public void aTickerWithoutANameSortsLastBothWays() {
        for (String code : new String[]{"name_top_down", "name_down_top"}) {
            ArrayList<MarketTicker> items = tickers();
            // The unnamed ticker is inserted in the middle, so in both directions it has to move
            // to index 4, the last of the five.
            items.add(1, new MarketTicker());
            MarketSorter.sortMarketItems(code, items);
            assertNull(code, items.get(4).getNote());
        }
    }

    @Test
    public void anUnknownOrMissingCodeKeepsTheOrder() {
        List<String> given = List.of("ETH@2300.0", "btc@43000.0", "ADA@0.45", "BTC@43010.0");
        assertEquals(given, sorted("volume_top_down"));
        assertEquals(given, sorted(null));
    }
}
