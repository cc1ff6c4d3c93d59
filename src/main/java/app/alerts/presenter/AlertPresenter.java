/*
 * Sits between callers and the AlertRepository singleton: each mutating method forwards the alert
 * to the repository and then immediately calls the supplied callback with a null error, while
 * loadAlerts passes the repository's asynchronous result through. The finders read the
 * repository's in-memory cache, so they only return results after a load has completed. Every
 * callback is optional; a null one is skipped.
 */
package app.alerts.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.alerts.callbacks.AlertListCallback;
import app.alerts.callbacks.DeleteCallback;
import app.alerts.callbacks.DoneCallback;
import app.alerts.callbacks.ErrorCallback;
import app.alerts.callbacks.SaveCallback;
import app.alerts.callbacks.UpdateCallback;
import app.alerts.model.PriceAlert;
import app.alerts.repository.AlertRepository;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

/**
 * Presents alert list.
 */
public class AlertPresenter extends ApiRequestBase {

    private Context context;
    /**
     * Bound to the main looper; dispose drops it together with the subscription set.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Constructor
     */
    public AlertPresenter(Scheduler liveRefresh, Scheduler
                          pastRefresh, Context context) {

        // Both schedulers go straight to ApiRequestBase; this class keeps only the context, which
        // it hands to AlertRepository.getInstance on every call.
        super(liveRefresh, pastRefresh);
        this.context = context;
    }

    /**
     * Re-activates alert
     */
    public void activateAlert(PriceAlert alert, DeleteCallback callback) {
        // The repository writes asynchronously and returns nothing, so the null passed below only
        // means the call returned, not that the backend accepted the change; the other mutating
        // methods follow the same pattern.
        AlertRepository.getInstance(context).activateAlert(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Adds a new alert.
     */
    public void addAlert(PriceAlert alert,
                         DoneCallback callback) {
        // The repository generates the stored id itself and does not set it on this object, so
        // alert.getId() stays as it was until alerts are reloaded.
        AlertRepository.getInstance(context).createAlert(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Deletes alert in backend.
     */
    public void deleteAlert(PriceAlert alert, ErrorCallback callback) {
        // Sets the alert's deleted flag rather than removing its node; the next load leaves it
        // out.
        AlertRepository.getInstance(context).markDeleted(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Disposes any disposable class created.
     */
    public void dispose() {
        // The null checks make repeated calls harmless; afterwards the presenter holds neither the
        // subscription set nor the handler.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Loads the full list of alerts, and invokes callback.
     */
    public void loadAlerts(AlertListCallback callback) {
        // The listener captures the callback and calls it once, with the sorted list or with an
        // empty list plus an ApiErrorInfo when the user data could not be read.
        AlertRepository.getInstance(context).loadAlerts(new AlertRepository.AlertsLoadedCallback() {
            @Override
            public void onAlertsLoaded(ArrayList<PriceAlert>
                                                       pricesList, ApiErrorInfo error) {
                if (callback != null) {
                    callback.onAlertsLoaded(pricesList, error);
                }
            }
        });
    }

    /**
     * Finds alerts given a trading market, market and trading mode.
     * Alerts are return sorted by most recent first.
     */
    public ArrayList<PriceAlert> findAlerts(String tradingMarket,
                                            String market,
                                            String tradingMode) {
        // Matches only active alerts, ignoring case, from the last loaded cache; returns an empty
        // list before any load.
        return AlertRepository.getInstance(context).findAlerts(tradingMarket, market, tradingMode);
    }

    /**
     * Finds alert by alert id.
     */
    public PriceAlert findAlertById(String id) {
        return AlertRepository.getInstance(context).findAlertById(id);
    }

    /**
     * Pauses alert
     */
    public void pauseAlert(PriceAlert alert, UpdateCallback callback) {
        // The repository sets status 1 on the passed object itself before writing it.
        AlertRepository.getInstance(context).pauseAlert(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Restarts alert to created/active status, and invokes
     * callback
     */
    public void restartAlert(PriceAlert alert, DeleteCallback callback) {
        // Unlike activateAlert, also stamps a new creation time and clears the finish time.
        AlertRepository.getInstance(context).resetAlert(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Updates an existing alert
     */
    public void updateAlert(PriceAlert alert,
                            SaveCallback callback) {
        // Rewrites every field and resets the creation and finish times, so the edited alert sorts
        // as newest.
        AlertRepository.getInstance(context).updateAlert(alert);
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
