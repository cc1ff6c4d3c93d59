/*
 * Declares view-switching and list-filling methods with no state or call order.
 */
package app.chart.trade.listener;

import java.util.ArrayList;

public interface StateListener {

    void showOrderBookView();

    /**
     * showSymbols and showBaseCurrencies share (ArrayList<String>, int).
     */
    void showSymbols(ArrayList<String> st, int i);

    void showTimeChartFragment();

    void showBaseCurrencies(ArrayList<String> st, int i);

    void showTimeChartView();

    void showSelection(String chartId, String duration);

    void showFuturesControls();

    void setNotificationsVisible(boolean condition);

    void hideNotifications();

    void showSpotControls();
}
