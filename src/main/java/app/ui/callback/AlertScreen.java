package app.ui.callback;

import app.exchange.model.MarketTicker;

/**
 * Alert view contract; showAnalysisTab, showLastTradesTab and showOrderBookTab open a tab fragment for
 * the quote, market and market type they are given.
 */
public interface AlertScreen {

    void showFiatPrice(double price, String currency);

    void showTicker(String tradingMarket, String market, MarketTicker ticker, double change, int precision, boolean animate);

    void showAnalysisTab(String tradingMarket, String market, String tradingMode);

    void showLastTradesTab(String tradingMarket, String market, String tradingMode);

    void showInfo(String tradingMarket, String market, String coinName);

    void showError(String message);

    void enableMarketSelection();

    void disableMarketSelection();

    void hideFuturesTitle();

    void hideMarketSearch();

    void showMarketSearch();

    void showFuturesTitle();

    void hideAnalysisView();

    void showCoinMFuturesTitle();

    /**
     * Same shape as showAnalysisTab, plus flags for showing the alerts button and for chart support.
     */
    void showTimeChartTab(String tradingMarket, String market, String tradingMode, boolean showAlerts, boolean chartSupported);

    void showOrderBookTab(String tradingMarket, String market, String tradingMode);
}
