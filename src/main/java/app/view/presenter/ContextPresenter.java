package app.view.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.model.base.ApiRequestBase;

import m.g_2;
import m.r.b_2;

/**
 * Keeps the context and a main-looper handler alongside the base class's two schedulers.
 */
public class ContextPresenter extends ApiRequestBase {
    private b_2 subscriptions = new b_2();

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContextPresenter(g_2 subscribeScheduler, g_2 observeScheduler, Context context) {
        super(subscribeScheduler, observeScheduler);
        this.context = context;
    }
}
