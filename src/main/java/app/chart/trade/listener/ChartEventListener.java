package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * showSelectedBalance, showLoading, hideLoading and showAmountTooHigh match OrderEventListener
 * exactly, so a class implementing both answers both through one method each.
 */
public interface ChartEventListener {

    void showSelectedBalance(String delete, String open, double add);

    void showInvalidAmount();

    void showLoading();

    void hideLoading();

    void showInterestInfo(double v);

    void showPairDetail(String error);

    void hideError();

    void showError(String mesej);

    void onBalanceSelected();

    void resetState();

    void showAmountTooHigh();
    void showSuccess(String text);
    void showBorrowError(String text);

    void showCrossBalances(ArrayList<AccountBalance> balances, String quote);

    void showConfirmation(String market);

    void hideKeyboard();

    /**
     * showIsolatedBalances and showCrossBalances share one parameter shape, so a call that passes
     * the arguments to the wrong one still compiles.
     */
    void showIsolatedBalances(ArrayList<AccountBalance> sortedData, String coin);

    void showInterestRate(double valBal);

}
