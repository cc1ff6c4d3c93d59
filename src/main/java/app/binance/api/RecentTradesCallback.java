/*
 * Converts the aggregated trades reply into the app's Trade list, emits it with any error info,
 * then completes. An SSL handshake failure switches to the alternative connection and repeats the
 * loader's request with the same subscriber; other failures emit a null list.
 */
package app.binance.api;

import app.binance.model.AggTrade;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.SSLHandshakeException;


class RecentTradesCallback extends rx.Subscriber<ArrayList<AggTrade>> {

    final RecentTradesLoader loader;
    final rx.Subscriber subscriber;

    RecentTradesCallback(RecentTradesLoader loader, rx.Subscriber subscriber) {
        this.loader = loader;
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof SSLHandshakeException && !AppPreferences.getInstance(loader.exchangeManager.context).hasAlternativeConnection()) {
            // Switch to the alternative connection and retry the request; a failure on it is
            // reported below
            AppPreferences.getInstance(loader.exchangeManager.context).enableAlternativeConnection();
            loader.exchangeManager.reloadApi();
            loader.call(subscriber);
            return;
        } else {
            subscriber.onNext(new androidx.core.util.Pair<>(null, new ApiErrorInfo()));
            subscriber.onCompleted();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ArrayList<AggTrade> trades) {
        ArrayList<app.exchange.model.Trade> recentTrades = new ArrayList<>();
        ApiErrorInfo apiErrorInfo = null;
        if (trades != null) {
            for (AggTrade aggTrade : trades) {
                app.exchange.model.Trade trade = new app.exchange.model.Trade();
                trade.setPrice(Double.valueOf(aggTrade.getPrice()));
                trade.setQuantity(Double.valueOf(aggTrade.getQty()));
                // isBuyer is the inverse of buyer-maker, so a trade whose buyer was the maker
                // (true) is stored with buyer false.
                trade.setBuyer(!aggTrade.getBuyerMaker());
                // Every trade is marked as maker, whatever the reply says.
                trade.setMaker(true);
                trade.setTime(aggTrade.getTime());
                recentTrades.add(trade);
            }
            // Reversed so the list runs opposite to the reply order, e.g. [t1, t2, t3] becomes
            // [t3, t2, t1].
            Collections.reverse(recentTrades);
        } else
            apiErrorInfo = new ApiErrorInfo();
        subscriber.onNext(new androidx.core.util.Pair<>(recentTrades, apiErrorInfo));
        subscriber.onCompleted();
    }
}
