/*
 * First mapping stage of the broker buy chain. It stores the loaded market on the shared execution
 * and ends the flow with ERROR when the market carries a status. Otherwise it hands off to
 * loadAccountState, whose OrderWrapper feeds TradeBatchCreator.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.exchange.model.OrderWrapper;
import app.exchange.model.Market;
import app.model.response.ApiErrorInfo;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class ExchangeResponseHandler implements rx.functions.Func1<Market, rx.Observable<OrderWrapper>> {
    final BotPreparationOnSubscribe outer;
    final Subscriber subscriber;
    final CompositeSubscription subscriptions;
    final Execution execution;

    ExchangeResponseHandler(BotPreparationOnSubscribe outerType, Execution execution, Subscriber subscriber, CompositeSubscription subscriptions){
        this.outer = outerType;
        this.execution = execution;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public rx.Observable<OrderWrapper> call(Market market) {
        // A null market calls subscriptions.unsubscribe without updating or emitting the execution.
        if(market != null) {
            execution.setMarket(market);

            // A market with a status counts as a failure, and its base currency text becomes the
            // error message of the execution.
            if (market.hasStatus()) {
                execution.setState(TaskState.ERROR);
                ApiErrorInfo error = new ApiErrorInfo();
                error.setMessage(market.getBaseCurrency());
                execution.setError(error);
                subscriber.onNext(execution);
                subscriber.onCompleted();
                // Unsubscribing the shared set cancels the chain, so TradeBatchCreator and
                // BotCompletionSubscriber get no further items.
                subscriptions.unsubscribe();

                return null;
            } else {
                return outer.manager.loadAccountState(market);
            }
        }else {
            subscriber.onCompleted();
            subscriptions.unsubscribe();
        }

        return null;
    }
}
