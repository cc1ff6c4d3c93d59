/*
 * Price source keys: last, bid, ask, or none.
 */
package app.chart.style;

public interface PriceSources {
    /**
     * Available price sources
     */
    String[] priceSources = new String[] {"last", "bid", "ask", "none"};
}
