/*
 * Takes the list of positions that ClosePositionAction fetches for a non-zero task id. It finds
 * the entry matching the action's position and closes it through
 * BrokerTradeManager.closePositionOrder. On failure it sets the action's OrderTask to ERROR with
 * an ApiErrorInfo, emits that task and completes. On a match, NestedTradeSubscriber takes over; it
 * gets this subscriber and so reaches the action, the downstream subscriber and the credentials.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.chart.style.TaskState;
import app.exchange.model.OrderDetails;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CloseBrokerPositionSubscriber extends Subscriber<Pair<ArrayList<OrderDetails>, ApiErrorInfo>> {
    final ClosePositionAction action;
    final Subscriber subscriber;
    final String apiKey;
    final String apiSecret;
    /**
     * Credentials and task id as ClosePositionAction read them from AppSettings, carried here for
     * the close order.
     */
    final int taskId;


    CloseBrokerPositionSubscriber(ClosePositionAction action, Subscriber subscriber, String apiKey, String apiSecret, int taskId)
    {
        this.action = action;
        this.subscriber = subscriber;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.taskId = taskId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e)
    {
        // A failed fetch gets the generic closing-position message; the Throwable itself is not
        // included.
        ApiErrorInfo errorInfo = new ApiErrorInfo();
        errorInfo.setMessage(action.manager.context.getString(R.string.error_closing_broker_position));
        action.task.setState(TaskState.ERROR);
        action.task.setError(errorInfo);
        subscriber.onNext(action.task);
        subscriber.onCompleted();

    }

    @Override
    public void onNext(Pair<ArrayList<OrderDetails>, ApiErrorInfo> result)
    {

        OrderDetails positionDetails = null;

        if(result == null || result.first == null || result.second != null)
        {
            ApiErrorInfo errorInfo;
            // An error from the fetch is passed on as is; a null pair or a null list gets the
            // generic closing message instead.
            if(result != null && result.second != null)
                errorInfo = result.second;
            else {
                errorInfo = new ApiErrorInfo();
                errorInfo.setMessage(action.manager.context.getString(R.string.error_closing_broker_position));
            }

            action.task.setState(TaskState.ERROR);
            action.task.setError(errorInfo);
            subscriber.onNext(action.task);
            subscriber.onCompleted();
            return;
        }

        // Symbol and code must both match, ignoring case, and the first match wins; e.g. an entry
        // btcusdt with the same code matches a stored BTCUSDT.
        for (OrderDetails orderDetails : result.first)
            if (orderDetails.getSymbol().equalsIgnoreCase(action.position.getSymbol()) && orderDetails.getCode().equalsIgnoreCase(action.position.getCode()))
            {
                positionDetails = orderDetails;
                break;
            }

        // An empty list or no matching entry reports the position-not-found message and stops.
        if(positionDetails == null)
        {
            ApiErrorInfo errorInfo = new ApiErrorInfo();
            errorInfo.setMessage(action.manager.context.getString(R.string.error_broker_position_not_exist));
            action.task.setState(TaskState.ERROR);
            action.task.setError(errorInfo);
            subscriber.onNext(action.task);
            subscriber.onCompleted();
            return;
        }

        // The fetched entry, not the stored position, is closed, using the action's quantity and
        // tag.
        action.manager.closePositionOrder(positionDetails, action.quantity, action.orderTag, apiKey, apiSecret, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NestedTradeSubscriber(this));
    }
}
