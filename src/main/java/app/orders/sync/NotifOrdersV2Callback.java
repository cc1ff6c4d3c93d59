/*
 * Handles the V2 order lookup that NotifOrdersV2Source starts, and writes to the
 * ordersNotifOrdersV2 node. If the snapshot has no value, a newly generated key is stored at that
 * node, the purchase is recorded through recordNotifOrdersV2 and null is emitted. If a value
 * exists, the purchase is still recorded, then onNotifOrdersV2Duplicate runs and an ApiErrorInfo
 * with a fixed code is emitted.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;

import rx.Subscriber;

class NotifOrdersV2Callback implements AppSettings.Callback {
    final NotifOrdersV2Source source;
    final String key;
    final Subscriber subscriber;

    NotifOrdersV2Callback(NotifOrdersV2Source source, String key, Subscriber subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        AppSettings appSettings = source.appSettings;
        // Reset on each result, so the shared notifOrdersV2Ref field refers to this order's node
        // when setValue runs.
        appSettings.notifOrdersV2Ref = appSettings.database.child("ordersNotifOrdersV2/" + key);
        if (snapshot.getValue() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.notifOrdersV2Ref.setValue(generateToken);
            appSettings.recordNotifOrdersV2(source.purchase);
            subscriber.onNext(null);
            return;
        }
        appSettings.recordNotifOrdersV2(source.purchase);
        appSettings.onNotifOrdersV2Duplicate();
        subscriber.onNext(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
