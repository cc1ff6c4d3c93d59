package app.orders.sync;

import com.google.firebase.database.a_2;

import app.model.response.ApiErrorInfo;

import m.j_2;

class NotifOrdersCallback implements AppSettings.Callback {
    final NotifOrdersSource source;
    final String key;
    final j_2 subscriber;

    NotifOrdersCallback(NotifOrdersSource source, String key, j_2 subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(a_2 snapshot) {
        AppSettings appSettings = source.appSettings;
        appSettings.notifOrdersRef = appSettings.database.h("ordersNotifOrders/" + key);
        if (snapshot.h() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.notifOrdersRef.l(generateToken);
            appSettings.recordNotifOrders(source.purchase);
            subscriber.g(null);
            return;
        }
        appSettings.recordNotifOrders(source.purchase);
        appSettings.onNotifOrdersDuplicate();
        subscriber.g(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
