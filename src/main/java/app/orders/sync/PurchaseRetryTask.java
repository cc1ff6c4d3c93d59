/*
 * Scheduled by PurchaseSyncCallback with the validation error from the first database read. When
 * the error message matches a particular code, the database connection is reset and the read is
 * made once more through PurchaseRetrySyncCallback. Any other message ends the flow.
 */
package app.orders.sync;

import com.google.firebase.database.FirebaseDatabase;

import app.model.response.ApiErrorInfo;

class PurchaseRetryTask implements Runnable {
    final PurchaseSyncCallback syncCallback;
    final ApiErrorInfo result;

    PurchaseRetryTask(PurchaseSyncCallback syncCallback, ApiErrorInfo result) {
        this.syncCallback = syncCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // On this error code the database connection is reset and the sync is tried once more
        if (result.getMessage().equalsIgnoreCase("1234567")) {
            // Outstanding writes are purged and the connection is cycled before a new reference is
            // fetched, so the repeated read goes over a reconnected client.
            FirebaseDatabase.getInstance().purgeOutstandingWrites();
            FirebaseDatabase.getInstance().goOffline();
            FirebaseDatabase.getInstance().goOnline();
            // The stored reference is replaced so that later code reading appSettings.database
            // uses the reference obtained after reconnecting.
            syncCallback.listener.source.appSettings.database = FirebaseDatabase.getInstance().getReference();
            syncCallback.listener.source.appSettings.resyncDatabase(new PurchaseRetrySyncCallback(this));
            return;
        }
        // The pending purchase is cleared before the error is emitted, so no pending purchase is
        // left behind when the flow ends here.
        syncCallback.listener.source.appSettings.clearPendingPurchase();
        syncCallback.listener.subscriber.onNext(result);
    }
}
