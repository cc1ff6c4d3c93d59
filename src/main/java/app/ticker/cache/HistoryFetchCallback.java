/*
 * Handles the candle response for one ticker. It copies each candle's close into the pair's price
 * history, appends the pair's high price, and stores the candles with a seconds timestamp under
 * the base+quote+period key. On success, on an empty response and on error alike, it emits the
 * pair to the downstream subscriber and completes it.
 */
package app.ticker.cache;

import androidx.core.util.Pair;

import app.exchange.model.Candle;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

import rx.Subscriber;

class HistoryFetchCallback extends Subscriber<Pair<ArrayList<Candle>, ApiErrorInfo>> {

    final TickerFetchCallback tickerCallback;

    HistoryFetchCallback(TickerFetchCallback tickerCallback) {
        this.tickerCallback = tickerCallback;
    }

    @Override
    public void onCompleted() { }

    @Override
    public void onNext(Pair<ArrayList<Candle>, ApiErrorInfo> pair) {
        if (pair != null && pair.first != null) {
            ArrayList<Candle> candles = pair.first;
            // Clearing first stops closes from earlier fills being appended twice.
            tickerCallback.source.pair.getPriceHistory().clear();
            for (Candle candle : candles)
                tickerCallback.source.pair.getPriceHistory().add(candle.getClose());
            tickerCallback.source.pair.getPriceHistory().add(tickerCallback.source.pair.getHighPrice());
            if (tickerCallback.source.cache.historyTimes != null && tickerCallback.source.cache.histories != null) {
                String key = tickerCallback.baseSymbol + tickerCallback.quoteSymbol + tickerCallback.source.period;
                long tstamp = System.currentTimeMillis()/1000;
                tickerCallback.source.cache.historyTimes.put(key, tstamp); // caching
                tickerCallback.source.cache.histories.put(key, candles);
            }
        }
        tickerCallback.subscriber.onNext(tickerCallback.source.pair);
        tickerCallback.subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are not passed on; the subscriber still gets the pair with the values it last
        // had.
        tickerCallback.subscriber.onNext(tickerCallback.source.pair);
        tickerCallback.subscriber.onCompleted();
    }
}
