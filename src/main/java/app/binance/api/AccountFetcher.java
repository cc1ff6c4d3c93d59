/*
 * Requests the signed account data with the same query and signature scheme as
 * AccountBalanceLoader, and passes the reply to AssetBalanceCallback along with this fetcher.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.exchange.model.CurrencyBalance;
import app.model.response.ApiErrorInfo;


class AccountFetcher implements rx.Observable.OnSubscribe<androidx.core.util.Pair<CurrencyBalance, ApiErrorInfo>> {

    final ExchangeManager exchangeManager;
    final String apiSecret;
    final String apiKey;
    final String asset;

    AccountFetcher(ExchangeManager exchangeManager, String apiSecret, String apiKey, String asset) {
        this.exchangeManager = exchangeManager;
        this.apiSecret = apiSecret;
        this.apiKey = apiKey;
        this.asset = asset;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<CurrencyBalance, ApiErrorInfo>> subscriber) {
        String queryString = String.format("recvWindow=10000&timestamp=%1$s", String.valueOf(System.currentTimeMillis() + exchangeManager.serverTimeOffset));
        String signature = ExchangeManager.hmacSha256(queryString, apiSecret);
        final rx.Observable<AccountInfo> request = exchangeManager.getApi().getAccountInfo(apiKey, "https://api.binance.us/api/v3/account?" + queryString + "&signature=" + signature);
        if (request != null) {
            // No subscribeOn or observeOn is set here, so threading follows the caller's
            // subscription and the callback runs wherever the request emits.
            request.subscribe(new AssetBalanceCallback(this, subscriber));
        } else
            subscriber.onError(null);
    }
}
