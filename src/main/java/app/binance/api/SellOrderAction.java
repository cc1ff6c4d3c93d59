/*
 * Places a sell order as an Rx source. On subscribe it seeds a Ledger with the requested price,
 * quantity and client order id. It then sends the order through ExchangeManager.placeTradeInternal
 * on the io scheduler. The result comes back on the Android main thread to
 * SellOrderResultSubscriber, which keeps this action, the ledger, the downstream subscriber and
 * the label, and fills in the ledger before passing it on.
 */
package app.binance.api;

import app.exchange.model.Ledger;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;
import rx.schedulers.Schedulers;

class SellOrderAction implements Observable.OnSubscribe<Ledger> {
    final BrokerTradeManager manager;
    final String baseAsset;
    final String quoteAsset;
    final double price;
    final double quantity;

    final String clientOrderId;
    final boolean futures;
    final String positionSide;
    /**
     * Raw map passed unchanged to placeTradeInternal; it is not read here.
     */
    final HashMap params;
    final String apiKey;
    final String apiSecret;
    final int taskId;

    SellOrderAction(BrokerTradeManager manager,
                    String baseAsset,
                    String quoteAsset,
                    double price,
                    double quantity,
                    String clientOrderId,
                    boolean futures,
                    String positionSide,
                    HashMap params,
                    String apiKey,
                    String apiSecret,
                    int taskId
    ) {
        this.manager = manager;
        this.baseAsset = baseAsset;
        this.quoteAsset = quoteAsset;
        this.price = price;
        this.quantity = quantity;

        this.clientOrderId = clientOrderId;
        this.futures = futures;
        this.positionSide = positionSide;

        this.params = params;

        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.taskId = taskId;
    }

    @Override
    public void call(Subscriber<? super Ledger> subscriber) {
        // The later steps store this label as the ledger status; e.g. base ETH, quote USDT, price
        // 2000.0, quantity 1.5 gives "SellOrder: ETH-USDT P: 2000.0 U: 1.5".
        String label = "SellOrder: " + baseAsset + "-" + quoteAsset + " P: " + price + " U: " + quantity;
        Ledger ledger = new Ledger();

        // These requested values stay on the ledger unless the order-details or price steps
        // replace them.
        ledger.setPrice(price);
        ledger.setQuantity(quantity);

        ledger.setOrderRef(clientOrderId);

        ExchangeManager exchange = ExchangeManager.getInstance(manager.context);

        exchange.placeTradeInternal(baseAsset, quoteAsset, quantity, price, futures, clientOrderId, positionSide, params, apiKey, apiSecret, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SellOrderResultSubscriber(this, ledger, subscriber, label));
    }
}
