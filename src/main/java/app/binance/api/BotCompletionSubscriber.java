/*
 * Final stage of the broker buy chain. It takes the progress of each order task, re-emits the
 * shared Execution to the downstream subscriber, and closes the flow in one of two cases: the
 * master task fails, or the last task in the list reports history or finishes. Errors and normal
 * completion also close the flow, with ERROR or a finished state.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.exchange.model.OrderTask;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class BotCompletionSubscriber extends Subscriber<OrderTask> {
    final BotPreparationOnSubscribe outer;
    final Subscriber subscriber;
    /**
     * Shared with the earlier stages, so calling unsubscribe here cancels the whole request chain.
     */
    final CompositeSubscription subscriptions;
    final Execution execution;

    BotCompletionSubscriber(BotPreparationOnSubscribe outerType, Execution execution, Subscriber subscriber, CompositeSubscription subscriptions) {
        this.outer = outerType;
        this.execution = execution;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onError(Throwable throwable) {
        // Leaves the individual tasks untouched and only marks the execution as a whole as ERROR.
        execution.setState(TaskState.ERROR);
        subscriber.onNext(execution);
        subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
        execution.markFinished();
        subscriber.onNext(execution);
        subscriber.onCompleted();
    }

    @Override
    public void onNext(OrderTask history) {
        // A null task update is ignored and nothing is emitted for it.
        if(history != null) {
            boolean last = false;
            int index = history.getId();
            // A master task (id 0) with history aborts the batch. Every sub account task (id above
            // 0) is discarded and labeled with the master trade error, and the execution ends as
            // FINISHED_WITH_ERRORS.
            if(history.hasHistory() && index == 0) {
                ArrayList<OrderTask> tasks = execution.getTasks();
                if(tasks != null) {
                    for (OrderTask task : tasks) {
                        if (task.getId() > 0) {
                            task.discard();
                            task.setLabel(outer.manager.context.getString(R.string.error_broker_master_trade));
                        }
                    }
                }
                execution.setState(TaskState.FINISHED_WITH_ERRORS);
                subscriber.onNext(execution);
                subscriber.onCompleted();
                subscriptions.unsubscribe();
                return;
            }

            // A task is last only when its id equals the id of the final list entry and it has
            // history or is finished. For example, with task ids 0, 3 and 5, a finished task 5
            // ends the flow, while an update for task 3 is only forwarded.
            if (execution.getTasks() != null && !execution.getTasks().isEmpty() && index == execution.getTasks().get(execution.getTasks().size() - 1).getId() && (history.hasHistory() || history.isFinished()))
                last = true;

            if(last) {
                // Any task still pending when the last one reports turns the outcome into
                // finished-with-errors.
                if(execution.hasPending())
                    execution.markFinishedWithErrors();
                else
                    execution.markFinished();
            }

            subscriber.onNext(execution);
            if(last) {
                subscriber.onCompleted();
                subscriptions.unsubscribe();

                // The trade counter goes up only when isFinished() holds after the marking above.
                if(execution.isFinished())
                    outer.manager.incrementNumTrades();
            }
        }
    }
}
