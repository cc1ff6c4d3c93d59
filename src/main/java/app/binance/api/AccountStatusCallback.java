package app.binance.api;

import app.binance.model.AccountInfo;

import billing.model.PurchaseRecord;

import m.j_2;

/**
 * A reply emits true only for a non-null account, using the token field. Any error emits false
 * with the resolved token.
 */
class AccountStatusCallback extends j_2<AccountInfo> {

    final AccountStatusLoader loader;
    final j_2 subscriber;
    final String _token;

    AccountStatusCallback(AccountStatusLoader loader, j_2 subscriber, String _token) {
        this.loader = loader;
        this.subscriber = subscriber;
        this._token = _token;
    }

    @Override
    public void a(Throwable throwable) {
        subscriber.g(new PurchaseRecord(loader.state, _token, false));
        subscriber.b();
    }

    @Override
    public void b() {

    }

    @Override
    public void g(AccountInfo accountInfo) {
        subscriber.g(new PurchaseRecord(loader.state, loader.token, (accountInfo != null ? true : false)));
        subscriber.b();
    }
}
