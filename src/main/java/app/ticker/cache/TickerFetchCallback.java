/*
 * Handles the ticker response for one pair: it writes price fields derived from the ticker into
 * the shared TradingPair and caches the ticker under base+quote+period. It then either fills the
 * price history from cached candles less than an hour old and finishes the downstream subscriber,
 * or starts a candle fetch whose HistoryFetchCallback finishes it instead. On error it emits the
 * pair as it stands and completes.
 */
package app.ticker.cache;

import androidx.core.util.Pair;

import app.binance.api.ExchangeManager;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;
import app.fiat.cache.FiatRateManager;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TickerFetchCallback extends Subscriber<Pair<MarketTicker, ApiErrorInfo>> {

    final TickerSource source;
    final Subscriber subscriber;
    final String baseSymbol;
    final String quoteSymbol;

    TickerFetchCallback(TickerSource source, Subscriber subscriber, String baseSymbol, String quoteSymbol) {
        this.source = source;
        this.subscriber = subscriber;
        this.baseSymbol = baseSymbol;
        this.quoteSymbol = quoteSymbol;
    }

    @Override
    public void onCompleted() { }

    @Override
    public void onNext(Pair<MarketTicker, ApiErrorInfo> pair) {
        if (pair != null && pair.first != null) {
            MarketTicker ticker = pair.first;
            double highPrice = ticker.getLast();
            // Example: last 105 and prevDay 100 give highPrice 105 and lastPrice 5; a negative
            // change flips a positive spread to negative.
            double lastPrice = ticker.getLast() - ticker.getPrevDay();
            double bidPrice = ticker.getSpread();
            if (lastPrice < 0 && bidPrice > 0)
                bidPrice *= -1;
            source.pair.setHighPrice(highPrice);
            source.pair.setLastPrice(lastPrice);
            source.pair.setBidPrice(bidPrice);
            String exchange = AppSettings.getInstance(source.cache.context).getExchange();
            String currency = AppSettings.getInstance(source.cache.context).getCurrency();
            // The rate stays 0 for bases other than USDT, USD, BUSD and BTC, or when the BTC bid
            // price is not positive; that sets the ask price to 0.
            double rate = 0;
            if (baseSymbol.equalsIgnoreCase("USDT")
                    || baseSymbol.equalsIgnoreCase("USD")
                    || baseSymbol.equalsIgnoreCase("BUSD"))
                rate = FiatRateManager.getInstance(source.cache.context).getRateFor(currency);
            else if (baseSymbol.equalsIgnoreCase("BTC")) {
                double btcUsd = ExchangeManager.getInstance(source.cache.context).getBidPrice();
                if (btcUsd > 0)
                    rate = btcUsd * FiatRateManager.getInstance(source.cache.context).getRateFor(currency);
            }
            bidPrice = 0;
            if (rate > 0)
                bidPrice = highPrice * rate;
            source.pair.setAskPrice(bidPrice);
            source.pair.setExchangeName(currency);
            if (source.cache.tickerTimes != null && source.cache.tickers != null) {
                String key = baseSymbol + quoteSymbol + source.period;
                long tstamp = System.currentTimeMillis()/1000;
                source.cache.tickerTimes.put(key, tstamp); // caching
                source.cache.tickers.put(key, ticker);
            }
        }
        // Runs even when the ticker response was empty, so cached or freshly fetched candles are
        // still loaded.
        if (source.cache.historyTimes != null && source.cache.histories != null) {
            String key = baseSymbol + quoteSymbol + source.period;
            Long timeSpent = source.cache.historyTimes.get(key);
            if (timeSpent != null) {
                // Age in seconds: stored 1000 with now 4000 gives 3000, which is under 3600, so
                // the cache is used.
                Long diffTime = System.currentTimeMillis() / 1000 - timeSpent;
                // cached candles are reused for up to an hour
                if (diffTime < 60 * 60) {
                    source.pair.getPriceHistory().clear();
                    ArrayList<Candle> candles = source.cache.histories.get(key);
                    // A fetch time with no candles leaves the history empty but still completes
                    // the subscriber.
                    if (candles != null)
                        for (Candle candle : candles)
                            source.pair.getPriceHistory().add(candle.getClose());
                    subscriber.onNext(source.pair);
                    subscriber.onCompleted();
                    return;
                }
            }
        }
        // Passes "1h" and "24" with the period; completing the downstream subscriber is left to
        // HistoryFetchCallback.
        ExchangeManager.getInstance(source.cache.context).fetchKlines(baseSymbol, quoteSymbol, "1h", source.period, "24")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryFetchCallback(this));
    }

    @Override
    public void onError(Throwable e) {
        subscriber.onNext(source.pair);
        subscriber.onCompleted();
    }
}
