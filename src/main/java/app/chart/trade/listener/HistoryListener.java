package app.chart.trade.listener;

import app.exchange.model.TransactionItem;

import java.util.ArrayList;

public interface HistoryListener {

    void clearList();

    void clearError();

    void showLoading();

    void showEmpty(String error);

    void hideLoading();

    void showError(String message);

    void appendItems(ArrayList<TransactionItem> txData, boolean pos);

    boolean isEmpty();

    /**
     * setTypeOptions and setSideOptions take the same (ArrayList<String>, int), so a call to the
     * wrong one compiles.
     */
    void setTypeOptions(ArrayList<String> officialCurrencies, int i);

    void setSideOptions(ArrayList<String> mExchangeCodes, int i);

    /**
     * The two trailing ints are adjacent and can be swapped without a compile error.
     */
    void showPage(ArrayList<TransactionItem> txData, int i1, int safeClearIndex);
}
