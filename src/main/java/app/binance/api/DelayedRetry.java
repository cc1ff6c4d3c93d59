package app.binance.api;


/**
 * Re-enters PriceFetcher.call for the same subscriber once the main-looper delay has passed.
 */
class DelayedRetry implements Runnable {
    final PriceFetcher fetcher;
    final rx.Subscriber subscriber;

    DelayedRetry(PriceFetcher priceFetcher, rx.Subscriber subscriber) {
        this.fetcher = priceFetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        this.fetcher.call(this.subscriber);
    }
}
