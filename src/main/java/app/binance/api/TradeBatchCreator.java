/*
 * Second mapping stage of the broker buy chain, fed by ExchangeResponseHandler. The tasks it
 * returns go to executeOrderBatch, whose OrderTask stream reaches BotCompletionSubscriber. The
 * master task is created with id 0 and added first. BotCompletionSubscriber relies on that order,
 * treating id 0 as the master and the last list entry as the end of the batch.
 */
package app.binance.api;

import app.chart.style.OrderAction;
import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderTask;
import app.exchange.model.OrderWrapper;
import app.orders.sync.AppSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

//Builds one order task for the master account and one per sub account,
//then runs all of them as a batch
class TradeBatchCreator  implements rx.functions.Func1<OrderWrapper, rx.Observable<OrderTask>> {
    final BotPreparationOnSubscribe outer;
    final Subscriber subscriber;
    final CompositeSubscription subscriptions;
    final Execution execution;

    TradeBatchCreator(BotPreparationOnSubscribe outerType, Execution execution, Subscriber subscriber, CompositeSubscription subscriptions){
        this.outer = outerType;
        this.execution = execution;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public rx.Observable<OrderTask> call(OrderWrapper orderWrapper) {
        // Only a wrapper without history leads to a batch; the other branch reports the history as
        // an error.
        if(orderWrapper != null && !orderWrapper.hasHistory()){
            List<OrderFlags> subAccountList;
            ArrayList<OrderTask> tasks = new ArrayList<>();
            //add the master account
            OrderTask masterTask = new OrderTask(0);
            masterTask.setAction(OrderAction.BROKER_BUY);

            String masterId = AppSettings.getInstance(outer.manager.context).getAccountId(0);
            masterTask.setAccountId(masterId);

            tasks.add(masterTask);
            // The order status string selects which sub accounts take part and is also passed on
            // to executeOrderBatch.
            String translated = orderWrapper.getOrder().getStatus();
            //find the sub accounts
            subAccountList = AppSettings.getInstance(outer.manager.context).getSubAccounts(translated);


            // Each sub account task takes its stored index as its id, and that index later picks
            // its API credentials. With an empty list, the batch holds only the master task.
            for(OrderFlags acctEntry : subAccountList) {
                OrderTask newTask = new OrderTask(acctEntry.getIndex());
                newTask.setAction(OrderAction.BROKER_BUY);

                String accountId = AppSettings.getInstance(outer.manager.context).getAccountId(acctEntry.getIndex());
                masterTask.setAccountId(masterId);
                newTask.setAccountId(accountId);

                tasks.add(newTask);
            }

            // Tasks are attached before EXECUTING is emitted, so the emitted execution already
            // lists every account's task.
            execution.setTasks(tasks);
            execution.setState(TaskState.EXECUTING);
            subscriber.onNext(execution);


            return outer.manager.executeOrderBatch(OrderAction.BROKER_BUY, outer.accountName,outer.accountId,
                    translated, outer.balance, outer.ratio,
                    outer.reduceOnly, outer.clientId, outer.timeInForce, outer.params, null, false, null, tasks, execution);

        }else if(orderWrapper != null && orderWrapper.hasHistory()) {
            // The wrapper's history becomes the execution error, the ERROR execution is emitted,
            // and the shared subscriptions are cancelled.
            execution.setState(TaskState.ERROR);
            execution.setError(orderWrapper.getHistory());
            subscriber.onNext(execution);
            subscriptions.unsubscribe();
        }

        return null;
    }
}
