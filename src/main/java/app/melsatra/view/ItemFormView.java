/*
 * Callbacks AddHodlItemPresenter uses for the holding form: loading and error states, the coin
 * picker, date and detail fields, and the ticker list.
 */
package app.melsatra.view;

import app.exchange.model.MarketTicker;

import java.util.ArrayList;

public interface ItemFormView {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError(String message);

    void clearErrors();

    void showForm();

    void setDate(String date);

    void setCoinOptions(ArrayList<String> coinNames, int selection);

    void setItemDetails(String symbol, String name, String title, double value);

    void setItemFields(String symbol, String title, String name, double value, double amount, String date);

    void clearForm();

    void showAddButton();

    void enableSave();

    void showInvalidInput();

    /**
     * sortOrder is one of the presenter's sort keys, such as name_top_down.
     */
    void showItems(ArrayList<MarketTicker> items, String sortOrder);
}
