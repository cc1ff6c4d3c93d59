package app.binance.api;

import m.j_2;

/**
 * Re-enters PriceFetcher.f for the same subscriber once the main-looper delay has passed.
 */
class DelayedRetry implements Runnable {
    final PriceFetcher fetcher;
    final j_2 subscriber;

    DelayedRetry(PriceFetcher priceFetcher, j_2 subscriber) {
        this.fetcher = priceFetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        this.fetcher.f(this.subscriber);
    }
}
