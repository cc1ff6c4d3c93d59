/*
 * Receives the outcome of placing a sell order. It either reports a failure on the ledger or
 * continues with the order-details fetch. SellOrderPositionSubscriber and SellOrderPriceSubscriber
 * read the action, ledger, downstream subscriber and label held here, so all three steps fill and
 * emit the same ledger.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.exchange.model.Ledger;
import app.exchange.model.Summary;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

class SellOrderResultSubscriber extends Subscriber<Pair<Summary, ApiErrorInfo>> {
    final SellOrderAction action;
    final Ledger ledger;
    final Subscriber subscriber;
    final String label;

    SellOrderResultSubscriber(SellOrderAction action, Ledger ledger, Subscriber subscriber, String label) {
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
        // The exception is not copied. The ledger gets an empty error object and the status label.
        ApiErrorInfo errorInfo = new ApiErrorInfo();
        ledger.setStatus(label);
        ledger.setError(errorInfo);
        subscriber.onNext(ledger);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(Pair<Summary, ApiErrorInfo> accountSummaryResult) {
        // Any pair error wins even when a Summary is present. A non-null pair supplies its own
        // second element, which is null when only the Summary is missing. A null pair gets a new
        // empty error object.
        if (accountSummaryResult == null || accountSummaryResult.second != null || accountSummaryResult.first == null) {
            ApiErrorInfo errorInfo;
            if(accountSummaryResult != null)
                errorInfo = accountSummaryResult.second;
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
            // The Summary's name serves as the exchange order id for the details lookup.
            String orderId = accountSummaryResult.first.getName();
            String marketType = AppSettings.getSettings(action.manager.context).getMarket();
            // fetch order details
            ExchangeManager exchange = ExchangeManager.getInstance(action.manager.context);

            // The sell chain passes false here where the buy chain passes true. The delay holds
            // each details result 250 ms before SellOrderPositionSubscriber receives it.
            exchange.fetchOrderDetails(action.baseAsset, action.quoteAsset, orderId, false, marketType, action.apiKey, action.apiSecret)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(250, TimeUnit.MILLISECONDS)
                    .subscribe(new SellOrderPositionSubscriber(this));
        }
    }
}
