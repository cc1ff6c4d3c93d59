/*
 * Receives the listen key for a symbol, records it in exchangeManager.listenKeys and opens the
 * user data stream with it; errors only go to Crashlytics.
 */
package app.binance.api;

import app.model.response.ApiErrorInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


class ListenKeyCallback extends rx.Subscriber<androidx.core.util.Pair<String, ApiErrorInfo>> {

    final ListenKeyLoader loader;

    ListenKeyCallback(ListenKeyLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(androidx.core.util.Pair<String, ApiErrorInfo> stringApiErrorInfoPair) {
        if (stringApiErrorInfoPair != null && stringApiErrorInfoPair.first != null) {
            final String listenKey = stringApiErrorInfoPair.first;
            // The key is stored before the stream opens; a null pair or null key leaves both
            // untouched.
            loader.exchangeManager.listenKeys.put(loader.symbol, listenKey);
            loader.exchangeManager.openUserDataStream(listenKey, loader.symbol, null);
        }
    }
}
