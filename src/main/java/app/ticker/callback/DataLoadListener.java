/*
 * Declares callbacks for loading market data: showing and hiding progress, refresh, retry,
 * messages, the empty state, item changes and loaded tickers.
 */
package app.ticker.callback;

import app.exchange.model.MarketInfo;

import java.util.ArrayList;

public interface DataLoadListener {

    void showLoading();
    void hideLoading();
    void onRefresh();
    void onMessage(String value);
    void onEmpty();
    void onRetry();
    void onItemsChanged(ArrayList<String> messages, int value);
    void onTickersLoaded(ArrayList<MarketInfo> markets, String exchange);
}
