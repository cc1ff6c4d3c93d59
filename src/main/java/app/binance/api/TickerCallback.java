package app.binance.api;

import app.binance.model.TickerSummary;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;

import javax.net.ssl.SSLHandshakeException;


/**
 * Turns a ticker reply into a (Totals, error) pair and resets the pair's in-flight marker
 * lastError when done.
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
        // A failed TLS handshake switches to the alternative connection and retries
        if (th instanceof SSLHandshakeException) {
            AppPreferences.getInstance(this.fetcher.manager.context).enableAlternativeConnection();
            this.fetcher.manager.reloadApi();
            // The subscriber gets nothing on this path; the repeated f call reports instead.
            this.fetcher.manager.lastError = null;
            this.fetcher.call(this.subscriber);
            return;
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(null, new ApiErrorInfo()));
        this.subscriber.onCompleted();
        PriceFetcher priceFetcher = this.fetcher;
        // Resetting lastError lets a DelayedRetry waiting on this pair start its own request.
        priceFetcher.manager.lastError = null;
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
            ExchangeManager exchangeManager = this.fetcher.manager;
            if (!(exchangeManager.priceMap == null || exchangeManager.tickerInfo == null)) {
                PriceFetcher priceFetcher = this.fetcher;
                // Same quote-then-base key that PriceFetcher.f reads, so both must build it alike
                // or the cache never hits.
                String asset = priceFetcher.quoteAsset + priceFetcher.baseAsset;
                // Whole seconds, matching the five-second check in PriceFetcher.f.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                ExchangeManager exchangeManager2 = this.fetcher.manager;
                exchangeManager2.priceMap.put(asset, Long.valueOf(currentTimeMillis));
                ExchangeManager exchangeManager3 = this.fetcher.manager;
                exchangeManager3.tickerInfo.put(asset, totals);
            }
        } else {
            totals = null;
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(totals, apiErrorInfo));
        this.subscriber.onCompleted();
        PriceFetcher priceFetcher2 = this.fetcher;
        priceFetcher2.manager.lastError = null;
    }
}
