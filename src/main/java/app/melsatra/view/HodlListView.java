/*
 * Callbacks HodlListPresenter uses to drive the holdings list: progress and refresh indicators,
 * totals, backup coin choices, restore prompts and messages.
 */
package app.melsatra.view;

import app.data.model.HodlItem;
import app.wallet.model.HistoryRecord;

import java.util.ArrayList;

public interface HodlListView {
    void showProgress();

    void hideProgress();

    void showLoading();

    void hideLoading();

    void showRefreshing();

    void showEmptyMessage();

    void showLoadingState();

    /**
     * totalBuy and totalProfit are the summed current prices and values; both are 0.0 on
     * calculation errors and when nothing is stored.
     */
    void showTotals(ArrayList<HodlItem> hodlItems, double totalBuy, String currency, double totalProfit, String mainCurrency);

    void setCoins(ArrayList<HistoryRecord> coins);

    void showAddingProgress();

    void hideDialog();

    void hideSpinner();

    void showItemsList();

    void showMessage(String message);

    void showPriceAlerts();

    void confirmRestore(String prompt, HistoryRecord record);

    void showRestoreFailed();

    void showLoginPrompt();

    void showNoItems();

}
