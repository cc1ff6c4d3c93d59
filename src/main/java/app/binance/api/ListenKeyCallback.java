package app.binance.api;

import app.model.response.ApiErrorInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import m.j_2;

class ListenKeyCallback extends j_2<androidx.core.util.Pair<String, ApiErrorInfo>> {

    final ListenKeyLoader loader;

    ListenKeyCallback(ListenKeyLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void b() {

    }

    @Override
    public void g(androidx.core.util.Pair<String, ApiErrorInfo> stringApiErrorInfoPair) {
        // A null pair or key leaves listenKeys unchanged and opens no stream. The key is stored
        // per symbol before the user data stream opens.
        if (stringApiErrorInfoPair != null && stringApiErrorInfoPair.first != null) {
            final String listenKey = stringApiErrorInfoPair.first;
            loader.exchangeManager.listenKeys.put(loader.symbol, listenKey);
            loader.exchangeManager.openUserDataStream(listenKey, loader.symbol, null);
        }
    }
}
