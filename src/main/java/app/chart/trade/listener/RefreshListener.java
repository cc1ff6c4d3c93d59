/*
 * Has a single no-argument method, so a lambda or method reference can implement it.
 */
package app.chart.trade.listener;

public interface RefreshListener {
    void  showTransactionsHistoryFragment();

}
