/*
 * Keeps the app's settings in one private preferences file and uses the realtime database for
 * server values, the user's node and purchase orders. Local getters and setters read and write the
 * preferences directly through the small put and typed helpers. Server values arrive only by
 * copying database children into "remote_"-prefixed text entries, which remote, remoteBool,
 * remoteInt and remoteDouble parse back, falling to a default. Lists (order flags, purchases,
 * indicators, subscriptions) are stored as one ";"-joined string and rewritten whole on each
 * change. Database work is asynchronous: single reads report through Callback or an rx Observable,
 * after a check that a database reference and, where needed, a signed-in user id exist.
 */
package app.orders.sync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.chart.indicator2.Atr;
import app.chart.indicator2.BollingerBands;
import app.chart.indicator2.Cci;
import app.chart.indicator2.Dmi;
import app.chart.indicator2.Ema;
import app.chart.indicator2.Emv;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.Kdj;
import app.chart.indicator2.MacdIndicator;
import app.chart.indicator2.MomentumIndicator;
import app.chart.indicator2.MovingAverageIndicator;
import app.chart.indicator2.ObvIndicator;
import app.chart.indicator2.PsyIndicator;
import app.chart.indicator2.RocIndicator;
import app.chart.indicator2.RsiIndicator;
import app.chart.indicator2.SarIndicator;
import app.chart.indicator2.StochasticRsi;
import app.chart.indicator2.TrixMatrix;
import app.chart.indicator2.VwapIndicator;
import app.chart.indicator2.WilliamsRIndicator;
import app.chart.indicator2.WmaIndicator;
import app.exchange.model.OrderFlags;
import app.model.response.ApiErrorInfo;
import billing.model.LabelHolder;
import billing.model.ModeState;
import billing.model.PurchaseRecord;
import rx.Observable;
import rx.Subscriber;

/**
 * The app's stored settings: one process-wide instance over the "app_settings" preferences, plus
 * the signed-in user's node in the realtime database. Values with no setter here (limits, feature
 * switches, announcement) come from the server: fetchRemoteConfig and saveUserSnapshot copy them
 * into the preferences under "remote_" keys, and until then the getters give their defaults.
 * getInstance, from, getSettings and getUserInfo all return the same instance.
 */
public class AppSettings {

    /**
     * One read of a database node: onResult with the snapshot, or onError when the read is refused.
     */
    public interface Callback {
        /**
         * Called once per read with the node's snapshot, which may not exist; callers test
         * exists() themselves.
         */
        void onResult(DataSnapshot snapshot);

        /**
         * Receives either the database's refusal, carrying its code and message, or an error made
         * locally when no read could start.
         */
        void onError(ApiErrorInfo error);
    }

    /**
     * Name of the private preferences file that holds both the local settings and the copied
     * server values.
     */
    private static final String PREFS_NAME = "app_settings";
    /**
     * Keeps server copies apart from local keys, so a server child never overwrites a local
     * setting of the same name; server child "orderSync" is stored as "remote_orderSync".
     */
    private static final String REMOTE = "remote_";
    /**
     * Joins list items; an item that itself contains ";" would come back as two items, so stored
     * items must not contain it.
     */
    private static final String SEPARATOR = ";";

    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static AppSettings instance;

    /**
     * The application context when there is one, so the process-wide instance does not hold on to
     * a single screen.
     */
    final Context context;
    private final SharedPreferences prefs;
    /**
     * Root of the realtime database, or null when it could not be obtained; each server method
     * below checks for null before using it.
     */
    DatabaseReference database;
    /** The sign-in service whose account's id is userId. */
    final FirebaseAuth purchaseHelper = FirebaseAuth.getInstance();
    /**
     * Loaded once at construction and afterwards changed only through setUserId, which keeps the
     * field and the stored value equal; the empty string means signed out.
     */
    String userId;
    DatabaseReference ordersRef;
    DatabaseReference ordersDisc1Ref;
    DatabaseReference notifOrdersRef;
    DatabaseReference notifOrdersV2Ref;
    DatabaseReference tradingPackRef;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MODE_PRIVATE keeps the file readable by this app only.
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.userId = prefs.getString("userId", "");
        // FirebaseDatabase.getInstance throws when no default Firebase app is set up; the catch
        // leaves database null, so local settings still work and the server calls take their
        // fallback paths.
        try {
            this.database = FirebaseDatabase.getInstance().getReference();
        } catch (Exception e) {
            this.database = null;
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance; the context of the first call is
     * the one kept and later contexts are ignored.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static AppSettings from(Context context) {
        return getInstance(context);
    }

    public static AppSettings getSettings(Context context) {
        return getInstance(context);
    }

    public static AppSettings getUserInfo(Context context) {
        return getInstance(context);
    }

    // ---------------------------------------------------------------- storage helpers

    private String string(String key, String def) {
        return prefs.getString(key, def);
    }

    private boolean bool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private int integer(String key, int def) {
        // getInt throws ClassCastException when the key holds another type; put writes Integer
        // values through putInt, so keys written as int here read back.
        return prefs.getInt(key, def);
    }

    /**
     * Picks the editor method from the value's runtime type; anything other than Boolean, Integer
     * or Long, such as a Double, is stored as its text and must be read back with string and
     * parsed.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value deletes the key, so the next read returns the getter's default;
        // clearOrderId and setAccountAlias(index, null) rely on this.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after in this process already sees the new value.
        editor.apply();
    }

    /** A server value as text, or def when none has been stored. */
    public String remote(String key, String def) {
        return prefs.getString(REMOTE + key, def);
    }

    public boolean remoteBool(String key, boolean def) {
        // Reads with a null default so that a missing value can be told apart from a stored one.
        String value = remote(key, null);
        // Only "true" in any letter case or "1" counts as true; any other stored text, such as
        // "yes" or "0", gives false rather than def.
        return value == null ? def : value.equalsIgnoreCase("true") || value.equals("1");
    }

    public int remoteInt(String key, int def) {
        try {
            // When nothing is stored, the default's own text is parsed. Parsing as double accepts
            // decimals: "7.9" gives 7 after the cast truncates, "abc" reaches the catch and gives
            // def, and values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(remote(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private double remoteDouble(String key, double def) {
        try {
            // Same as remoteInt without the truncation; the texts "NaN" and "Infinity" parse and
            // are returned as such.
            return Double.parseDouble(remote(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Stores every direct child of the snapshot that holds a plain value, as text. */
    private void storeRemote(DataSnapshot snapshot) {
        // A missing node leaves all earlier copies in place, so an empty read does not reset the
        // server values.
        if (snapshot == null || !snapshot.exists()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Only direct children are read; a child that is itself an object or a list, whose
        // getValue gives a Map or List, is skipped.
        for (DataSnapshot child : snapshot.getChildren()) {
            Object value = child.getValue();
            // A child absent from this snapshot is not removed, so a value the server drops keeps
            // its last copied text.
            if (child.getKey() != null && (value instanceof String || value instanceof Number || value instanceof Boolean)) {
                // Every kind is stored as text: Boolean true becomes "true", a whole number 5
                // becomes "5", a decimal 2.5 becomes "2.5", which the remote parsers read back.
                editor.putString(REMOTE + child.getKey(), String.valueOf(value));
            }
        }
        // A single apply for all the children, so the whole snapshot lands in the in-memory values
        // at once.
        editor.apply();
    }

    private ArrayList<String> list(String key) {
        String value = prefs.getString(key, "");
        ArrayList<String> items = new ArrayList<>();
        // An empty stored string gives an empty list rather than one empty item.
        if (value != null && !value.isEmpty()) {
            // split drops trailing empty strings but keeps inner ones: "a;;b" gives a, "", b,
            // while "a;b;" gives a, b.
            items.addAll(Arrays.asList(value.split(SEPARATOR)));
        }
        return items;
    }

    /**
     * The whole list is rewritten as one string; an empty list stores "", which list reads back as
     * empty.
     */
    private void putList(String key, List<String> items) {
        put(key, android.text.TextUtils.join(SEPARATOR, items));
    }

    // ---------------------------------------------------------------- user and device

    public String getUserId() {
        return userId;
    }

    /**
     * A null id is stored as "", so isLoggedIn and the database paths never see null from here.
     */
    void setUserId(String id) {
        userId = id == null ? "" : id;
        put("userId", userId);
    }

    /**
     * Reads the stored copy rather than the field; after setUserId both hold the same text.
     */
    String getLoggedUserId() {
        return string("userId", "");
    }

    /** Signs the user out: isLoggedIn is false until the next sign-in. */
    public void clearSession() {
        // Only the user id is cleared; account keys, purchases and copied server values stay
        // stored.
        setUserId("");
    }

    public boolean isLoggedIn() {
        return userId != null && !userId.isEmpty();
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    public String getEmail() {
        // Copied from the user's node by saveUserSnapshot, or written by retryPurchase when the
        // node holds no e-mail.
        return remote("email", "");
    }

    public String getToken() {
        return remote("token", "");
    }

    public String getNotificationToken() {
        return string("notificationToken", "");
    }

    /** A random id made on first use and kept, naming this install under the user's node. */
    public String getDeviceId() {
        // The null default marks an id that was never made; once stored, the same id comes back on
        // every later call.
        String id = string("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            put("deviceId", id);
        }
        return id;
    }

    public String getBackupDeviceId() {
        // Falls back to this install's own id, which getDeviceId may create during this call.
        return string("backupDeviceId", getDeviceId());
    }

    public int getProfileId() {
        return getActiveAccountId();
    }

    /** True only on the first call after install; the call records the run. */
    public boolean isFirstRun() {
        // Reads and clears in one step, so a second caller in the same run gets false; read it
        // once and keep the answer.
        boolean first = bool("firstRun", true);
        if (first) {
            put("firstRun", false);
        }
        return first;
    }

    public String getStartSection() {
        // Null when never set; setStartSection(null) removes it again.
        return string("startSection", null);
    }

    public void setStartSection(String section) {
        put("startSection", section);
    }

    public boolean isSwipeActive() {
        return bool("swipeActive", true);
    }

    // ---------------------------------------------------------------- referral codes

    public String getFirstCode() {
        return remote("referralCode1", "");
    }

    public String getSecondCode() {
        return remote("referralCode2", "");
    }

    public String getOwnReferralCode() {
        return remote("ownReferralCode", "");
    }

    public String getReferralDiscountCode() {
        return remote("referralDiscountCode", "");
    }

    public String getDiscountCode() {
        return remote("discountCode", "");
    }

    public boolean isReferralEnabled() {
        // Off until the server copies "referralEnabled" as true or 1.
        return remoteBool("referralEnabled", false);
    }

    public boolean isReferralReady() {
        // True once the server has copied a non-empty own referral code.
        return !getOwnReferralCode().isEmpty();
    }

    // ---------------------------------------------------------------- exchange accounts
    // Accounts are numbered from 1 (0 is the broker's master account); each has a key, a secret
    // and an alias.

    public int getActiveAccountId() {
        // Defaults to the first numbered account, never the master slot 0.
        return integer("activeAccount", 1);
    }

    public void setActiveAccountId(int id) {
        // Changes which stored key and secret setApiKey, setApiSecret, getTradeKey and
        // getTradeSecret work on.
        put("activeAccount", id);
    }

    public int getActiveAccountIndex() {
        return getActiveAccountId();
    }

    public int getPreferredAccountId() {
        return getActiveAccountId();
    }

    public String getApiKey(int index) {
        // Keys are kept per slot: index 2 reads "apiKey_2"; an empty result means no key is saved
        // there.
        return string("apiKey_" + index, "");
    }

    public String getApiSecret(int index) {
        return string("apiSecret_" + index, "");
    }

    public String getAccountKey(int index) {
        return getApiKey(index);
    }

    public String getAccountSecret(int index) {
        return getApiSecret(index);
    }

    /** Null when the account has no alias. */
    public String getAccountAlias(int index) {
        return string("accountAlias_" + index, null);
    }

    /** The name the settings screen gives the account; null removes it. */
    public void setAccountAlias(int index, String alias) {
        put("accountAlias_" + index, alias);
    }

    public String getLabelForIndex(int index) {
        String alias = getAccountAlias(index);
        return alias == null ? "" : alias;
    }

    public String getAccountId(int index) {
        return getApiKey(index);
    }

    public String getAccountId() {
        return getTradeKey();
    }

    /** The active account's key and secret. */
    public void setApiKey(String key) {
        // The slot is the active account at call time, so call setActiveAccountId first: with
        // account 2 active the key goes to "apiKey_2".
        put("apiKey_" + getActiveAccountId(), key);
    }

    public void setApiSecret(String secret) {
        put("apiSecret_" + getActiveAccountId(), secret);
    }

    public String getTradeKey() {
        return getApiKey(getActiveAccountId());
    }

    public String getTradeSecret() {
        return getApiSecret(getActiveAccountId());
    }

    public String getMasterAccount() {
        // Slot 0 holds the master account's key.
        return getApiKey(0);
    }

    public String getMasterAccountId() {
        return getMasterAccount();
    }

    public boolean hasSavedConnection() {
        // Both parts of the active account must be non-empty; a key without a secret counts as no
        // connection.
        return !getTradeKey().isEmpty() && !getTradeSecret().isEmpty();
    }

    public boolean hasNewConnections() {
        return bool("newConnections", false);
    }

    public void setApiKeysValid(boolean valid) {
        put("apiKeysValid", valid);
    }

    public void setAccountChecked(boolean checked) {
        put("accountChecked", checked);
    }

    public void setOrdersChecked(boolean checked) {
        put("ordersChecked", checked);
    }

    public void setPositionsChecked(boolean checked) {
        put("positionsChecked", checked);
    }

    /** The stored flags of every account, in the OrderFlags text form. */
    public List<OrderFlags> getOrderFlags(String symbol) {
        // Each stored item goes through the OrderFlags text constructor; the list is new on each
        // call, so changing it stores nothing until saveOrderFlags.
        List<OrderFlags> flags = new ArrayList<>();
        for (String item : list("orderFlags")) {
            flags.add(new OrderFlags(item));
        }
        return flags;
    }

    public List<OrderFlags> getSubAccounts(String symbol) {
        return getOrderFlags(symbol);
    }

    /** Saves one account's flags, replacing those stored for the same index. */
    public void saveOrderFlags(OrderFlags flags) {
        if (flags == null) {
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        // Keeps every stored entry whose index differs from the new one's.
        for (OrderFlags stored : getOrderFlags(null)) {
            if (stored.getIndex() != flags.getIndex()) {
                items.add(stored.toString());
            }
        }
        // The new entry goes last, so saving account 1's flags moves them after account 2's in the
        // stored order.
        items.add(flags.toString());
        putList("orderFlags", items);
    }

    public boolean isBrokerEnabled() {
        return bool("brokerEnabled", false);
    }

    /** Broker mode, switched in the settings screen and in the main screen's account summary. */
    public void setBrokerEnabled(boolean enabled) {
        put("brokerEnabled", enabled);
    }

    /** The remote config's update flags. */
    public boolean isForceUpdateRequired() {
        return remoteBool("forceUpdate", false);
    }

    public boolean isUpdateAvailable() {
        return remoteBool("updateAvailable", false);
    }

    public boolean isBrokerUserLogged() {
        return remoteBool("brokerUser", false);
    }

    // ---------------------------------------------------------------- markets and currencies

    /** The fiat currency values are shown in. */
    public String getDefaultCurrency() {
        // USD until a currency is chosen; getSelectedCurrency and setSelectedCurrency use the same
        // key.
        return string("selectedCurrency", "USD");
    }

    public String getLocalCurrency() {
        return getDefaultCurrency();
    }

    public String getCurrency() {
        return getDefaultCurrency();
    }

    public String getSelectedCurrency() {
        return string("selectedCurrency", getDefaultCurrency());
    }

    public void setSelectedCurrency(String currency) {
        put("selectedCurrency", currency);
    }

    /** Display name of a currency code, e.g. "USD" gives "US Dollar"; unknown codes as given. */
    public String getCurrencyName(String code) {
        try {
            // Upper-cased with the root locale so "usd" works in any device language; an unknown
            // code throws IllegalArgumentException and a null code NullPointerException, both
            // caught, so null comes back as null.
            return Currency.getInstance(code.toUpperCase(Locale.ROOT)).getDisplayName(Locale.US);
        } catch (Exception e) {
            return code;
        }
    }

    /** The market type in use: "EXCHANGE", "MARGIN", "MARGIN_ISO", "FUTURES" or "FUT_COIN_M". */
    public String getMarket() {
        return string("marketType", "EXCHANGE");
    }

    public void setCurrentMarket(String market) {
        put("marketType", market);
    }

    public String getExchange() {
        return getMarket();
    }

    public String getSelectedExchange() {
        return getMarket();
    }

    public String getInstrument() {
        return getMarket();
    }

    public String getDefaultTradingMode() {
        return getMarket();
    }

    /** The asset a market type's wallet is valued in (the virtual wallet's account status), as getQuoteAsset gives it. */
    public String getExchangeSetting(String marketType) {
        return getQuoteAsset(marketType);
    }

    public String getAccountSetting() {
        return string("accountSetting", "");
    }

    /** The asset a market type's wallet totals are kept in (WalletSync's snapshots): USDT for futures, else BTC. */
    public String getQuoteAsset(String marketType) {
        // Only "FUTURES", in any letter case, gives USDT: "futures" gives USDT, while
        // "FUT_COIN_M", "MARGIN" and null give BTC.
        return "FUTURES".equalsIgnoreCase(marketType) ? "USDT" : "BTC";
    }

    public String getClientOrderTag() {
        return remote("clientOrderTag", "");
    }

    public boolean isMarketEnabled(int accountId, String market) {
        // Kept per account and market: account 1 on "FUTURES" reads "marketActive_1_FUTURES";
        // isWalletHistoryEnabled reads the same keys.
        return bool("marketActive_" + accountId + "_" + market, false);
    }

    public void setMarketActive(int accountId, String market, boolean active) {
        put("marketActive_" + accountId + "_" + market, active);
    }

    /** The exchange's quote currencies (USD, USDT, BTC...), which the virtual wallet offers besides the BTC markets' coins. */
    public String[] getFavouriteCurrencies() {
        // Built on each call from the exchange manager's quote assets for the "EXCHANGE" market
        // type.
        return app.binance.api.ExchangeManager.getInstance(context).getQuoteAssets("EXCHANGE", "").toArray(new String[0]);
    }

    public String getFavoriteList() {
        return string("favoriteList", "");
    }

    public void setFavoriteList(String favoriteList) {
        put("favoriteList", favoriteList);
    }

    public String getSavedPairs(String symbol) {
        // One entry per symbol: symbol "BTC" uses key "savedPairs_BTC".
        return string("savedPairs_" + symbol, "");
    }

    /**
     * Takes the value first and the symbol second.
     */
    public void setSavedPairs(String value, String symbol) {
        put("savedPairs_" + symbol, value);
    }

    // ---------------------------------------------------------------- wallet

    public String getWalletData() {
        return string("walletData", "");
    }

    public void setWalletData(String data) {
        put("walletData", data);
    }

    /** Seconds; 0 when never set. */
    public long getWalletTimestamp() {
        // Read with getLong; put stores a Long through putLong, so the types match.
        return prefs.getLong("walletTimestamp", 0);
    }

    public void setWalletTimestamp(long timestamp) {
        put("walletTimestamp", timestamp);
    }

    public int getHistoryLimit() {
        // Server limit, 30 until the config says otherwise.
        return remoteInt("historyLimit", 30);
    }

    public boolean isWalletHistoryEnabled(int account, String category) {
        return bool("marketActive_" + account + "_" + category, false);
    }

    public boolean isVirtualWalletEnabled() {
        return isLoggedIn(); // the wallet is kept under the signed-in user (virtualWallet/<userId>)
    }

    public boolean isDemoMode() {
        return com.zalvelio.forbittrex.modules.main.presentation.Application.isDemoMode(); // set at start (StartupPresenter.requestInitialConfig)
    }

    // ---------------------------------------------------------------- purchases and features
    // All of these answer "not bought" until a verified purchase or the server says otherwise.

    public ArrayList<PurchaseRecord> getPurchaseRecords(int account) {
        // Kept per account under "purchases_<account>", each item in PurchaseRecord's text form.
        ArrayList<PurchaseRecord> records = new ArrayList<>();
        for (String item : list("purchases_" + account)) {
            records.add(new PurchaseRecord(item));
        }
        return records;
    }

    public ArrayList<PurchaseRecord> getPurchases(int account) {
        return getPurchaseRecords(account);
    }

    /** The account's record whose token is the market, or null. */
    public PurchaseRecord getPurchaseRecord(int account, String market) {
        for (PurchaseRecord record : getPurchaseRecords(account)) {
            // Tokens compare ignoring case; records with no token never match.
            if (record.getToken() != null && record.getToken().equalsIgnoreCase(market)) {
                return record;
            }
        }
        return null;
    }

    /** Saved for the active account, replacing a record with the same token. */
    public void savePurchase(PurchaseRecord record) {
        if (record == null) {
            return;
        }
        // Always the active account at call time, so switching accounts first changes where the
        // record goes.
        int account = getActiveAccountId();
        ArrayList<String> items = new ArrayList<>();
        for (PurchaseRecord stored : getPurchaseRecords(account)) {
            // Keeps records with no token and those whose token differs ignoring case; a new
            // record with no token replaces nothing.
            if (stored.getToken() == null || !stored.getToken().equalsIgnoreCase(record.getToken())) {
                items.add(stored.toString());
            }
        }
        items.add(record.toString());
        putList("purchases_" + account, items);
    }

    /** Only a verified order-notification purchase subscribes; no setting can. */
    public boolean isSubscribed() {
        return PurchaseManager.getInstance(context).isOrderNotifActive();
    }

    public boolean hasLegacyAccess() {
        return false;
    }

    /** The purchase check is always in force. */
    public boolean usesPurchaseCheck() {
        return true;
    }

    public boolean isOrderNotifPurchased() {
        return PurchaseManager.getInstance(context).isOrderNotifActive();
    }

    public boolean isOrderSyncEnabled() {
        // Server switch: off until "remote_orderSync" holds true or 1, as with the other
        // remoteBool switches in this class.
        return remoteBool("orderSync", false);
    }

    public boolean isBuyAllowed() {
        return remoteBool("buyAllowed", false);
    }

    public boolean isAutoTradeEnabled() {
        return bool("autoTrade", false);
    }

    public void setAutoTradeEnabled(boolean enabled) {
        put("autoTrade", enabled);
    }

    public boolean isSyncEnabled() {
        return remoteBool("syncEnabled", false);
    }

    public boolean isAutoSyncEnabled() {
        return bool("autoSync", false);
    }

    public boolean isBackupSyncEnabled() {
        return bool("backupSync", false);
    }

    public boolean isSyncAllowed() {
        return remoteBool("syncAllowed", false);
    }

    /** A verified discount purchase that is not yet used up. */
    public boolean hasPendingPurchase() {
        return bool("pendingPurchase", false);
    }

    public void markPurchaseComplete() {
        // Sets the same flag that hasPendingPurchase reads and clearPendingPurchase resets.
        put("pendingPurchase", true);
    }

    void clearPendingPurchase() {
        put("pendingPurchase", false);
    }

    public String loadOrderId() {
        return string("orderId", "");
    }

    public void clearOrderId() {
        // Removing the key makes loadOrderId return "" again.
        put("orderId", null);
    }

    public void saveLabel(LabelHolder labelHolder) {
        // Stores the holder's tag, or removes the key for a null holder.
        put("purchaseLabel", labelHolder == null ? null : labelHolder.getTag());
    }

    public void saveModeState(ModeState state) {
        // The two labels are separate keys, each written by its own apply; a null state removes
        // both.
        put("modeLabel", state == null ? null : state.getCurrentLabel());
        put("modeExtra", state == null ? null : state.getExtraLabel());
    }

    public void notifyStateChanged() {
        // Stores the time in milliseconds as a Long, so each call changes the value even when
        // nothing else did.
        put("stateChangedAt", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- bots and rankings

    public int getActiveLimit() {
        // The server limits below default to 1 until the config provides them.
        return remoteInt("activeLimit", 1);
    }

    public int getQueuedLimit() {
        return remoteInt("queuedLimit", 1);
    }

    public int getPrimaryLimit() {
        return remoteInt("primaryLimit", 1);
    }

    public double getDefaultBase() {
        return remoteDouble("defaultBase", 100.0);
    }

    public double getBuyQuantity() {
        return remoteDouble("buyQuantity", 100.0);
    }

    public double getSellQuantity() {
        return remoteDouble("sellQuantity", 100.0);
    }

    public String getSignalConfig() {
        return remote("signalConfig", "");
    }

    public String getExcludedPair() {
        return remote("excludedPair", "");
    }

    public boolean isPauseOnStart() {
        return bool("pauseOnStart", false);
    }

    public boolean isPauseReset() {
        return bool("pauseReset", false);
    }

    public void setPauseReset(boolean reset) {
        put("pauseReset", reset);
    }

    /** Ranking rows past the open count are shown locked; at most limit rows are listed. */
    public int getRankingOpenCount() {
        return remoteInt("rankingOpenCount", 3);
    }

    public int getRankingFixedIndex() {
        return remoteInt("rankingFixedIndex", 0);
    }

    public int getRankingLimit() {
        return remoteInt("rankingLimit", 100);
    }

    public int getClosedRankingOpenCount() {
        return remoteInt("closedRankingOpenCount", 3);
    }

    public int getClosedRankingFixedIndex() {
        return remoteInt("closedRankingFixedIndex", 0);
    }

    public int getClosedRankingLimit() {
        return remoteInt("closedRankingLimit", 100);
    }

    public int getPairRankingOpenCount() {
        return remoteInt("pairRankingOpenCount", 3);
    }

    public int getPairRankingFixedIndex() {
        return remoteInt("pairRankingFixedIndex", 0);
    }

    public int getPairRankingLimit() {
        return remoteInt("pairRankingLimit", 100);
    }

    public boolean isRankingFilterEnabled() {
        return remoteBool("rankingFilter", false);
    }

    public boolean isRankingDisabled() {
        return remoteBool("rankingDisabled", false);
    }

    public boolean isActiveBotsDisabled() {
        return remoteBool("activeBotsDisabled", false);
    }

    public boolean isProfitBotsDisabled() {
        return remoteBool("profitBotsDisabled", false);
    }

    public boolean isShowPending() {
        return remoteBool("showPending", false);
    }

    public boolean isShowFilled() {
        return remoteBool("showFilled", false);
    }

    public boolean isShowCancelled() {
        return remoteBool("showCancelled", false);
    }

    public boolean isShowClosed() {
        return remoteBool("showClosed", false);
    }

    public boolean isShowStopped() {
        return remoteBool("showStopped", false);
    }

    public boolean isShowHidden() {
        return remoteBool("showHidden", false);
    }

    // ---------------------------------------------------------------- chart indicators
    // The chart keeps three indicator slots: the first is written by setLastSymbol and read by
    // getDefaultSymbol, the second by setLastInterval / getLastSymbol, the third by setLastSource /
    // getLastInterval. Indicators are stored per type (the name the chart reads them by) in their "/" text form.

    public String getDefaultSymbol() {
        return string("indicatorSlot1", "");
    }

    public void setLastSymbol(String key) {
        put("indicatorSlot1", key);
    }

    public String getLastSymbol() {
        return string("indicatorSlot2", "");
    }

    public void setLastInterval(String key) {
        put("indicatorSlot2", key);
    }

    public String getLastInterval() {
        return string("indicatorSlot3", "");
    }

    public void setLastSource(String key) {
        put("indicatorSlot3", key);
    }

    /**
     * Read from "indicators_<type>"; entries that fail to parse are dropped, and when none remain
     * the type's defaults come back, so a type with defaults never shows empty.
     */
    public ArrayList<Indicator> getIndicators(String key) {
        ArrayList<Indicator> indicators = new ArrayList<>();
        for (String item : list("indicators_" + key)) {
            Indicator indicator = parseIndicator(item);
            if (indicator != null) {
                indicators.add(indicator);
            }
        }
        // A stored "MA" list whose only item fails to parse returns the default moving averages of
        // 7, 25 and 99.
        return indicators.isEmpty() ? defaultIndicators(key) : indicators;
    }

    /** What a type shows while none of it is saved: on a fresh install and after clearIndicators. */
    private static ArrayList<Indicator> defaultIndicators(String type) {
        // The three colours go to the first, second and third line of each default, in that order.
        String a = "#FBC02D", b = "#1E88E5", c = "#FB8C00";
        // A null type is handled like an unknown one.
        switch (type == null ? "" : type) {
            case "MA": return new ArrayList<>(Arrays.asList(new MovingAverageIndicator(7, a), new MovingAverageIndicator(25, b), new MovingAverageIndicator(99, c)));
            case "EMA": return new ArrayList<>(Arrays.asList(new Ema(7, a), new Ema(25, b), new Ema(99, c)));
            case "WMA": return new ArrayList<>(Arrays.asList(new WmaIndicator(7, a), new WmaIndicator(25, b), new WmaIndicator(99, c)));
            case "BOLL": return new ArrayList<>(Arrays.asList(new BollingerBands(20, 2, a, b, c)));
            case "SAR": return new ArrayList<>(Arrays.asList(new SarIndicator(0.02, 0.2, a)));
            case "VWAP": return new ArrayList<>(Arrays.asList(new VwapIndicator(14, a)));
            case "MACD": return new ArrayList<>(Arrays.asList(new MacdIndicator(12, 26, 9, a, b)));
            case "KDJ": return new ArrayList<>(Arrays.asList(new Kdj(9, 3, 3, a, b, c)));
            case "RSI": return new ArrayList<>(Arrays.asList(new RsiIndicator(6, a), new RsiIndicator(12, b), new RsiIndicator(24, c)));
            case "StRSI": return new ArrayList<>(Arrays.asList(new StochasticRsi(14, 14, 3, 3, a, b)));
            case "TRIX": return new ArrayList<>(Arrays.asList(new TrixMatrix(12, 9, a, b)));
            case "OBV": return new ArrayList<>(Arrays.asList(new ObvIndicator(30, a, b)));
            case "WR": return new ArrayList<>(Arrays.asList(new WilliamsRIndicator(14, a)));
            case "CCI": return new ArrayList<>(Arrays.asList(new Cci(14, a)));
            case "ROC": return new ArrayList<>(Arrays.asList(new RocIndicator(12, a)));
            case "ATR": return new ArrayList<>(Arrays.asList(new Atr(14, a)));
            case "DMI": return new ArrayList<>(Arrays.asList(new Dmi(14, 6, a, b, c)));
            case "MTM": return new ArrayList<>(Arrays.asList(new MomentumIndicator(12, a)));
            case "EMV": return new ArrayList<>(Arrays.asList(new Emv(14, 9, a)));
            case "PSY": return new ArrayList<>(Arrays.asList(new PsyIndicator(12, a)));
            // Types with no defaults give an empty list; each call builds new objects, so callers
            // may change them freely.
            default: return new ArrayList<>();
        }
    }

    /** Drops every saved indicator, so each type shows its defaults again. */
    public void clearIndicators() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removals go through the editor, not the map from getAll, so the loop does not change the
        // set it walks.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("indicators_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Adds the indicator to the list of its type, replacing one with the same key. */
    public void saveIndicator(Indicator indicator) {
        if (indicator == null) {
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        // Matches on the key followed by "/", so key "a" replaces an item starting "a/" but keeps
        // one starting "ab/".
        for (String item : list("indicators_" + indicator.getType())) {
            if (!item.startsWith(indicator.getKey() + "/")) {
                items.add(item);
            }
        }
        // The saved indicator goes last, after the others of its type.
        items.add(indicator.toString());
        putList("indicators_" + indicator.getType(), items);
    }

    /** The indicator class of the type in the second field, as computeIndicator casts it. */
    private static Indicator parseIndicator(String text) {
        // Fields are split on "/"; text with no second field gets type "", which reaches the
        // default branch.
        String[] fields = text.split("/");
        String type = fields.length > 1 ? fields[1] : "";
        try {
            switch (type) {
                case "MA": return new MovingAverageIndicator(text);
                case "EMA": return new Ema(text);
                case "WMA": return new WmaIndicator(text);
                case "BOLL": return new BollingerBands(text);
                case "SAR": return new SarIndicator(text);
                case "VWAP": return new VwapIndicator(text);
                case "MACD": return new MacdIndicator(text);
                case "KDJ": return new Kdj(text);
                case "RSI": return new RsiIndicator(text);
                case "StRSI": return new StochasticRsi(text);
                case "TRIX": return new TrixMatrix(text);
                case "OBV": return new ObvIndicator(text);
                case "WR": return new WilliamsRIndicator(text);
                case "CCI": return new Cci(text);
                case "ROC": return new RocIndicator(text);
                case "ATR": return new Atr(text);
                case "DMI": return new Dmi(text);
                case "MTM": return new MomentumIndicator(text);
                case "EMV": return new Emv(text);
                case "PSY": return new PsyIndicator(text);
                // Unlisted types still parse, as the base Indicator.
                default: return new Indicator(text);
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- news and announcements

    public ArrayList<String> getSubscriptions() {
        return list("subscriptions");
    }

    public void addSubscription(String feedId) {
        // An id already present is not added again, so adding it twice stores it once.
        ArrayList<String> ids = getSubscriptions();
        if (!ids.contains(feedId)) {
            ids.add(feedId);
            putList("subscriptions", ids);
        }
    }

    public void removeSubscription(String feedId) {
        ArrayList<String> ids = getSubscriptions();
        // List.remove(Object) drops the first equal id and reports whether it found one; nothing
        // is written when it did not.
        if (ids.remove(feedId)) {
            putList("subscriptions", ids);
        }
    }

    public String getAnnouncementTitle() {
        // Null, not empty, when the server gave no announcement, so callers can tell there is
        // nothing to show.
        return remote("announcementTitle", null);
    }

    public String getAnnouncementLink() {
        return remote("announcementLink", null);
    }

    public String getFiatRateAlternativeLink() {
        return remote("fiatRateAlternativeLink", "");
    }

    // ---------------------------------------------------------------- server

    /** Copies the "config" node into the stored server values, then emits null and completes. */
    public Observable<Void> fetchRemoteConfig() {
        // Nothing is read until a subscription, and each subscription reads the node again.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // With no database the stream still ends normally, so startup goes on with the
                // values stored earlier or the getters' defaults.
                if (database == null) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                // A single read: the listener is dropped after the first result, so later server
                // changes are not seen until the next call.
                database.child("config").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Values are stored before onNext, so a subscriber reading the getters in
                        // onNext already sees them.
                        storeRemote(snapshot);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A refused read ends the stream with an error holding only the service's
                        // message; stored values stay as they were.
                        subscriber.onError(new Exception(error.getMessage()));
                    }
                });
            }
        });
    }

    /** Marks the user's price alerts as changed, so that the server reloads them. */
    public void notifyPriceAlertsChanged() {
        if (database != null && isLoggedIn()) {
            // Writes the current time in milliseconds under users/<userId>/priceAlertsChanged, a
            // new value on each call; without a database or a signed-in user nothing is written.
            database.child("users").child(userId).child("priceAlertsChanged").setValue(System.currentTimeMillis());
        }
    }

    /** Reads the signed-in user's node. */
    void resyncDatabase(final Callback callback) {
        // This error reaches the callback at once, on the caller's thread, before any read.
        if (database == null || !isLoggedIn()) {
            callback.onError(new ApiErrorInfo("1234567"));
            return;
        }
        // The callback gets the node even when it does not exist; validateSnapshot is the check
        // for that.
        database.child("users").child(userId).addListenerForSingleValueEvent(listenerFor(callback));
    }

    void saveUserSnapshot(DataSnapshot snapshot) {
        // Copies the node's plain children as server values, such as its "email"; nested children
        // are skipped.
        storeRemote(snapshot);
    }

    /** Null for a user node with data; an empty read gives message "1234567", which asks for a retry. */
    ApiErrorInfo validateSnapshot(DataSnapshot snapshot) {
        return snapshot != null && snapshot.exists() ? null : new ApiErrorInfo("", "1234567");
    }

    /**
     * Signs in with e-mail and password, then reads the user's node: emits null when signed in,
     * else an error whose message is the service's reason or a code ("1234567": the node could not
     * be read, "123456": the node read is not the signed-in account's).
     */
    public Observable<ApiErrorInfo> buildSignInRequest(String email, String password, Activity activity) {
        // Observable.create calls the source on each subscription, so each subscriber starts its
        // own sign-in attempt.
        return Observable.create(new PurchaseFlowSource(this, email, password, activity));
    }

    /**
     * Ends the sign-in with the user's node, already saved and validated: null when it is the
     * signed-in account's, else "123456". The e-mail signed in with stands for the node's when it
     * holds none.
     */
    void retryPurchase(Subscriber<? super ApiErrorInfo> subscriber, DataSnapshot snapshot, String email, String password, Activity activity) {
        FirebaseUser user = purchaseHelper.getCurrentUser();
        // The node's key must equal the signed-in account's uid; no current user or no snapshot
        // also gives "123456".
        if (user == null || snapshot == null || !user.getUid().equals(snapshot.getKey())) {
            subscriber.onNext(new ApiErrorInfo("", "123456"));
        } else {
            if (!snapshot.hasChild("email")) {
                // Written under the remote prefix so getEmail returns it; an e-mail the node does
                // hold stays as copied.
                put(REMOTE + "email", email);
            }
            subscriber.onNext(null);
        }
        // Completes on both paths, so the one value emitted is the whole result, success or
        // failure.
        subscriber.onCompleted();
    }

    /**
     * Used by resyncDatabase and check: a refusal becomes an ApiErrorInfo of the numeric code as
     * text and the service's message.
     */
    private static ValueEventListener listenerFor(final Callback callback) {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                callback.onResult(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onError(new ApiErrorInfo(String.valueOf(error.getCode()), error.getMessage()));
            }
        };
    }

    /** A database key: ".", "#", "$", "[", "]" and "/" become "_". */
    String sanitizeKey(String key) {
        // "a.b/c" becomes "a_b_c"; null gives "", and every other character is kept as it is.
        return key == null ? "" : key.replaceAll("[.#$\\[\\]/]", "_");
    }

    String newOrderKey() {
        // push().getKey() makes a unique, time-ordered key locally without a network call; with no
        // database a random UUID is used instead.
        String key = database != null ? database.push().getKey() : null;
        return key != null ? key : UUID.randomUUID().toString();
    }

    // Each purchase's order id is registered once under its node; a second registration of the
    // same order is a duplicate. The purchase itself is written under the user.

    private void check(String node, String orderKey, Callback callback) {
        // The ApiErrorInfo with no arguments marks that no read was possible.
        if (database == null) {
            callback.onError(new ApiErrorInfo());
            return;
        }
        // Reads node/orderKey once; an existing child means the order was registered before, which
        // callers treat as a duplicate.
        database.child(node).child(orderKey).addListenerForSingleValueEvent(listenerFor(callback));
    }

    private void record(String kind, Purchase purchase) {
        if (purchase == null) {
            return;
        }
        // The local flag is set before and apart from the database write, so it holds even offline
        // or signed out.
        put("purchased_" + kind, true);
        if (purchase.getOrderId() != null) {
            // Keeps the latest order id for loadOrderId; a purchase without one leaves the
            // previous id in place.
            put("orderId", purchase.getOrderId());
        }
        if (database != null && isLoggedIn()) {
            HashMap<String, Object> value = new HashMap<>();
            value.put("orderId", purchase.getOrderId());
            value.put("token", purchase.getPurchaseToken());
            value.put("time", purchase.getPurchaseTime());
            // Replaces whatever the user's node held for this kind, so only the latest purchase of
            // each kind is kept there; the time is the purchase time in milliseconds.
            database.child("users").child(userId).child(kind).setValue(value);
        }
    }

    private void duplicate(String kind) {
        // Only logs; nothing is stored or sent.
        Log.w("AppSettings", "order already registered: " + kind);
    }

    void checkOrders(String orderKey, Callback callback) {
        // Main purchase kind: check node "orders", user child "orders".
        check("orders", orderKey, callback);
    }

    void recordOrders(Purchase purchase) {
        record("orders", purchase);
    }

    void onOrdersDuplicate() {
        duplicate("orders");
    }

    void checkOrdersDisc1(String orderKey, Callback callback) {
        // Discount orders use "ordersDisc1" both as check node and user child; buildStatusRequest
        // reads the same check node.
        check("ordersDisc1", orderKey, callback);
    }

    void recordOrdersDisc1(Purchase purchase) {
        record("ordersDisc1", purchase);
    }

    void onOrdersDisc1Duplicate() {
        duplicate("ordersDisc1");
    }

    void checkNotifOrders(String orderKey, Callback callback) {
        // Check node "ordersNotifOrders", user child "notifOrders"; each kind has its own check
        // node and its own user child.
        check("ordersNotifOrders", orderKey, callback);
    }

    void recordNotifOrders(Purchase purchase) {
        record("notifOrders", purchase);
    }

    void onNotifOrdersDuplicate() {
        duplicate("notifOrders");
    }

    void checkNotifOrdersV2(String orderKey, Callback callback) {
        // Check node "ordersNotifOrdersV2", user child "notifOrdersV2".
        check("ordersNotifOrdersV2", orderKey, callback);
    }

    void recordNotifOrdersV2(Purchase purchase) {
        record("notifOrdersV2", purchase);
    }

    void onNotifOrdersV2Duplicate() {
        duplicate("notifOrdersV2");
    }

    void checkTradingPack(String orderKey, Callback callback) {
        // Check node "tradingTBPack1Orders", user child "tradingPack1".
        check("tradingTBPack1Orders", orderKey, callback);
    }

    void recordTradingPack(Purchase purchase) {
        record("tradingPack1", purchase);
    }

    void onTradingPackDuplicate() {
        duplicate("tradingPack1");
    }

    /** Registers the discount purchase's order; emits null, or an error for a duplicate. */
    public Observable<ApiErrorInfo> buildDiscountRequest(Purchase purchase) {
        return Observable.create(new OrdersDisc1Source(this, purchase));
    }

    /**
     * The discount mode for the purchase: startLabel while its order is registered, otherwise a
     * new ModeState (endLabel).
     */
    public Observable<ModeState> buildStatusRequest(final Purchase purchase) {
        return Observable.create(new Observable.OnSubscribe<ModeState>() {
            @Override
            public void call(final Subscriber<? super ModeState> subscriber) {
                // A purchase with no order id cannot be looked up, so it gets a default ModeState
                // without any read.
                if (purchase == null || purchase.getOrderId() == null || purchase.getOrderId().isEmpty()) {
                    subscriber.onNext(new ModeState());
                    subscriber.onCompleted();
                    return;
                }
                // The id is turned into a database key first: an id containing "." is looked up
                // with "_" in its place.
                checkOrdersDisc1(sanitizeKey(purchase.getOrderId()), new Callback() {
                    @Override
                    public void onResult(DataSnapshot snapshot) {
                        ModeState state = new ModeState();
                        if (snapshot != null && snapshot.exists()) {
                            // The extra label holds the raw order id, not the sanitized key.
                            state.setCurrentLabel(ModeState.startLabel);
                            state.setExtraLabel(purchase.getOrderId());
                        }
                        subscriber.onNext(state);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(ApiErrorInfo error) {
                        // A refused read, or no database at all, ends the stream with an error
                        // instead of a default state.
                        subscriber.onError(new Exception(error.getMessage()));
                    }
                });
            }
        });
    }
}
