/*
 * Runs each time the wrapping rx Observable is subscribed, and decides how a billing purchase is
 * checked before it is recorded. Every path emits exactly one item, either null for success or an
 * ApiErrorInfo, and never calls onCompleted. The one path that does not finish at once hands off
 * to checkNotifOrders, and NotifOrdersCallback emits later.
 */
package app.orders.sync;

import com.android.billingclient.api.Purchase;

import app.model.response.ApiErrorInfo;

import rx.Observable;
import rx.Subscriber;

class NotifOrdersSource implements Observable.OnSubscribe<ApiErrorInfo> {
    final AppSettings appSettings;
    final Purchase purchase;

    NotifOrdersSource(AppSettings appSettings, Purchase purchase) {
        this.appSettings = appSettings;
        this.purchase = purchase;
    }

    @Override
    public void call(Subscriber<? super ApiErrorInfo> subscriber) {
        Purchase mPurchase = this.purchase;
        if (mPurchase == null) {
            subscriber.onNext(new ApiErrorInfo());
            return;
        }
        // A "GPA.1" id goes to the lookup and "XYZ" is rejected. A null or empty id skips the
        // lookup and is recorded directly below.
        if (mPurchase.getOrderId() != null && !this.purchase.getOrderId().isEmpty()) {
            if (!this.purchase.getOrderId().startsWith("GPA")) {
                subscriber.onNext(new ApiErrorInfo());
                return;
            } else {
                // The sanitized id is both the lookup key and the key the callback later uses to
                // build its node path.
                String orderId = this.appSettings.sanitizeKey(this.purchase.getOrderId());
                this.appSettings.checkNotifOrders(orderId, new NotifOrdersCallback(this, orderId, subscriber));
                return;
            }
        }
        this.appSettings.recordNotifOrders(this.purchase);
        subscriber.onNext(null);
    }
}
