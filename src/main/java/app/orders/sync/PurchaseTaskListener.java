/*
 * Receives the outcome of the sign-in task that PurchaseFlowSource starts. A failure emits an
 * ApiErrorInfo that carries the exception's localized message. On success, the signed-in user's
 * uid is stored in AppSettings and the database resync starts. Its PurchaseSyncCallback keeps this
 * listener so it can reach the subscriber and the source.
 */
package app.orders.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.model.response.ApiErrorInfo;

import rx.Subscriber;

class PurchaseTaskListener implements OnCompleteListener {
    final PurchaseFlowSource source;
    final Subscriber subscriber;

    PurchaseTaskListener(PurchaseFlowSource source, Subscriber subscriber) {
        this.source = source;
        this.subscriber = subscriber;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            subscriber.onNext(new ApiErrorInfo("", task.getException().getLocalizedMessage()));
        } else {
            source.appSettings.setUserId(source.appSettings.purchaseHelper.getCurrentUser().getUid());
            source.appSettings.resyncDatabase(new PurchaseSyncCallback(this));
        }
    }
}
