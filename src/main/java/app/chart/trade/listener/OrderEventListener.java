/*
 * Declares abstract methods for entering an amount against a MarketInfo balance list.
 */
package app.chart.trade.listener;

import app.exchange.model.MarketInfo;

import java.util.ArrayList;

public interface OrderEventListener {

    void showSelectedBalance(String delete, String open, double add);
    void showStoredAmount(double berkongsiMakluman);

    void showLoading();

    void showInvalidAmount();

    void showError(String error);

    void hideLoading();

    /**
     * Erases to showBalances(ArrayList, String) like QuoteListener.showBalances, so no class can
     * implement both interfaces.
     */
    void showBalances(ArrayList<MarketInfo> marketInfos, String quote);

    void dismissProgress();

    void showAmountTooHigh();

    void onListUpdated();
}
