package app.orders.sync;

import c.h.a.b.m.c_2;
import c.h.a.b.m.h_2;

import app.model.response.ApiErrorInfo;

import m.j_2;

class PurchaseTaskListener implements c_2 {
    final PurchaseFlowSource source;
    final j_2 subscriber;

    PurchaseTaskListener(PurchaseFlowSource source, j_2 subscriber) {
        this.source = source;
        this.subscriber = subscriber;
    }

    @Override
    public void a(h_2 task) {
        if (!task.r()) {
            subscriber.g(new ApiErrorInfo("", task.m().getLocalizedMessage()));
        } else {
            source.appSettings.setUserId(source.appSettings.userId);
            source.appSettings.resyncDatabase(new PurchaseSyncCallback(this));
        }
    }
}
