/*
 * Declares abstract methods for choosing a wallet balance and an amount, with loading, error and
 * confirmation states.
 */
package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

public interface QuoteListener {

    void showLoading();

    void hideLoading();

    void clearError();

    void showError(String error);

    void clearList();

    void clearSelectedBalance();

    void showWalletBalances(ArrayList<AccountBalance> balances, String quote);

    /**
     * Six parameters against the three of showSelectedBalance in other listeners, so in a class
     * implementing several the two are separate overloads.
     */
    void showSelectedBalance(String symbol, String askPrice, double edgeMaxPrice, double edgeMinPrice, double buyVolume, double sellVolume);

    void showMessage(String market);

    void setMaxAmount(double valBal);

    void showBalances(ArrayList<AccountBalance> sortedData, String coin);

    void showAmountTooLargeError();

    void showZeroAmountError();
    void showRepayError(String otp);

    void clearSearchFocus();

    void showConfirmation(String symbol);

}
