/*
 * Reacts to a non-null ApiErrorInfo by requesting a listen key for the symbol and passing it to
 * ListenKeyCallback, with the request on the IO scheduler and the callback on the main thread.
 */
package app.binance.api;

import app.model.response.ApiErrorInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


import rx.schedulers.Schedulers;

class ListenKeyLoader extends rx.Subscriber<ApiErrorInfo> {

    final ExchangeManager exchangeManager;
    final String symbol;

    ListenKeyLoader(ExchangeManager exchangeManager, String symbol) {
        this.exchangeManager = exchangeManager;
        this.symbol = symbol;
    }

    @Override
    public void onError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ApiErrorInfo info) {
        if (info != null) {
            try {
                exchangeManager.requestListenKey(symbol)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ListenKeyCallback(this));
            } catch (Exception e) {
                // Only exceptions thrown while building or subscribing the request land here; they
                // mark the symbol's stream as not ready.
                exchangeManager.streamReady.put(symbol, false);
            }
        }
    }
}
