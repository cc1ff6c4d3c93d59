/*
 * Finishes the main order lookup that OrdersCheckSource starts, using the orders node. If no value
 * is stored for the key, a new key is written there, the purchase is recorded, null is emitted as
 * success and referral credits are then attempted. If a value exists, the purchase is recorded,
 * onOrdersDuplicate runs and an ApiErrorInfo with a fixed code is emitted.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;
import app.referral.repo.ReferralRepository;

import rx.Subscriber;

class OrdersCheckCallback implements AppSettings.Callback {
    final OrdersCheckSource source;
    final String key;
    final Subscriber subscriber;

    OrdersCheckCallback(OrdersCheckSource source, String key, Subscriber subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        AppSettings appSettings = source.appSettings;
        appSettings.ordersRef = appSettings.database.child("orders/" + key);
        if (snapshot.getValue() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.ordersRef.setValue(generateToken);
            appSettings.recordOrders(source.purchase);
            // The subscriber is notified before the referral calls, so nothing in the try block
            // can change the result it receives.
            subscriber.onNext(null);
            try {
                String refCode1 = AppSettings.getUserInfo(appSettings.context).getFirstCode();
                // Both referral calls are made only when the first code is non-empty, and the
                // second code is read and passed only in that case. Each call receives the user id
                // and the order key.
                if (refCode1 != null && !refCode1.isEmpty()) {
                    ReferralRepository.getInstance(appSettings.context)
                            .addBotReferral(refCode1, appSettings.userId, key);
                    String refCode2 = AppSettings.getUserInfo(appSettings.context).getSecondCode();
                    ReferralRepository.getInstance(appSettings.context)
                            .addBotReferral(refCode2, appSettings.userId, key);
                }
            } catch (Exception ignored) {
            }
            return;
        }
        appSettings.recordOrders(source.purchase);
        appSettings.onOrdersDuplicate();
        subscriber.onNext(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
