/*
 * Maps the account reply to one PurchaseRecord that carries the loader's state and a flag for
 * whether the reply was non-null, then completes.
 */
package app.binance.api;

import app.binance.model.AccountInfo;

import billing.model.PurchaseRecord;


class AccountStatusCallback extends rx.Subscriber<AccountInfo> {

    final AccountStatusLoader loader;
    final rx.Subscriber subscriber;
    final String _token;

    AccountStatusCallback(AccountStatusLoader loader, rx.Subscriber subscriber, String _token) {
        this.loader = loader;
        this.subscriber = subscriber;
        this._token = _token;
    }

    @Override
    public void onError(Throwable throwable) {
        // Any error, including the loader's timeout, yields a false record with the resolved
        // _token.
        subscriber.onNext(new PurchaseRecord(loader.state, _token, false));
        subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(AccountInfo accountInfo) {
        // This path uses loader.token as passed in, not _token.
        subscriber.onNext(new PurchaseRecord(loader.state, loader.token, (accountInfo != null ? true : false)));
        subscriber.onCompleted();
    }
}
