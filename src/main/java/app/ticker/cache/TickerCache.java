/*
 * Keeps one shared instance that persists per-symbol lists of trading pairs as a single '#'-joined
 * string in AppSettings. It also holds in-memory maps of tickers and candle lists with their fetch
 * times, keyed by base+quote+suffix. parseItems rebuilds the pairs from the stored string and
 * fills them from those maps through enrich. addItem and removeItem read the list, change it, and
 * write it back with saveList. observe wraps a TickerSource, whose callbacks write fresh tickers
 * and candles into the same maps, so later parses show the cached values.
 */
package app.ticker.cache;

import android.content.Context;

import app.binance.api.ExchangeManager;
import app.chart.style.AppUtils;
import app.chart.style.SectionNames;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;
import app.fiat.cache.FiatRateManager;
import app.orders.sync.AppSettings;
import app.trade.orders.model.TradingPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class TickerCache {

    private static TickerCache instance = null;
    Context context = null;
    /**
     * Fetch times in seconds since the epoch; enrich reads a ticker only when its key has a time
     * here.
     */
    Map<String, Long> tickerTimes;
    Map<String, MarketTicker> tickers;
    Map<String, Long> historyTimes;
    Map<String, ArrayList<Candle>> histories;

    private TickerCache() {
    }

    /**
     * Only the first caller's context is stored; later context arguments are ignored.
     */
    public static TickerCache getInstance(Context context) {
        if (instance == null) {
            instance = new TickerCache();
            instance.context = context;
            instance.initMaps();
        }
        return instance;
    }

    private void initMaps() {
        tickerTimes = new HashMap<>();
        tickers = new HashMap<>();
        historyTimes = new HashMap<>();
        histories = new HashMap<>();
    }

    public void addItem(TradingPair pair, String symbol) {
        // Duplicates are not checked, so adding a pair that is already stored keeps both entries.
        ArrayList<TradingPair> pairs = parseItems(symbol);
        pairs.add(pair);

        saveList(pairs, symbol);
    }

    public void removeItem(TradingPair pair, String symbol) {
        ArrayList<TradingPair> pairs = parseItems(symbol);
        ArrayList<TradingPair> result = new ArrayList<>();
        if (pairs != null) {
            for (TradingPair item : pairs) {
                // An item is kept when its base or quote differs, compared without case, so every
                // stored copy of the pair is dropped.
                if (!item.getBaseSymbol().equalsIgnoreCase(pair.getBaseSymbol())
                        || !item.getQuoteSymbol().equalsIgnoreCase(pair.getQuoteSymbol()))
                    result.add(item);
            }
        }
        saveList(result, symbol);
    }

    public ArrayList<TradingPair> parseItems(String symbol) {
        ArrayList<TradingPair> list = new ArrayList<>();
        String rawData = readStored(symbol);
        if (rawData != null && !rawData.isEmpty()) {
            // Any token whose parsing or enrichment throws is skipped silently, and the remaining
            // tokens are still returned.
            String[] tokens = rawData.split("#");
            for (String token : tokens) {
                try {
                    TradingPair tp = new TradingPair(token);
                    String base = tp.getBaseSymbol();
                    String quote = tp.getQuoteSymbol();
                    if (quote != null) {
                        if (SectionNames.emptySections.length > 0)
                            quote = AppUtils.removeNameSuffixes(quote);
                        // strip the base symbol from the quote and normalise the BTC ticker
                        if (quote.endsWith(base))
                            quote = quote.substring(0, quote.length() - base.length());
                        quote = quote.replace("XBT", "BTC");
                        // The label keeps parentheses; only the copy used to look up the coin name
                        // has them stripped.
                        tp.setLabel(quote);
                        quote = AppUtils.stripParentheses(quote);
                        tp.setTag(FiatRateManager.getInstance(context).getCoinName(quote));
                        tp = getInstance(context).enrich(tp, symbol);
                    }
                    // Pairs with a null quote are still listed, just without label, tag or cached
                    // prices.
                    list.add(tp);
                } catch (Exception ignore) {}
            }
        }
        return list;
    }

    public TradingPair getFirstItem(String symbol) {
        ArrayList<TradingPair> pairs = parseItems(symbol);
        if (pairs != null && !pairs.isEmpty())
            return pairs.get(0);
        return null;
    }

    public String readStored(String symbol) {
        return AppSettings.getInstance(context).getSavedPairs(symbol);
    }

    public TradingPair enrich(TradingPair pair, String symbol) {
        String base = pair.getBaseSymbol();
        String key = base + pair.getQuoteSymbol() + symbol;
        // Example: base BTC, quote ETH and symbol X give the key "BTCETHX"; with no fetch time
        // under it, the price fields stay unchanged.
        if (tickerTimes != null && !tickerTimes.isEmpty() && tickerTimes.get(key) != null) {
            MarketTicker ticker = tickers.get(key);
            if (ticker != null) {
                double highPrice = ticker.getLast();
                // lastPrice is the change from the previous day, and the spread takes its sign
                // when it is negative: last 90 and prevDay 100 give -10, and a spread of 2 becomes
                // -2.
                double lastPrice = ticker.getLast() - ticker.getPrevDay();
                double bidPrice = ticker.getSpread();
                if (lastPrice < 0 && bidPrice > 0)
                    bidPrice *= -1;
                pair.setHighPrice(highPrice);
                pair.setLastPrice(lastPrice);
                pair.setBidPrice(bidPrice);
                String exchange = AppSettings.getInstance(context).getExchange();
                String currency = AppSettings.getInstance(context).getCurrency();
                // USDT, USD and BUSD bases use the fiat rate directly, and BTC uses the BTC bid
                // price times that rate. Any other base leaves the rate at 0, so the ask price
                // becomes 0.
                double rate = 0;
                if (base.equalsIgnoreCase("USDT")
                        || base.equalsIgnoreCase("USD")
                        || base.equalsIgnoreCase("BUSD"))
                    rate = FiatRateManager.getInstance(context).getRateFor(currency);
                else if (base.equalsIgnoreCase("BTC")) {
                    double btcUsd = ExchangeManager.getInstance(context).getBidPrice();
                    if (btcUsd > 0)
                        rate = btcUsd * FiatRateManager.getInstance(context).getRateFor(currency);
                }
                bidPrice = 0;
                if (rate > 0)
                    bidPrice = highPrice * rate;
                pair.setAskPrice(bidPrice);
                pair.setExchangeName(currency);
            }
        }
        // Cached candles replace the price history here without any age check.
        if (historyTimes != null && !historyTimes.isEmpty() && historyTimes.get(key) != null) {
            ArrayList<Candle> candles = histories.get(key);
            if (candles != null) {
                pair.getPriceHistory().clear();
                for (Candle candle : candles)
                    pair.getPriceHistory().add(candle.getClose());
            }
        }
        return pair;
    }

    public Observable<TradingPair> observe(TradingPair pair, String symbol) {
        return Observable.create(new TickerSource(this, pair, symbol));
    }

    public void saveStored(String value, String symbol) {
        AppSettings.getInstance(context).setSavedPairs(value, symbol);
    }

    public void saveList(ArrayList<TradingPair> pairs, String symbol) {
        // Writes an empty string when the list is null or empty; two pairs give "a#b" with no
        // trailing separator.
        int counter = 0;
        String content = "";
        if (pairs != null) {
            for (TradingPair pair : pairs) {
                if (counter++ > 0)
                    content += "#";
                content += pair.toString();
            }
        }
        saveStored(content, symbol);
    }
}
