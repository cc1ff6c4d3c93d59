/*
 * Handles the first database read after sign-in. The snapshot is always saved and then validated.
 * A null validation result means the snapshot is valid: Crashlytics is tagged with the user id and
 * the flow moves on to retryPurchase. Any error goes to a PurchaseRetryTask, which runs after a
 * delay and either retries once or reports the error.
 */
package app.orders.sync;

import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;

class PurchaseSyncCallback implements AppSettings.Callback {
    final PurchaseTaskListener listener;

    PurchaseSyncCallback(PurchaseTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        listener.source.appSettings.saveUserSnapshot(snapshot);
        ApiErrorInfo errorInfo = listener.source.appSettings.validateSnapshot(snapshot);
        if (errorInfo == null) {
            String userIdStr = listener.source.appSettings.getLoggedUserId();
            // A missing or empty id is reported as "NotLogged", so crash reports always carry some
            // user id.
            if (userIdStr == null || userIdStr.isEmpty()) {
                FirebaseCrashlytics.getInstance().setUserId("NotLogged");
            } else {
                FirebaseCrashlytics.getInstance().setUserId(userIdStr);
            }
            PurchaseTaskListener listener = this.listener;
            PurchaseFlowSource source = listener.source;
            source.appSettings.retryPurchase(listener.subscriber, snapshot, source.sku, source.token, source.activity);
            return;
        }
        // The Handler is created with the current thread's looper, so the retry runs on that
        // thread 3000 ms later rather than straight away.
        new Handler().postDelayed(new PurchaseRetryTask(this, errorInfo), 3000);
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
