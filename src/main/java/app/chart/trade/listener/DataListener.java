package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * Nearly all signatures match NotificationListener, and Q, I0, M0, U0 and e1 match
 * ChartEventListener, so one implementing class shares those bodies.
 */
public interface DataListener {

    /**
     * A(String) overloads A(int) from ChartViewCallbacks in a class implementing both; the two are
     * separate methods.
     */
    void showError(String message);

    void showInvalidAmountError();

    /**
     * E(ArrayList<String>) overloads E(Execution) elsewhere, and a bare null argument would be
     * ambiguous in a class implementing both.
     */
    void showMarketFromOptions(ArrayList<String> savedAlerts);

    void showErrorMessage(String s);

    void showRetryError(String market);

    /**
     * Two (ArrayList<String>, int) pairs and two booleans: swapping either pair compiles silently.
     */
    void showTransferSpinners(ArrayList<String> items, int position, boolean add, ArrayList<String> urls, int index, boolean refresh);

    void showIntroduceUnitsError();

    void setUnitsValue(double valBal);

    void showMarketToOptions(ArrayList<String> items);

    void showSelectedCoin(String delete, String open, double add);

    void showMarginIsoBalances(ArrayList<AccountBalance> balances, String market);

    void showLoading();

    void hideLoading();

    void hideEmptyView();

    void showAccountCreatedMessage();

    void focusInputsDelayed();

    void showAlertMessage(String error);

    void clearUnits();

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
