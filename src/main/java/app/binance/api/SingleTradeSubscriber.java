/*
 * Tracks one order for a close-position action. It writes each result onto action.task and
 * re-emits that same task object to the given subscriber, so the downstream always sees the latest
 * state of one mutable task.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import rx.Subscriber;

class SingleTradeSubscriber extends Subscriber<Ledger> {
    final ClosePositionAction action;
    final Subscriber subscriber;

    SingleTradeSubscriber(ClosePositionAction action, Subscriber subscriber) {
        this.action = action;
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Throwable throwable) {

        // Any failure becomes a generic broker trade error, and the throwable itself is not kept.
        ApiErrorInfo error = new ApiErrorInfo();
        error.setMessage(action.manager.context.getString(R.string.error_generic_broker_trade));
        action.task.setError(error);
        action.task.setState(TaskState.ERROR);
        subscriber.onNext(action.task);
        subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
        // Completion still reports ERROR when the task already has history.
        if(action.task.hasHistory())
            action.task.setState(TaskState.ERROR);
        else
            action.task.setState(TaskState.FINISHED);

        subscriber.onNext(action.task);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(Ledger ledger) {
        // Success only relabels the task with the ledger id and keeps the stream open. A null
        // ledger, or one with an order reference, marks ERROR and completes, copying the reference
        // as the error when present.
        if(ledger != null && ledger.getOrderRef() == null) {
            action.task.setLabel(ledger.getId());
            subscriber.onNext(action.task);
        }else {
            ApiErrorInfo error = ledger != null ? ledger.getOrderRef() : null;
            action.task.setState(TaskState.ERROR);
            if(error != null)
                action.task.setError(error);

            subscriber.onNext(action.task);
            subscriber.onCompleted();
        }
    }
}
