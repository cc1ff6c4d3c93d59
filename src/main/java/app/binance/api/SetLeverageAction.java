/*
 * Applies margin settings for one pair on subscribe. It calls ExchangeManager.placeOrderWithKeys
 * with the assets, credentials, market type, position side and margin type on the io scheduler.
 * SetLeverageResultSubscriber then turns the ApiErrorInfo result into a Ledger on the main thread.
 */
package app.binance.api;

import app.exchange.model.Ledger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;
import rx.schedulers.Schedulers;

class SetLeverageAction implements Observable.OnSubscribe<Ledger> {
    final BrokerTradeManager manager;
    final String baseAsset;
    final String quoteAsset;
    final String apiKey;
    final String apiSecret;
    final String marketType;
    final String positionSide;
    final String marginType;
    /**
     * Not sent with the request; only SetLeverageResultSubscriber reads it, to build the account
     * label for error messages.
     */
    final int leverage;


    SetLeverageAction(BrokerTradeManager manager, String baseAsset, String quoteAsset, String apiKey, String apiSecret, String marketType, String positionSide, String marginType, int leverage) {
        this.manager = manager;
        this.baseAsset = baseAsset;
        this.quoteAsset = quoteAsset;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.marketType = marketType;
        this.positionSide = positionSide;
        this.marginType = marginType;
        this.leverage = leverage;
    }

    @Override
    public void call(Subscriber<? super Ledger> subscriber) {
        // Status label, e.g. "Leverage: BTC" for base BTC; the quote asset is left out.
        String label = "Leverage: " + baseAsset;

        ExchangeManager.getInstance(manager.context).placeOrderWithKeys(baseAsset, quoteAsset, apiKey, apiSecret, marketType, positionSide, marginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetLeverageResultSubscriber(this, subscriber, label));
    }
}
