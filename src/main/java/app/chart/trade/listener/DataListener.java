/*
 * Declares abstract methods for a transfer form view: market and coin option lists, balance lists,
 * a units value, and error, loading and empty states.
 */
package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

public interface DataListener {

    void showError(String message);

    void showInvalidAmountError();

    void showMarketFromOptions(ArrayList<String> savedAlerts);

    void showErrorMessage(String s);

    void showRetryError(String market);

    /**
     * Two (ArrayList<String>, int) groups, each followed by a boolean, are told apart only by
     * position.
     */
    void showTransferSpinners(ArrayList<String> items, int position, boolean add, ArrayList<String> urls, int index, boolean refresh);

    void showIntroduceUnitsError();

    void setUnitsValue(double valBal);

    void showMarketToOptions(ArrayList<String> items);

    /**
     * Same (String, String, double) signature as showSelectedBalance in ChartEventListener.
     */
    void showSelectedCoin(String delete, String open, double add);

    void showMarginIsoBalances(ArrayList<AccountBalance> balances, String market);

    void showLoading();

    void hideLoading();

    void hideEmptyView();

    void showAccountCreatedMessage();

    void focusInputsDelayed();

    void showAlertMessage(String error);

    void clearUnits();

    /**
     * showCoinBalances and showMarginIsoBalances both take (ArrayList<AccountBalance>, String).
     */
    void showCoinBalances(ArrayList<AccountBalance> sortedData, String coin);

    void hideMarketFrom();

    void hideMarketTo();

    void showMarginIsoCreateError(String s);

    void showMarketsTransfer();

    void hideMarketsTransfer();

    void resetCoinSelection();

    void onDataEmpty();

    void setMarketFromSelection(int position);

}
