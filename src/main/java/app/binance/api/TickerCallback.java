package app.binance.api;

import app.binance.model.TickerSummary;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;

import javax.net.ssl.SSLHandshakeException;


/**
 * Turns a ticker reply into a (Totals, error) pair and resets the pair's in-flight marker
 * pendingTickerPair when done.
 */
class TickerCallback extends rx.Subscriber<TickerSummary> {
    final PriceFetcher fetcher;
    final rx.Subscriber subscriber;

    TickerCallback(PriceFetcher priceFetcher, rx.Subscriber subscriber) {
        this.fetcher = priceFetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Throwable th) {
        // A failed TLS handshake switches to the alternative connection and retries; a failure on
        // it is reported below
        if (th instanceof SSLHandshakeException && !AppPreferences.getInstance(this.fetcher.manager.context).hasAlternativeConnection()) {
            AppPreferences.getInstance(this.fetcher.manager.context).enableAlternativeConnection();
            this.fetcher.manager.reloadApi();
            // The subscriber gets nothing on this path; the repeated call reports instead.
            this.fetcher.manager.pendingTickerPair = null;
            this.fetcher.call(this.subscriber);
            return;
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(null, new ApiErrorInfo()));
        this.subscriber.onCompleted();
        // Resetting pendingTickerPair lets a DelayedRetry waiting on this pair start its own request.
        this.fetcher.manager.pendingTickerPair = null;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(TickerSummary tickerSummary) {
        Totals totals;
        ApiErrorInfo apiErrorInfo = null;
        if (tickerSummary != null) {
            totals = new Totals();
            totals.setAskPrice(Double.valueOf(tickerSummary.getAskPrice()));
            totals.setBidPrice(Double.valueOf(tickerSummary.getBidPrice()));
            totals.setLastPrice(Double.valueOf(tickerSummary.getLastPrice()));
            if (!(this.fetcher.manager.tickerFetchTimes == null || this.fetcher.manager.cachedTickers == null)) {
                // Same quote-then-base key that PriceFetcher.call reads, so both must build it alike
                // or the cache never hits.
                String pairKey = this.fetcher.quoteAsset + this.fetcher.baseAsset;
                // Whole seconds, matching the five-second check in PriceFetcher.call.
                long nowSeconds = System.currentTimeMillis() / 1000;
                this.fetcher.manager.tickerFetchTimes.put(pairKey, Long.valueOf(nowSeconds));
                this.fetcher.manager.cachedTickers.put(pairKey, totals);
            }
        } else {
            totals = null;
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(totals, apiErrorInfo));
        this.subscriber.onCompleted();
        this.fetcher.manager.pendingTickerPair = null;
    }
}
