/*
 * Handles the database result of the single retry that PurchaseRetryTask starts. As on the first
 * attempt, the snapshot is saved and then validated. A valid snapshot continues through
 * retryPurchase, using the original subscriber and the sku, token and activity held on
 * PurchaseFlowSource. An invalid one schedules no further retry: the pending purchase is cleared
 * and the error is emitted.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;

class PurchaseRetrySyncCallback implements AppSettings.Callback {
    final PurchaseRetryTask retryTask;

    PurchaseRetrySyncCallback(PurchaseRetryTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        // All state is reached through the chain retryTask, then syncCallback, then listener, then
        // source.
        retryTask.syncCallback.listener.source.appSettings.saveUserSnapshot(snapshot);
        ApiErrorInfo errorInfo = retryTask.syncCallback.listener.source.appSettings.validateSnapshot(snapshot);
        if (errorInfo == null) {
            PurchaseTaskListener listener = retryTask.syncCallback.listener;
            PurchaseFlowSource source = listener.source;
            source.appSettings.retryPurchase(listener.subscriber, snapshot, source.sku, source.token, source.activity);
            return;
        }
        retryTask.syncCallback.listener.source.appSettings.clearPendingPurchase();
        retryTask.syncCallback.listener.subscriber.onNext(errorInfo);
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
