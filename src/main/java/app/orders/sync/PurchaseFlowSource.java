/*
 * Starts the sign-in step of a purchase flow when the Observable is subscribed. The sku and token
 * are passed as the credentials for purchaseHelper's email and password sign-in. The outcome
 * reaches PurchaseTaskListener, which carries this source and the subscriber through the database
 * sync that follows.
 */
package app.orders.sync;

import android.app.Activity;

import app.model.response.ApiErrorInfo;

import rx.Observable;
import rx.Subscriber;

class PurchaseFlowSource implements Observable.OnSubscribe<ApiErrorInfo> {
    final AppSettings appSettings;
    final String sku;
    final String token;
    final Activity activity;

    PurchaseFlowSource(AppSettings appSettings, String sku, String token, Activity activity) {
        this.appSettings = appSettings;
        this.sku = sku;
        this.token = token;
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super ApiErrorInfo> subscriber) {
        // Because the listener is registered with the activity, the Tasks API removes it when that
        // activity stops.
        this.appSettings.purchaseHelper.signInWithEmailAndPassword(this.sku, this.token).addOnCompleteListener(
                this.activity,
                new PurchaseTaskListener(this, subscriber)
        );
    }
}
