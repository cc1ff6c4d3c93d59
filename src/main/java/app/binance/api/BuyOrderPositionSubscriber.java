/*
 * Handles the order details fetched after a buy is accepted. It copies quantity, price, times and
 * client id onto the ledger held by BuyOrderResultSubscriber. An order that is neither open nor
 * done gets one more lookup through fetchBalanceSummaryFull, handed to BuyOrderPriceSubscriber. In
 * each other case, including a stream error or an empty result, it emits the ledger with the
 * status label and a null error, then completes the downstream subscriber.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.exchange.model.TriggerInfo;
import app.model.response.ApiErrorInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class BuyOrderPositionSubscriber extends Subscriber<Pair<TriggerInfo, ApiErrorInfo>> {
    final BuyOrderResultSubscriber resultSubscriber;

    BuyOrderPositionSubscriber(BuyOrderResultSubscriber resultSubscriber) {
        this.resultSubscriber = resultSubscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The order was already accepted by the previous step, so a failed details fetch still
        // emits the ledger with no error, keeping the requested price and quantity.
        resultSubscriber.ledger.setStatus(resultSubscriber.label);
        resultSubscriber.ledger.setError(null);
        resultSubscriber.subscriber.onNext(resultSubscriber.ledger);
        resultSubscriber.subscriber.onCompleted();
    }

    @Override
    public void onNext(Pair<TriggerInfo, ApiErrorInfo> pairResult) {
        // A null pair or missing details emit the ledger as seeded; the ApiErrorInfo half of the
        // pair is not checked here.
        if(pairResult == null || pairResult.first == null) {
            resultSubscriber.ledger.setStatus(resultSubscriber.label);
            resultSubscriber.ledger.setError(null);
            resultSubscriber.subscriber.onNext(resultSubscriber.ledger);
            resultSubscriber.subscriber.onCompleted();
        }
        else {
            TriggerInfo triggerInfo = pairResult.first;
            resultSubscriber.ledger.setQuantity(triggerInfo.getQuantity());

            // The average fill price is used first, with the order price as fallback when the
            // average is 0.0; e.g. avg 0.0 and orig 101.5 sets 101.5.
            double price = triggerInfo.getAvgPrice();
            if(price == 0.0)
                price = triggerInfo.getOrigPrice();
            resultSubscriber.ledger.setPrice(price);

            resultSubscriber.ledger.setCreatedAt(triggerInfo.getTime());
            resultSubscriber.ledger.setUpdatedAt(triggerInfo.getUpdateTime());
            resultSubscriber.ledger.setClientId(triggerInfo.getClientId());

            // Only an order that is open and not yet done is marked open; an order that is
            // neither open nor done starts the price lookup below.
            if(triggerInfo.isOpen() && !triggerInfo.isDone())
                resultSubscriber.ledger.setOpen(true);

            if(!triggerInfo.isOpen() && !triggerInfo.isDone())
            {
                ExchangeManager exchange = ExchangeManager.getInstance(resultSubscriber.action.manager.context);

                // The lookup is keyed by the exchange order id and the action's credentials, and
                // its price becomes the final ledger price.
                exchange.fetchBalanceSummaryFull(resultSubscriber.action.baseAsset, resultSubscriber.action.quoteAsset, triggerInfo.getOrderId(), resultSubscriber.action.apiKey, resultSubscriber.action.apiSecret)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BuyOrderPriceSubscriber(this));
            }
            else {
                // Open or done orders end the chain here, with the details already copied.
                resultSubscriber.ledger.setStatus(resultSubscriber.label);
                resultSubscriber.ledger.setError(null);
                resultSubscriber.subscriber.onNext(resultSubscriber.ledger);
                resultSubscriber.subscriber.onCompleted();
            }
        }
    }

}
