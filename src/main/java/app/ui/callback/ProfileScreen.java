package app.ui.callback;

import app.exchange.model.MarketTicker;

import java.util.ArrayList;

/**
 * Profile view for favorite tickers with an alias, symbol search results and banners.
 */
public interface ProfileScreen {

    void showMarkets(ArrayList<MarketTicker> markets, String sortOrder);

    void showSymbols(ArrayList<String> symbols, String query);

    void hideEmptyText();

    void hideTradingMarkets();

    void selectTradingMarket(String marketName);

    void showEmptyText();

    void showTradingMarkets();
}
