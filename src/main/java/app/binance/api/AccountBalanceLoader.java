/*
 * Builds the signed account request that validates a key pair and hands its reply to
 * AccountBalanceCallback, which emits the result pair.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;


import rx.schedulers.Schedulers;

class AccountBalanceLoader implements rx.Observable.OnSubscribe<androidx.core.util.Pair<Boolean, ApiErrorInfo>> {

    final ExchangeManager exchangeManager;
    final String apiSecret;
    final String apiKey;

    AccountBalanceLoader(ExchangeManager exchangeManager, String apiSecret, String apiKey) {
        this.exchangeManager = exchangeManager;
        this.apiSecret = apiSecret;
        this.apiKey = apiKey;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<Boolean, ApiErrorInfo>> subscriber) {
        // The timestamp is local time corrected by serverTimeOffset: with a clock reading of
        // 1000000 and an offset of -500 it sends 999500, and recvWindow allows 10000 ms.
        String queryString = String.format("recvWindow=10000&timestamp=%1$s", String.valueOf(System.currentTimeMillis() + exchangeManager.serverTimeOffset));
        String signature = ExchangeManager.hmacSha256(queryString, apiSecret);
        final rx.Observable<AccountInfo> accountInfo = exchangeManager.getApi().getAccountInfo(apiKey, "https://api.binance.us/api/v3/account?" + queryString + "&signature=" + signature);
        if (accountInfo != null) {
            // The request runs on the IO scheduler and the callback runs on the Android main
            // thread.
            accountInfo.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AccountBalanceCallback(this, subscriber));
        } else {
            // With no observable, the keys are marked invalid and stored as such, and an empty
            // error info is emitted.
            exchangeManager.apiKeysValid = false;
            AppSettings.getInstance(exchangeManager.context).setApiKeysValid(exchangeManager.apiKeysValid);
            subscriber.onNext(new androidx.core.util.Pair<>(false, new ApiErrorInfo()));
        }
    }
}
