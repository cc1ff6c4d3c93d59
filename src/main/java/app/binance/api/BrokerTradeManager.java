/*
 * Coordinates broker trades where a master account (task id 0) leads and linked accounts follow,
 * exposing each operation as an RxJava Observable built with Observable.create, so work runs again
 * on every subscription and emits a mutable Execution or Ledger as it progresses. In the sell
 * path, TradeExecutionAction checks the master account, and createAccountRequest computes the
 * master's share from its free balance. TradeResponseValidator and loadAccountState pass that
 * Market on, BrokerSellListBuilder builds one OrderTask per account, executeOrderBatch runs them
 * in order, and TradeExecutionSubscriber re-emits the same Execution for each task update. The
 * stages of one run share that Execution, the downstream subscriber and a CompositeSubscription,
 * so any stage can end the run by completing and unsubscribing. The singleton also keeps
 * batchAction, which executeOrderBatch sets and placeMarketOrder and getAvailableAmount read, so
 * those later calls follow the side of the most recent batch.
 */
package app.binance.api;

import android.content.Context;

import app.exchange.model.CurrencyBalance;
import app.exchange.model.Execution;
import app.exchange.model.Ledger;
import app.exchange.model.Marker;
import app.exchange.model.Market;
import app.exchange.model.OrderDetails;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderQuote;
import app.exchange.model.OrderTask;
import app.exchange.model.OrderWrapper;
import app.chart.style.OrderAction;
import app.chart.style.TaskState;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import androidx.core.util.Pair;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

public class BrokerTradeManager {
    /**
     * Set from getInstance, so it is the application context; it is used for string lookups and
     * for reaching the AppSettings and ExchangeManager singletons.
     */
    Context context;
    /**
     * Runs the whole sell flow each time its Observable is subscribed: every call() creates a
     * fresh Execution and CompositeSubscription, so subscribing twice places the batch twice.
     */
    class TradeExecutionAction implements Observable.OnSubscribe<Execution> {
        /**
         * Raw map handed unchanged to executeOrderBatch as its params argument; transfer passes
         * null here.
         */
        HashMap options;
        String marketCode;
        String symbol;
        double quantity;
        double price;
        String orderType;
        String clientOrderId;
        boolean reduceOnly;
        BrokerTradeManager manager;
        /**
         * Parameter names differ from the fields: itemIdentifier becomes symbol, market becomes
         * marketCode, type becomes orderType and identifier becomes clientOrderId, in the order
         * runSellBatch passes them.
         */
        TradeExecutionAction(
                BrokerTradeManager mgr,
                String itemIdentifier,
                String market,
                double tradeQuantity,
                double tradePrice,
                String type,
                String identifier,
                boolean onlyAllowReduce,
                HashMap flags)
        {
            manager = mgr;
            marketCode = market;
            quantity = tradeQuantity;
            price = tradePrice;
            orderType = type;
            clientOrderId = identifier;
            reduceOnly = onlyAllowReduce;
            symbol = itemIdentifier;
            options = flags;
        }
        /**
         * Last stage of a run: it receives OrderTask updates from the concatenated per-account
         * stream and re-emits the shared Execution to the caller after each one. transfer also
         * uses it for position closes. It uses its action only to reach the manager and its
         * context, so the action's price and options play no part here.
         */
        class TradeExecutionSubscriber extends Subscriber <OrderTask> {
            TradeExecutionAction action;
            Subscriber subscriber;
            Execution execution;
            CompositeSubscription subscription;
            TradeExecutionSubscriber(
                    TradeExecutionAction executionAction,
                    Execution parentExecution,
                    Subscriber parentSubscriber,
                    CompositeSubscription mainSubscription) {
                action = executionAction;
                execution = parentExecution;
                subscriber = parentSubscriber;
                subscription = mainSubscription;

            }
            @Override
            public void onCompleted() {
                // Reached when the task stream ends on its own; the Execution is marked finished
                // here whatever the task outcomes were, and only the last-task path in onNext
                // counts the trade.
                execution.markFinished();
                subscriber.onNext(execution);
                subscriber.onCompleted();
            }
            @Override
            public void onError(Throwable th) {
                // Any failure in the chain, including one thrown in an earlier flatMap stage, ends
                // the run as ERROR; the Throwable itself is not stored on the Execution.
                execution.setState(TaskState.ERROR);
                subscriber.onNext(execution);
                subscriber.onCompleted();
            }
            @Override
            public void onNext(OrderTask task) {
                // A null task is ignored: nothing is emitted and the run keeps waiting for further
                // updates.
                int taskId;
                boolean lastTask;
                if (task != null) {
                    taskId = task.getId();
                    if (task.hasHistory() && (taskId == 0)) {
                        //master task (id 0) failed: the remaining account tasks are discarded
                        ArrayList<OrderTask> mgrTasks = execution.getTasks();
                        // Guards against an Execution whose task list was never set.
                        if (mgrTasks != null)
                        {
                            for(OrderTask mgmTask: mgrTasks) {
                                // Only linked-account tasks are discarded; the master task keeps
                                // its own failure details so the caller can show why the batch
                                // stopped.
                                if (mgmTask.getId() > 0) {
                                   mgmTask.discard();
                                   mgmTask.setMessage(action.manager.context.getString(R.string.error_broker_master_trade));
                                }
                            }
                        }

                        // One final emission with the discarded tasks, then completion;
                        // unsubscribing the shared subscription stops concat from subscribing to
                        // the remaining account tasks.
                        subscriber.onNext(execution);
                        subscriber.onCompleted();
                        subscription.unsubscribe();
                        return;
                    }

                    // The run is over only when the update belongs to the task with the id of the
                    // last list entry and that task has either failed or finished. Example: with
                    // task ids [0, 4, 7], an update for 7 that is still in progress is emitted but
                    // does not end the run; a finished update for 7 does.
                    lastTask = (execution.getTasks() != null) && (!execution.getTasks().isEmpty())
                            &&
                            ((taskId == execution.getTasks().get(
                                    execution.getTasks().size() - 1).getId())
                                            && (task.hasHistory() || task.isFinished()));
                    if (lastTask) {
                        // A batch where some account task is still pending at the end is reported
                        // as finished with errors rather than as a clean finish.
                        if (execution.hasPending()) {
                            execution.markFinishedWithErrors();
                        }
                        else {
                            execution.markFinished();
                        }
                    }

                    // Every non-null update is forwarded, so the caller sees per-account progress
                    // and not only the end state.
                    subscriber.onNext(execution);
                    if (lastTask)
                    {
                        // Completion and unsubscription happen before the counter update, and only
                        // on this path; a run that ends through onCompleted or onError is not
                        // counted.
                        subscriber.onCompleted();
                        subscription.unsubscribe();
                        if(execution.isFinished()){
                            action.manager.incrementNumTrades();
                        }
                    }
                }
            }
        }
        @Override
        public void call(Subscriber<? super Execution> subscriber) {
            // The master account setting decides eligibility; when isBrokerEligible rejects it,
            // the run ends as ERROR before any network request is made.
            String master = AppSettings.getInstance(this.manager.context).getMasterAccount();
            Execution execution = new Execution();
            if (!this.manager.isBrokerEligible(master)) {
                execution.setState(TaskState.ERROR);
                ApiErrorInfo error = new ApiErrorInfo();
                error.setMessage(this.manager.context.getString(R.string.master_account_not_elegible_broker));
                execution.setError(error);
                subscriber.onNext(execution);
                subscriber.onCompleted();
                return;
            }
            // Shared with all three stages so that whichever stage detects a failure can cancel
            // the whole chain.
            final CompositeSubscription subscription = new CompositeSubscription();
            // PREPARING is emitted before any request so the caller can show progress immediately.
            execution.setState(TaskState.PREPARING);
            subscriber.onNext(execution);
            // buy is false here, so createAccountRequest treats quantity as the amount of the coin
            // sold. The chain observes on the Android main thread, so every stage below mutates
            // the Execution on that thread.
            subscription.add(this.manager.createAccountRequest(this.symbol, this.marketCode, quantity, price, orderType, master, false, clientOrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new TradeResponseValidator(this, execution, subscriber, subscription))
                    .flatMap( new BrokerSellListBuilder(this, execution, subscriber, subscription))
                    .subscribe(new TradeExecutionSubscriber(this, execution, subscriber, subscription)));
        }
        /**
         * First flatMap stage: it records the master's Market on the Execution and turns a Market
         * carrying a status into an ERROR end of the run.
         */
        class TradeResponseValidator implements Func1<Market, Observable<OrderWrapper>> {
            TradeExecutionAction action;
            Subscriber subscriber;
            Execution execution;
            CompositeSubscription subscription;
            TradeResponseValidator(
                    TradeExecutionAction executionAction,
                    Execution parentExecution,
                    Subscriber parentSubscriber,
                    CompositeSubscription mainSubscription) {
                action = executionAction;
                execution = parentExecution;
                subscriber = parentSubscriber;
                subscription = mainSubscription;
            }

            @Override
            public Observable<OrderWrapper> call(Market quoteCurrency) {
                if (quoteCurrency != null) {
                    execution.setMarket(quoteCurrency);
                    // createAccountRequest reports failures by setting the Market's status, so a
                    // status here means the master share could not be computed.
                    if (quoteCurrency.hasStatus()) {
                        execution.setState(TaskState.ERROR);
                        ApiErrorInfo error = new ApiErrorInfo();
                        error.setMessage(quoteCurrency.getBaseCurrency());
                        execution.setError(error);
                        subscriber.onNext(execution);
                        subscriber.onCompleted();
                        subscription.unsubscribe();
                        return null;
                    }
                    // The Market is non-null here, so the wrapper comes back without history and
                    // BrokerSellListBuilder takes its task-building branch.
                    return action.manager.loadAccountState(quoteCurrency);
                } else {
                    // A null Market completes the caller without emitting an ERROR state first.
                    subscriber.onCompleted();
                    subscription.unsubscribe();
                }
                return null;
            }
        }


        /**
         * Second flatMap stage: it builds the task list, with the master as task 0 followed by one
         * task per OrderFlags entry for the account code, then starts the batch.
         */
        class BrokerSellListBuilder implements Func1<OrderWrapper, Observable<OrderTask>> {
            TradeExecutionAction action;
            Subscriber subscriber;
            Execution execution;
            CompositeSubscription subscription;
            BrokerSellListBuilder(
                    TradeExecutionAction executionAction,
                    Execution parentExecution,
                    Subscriber parentSubscriber,
                    CompositeSubscription mainSubscription) {
                action = executionAction;
                execution = parentExecution;
                subscriber = parentSubscriber;
                subscription = mainSubscription;
            }
            @Override
            public Observable<OrderTask> call(OrderWrapper orderWrapper) {
                if ((orderWrapper != null)&&(!orderWrapper.hasHistory()))
                {
                    ArrayList<OrderTask> tasks = new ArrayList<OrderTask>();
                    // Id 0 marks the master; TradeExecutionSubscriber relies on this id to discard
                    // the other tasks when the master fails.
                    OrderTask mgrTask = new OrderTask(0);
                    mgrTask.setAction(OrderAction.BROKER_SELL);
                    String mgrAccLabel = AppSettings.getInstance(action.manager.context).getLabelForIndex(0);
                    mgrTask.setLabel(mgrAccLabel);
                    tasks.add(mgrTask);
                    // The order's symbol selects which OrderFlags entries, and so which linked
                    // accounts, receive the copy.
                    String accCode = orderWrapper.getOrder().getSymbol();
                    List<OrderFlags> flags = AppSettings.getInstance(action.manager.context).getOrderFlags(accCode);
                    for(OrderFlags flg:flags) {
                        OrderTask subTask = new OrderTask(flg.getIndex());
                        subTask.setAction(OrderAction.BROKER_SELL);
                        String accLabel = AppSettings.getInstance(action.manager.context).getLabelForIndex(flg.getIndex());
                        mgrTask.setLabel(mgrAccLabel);
                        subTask.setLabel(accLabel);
                        tasks.add(subTask);
                    }
                    // The list must be on the Execution before the batch starts, because
                    // TradeExecutionSubscriber compares each update with the last task in this
                    // list. Example: master plus two flags gives ids [0, a, b], and the run ends
                    // on b.
                    execution.setTasks(tasks);
                    execution.setState(TaskState.EXECUTING);
                    subscriber.onNext(execution);
                    // orderType is passed as executeOrderBatch's marketType, and the original
                    // quantity is passed rather than the master share, which stays only in the
                    // Market stored on the Execution.
                    return action.manager.executeOrderBatch(OrderAction.BROKER_SELL, symbol, marketCode, accCode, quantity, price, reduceOnly, clientOrderId, orderType, options, null, false, null, tasks, execution);
                }else if((orderWrapper != null) && (orderWrapper.hasHistory())) {
                    // A wrapper with history ends the run as ERROR; unlike the status path above,
                    // the downstream is not completed here, and the run stops by unsubscribing.
                    execution.setState(TaskState.ERROR);
                    execution.setError(orderWrapper.getHistory());
                    subscriber.onNext(execution);
                    subscription.unsubscribe();
                }
                return null;
            }
        }
    }
    /**
     * Holds the inputs for computing the master's share. createAccountRequest sets its fields
     * directly, and its inner classes read them through their parent reference.
     */
    class CopyTradeOnSubscribe {
        String marketCode;
        double amount;
        String symbol;
        String marginMode;
        /**
         * createAccountRequest sets this to 1, and the share formulas below use it as a multiplier
         * on amount.
         */
        int accountIndex;
        BrokerTradeManager manager;


        /**
         * Futures step run before the balance read: on a good profile it stores the rate and
         * symbol on the Market, then switches to the balance Observable it was given.
         */
        class MarginTypeFetchFunc implements Func1<Pair<OrderQuote, ApiErrorInfo>, Observable<Pair<CurrencyBalance, ApiErrorInfo>>> {
            Observable<Pair<CurrencyBalance, ApiErrorInfo>> observable;
            CompositeSubscription subscription;
            Market market;
            Subscriber subscriber;
            CopyTradeOnSubscribe parent;
            MarginTypeFetchFunc(
                    CopyTradeOnSubscribe owner,
                    Market quoteData,
                    Subscriber target,
                    CompositeSubscription subs,
                    Observable<Pair<CurrencyBalance, ApiErrorInfo>> obs
            ) {
                super();
                parent = owner;
                observable = obs;
                subscription = subs;
                subscriber = target;
                market = quoteData;
            }
            @Override
            public Observable<Pair<CurrencyBalance, ApiErrorInfo>> call(Pair<OrderQuote, ApiErrorInfo>pair) {
                if ((pair != null) && (pair.first != null) && (pair.second == null)){
                    // The rate is kept as a string in the quote-currency field, and the balance
                    // subscriber parses it back with Double.valueOf; a rate of 20 is stored as
                    // "20.0".
                    market.setQuoteCurrency(String.valueOf(pair.first.getRate()));
                    market.setBaseCurrency(pair.first.getSymbol());
                    // The returned balance Observable is what MasterBalanceSubscriber receives.
                    return observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                }
                else {
                    if (pair.second != null){
                        pair.second.getMessage();
                    }
                    // On failure the Market is emitted with a status, which TradeResponseValidator
                    // turns into an ERROR state; returning null afterwards ends this flatMap step.
                    market.setStatus(parent.manager.context.getString(R.string.error_getting_margin_type));
                    subscriber.onNext(market);
                    subscriber.onCompleted();
                    subscription.unsubscribe();
                }
                return null;
            }
        }

        /**
         * Turns the master's free balance into its share of the order, written to the Market's
         * price field, on the futures path.
         */
        class MasterBalanceSubscriber extends Subscriber<Pair<CurrencyBalance, ApiErrorInfo>> {
            Market market;
            Subscriber downstream;
            CopyTradeOnSubscribe parent;
            MasterBalanceSubscriber(CopyTradeOnSubscribe owner, Market quoteData, Subscriber subs) {
                super();
                parent = owner;
                downstream = subs;
                market = quoteData;

            }
            /**
             * Left empty because onNext and onError already complete the downstream, so each
             * outcome completes it once.
             */
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                market.setStatus(parent.manager.context.getString(R.string.error_getting_master_account_balance));
                downstream.onNext(market);
                downstream.onCompleted();
            }

            @Override
            public void onNext(Pair<CurrencyBalance, ApiErrorInfo> pair) {
                if ((pair != null) && (pair.first != null) && (pair.second == null)){
                    // Example: available 500 and rate 2 give 1000; with amount 100 and
                    // accountIndex 1, totalAmount is 100 and the share is 100 / 1000 = 0.1.
                    double masterBalance = pair.first.getAvailable();
                    double quantity = 0.0;
                    // Only records the time of this balance read.
                    parent.manager.refreshBalanceCache();
                    double quoteCurrency = Double.valueOf(market.getQuoteCurrency());
                    // A rate of 0 or below leaves the balance unscaled; the spot path keeps the
                    // initial "0", so its balance is never scaled.
                    if (quoteCurrency > 0.0f) {
                        masterBalance *= quoteCurrency;
                    }
                    double totalAmount = (parent.accountIndex * parent.amount);
                    // A total of zero or less keeps the share at 0. A zero balance with a positive
                    // total gives Infinity, since this is double division and throws no exception.
                    if (totalAmount > 0.0f) {
                        quantity = (totalAmount / masterBalance);
                        if (parent.manager.isCoinMarginedFutures(parent.marginMode)) {
                            double contractVolumePerBitcoin = ExchangeManager.getInstance(parent.manager.context).getOrderBookVolume(parent.accountIndex, parent.symbol, parent.marketCode, parent.marginMode);
                            // For coin-margined futures this replaces the linear share. Example:
                            // amount 100, volume 10, balance 1000 and accountIndex 1 give 100 * 10
                            // / 1000 = 1.
                            quantity = parent.amount * contractVolumePerBitcoin / (masterBalance * parent.accountIndex);
                        }
                    }
                    market.setPrice(quantity);
                    downstream.onNext(market);
                    downstream.onCompleted();
                }
                else {
                    if (pair.second != null){
                        pair.second.getMessage();
                    }
                    // A missing balance or an error pair is reported as the Market's status, which
                    // TradeResponseValidator turns into an ERROR state.
                    market.setStatus(parent.manager.context.getString(R.string.error_getting_master_account_balance));
                    downstream.onNext(market);
                    downstream.onCompleted();

                }
            }
        }

        /**
         * Spot counterpart of MasterBalanceSubscriber with the same share calculation. It
         * subscribes straight to the balance, and its failure messages differ: onError uses the
         * master-account-info text, and a bad pair uses the margin-type text.
         */
        class QuantityCalculationSubscriber extends Subscriber<Pair<CurrencyBalance, ApiErrorInfo>>{
            Market market;
            Subscriber downstream;
            CopyTradeOnSubscribe parent;
            QuantityCalculationSubscriber(CopyTradeOnSubscribe owner, Market quoteData, Subscriber subs) {
                super();
                parent = owner;
                downstream = subs;
                market = quoteData;
            }
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                market.setStatus(parent.manager.context.getString(R.string.error_getting_master_account_info));
                downstream.onNext(market);
                downstream.onCompleted();
            }

            @Override
            public void onNext(Pair<CurrencyBalance, ApiErrorInfo> pair) {
                if ((pair != null) && (pair.first != null) && (pair.second == null)){
                    double masterBalance = pair.first.getAvailable();
                    double quantity = 0.0;
                    parent.manager.refreshBalanceCache();

                    // The Market still holds the initial "0" on this path, so the balance is used
                    // without scaling.
                    double quoteCurrency = Double.valueOf(market.getQuoteCurrency());
                    if (quoteCurrency > 0.0f) {
                        masterBalance *= quoteCurrency;
                    }
                    // Example: amount 50 and accountIndex 1 against an available balance of 200
                    // give a share of 0.25.
                    double totalAmount = (parent.accountIndex * parent.amount);
                    if (totalAmount > 0.0f) {
                        quantity = (totalAmount / masterBalance);
                        if (parent.manager.isCoinMarginedFutures(parent.marginMode)) {
                            double contractVolumePerBitcoin = ExchangeManager.getInstance(parent.manager.context).getOrderBookVolume(parent.accountIndex, parent.symbol, parent.marketCode, parent.marginMode);
                            quantity = parent.amount * contractVolumePerBitcoin / (masterBalance * parent.accountIndex);
                        }
                    }
                    market.setPrice(quantity);
                    downstream.onNext(market);
                    downstream.onCompleted();
                }
                else {
                    if (pair.second != null){
                        pair.second.getMessage();
                    }
                    market.setStatus(parent.manager.context.getString(R.string.error_getting_margin_type));
                    downstream.onNext(market);
                    downstream.onCompleted();

                }
            }
        };

    }

    /**
     * Sends a margin-type request for one account and reports the result as a single Ledger whose
     * status text is a tag built from the margin type.
     */
    class MarginTypeAction implements Observable.OnSubscribe<Ledger> {
        BrokerTradeManager manager;
        String apiKey;
        String apiSecret;
        String symbol;
        String extra;
        String marginType;
        int accountIndex;
        /**
         * Parameter names differ from the fields: accountCode becomes marginType and accountMarket
         * becomes symbol.
         */
        MarginTypeAction(
                BrokerTradeManager mgr,
                String accountCode,
                String accountMarket,
                String accountKey,
                String accountSecret,
                String properties,
                int accountNo) {

            manager = mgr;
            marginType = accountCode;
            accountIndex = accountNo;
            symbol = accountMarket;
            apiKey = accountKey;
            apiSecret = accountSecret;
            extra = properties;
        }
        @Override
        public void call(Subscriber<? super Ledger> subscriber) {
            // Tag used as the status text of every Ledger this action emits.
            String accountLabel = "MarginType: " + marginType;

            ExchangeManager.getInstance(manager.context).placeFuturesOrder(marginType, symbol, apiKey, apiSecret, extra)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MarginTypeSubscriber(this, subscriber, accountLabel));
        }
        /**
         * Maps the ApiErrorInfo result into Ledgers; a null result means success and yields a
         * Ledger with a null error.
         */
        class MarginTypeSubscriber extends Subscriber<ApiErrorInfo> {
            Subscriber downstream;
            String tag;
            MarginTypeAction action;
            MarginTypeSubscriber(MarginTypeAction owner, Subscriber subscriber, String accountTag) {
                action = owner;
                downstream = subscriber;
                tag = accountTag;
            }
            @Override
            public void onCompleted() {
                // Completion is forwarded here because onNext does not complete the downstream
                // itself.
                downstream.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error;
                error = new ApiErrorInfo();
                String accountLabel = action.manager.getAccountLabel(action.accountIndex);
                String errorMessage = error.getMessage();
                // The title names the failing account by label so the caller can tell which
                // account's margin type update failed.
                String title = action.manager.context.getString(R.string.error_updating_broker_account_margin_type) + " (" + accountLabel + ")";
                if ((errorMessage != null) && (!errorMessage.isEmpty())) {
                    title += ": " + errorMessage;
                }
                error.setMessage(title);

                Ledger ledger = new Ledger();
                ledger.setStatusText(tag);
                ledger.setError(error);
                downstream.onNext(ledger);
                downstream.onCompleted();
            }

            @Override
            public void onNext(ApiErrorInfo errorInfo) {
                Ledger ledger = new Ledger();
                ledger.setStatusText(tag);
                if (errorInfo != null)
                {
                    String accountLabel = action.manager.getAccountLabel(action.accountIndex);
                    String errorMessage = errorInfo.getMessage();
                    // The original message is wrapped, not replaced. Example: label "Sub1" and
                    // message "Invalid symbol" give "<margin type error text> (Sub1): Invalid
                    // symbol"; an empty message leaves only the text and the label.
                    String title = action.manager.context.getString(R.string.error_updating_broker_account_margin_type) + " (" + accountLabel + ")";
                    if ((errorMessage != null) && (!errorMessage.isEmpty())) {
                        title += ": " + errorMessage;
                    }
                    errorInfo.setMessage(title);
                }

                ledger.setError(errorInfo);
                // A success Ledger and an error Ledger both go out through this path, so the
                // caller tells them apart by their error field.
                downstream.onNext(ledger);
            }
        }
    }

    /**
     * Closes a position on one account, then re-reads open positions to confirm the close; it
     * emits one Ledger and completes only after that check.
     */
    class ClosePositionAction2 implements Observable.OnSubscribe<Ledger> {
        BrokerTradeManager manager;
        OrderDetails position;
        double quantity;
        String marginMode;
        String apiKey;
        String apiSecret;
        int accountIndex;
        ClosePositionAction2(BrokerTradeManager owner, OrderDetails item, double volume, String mode, String key, String secret, int index) {
            manager = owner;
            position = item;
            quantity = volume;
            marginMode = mode;
            apiKey = key;
            apiSecret = secret;
            accountIndex = index;
        }
        @Override
        public void call(Subscriber<? super Ledger> subscriber) {
            // The localized close-position text is the Ledger's status until the check below
            // replaces it.
            String accountCode = manager.context.getString(R.string.close_position);

            ExchangeManager.getInstance(this.manager.context).closePositionOnExchange(position, quantity, marginMode, apiKey, apiSecret, accountIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClosePositionSubscriber(this, accountCode, subscriber));

        }

        /**
         * Receives the close result and starts the verification; it emits nothing itself except on
         * error.
         */
        class ClosePositionSubscriber extends Subscriber<Pair<Marker, ApiErrorInfo>> {
            Subscriber downstream;
            String tag;
            ClosePositionAction2 action;
            ClosePositionSubscriber(ClosePositionAction2 owner, String accountTag, Subscriber subscriber) {
                action = owner;
                tag = accountTag;
                downstream = subscriber;
            }
            @Override
            public void onCompleted() {

            }

            /**
             * A failed close is reported with the cancel-order error text, and no open-position
             * check is run.
             */
            @Override
            public void onError(Throwable e) {
                ApiErrorInfo error;
                error = new ApiErrorInfo();
                action.manager.getAccountLabel(action.accountIndex);
                String errorMessage = error.getMessage();
                String title = action.manager.context.getString(R.string.error_canceling_broker_order);
                if ((errorMessage != null) && (!errorMessage.isEmpty())) {
                    title += ": " + errorMessage;
                }
                error.setMessage(title);
                Ledger ledger = new Ledger();
                ledger.setStatusText(tag);
                ledger.setError(error);
                downstream.onNext(ledger);
                downstream.onCompleted();
            }

            @Override
            public void onNext(Pair<Marker, ApiErrorInfo> marker) {
                Ledger ledger;
                ledger = new Ledger();
                ledger.setStatusText(tag);
                // A failed close marks the Ledger with the exchange's error, or with a default
                // close error when the exchange gives none, but the open-position check still
                // runs.
                if ((marker == null)||(marker.first == null) || marker.second != null) {
                    ApiErrorInfo error;
                    if (marker.second != null) {
                        error = marker.second;
                    } else {
                        error = new ApiErrorInfo();
                        error.setMessage(action.manager.context.getString(R.string.close_position_error_text));
                    }
                    ledger.setError(error);
                }
                // The 250 ms delay gives the exchange time to reflect the close. The check's
                // callbacks run on the main thread after the delay.
                ExchangeManager.getInstance(action.manager.context)
                        .fetchOpenPositions(action.position.getSymbol(), action.position.getCode(), action.apiKey, action.apiSecret)
                        .subscribeOn(Schedulers.io())
                        .delay(250, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClosePositionCheckSubscriber(this, ledger));
            }
            /**
             * Decides the final status: the position counts as closed when no open position
             * matches it by symbol and code, both compared ignoring case.
             */
            class ClosePositionCheckSubscriber extends Subscriber<Pair<ArrayList<OrderDetails>, ApiErrorInfo>> {
                Ledger ledger;
                ClosePositionSubscriber parent;
                ClosePositionCheckSubscriber(ClosePositionSubscriber owner, Ledger bank) {
                    super();
                    parent = owner;
                    ledger = bank;
                }
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {
                    // If the check itself fails, the Ledger goes out as it stood after the close:
                    // the tag status and any close error.
                    parent.downstream.onNext(ledger);
                    parent.downstream.onCompleted();
                }

                @Override
                public void onNext(Pair<ArrayList<OrderDetails>, ApiErrorInfo> openPositionPair) {
                    OrderDetails found = null;
                    if ((openPositionPair != null) && (openPositionPair.first != null) && (openPositionPair.second == null)) {
                        for (OrderDetails orderDetails :openPositionPair.first) {
                            if(orderDetails.getSymbol().equalsIgnoreCase(parent.action.position.getSymbol()) && orderDetails.getCode().equalsIgnoreCase(parent.action.position.getCode())){
                                found = orderDetails;
                                break;
                            }
                        }

                        // The status text replaces the tag in both cases; an error recorded from
                        // the close is kept even when the position is gone.
                        if (found == null) {
                            String positionClosedMessage = parent.action.manager.context.getString(R.string.close_position_ok);
                            ledger.setStatusText(positionClosedMessage);
                            parent.downstream.onNext(ledger);
                            parent.downstream.onCompleted();
                        } else {
                            String positionClosedMessage = parent.action.manager.context.getString(R.string.error_closing_broker_position_still_open);
                            ledger.setStatusText(positionClosedMessage);
                            parent.downstream.onNext(ledger);
                            parent.downstream.onCompleted();
                        }
                        return;
                    }
                    //error
                    ApiErrorInfo error = new ApiErrorInfo();
                    // A bad or missing position list sets the position-info error, which replaces
                    // any error recorded from the close.
                    error.setMessage(parent.action.manager.context.getString(R.string.error_broker_position_not_info));
                    ledger.setError(error);
                    parent.downstream.onNext(ledger);
                    parent.downstream.onCompleted();
                }
            }
        }
    }

    /**
     * Process-wide instance created lazily by getInstance.
     */
    private static BrokerTradeManager instance;
    /** Broker executions that finished cleanly since the app started. */
    private int numTrades;
    /** Side of the batch being run; each account's order in it takes this side. */
    private OrderAction batchAction = OrderAction.BROKER_BUY;
    /** When the master account's balance was last read for a copy quantity. */
    private long balanceReadTime;

    /**
     * Stores the context as given; getInstance passes the application context.
     */
    BrokerTradeManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance. The context of the first
     * call is kept and later ones are ignored; storing the application context keeps the instance
     * from holding an Activity passed by the caller.
     */
    public static synchronized BrokerTradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrokerTradeManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Sells on the master account and copies the sell to every linked account. */
    public Observable<Execution> runSellBatch(String symbol, String marketCode, double quantity, double price, boolean reduceOnly, String orderType, String clientOrderId, HashMap<String, String> options) {
        // Nothing is sent until the Observable is subscribed, and each subscription runs the whole
        // sell again.
        return Observable.create(new TradeExecutionAction(this, symbol, marketCode, quantity, price, orderType, clientOrderId, reduceOnly, options));
    }

    /** Buys on the master account and copies the buy to every linked account. */
    public Observable<Execution> runBuyBatch(String symbol, String marketCode, double quantity, double price, boolean reduceOnly, String orderType, String clientOrderId, HashMap<String, String> options) {
        return Observable.create(new BotPreparationOnSubscribe(this, symbol, marketCode, quantity, price, orderType, clientOrderId, reduceOnly, options));
    }

    /** Cancels the master account's order; the execution holds one task for it. */
    public Observable<Execution> cancelAllOrders(final String symbol, final String marketCode, final String orderId, final boolean stops, final String marketType) {
        // Creates a one-task Execution for the master account and emits it as EXECUTING before the
        // cancel request.
        return Observable.create(new Observable.OnSubscribe<Execution>() {
            @Override
            public void call(final Subscriber<? super Execution> subscriber) {
                final Execution execution = new Execution();
                final OrderTask task = new OrderTask(0);
                task.setLabel(getAccountLabel(0));
                ArrayList<OrderTask> tasks = new ArrayList<>();
                tasks.add(task);
                execution.setTasks(tasks);
                execution.setState(TaskState.EXECUTING);
                subscriber.onNext(execution);
                AppSettings settings = AppSettings.getInstance(context);
                // Uses the API key and secret stored for index 0. No scheduler is set here, so the
                // request is subscribed on the caller's thread.
                ExchangeManager.getInstance(context).cancelOrderRequest(symbol, marketCode, orderId, stops, marketType, settings.getApiKey(0), settings.getApiSecret(0))
                        .subscribe(new Subscriber<app.exchange.model.OrderRef>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A thrown error is treated like a missing reference, so it ends
                                // up as a task error with a blank ApiErrorInfo.
                                onNext(null);
                            }

                            @Override
                            public void onNext(app.exchange.model.OrderRef ref) {
                                // A reference with no history counts as success. Example: a
                                // reference whose history is null finishes the task and the
                                // Execution; a null reference marks both as failed.
                                ApiErrorInfo error = ref == null ? new ApiErrorInfo() : ref.getHistory();
                                if (error != null) {
                                    task.setError(error);
                                    task.setState(TaskState.ERROR);
                                    execution.markFinishedWithErrors();
                                } else {
                                    task.setState(TaskState.FINISHED);
                                    execution.markFinished();
                                }
                                subscriber.onNext(execution);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    /** Closes the position on the master account and on every linked account. */
    public Observable<Execution> transfer(final OrderDetails position, final double quantity, final String orderTag) {
        return Observable.create(new Observable.OnSubscribe<Execution>() {
            @Override
            public void call(Subscriber<? super Execution> subscriber) {
                Execution execution = new Execution();
                ArrayList<OrderTask> tasks = new ArrayList<>();
                OrderTask masterTask = new OrderTask(0);
                masterTask.setAction(OrderAction.BROKER_SELL);
                masterTask.setLabel(getAccountLabel(0));
                tasks.add(masterTask);
                // Linked accounts come from getSubAccounts for the position's symbol, not from the
                // getOrderFlags list the sell path uses.
                for (OrderFlags flags : AppSettings.getInstance(context).getSubAccounts(position.getSymbol())) {
                    OrderTask task = new OrderTask(flags.getIndex());
                    task.setAction(OrderAction.BROKER_SELL);
                    task.setLabel(getAccountLabel(flags.getIndex()));
                    tasks.add(task);
                }
                execution.setTasks(tasks);
                execution.setState(TaskState.EXECUTING);
                subscriber.onNext(execution);
                ArrayList<Observable<OrderTask>> closes = new ArrayList<>();
                // One close per task, in list order, so concat runs the master's close first.
                for (OrderTask task : tasks) {
                    closes.add(Observable.create(new ClosePositionAction(BrokerTradeManager.this, task, execution, position, quantity, orderTag)));
                }
                // This action is only a carrier for TradeExecutionSubscriber, which needs an
                // enclosing instance; its price and options are not used on this path.
                TradeExecutionAction action = new TradeExecutionAction(BrokerTradeManager.this, position.getSymbol(), position.getCode(), quantity, 0, orderTag, null, true, null);
                CompositeSubscription subscription = new CompositeSubscription();
                // Reusing the sell subscriber gives the same rules: a failed master close discards
                // the linked tasks, and the run ends on the last task.
                subscription.add(Observable.concat(closes).subscribe(action.new TradeExecutionSubscriber(action, execution, subscriber, subscription)));
            }
        });
    }

    /**
     * The master account's share of the order, in the Market's price field (see
     * MasterBalanceSubscriber). A failure comes back as the Market's status. Futures first read the
     * margin type of the pair.
     */
    Observable<Market> createAccountRequest(final String symbol, final String marketCode, final double quantity, final double price, final String marketType, final String masterAccount, final boolean buy, final String clientOrderId) {
        return Observable.create(new Observable.OnSubscribe<Market>() {
            @Override
            public void call(Subscriber<? super Market> subscriber) {
                CopyTradeOnSubscribe copy = new CopyTradeOnSubscribe();
                copy.manager = BrokerTradeManager.this;
                copy.symbol = symbol;
                copy.marketCode = marketCode;
                // The share is the order value (for a sell, the amount of the coin) over the master's
                // free balance of the asset it spends, at a leverage of 1.
                copy.amount = buy ? quantity * price : quantity;
                copy.accountIndex = 1;
                copy.marginMode = marketType;
                Market market = new Market();
                // A rate of "0" leaves the balance unscaled unless the futures path stores a real
                // rate here.
                market.setQuoteCurrency("0");
                CompositeSubscription subscription = new CompositeSubscription();
                ExchangeManager exchange = ExchangeManager.getInstance(context);
                // The two asset arguments are swapped by side, so a buy reads the balance of the
                // asset it spends.
                Observable<Pair<CurrencyBalance, ApiErrorInfo>> balance = exchange.fetchMarginAccountWithKeys(buy ? marketCode : symbol, buy ? symbol : marketCode, marketType);
                // Futures first read the pair's profile through MarginTypeFetchFunc, then the
                // balance; spot reads the balance directly.
                if (isFuturesType(marketType)) {
                    subscription.add(exchange.fetchProfile(symbol, marketCode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(copy.new MarginTypeFetchFunc(copy, market, subscriber, subscription, balance))
                            .subscribe(copy.new MasterBalanceSubscriber(copy, market, subscriber)));
                } else {
                    subscription.add(balance
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(copy.new QuantityCalculationSubscriber(copy, market, subscriber)));
                }
            }
        });
    }

    /** Wraps the master's Market for the task stage; a missing Market is an error. */
    Observable<OrderWrapper> loadAccountState(Market market) {
        // Emits exactly one wrapper; history is set only when the Market is null.
        OrderWrapper wrapper = new OrderWrapper();
        wrapper.setMarket(market);
        if (market == null) {
            wrapper.setHistory(new ApiErrorInfo());
        }
        return Observable.just(wrapper);
    }

    /** Runs the tasks one after the other, the master (id 0) first. */
    Observable<OrderTask> executeOrderBatch(OrderAction action, String symbol, String marketCode, String accountCode, double quantity, double price, boolean reduceOnly, String clientOrderId, String marketType, HashMap params, String timeInForce, boolean sandbox, String extra, ArrayList<OrderTask> tasks, Execution execution) {
        // Set before the task Observables are created and run, so placeMarketOrder and
        // getAvailableAmount, called during the batch, read this batch's side.
        batchAction = action;
        ArrayList<Observable<OrderTask>> trades = new ArrayList<>();
        for (OrderTask task : tasks) {
            // Every task gets the same Execution, so all accounts report into one shared object.
            trades.add(Observable.create(new SubAccountTradeOnSubscribe(this, task, execution, symbol, marketCode, quantity, price, reduceOnly, timeInForce, clientOrderId, params, marketType)));
        }
        // concat subscribes to each task only after the previous one completes, so the list order
        // (master first) is the run order.
        return Observable.concat(trades);
    }

    /** Places one account's order of the running batch, on the batch's side. */
    Observable<Ledger> placeMarketOrder(String symbol, String marketCode, double quantity, double price, boolean reduceOnly, String positionSide, String clientOrderId, HashMap params, String apiKey, String apiSecret, int taskId) {
        // The side comes from the stored batchAction, not from an argument; any value other than
        // BROKER_SELL, including the BROKER_BUY default, places a buy.
        if (batchAction == OrderAction.BROKER_SELL) {
            return Observable.create(new SellOrderAction(this, symbol, marketCode, price, quantity, clientOrderId, false, positionSide, params, apiKey, apiSecret, taskId));
        }
        return Observable.create(new BuyOrderAction(this, symbol, marketCode, price, quantity, clientOrderId, false, positionSide, params, apiKey, apiSecret, taskId));
    }

    /**
     * The free amount of the traded asset (the quote asset for a buy) on account taskId, in the
     * Ledger's quantity. A failure is the Ledger's order reference.
     */
    Observable<Ledger> getAvailableAmount(final String symbol, final String marketCode, String marketType, String clientOrderId, String apiKey, String apiSecret, int taskId, boolean sandbox) {
        // A sell reads the free amount of the base symbol and a buy reads the quote asset.
        // Example: selling on a pair whose symbol is "ETH" looks for a balance labelled "eth" in
        // any case.
        final String asset = batchAction == OrderAction.BROKER_SELL ? symbol : marketCode;
        return ExchangeManager.getInstance(context).fetchAccountBalances(taskId, sandbox, true).map(new Func1<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>, Ledger>() {
            @Override
            public Ledger call(Pair<app.exchange.model.AccountInfo, ApiErrorInfo> result) {
                Ledger ledger = new Ledger();
                // A null result, a missing AccountInfo or an error pair yields a Ledger with the
                // error, or a blank ApiErrorInfo when there is none.
                if (result == null || result.first == null || result.second != null) {
                    ledger.setError(result != null && result.second != null ? result.second : new ApiErrorInfo());
                    return ledger;
                }
                if (result.first.getBalances() != null) {
                    for (app.exchange.model.AccountBalance balance : result.first.getBalances()) {
                        // Labels are compared ignoring case and the loop does not stop at the
                        // first match, so the last matching balance wins; with no match the
                        // quantity stays at the Ledger's default.
                        if (asset != null && asset.equalsIgnoreCase(balance.getLabel())) {
                            ledger.setQuantity(balance.getAvailable());
                        }
                    }
                }
                return ledger;
            }
        });
    }

    Observable<Ledger> closePositionOrder(OrderDetails position, double quantity, String marginMode, String apiKey, String apiSecret, int taskId) {
        // Lazy: the close request is sent only when the returned Observable is subscribed.
        return Observable.create(new ClosePositionAction2(this, position, quantity, marginMode, apiKey, apiSecret, taskId));
    }

    /** Only a set master account can lead broker trades. */
    boolean isBrokerEligible(String masterAccount) {
        // A null or empty account is rejected; a whitespace-only value passes this check.
        return masterAccount != null && !masterAccount.isEmpty();
    }

    String getAccountLabel(int index) {
        // Labels are looked up by account index in AppSettings, with index 0 being the master.
        return AppSettings.getInstance(context).getLabelForIndex(index);
    }

    void incrementNumTrades() {
        numTrades++;
    }

    void refreshBalanceCache() {
        // Only stamps balanceReadTime with the current wall-clock time.
        balanceReadTime = System.currentTimeMillis();
    }

    boolean isFuturesType(String marketType) {
        // Decides whether createAccountRequest reads the pair's profile before the balance.
        return app.chart.style.AppUtils.isFuturesMarket(marketType);
    }

    boolean isCoinMarginedFutures(String marketType) {
        // Exact match ignoring case; a null marketType returns false because
        // equalsIgnoreCase(null) is false.
        return "FUT_COIN_M".equalsIgnoreCase(marketType);
    }
}
