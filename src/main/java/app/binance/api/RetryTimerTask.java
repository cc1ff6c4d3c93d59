package app.binance.api;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the main thread, and re-enters AccountFetcher.call.
 */
class RetryTimerTask extends TimerTask {
    final AssetBalanceCallback callback;

    RetryTimerTask(AssetBalanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fetcher.call(this.callback.subscriber);
    }
}
