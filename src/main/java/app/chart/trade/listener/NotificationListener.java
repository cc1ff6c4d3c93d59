package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

public interface NotificationListener {

    void hideSourceAccounts();

    void hideTargetAccounts();

    void showSelectedBalance(String delete, String open, double add);

    void setAmount(double valBal);

    void setSourceAccounts(ArrayList<String> savedAlerts);

    void showTransferConfirmation(String market);

    void setTargetAccounts(ArrayList<String> items);

    void scrollBalancesToTop();

    void showInvalidAmount();

    void selectSourceAccountAt(int position);

    void showAmountTooHigh();

    void showTransferSuccess(String error);

    void showLoading();

    void showLoadError(String message);

    void hideLoading();

    void hideEmptyMessage();

    void showTransferError(String message);

    void hideErrorMessage();

    void prepareViews();

    void showEmptyMessage(String s);

    void resetAmount();

    void clearSelectedBalance();

    /**
     * setFromWallets and setToWallets both take (ArrayList<String>, int), the same shape as the
     * list-and-index methods in other listeners.
     */
    void setFromWallets(ArrayList<String> items, int position);

    void setToWallets(ArrayList<String> mExchangeCodeList , int mExchangeCodeIndex);

    /**
     * Takes two Strings after the list, unlike DataListener.showCoinBalances; they are told apart
     * only by position.
     */
    void showBalances(ArrayList<AccountBalance> sortedData, String coin, String userExchange);


}
