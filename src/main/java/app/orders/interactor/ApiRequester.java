/*
 * Wraps asynchronous exchange requests so that UI code gets each reply through a small callback
 * interface instead of an rx Observable. Each asynchronous request method creates the shared
 * CompositeSubscription if it is missing. It then gets an Observable from the ExchangeManager
 * singleton, or from BrokerTradeManager for brokered transfers, subscribes on the replay
 * scheduler, observes on first, and adds the subscription so release() can cancel all pending
 * requests together. Pair replies are split into a payload and an ApiErrorInfo before the callback
 * sees them. sendWithNonceRetry and listCards resend once when a reply's error message mentions a
 * nonce, and queryRecords is the one synchronous call.
 */
package app.orders.interactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.binance.api.BrokerTradeManager;
import app.binance.api.ExchangeManager;
import app.exchange.model.Amount;
import app.exchange.model.Execution;
import app.exchange.model.Marker;
import app.exchange.model.OrderDetails;
import app.exchange.model.OrderQuote;
import app.exchange.model.OrderRef;
import app.ui.callback2.CancelCallback;
import app.ui.callback2.EventListener;
import app.ui.callback2.FinishCallback;
import app.ui.callback2.GroupsListener;
import app.ui.callback2.PauseCallback;
import app.ui.callback2.ReplyListener;
import app.ui.callback2.ResumeCallback;
import app.ui.callback2.RetryCallback;
import app.ui.callback2.StopCallback;
import app.ui.callback2.WidgetListener;
import app.orders.sync.AppSettings;

import java.util.ArrayList;

import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Turns ExchangeManager calls, and BrokerTradeManager calls for brokered transfers, into listener
 * callbacks. Every request is added to one CompositeSubscription so release() can deal with all of them together. A
 * null listener or callback is allowed and simply gets nothing. A Throwable never reaches a
 * listener; each failure arrives as a new ApiErrorInfo.
 */
public class ApiRequester
        extends ApiRequestBase {

    /**
     * May be null. The constructor then skips its eager getInstance call, but every request still
     * passes this value to the getInstance calls of ExchangeManager, AppSettings and
     * BrokerTradeManager.
     */
    private Context context;

    private Handler
            mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds every in-flight request subscription. It is null between release() and the next
     * request, so each request method recreates it before adding to it.
     */
    private CompositeSubscription
            disposables = new CompositeSubscription();
    /**
     * Scheduler on which each request's Observable is subscribed, so the exchange work runs there;
     * observeOn then moves replies to the inherited first scheduler.
     */
    private Scheduler replay;

    /**
     * Both schedulers are handed to the base class; replay is also kept here for the subscribeOn
     * calls.
     */
    public ApiRequester(Scheduler first, Scheduler replay, Context context) {

        super(first, replay);

        this.replay = replay;
        this.context = context;

        if (context != null) {

            // The returned instance is discarded, so this call matters only for what getInstance
            // does when it runs, and it runs here before any request method calls it.
            ExchangeManager.getInstance(context);

        }

    }

    /**
     * The requester stays usable after release, because every request method makes a new CompositeSubscription when
     * the field is null. All requests started since the last release were added to the CompositeSubscription that is
     * called and then dropped here.
     */
    public void release() {

        if (disposables != null) {

            // clear() unsubscribes every request added since the last release, so replies still
            // pending are no longer delivered to their listeners.
            disposables.clear();

            // Nulling the field makes the next request start a fresh CompositeSubscription instead of adding to this
            // one.
            disposables = null;

        }

        if (mainHandler != null) {

            mainHandler = null;

        }

    }

    /**
     * Synchronous: it runs on the caller's thread, is not added to disposables and so is not
     * affected by release(). The instrument is read from AppSettings on every call, so a changed
     * setting applies to the very next query.
     */
    public ArrayList<String> queryRecords(String text, String quote) {

        String
                instrument = AppSettings.getInstance(context).getInstrument();

        return (ExchangeManager.getInstance(context).queryRecords(text, quote, instrument));

    }

    /**
     * Public entry point. It always starts with resent false, so exactly one nonce resend is
     * allowed.
     */
    public void sendWithNonceRetry(final String symbol, final String marketCode, final EventListener listener) {

        sendWithNonceRetry(symbol, marketCode, listener, false);

    }

    /**
     * resent marks the second attempt. Each attempt is its own subscription added to disposables,
     * so release() cancels a resend just as it cancels the first send.
     */
    private void sendWithNonceRetry(final String symbol, final String marketCode, final EventListener listener, final boolean resent) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            // subscribeOn(replay) runs the send on the replay scheduler and observeOn(first)
            // delivers onNext and onError on first, so the listener is called on that scheduler
            // rather than on the caller's thread.
            disposables.add((ExchangeManager.getInstance(context).send(symbol, marketCode))

                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<Pair<Amount, ApiErrorInfo>>() {

                        // The Throwable is dropped and no resend is tried, even if it concerns a
                        // nonce; only a reply's ApiErrorInfo message is ever checked for one.
                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (listener != null) {

                                listener.onEvent(null, error);

                            }

                        }

                        @Override
                        public void onNext(final Pair<Amount, ApiErrorInfo> outcome) {

                            Amount projection = null;

                            ApiErrorInfo feedback;

                            // A null Pair becomes a null Amount with a fresh ApiErrorInfo, the
                            // same shape the failure path gives, so the listener cannot tell the
                            // two apart.
                            if (outcome == null) {

                                feedback = new ApiErrorInfo();

                            } else {

                                projection = outcome.first;

                                feedback = outcome.second;

                            }

                            final Amount payload =
                                    projection;

                            final ApiErrorInfo error =
                                    feedback;

                            // Checked first, so a reply whose error part is null can never trigger
                            // a resend.
                            if (error != null) {

                                // The match ignores case and looks anywhere in the message, so
                                // "Invalid Nonce" and "NONCE_EXPIRED" both resend once with the same
                                // arguments. The listener is not told about this reply. It hears
                                // only from the resent attempt, whatever its message.
                                if (!resent && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {

                                    // A nonce error means the request is sent again
                                    sendWithNonceRetry(symbol, marketCode, listener, true);

                                    // Without this return the listener would hear twice. For
                                    // example, a first reply mentioning a nonce with resent false
                                    // leads to one more send; if that reply also mentions a nonce,
                                    // resent is now true, so it falls through to the listener.
                                    return;

                                }

                            }

                            // Reached for every reply that is not resent, including a second nonce
                            // error and a null-outcome reply.
                            if (listener != null) {

                                listener.onEvent(payload, error);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * The fourth and fifth arguments to ExchangeManager.bindCard are fixed at false and an empty
     * string. The OrderRef itself is not passed on; the callback gets only what its getHistory()
     * returns.
     */
    public void bindCard(final String symbol, final String marketCode , final String accountId, final PauseCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        // There is no second null check here; the lazy creation just above is what keeps this add
        // from hitting a null field.
        disposables.add((ExchangeManager.getInstance(context).bindCard(symbol, marketCode, accountId, false, ""))

                .subscribeOn(replay)
                .observeOn(first)
                .subscribe(new Subscriber<OrderRef>() {

                    @Override
                    public void onError(Throwable e) {

                        final ApiErrorInfo feedback =
                                new ApiErrorInfo();

                        if (callback != null) {

                            callback.onPause(feedback);

                        }

                    }

                    @Override
                    public void onNext(final OrderRef outcome) {

                        final ApiErrorInfo feedback;

                        // A null OrderRef becomes a fresh ApiErrorInfo, the same value a failure
                        // gives, so the callback sees both cases alike.
                        if (outcome == null) {

                            feedback = new ApiErrorInfo();

                        } else {

                            feedback = outcome.getHistory();

                        }

                        if (callback != null) {

                            callback.onPause(feedback);

                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                }));

    }

    /**
     * quantity and type go unchanged to whichever manager is chosen; the two paths report through
     * different ReplyListener methods.
     */
    public void transfer(final OrderDetails position, final double quantity, final String type,final ReplyListener listener) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        // The broker setting is read at each call, so switching it affects only transfers started
        // afterwards. Earlier ones keep reporting through the path they began on.
        if (AppSettings.getInstance(context).isBrokerEnabled()) {

            disposables.add((BrokerTradeManager.getInstance(context).transfer(position, quantity, type))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<Execution>() {

                        @Override
                        public void onError(Throwable e) {

                            if (listener != null) {

                                // The broker path reports both outcomes through onReplyError: a
                                // failure arrives as a null Execution and a reply as the Execution
                                // from BrokerTradeManager. No ApiErrorInfo is made on this path.
                                listener.onReplyError(null);

                            }

                        }

                        @Override
                        public void onNext(final Execution payload) {

                            if (listener != null) {

                                listener.onReplyError(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        } else {

            // The non-broker path splits the Pair into a Marker and an ApiErrorInfo for onReply,
            // with no nonce resend.
            disposables.add((ExchangeManager.getInstance(context).transfer(position, quantity, type))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<Pair<Marker, ApiErrorInfo>>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (listener != null) {

                                // A failure on this path sends a null Marker with a fresh
                                // ApiErrorInfo.
                                listener.onReply(null, error);

                            }

                        }

                        @Override
                        public void onNext(final Pair<Marker, ApiErrorInfo> outcome) {

                            Marker projection = null;

                            ApiErrorInfo feedback;

                            if (outcome == null) {

                                feedback = new ApiErrorInfo();

                            } else {

                                projection = outcome.first;

                                feedback = outcome.second;

                            }

                            final Marker payload =
                                    projection;

                            final ApiErrorInfo error =
                                    feedback;

                            if (listener != null) {

                                listener.onReply(payload, error);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * Unlike the other Pair-based methods, the listener never gets a null OrderQuote, because a
     * missing quote becomes an empty new OrderQuote on every path.
     */
    public void fetchProfile(final String symbol, final String marketCode, final WidgetListener listener) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).fetchProfile(symbol, marketCode))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<Pair<OrderQuote, ApiErrorInfo>>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error;

                            error =
                                    new ApiErrorInfo();

                            if (listener != null) {

                                // A failure still hands over an empty OrderQuote rather than null,
                                // paired with a fresh ApiErrorInfo.
                                listener.onWidget(new OrderQuote(), error);

                            }

                        }

                        @Override
                        public void onNext(final Pair<OrderQuote, ApiErrorInfo> outcome) {

                            OrderQuote projection = null;

                            ApiErrorInfo feedback = null;

                            // A null Pair leaves feedback null instead of creating an
                            // ApiErrorInfo, so a null outcome reaches the listener as an empty
                            // OrderQuote with a null error, the same shape as a reply with no
                            // error.
                            if (outcome != null) {

                                feedback =
                                        outcome.second;

                                projection =
                                        outcome.first;

                            }

                            // Example: Pair(null, err) yields an empty OrderQuote with err, and
                            // Pair(q, null) yields q with a null error.
                            if (projection == null) {

                                projection = new OrderQuote();

                            }

                            final OrderQuote payload =
                                    projection;

                            final ApiErrorInfo error =
                                    feedback;

                            if (listener != null) {

                                listener.onWidget(payload, error);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * Starts with resent false, allowing one resend on a nonce error, as sendWithNonceRetry does.
     */
    public void listCards(final String symbol, final String quote, final GroupsListener listener) {

        listCards(symbol, quote, listener, false);

    }

    private void listCards(final String symbol, final String quote, final GroupsListener listener, final boolean resent) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).listCards(symbol, quote))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<Pair<ArrayList<OrderDetails>, ApiErrorInfo>>() {
                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (listener != null) {

                                // The Throwable is not inspected, so a nonce problem raised as an
                                // error rather than a reply is never resent.
                                listener.onGroups(null, error);

                            }

                        }
                        @Override
                        public void onNext(final Pair<ArrayList<OrderDetails>, ApiErrorInfo> outcome) {
                            ArrayList<OrderDetails> projection = null;
                            ApiErrorInfo            feedback;

                            // A null Pair gives a null list with a fresh ApiErrorInfo. A reply
                            // with an empty list and a null error passes both through unchanged.
                            if (outcome == null) {

                                feedback = new ApiErrorInfo();

                            } else {

                                projection =
                                        outcome.first;

                                feedback =
                                        outcome.second;

                            }

                            final ArrayList<OrderDetails> payload =
                                    projection;

                            final ApiErrorInfo error =
                                    feedback;

                            if (error != null) {

                                // Same single-resend test as sendWithNonceRetry: a
                                // case-insensitive search for "nonce" anywhere in the message,
                                // applied only while resent is false. A null message skips the
                                // test, so that reply goes straight to the listener.
                                if (!resent && error.getMessage() != null && error.getMessage().toLowerCase().contains("nonce")) {

                                    // A nonce error means the request is sent again
                                    listCards(symbol, quote, listener, true);

                                    // Returning keeps the nonce reply from the listener, which
                                    // hears only from the resent attempt.
                                    return;

                                }

                            }

                            if (listener != null) {

                                listener.onGroups(payload, error);

                            }

                        }
                        @Override
                        public void onCompleted() {
                        }
                    }));

        }

    }

    /**
     * All four arguments go unchanged to ExchangeManager.submitPayment, and no error here leads to
     * a resend.
     */
    public void submitPayment(final double amount, final boolean increase, final String symbol, final boolean isLong, final ResumeCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).submitPayment(amount, increase, symbol, isLong))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<ApiErrorInfo>() {

                        @Override
                        public void onError(Throwable e) {

                            // A failure becomes a fresh ApiErrorInfo, so the callback receives the
                            // same type whether the request failed or replied.
                            final ApiErrorInfo error = new ApiErrorInfo();

                            if (callback != null) {

                                callback.onResume(error);

                            }

                        }

                        // The reply is passed on unchanged and may be null. Only the failure path
                        // guarantees a non-null ApiErrorInfo. updateLeverage, cancelOrder,
                        // fetchStatus and createPayment follow the same rule.
                        @Override
                        public void onNext(final ApiErrorInfo payload) {

                            if (callback != null) {

                                callback.onResume(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * The five strings are forwarded in the same order to ExchangeManager.updateLeverage. Nothing
     * is parsed or checked here, so any leverage text reaches the manager as given.
     */
    public void updateLeverage(final String leverage, final String market, final String currency, final String extra, final String subAccount, final FinishCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).updateLeverage(leverage, market, currency, extra, subAccount))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<ApiErrorInfo>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error = new ApiErrorInfo();

                            if (callback != null) {

                                callback.onFinish(error);

                            }

                        }

                        @Override
                        public void onNext(final ApiErrorInfo payload) {

                            if (callback != null) {

                                callback.onFinish(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * orderId names the order to cancel, with symbol and marketCode passed alongside it. The
     * callback receives only an ApiErrorInfo and never a result object.
     */
    public void cancelOrder(final String symbol, final String marketCode, final String orderId, final CancelCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).cancelOrder(symbol , marketCode, orderId))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<ApiErrorInfo>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (callback != null) {

                                callback.onCancel(error);

                            }

                        }

                        @Override
                        public void onNext(final ApiErrorInfo payload) {

                            if (callback != null) {

                                callback.onCancel(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * Only a symbol is sent. Unlike sendWithNonceRetry and listCards, this makes a single request
     * and never resends.
     */
    public void fetchStatus(final String symbol, final RetryCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).fetchStatus(symbol))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<ApiErrorInfo>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (callback != null) {

                                callback.onRetry(error);

                            }

                        }

                        @Override
                        public void onNext(final ApiErrorInfo payload) {

                            if (callback != null) {

                                callback.onRetry(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }

    /**
     * limit, market and stop travel as doubles, while the two prices travel as Strings. All seven
     * arguments go unchanged to ExchangeManager.createPayment.
     */
    public void createPayment(final double limit, final double market, final double stop, final String takeProfitPrice, final String stopPrice, final String baseSymbol, final String quoteSymbol, final StopCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        if (disposables != null) {

            disposables.add((ExchangeManager.getInstance(context).createPayment(limit, market, stop, takeProfitPrice, stopPrice, baseSymbol, quoteSymbol))
                    .subscribeOn(replay)
                    .observeOn(first)
                    .subscribe(new Subscriber<ApiErrorInfo>() {

                        @Override
                        public void onError(Throwable e) {

                            final ApiErrorInfo error =
                                    new ApiErrorInfo();

                            if (callback != null) {

                                callback.onStop(error);

                            }

                        }

                        @Override
                        public void onNext(final ApiErrorInfo payload) {

                            if (callback != null) {

                                callback.onStop(payload);

                            }

                        }

                        @Override
                        public void onCompleted() {
                        }

                    }));

        }

    }


    /**
     * Sets the price at which the position closes, or with marketPrice closes it at market. The
     * reply reaches the callback as submitPayment's does.
     */
    public void updateClosePrice(final double price, final boolean marketPrice, final String symbol, final String positionId, final ResumeCallback callback) {

        if (disposables == null) {

            disposables = new CompositeSubscription();

        }

        // Like bindCard, this adds without a second null check and relies on the lazy creation
        // just above.
        disposables.add((ExchangeManager.getInstance(context).updateClosePrice(price, marketPrice, symbol, positionId))
                .subscribeOn(replay)
                .observeOn(first)
                .subscribe(new Subscriber<ApiErrorInfo>() {

                    @Override
                    public void onError(Throwable e) {

                        if (callback != null) {

                            // The failure path builds the ApiErrorInfo inline, so the callback
                            // gets the same kind of value as from submitPayment's failure path.
                            callback.onResume(new ApiErrorInfo());

                        }

                    }

                    @Override
                    public void onNext(final ApiErrorInfo payload) {

                        if (callback != null) {

                            callback.onResume(payload);

                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                }));

    }
}
