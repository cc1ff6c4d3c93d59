/*
 * Passes both schedulers to the request base and keeps the context, its own subscription container
 * and a handler bound to the main looper.
 */
package app.view.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.model.base.ApiRequestBase;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

public class ContextPresenter extends ApiRequestBase {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContextPresenter(Scheduler subscribeScheduler, Scheduler observeScheduler, Context context) {
        super(subscribeScheduler, observeScheduler);
        this.context = context;
    }
}
