/*
 * Starts a ticker fetch for one pair each time the observable is subscribed, running the network
 * work on the io scheduler and delivering results on the Android main thread. The cache, the pair
 * and the period are shared by reference with TickerFetchCallback and HistoryFetchCallback, which
 * change this same pair before emitting it.
 */
package app.ticker.cache;

import app.binance.api.ExchangeManager;
import app.trade.orders.model.TradingPair;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TickerSource implements Observable.OnSubscribe<TradingPair> {

    final TickerCache cache;
    final TradingPair pair;
    final String period;

    TickerSource(TickerCache cache, TradingPair pair, String period) {
        this.cache = cache;
        this.pair = pair;
        this.period = period;
    }

    @Override
    public void call(Subscriber<? super TradingPair> subscriber) {
        String base = pair.getBaseSymbol();
        String quote = pair.getQuoteSymbol();
        ExchangeManager.getInstance(cache.context).fetchTicker(base, quote, period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TickerFetchCallback(this, subscriber, base, quote));
    }
}
