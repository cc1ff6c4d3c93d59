package app.orders.sync;

import com.google.firebase.database.a_2;

import app.model.response.ApiErrorInfo;

import m.j_2;

class NotifOrdersV2Callback implements AppSettings.Callback {
    final NotifOrdersV2Source source;
    final String key;
    final j_2 subscriber;

    NotifOrdersV2Callback(NotifOrdersV2Source source, String key, j_2 subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(a_2 snapshot) {
        AppSettings appSettings = source.appSettings;
        appSettings.notifOrdersV2Ref = appSettings.database.h("ordersNotifOrdersV2/" + key);
        if (snapshot.h() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.notifOrdersV2Ref.l(generateToken);
            appSettings.recordNotifOrdersV2(source.purchase);
            subscriber.g(null);
            return;
        }
        appSettings.recordNotifOrdersV2(source.purchase);
        appSettings.onNotifOrdersV2Duplicate();
        subscriber.g(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
