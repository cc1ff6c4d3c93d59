/*
 * With one abstract method it is a functional interface, so a lambda can implement it.
 */
package app.chart.trade.listener;

public interface SymbolListener {
    void setupTabs(String symbol);
}
