package app.orders.sync;

import android.app.Activity;

import app.model.response.ApiErrorInfo;

import m.d_2;
import m.j_2;

class PurchaseFlowSource implements d_2.a_2<ApiErrorInfo> {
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
    public void f(j_2<? super ApiErrorInfo> subscriber) {
        this.appSettings.purchaseHelper.l(this.sku, this.token).b(
                this.activity,
                new PurchaseTaskListener(this, subscriber)
        );
    }
}
