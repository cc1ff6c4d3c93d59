package app.ui.callback;

import app.exchange.model.Trade;

import java.util.ArrayList;

/**
 * Callbacks for a trade list: data, loading, error, refresh and empty states.
 */
public interface TradeListCallback {
    void showOrders(ArrayList<Trade> orders, String folder, String search, int sort, int type);
    void showEmpty();
    void showLoading();
    void hideLoading();
    void hideEmpty();
    void showError();
    void hideError();
}
