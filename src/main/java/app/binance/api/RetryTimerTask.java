package app.binance.api;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the main thread, and re-enters AccountFetcher.call.
 */
class RetryTimerTask extends TimerTask {
    final PriceListCallback callback;

    RetryTimerTask(PriceListCallback priceListCallback) {
        this.callback = priceListCallback;
    }

    @Override
    public void run() {
        PriceListCallback priceListCallback = this.callback;
        priceListCallback.fetcher.call(priceListCallback.subscriber);
    }
}
