package app.orders.sync;

import com.android.billingclient.api.f_2;

import app.model.response.ApiErrorInfo;

import m.d_2;
import m.j_2;

class NotifOrdersSource implements d_2.a_2<ApiErrorInfo> {
    final AppSettings appSettings;
    final f_2 purchase;

    NotifOrdersSource(AppSettings appSettings, f_2 purchase) {
        this.appSettings = appSettings;
        this.purchase = purchase;
    }

    @Override
    public void f(j_2<? super ApiErrorInfo> subscriber) {
        f_2 mPurchase = this.purchase;
        if (mPurchase == null) {
            subscriber.g(new ApiErrorInfo());
            return;
        }
        if (mPurchase.a() != null && !this.purchase.a().isEmpty()) {
            if (!this.purchase.a().startsWith("GPA")) {
                subscriber.g(new ApiErrorInfo());
                return;
            } else {
                String orderId = this.appSettings.sanitizeKey(this.purchase.a());
                this.appSettings.checkNotifOrders(orderId, new NotifOrdersCallback(this, orderId, subscriber));
                return;
            }
        }
        this.appSettings.recordNotifOrders(this.purchase);
        subscriber.g(null);
    }
}
