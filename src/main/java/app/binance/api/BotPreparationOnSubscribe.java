package app.binance.api;

import app.chart.style.TaskState;
import app.exchange.model.Execution;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

//Entry point for a broker buy: checks that the master account is eligible,
//then loads the market and runs the order batch for the master and its sub accounts
    class BotPreparationOnSubscribe implements rx.Observable.OnSubscribe<Execution> {
            final BrokerTradeManager manager;
            final String accountName;
            final String accountId;
            final double balance;
            final double ratio;
            final String timeInForce;
            final String clientId;
            final boolean reduceOnly;
            final HashMap params;

            BotPreparationOnSubscribe(BrokerTradeManager outerType, String accountName, String accountId, double balance, double ratio, String timeInForce, String clientId, boolean reduceOnly, HashMap params) {
                this.manager = outerType;
                this.accountName = accountName;
                this.accountId = accountId;
                this.balance = balance;
                this.ratio = ratio;
                this.timeInForce = timeInForce;
                this.clientId = clientId;
                this.reduceOnly = reduceOnly;
                this.params = params;
            }

            /**
             * Emits the execution at each stage. ERROR is sent when the master is not eligible,
             * otherwise PREPARING is sent before the request chain starts.
             */
            @Override
            public void call(Subscriber<? super Execution> subscriber) {
                //check if eligible
                String masterKey = AppSettings.getInstance(manager.context).getMasterAccountId();
                Execution execution = new Execution();
                // The ineligible path calls subscriber.onNext and then subscriber.onCompleted, and it creates no
                // subscriptions.
                if(!manager.isBrokerEligible(masterKey)) {
                    execution.setState(TaskState.ERROR);
                    ApiErrorInfo error = new ApiErrorInfo();
                    error.setMessage(manager.context.getString(R.string.master_account_not_elegible_broker));
                    execution.setError(error);
                    subscriber.onNext(execution);
                    subscriber.onCompleted();
                    return;
                }

                // One CompositeSubscription instance is shared by all three stages, and each of them calls its unsubscribe
                // when it ends the flow.
                CompositeSubscription subscriptions = new CompositeSubscription();
                execution.setState(TaskState.PREPARING);
                subscriber.onNext(execution);

               // The stages run in order: account request, ExchangeResponseHandler,
               // TradeBatchCreator, then BotCompletionSubscriber. The request is made for the
               // master key with the io scheduler.
               subscriptions.add(manager.createAccountRequest(accountName, accountId, balance, ratio, timeInForce, masterKey, true, clientId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .concatMap(new ExchangeResponseHandler(this, execution, subscriber, subscriptions))
                        .concatMap(new TradeBatchCreator(this, execution, subscriber, subscriptions))
                        .subscribe(new BotCompletionSubscriber(this, execution, subscriber, subscriptions)));

            }
        }
