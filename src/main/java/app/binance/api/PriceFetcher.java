package app.binance.api;

import android.os.Handler;
import android.os.Looper;

import app.binance.model.TickerSummary;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;


/**
 * Fetches the 24h ticker for one pair, reusing a cached price when useCache is set and the entry
 * is fresh.
 */
class PriceFetcher implements rx.Observable.OnSubscribe<androidx.core.util.Pair<Totals, ApiErrorInfo>> {
    final ExchangeManager manager;
    final String quoteAsset;
    final String baseAsset;
    final boolean useCache;

    PriceFetcher(ExchangeManager exchangeManager, boolean z, String str, String str2) {
        this.manager = exchangeManager;
        this.useCache = z;
        this.quoteAsset = str;
        this.baseAsset = str2;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<Totals, ApiErrorInfo>> subscriber) {
        String asset = null;
        if (this.useCache) {
            asset = this.quoteAsset + this.baseAsset;
            ExchangeManager exchangeManager = this.manager;
            // A request for the same pair is still running: try again in a second
            if (exchangeManager.lastError != null && exchangeManager.lastError.equalsIgnoreCase(asset)) {
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetry(this, subscriber), 1000);
                return;
            } else if (this.manager.priceMap != null && this.manager.tickerInfo != null && this.manager.priceMap.get(asset) != null) {
                // Ages are whole seconds: a price stored at 100 is reused at 104 and refetched
                // from 105.
                long longValue = this.manager.priceMap.get(asset).longValue();
                // Cached prices are reused for five seconds
                if (System.currentTimeMillis() / 1000 - longValue < 5) {
                    Totals totals = this.manager.tickerInfo.get(asset);
                    if (totals != null) {
                        subscriber.onNext(new androidx.core.util.Pair<>(totals, null));
                        subscriber.onCompleted();
                        return;
                    }
                }
            }
        }
        // Marks the pair in flight even when useCache is false; every completion path must reset
        // it to null.
        this.manager.lastError = this.quoteAsset + this.baseAsset;
        // The URL symbol is base then quote, upper-cased, the reverse of the cache key order.
        rx.Observable<TickerSummary> request = this.manager.getApi().fetchTicker(String.format("https://api.binance.us/api/v1/ticker/24hr?symbol=%1$s%2$s", this.baseAsset.toUpperCase(), this.quoteAsset.toUpperCase()));
        if (request != null) {
            request.subscribe(new TickerCallback(this, subscriber));
        } else {
            subscriber.onError(null);
            subscriber.onCompleted();
            this.manager.lastError = null;
        }
    }
}
