/*
 * Display contract for picking a ticker, with a quote coin selector, sorted options, backup items
 * with their buy symbol and market, and messages, warnings and an empty state.
 */
package app.melsatra.view;

import app.exchange.model.MarketTicker;

import java.util.ArrayList;

public interface ItemSelectionView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void hideError();

    void clearSelection();

    void setCoinOptions(ArrayList<String> coinNames, int selection);

    void setSortedItems(ArrayList<String> items, int selection);

    void showBackupItems(ArrayList<MarketTicker> items, String buySymbol, String market, String sortOrder);

    void showMessage(String message);

    void showEmptyState();

    void clearInput();

    void showWarning(String message);
}
