/*
 * Finishes the trading pack lookup that TradingPack1Source starts, using the tradingTBPack1Orders
 * node. A missing value leads to a new key being written under the order key, the purchase being
 * recorded, null being emitted and referral credits then being attempted. An existing value
 * records the purchase, calls onTradingPackDuplicate and emits an ApiErrorInfo with a fixed code.
 */
package app.orders.sync;

import com.google.firebase.database.DataSnapshot;

import app.model.response.ApiErrorInfo;
import app.referral.repo.ReferralRepository;

import rx.Subscriber;

class TradingPack1Callback implements AppSettings.Callback {
    final TradingPack1Source source;
    final String key;
    final Subscriber subscriber;

    TradingPack1Callback(TradingPack1Source source, String key, Subscriber subscriber) {
        this.source = source;
        this.key = key;
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(DataSnapshot snapshot) {
        AppSettings appSettings = source.appSettings;
        // Reassigned on every result, so the shared tradingPackRef field points at the node of
        // this order.
        appSettings.tradingPackRef = appSettings.database.child("tradingTBPack1Orders/" + key);
        if (snapshot.getValue() == null) {
            String generateToken = appSettings.newOrderKey();
            appSettings.tradingPackRef.setValue(generateToken);
            appSettings.recordTradingPack(source.purchase);
            // Success is emitted before the referral calls, so a problem in the try block never
            // changes what the subscriber sees.
            subscriber.onNext(null);
            try {
                String refCode1 = AppSettings.getUserInfo(appSettings.context).getFirstCode();
                // The second code is read and credited only when the first is non-empty. Both
                // addExt1Referral calls receive the user id and the order key.
                if (refCode1 != null && !refCode1.isEmpty()) {
                    ReferralRepository.getInstance(appSettings.context)
                            .addExt1Referral(refCode1, appSettings.userId, key);
                    String refCode2 = AppSettings.getUserInfo(appSettings.context).getSecondCode();
                    ReferralRepository.getInstance(appSettings.context)
                            .addExt1Referral(refCode2, appSettings.userId, key);
                }
            } catch (Exception ignored) {
            }
            return;
        }
        appSettings.recordTradingPack(source.purchase);
        appSettings.onTradingPackDuplicate();
        subscriber.onNext(new ApiErrorInfo("12345"));
    }

    @Override
    public void onError(ApiErrorInfo error) {

    }
}
