/*
 * Keeps a simulated trading wallet for the signed-in user in Firebase Realtime Database under
 * virtualWallet/<userId>, with child nodes wallet, openOrders and closedOrders. The wallet node is
 * a single string of SYMBOL/amount entries, and walletData mirrors it in memory: getWallet and
 * placeOrder refresh it from the server, while addToWallet, subtractFromWallet and clearWallet
 * rewrite it and push the whole string back. placeOrder reads the wallet, checks the balance
 * through getBalance, moves the amounts and stores an order string that getOpenOrders and
 * getClosedOrders later parse into order models. Each public reader returns an rx Observable that
 * emits one result and then completes. getInstance must be called with a context first, because
 * most methods read the user id and settings through it.
 */
package app.binance.api;

import android.content.Context;

import app.exchange.model.AccountBalance;
import app.exchange.model.AccountInfo;
import app.exchange.model.MarketInfo;
import app.exchange.model.Option;
import app.exchange.model.OrderCondition;
import app.exchange.model.OrderRef;
import app.exchange.model.OrderResponse;
import app.fiat.cache.FiatRateManager;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import androidx.core.util.Pair;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import rx.Observable;
import rx.Subscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Process-wide singleton. Wallet edits are read-modify-write operations on the cached string, so
 * each one builds on the result of the previous call.
 */
public class VirtualWalletRepository {

    /**
     * Created on the first getInstance call and reused afterwards. The context given to later
     * calls is ignored.
     */
    private static VirtualWalletRepository instance = null;
    private Context context = null;
    private DatabaseReference database;
    // Wallet content as "SYMBOL/amount" entries joined by '#'
    private String walletData;

    /**
     * Renders order times in the device's default time zone. Stored times are whole seconds, so
     * the two-digit millisecond field always prints as 00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");

    /**
     * On the first call, the context is stored before connect runs, so the database reference
     * exists before any wallet method is used. Later calls return the same object unchanged.
     */
    public static VirtualWalletRepository getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualWalletRepository();
            instance.context = context;
            instance.connect();
        }
        return instance;
    }

    private VirtualWalletRepository() {
        context = null;
    }

    /**
     * Root reference from which every virtualWallet path below is built. database stays null until
     * this runs, and the null checks further down guard against that state.
     */
    private void connect(){
        database = FirebaseDatabase.getInstance("https://sample-rtdb.example/").getReference();
    }

    /**
     * Reads only the cached walletData and never the server, so it reflects the last read or
     * write. It returns 0 when the cache is null, when the currency is absent, or when entries
     * lack a '/'. The currency match ignores case, and if a symbol appears twice the last entry
     * wins. Example: with "BTC/0.5#USDT/100.0", getBalance("usdt") splits on '#', then on '/',
     * matches the second entry and returns 100.0. A malformed amount makes Double.valueOf throw
     * NumberFormatException.
     */
    public double getBalance(String currency){
        double result = 0d;
        if (walletData != null){
            String[] currenciesArray = walletData.split("#");
            for(String currencyData : currenciesArray) {
                String[] dataArray = currencyData.split("/");
                if (dataArray.length >= 2){
                    String symbol = dataArray[0];
                    String balance = dataArray[1];

                    if (symbol.equalsIgnoreCase(currency)) {
                        result = Double.valueOf(balance);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the wallet string entry by entry: the matching currency gets quantity added, other
     * entries are copied verbatim, and an unknown currency is appended at the end. The full string
     * then replaces the remote node and the cache. Nothing happens while the virtual wallet
     * setting is off. Example: "BTC/0.5" plus addToWallet("ETH", 2) gives "BTC/0.5#ETH/2.0".
     */
    public void addToWallet(String symbol, double quantity){
        if (AppSettings.getInstance(context).isVirtualWalletEnabled()) {
            String jsonWalletData = "";
            if (walletData != null && !walletData.equalsIgnoreCase("")) {
                String[] currenciesArray = walletData.split("#");
                int currencyIndex = 0;
                boolean added = false;
                for (String currencyData : currenciesArray) {
                    String[] dataArray = currencyData.split("/");
                    if (dataArray.length >= 2) {
                        String currency = dataArray[0];

                        // A separator is written only before the second and later copied entries,
                        // so the result never starts with '#'. Entries without a '/' are not
                        // copied and disappear from the rewritten string.
                        if (currencyIndex > 0) {
                            jsonWalletData += "#";
                        }

                        if (currency.equalsIgnoreCase(symbol)) {
                            added = true;
                            Double balance = Double.valueOf(dataArray[1]);
                            balance += quantity;
                            // The updated entry is written with the symbol exactly as the caller
                            // passed it, so its letter case follows the caller rather than the
                            // stored entry.
                            jsonWalletData += symbol + "/" + balance;
                        } else {
                            jsonWalletData += currencyData;
                        }
                        currencyIndex += 1;
                    }
                }
                if (!added && currencyIndex > 0) {
                    jsonWalletData += "#";
                    jsonWalletData += symbol + "/" + quantity;
                }
            } else {
                // With no stored wallet, the result is a single entry whose symbol is upper-cased.
                jsonWalletData += symbol.toUpperCase() + "/" + quantity;
            }

            // setValue replaces the whole string remotely. The cache is assigned even when no
            // reference exists, so later getBalance calls see the new amounts straight away.
            String userId = AppSettings.getInstance(context).getUserId();
            if (database != null) {
                DatabaseReference walletReference = database.child("virtualWallet").child(userId).child("wallet");
                walletReference.setValue(jsonWalletData);
            }
            walletData = jsonWalletData;
        }
    }

    /**
     * Same rebuild as addToWallet, but it subtracts, and an entry whose result is zero or below is
     * dropped entirely. Example: "USDT/100.0#BTC/0.5" minus 100 USDT drops USDT and gives
     * "BTC/0.5". A currency that is not present leaves the well-formed entries unchanged.
     */
    public void subtractFromWallet(String symbol, double quantity){
        if (AppSettings.getInstance(context).isVirtualWalletEnabled()) {
            String jsonWalletData = "";
            if (walletData != null && !walletData.equalsIgnoreCase("")) {
                String[] currenciesArray = walletData.split("#");
                int currencyIndex = 0;
                for (String currencyData : currenciesArray) {
                    String[] dataArray = currencyData.split("/");
                    if (dataArray.length >= 2) {
                        String currency = dataArray[0];

                        if (currencyIndex > 0) {
                            jsonWalletData += "#";
                        }

                        boolean remove = false;
                        if (currency.equalsIgnoreCase(symbol)) {
                            Double balance = Double.valueOf(dataArray[1]);
                            balance -= quantity;
                            remove = (balance <= 0);
                            currencyData = symbol + "/" + balance;
                        }

                        if (!remove) {
                            jsonWalletData += currencyData;
                            // currencyIndex counts only the entries that are kept. After a removed
                            // first entry, the next kept one therefore gets no leading separator.
                            currencyIndex += 1;
                        }
                    }
                }
            } else {
                jsonWalletData += symbol.toUpperCase() + "/" + quantity;
            }

            String userId = AppSettings.getInstance(context).getUserId();
            if (database != null) {
                DatabaseReference walletReference = database.child("virtualWallet").child(userId).child("wallet");
                walletReference.setValue(jsonWalletData);
            }
            walletData = jsonWalletData;
        }
    }

    /**
     * Empties the wallet string both in the cache and remotely. The openOrders and closedOrders
     * nodes are not touched. Nothing happens while the setting is off.
     */
    public void clearWallet() {
        if (AppSettings.getInstance(context).isVirtualWalletEnabled()) {
            walletData = "";
            String userId = AppSettings.getInstance(context).getUserId();
            if (database != null) {
                DatabaseReference walletReference = database.child("virtualWallet").child(userId).child("wallet");
                walletReference.setValue(walletData);
            }
        }
    }

    /**
     * An order of the virtual wallet, never sent to the exchange (OrderFormPresenter in virtual mode). A
     * filled one (at the price given) moves the amounts between the quote market and the
     * coin and is kept among the closed orders; any other waits among the open orders. Entries take the
     * form the readers below parse: type/COIN_MARKET/price/quantity/seconds. Emits null once placed, or
     * the reason it was refused: nobody signed in, or too little of the asset spent.
     */
    public Observable<ApiErrorInfo> placeOrder(final boolean buy, final String market, final String coin, final double quantity, final double price, final boolean filled) {
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                // Read inside call, so each subscription uses whichever user is signed in at that
                // moment.
                final String userId = AppSettings.getInstance(context).getUserId();
                if (!AppSettings.getInstance(context).isVirtualWalletEnabled() || database == null) {
                    subscriber.onNext(new ApiErrorInfo("", context.getString(R.string.virtual_orders_user_not_logged_message)));
                    subscriber.onCompleted();
                    return;
                }
                // A fresh single read of the server's wallet means the balance check below does
                // not rely on a stale cache.
                database.child("virtualWallet").child(userId).child("wallet").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Overwrites the cache before the check. If the node is absent the value
                        // is null, and getBalance then returns 0 for every currency.
                        walletData = (String) dataSnapshot.getValue();
                        ApiErrorInfo error = null;
                        // For a buy, the quote market is spent and the cost is quantity times
                        // price. For a sell, the coin itself is spent. Example: buying 2 ETH at
                        // 0.05 on BTC spends 0.1 BTC and adds 2 ETH. Selling the same amount
                        // spends 2 ETH and adds 0.1 BTC.
                        String spent = buy ? market : coin;
                        double cost = buy ? quantity * price : quantity;
                        // Only filled orders are checked against the balance. Unfilled orders are
                        // stored with no check and no funds held back.
                        if (filled && getBalance(spent) < cost) {
                            error = new ApiErrorInfo("", context.getString(R.string.virtual_wallet_insufficient_balance_error, spent));
                        } else {
                            if (filled) {
                                // subtractFromWallet runs first and updates walletData, so
                                // addToWallet rebuilds from the already-reduced string. Each call
                                // writes the whole wallet node.
                                subtractFromWallet(spent, cost);
                                addToWallet(buy ? coin : market, buy ? quantity : quantity * price);
                            }
                            String entry = (buy ? "B" : "S") + "/" + coin + "_" + market + "/" + price + "/" + quantity + "/" + (System.currentTimeMillis() / 1000);
                            // push() creates a unique, time-ordered child key, and that key later
                            // becomes the order id in both order lists.
                            database.child("virtualWallet").child(userId).child(filled ? "closedOrders" : "openOrders").push().setValue(entry);
                        }
                        // Emits null on success and the error object when the balance is too low.
                        subscriber.onNext(error);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read emits an empty ApiErrorInfo and changes nothing.
                        subscriber.onNext(new ApiErrorInfo());
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Every "VIRTUAL_" occurrence is removed to get the push key. The removal is not awaited: an
     * empty OrderRef is emitted at once, or null when there is no database reference. Wallet
     * amounts are not changed.
     */
    public Observable<OrderRef> removeOpenOrder(String orderId) {
        return Observable.create(new Observable.OnSubscribe<OrderRef>() {
            @Override
            public void call(Subscriber<? super OrderRef> subscriber) {
                String id = orderId.replaceAll("VIRTUAL_", "");
                if (database != null){
                    String userId = AppSettings.getInstance(context).getUserId();
                    DatabaseReference orderRef = database.child("virtualWallet").child(userId).child("openOrders");
                    orderRef.child(id).removeValue();
                    subscriber.onNext(new OrderRef());
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Same key handling as removeOpenOrder, applied to closedOrders. Emits null after issuing the
     * removal, or an empty ApiErrorInfo when there is no database reference.
     */
    public Observable<ApiErrorInfo> removeClosedOrder(String orderId) {
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                String id = orderId.replaceAll("VIRTUAL_", "");
                ApiErrorInfo result = null;
                if (database != null){
                    String userId = AppSettings.getInstance(context).getUserId();
                    DatabaseReference orderRef = database.child("virtualWallet").child(userId).child("closedOrders");
                    orderRef.child(id).removeValue();
                } else {
                    result = new ApiErrorInfo();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Receives the snapshot that was read. A null value stands for a missing user id or a
     * cancelled read, and callers turn it into an error.
     */
    public interface FirebaseResultListener {
        void onResult(DataSnapshot value);
    }

    /**
     * keepSynced keeps a local copy of the node in step with the server, so single-value reads can
     * be answered from that copy. With no user id, the listener is called at once with null.
     */
    private void loadWallet(FirebaseResultListener resultListener) {
        String userId = AppSettings.getInstance(context).getUserId();
        if (userId != null && !userId.isEmpty()) {
            DatabaseReference walletRef = database.child("virtualWallet").child(userId).child("wallet");
            walletRef.keepSynced(true);
            // The listener is removed after the first callback, so onResult runs once for each
            // call to loadWallet.
            walletRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (resultListener != null){
                        resultListener.onResult(dataSnapshot);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                }
            });
        } else {
            if (resultListener != null) {
                resultListener.onResult(null);
            }
        }
    }

    /**
     * Same pattern as loadWallet, applied to the openOrders node: a null result means no user id
     * or a cancelled read.
     */
    private void loadOpenOrders(FirebaseResultListener resultListener) {
        String userId = AppSettings.getInstance(context).getUserId();
        if (userId != null && !userId.isEmpty()) {
            DatabaseReference openOrdersRef = database.child("virtualWallet").child(userId).child("openOrders");
            openOrdersRef.keepSynced(true);
            openOrdersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (resultListener != null){
                        resultListener.onResult(dataSnapshot);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                }
            });
        } else {
            if (resultListener != null) {
                resultListener.onResult(null);
            }
        }
    }

    /**
     * Same pattern as loadWallet, applied to the closedOrders node.
     */
    private void loadClosedOrders(FirebaseResultListener resultListener) {
        String userId = AppSettings.getInstance(context).getUserId();
        if (userId != null && !userId.isEmpty()) {
            DatabaseReference closedOrdersRef = database.child("virtualWallet").child(userId).child("closedOrders");
            closedOrdersRef.keepSynced(true);
            closedOrdersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (resultListener != null){
                        resultListener.onResult(dataSnapshot);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                }
            });
        } else {
            if (resultListener != null) {
                resultListener.onResult(null);
            }
        }
    }

    /**
     * Builds an account whose balances come from the wallet string. Each entry sets the label, and
     * both price and available are set to the amount. With excludeZeros, only amounts above 0 are
     * kept. A null snapshot yields an empty account paired with an error.
     */
    public Observable<Pair<AccountInfo, ApiErrorInfo>> getWallet(boolean excludeZeros) {
        return Observable.create(new Observable.OnSubscribe<Pair<AccountInfo, ApiErrorInfo>>() {
            @Override
            public void call(Subscriber<? super Pair<AccountInfo, ApiErrorInfo>> subscriber) {
                loadWallet(new FirebaseResultListener() {
                    @Override
                    public void onResult(DataSnapshot snapshot) {
                        AccountInfo account = new Option();
                        ArrayList<AccountBalance> nzBalances = new ArrayList<>();
                        ArrayList<AccountBalance> balances = new ArrayList<>();
                        ApiErrorInfo error = null;
                        if (snapshot != null) {
                            // The value is null when the node does not exist. The balance list
                            // then stays empty and the cache is set to null.
                            String jsonWalletData = (String) snapshot.getValue();
                            if (jsonWalletData != null) {
                                String[] currenciesArray = jsonWalletData.split("#");
                                for (String currencyData : currenciesArray) {
                                    String[] dataArray = currencyData.split("/");
                                    if (dataArray.length >= 2) {
                                        String symbol = dataArray[0];
                                        String balance = dataArray[1];

                                        AccountBalance balanceObject = new AccountBalance();
                                        Double quantity = Double.valueOf(balance);
                                        balanceObject.setLabel(symbol);
                                        balanceObject.setPrice(quantity);
                                        balanceObject.setAvailable(quantity);
                                        if (excludeZeros){
                                            if (quantity > 0){
                                                balances.add(balanceObject);
                                            }
                                        } else {
                                            balances.add(balanceObject);
                                        }
                                    }
                                }
                            }

                            account.setBalances(balances);
                            account.setStatus(AppSettings.getInstance(context).getExchangeSetting("EXCHANGE"));
                            account.setAccountSetting(AppSettings.getInstance(context).getAccountSetting());
                            // Syncs the cache with what was just shown, so getBalance and later
                            // edits start from the same data.
                            walletData = jsonWalletData;
                        } else {
                            error = new ApiErrorInfo();
                        }
                        subscriber.onNext(new Pair<>(account, error));
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Sorts newest first by sequence. Example: sequences 100 and 200 give 200 - 100 = 100, a
     * positive result, so the order with 200 comes first.
     */
    public static class ClosedOrderComparator implements java.util.Comparator<OrderResponse>{
        @Override
        public int compare(OrderResponse b1, OrderResponse b2) {
            long time = b2.getSequence() - b1.getSequence();
            return (int)time;
        }
    }

    /**
     * Converts each closedOrders child into an OrderResponse, using the child key as its uuid. A
     * child whose value is not a string, or whose fields fail to parse, is skipped by the
     * surrounding catch.
     */
    public Observable<Pair<ArrayList<OrderResponse>, ApiErrorInfo>> getClosedOrders() {
        return Observable.create(new Observable.OnSubscribe<Pair<ArrayList<OrderResponse>, ApiErrorInfo>>() {
            @Override
            public void call(Subscriber<? super Pair<ArrayList<OrderResponse>, ApiErrorInfo>> subscriber) {
                loadClosedOrders(new FirebaseResultListener() {
                    @Override
                    public void onResult(DataSnapshot snapshot) {
                        ArrayList<OrderResponse> orders = new ArrayList<>();
                        ApiErrorInfo error = null;
                        if (snapshot != null) {
                            Iterable<DataSnapshot> datas = snapshot.getChildren();
                            if (datas != null) {
                                for (DataSnapshot data : datas) {
                                    try {
                                        // Entry format: type/pair/price/quantity/timestamp
                                        String value = (String) data.getValue();
                                        String[] dataArray = value.split("/");
                                        if (dataArray.length >= 5) {
                                            OrderResponse orderData = new OrderResponse();

                                            String transactionId = data.getKey();
                                            String type = dataArray[0];
                                            String symbolString = dataArray[1];
                                            Double price = Double.valueOf(dataArray[2]);
                                            Double quantity = Double.valueOf(dataArray[3]);
                                            Long endDateTime = Long.valueOf(dataArray[4]);

                                            // The pair is used only when it splits into exactly
                                            // two parts: "ETH_BTC" gives symbol ETH and exchange
                                            // BTC. Any other shape leaves both empty.
                                            String[] symbolArray = symbolString.split("_");
                                            String symbol = "";
                                            String exchangeName = "";
                                            if (symbolArray.length == 2) {
                                                symbol = symbolArray[0];
                                                exchangeName = symbolArray[1];
                                            }

                                            // B, TB and BS map to buy, and S, TS and SL map to
                                            // sell. Any other code keeps the default of buy.
                                            String orderType = "buy";
                                            if (type.equalsIgnoreCase("B") || type.equalsIgnoreCase("TB") || type.equalsIgnoreCase("BS")) {
                                                orderType = "buy";
                                            } else if (type.equalsIgnoreCase("S") || type.equalsIgnoreCase("TS") || type.equalsIgnoreCase("SL")) {
                                                orderType = "sell";
                                            }


                                            orderData.setOrderUuid(String.valueOf(transactionId));
                                            orderData.setQuantity(quantity);
                                            // Closed entries are reported as fully executed limit
                                            // orders with no commission.
                                            orderData.setQuantityRemaining(0.0);
                                            orderData.setOrderType("limit");
                                            orderData.setPrice(price);
                                            orderData.setPricePerUnit(price);
                                            orderData.setLimit(price);
                                            orderData.setCommission(0.0);
                                            orderData.setExchange(exchangeName);
                                            orderData.setSymbol(symbol);
                                            orderData.setSide(orderType);
                                            // Sequence holds the stored time in seconds and is the
                                            // key used by ClosedOrderComparator.
                                            orderData.setSequence(endDateTime);
                                            try {
                                                // Seconds are multiplied by 1000 because Date
                                                // expects milliseconds.
                                                Date utcDate = new Date(endDateTime * 1000l);
                                                orderData.setTimestamp(dateFormat.format(utcDate));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            orderData.setVirtual(true);
                                            orders.add(orderData);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                Collections.sort(orders, new ClosedOrderComparator());
                            }
                        } else {
                            error = new ApiErrorInfo();
                        }
                        subscriber.onNext(new Pair<>(orders, error));
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Newest first by the seconds timestamp, computed the same way as ClosedOrderComparator.
     */
    public static class OpenOrderComparator implements java.util.Comparator<OrderCondition>{
        @Override
        public int compare(OrderCondition b1, OrderCondition b2) {
            long time = b2.getTimestamp() - b1.getTimestamp();
            return (int)time;
        }
    }

    /**
     * Parses openOrders children the same way as getClosedOrders, but into OrderCondition. Market
     * and label are upper-cased, the remaining quantity equals the full amount, and closed is
     * false.
     */
    public Observable<Pair<ArrayList<OrderCondition>, ApiErrorInfo>> getOpenOrders() {
        return Observable.create(new Observable.OnSubscribe<Pair<ArrayList<OrderCondition>, ApiErrorInfo>>() {
            @Override
            public void call(Subscriber<? super Pair<ArrayList<OrderCondition>, ApiErrorInfo>> subscriber) {
                loadOpenOrders(new FirebaseResultListener() {
                    @Override
                    public void onResult(DataSnapshot snapshot) {
                        ArrayList<OrderCondition> orders = new ArrayList<>();
                        ApiErrorInfo error = null;
                        if (snapshot != null) {
                            Iterable<DataSnapshot> datas = snapshot.getChildren();
                            if (datas != null) {
                                for (DataSnapshot data : datas) {
                                    try {
                                        // Entry format: type/pair/price/quantity/timestamp
                                        String value = (String) data.getValue();
                                        String[] dataArray = value.split("/");
                                        if (dataArray.length >= 5) {
                                            OrderCondition orderData = new OrderCondition();

                                            String transactionId = data.getKey();
                                            String type = dataArray[0];
                                            String symbolString = dataArray[1];
                                            Double price = Double.valueOf(dataArray[2]);
                                            Double quantity = Double.valueOf(dataArray[3]);
                                            Long endDateTime = Long.valueOf(dataArray[4]);

                                            String[] symbolArray = symbolString.split("_");
                                            String symbol = "";
                                            String exchangeName = "";
                                            if (symbolArray.length == 2) {
                                                symbol = symbolArray[0];
                                                exchangeName = symbolArray[1];
                                            }

                                            String orderType = "buy";
                                            if (type.equalsIgnoreCase("B") || type.equalsIgnoreCase("TB") || type.equalsIgnoreCase("BS")) {
                                                orderType = "buy";
                                            } else if (type.equalsIgnoreCase("S") || type.equalsIgnoreCase("TS") || type.equalsIgnoreCase("SL")) {
                                                orderType = "sell";
                                            }

                                            orderData.setOrderId(transactionId);
                                            orderData.setAmount(quantity);
                                            orderData.setQuantityRemaining(quantity);
                                            orderData.setPrice(price);
                                            orderData.setMarket(exchangeName.toUpperCase());
                                            orderData.setLabel(symbol.toUpperCase());
                                            orderData.setOrderType("limit");
                                            orderData.setSide(orderType);
                                            orderData.setClosed(false);
                                            try {
                                                Date utcDate = new Date(endDateTime * 1000l);
                                                orderData.setDate(dateFormat.format(utcDate));
                                                orderData.setTimestamp(endDateTime);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            orderData.setVirtual(true);
                                            orders.add(orderData);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                Collections.sort(orders, new OpenOrderComparator());
                            }
                        } else {
                            error = new ApiErrorInfo();
                        }
                        subscriber.onNext(new Pair<>(orders, error));
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Assembles the selectable currencies: the BTC-filtered symbol books, then a plain BTC entry
     * that is added unconditionally, then any favourite that is not yet present
     * (case-insensitive). Finally each entry gets its long name. Favourites are also checked
     * against ones added earlier, so {"ETH","eth"} adds only one entry.
     */
    public ArrayList<MarketInfo> getAssets() {
        ArrayList<MarketInfo> openMarkets = new ArrayList<>();
        ArrayList<MarketInfo> marketInfos = ExchangeManager.getInstance(context).getSymbolBooksFiltered("BTC", "EXCHANGE");
        if (marketInfos != null) {
            openMarkets.addAll(marketInfos);
        }

        MarketInfo marketBTC = new MarketInfo();
        marketBTC.setMarketCurrency("BTC");
        openMarkets.add(marketBTC);

        String[] favourites = AppSettings.getInstance(context).getFavouriteCurrencies();
        for (String favourite : favourites){
            boolean found = false;
            for (MarketInfo marketInfo : openMarkets){
                if (marketInfo.getMarketCurrency().equalsIgnoreCase(favourite)){
                    found = true;
                    break;
                }
            }
            if (!found) {
                MarketInfo marketInfo = new MarketInfo();
                marketInfo.setMarketCurrency(favourite);
                openMarkets.add(marketInfo);
            }
        }

        for (MarketInfo marketInfo : openMarkets) {
            String coinShortName = marketInfo.getMarketCurrency();
            String coinLongName = FiatRateManager.getInstance(context).getCoinName(coinShortName);
            marketInfo.setMarketCurrencyLong(coinLongName);
        }
        return openMarkets;
    }
}
