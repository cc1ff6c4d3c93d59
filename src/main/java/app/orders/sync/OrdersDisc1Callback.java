/*
 * Completes the Disc1 order lookup that OrdersDisc1Source starts, keyed under ordersDisc1. An
 * empty snapshot causes a new key to be stored at the node, the purchase to be recorded and null
 * to be emitted. A snapshot that holds a value records the purchase, calls onOrdersDisc1Duplicate
 * and emits an ApiErrorInfo with a fixed code.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;

import rx.Subscriber;

class OrdersDisc1Callback implements AppSettings.Callback {
    final OrdersDisc1Source source;
    final String key;
    final Subscriber subscriber;

    OrdersDisc1Callback(OrdersDisc1Source source, String key, Subscriber subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        AppSettings appSettings = source.appSettings;
        // Reassigned per result, so ordersDisc1Ref always matches the key of the order that was
        // last checked.
        appSettings.ordersDisc1Ref = appSettings.database.child("ordersDisc1/" + key);
        if (snapshot.getValue() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.ordersDisc1Ref.setValue(generateToken);
            appSettings.recordOrdersDisc1(source.purchase);
            subscriber.onNext(null);
            return;
        }
        appSettings.recordOrdersDisc1(source.purchase);
        appSettings.onOrdersDisc1Duplicate();
        subscriber.onNext(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
