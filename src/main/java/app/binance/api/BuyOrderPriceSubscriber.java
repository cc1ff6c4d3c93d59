/*
 * Last step of the buy chain. It takes the price returned by fetchBalanceSummaryFull and writes it
 * onto the ledger shared through BuyOrderPositionSubscriber and BuyOrderResultSubscriber. Whatever
 * arrives, it sets the status label, clears the error, emits the ledger and completes.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.model.response.ApiErrorInfo;

import rx.Subscriber;

class BuyOrderPriceSubscriber extends Subscriber<Pair<Double, ApiErrorInfo>> {
    final BuyOrderPositionSubscriber positionSubscriber;

    BuyOrderPriceSubscriber(BuyOrderPositionSubscriber positionSubscriber) {
        this.positionSubscriber = positionSubscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed lookup is not reported; the ledger keeps the price from the order details and
        // is still emitted with a null error.
        positionSubscriber.resultSubscriber.ledger.setStatus(positionSubscriber.resultSubscriber.label);
        positionSubscriber.resultSubscriber.ledger.setError(null);
        positionSubscriber.resultSubscriber.subscriber.onNext(positionSubscriber.resultSubscriber.ledger);
        positionSubscriber.resultSubscriber.subscriber.onCompleted();
    }

    @Override
    public void onNext(Pair<Double, ApiErrorInfo> orderDetailsPair) {
        // The ApiErrorInfo half of the pair is ignored; only a missing price value changes the
        // path.
        if(orderDetailsPair == null || orderDetailsPair.first == null) {
            // A missing price keeps the ledger price taken from the order details.
            positionSubscriber.resultSubscriber.ledger.setStatus(positionSubscriber.resultSubscriber.label);
            positionSubscriber.resultSubscriber.ledger.setError(null);
        }
        else {
            // a received price is applied to the ledger
            positionSubscriber.resultSubscriber.ledger.setPrice(orderDetailsPair.first);
            positionSubscriber.resultSubscriber.ledger.setStatus(positionSubscriber.resultSubscriber.label);
            positionSubscriber.resultSubscriber.ledger.setError(null);
        }
        // Both branches reach this emit, so each onNext here sends the ledger once and then
        // completes.
        positionSubscriber.resultSubscriber.subscriber.onNext(positionSubscriber.resultSubscriber.ledger);
        positionSubscriber.resultSubscriber.subscriber.onCompleted();
    }

}
