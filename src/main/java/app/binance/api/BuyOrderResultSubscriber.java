/*
 * Receives the outcome of placing a buy order. It either reports a failure on the ledger or
 * continues with the order-details fetch. BuyOrderPositionSubscriber and BuyOrderPriceSubscriber
 * read the action, ledger, downstream subscriber and label held here, so all three steps fill and
 * emit the same ledger.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.exchange.model.Ledger;
import app.exchange.model.Tally;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

class BuyOrderResultSubscriber extends Subscriber<Pair<Tally, ApiErrorInfo>> {
    final BuyOrderAction action;
    final Ledger ledger;
    final Subscriber subscriber;
    final String label;

    BuyOrderResultSubscriber(BuyOrderAction action, Ledger ledger, Subscriber subscriber, String label) {
        this.action = action;
        this.ledger = ledger;
        this.subscriber = subscriber;
        this.label = label;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The exception is not copied. The ledger gets the status label and an empty error object.
        ApiErrorInfo errorInfo = new ApiErrorInfo();
        ledger.setStatus(label);
        ledger.setError(errorInfo);
        subscriber.onNext(ledger);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(Pair<Tally, ApiErrorInfo> tallyResult) {
        // Any pair error wins even when a Tally is present. A non-null pair supplies its own
        // second element, which is null when only the Tally is missing. A null pair gets a new
        // empty error object.
        if (tallyResult == null || tallyResult.second != null || tallyResult.first == null) {
            ApiErrorInfo errorInfo;
            if(tallyResult != null)
                errorInfo = tallyResult.second;
            else
                errorInfo = new ApiErrorInfo();

            ledger.setStatus(label);
            ledger.setError(errorInfo);
            subscriber.onNext(ledger);
            subscriber.onCompleted();
            return;
        }
        else
        {
            // The Tally's name serves as the exchange order id for the details lookup.
            String orderId = tallyResult.first.getName();
            String marketType = AppSettings.getSettings(action.manager.context).getMarket();
            ExchangeManager exchange = ExchangeManager.getInstance(action.manager.context);

            // The buy chain passes true here where the sell chain passes false. The delay holds
            // each details result 250 ms before BuyOrderPositionSubscriber receives it.
            exchange.fetchOrderDetails(action.baseAsset, action.quoteAsset, orderId, true, marketType, action.apiKey, action.apiSecret)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(250, TimeUnit.MILLISECONDS)
                    .subscribe(new BuyOrderPositionSubscriber(this));
        }
    }
}
