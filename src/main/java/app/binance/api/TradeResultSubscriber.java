/*
 * Consumes the master account's order result, which is placed directly with the batch quantity.
 * Each successful ledger's fill details are copied onto outer.task before the task is re-emitted.
 * A failure marks ERROR, emits the task, cancels this task's CompositeSubscription and completes.
 * Normal completion reports FINISHED unless the task has history.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class TradeResultSubscriber extends Subscriber<Ledger> {
    final SubAccountTradeOnSubscribe outer;
    final Subscriber subscriber;
    final CompositeSubscription subscriptions;

    TradeResultSubscriber(SubAccountTradeOnSubscribe outerType, Subscriber subscriber, CompositeSubscription subscriptions){
        this.outer = outerType;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onError(Throwable throwable) {

        // The throwable's detail is discarded, and the task always gets the generic broker trade
        // message.
        ApiErrorInfo error = new ApiErrorInfo();
        error.setMessage(outer.manager.context.getString(R.string.error_generic_broker_trade));
        outer.task.setError(error);
        outer.task.setState(TaskState.ERROR);
        subscriber.onNext(outer.task);
        subscriptions.unsubscribe();
        subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
        // A task that already has history reports ERROR even when the stream completes normally.
        if(outer.task.hasHistory())
            outer.task.setState(TaskState.ERROR);
        else
            outer.task.setState(TaskState.FINISHED);

        subscriber.onNext(outer.task);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(Ledger ledger) {
        // Success copies the fill details from the ledger and keeps the stream open, so later
        // ledgers for the same order can update the task again.
        if(ledger != null && ledger.getOrderRef() == null) {
            outer.task.setLabel(ledger.getId());
            outer.task.setAveragePrice(ledger.getAveragePrice());
            outer.task.setFilledQuantity(ledger.getFilledQuantity());
            outer.task.setUpdateTime(ledger.getUpdateTime());
            outer.task.setCommission(ledger.getCommission());
            outer.task.setExecutedQuantity(ledger.getExecutedQuantity());
            outer.task.setOpen(ledger.isOpen());
            outer.task.setStatus(ledger.getStatus());

            subscriber.onNext(outer.task);
        }else {
            // A null ledger, or one carrying an order reference, ends the master flow with ERROR,
            // copying the reference as the error when present.
            ApiErrorInfo error = ledger != null ? ledger.getOrderRef() : null;
            outer.task.setState(TaskState.ERROR);
            if(error != null)
                outer.task.setError(error);

            subscriber.onNext(outer.task);
            subscriptions.unsubscribe();
            subscriber.onCompleted();
        }
    }
}
