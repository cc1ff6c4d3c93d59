/*
 * Receives the account reply for AccountFetcher and gives its subscriber one pair: either the
 * balance of the fetcher's asset or an error. HTTP failures become coded ApiErrorInfo values, and
 * a rejected timestamp makes the shared exchange manager call syncServerTime. While the manager's
 * active flag is false, no error is reported. Instead, a one-shot Timer runs RetryTimerTask after
 * a second, and that task calls AccountFetcher.call again with the same subscriber.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.exchange.model.CurrencyBalance;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import java.util.Timer;
import java.util.TimerTask;


import org.json.JSONObject;

class AssetBalanceCallback extends rx.Subscriber<AccountInfo> {
    final AccountFetcher fetcher;
    final rx.Subscriber subscriber;

    AssetBalanceCallback(AccountFetcher accountFetcher, rx.Subscriber subscriber) {
        this.fetcher = accountFetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Throwable th) {
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        if (th instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpError = (retrofit2.HttpException) th;
            // Only 429 and 503 get their own codes and localized messages. Any other non-200
            // status gets the generic code, and a non-HTTP throwable keeps the empty ApiErrorInfo.
            if (httpError.code() != 200) {
                if (httpError.code() == 429) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0429");
                    apiErrorInfo.setMessage(this.fetcher.exchangeManager.context.getString(R.string.too_many_api_requests_error_text));
                } else if (httpError.code() == 503) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0503");
                    apiErrorInfo.setMessage(this.fetcher.exchangeManager.context.getString(R.string.unavailable_api_requests_error_text));
                } else {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0000");
                }
            }
            try {
                // A missing body or a non-JSON reply throws here and is swallowed, so the error is
                // still reported.
                if (new JSONObject(httpError.response().errorBody().string()).getString("msg").contains("Timestamp for this request is outside")) {
                    this.fetcher.exchangeManager.syncServerTime();
                }
            } catch (Exception unused) {
            }
        }
        // While the manager is not active the request is retried every second
        if (!this.fetcher.exchangeManager.active) {
            final Timer retryTimer = new Timer();
            final TimerTask retryTask = new RetryTimerTask(this);
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        retryTask.run();
                    } finally {
                        // Cancelling in finally ends the timer's thread after its single run, even
                        // if the retry throws.
                        retryTimer.cancel();
                    }
                }
            }, 1000);
        } else {
            this.subscriber.onNext(new androidx.core.util.Pair<>(null, apiErrorInfo));
            this.subscriber.onCompleted();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(AccountInfo accountInfo) {
        CurrencyBalance currencyBalance = null;
        ApiErrorInfo apiErrorInfo = null;
        if (accountInfo != null) {
            if (accountInfo.getBalances() != null) {
                for (AccountInfo.Balance balance : accountInfo.getBalances()) {
                    // Matching ignores case. If several entries match, the last one that parses
                    // wins; with no match, both halves of the pair stay null.
                    if (balance.getAsset().equalsIgnoreCase(this.fetcher.asset)) {
                        try {
                            double free = Double.valueOf(balance.getFree()).doubleValue();
                            // Total is locked plus free: free "1.5" and locked "0.5" give
                            // available 1.5 and balance 2.0. A value that fails to parse leaves
                            // this entry out.
                            double total = Double.valueOf(balance.getLocked()).doubleValue() + free;
                            currencyBalance = new CurrencyBalance();
                            try {
                                currencyBalance.setCurrency(balance.getAsset());
                                currencyBalance.setAvailable(Double.valueOf(free));
                                currencyBalance.setBalance(Double.valueOf(total));
                            } catch (Exception unused) {
                            }
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        } else {
            // A null reply yields an empty ApiErrorInfo and no balance.
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(currencyBalance, apiErrorInfo));
        this.subscriber.onCompleted();
    }
}
