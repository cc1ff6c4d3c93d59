/*
 * Fetches up to 50 trades for a pair and hands them to RecentTradesCallback, which emits the
 * mapped list.
 */
package app.binance.api;

import app.binance.model.AggTrade;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;


class RecentTradesLoader implements rx.Observable.OnSubscribe<androidx.core.util.Pair<ArrayList<app.exchange.model.Trade>, ApiErrorInfo>> {

    final ExchangeManager exchangeManager;
    final String baseAsset;
    final String quoteAsset;

    RecentTradesLoader(ExchangeManager exchangeManager, String baseAsset, String quoteAsset) {
        this.exchangeManager = exchangeManager;
        this.baseAsset = baseAsset;
        this.quoteAsset = quoteAsset;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<ArrayList<app.exchange.model.Trade>, ApiErrorInfo>> subscriber) {
        // The symbol is both assets upper-cased and joined, so btc and usd give BTCUSD.
        final rx.Observable<ArrayList<AggTrade>> trades = exchangeManager.getApi().getTrades(String.format("https://api.binance.us/api/v1/trades?symbol=%1$s%2$s&limit=50", baseAsset.toUpperCase(), quoteAsset.toUpperCase()));
        if (trades != null) {
            trades.subscribe(new RecentTradesCallback(this, subscriber));
        } else {
            // With no observable, the subscriber gets onError with a null throwable and is then
            // told it completed.
            subscriber.onError(null);
            subscriber.onCompleted();
        }
    }
}
