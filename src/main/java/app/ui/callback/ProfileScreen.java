package app.ui.callback;

import app.exchange.model.MarketTicker;

import java.util.ArrayList;

/**
 * Market search view: the trading market tabs, the markets found, and its empty text.
 */
public interface ProfileScreen {

    void showMarkets(ArrayList<MarketTicker> markets, String sortOrder);

    void showSymbols(ArrayList<String> symbols, String chooseListTitle);

    void hideEmptyText();

    void hideTradingMarkets();

    void selectTradingMarket(String marketName);

    void showEmptyText();

    void showTradingMarkets();
}
