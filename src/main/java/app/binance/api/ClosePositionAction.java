/*
 * Closes a position for an OrderTask on subscribe and emits the task with its updated state. If
 * the execution is active, the task is discarded at once. Otherwise the credentials for the task
 * id are read from AppSettings. With task id 0 the stored position is closed directly through
 * SingleTradeSubscriber. Any other id fetches the live positions first, which
 * CloseBrokerPositionSubscriber matches. Those subscribers read this action's manager, task,
 * position, quantity and tag.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.exchange.model.OrderDetails;
import app.exchange.model.OrderTask;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ClosePositionAction implements Observable.OnSubscribe<OrderTask> {
    final BrokerTradeManager manager;
    final OrderTask task;
    final Execution execution;
    final OrderDetails position;
    final double quantity;
    final String orderTag;

    ClosePositionAction(BrokerTradeManager manager, OrderTask task, Execution execution, OrderDetails position, double quantity, String orderTag) {
        this.manager = manager;
        this.task = task;
        this.execution = execution;
        this.position = position;
        this.quantity = quantity;
        this.orderTag = orderTag;
    }

    @Override
    public void call(Subscriber<? super OrderTask> subscriber) {
        int taskId = task.getId();

        // The discarded path emits the task but does not call onCompleted.
        if (execution.isActive()) {
            task.setMessage(manager.context.getString(R.string.trading_bot_status_discarded));
            task.setState(TaskState.DISCARDED);
            subscriber.onNext(task);
            return;
        }

        // Keys are looked up by task id before either path, so both paths close with the same
        // credentials.
        String apiKey = AppSettings.getSettings(manager.context).getApiKey(taskId);
        String apiSecret = AppSettings.getSettings(manager.context).getApiSecret(taskId);

        // a task id of 0 closes directly, any other id looks the position up first
        if(taskId == 0) {
            manager.closePositionOrder(position, quantity, orderTag, apiKey, apiSecret, taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleTradeSubscriber(this, subscriber));
        }
        else
        {
            // search for position
            ExchangeManager exchange = ExchangeManager.getInstance(manager.context);

            // The fetch is filtered by the stored position's symbol and code, and
            // CloseBrokerPositionSubscriber matches them again on the returned list.
            exchange.fetchPositions(position.getSymbol(), position.getCode(), apiKey, apiSecret)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CloseBrokerPositionSubscriber(this, subscriber, apiKey, apiSecret, taskId));
        }
    }
}
