/*
 * Lists five fragment name keys in a fixed order: trading, markets, trading bot, store, settings.
 */
package app.chart.style;

public interface FragmentNames {
    String[] fragmentNames = new String[]{
                    "TRADING_FRAGMENT",
                    "MARKETS_FRAGMENT",
                    "TRADING_BOT_FRAGMENT",
                    "STORE_FRAGMENT",
                    "SETTINGS_FRAGMENT"};
}
