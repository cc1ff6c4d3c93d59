/*
 * Lists the supported quote currencies, plus three pending arrays that are declared empty.
 */
package app.chart.style;

public interface CurrencyConstants {
    /**
     * Supported quote currencies
     */
    String[] quoteCurrencies = new String[] {"BTC", "USDT", "USD", "BUSD"};
    String[] pendingSymbols = new String[]{};
    String[] pendingAddresses = new String[] {};
    String[] pendingNetworks = new String[] {};
}
