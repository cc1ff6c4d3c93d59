/*
 * Manages a user's hodl positions: it writes items to the local hodl store, keeps the synced
 * records in step, and prices items against live market tickers. On success, refreshCoin, addItem,
 * updateItem and deleteItem each write the store and then call syncHodlRecords with the profile id
 * read from app settings at that moment. getItems and getItem read from the store and fill in coin
 * ids from the fiat rate cache. calculate loads tickers through the orders interactor and uses the
 * wallet sync helper to match each item to a market before computing profit. dispose drops the
 * subscription container and the main-thread handler.
 */
package app.data.hodl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.binance.api.ExchangeManager;
import app.chart.style.EventTracker;
import app.data.callback.CoinsCallback;
import app.data.callback.ItemsCallback;
import app.data.callback.StatusCallback;
import app.data.model.HodlItem;
import app.exchange.model.MarketTicker;
import app.fiat.cache.FiatRateManager;
import app.melsatra.storage.HodlItemStore;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.orders.sync.AppSettings;
import app.ui.callback2.RecordsListener;
import app.wallet.model.HistoryRecord;
import app.wallet.sync.WalletHistorySync;

import androidx.core.util.Pair;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

public class HodlPresenter extends ApiRequestBase {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int counter = 0;
    /**
     * pricer supplies the ticker list in calculate; calculator matches an item to a ticker within
     * that list.
     */
    private OrdersInteractor pricer;
    private WalletSync calculator;

    public HodlPresenter(Scheduler subscribeScheduler, Scheduler observeScheduler, Context context) {
        super(subscribeScheduler, observeScheduler);
        calculator = new WalletSync(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        pricer = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.context = context;
    }


    /**
     * Replaces the stored items for the record's symbol with those fetched from the hodl account.
     * The callback gets the fetch error unchanged, or null once the store has been rewritten and
     * synced.
     */
    public void refreshCoin(HistoryRecord record, final StatusCallback callback) {
        if (record != null) {
            WalletHistorySync.getInstance(context).fetchHodlAccount(record, new WalletHistorySync.HodlAccountListener() {
                @Override
                public void onResult(ArrayList<HodlItem> items, ApiErrorInfo error) {
                    // The profile id is read when the response arrives, not when refreshCoin was
                    // called, so a profile switch in between writes under the new profile.
                    int profile_id = AppSettings.getInstance(context).getProfileId();
                    if (error != null) {
                        if (callback != null) {
                            callback.onStatus(error);
                        }
                        // Returning here leaves the stored items untouched when the fetch fails.
                        return;
                    }
                    // Existing entries for this profile and symbol are removed before the fetched
                    // ones are written.
                    HodlItemStore.getInstance(context).deleteItem(profile_id, record.getSymbol());
                    if (items != null) {
                        for (HodlItem hodl : items) {
                            // Each fetched item is stored under its own currency, not under the
                            // record's.
                            HodlItemStore.getInstance(context).addItem(hodl, hodl.getCurrency());
                        }
                    }
                    // Sync runs only after the store has been rewritten.
                    WalletHistorySync.getInstance(context).syncHodlRecords(profile_id, record.getSymbol());
                    if (callback != null) {
                        // Success is reported once the fetch passed in no error.
                        callback.onStatus(null);
                    }
                }
            });
        } else {
            // A null record is reported as a failure with an empty error object.
            callback.onStatus(new ApiErrorInfo());
        }
    }

    /**
     * Stores a new item and syncs under its currency. The arguments map to the constructor in a
     * different order: coin becomes the coin id, price the buy price and quantity the invested
     * amount, e.g. price 100 and quantity 2 give buyPrice 100 and invested 2.
     */
    public void addItem(String name, String coin, double price, double quantity, String symbol, Date date, String currency) {
        HodlItem item = new HodlItem(name, coin, price, quantity, date, symbol, currency);
        HodlItemStore.getInstance(context).addItem(item, currency);
        int profile_id = AppSettings.getInstance(context).getProfileId();
        WalletHistorySync.getInstance(context).syncHodlRecords(profile_id, currency);
        // The analytics event carries the item name under the key currency.
        Bundle params = new Bundle();
        params.putString("currency", name);
        EventTracker.sendEvent(context, "add_hodl_item", params);
    }

    /**
     * Writes the edited item, then syncs records for its currency.
     */
    public void updateItem(HodlItem item) {
        HodlItemStore.getInstance(context).updateItem(item);
        int profile_id = AppSettings.getInstance(context).getProfileId();
        WalletHistorySync.getInstance(context).syncHodlRecords(profile_id, item.getCurrency());
    }

    /**
     * Removes the item from the store, then syncs under the currency it held.
     */
    public void deleteItem(HodlItem item) {
        HodlItemStore.getInstance(context).deleteItem(item);
        int profile_id = AppSettings.getInstance(context).getProfileId();
        WalletHistorySync.getInstance(context).syncHodlRecords(profile_id, item.getCurrency());
    }

    /**
     * Returns the store's sorted list for the given table, with each item's coin id replaced by
     * the name the rate cache maps to it. An empty or null lookup keeps the old coin id, and a
     * null list is returned as null.
     */
    public ArrayList<HodlItem> getItems(String table) {
        ArrayList<HodlItem> list = HodlItemStore.getInstance(context).getItemsSorted(table);
        if (list != null) {
            for (HodlItem hodl: list) {
                String coin = FiatRateManager.getInstance(context).getCoinName(hodl.getName());
                if (coin != null && !coin.isEmpty()) {
                    hodl.setCoinId(coin);
                }
            }
        }
        return list;
    }

    /**
     * Single-item version of getItems: an unknown id returns null and skips the lookup.
     */
    public HodlItem getItem(long id) {
        HodlItem item = HodlItemStore.getInstance(context).getItem(id);
        if (item != null) {
            String coin = FiatRateManager.getInstance(context).getCoinName(item.getName());
            if (coin != null && !coin.isEmpty()) {
                item.setCoinId(coin);
            }
        }
        return item;
    }

    /**
     * Forwards the fetched records to the callback untouched; with a null callback the result is
     * dropped.
     */
    public void loadCoins(String currency, final CoinsCallback callback) {
        WalletHistorySync.getInstance(context).fetchHodlRecords(currency, new WalletHistorySync.HodlRecordListener() {
            @Override
            public void onResult(ArrayList<HistoryRecord> coins) {
                if (callback != null) {
                    callback.onCoinsLoaded(coins);
                }
            }
        });
    }

    /**
     * Nulling both fields makes a repeated call do nothing.
     */
    public void dispose() {
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Prices each item against the ticker list loaded for fiat and fills value, quantity, profit
     * percent, price and total value in place. The callback always receives the same list and a
     * null error, and when no tickers arrive the items come back unchanged.
     */
    public void calculate(final ArrayList<HodlItem> items, final String fiat, final ItemsCallback callback) {
        if (items != null && !items.isEmpty()) {
            pricer.loadOrders(fiat, true, new RecordsListener() {
                @Override
                public void onRecords(ArrayList<MarketTicker> records, ApiErrorInfo error) {
                    // usdRate and coinBtcRate are fetched once per response and shared by every
                    // item.
                    double usdRate = FiatRateManager.getInstance(context).getUsdRate();
                    if (records != null) {
                        double coinBtcRate = ExchangeManager.getInstance(context).getBidPrice();
                        for (HodlItem item: items) {
                            // Items with no matching ticker keep whatever figures they held
                            // before.
                            Pair<MarketTicker, Boolean> pair = calculator.findPriceWithSuffix(records, item.getSymbol(), item.getName(), "");
                            if (pair != null && pair.first != null) {
                                String symbol = item.getSymbol();
                                String coin = item.getName();
                                double value = 0;
                                double price = 0;
                                MarketTicker ticker = pair.first;
                                item.setValue(ticker.getLast());
                                // The quantity comes back as an int from the exchange manager,
                                // based on the ticker's category, note and last price and on the
                                // fiat code.
                                int quantity = ExchangeManager.getInstance(context).getQuantity(ticker.getCategory(), ticker.getNote(), ticker.getLast(), fiat);
                                item.setQuantity(quantity);
                                double amount = item.getInvested();
                                double diff = ticker.getLast() - item.getBuyPrice();
                                // Percent change from the buy price, e.g. buy 100 and last 110
                                // give (1.1 - 1) * 100 = 10; a buy price of 0 yields an infinite
                                // or NaN result.
                                double percent = (ticker.getLast() / item.getBuyPrice() - 1)*100.0;
                                item.setProfitPercent(percent);
                                // profit is brought to BTC first, then to fiat through the BTC rate
                                if (symbol.equalsIgnoreCase("BTC")) {
                                    // When the item's symbol is BTC, price is the invested amount
                                    // times the price difference, e.g. invested 2, buy 100 and
                                    // last 110 give 2 * 10 = 20, and value is 20 times coinBtcRate
                                    // times usdRate.
                                    double rate = coinBtcRate * usdRate;
                                    price = amount * diff;
                                    value = rate * price;
                                } else {
                                    if (coin.equalsIgnoreCase("BTC")) {
                                        double rate = coinBtcRate * usdRate;
                                        // With BTC as the coin, the product is divided by the last
                                        // price, e.g. 2 * 10 / 110 ≈ 0.18.
                                        price = amount * diff / ticker.getLast();
                                        value = rate * price;
                                    } else {
                                        // Any other symbol needs its own BTC market to scale the
                                        // difference; the pair's second value tells which
                                        // direction that market is quoted in.
                                        pair = calculator.findPrice(records, symbol, "BTC");
                                        ticker = pair.first;
                                        if (ticker != null) {
                                            double rate;
                                            boolean reverse = pair.second;
                                            // A reversed market multiplies by its last price and a
                                            // direct one divides, e.g. invested 2, difference 10
                                            // and last 0.5 give 10 when reversed or 40 when
                                            // direct.
                                            if (reverse) {
                                                rate = coinBtcRate * usdRate;
                                                price = amount * diff * ticker.getLast();
                                            } else {
                                                rate = coinBtcRate * usdRate;
                                                price = amount * diff / ticker.getLast();
                                            }
                                            value = price * rate;
                                        } else {
                                            // Without a BTC market the item shows zero price and
                                            // value rather than its old figures.
                                            value = 0.0;
                                            price = 0.0;
                                        }
                                    }
                                }
                                item.setTotalValue(value);
                                item.setCurrentPrice(price);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onItemsCalculated(items, null);
                    }
                }
            });
        } else {
            callback.onItemsCalculated(items, null);
        }
    }
}
