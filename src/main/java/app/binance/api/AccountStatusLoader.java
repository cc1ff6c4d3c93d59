/*
 * Checks whether the stored API keys still reach the account and wraps the answer in a
 * PurchaseRecord with the given state and token. Each path here ends with one record and
 * onCompleted, either directly or through AccountStatusCallback.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.orders.sync.AppSettings;

import billing.model.PurchaseRecord;

import java.util.concurrent.TimeUnit;


class AccountStatusLoader implements rx.Observable.OnSubscribe<PurchaseRecord> {

    final ExchangeManager exchangeManager;
    final String apiKey;
    final String apiSecret;
    final int state;
    final String token;

    AccountStatusLoader(ExchangeManager exchangeManager, String apiKey, String apiSecret, int state, String token) {
        this.exchangeManager = exchangeManager;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.state = state;
        this.token = token;
    }

    @Override
    public void call(rx.Subscriber<? super PurchaseRecord> subscriber) {
        // A missing or empty key or secret short-circuits to a false record without any request.
        if (apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            subscriber.onNext(new PurchaseRecord(state, token, false));
            subscriber.onCompleted();
            return;
        }
        // A null or empty token falls back to the one saved in AppSettings.
        String _token = (token != null && !token.isEmpty()) ? token : AppSettings.getInstance(exchangeManager.context).getToken();

        String queryString = String.format("recvWindow=10000&timestamp=%1$s", String.valueOf(System.currentTimeMillis() + exchangeManager.serverTimeOffset));
        String signature = ExchangeManager.hmacSha256(queryString, apiSecret);
        int timeout = exchangeManager.getDepthTimeout();
        // The depth timeout, in milliseconds, bounds the wait; when it passes, the callback's
        // onError emits a false record.
        final rx.Observable<AccountInfo> accountInfo = exchangeManager.getApi().getAccountInfo(apiKey, "https://api.binance.us/api/v3/account?" + queryString + "&signature=" + signature).timeout(timeout, TimeUnit.MILLISECONDS);
        if (accountInfo != null) {
            accountInfo.subscribe(new AccountStatusCallback(this, subscriber, _token));
        } else {
            subscriber.onNext(new PurchaseRecord(state, token, false));
            subscriber.onCompleted();
        }
    }
}
