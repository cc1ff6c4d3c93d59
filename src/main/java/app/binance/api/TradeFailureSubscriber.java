/*
 * Consumes the sub account order that SubAccountAmountMapper placed. Fill details from each
 * successful ledger are copied onto outer.task, which is then forwarded downstream. A failure
 * marks the task ERROR, emits it, cancels the task's CompositeSubscription and completes; normal
 * completion marks it FINISHED.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class TradeFailureSubscriber extends Subscriber<Ledger> {
    final SubAccountTradeOnSubscribe outer;
    final Subscriber subscriber;
    final CompositeSubscription subscriptions;

    TradeFailureSubscriber(SubAccountTradeOnSubscribe outerType, Subscriber subscriber, CompositeSubscription subscriptions){
        this.outer = outerType;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onError(Throwable throwable) {
        // The generic broker trade message is set only when getHistory() returns null; otherwise
        // the task's existing history stays as it is.
        if(outer.task.getHistory() == null) {
            ApiErrorInfo error = new ApiErrorInfo();
            error.setMessage(outer.manager.context.getString(R.string.error_generic_broker_trade));
            outer.task.setError(error);
        }

        outer.task.setState(TaskState.ERROR);
        CompositeSubscription s = subscriptions;
        // The task is emitted before cancelling, so the downstream receives the ERROR state before
        // this account's requests stop.
        subscriber.onNext(outer.task);
        s.unsubscribe();
        subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
        // Completion reports FINISHED without checking history, unlike TradeResultSubscriber.
        outer.task.setState(TaskState.FINISHED);
        subscriber.onNext(outer.task);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(Ledger ledger) {
        // A ledger without an order reference is a fill update. Its id, prices, quantities,
        // commission, open flag and status are copied, and the stream stays open for more updates.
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
            // A null ledger, or one carrying an order reference, ends this account's flow with
            // ERROR, using the reference as the error when present.
            ApiErrorInfo error = ledger != null ? ledger.getOrderRef() : null;
            outer.task.setState(TaskState.ERROR);
            if (error != null)
                outer.task.setError(error);

            subscriber.onNext(outer.task);
            subscriptions.unsubscribe();
            subscriber.onCompleted();
        }
    }
}
