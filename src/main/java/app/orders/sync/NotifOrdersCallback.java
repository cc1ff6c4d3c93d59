/*
 * Finishes the order check that NotifOrdersSource starts once the database lookup for the order
 * key returns. A missing value means the key is not stored yet: a new key from newOrderKey is
 * written under it, the purchase is recorded and null is emitted as success. An existing value
 * still records the purchase, but it also calls the duplicate hook and emits an ApiErrorInfo with
 * a fixed code.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;

import rx.Subscriber;

class NotifOrdersCallback implements AppSettings.Callback {
    final NotifOrdersSource source;
    final String key;
    final Subscriber subscriber;

    NotifOrdersCallback(NotifOrdersSource source, String key, Subscriber subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        AppSettings appSettings = source.appSettings;
        // Reassigned on every result, so the shared notifOrdersRef field points at the node of the
        // order checked most recently.
        appSettings.notifOrdersRef = appSettings.database.child("ordersNotifOrders/" + key);
        if (snapshot.getValue() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.notifOrdersRef.setValue(generateToken);
            appSettings.recordNotifOrders(source.purchase);
            subscriber.onNext(null);
            return;
        }
        appSettings.recordNotifOrders(source.purchase);
        appSettings.onNotifOrdersDuplicate();
        subscriber.onNext(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
