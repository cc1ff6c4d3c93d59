/*
 * Runs one OrderTask of the batch and mutates the task in place, re-emitting it as its state
 * changes. The master order goes to TradeResultSubscriber, while a sub account's sized order,
 * produced by SubAccountAmountMapper, goes to TradeFailureSubscriber. Each run creates its own
 * CompositeSubscription, and those subscribers cancel it on failure.
 */
package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.exchange.model.OrderTask;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

//Places the order of one task: the master account directly,
//a sub account after sizing the amount from its available balance
    class SubAccountTradeOnSubscribe implements rx.Observable.OnSubscribe<OrderTask> {
        final BrokerTradeManager manager;
        final OrderTask task;
        final String symbol;
        final String accountId;
        /**
         * Used only for the master order, because sub account orders compute their own amount.
         */
        final double quantity;
        /**
         * Also used in sub account sizing, as the multiplier for coin-margined futures and the
         * divisor for other futures.
         */
        final double price;
        final String timeInForce;
        final String clientId;
        final boolean reduceOnly;
        final HashMap params;
        final String marketType;
        /**
         * Shared with the whole batch. Its market supplies the value that sub account sizing
         * reads, and its active flag gates each run.
         */
        final Execution execution;

        SubAccountTradeOnSubscribe(BrokerTradeManager outerType, OrderTask task, Execution execution, String symbol, String accountId, double quantity, double price, boolean reduceOnly, String timeInForce, String clientId, HashMap params, String marketType) {
            this.manager = outerType;
            this.task = task;
            this.execution = execution;
            this.symbol = symbol;
            this.accountId = accountId;
            this.quantity = quantity;
            this.price = price;
            this.reduceOnly = reduceOnly;
            this.timeInForce = timeInForce;
            this.clientId = clientId;
            this.params = params;
            this.marketType = marketType;
        }

        @Override
        public void call(Subscriber<? super OrderTask> subscriber) {
            // The task id is also the stored account slot: it selects the API key and secret and
            // is passed on as the order index.
            int index = task.getId();

            // When execution.isActive() returns true, the task is emitted as DISCARDED and
            // completed without placing any order.
            if(execution.isActive()) {
                task.setLabel(manager.context.getString(R.string.trading_bot_status_discarded));
                task.setState(TaskState.DISCARDED);
                subscriber.onNext(task);
                subscriber.onCompleted();
                return;
            }

            String key = AppSettings.getInstance(manager.context).getApiKey(index);
            String secret = AppSettings.getInstance(manager.context).getApiSecret(index);


                // Each task has its own subscription set, so a failure in one account cancels only
                // that account's requests.
                CompositeSubscription subscriptions = new CompositeSubscription();
                // Id 0 is the master account, whose quantity is already known, so no balance
                // lookup is needed.
                if(index == 0) {
                    subscriptions.add(manager.placeMarketOrder(symbol, accountId, quantity, price, reduceOnly, timeInForce, clientId, params, key, secret, index)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new TradeResultSubscriber(this, subscriber, subscriptions)));

                }else {

                    subscriptions.add(manager.getAvailableAmount(symbol, accountId, marketType, clientId, key, secret, index, false)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .concatMap(new SubAccountAmountMapper(this, key, secret, index, subscriber, subscriptions))
                            .subscribe(new TradeFailureSubscriber(this, subscriber, subscriptions)));
                }

        }
    }
