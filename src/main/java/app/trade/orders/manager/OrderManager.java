/*
 * Stores saved trading pairs per exchange in TickerCache and works out which markets can still be
 * added. The save, remove, load and store methods go straight to the cache. loadTradablePairs
 * takes the exchange's markets from ExchangeManager, drops pairs already saved under the given
 * label and pairs on the DefaultValues block list, then fills in long coin names from
 * FiatRateManager. fetchOrderStatuses subscribes to one cache observable per pair on the io
 * scheduler and reports back on the main thread.
 */
package app.trade.orders.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.binance.api.ExchangeManager;
import app.chart.style.DefaultValues;
import app.fiat.cache.FiatRateManager;
import app.exchange.model.MarketInfo;
import app.model.base.ApiRequestBase;
import app.orders.sync.AppSettings;
import app.ticker.cache.TickerCache;
import app.trade.orders.callback.OrderListCallback;
import app.trade.orders.model.TradingPair;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

public class OrderManager extends ApiRequestBase {

    private Context context;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public OrderManager(Scheduler subscribeScheduler, Scheduler observeScheduler, Context context) {
        super(subscribeScheduler, observeScheduler);
        this.context = context;
    }

    /**
     * The market's base currency becomes the pair's base symbol and its market currency becomes
     * the quote symbol, which is the same mapping the saved-pair check in loadTradablePairs relies
     * on.
     */
    public void saveOrder(MarketInfo market, String exchange) {
        String base = market.getBaseCurrency();
        String quote = market.getMarketCurrency();
        TradingPair pair = new TradingPair(base, quote);
        TickerCache store = TickerCache.getInstance(context);
        store.addItem(pair, exchange);
    }

    /**
     * Removes the pair from the cache for that exchange.
     */
    public void updateOrder(TradingPair pair, String exchange) {
        TickerCache store = TickerCache.getInstance(context);
        store.removeItem(pair, exchange);
    }

    public ArrayList<TradingPair> loadOrders(String exchange) {
        TickerCache store = TickerCache.getInstance(context);
        ArrayList<TradingPair> list = store.parseItems(exchange);
        return list;
    }

    /**
     * exchange selects the market list, while label selects the saved pairs and the label-specific
     * block entries, so the two may differ. If the market list is null, the result is empty.
     * Matching throughout ignores case.
     */
    public ArrayList<MarketInfo> loadTradablePairs(String exchange, String label) {
        ArrayList<MarketInfo> result = new ArrayList<>();
        TickerCache store = TickerCache.getInstance(context);
        ArrayList<TradingPair> existing = store.parseItems(label);
        ExchangeManager api = ExchangeManager.getInstance(context);
        ArrayList<MarketInfo> markets = api.getSymbolBooks(exchange);

        if (markets != null) {
            for (MarketInfo info : markets) {
                boolean available = true;

                // Pairs that are already saved are not offered again
                for (TradingPair pair : existing) {
                    if (pair.getQuoteSymbol().equalsIgnoreCase(info.getMarketCurrency()) && pair.getBaseSymbol()
                            .equalsIgnoreCase(info.getBaseCurrency())) {
                        available = false;
                        break;
                    }
                }

                if (available) {
                    // Entries are "X/Y" or "X/Y/label"; the label form only applies to that label
                    boolean hidden = false;
                    String[] blocked = DefaultValues.blankValues;
                    if (blocked.length > 0) {
                        for (String item : blocked) {
                            String[] parts = item.split("/");
                            String note = "";
                            // With four or more parts the note stays empty, so such an entry acts
                            // as an unlabelled one; entries with fewer than two parts are skipped.
                            if (parts.length == 3) {
                                note = parts[2];
                            }
                            if (parts.length >= 2) {
                                String base = parts[0];
                                String quote = parts[1];
                                if (!note.isEmpty()) {
                                    // Comparison is crosswise: the entry's first part is checked
                                    // against the market currency and its second part against the
                                    // base currency. For example, "DOGE/USD/pro" hides a market
                                    // with market currency DOGE and base USD only when label is
                                    // "pro".
                                    if (base.equalsIgnoreCase(info.getMarketCurrency())
                                            && quote.equalsIgnoreCase(info.getBaseCurrency())
                                            && note.equalsIgnoreCase(label)) {
                                        hidden = true;
                                        break;
                                    }
                                } else if (base.equalsIgnoreCase(info.getMarketCurrency())
                                        && quote.equalsIgnoreCase(info.getBaseCurrency())) {
                                    hidden = true;
                                    break;
                                }
                            }
                        }
                    }

                    // The rename runs after both checks, so they see the currency exactly as the
                    // exchange returned it. It also runs for entries that are hidden, because info
                    // is changed before the hidden test.
                    String coin = info.getMarketCurrency().replace("XBT", "BTC");
                    info.setMarketCurrency(coin);
                    if (!hidden) {
                        result.add(info);
                    }
                }
            }
        }

        // Long names are looked up from the renamed currency, so a market listed as XBT gets the
        // name given for BTC.
        for (MarketInfo info : result) {
            String coin = FiatRateManager.getInstance(context).getCoinName(info.getMarketCurrency());
            info.setMarketCurrencyLong(coin);
        }

        return result;
    }

    /**
     * Passes a null callback, so the statuses are fetched but no result is delivered.
     */
    public void reloadOrders() {
        String exchange = AppSettings.getInstance(context).getSelectedExchange();
        ArrayList<TradingPair> pairs = TickerCache.getInstance(context).parseItems(exchange);
        fetchOrderStatuses(pairs, exchange, null);
    }

    /**
     * Zip waits for one item from every pair's observable and lists them in the order of pairs.
     * The callback gets the caller's own pairs list, not the zipped list, on both success and
     * error, and it runs on the main thread.
     */
    public void fetchOrderStatuses(final ArrayList<TradingPair> pairs, String exchange, final OrderListCallback callback) {
        List<Observable<TradingPair>> created = new ArrayList<>();
        for (TradingPair pair : pairs) {
            TickerCache store = TickerCache.getInstance(context);
            Observable<TradingPair> obs = store.observe(pair, exchange);
            created.add(obs);
        }

        Observable<ArrayList<TradingPair>> merged = Observable.zip(created, new FuncN<ArrayList<TradingPair>>() {
            @Override
            public ArrayList<TradingPair> call(Object... args) {
                ArrayList<TradingPair> ordered = new ArrayList<>();
                for (Object item : args) {
                    ordered.add((TradingPair) item);
                }
                return ordered;
            }
        });

        // defaultIfEmpty makes onNext fire even when the zip completes without emitting, as with
        // an empty pairs list, so the callback is still called.
        merged.defaultIfEmpty(new ArrayList<TradingPair>()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<TradingPair>>() {
                    @Override
                    public void onNext(ArrayList<TradingPair> t) {
                        if (callback != null) {
                            callback.onResult(pairs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(pairs);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    public void storeOrders(ArrayList<TradingPair> pairs, String exchange) {
        TickerCache store = TickerCache.getInstance(context);
        store.saveList(pairs, exchange);
    }
}
