/*
 * Supplies a pair's 24-hour ticker as (Totals, error), reusing prices that TickerCallback cached
 * on the manager within the last five seconds. The manager's pendingTickerPair marks the one
 * request in flight. A second call for the same pair waits a second on the main looper through
 * DelayedRetry and then checks again.
 */
package app.binance.api;

import android.os.Handler;
import android.os.Looper;

import app.binance.model.TickerSummary;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;


class PriceFetcher implements rx.Observable.OnSubscribe<androidx.core.util.Pair<Totals, ApiErrorInfo>> {
    final ExchangeManager manager;
    final String quoteAsset;
    final String baseAsset;
    final boolean useCache;

    PriceFetcher(ExchangeManager manager, boolean useCache, String quoteAsset, String baseAsset) {
        this.manager = manager;
        this.useCache = useCache;
        this.quoteAsset = quoteAsset;
        this.baseAsset = baseAsset;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<Totals, ApiErrorInfo>> subscriber) {
        String pairKey = null;
        if (this.useCache) {
            // The key is quote then base, so USD and BTC give USDBTC, while the request URL names
            // the base first.
            pairKey = this.quoteAsset + this.baseAsset;
            // A request for the same pair is still running: try again in a second
            if (this.manager.pendingTickerPair != null && this.manager.pendingTickerPair.equalsIgnoreCase(pairKey)) {
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetry(this, subscriber), 1000);
                return;
            } else if (this.manager.tickerFetchTimes != null && this.manager.cachedTickers != null && this.manager.tickerFetchTimes.get(pairKey) != null) {
                long fetchedAt = this.manager.tickerFetchTimes.get(pairKey).longValue();
                // Cached prices are reused for five seconds
                if (System.currentTimeMillis() / 1000 - fetchedAt < 5) {
                    Totals totals = this.manager.cachedTickers.get(pairKey);
                    if (totals != null) {
                        subscriber.onNext(new androidx.core.util.Pair<>(totals, null));
                        subscriber.onCompleted();
                        return;
                    }
                }
            }
        }
        // The marker is set even when useCache is false. Only one pair is tracked, so a request
        // for another pair replaces it.
        this.manager.pendingTickerPair = this.quoteAsset + this.baseAsset;
        rx.Observable<TickerSummary> request = this.manager.getApi().fetchTicker(String.format("https://api.binance.us/api/v1/ticker/24hr?symbol=%1$s%2$s", this.baseAsset.toUpperCase(), this.quoteAsset.toUpperCase()));
        if (request != null) {
            request.subscribe(new TickerCallback(this, subscriber));
        } else {
            // When no request could be built, the marker is cleared so waiting calls can proceed.
            subscriber.onError(null);
            subscriber.onCompleted();
            this.manager.pendingTickerPair = null;
        }
    }
}
