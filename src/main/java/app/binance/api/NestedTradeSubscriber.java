/*
 * Reports one order's progress in a close-position flow by updating parent.action.task and
 * forwarding it to parent.subscriber. It keeps no state of its own and reaches the task, context
 * and downstream subscriber through the parent.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import rx.Subscriber;

class NestedTradeSubscriber extends Subscriber<Ledger> {
    final CloseBrokerPositionSubscriber parent;

    NestedTradeSubscriber(CloseBrokerPositionSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Throwable throwable) {

        // The throwable's detail is dropped and a generic broker trade message is used instead.
        ApiErrorInfo error = new ApiErrorInfo();
        error.setMessage(parent.action.manager.context.getString(R.string.error_generic_broker_trade));
        parent.action.task.setError(error);
        parent.action.task.setState(TaskState.ERROR);
        parent.subscriber.onNext(parent.action.task);
        parent.subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
        // A task with history reports ERROR on completion rather than FINISHED.
        if(parent.action.task.hasHistory())
            parent.action.task.setState(TaskState.ERROR);
        else
            parent.action.task.setState(TaskState.FINISHED);

        parent.subscriber.onNext(parent.action.task);
        parent.subscriber.onCompleted();
    }

    @Override
    public void onNext(Ledger ledger) {
        // A ledger without an order reference counts as success: its id becomes the task label and
        // the flow stays open for more updates. A null ledger, or one with a reference, ends the
        // flow with ERROR, copying the reference as the error when present.
        if(ledger != null && ledger.getOrderRef() == null) {
            parent.action.task.setLabel(ledger.getId());
            parent.subscriber.onNext(parent.action.task);
        }else {
            ApiErrorInfo error = ledger != null ? ledger.getOrderRef() : null;
            parent.action.task.setState(TaskState.ERROR);
            if(error != null)
                parent.action.task.setError(error);

            parent.subscriber.onNext(parent.action.task);
            parent.subscriber.onCompleted();
        }
    }
}
