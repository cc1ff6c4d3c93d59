/*
 * Serves wallet and balance screens by combining exchange account fetches, fiat rates, stored
 * settings, the history database and the sync scheduler. Account fetches run as Rx subscriptions
 * collected in one CompositeSubscription and answer through listener callbacks, with a null
 * account and a new ApiErrorInfo on failure. Daily history works in two directions:
 * loadWalletHistory builds a Snapshot whose currency and exchange strings encode each asset's
 * amount and rate, and loadHistory and loadTradeList parse those strings back into balances and
 * fill missing days with fillDailyGaps. findPriceWithSuffix is the shared pair lookup used here
 * and by BalanceRateCallback, and dispose unsubscribes the whole set and drops it.
 */
package app.orders.interactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import app.binance.api.ExchangeManager;
import app.binance.api.VirtualWalletRepository;
import app.binance.api.WalletHistoryScheduler;
import app.chart.style.CurrencyConstants;
import app.chart.style.DateUtils;
import app.chart.style.EventTracker;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.exchange.model.AccountBalance;
import app.exchange.model.AccountInfo;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.NamedSample;
import app.exchange.model.Option;
import app.exchange.model.Snapshot;
import app.exchange.model.Totals;
import app.fiat.cache.FiatRateManager;
import app.fiat.model.CoinRate;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;
import app.ui.callback2.Action;
import app.ui.callback2.DoubleListListener;
import app.ui.callback2.DragListener;
import app.ui.callback2.GroupListListener;
import app.ui.callback2.ItemListCallback;
import app.ui.callback2.ItemListListener;
import app.ui.callback2.MessageListener;
import app.ui.callback2.OptionListener;
import app.ui.callback2.RecordsListener;
import app.ui.callback2.ScrollListener;
import app.ui.callback2.SelectListener;
import app.ui.callback2.SettingsMapListener;
import app.ui.callback2.SimpleContextCallback;
import app.ui.callback2.SwipeListener;
import app.ui.callback2.TransitionListener;
import app.ui.callback2.ViewListener;
import app.wallet.sync.WalletHistorySync;
import billing.model.PurchaseRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;

import rx.schedulers.Schedulers;

public class WalletSync extends ApiRequestBase {
    /**
     * Orders service built by initService; BalanceLoader and loadWalletHistory use it to load
     * ticker lists.
     */
    OrdersInteractor service;
    /**
     * Set back to 0 by BalanceRateCallback when a valuation gets no tickers.
     */
    int syncCount = 0;
    /**
     * Pattern of a Snapshot's symbol, which holds its capture time; fillDailyGaps and
     * updateWalletHistory reduce it to a day with dateFormat.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every Rx subscription started here, including the inner ones of the history
     * observables, so dispose can end them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Passed to the settings, fiat-rate, exchange, wallet and scheduler singletons this class
     * delegates to.
     */
    Context context;

    /**
     * The orders service is built right away, so service is ready before any load call.
     */
    public WalletSync(Scheduler first, Scheduler second, Context context) {
        super(first, second);
        this.context = context;
        initService();
    }

    /**
     * The orders service works on the io scheduler and delivers on the Android main thread,
     * whatever schedulers were given to the constructor.
     */
    private void initService() {
        service = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /**
     * Returns one Snapshot per calendar day from the first record's day to the last record's day,
     * taking for each day the first record not earlier than it and, when that record belongs to a
     * later day, a flagged copy of it dated to the missing day. Records must be in ascending date
     * order: the walk ends only on reaching the last element's day. With excludeToday the current
     * day gets no entry. Null or empty input gives an empty list.
     */
    private ArrayList<Snapshot> fillDailyGaps(ArrayList<Snapshot> snapshots, boolean excludeToday) {
        ArrayList<Snapshot> processedList = new ArrayList<>();
        if (snapshots != null && !snapshots.isEmpty()) {
            String today = DateUtils.formatDate(new Date(), dateFormat);
            String firstDate = DateUtils.convertDate(snapshots.get(0).getSymbol(), timeFormat, dateFormat);
            String lastDate = DateUtils.convertDate(snapshots.get(snapshots.size() - 1).getSymbol(), timeFormat, dateFormat);
            // A first or last date that cannot be converted gives an empty result rather than a
            // partial one.
            if (firstDate != null && !firstDate.isEmpty() && lastDate != null && !lastDate.isEmpty()) {
                Date startDate = DateUtils.parseDate(firstDate, dateFormat);
                boolean isProcessing = true;
                while (isProcessing) {
                    String currentDate = DateUtils.formatDate(startDate, dateFormat);
                    boolean shouldAddEmpty = excludeToday && currentDate.equalsIgnoreCase(today);
                    if (!shouldAddEmpty) {
                        boolean dateFound = false;
                        Snapshot existingRecord = null;
                        // the first record not before the day decides; otherwise a placeholder is copied from it
                        for (Snapshot snapshot : snapshots) {
                            existingRecord = snapshot;
                            Date recordDate = DateUtils.parseDate(DateUtils.convertDate(existingRecord.getSymbol(), timeFormat, dateFormat), dateFormat);
                            if (!recordDate.before(startDate)) {
                                dateFound = startDate.compareTo(recordDate) == 0;
                                break;
                            }
                        }
                        // Example: records on 01/03 and 03/03 give the 01/03 record, a flagged
                        // copy of the 03/03 record dated 02/03, then the 03/03 record; a second
                        // record on the same day is never used.
                        if (dateFound) {
                            processedList.add(existingRecord);
                        } else {
                            Snapshot emptySnapshot = new Snapshot(existingRecord);
                            emptySnapshot.setSymbol(DateUtils.formatDate(startDate, timeFormat));
                            emptySnapshot.setFlagged(true);
                            processedList.add(emptySnapshot);
                        }
                    }
                    // The end test runs even on a skipped day, so an excluded today that is also
                    // the last day still stops the loop.
                    if (currentDate.equalsIgnoreCase(lastDate)) {
                        isProcessing = false;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    // Field 5 is Calendar.DATE, so this advances one day, with Calendar carrying
                    // over month and year ends.
                    calendar.add(5, 1);
                    startDate = calendar.getTime();
                }
            }
        }
        return processedList;
    }

    public double getStoredValue(String key) {
        return VirtualWalletRepository.getInstance(context).getBalance(key);
    }

    public ArrayList<MarketInfo> getStoredList() {
        return VirtualWalletRepository.getInstance(context).getAssets();
    }

    /**
     * Sums the third field of each '#'-separated 'label/price/cost' entry written by saveBalances,
     * that is, the stored cost values; entries with fewer than three fields add nothing.
     */
    public double getTotalValue() {
        String walletData = AppSettings.getInstance(context).getWalletData();
        double total = 0.0;
        if (walletData != null) {
            String[] entries = walletData.split("#");
            for (String entry : entries) {
                String[] parts = entry.split("/");
                if (parts.length >= 3) {
                    // A third field that is not a number makes Double.valueOf throw out of this
                    // method.
                    total += Double.valueOf(parts[2]).doubleValue();
                }
            }
        }
        return total;
    }

    /**
     * Returns the stored wallet timestamp in seconds, seeding it with the current time when the
     * stored value is 0, so later calls return that same value.
     */
    public long getTimestamp() {
        long ts = AppSettings.getInstance(context).getWalletTimestamp();
        if (ts == 0) {
            ts = System.currentTimeMillis() / 1000;
        }
        AppSettings.getInstance(context).setWalletTimestamp(ts);
        return ts;
    }

    /**
     * Checks the market's setting for the active account only.
     */
    public boolean isHistoryEnabled(String market) {
        int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        return AppSettings.getInstance(context).isMarketEnabled(defaultAccountId, market);
    }

    public boolean isSyncEnabled() {
        return AppSettings.getInstance(context).isAutoSyncEnabled();
    }

    /**
     * Subtracts the amount from the virtual wallet entry for key; storeRate adds to it.
     */
    public void storeValue(String key, double amountInBtc) {
        VirtualWalletRepository.getInstance(context).subtractFromWallet(key, amountInBtc);
    }

    /**
     * Results arrive through the history sync's listener; with a null callback they are dropped.
     */
    public void loadOrders(String symbol, final ItemListCallback callback) {
        WalletHistorySync.getInstance(context).fetchWalletHistoryRecords(symbol, new WalletHistorySync.WalletHistoryListener() {
            @Override
            public void onResult(ArrayList<NamedSample> samples) {
                if (callback != null) {
                    callback.onItemList(samples);
                }
            }
        });
    }

    /**
     * Starts the valuation chain fetchMarkets, then BalanceLoader, then BalanceRateCallback, which
     * updates account in place and reports it through callback; for a null account nothing happens
     * and callback is never called.
     */
    public void loadAccountData(AccountInfo account, String market, TransitionListener callback) {
        if (account != null) {
            fetchMarkets(new BalanceLoader(this, market, account, callback));
        }
    }

    /**
     * Fetches spot details through ExchangeManager, subscribing on second and observing on first;
     * an error or null response reaches the listener as a null account with a new ApiErrorInfo,
     * otherwise the pair's account and its own error.
     */
    public void fetchSpotAccount(boolean force, final ScrollListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchAccountDetails(force)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onScroll(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        MarginAccount account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            // response.first must be a MarginAccount or null, or the cast throws
                            // ClassCastException.
                            account = (MarginAccount) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onScroll(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Loads fiat rates and reports them with a null error, or with a new ApiErrorInfo when the
     * fetch fails; BalanceLoader depends on being called in both cases.
     */
    public void fetchMarkets(final SettingsMapListener listener) {
        subscriptions.add(FiatRateManager.getInstance(context).fetchRates()
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<TreeMap<String, CoinRate>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onSettings(null, error);
                        }
                    }

                    @Override
                    public void onNext(TreeMap<String, CoinRate> markets) {
                        ApiErrorInfo error;
                        // A null map counts as failure even though onNext was called.
                        if (markets == null) {
                            error = new ApiErrorInfo();
                        } else {
                            error = null;
                        }
                        if (listener != null) {
                            listener.onSettings(markets, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Same delivery as fetchSpotAccount but through fetchBalancePageDefault, casting to
     * FuturesAccount and answering with onSelect.
     */
    public void fetchMarginAccount(boolean force, final SelectListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchBalancePageDefault(force)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onSelect(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        FuturesAccount account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            account = (FuturesAccount) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onSelect(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Same pattern through fetchBalancePageFlagged, delivering a FuturesAccountDetails with
     * onSwipe.
     */
    public void fetchFuturesAccount(boolean force, final SwipeListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchBalancePageFlagged(force)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onSwipe(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        FuturesAccountDetails account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            account = (FuturesAccountDetails) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onSwipe(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Identical to fetchFuturesAccount except that the source is fetchBalancePageRangeDefault.
     */
    public void fetchIsoAccount(boolean force, final SwipeListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchBalancePageRangeDefault(force)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onSwipe(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        FuturesAccountDetails account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            account = (FuturesAccountDetails) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onSwipe(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Loads positions with loadAll set to true.
     */
    public void fetchPositions(boolean force, final DragListener listener) {
        fetchPositionsFiltered(force, true, listener);
    }

    /**
     * Same pattern through fetchPositionsFiltered, delivering a CrossMarginAccount with onDrag.
     */
    public void fetchPositionsFiltered(boolean force, boolean loadAll, final DragListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchPositionsFiltered(force, loadAll)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onDrag(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        CrossMarginAccount account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            account = (CrossMarginAccount) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onDrag(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Same delivery as fetchPositionsFiltered but from fetchCrossMarginAccount.
     */
    public void fetchCrossMarginAccount(boolean force, final DragListener listener) {
        subscriptions.add(ExchangeManager.getInstance(context).fetchCrossMarginAccount(force)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (listener != null) {
                            listener.onDrag(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ApiErrorInfo error;
                        CrossMarginAccount account;
                        if (response == null) {
                            error = new ApiErrorInfo();
                            account = null;
                        } else {
                            account = (CrossMarginAccount) response.first;
                            error = response.second;
                        }
                        if (listener != null) {
                            listener.onDrag(account, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Builds chart data for a market: reads at most 30 stored snapshots of the active account,
     * gives each a fiat rate and parsed balances, then fills daily gaps while leaving out today.
     */
    public void loadHistory(String market, ItemListListener callback) {
        int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        // fillDailyGaps needs these rows in ascending date order.
        ArrayList<Snapshot> allData = DatabaseHelper.peekInstance().getWalletHistoryLimit(defaultAccountId, market, 30);
        String baseCurrency = getBaseCurrency();
        // Rate for the configured base currency, the fiat factor used for every snapshot below.
        double exchangeRate = FiatRateManager.getInstance(context).getRateFor(baseCurrency);
        Iterator it = allData.iterator();
        while (it.hasNext()) {
            Snapshot snapshot = (Snapshot) it.next();
            String quote = AppSettings.getInstance(context).getQuoteAsset(snapshot.getStatus());
            String assetName = getCurrentMarket();
            double multiplier = 1.0d;
            // The multiplier turns the snapshot's base-unit amount into fiat: for a BTC quote it
            // is the stored volume, the reference pair price saved by loadWalletHistory, times the
            // rate; for USDT or USD just the rate; otherwise 1. Example: volume 30000, rate 2,
            // amount 0.5 give a snapshot rate of 30000.
            if (quote.equalsIgnoreCase("BTC")) {
                multiplier = snapshot.getVolume() * exchangeRate;
            } else if (quote.equalsIgnoreCase("USDT") || quote.equalsIgnoreCase("USD")) {
                multiplier = exchangeRate;
            }
            snapshot.setTag(assetName);
            snapshot.setRemark(quote);
            snapshot.setRate(snapshot.getAmount() * multiplier);
            String assetString = snapshot.getCurrency();
            String amountString = snapshot.getExchange();
            // currency and exchange hold parallel '/'-separated 'ASSET_value' lists of amounts and
            // rates written by loadWalletHistory; lists of different length are skipped.
            if (assetString != null) {
                try {
                    String[] assets = assetString.split("/");
                    String[] amounts = amountString.split("/");
                    if (assets.length == amounts.length) {
                        for (int index = 0; index < assets.length; index++) {
                            String assetData = assets[index];
                            String amountData = amounts[index];
                            String[] assetParts = assetData.split("_");
                            String[] amountParts = amountData.split("_");
                            if (assetParts.length > 0 && amountParts.length > 0) {
                                AccountBalance balance = new AccountBalance();
                                String currency = assetParts[0];
                                String coin = currency;
                                String symbol = "";
                                boolean allowWithdraw = false;
                                // A dashed label 'COIN-SYMBOL' marks a default-flag balance whose
                                // second part becomes extra, and a third part sets allowDeposit.
                                // The full dashed text stays as label, while the coin part only
                                // picks the display name.
                                if (currency.contains("-")) {
                                    String[] splitStatus = currency.split("-");
                                    if (splitStatus.length >= 2) {
                                        coin = splitStatus[0];
                                        symbol = splitStatus[1];
                                    }
                                    if (splitStatus.length >= 3) {
                                        allowWithdraw = true;
                                    }
                                    balance.setDefaultFlag(true);
                                }
                                balance.setLabel(currency);
                                balance.setExtra(symbol);
                                balance.setAllowDeposit(allowWithdraw);
                                balance.setCode(FiatRateManager.getInstance(context).getCoinName(coin));
                                double available = 0.0d;
                                // A missing amount part gives amount 0; a non-numeric one throws
                                // into the catch below.
                                if (assetParts.length > 1) {
                                    available = Double.valueOf(assetParts[1]).doubleValue();
                                }
                                balance.setAvailable(available);
                                balance.setPrice(available);
                                double initialMargin;
                                double marginAmount;
                                double costAmount;
                                if (amountParts.length > 1) {
                                    // The stored rate times the multiplier is the fiat price per
                                    // unit. Example: 'ETH_2' and 'ETH_0.05' with multiplier 40000
                                    // give margin 2000, fee 4000 and cost 0.1.
                                    initialMargin = Double.valueOf(amountParts[1]).doubleValue() * multiplier;
                                    // For a three-part USD or USDT entry, fee is the amount itself
                                    // and cost is the amount divided by the fiat price.
                                    if (allowWithdraw && symbol != null && (symbol.equalsIgnoreCase("USD") || symbol.equalsIgnoreCase("USDT"))) {
                                        marginAmount = available;
                                        costAmount = available / initialMargin;
                                    } else {
                                        marginAmount = available * initialMargin;
                                        costAmount = available * Double.valueOf(amountParts[1]).doubleValue();
                                    }
                                } else {
                                    initialMargin = 0.0d;
                                    marginAmount = 0.0d;
                                    costAmount = 0.0d;
                                }
                                balance.setMargin(initialMargin);
                                balance.setFee(marginAmount);
                                balance.setCost(costAmount);
                                snapshot.getBalances().add(balance);
                            }
                        }
                    }
                } catch (Exception e) {
                    // a malformed entry ends parsing of the remaining assets
                }
            }
            // Snapshots saved without a total get one from the parsed costs, and their fiat rate
            // is recomputed from it.
            if (snapshot.getAmount() == 0.0d) {
                double amount = 0.0;
                for (AccountBalance balance : snapshot.getBalances()) {
                    amount += balance.getCost();
                }
                snapshot.setAmount(amount);
                snapshot.setRate(amount * multiplier);
            }
        }
        ArrayList<Snapshot> processedList = fillDailyGaps(allData, true);
        if (callback != null) {
            callback.onItemListLoaded(processedList, null);
        }
    }

    /**
     * Replaces the stored history of one asset for the active account with the fetched snapshots.
     * The callback gets a null error even when no snapshots come back, unless the fetch reports an
     * error, which is passed on and leaves the stored history untouched.
     */
    public void importCoin(final NamedSample sample, final SimpleContextCallback callback) {
        if (sample != null) {
            WalletHistorySync.getInstance(context).fetchWalletHistoryAccount(sample, new WalletHistorySync.WalletAccountListener() {
                @Override
                public void onResult(ArrayList<Snapshot> snapshots, ApiErrorInfo error) {
                    // Only an error with no data counts as failure; null data without an error
                    // still goes on to clear the stored history.
                    if (snapshots == null && error != null) {
                        if (callback != null) {
                            callback.onSimpleContext(error);
                        }
                        return;
                    }
                    int defaultAccount = AppSettings.getInstance(context).getActiveAccountId();
                    DatabaseHelper.peekInstance().deleteWalletHistories(defaultAccount, sample.getName());
                    if (snapshots != null) {
                        for (Snapshot snapshot : snapshots) {
                            // Each stored snapshot gets the upper-cased asset name as status and
                            // the active account id as count.
                            String status = sample.getName();
                            if (status != null) {
                                status = status.toUpperCase();
                            }
                            snapshot.setStatus(status);
                            snapshot.setCount(defaultAccount);
                            DatabaseHelper.peekInstance().insertWalletHistory(snapshot);
                        }
                    }
                    // syncWalletHistory runs for this asset only when auto-sync is enabled, before
                    // the callback hears of success.
                    if (AppSettings.getInstance(context).isAutoSyncEnabled()) {
                        WalletHistorySync.getInstance(context).syncWalletHistory(defaultAccount, sample.getName());
                    }
                    if (callback != null) {
                        callback.onSimpleContext(null);
                    }
                }
            });
        } else {
            callback.onSimpleContext(new ApiErrorInfo());
        }
    }

    /**
     * After dispose there is no subscription set and listener is never called; otherwise a failed
     * or null response arrives as null totals with a new ApiErrorInfo.
     */
    public void fetchTicker(String base, String quote, String marketType, final MessageListener listener) {
        if (subscriptions != null) {
            subscriptions.add(ExchangeManager.getInstance(context).fetchTotals(base, quote, true, marketType)
                    .subscribeOn(second)
                    .observeOn(first)
                    .subscribe(new Subscriber<Pair<Totals, ApiErrorInfo>>() {
                        @Override
                        public void onError(Throwable e) {
                            ApiErrorInfo error = new ApiErrorInfo();
                            if (listener != null) {
                                listener.onMessage(null, error);
                            }
                        }

                        @Override
                        public void onNext(Pair<Totals, ApiErrorInfo> response) {
                            Totals result;
                            ApiErrorInfo error;
                            if (response == null) {
                                result = null;
                                error = new ApiErrorInfo();
                            } else {
                                result = response.first;
                                error = response.second;
                            }
                            if (listener != null) {
                                listener.onMessage(result, error);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }
                    }));
        }
    }

    /**
     * Loads the virtual wallet, test or not, as an Option, drops balances whose price is not
     * positive, and sets each remaining balance's avgPrice to the change since saveBalances stored
     * it.
     */
    public void fetchWallets(boolean isTest, final OptionListener callback) {
        subscriptions.add(VirtualWalletRepository.getInstance(context).getWallet(isTest)
                .subscribeOn(second)
                .observeOn(first)
                .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiErrorInfo error = new ApiErrorInfo();
                        if (callback != null) {
                            callback.onOption(null, error);
                        }
                    }

                    @Override
                    public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                        ArrayList<AccountBalance> balances = new ArrayList<>();
                        Option result = null;
                        ApiErrorInfo error;
                        if (response == null) {
                            error = new ApiErrorInfo();
                        } else {
                            // response.first must be an Option or null; a null account is reported
                            // as a new error and the method returns early.
                            result = (Option) response.first;
                            error = response.second;
                            if (result != null) {
                                ArrayList<AccountBalance> assets = result.getBalances();
                                String storedData = AppSettings.getInstance(context).getWalletData();
                                if (assets != null) {
                                    for (AccountBalance balance : assets) {
                                        String name = FiatRateManager.getInstance(context).getCoinName(balance.getLabel());
                                        balance.setCode(name);
                                        if (balance.getPrice() > 0.0d) {
                                            double change = balance.getPrice();
                                            // The first stored 'label/price/cost' entry with the
                                            // same label gives the change; without one the whole
                                            // price counts. Example: stored BTC price 1.5 and
                                            // current 2.0 give 0.5.
                                            if (storedData != null && !storedData.isEmpty()) {
                                                String[] parts = storedData.split("#");
                                                for (String part : parts) {
                                                    String[] values = part.split("/");
                                                    String label = values[0];
                                                    double stored = Double.valueOf(values[1]).doubleValue();
                                                    if (label.equalsIgnoreCase(balance.getLabel())) {
                                                        change = balance.getPrice() - stored;
                                                        break;
                                                    }
                                                }
                                            }
                                            balance.setAvgPrice(change);
                                            balance.setBalanceType(AccountBalance.BalanceType.BALANCE_VIRTUAL);
                                            balances.add(balance);
                                        }
                                    }
                                    // The account's own list is refilled in place, so callers see
                                    // only the kept balances.
                                    assets.clear();
                                    assets.addAll(balances);
                                }
                            } else if (callback != null) {
                                error = new ApiErrorInfo();
                                callback.onOption(null, error);
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onOption(result, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Emits one AccountInfo for the given account, sandbox flag and market, then completes. MARGIN
     * and MARGIN_ISO use the same fetch. Any other market name leaves source null, so a null
     * account is emitted.
     */
    public rx.Observable<AccountInfo> createHistoryObservable(final int accountId, final boolean useSandbox, final String market) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<AccountInfo>() {
            @Override
            public void call(final Subscriber<? super AccountInfo> subscriber) {
                rx.Observable<Pair<AccountInfo, ApiErrorInfo>> source = null;
                if (market.equalsIgnoreCase("EXCHANGE")) {
                    source = ExchangeManager.getInstance(context).fetchAccountBalances(accountId, useSandbox, true);
                } else if (market.equalsIgnoreCase("MARGIN")) {
                    source = ExchangeManager.getInstance(context).fetchMarginPage(accountId, useSandbox, true, true);
                } else if (market.equalsIgnoreCase("MARGIN_ISO")) {
                    source = ExchangeManager.getInstance(context).fetchMarginPage(accountId, useSandbox, true, true);
                } else if (market.equalsIgnoreCase("FUTURES")) {
                    source = ExchangeManager.getInstance(context).fetchBalancePageWithCount(accountId, useSandbox, true);
                }
                if (source != null) {
                    // Only the first response is forwarded before completing, and an error becomes
                    // a null emission instead of reaching onError.
                    subscriptions.add(source.subscribeOn(Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Pair<AccountInfo, ApiErrorInfo>>() {
                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(Pair<AccountInfo, ApiErrorInfo> response) {
                                    AccountInfo account = null;
                                    if (response != null) {
                                        account = response.first;
                                    }
                                    subscriber.onNext(account);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCompleted() {
                                }
                            }));
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Fetches a fresh snapshot for the active account and market, merges it with the stored
     * history and returns every point with fiat rates and parsed balances.
     */
    public void loadTradeList(final String assets, final GroupListListener callback) {
        final int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        loadTrades(assets, defaultAccountId, new ViewListener() {
            @Override
            public void onView(Snapshot response, ApiErrorInfo errorInfo) {
                // Stored history is read after the fresh fetch finishes, whether it succeeded or
                // not.
                ArrayList<Snapshot> list = DatabaseHelper.peekInstance().getWalletHistory(defaultAccountId, assets);
                // A fresh snapshot stands for today, so today's stored point is left out and the
                // fresh one appended last; without it today's stored point is kept.
                if (response != null) {
                    list = fillDailyGaps(list, true);
                    list.add(response);
                } else {
                    list = fillDailyGaps(list, false);
                }
                // Unlike loadHistory, the multiplier uses the USD rate rather than the rate for
                // the configured base currency.
                double currencyRate = FiatRateManager.getInstance(context).getUsdRate();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Snapshot snapshot = (Snapshot) it.next();
                    String quoteCurrency = AppSettings.getInstance(context).getQuoteAsset(snapshot.getStatus());
                    String assetName = getCurrentMarket();
                    // Example: quote BTC, volume 30000, USD rate 1 and amount 0.5 give a snapshot
                    // rate of 15000.
                    double rate = 1.0d;
                    if (quoteCurrency.equalsIgnoreCase("BTC")) {
                        rate = snapshot.getVolume() * currencyRate;
                    } else if (quoteCurrency.equalsIgnoreCase("USDT") || quoteCurrency.equalsIgnoreCase("USD")) {
                        rate = currencyRate;
                    }
                    snapshot.setTag(assetName);
                    snapshot.setRemark(quoteCurrency);
                    snapshot.setRate(snapshot.getAmount() * rate);
                    String assetBalances = snapshot.getCurrency();
                    String amountBalances = snapshot.getExchange();
                    if (assetBalances != null) {
                        try {
                            String[] assetList = assetBalances.split("/");
                            String[] amounts = amountBalances.split("/");
                            if (assetList.length == amounts.length) {
                                for (int i = 0; i < assetList.length; i++) {
                                    String assetData = assetList[i];
                                    String amountData = amounts[i];
                                    String[] assetParts = assetData.split("_");
                                    String[] amountParts = amountData.split("_");
                                    if (assetParts.length > 0 && amountParts.length > 0) {
                                        AccountBalance balance = new AccountBalance();
                                        String entryToken = assetParts[0];
                                        String signal = "";
                                        boolean orderResult = false;
                                        // Same dashed-label rule as loadHistory, except that label
                                        // is set to the coin part alone.
                                        if (entryToken.contains("-")) {
                                            String[] splitStatus = entryToken.split("-");
                                            if (splitStatus.length >= 2) {
                                                entryToken = splitStatus[0];
                                                signal = splitStatus[1];
                                            }
                                            if (splitStatus.length >= 3) {
                                                orderResult = true;
                                            }
                                            balance.setDefaultFlag(true);
                                        }
                                        balance.setLabel(entryToken);
                                        balance.setExtra(signal);
                                        balance.setAllowDeposit(orderResult);
                                        balance.setCode(FiatRateManager.getInstance(context).getCoinName(entryToken));
                                        double amount = 0.0d;
                                        if (assetParts.length > 1) {
                                            amount = Double.valueOf(assetParts[1]).doubleValue();
                                        }
                                        balance.setAvailable(amount);
                                        balance.setPrice(amount);
                                        double margin = 0.0d;
                                        double fee = 0.0d;
                                        double cost = 0.0d;
                                        if (amountParts.length > 1) {
                                            // Same valuation as loadHistory: margin is the fiat
                                            // price, fee the fiat value and cost the base-unit
                                            // value.
                                            margin = Double.valueOf(amountParts[1]).doubleValue() * rate;
                                            if (orderResult && signal != null && (signal.equalsIgnoreCase("USD") || signal.equalsIgnoreCase("USDT"))) {
                                                fee = amount;
                                                cost = amount / margin;
                                            } else {
                                                fee = amount * margin;
                                                cost = Double.valueOf(amountParts[1]).doubleValue() * amount;
                                            }
                                        }
                                        balance.setMargin(margin);
                                        balance.setFee(fee);
                                        balance.setCost(cost);
                                        snapshot.getBalances().add(balance);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // a malformed entry ends parsing of the remaining assets
                        }
                    }
                    // Same fallback as loadHistory: an unset total is rebuilt from the parsed
                    // costs.
                    if (snapshot.getAmount() == 0.0d) {
                        double costSum = 0.0;
                        for (AccountBalance balance : snapshot.getBalances()) {
                            costSum += balance.getCost();
                        }
                        snapshot.setAmount(costSum);
                        snapshot.setRate(costSum * rate);
                    }
                    // Futures snapshots carry wallet balance in fee and unrealized profit in
                    // total; both are scaled with the same multiplier as amount.
                    if (snapshot.getStatus().equalsIgnoreCase("FUTURES")) {
                        snapshot.setFee(snapshot.getFee() * rate);
                        snapshot.setTotal(snapshot.getTotal() * rate);
                    }
                }
                if (callback != null) {
                    // The fetch error, if any, is passed on together with the merged list.
                    callback.onGroupListLoaded(list, errorInfo);
                }
            }
        });
    }

    /**
     * Deletes every stored snapshot of the active account for the given asset name.
     */
    public void clearHistory(String assets) {
        int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        DatabaseHelper.peekInstance().deleteWalletHistories(defaultAccountId, assets);
    }

    /**
     * Schedules only when the scheduler reports no schedule yet.
     */
    public void startSync() {
        if (!WalletHistoryScheduler.getInstance(context).isScheduled()) {
            WalletHistoryScheduler.getInstance(context).schedule();
        }
    }

    public void setCurrentMarket(String market) {
        AppSettings.getInstance(context).setSelectedCurrency(market); // the currency values are shown in, as getBaseCurrency reads it
    }

    /**
     * Stores balances as '#'-joined 'label/price/cost' entries and stamps the time in seconds;
     * getTotalValue reads the third field and fetchWallets the second. Example: BTC 1.5/1.5 and
     * ETH 10/0.6 give 'BTC/1.5/1.5#ETH/10.0/0.6'. A null list stores an empty value.
     */
    public void saveBalances(ArrayList<AccountBalance> balances) {
        String value = "";
        if (balances != null) {
            int count = 0;
            for (AccountBalance balance : balances) {
                if (count > 0) {
                    value = value + "#";
                }
                value = value + balance.getLabel() + "/" + balance.getPrice() + "/" + balance.getCost();
                count++;
            }
        }
        AppSettings.getInstance(context).setWalletData(value);
        long ts = System.currentTimeMillis() / 1000;
        AppSettings.getInstance(context).setWalletTimestamp(ts);
    }

    /**
     * Captures today's snapshot for each enabled market with an auto-renewing purchase and no
     * snapshot for today yet, across account ids 1 through 100, running the fetches one after
     * another and calling callback once all have reported.
     */
    public void updateWalletHistory(final Action callback) {
        // One entry per queued fetch; each result removes one, and the callback runs when the list
        // becomes empty.
        final ArrayList<Integer> errorList = new ArrayList<>();
        EventTracker.logEvent(context, "update_wallet_history");
        String today = DateUtils.formatDate(new Date(), dateFormat);
        rx.Observable historyObservable = null;
        // Account ids outside 1 to 100 never get snapshots from this method.
        for (int defaultAccountId = 1; defaultAccountId <= 100; defaultAccountId++) {
            ArrayList<PurchaseRecord> inAppPurchaseData = AppSettings.getInstance(context).getPurchaseRecords(defaultAccountId);
            for (String market : SectionNames.exchangeCategory) {
                if (AppSettings.getInstance(context).isMarketEnabled(defaultAccountId, market)) {
                    Iterator<PurchaseRecord> it = inAppPurchaseData.iterator();
                    while (it.hasNext()) {
                        PurchaseRecord record = it.next();
                        // Only the first purchase record for the market is looked at; the break
                        // ends the search whether or not it auto-renews.
                        if (record.getToken().equalsIgnoreCase(market)) {
                            if (record.isAutoRenewing()) {
                                boolean hasData = false;
                                // Only the latest stored snapshot is checked for today's date.
                                Snapshot history = DatabaseHelper.peekInstance().getLatestWalletHistory(defaultAccountId, market);
                                if (history != null) {
                                    String date = DateUtils.convertDate(history.getSymbol(), timeFormat, dateFormat);
                                    if (date != null && date.equalsIgnoreCase(today)) {
                                        hasData = true;
                                    }
                                }
                                if (!hasData) {
                                    rx.Observable newObservable = loadWalletHistory(market, defaultAccountId, false)
                                            .delay(0L, TimeUnit.MILLISECONDS);
                                    if (historyObservable != null) {
                                        // concatWith makes each fetch start only after the
                                        // previous one completes.
                                        newObservable = historyObservable.concatWith(newObservable);
                                    }
                                    // The value added does not matter; only the count is read.
                                    errorList.add(0);
                                    historyObservable = newObservable;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (historyObservable != null) {
            subscriptions.add(historyObservable.subscribeOn(second)
                    .observeOn(first)
                    .subscribe(new Observer<Snapshot>() {
                        @Override
                        public void onError(Throwable e) {
                            // An error also consumes one entry; concatenation stops at the error,
                            // so later fetches do not run.
                            if (errorList.size() > 0) {
                                errorList.remove(0);
                            }
                            if (errorList.isEmpty() && callback != null) {
                                callback.run();
                            }
                        }

                        @Override
                        public void onNext(Snapshot history) {
                            if (errorList.size() > 0) {
                                errorList.remove(0);
                            }
                            // Null results are counted but not stored; each stored snapshot
                            // triggers a full sync when auto-sync is on.
                            if (history != null) {
                                DatabaseHelper.peekInstance().insertWalletHistory(history);
                                if (AppSettings.getInstance(context).isAutoSyncEnabled()) {
                                    WalletHistorySync.getInstance(context).syncAllWalletHistory();
                                }
                            }
                            if (errorList.isEmpty() && callback != null) {
                                callback.run();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }
                    }));
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * Adds the amount to the virtual wallet entry for key, the reverse of storeValue.
     */
    public void storeRate(String key, double rateInUsd) {
        VirtualWalletRepository.getInstance(context).addToWallet(key, rateInUsd);
    }

    /**
     * Emits one Snapshot for the market and account, or null when the account, its balances or the
     * tickers cannot be loaded, or when a matched ticker has no positive price. The snapshot
     * records capture time in symbol, per-asset amounts in currency, per-asset rates in the
     * account's status currency in exchange, the reference pair price in volume, and the total
     * value in amount. Nothing is fetched until subscription, and each subscription fetches again.
     */
    public rx.Observable<Snapshot> loadWalletHistory(final String market, final int accountId, final boolean useSandbox) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Snapshot>() {
            @Override
            public void call(final Subscriber<? super Snapshot> subscriber) {
                subscriptions.add(createHistoryObservable(accountId, useSandbox, market).subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AccountInfo>() {
                            @Override
                            public void onError(Throwable e) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onNext(final AccountInfo response) {
                                // A missing account or balance list emits null, which
                                // updateWalletHistory skips and loadTrades reports as an error.
                                if (response == null || response.getBalances() == null) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    return;
                                }
                                final ArrayList<AccountBalance> balances = response.getBalances();
                                // The snapshot is filled step by step and emitted only at one of
                                // the return points below.
                                final Snapshot history = new Snapshot();
                                history.setStatus(market);
                                history.setCount(accountId);
                                // Same pattern as timeFormat, so fillDailyGaps and
                                // updateWalletHistory can read it back.
                                history.setSymbol(new SimpleDateFormat("HH:mm:ss dd-MM-yyyy").format(new Date()));
                                // Futures wallet balance and unrealized profit go into fee and
                                // total; loadTradeList later scales them with its multiplier.
                                if (response instanceof FuturesAccountDetails) {
                                    FuturesAccountDetails details = (FuturesAccountDetails) response;
                                    history.setFee(details.getTotalWalletBalance());
                                    history.setTotal(details.getUnrealizedProfit());
                                }
                                // With no balances the snapshot is emitted without asset strings,
                                // rates or amount.
                                if (balances.isEmpty()) {
                                    subscriber.onNext(history);
                                    subscriber.onCompleted();
                                    return;
                                }
                                // Amounts and rates are rounded to 8 decimals with HALF_DOWN, then
                                // printed with 2 to 8 decimals rounding down. Example: 1.234567891
                                // prints as 1.23456789 and 2 as 2.00, using the locale's decimal
                                // separator.
                                final DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                                format.setRoundingMode(RoundingMode.DOWN);
                                format.applyPattern("0.00######");
                                String assetBalances = "";
                                // The amount string keeps the order of the account's balances, as
                                // does the rate string built later, so the parsers can pair them
                                // by index.
                                Iterator<AccountBalance> it = balances.iterator();
                                while (it.hasNext()) {
                                    AccountBalance balance = it.next();
                                    String asset = balance.getLabel();
                                    market.equalsIgnoreCase("FUTURES");
                                    String amount = format.format(new BigDecimal(balance.getPrice()).setScale(8, RoundingMode.HALF_DOWN));
                                    if (!assetBalances.isEmpty()) {
                                        assetBalances = assetBalances + "/";
                                    }
                                    assetBalances = assetBalances + asset + "_" + amount;
                                }
                                history.setCurrency(assetBalances);
                                // Tickers for the market value each asset in the account's status
                                // currency; an error, or an empty or missing ticker list, emits
                                // null.
                                service.loadOrders(market, true, new RecordsListener() {
                                    @Override
                                    public void onRecords(ArrayList<MarketTicker> records, ApiErrorInfo error) {
                                        if (records != null && !records.isEmpty() && error == null) {
                                            String defaultCurrency = response.getStatus();
                                            // The reference pair is the status currency against
                                            // BTC, or against USDT when the status is BTC; its
                                            // price is kept as volume for the later fiat
                                            // conversion.
                                            String base = defaultCurrency.equalsIgnoreCase("BTC") ? "USDT" : "BTC";
                                            String source = response.getType();
                                            // The account type is the suffix, as in
                                            // BalanceRateCallback's reference lookup.
                                            MarketTicker pairTicker = findPriceWithSuffix(records, defaultCurrency, base, source).first;
                                            double pairRate;
                                            if (pairTicker != null) {
                                                pairRate = pairTicker.getLast();
                                            } else {
                                                pairRate = 0.0d;
                                            }
                                            history.setVolume(pairRate);
                                            String assetRates = "";
                                            double total = 0.0;
                                            for (AccountBalance balance : balances) {
                                                String assetName = balance.getLabel();
                                                market.equalsIgnoreCase("FUTURES");
                                                double assetRate;
                                                // The status currency itself, with no extra asset,
                                                // counts one-for-one at rate 1.
                                                if (assetName.equalsIgnoreCase(response.getStatus()) && (balance.getExtra() == null || balance.getExtra().isEmpty())) {
                                                    total += balance.getPrice();
                                                    assetRate = 1.0d;
                                                } else {
                                                    String suffix = balance.getAddress();
                                                    // The balance's address is the suffix, so a balance
                                                    // with one is matched by ticker source rather than
                                                    // by currencies.
                                                    Pair<MarketTicker, Boolean> tickerPair = findPriceWithSuffix(records, defaultCurrency, balance.getLabel(), suffix);
                                                    boolean isInverse = tickerPair.second;
                                                    MarketTicker symbolRate = tickerPair.first;
                                                    double cost;
                                                    if (symbolRate != null) {
                                                        if (symbolRate.isHalted()) {
                                                            balance.setFlagged(true);
                                                            balance.setExtra(symbolRate.getCategory());
                                                        }
                                                        double last = tickerPair.first.getLast();
                                                        // A matched ticker without a positive price abandons
                                                        // the whole snapshot with a null emission; NaN also
                                                        // fails this test.
                                                        if (!(last > 0.0d)) {
                                                            subscriber.onNext(null);
                                                            subscriber.onCompleted();
                                                            return;
                                                        }
                                                        // Priced through the address suffix, the rate is
                                                        // last divided by the reference price, or 1 when
                                                        // that price is missing; otherwise an inverse pair
                                                        // gives 1/last and a direct pair last. Example: a
                                                        // direct match with last 0.05 and amount 2 gives
                                                        // rate 0.05 and cost 0.1.
                                                        if (suffix != null && !suffix.isEmpty()) {
                                                            if (pairRate > 0.0d) {
                                                                assetRate = last / pairRate;
                                                            } else {
                                                                assetRate = 1.0d;
                                                            }
                                                        } else if (isInverse) {
                                                            assetRate = 1.0d / last;
                                                        } else {
                                                            assetRate = last;
                                                        }
                                                        // allowDeposit balances count as the amount divided
                                                        // by the reference price, or 0 when it is missing.
                                                        if (balance.isAllowDeposit()) {
                                                            cost = pairRate > 0.0d ? balance.getPrice() / pairRate : 0.0d;
                                                        } else {
                                                            cost = balance.getPrice() * assetRate;
                                                        }
                                                        // A flagged balance chains its own last with the
                                                        // extra asset's ticker price, dividing for an
                                                        // inverse pair; without that ticker its rate and
                                                        // cost are 0.
                                                        if (balance.isFlagged()) {
                                                            Pair<MarketTicker, Boolean> extraPair = findPriceWithSuffix(records, defaultCurrency, balance.getExtra(), balance.getAddress());
                                                            MarketTicker extraTicker = extraPair.first;
                                                            if (extraTicker != null) {
                                                                if (extraPair.second) {
                                                                    cost = balance.getPrice() * last / extraTicker.getLast();
                                                                    assetRate = last / extraTicker.getLast();
                                                                } else {
                                                                    cost = balance.getPrice() * last * extraTicker.getLast();
                                                                    assetRate = last * extraTicker.getLast();
                                                                }
                                                            } else {
                                                                assetRate = 0.0d;
                                                                cost = 0.0d;
                                                            }
                                                        }
                                                    } else {
                                                        assetRate = 0.0d;
                                                        cost = 0.0d;
                                                    }
                                                    // total adds up each asset's worth in the status
                                                    // currency and becomes the snapshot amount for
                                                    // EXCHANGE.
                                                    total += cost;
                                                }
                                                String amountStr = format.format(new BigDecimal(assetRate).setScale(8, RoundingMode.HALF_DOWN));
                                                if (!assetRates.isEmpty()) {
                                                    assetRates = assetRates + "/";
                                                }
                                                assetRates = assetRates + assetName + "_" + amountStr;
                                            }
                                            history.setExchange(assetRates);
                                            // For every market but EXCHANGE the summed total is
                                            // replaced: MARGIN and MARGIN_ISO use a
                                            // CrossMarginAccount's wallet balance, falling back to
                                            // the sum when that is 0; FUTURES uses a
                                            // FuturesAccountDetails margin balance; anything else
                                            // gives 0.
                                            if (!market.equalsIgnoreCase("EXCHANGE")) {
                                                double realizedValue = 0.0d;
                                                if (market.equalsIgnoreCase("MARGIN")) {
                                                    if (response instanceof CrossMarginAccount) {
                                                        realizedValue = ((CrossMarginAccount) response).getWalletBalance();
                                                        if (realizedValue == 0.0d && total > 0.0d) {
                                                            realizedValue = total;
                                                        }
                                                    }
                                                } else if (market.equalsIgnoreCase("MARGIN_ISO")) {
                                                    if (response instanceof CrossMarginAccount) {
                                                        realizedValue = ((CrossMarginAccount) response).getWalletBalance();
                                                        if (realizedValue == 0.0d && total > 0.0d) {
                                                            realizedValue = total;
                                                        }
                                                    }
                                                } else if (market.equalsIgnoreCase("FUTURES") && (response instanceof FuturesAccountDetails)) {
                                                    realizedValue = ((FuturesAccountDetails) response).getMarginBalance();
                                                }
                                                total = realizedValue;
                                            }
                                            history.setAmount(total);
                                            subscriber.onNext(history);
                                            subscriber.onCompleted();
                                            return;
                                        }
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }
                                });
                            }

                            @Override
                            public void onCompleted() {
                            }
                        }));
            }
        });
    }

    /**
     * Runs loadWalletHistory once against the live account, not the sandbox.
     */
    public void loadTrades(String market, final int accountId, final ViewListener callback) {
        subscriptions.add(loadWalletHistory(market, accountId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Snapshot>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onView(null, new ApiErrorInfo());
                        }
                    }

                    @Override
                    public void onNext(Snapshot history) {
                        ApiErrorInfo error;
                        if (callback != null) {
                            // A null snapshot is how loadWalletHistory signals failure, so it is
                            // reported with a new ApiErrorInfo.
                            if (history == null) {
                                error = new ApiErrorInfo();
                            } else {
                                error = null;
                            }
                            callback.onView(history, error);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Returns 1 when to is a market currency among from's symbol books for walletType, -1 when
     * from is one among to's, and 0 otherwise or for a null or empty argument; the first test wins
     * when both hold.
     */
    public int compareAssets(String from, String to, String walletType) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return 0;
        }
        ArrayList<MarketInfo> symbolBooks = ExchangeManager.getInstance(context).getSymbolBooksFiltered(from, walletType);
        if (symbolBooks != null) {
            for (MarketInfo symbol : symbolBooks) {
                if (to.equalsIgnoreCase(symbol.getMarketCurrency())) {
                    return 1;
                }
            }
        }
        ArrayList<MarketInfo> toSymbolBooks = ExchangeManager.getInstance(context).getSymbolBooksFiltered(to, walletType);
        if (toSymbolBooks != null) {
            for (MarketInfo symbol : toSymbolBooks) {
                if (from.equalsIgnoreCase(symbol.getMarketCurrency())) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Schedules sync only when the scheduler reports wallet data.
     */
    public void resumeSync() {
        if (WalletHistoryScheduler.getInstance(context).hasWalletData()) {
            startSync();
        }
    }

    /**
     * Empties the stored balance data, stamps the time again and clears the virtual wallet.
     */
    public void resetWallet() {
        saveBalances(null);
        long ts = System.currentTimeMillis() / 1000;
        AppSettings.getInstance(context).setWalletTimestamp(ts);
        VirtualWalletRepository.getInstance(context).clearWallet();
    }

    /**
     * Hands the snapshot to the scheduler's deleteHistory.
     */
    public void queueOrder(Snapshot history) {
        WalletHistoryScheduler.getInstance(context).deleteHistory(history);
    }

    /**
     * Unsubscribes everything started here and drops the set; fetchTicker then does nothing.
     */
    public void dispose() {
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
        if (mainHandler != null) {
            mainHandler = null;
        }
    }

    /**
     * Turns off the market for the active account through stopMarket.
     */
    public void refreshMarket(String market) {
        int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        stopMarket(market, defaultAccountId);
    }

    /**
     * Marks the market inactive and cancels the scheduled sync once the scheduler reports no
     * wallet data.
     */
    public void stopMarket(String market, int accountId) {
        AppSettings.getInstance(context).setMarketActive(accountId, market, false);
        boolean activeAccounts = WalletHistoryScheduler.getInstance(context).hasWalletData();
        if (!activeAccounts) {
            WalletHistoryScheduler.getInstance(context).cancel();
        }
    }

    /**
     * Stops only markets that have a purchase record for the account.
     */
    public void stopAllMarkets(int accountId) {
        for (String market : SectionNames.exchangeCategory) {
            PurchaseRecord record = AppSettings.getInstance(context).getPurchaseRecord(accountId, market);
            if (record != null) {
                stopMarket(market, accountId);
            }
        }
    }

    public void refreshMarketCurrent(String market) {
        int defaultAccountId = AppSettings.getInstance(context).getActiveAccountId();
        restartMarket(market, defaultAccountId);
    }

    /**
     * Marks the market active and makes sure the sync is scheduled.
     */
    public void restartMarket(String market, int accountId) {
        AppSettings.getInstance(context).setMarketActive(accountId, market, true);
        startSync();
    }

    /**
     * Applies refreshAccount to account ids 1 through 100.
     */
    public void refreshAll() {
        for (int defaultAccountId = 1; defaultAccountId <= 100; defaultAccountId++) {
            refreshAccount(defaultAccountId);
        }
    }

    /**
     * Reactivates every purchased, auto-renewing market of the account except MARGIN_ISO and
     * FUT_COIN_M.
     */
    public void refreshAccount(int accountId) {
        for (String market : SectionNames.exchangeCategory) {
            if (!market.equalsIgnoreCase("MARGIN_ISO") && !market.equalsIgnoreCase("FUT_COIN_M")) {
                PurchaseRecord record = AppSettings.getInstance(context).getPurchaseRecord(accountId, market);
                if (record != null && record.isAutoRenewing()) {
                    restartMarket(market, accountId);
                }
            }
        }
    }

    /**
     * Display name of the default currency, stored as each snapshot's tag by loadHistory and
     * loadTradeList.
     */
    public String getCurrentMarket() {
        String currency = AppSettings.getInstance(context).getDefaultCurrency();
        return AppSettings.getInstance(context).getCurrencyName(currency);
    }

    /**
     * Converts amounts to the base currency with the net figure from the USDT and BTC MARGIN
     * totals times the base-currency rate; a failed fetch gives a price of 0, so every value comes
     * out 0 but the list keeps its length. Example: amounts [0.5], net 30000 and rate 1 give
     * [15000].
     */
    public void fetchValues(final ArrayList<Double> amounts, final DoubleListListener listener) {
        fetchTicker("USDT", "BTC", "MARGIN", new MessageListener() {
            @Override
            public void onMessage(Totals data, ApiErrorInfo errorInfo) {
                ArrayList<Double> values = new ArrayList<>();
                double price = 0.0;
                if (data != null) {
                    price = data.getNet();
                }
                String currency = getBaseCurrency();
                double exchangeRate = FiatRateManager.getInstance(context).getRateFor(currency);
                if (amounts != null) {
                    Iterator<Double> it = amounts.iterator();
                    while (it.hasNext()) {
                        Double number = it.next();
                        double value = number.doubleValue() * price;
                        values.add(Double.valueOf(value * exchangeRate));
                    }
                }
                if (listener != null) {
                    listener.onDoubleList(values);
                }
            }
        });
    }

    /**
     * Pair lookup without a source suffix.
     */
    public Pair<MarketTicker, Boolean> findPrice(ArrayList<MarketTicker> pairs, String sourceCurrency, String targetCurrency) {
        return findPriceWithSuffix(pairs, sourceCurrency, targetCurrency, "");
    }

    /**
     * Returns the first ticker matching the pair and whether it is inverse, always as a new Pair;
     * first is null and second false when nothing matches. An empty source matches category and
     * note in either order, direct meaning category equals sourceCurrency. A non-empty source
     * takes the first ticker whose getSource equals it and always reports it inverse, whatever its
     * currencies.
     */
    public Pair<MarketTicker, Boolean> findPriceWithSuffix(ArrayList<MarketTicker> pairs, String sourceCurrency, String targetCurrency, String source) {
        boolean isInverse = false;
        MarketTicker symbolRate = null;
        if (pairs != null) {
            // An empty or null source means an ordinary currency-pair match.
            if (source == null || source.isEmpty()) {
                for (MarketTicker pairRate : pairs) {
                    if (sourceCurrency.equalsIgnoreCase(pairRate.getCategory()) && targetCurrency.equalsIgnoreCase(pairRate.getNote())) {
                        isInverse = false;
                        symbolRate = pairRate;
                        break;
                    } else if (targetCurrency.equalsIgnoreCase(pairRate.getCategory()) && sourceCurrency.equalsIgnoreCase(pairRate.getNote())) {
                        isInverse = true;
                        symbolRate = pairRate;
                        break;
                    }
                }
            } else {
                Iterator<MarketTicker> it = pairs.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MarketTicker ticker = it.next();
                    if (ticker.getSource().equalsIgnoreCase(source)) {
                        isInverse = true;
                        symbolRate = ticker;
                        break;
                    }
                }
            }
        }
        // Fallback: for each currency in quoteCurrencies in order, the first ticker whose note
        // (direct) or category (inverse) equals targetCurrency is taken, but only when
        // sourceCurrency is that quote currency; a ticker found this way is marked halted, which
        // callers use to flag the balance.
        if (symbolRate == null) {
            String[] currencies = CurrencyConstants.quoteCurrencies;
            boolean found = false;
            int length = currencies.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String intermediate = currencies[i];
                Iterator<MarketTicker> it = pairs.iterator();
                while (true) {
                    if (it.hasNext()) {
                        MarketTicker ticker = it.next();
                        if (sourceCurrency.equalsIgnoreCase(intermediate) && targetCurrency.equalsIgnoreCase(ticker.getNote())) {
                            isInverse = false;
                            symbolRate = ticker;
                            found = true;
                            break;
                        } else if (targetCurrency.equalsIgnoreCase(ticker.getCategory()) && sourceCurrency.equalsIgnoreCase(intermediate)) {
                            isInverse = true;
                            symbolRate = ticker;
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (found) {
                    break;
                }
                i++;
            }
            if (symbolRate != null) {
                symbolRate.setHalted(true);
            }
        }
        return new Pair<>(symbolRate, Boolean.valueOf(isInverse));
    }

    /**
     * Code of the configured default currency; getCurrentMarket maps the same setting to its
     * display name.
     */
    public String getBaseCurrency() {
        return AppSettings.getInstance(context).getDefaultCurrency();
    }

    /** Whether trades are copied to the linked broker accounts. */
    public boolean isBroker() {
        return AppSettings.getInstance(context).isBrokerEnabled();
    }
}
