package app.ui.callback;

import app.exchange.model.Trade;

import java.util.ArrayList;

/**
 * View of a trade list: the trades, and its loading, error and empty views.
 */
public interface TradeListCallback {
    void showTrades(ArrayList<Trade> trades, String selectedMarket, String selectedTradingMarket, int tradingMarketPrecision, int marketPrecision);
    void showEmpty();
    void showLoading();
    void hideLoading();
    void hideEmpty();
    void showError();
    void hideError();
}
