/*
 * Gives the app's screens one object for reading and changing their settings, account state and
 * purchase state. Most getters and setters go through a few typed helpers over a private
 * preferences file. A stored value always wins; when no value is stored, the server's value of the
 * same key or a built-in default is used. Play purchase checks and buy flows run through the
 * instance's PurchaseStore: it connects first, then queries or launches, and reports the outcome
 * through the caller's callback or a listener set per product. Sign-in and config reloads run as
 * RxJava subscriptions held in one CompositeSubscription, which cancelRequests, release and
 * unsubscribe clear. Two static flags record across instances that the config was loaded and that
 * initialize ran.
 */
package app.billing.purchase.listeners.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import app.billing.purchase.listeners.ActionListener;
import app.billing.purchase.listeners.CancelCallback;
import app.billing.purchase.listeners.CompletionListener;
import app.billing.purchase.listeners.ErrorCallback;
import app.billing.purchase.listeners.FailureCallback;
import app.billing.purchase.listeners.ProductDetailsCallback;
import app.billing.purchase.listeners.ProgressCallback;
import app.billing.purchase.listeners.PurchaseDetailsCallback;
import app.billing.purchase.listeners.ResponseCallback;
import app.billing.purchase.listeners.ResultAndCompleteListener;
import app.billing.purchase.listeners.ResultCallback;
import app.billing.purchase.listeners.RetryCallback;
import app.billing.purchase.listeners.SkuListCallback;
import app.billing.purchase.listeners.SuccessCallback;
import app.billing.purchase.listeners.TokenListener;
import app.billing.purchase.listeners.VoidCallback;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderCondition;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderHistory;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.orders.sync.PurchaseManager;
import app.trade.orders.model.TradingPair;
import billing.model.LabelHolder;
import billing.model.ModeState;
import billing.model.PurchaseRecord;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The settings, account and purchase state the screens read and change. Settings are kept in the
 * "trading_settings" preferences, one key per setting shared by its getter and setter (a key not
 * stored there gives the server's value of that name, AppSettings' remote config); login,
 * e-mail, market type, auto-trade, broker mode, account names, start section and the announcement come from AppSettings, language and night mode from
 * AppPreferences. Every premium query answers from the purchases PurchaseStore has verified, so
 * with no purchase it answers false. purchaseX(activity, callback) reads the Play purchase of
 * product X again and reports it (label firstTag when its signature checks out), and
 * purchaseXCheckout starts Play's buy flow for X, reporting the launch response code.
 */
public class TradingPurchaseManager extends ApiRequestBase {

    /**
     * Name of the preferences file that holds every key below; values written under one name are
     * not read under another.
     */
    private static final String PREFS = "trading_settings";
    /**
     * Joins list items into one stored string; an item that itself contains ";" comes back as two
     * items.
     */
    private static final String SEPARATOR = ";";
    /**
     * Broker slots run from index 0 to 4; getBrokerAccountCount scans exactly these.
     */
    private static final int MAX_BROKER_ACCOUNTS = 5;

    /**
     * Static, so every instance shares it for the life of the process; set true by a successful
     * loadConfig or by applyConfig, and nothing here sets it back to false.
     */
    private static boolean configLoaded = false;
    /**
     * Static like configLoaded; set true once initialize's callback runs, whether or not the
     * config fetch succeeded.
     */
    private static boolean initialized = false;

    /**
     * Used to open the preferences and to reach the AppSettings, AppPreferences and
     * PurchaseManager singletons.
     */
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Created per instance with the same schedulers; it handles connecting, querying, launching
     * and verifying Play purchases for this class.
     */
    private final PurchaseStore store;
    /**
     * Serialises tickers into stored strings and reads tickers and trading pairs back from them.
     */
    private final Gson gson = new Gson();
    /**
     * Holds the sign-in and config subscriptions so that a single clear can cancel all of them
     * before their callbacks run.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Receives the result of the trading-bot checkout; a null listener means that result is
     * dropped.
     */
    private FailureCallback purchaseListener;
    /**
     * Receives the result of the extension-pack checkout through onCancel, whatever the outcome.
     */
    private CancelCallback tradingBotListener;
    /**
     * Receives the result of the order-notification checkout.
     */
    private ResponseCallback ordersNotifListener;
    /**
     * Receives the result of the second order-notification checkout.
     */
    private RetryCallback ordersNotifV2Listener;

    /**
     * Opens the preferences in private mode and builds the PurchaseStore before any other method
     * can run.
     */
    public TradingPurchaseManager(Scheduler main, Scheduler workers, Context context) {
        super(main, workers);
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.store = new PurchaseStore(main, workers, context);
    }

    // ---------------------------------------------------------------- storage helpers

    private AppSettings settings() {
        // Looked up on each call rather than cached; every setting that delegates to AppSettings
        // goes through here.
        return AppSettings.getInstance(context);
    }

    /**
     * Answers from PurchaseStore's static state for this context, so it needs no connection and
     * returns immediately.
     */
    private boolean owns(String sku) {
        return PurchaseStore.isPurchased(context, sku);
    }

    /**
     * The stored string wins; otherwise the server's value is used, with def as that lookup's
     * fallback. A null from either source becomes "", which lets callers call isEmpty without a
     * null check.
     */
    private String text(String key, String def) {
        String value = prefs.getString(key, settings().remote(key, def));
        return value == null ? "" : value;
    }

    /**
     * Same fallback order as text, for booleans; Android's getBoolean throws ClassCastException if
     * the key was stored with another type.
     */
    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(key, settings().remoteBool(key, def));
    }

    /**
     * Same fallback order as text, for ints; a key written by put with a non-Integer value would
     * not read back here.
     */
    private int number(String key, int def) {
        return prefs.getInt(key, settings().remoteInt(key, def));
    }

    /**
     * SharedPreferences has no double type, so doubles are kept as their raw long bits, which
     * round-trip exactly (5.0 → bits → 5.0). Unlike the other helpers there is no server fallback,
     * only def.
     */
    private double amount(String key, double def) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(def)));
    }

    /**
     * Returns a new ArrayList, so callers such as removeFromList can change it; String.split drops
     * trailing empties, so a stored "a;b;" reads as [a, b].
     */
    private List<String> list(String key) {
        String value = text(key, "");
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(SEPARATOR)));
    }

    /** A stored ';'-separated list, or the given defaults when none is stored. */
    private String[] array(String key, String... defaults) {
        // An empty stored value also counts as none, so "exchangeMarkets" with "" stored still
        // gives the seven defaults; the defaults array itself is returned, not a copy.
        List<String> stored = list(key);
        return stored.isEmpty() ? defaults : stored.toArray(new String[0]);
    }

    /**
     * A missing key gives getString null, which Gson turns into null; malformed JSON or a type
     * mismatch is caught and also gives null, so callers must handle null.
     */
    private <T> T object(String key, Class<T> type) {
        try {
            return gson.fromJson(prefs.getString(key, null), type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Chooses the editor call by runtime type. Null removes the key, so the getter falls back to
     * the server value or default again. Doubles go in as long bits to match amount(), and any
     * other type, such as Long or Float, is stored as its String.valueOf text.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToLongBits((Double) value));
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    /**
     * Removes several keys in one editor and one apply, so the removals land together.
     */
    private void clear(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Removes only the first equal entry (List.remove(Object)) and writes only if something was
     * removed: "a;b;a" minus "a" becomes "b;a". Emptying the list stores "", which list() reads
     * back as empty.
     */
    private void removeFromList(String key, String item) {
        List<String> items = list(key);
        if (item != null && items.remove(item)) {
            put(key, TextUtils.join(SEPARATOR, items));
        }
    }

    /** The currency's symbol, e.g. "$" for USD; codes Java does not know (coins) as given. */
    private static String symbolOf(String code) {
        // Null gives "" so callers can concatenate the result directly.
        if (code == null) {
            return "";
        }
        try {
            // Upper-casing with Locale.ROOT keeps "usd" → "USD" independent of the device locale;
            // asking for the symbol in Locale.US gives "$" for USD.
            return Currency.getInstance(code.toUpperCase(Locale.ROOT)).getSymbol(Locale.US);
        } catch (Exception e) {
            // Currency.getInstance throws for codes it does not know, so "btc" comes back as
            // "btc", in its original case.
            return code;
        }
    }


    // ---------------------------------------------------------------- Play purchases

    /**
     * Reads the purchases again and reports the one of the product: all null when Play has none,
     * an error when they cannot be read, else a label (firstTag only for a valid signature) and a
     * ModeState on endLabel. A null callback only refreshes the stored state.
     */
    private void checkPurchase(Activity activity, final String sku, final PurchaseDetailsCallback callback) {
        // The connection is made on the caller's activity; everything below runs in its completion
        // callback.
        store.connect(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                // The query runs before the null-callback check, so a call without a callback
                // still refreshes the stored purchases; a failed connection skips the query.
                List<Purchase> purchases = errorInfo == null ? store.queryPurchases() : null;
                if (callback == null) {
                    return;
                }
                // Covers both a failed connection and a query that returned null; an empty
                // ApiErrorInfo is substituted so the callback still sees an error in that case.
                if (purchases == null) {
                    callback.onPurchaseDetails(null, errorInfo != null ? errorInfo : new ApiErrorInfo(), null);
                    return;
                }
                Purchase found = null;
                // No break: with several purchases of the same product, the last one in the list
                // is reported; the product match ignores case.
                for (Purchase purchase : purchases) {
                    if (sku.equalsIgnoreCase(purchase.getSku())) {
                        found = purchase;
                    }
                }
                if (found == null) {
                    callback.onPurchaseDetails(null, null, null);
                    return;
                }
                LabelHolder label = new LabelHolder();
                // The label tells a purchase that passed the signature check (firstTag) from one
                // that did not (secondTag); either way the ModeState is new and empty.
                label.setTag(PurchaseStore.isVerified(found) ? LabelHolder.firstTag : LabelHolder.secondTag);
                callback.onPurchaseDetails(label, null, new ModeState());
            }
        });
    }

    /**
     * Starts Play's buy flow. The callback gets the launch response code (0 with an error when
     * Play cannot be reached); the purchase's own result goes to the listener set for it.
     */
    private void checkout(final Activity activity, final String sku, final ProgressCallback callback, final ResultCallback result) {
        // callback is called without a null check and so must be non-null; result may be null.
        store.connect(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                // With no connection, the callback gets the connection error and response code 0,
                // and no flow starts.
                if (errorInfo != null) {
                    callback.onProgress(errorInfo, 0);
                    return;
                }
                // Launches the buy flow for an in-app (non-subscription) product; the listener
                // fires later, when Play reports the purchase.
                int responseCode = store.launch(activity, sku, "inapp", new ResultAndCompleteListener() {
                    @Override
                    public void onResult(ApiErrorInfo purchaseError) {
                        if (result != null) {
                            result.onResult(purchaseError);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                // Runs right after the launch returns, before the user finishes buying. OK becomes
                // a null error; any other code is turned into an error by resultError and passed
                // along with the raw code.
                callback.onProgress(responseCode == PurchaseStore.OK ? null : PurchaseStore.resultError(responseCode, null), responseCode);
            }
        });
    }

    /**
     * Any response other than OK, or a null list, is reported as an error whose text is the
     * numeric code; for example, response 2 gives ApiErrorInfo("2").
     */
    private void querySkus(Activity activity, List<String> skus, final SkuListCallback callback) {
        store.querySkuDetails(activity, skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                if (responseCode != PurchaseStore.OK || details == null) {
                    callback.onSkuList(null, new ApiErrorInfo(String.valueOf(responseCode)));
                } else {
                    // The details are copied into a new ArrayList because the callback type takes
                    // an ArrayList.
                    callback.onSkuList(new ArrayList<>(details), null);
                }
            }
        });
    }

    public void purchasePump(Activity activity, PurchaseDetailsCallback callback) {
        // Each of the four purchaseX methods only picks the product id; the reporting rules are
        // checkPurchase's.
        checkPurchase(activity, PurchaseStore.PUMP, callback);
    }

    public void purchaseTradingBot(Activity activity, PurchaseDetailsCallback callback) {
        // Checks TRADING_PACK, the product isExtensionPackActive reads.
        checkPurchase(activity, PurchaseStore.TRADING_PACK, callback);
    }

    public void purchaseOrdersNotif(Activity activity, PurchaseDetailsCallback callback) {
        checkPurchase(activity, PurchaseStore.ORDERS_NOTIF, callback);
    }

    public void purchaseOrdersNotifV2(Activity activity, PurchaseDetailsCallback callback) {
        checkPurchase(activity, PurchaseStore.ORDERS_NOTIF_V2, callback);
    }

    public void purchaseTradingBotCheckout(Activity activity, ProgressCallback callback) {
        // Launches PUMP, the product that isTradingBotPurchased (through isPumpPurchased) checks;
        // the result goes to purchaseListener.onFailure whether or not it carries an error.
        checkout(activity, PurchaseStore.PUMP, callback, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if (purchaseListener != null) {
                    purchaseListener.onFailure(errorInfo);
                }
            }
        });
    }

    public void purchaseExtensionPackCheckout(Activity activity, ProgressCallback callback) {
        // Launches TRADING_PACK; the result goes to tradingBotListener.onCancel, with a null error
        // when the purchase succeeded.
        checkout(activity, PurchaseStore.TRADING_PACK, callback, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if (tradingBotListener != null) {
                    tradingBotListener.onCancel(errorInfo);
                }
            }
        });
    }

    public void purchaseOrdersNotifCheckout(Activity activity, ProgressCallback callback) {
        // Launches ORDERS_NOTIF; ordersNotifListener gets the purchase result, null on success.
        checkout(activity, PurchaseStore.ORDERS_NOTIF, callback, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if (ordersNotifListener != null) {
                    ordersNotifListener.onResponse(errorInfo);
                }
            }
        });
    }

    public void purchaseOrdersNotifV2Checkout(Activity activity, ProgressCallback callback) {
        // Launches ORDERS_NOTIF_V2; ordersNotifV2Listener.onRetry gets the purchase result, null
        // on success.
        checkout(activity, PurchaseStore.ORDERS_NOTIF_V2, callback, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo errorInfo) {
                if (ordersNotifV2Listener != null) {
                    ordersNotifV2Listener.onRetry(errorInfo);
                }
            }
        });
    }

    /** Play's details of the trading bot and the extension pack. */
    public void querySkuList(Activity activity, SkuListCallback callback) {
        // Both ids go in one query, so one SkuListCallback answer covers both products, or one
        // error covers both.
        querySkus(activity, Arrays.asList(PurchaseStore.PUMP, PurchaseStore.TRADING_PACK), callback);
    }

    /** Play's details of the two order-notification products. */
    public void queryProductDetails(Activity activity, final ProductDetailsCallback callback) {
        // Adapts the SkuListCallback answer to a ProductDetailsCallback, passing the list and the
        // error through unchanged.
        querySkus(activity, Arrays.asList(PurchaseStore.ORDERS_NOTIF, PurchaseStore.ORDERS_NOTIF_V2), new SkuListCallback() {
            @Override
            public void onSkuList(ArrayList<SkuDetails> skuList, ApiErrorInfo errorInfo) {
                callback.onProductDetails(skuList, errorInfo);
            }
        });
    }

    /** Reads the purchases from Play again and stores the verified ones. */
    public void checkPurchase() {
        // Connects with the instance's context rather than an activity; connection errors are
        // dropped without a report.
        store.connect(context, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                if (errorInfo == null) {
                    store.queryPurchases();
                }
            }
        });
    }

    /** Runs the callback once purchases have been read from Play in this process. */
    public void whenReady(final VoidCallback callback) {
        // When purchases are already loaded, the callback runs at once, on the caller's thread.
        if (PurchaseStore.isLoaded()) {
            callback.onDone();
            return;
        }
        // The callback runs even when the connection fails, so "ready" means the attempt has
        // finished, not that purchases were read.
        store.connect(context, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                if (errorInfo == null) {
                    store.queryPurchases();
                }
                callback.onDone();
            }
        });
    }

    public void waitForPurchase(VoidCallback callback) {
        // Same as whenReady.
        whenReady(callback);
    }

    /** Marks the purchases as to be read from Play again; no query starts here. */
    public void resetPurchaseState() {
        // Only clears the loaded state; the next whenReady or checkPurchase call does the query.
        PurchaseStore.invalidate();
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * Signing in, registering and resetting the password go through FirebaseAuth (signing in
     * through AppSettings, which then reads the user's node); each callback gets null on success,
     * else an error whose message says why. Signing in unlocks no purchase.
     */
    private static ApiErrorInfo taskError(Task<?> task) {
        // Turns a finished Task into this class's error shape: null on success, else an error
        // carrying the exception's localized message. A failed Task has an exception, which
        // getException returns.
        return task.isSuccessful() ? null : new ApiErrorInfo("", task.getException().getLocalizedMessage());
    }

    public void signIn(String email, String password, Activity activity, final ResultCallback callback) {
        // AppSettings builds the sign-in request; the subscription is kept so that clearing
        // subscriptions cancels a pending sign-in and its callback.
        subscriptions.add(settings().buildSignInRequest(email, password, activity).subscribe(new Subscriber<ApiErrorInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A thrown failure becomes an error carrying the throwable's message, so the
                // callback gets the same shape as from onNext.
                callback.onResult(new ApiErrorInfo("", e.getLocalizedMessage()));
            }

            @Override
            public void onNext(ApiErrorInfo errorInfo) {
                // Passes AppSettings' own result through: null for success, else its error.
                callback.onResult(errorInfo);
            }
        }));
    }

    public void loginWithCredentials(String email, String password, Activity activity, ResultCallback callback) {
        // Same as signIn.
        signIn(email, password, activity, callback);
    }

    public void signUp(String email, String password, Activity activity, final ErrorCallback callback) {
        // The listener is tied to the activity, and Play services removes such listeners when the
        // activity stops, so a result arriving after that is not delivered.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                callback.onError(taskError(task));
            }
        });
    }

    public void registerAccount(String email, String password, Activity activity, ErrorCallback callback) {
        // Same as signUp.
        signUp(email, password, activity, callback);
    }

    public void requestPasswordReset(String email, final SuccessCallback callback) {
        // Not tied to an activity, so the callback can run after the screen that asked has gone.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                callback.onSuccess(taskError(task));
            }
        });
    }

    /** Reloads the server values (AppSettings' remote config). */
    public void syncAccount() {
        // Nothing is reported back; success and failure are both ignored, and the new server
        // values show up in later getter calls.
        subscriptions.add(settings().fetchRemoteConfig().subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {
            }
        }));
    }

    public void stopAccountSync() {
        // clear() unsubscribes every pending subscription but keeps the composite usable, so later
        // requests can still be added.
        subscriptions.clear();
    }

    // ---------------------------------------------------------------- loading

    /**
     * Emits null when a saved exchange connection exists, else an error; only local data is read.
     */
    public Observable<ApiErrorInfo> checkConnectionsLocally(Activity activity) {
        // Observable.create defers the check to each subscription, so every subscriber reads the
        // current saved connection on its own thread.
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                // Emits exactly one value and then completes; an empty ApiErrorInfo means no saved
                // connection.
                subscriber.onNext(settings().hasSavedConnection() ? null : new ApiErrorInfo());
                subscriber.onCompleted();
            }
        });
    }

    /** As checkConnectionsLocally, for connections added since the last check. */
    public Observable<ApiErrorInfo> checkNewConnectionsLocally(Activity activity) {
        // Same as checkConnectionsLocally.
        return checkConnectionsLocally(activity);
    }

    /** Fetches the server values, then runs the listener whatever the outcome. */
    public void loadConfig(final ActionListener listener) {
        // The listener runs on completion and on error, so callers always continue, for example
        // when offline; only success marks the config as loaded.
        subscriptions.add(settings().fetchRemoteConfig().subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // Set before the listener runs, so the listener already sees isConfigLoaded()
                // true.
                configLoaded = true;
                listener.onAction();
            }

            @Override
            public void onError(Throwable e) {
                listener.onAction();
            }

            @Override
            public void onNext(Void aVoid) {
            }
        }));
    }

    public void refreshThenRun(ActionListener listener) {
        // Same as loadConfig.
        loadConfig(listener);
    }

    public void reloadAccounts(ActionListener listener) {
        // Same as loadConfig.
        loadConfig(listener);
    }

    public void initialize(final VoidCallback callback) {
        // Because loadConfig always calls back, initialized becomes true even when the fetch
        // fails.
        loadConfig(new ActionListener() {
            @Override
            public void onAction() {
                initialized = true;
                callback.onDone();
            }
        });
    }

    public void applyConfig() {
        // Marks the config as loaded without fetching anything.
        configLoaded = true;
    }

    public void refreshSettings() {
        // Same as syncAccount.
        syncAccount();
    }

    public void refreshData() {
        // Same as syncAccount.
        syncAccount();
    }

    public void refreshCoupon() {
        // Same as syncAccount.
        syncAccount();
    }

    public void updateStatus() {
        // Storing an explicit false stops shouldUpdateStatus from falling back to the server's
        // value of "statusOutdated".
        put("statusOutdated", false);
        syncAccount();
    }

    public void cancelRequests() {
        // Cancels every pending sign-in and config subscription; their callbacks and listeners
        // then never run.
        subscriptions.clear();
    }

    public void release() {
        // Same as cancelRequests.
        subscriptions.clear();
    }

    public void unsubscribe() {
        // Same as cancelRequests.
        subscriptions.clear();
    }

    // ---------------------------------------------------------------- broker accounts

    /** The type flags of each broker account slot (an unset slot gives default flags). */
    public ArrayList<OrderFlags> getBrokerAccounts() {
        // One entry per slot up to getBrokerAccountCount; the stored type string is read directly,
        // with no server fallback, so an unset slot passes null to OrderFlags.
        ArrayList<OrderFlags> accounts = new ArrayList<>();
        for (int i = 0; i < getBrokerAccountCount(); i++) {
            accounts.add(new OrderFlags(prefs.getString("brokerAccountType" + i, null)));
        }
        return accounts;
    }

    /** Slots up to the last one holding a key, at least one. */
    public int getBrokerAccountCount() {
        // The count is the highest slot with a key, plus one, and at least 1. For example, keys in
        // slots 0 and 2 give 3, and no keys give 1; an empty slot in between still counts.
        int count = 1;
        for (int i = 0; i < MAX_BROKER_ACCOUNTS; i++) {
            if (!getBrokerApiKey(i).isEmpty()) {
                count = i + 1;
            }
        }
        return count;
    }

    /** The selected slot (count) out of all slots (total), with every slot's flags. */
    public OrderHistory getSelectedBrokerAccount() {
        // count holds the selected slot index and total holds the slot count, as the existing
        // comment says.
        OrderHistory account = new OrderHistory();
        account.setCount(getActiveBrokerAccountIndex());
        account.setTotal(getBrokerAccountCount());
        account.setFlagList(getBrokerAccounts());
        return account;
    }

    public void updateBrokerState() {
        // Stores the computed state as a plain boolean, so it stays as stored until this is called
        // again.
        put("brokerConnected", isBrokerConnected());
    }

    public void refreshBrokerState() {
        updateBrokerState();
    }

    /** The name of the broker account that made an order, or "" when none is known. */
    public void loadBrokerAccount(String orderId, TokenListener listener) {
        // Answers at once with the active slot's name in broker mode, otherwise "".
        listener.onToken(isBrokerMode() ? getBrokerAccountName() : "");
    }

    public void resolveAccountName(String accountName, TokenListener listener) {
        // Same answer as loadBrokerAccount: the active broker slot's name in broker mode,
        // otherwise "".
        listener.onToken(isBrokerMode() ? getBrokerAccountName() : "");
    }

    // ---------------------------------------------------------------- purchases (verified by PurchaseStore; unpaid, every premium answer is false)

    public boolean isPumpPurchased() { return owns(PurchaseStore.PUMP) || owns(PurchaseStore.PUMP_DISCOUNT); }
    /**
     * Owning either PUMP or PUMP_DISCOUNT counts.
     */
    public boolean isTradingBotPurchased() { return isPumpPurchased(); }
    public boolean isExtensionPackActive() { return owns(PurchaseStore.TRADING_PACK); }
    /**
     * Owning either order-notification product counts.
     */
    public boolean isOrdersNotifPurchased() {
        return owns(PurchaseStore.ORDERS_NOTIF) || owns(PurchaseStore.ORDERS_NOTIF_V2);
    }
    /**
     * Read from PurchaseManager, not from PurchaseStore like the other answers here.
     */
    public boolean isOrdersNotifActive() { return PurchaseManager.getInstance(context).isOrderNotifActive(); }
    public boolean isV2Enabled() { return owns(PurchaseStore.ORDERS_NOTIF_V2); }
    public boolean isPremium() { return isTradingBotPurchased(); }
    public boolean isPremiumVerified() { return isPremium(); }
    public boolean isPurchased() { return isPremium(); }
    public boolean isSubscribed() { return isPremium(); }
    public boolean hasSubscription() { return isPremium(); }
    /**
     * True if any of the products is owned: trading bot or pump, extension pack, or either
     * notification product.
     */
    public boolean hasActiveSubscription() {
        return isPremium() || isExtensionPackActive() || isOrdersNotifPurchased();
    }
    public boolean hasTradingAccess() { return isPremium(); }
    public boolean hasPlan() { return isPremium(); }
    public boolean hasBotSlot() { return isPremium(); }
    public boolean hasGridBotAccess() { return isPremium(); }
    public boolean hasHelpAccess() { return isPremium(); }
    public boolean hasPumpAccess() { return isPumpPurchased(); }
    public boolean isPumpActive() { return isPumpPurchased(); }
    public boolean hasExtPackAccess() { return isExtensionPackActive(); }
    public boolean isUnlimited() { return isPremium(); }
    public boolean isLicenseValid() { return isPremium(); }
    public boolean isPurchaseValid() { return isPremium(); }
    public boolean isSignatureValid() { return isPremium(); }
    public boolean isTokenValid() { return isPremium(); }
    public boolean isDeviceValid() { return isPremium(); }
    public boolean isInstallValid() { return isPremium(); }
    public boolean isAccountValid() { return isPremium(); }
    // Play's purchase data here carries no trial state, so no trial is ever active.
    public boolean isTrialActive() { return false; }
    /**
     * Only the trading bot or pump purchase hides ads; owning only the extension pack or a
     * notification product does not.
     */
    public boolean shouldShowAds() { return !isPremium(); }
    /**
     * False until purchases have been read from Play in this process.
     */
    public boolean isPurchaseReady() { return PurchaseStore.isLoaded(); }
    public boolean isReady() { return PurchaseStore.isLoaded(); }
    // Purchases are read again from Play until they have been read once in this process.
    public boolean needsPurchaseSync() { return !PurchaseStore.isLoaded(); }
    /**
     * Same test as needsPurchaseSync.
     */
    public boolean hasPendingPurchases() { return !PurchaseStore.isLoaded(); }
    /**
     * The stored flag wins; otherwise the server's value, with true as that lookup's fallback.
     */
    public boolean isBillingAvailable() { return flag("billingAvailable", true); }
    /**
     * Offered only while the trading bot is not owned.
     */
    public boolean isTradingBotPurchasable() { return !isPremium(); }
    public boolean isPackAvailable() { return flag("packAvailable", true); }
    public boolean isPackEnabled() { return flag("packEnabled", true); }
    /**
     * "v2" whenever the second notification product is owned, even alongside the first.
     */
    public String getPlanVersion() { return isV2Enabled() ? "v2" : "v1"; }
    public PurchaseRecord getPurchase(String accountMode) {
        return settings().getPurchaseRecord(settings().getActiveAccountId(), accountMode); // the account's key-check record for the market, which the history job reads too
    }
    /**
     * The signed-in e-mail from AppSettings is only the fallback of the server lookup; a stored or
     * server value wins.
     */
    public String getTradingBotEmail() { return text("tradingBotEmail", settings().getEmail()); }
    public String getExtensionPack1Email() { return text("extensionPack1Email", settings().getEmail()); }
    public String getOrdersNotifEmail() { return text("ordersNotifEmail", settings().getEmail()); }
    public String getOrdersNotifV2Email() { return text("ordersNotifV2Email", settings().getEmail()); }
    public String getCoupon() { return text("coupon", ""); }
    /**
     * Ints fall back to 0 when neither a stored nor a server value exists.
     */
    public int getCouponAmount() { return number("couponAmount", 0); }
    public int getExpiryDays() { return number("expiryDays", 0); }
    /**
     * Stored as an explicit true, which overrides any server value of the key.
     */
    public void acknowledgeOrdersNotif() { put("ordersNotifAcknowledged", true); }
    /**
     * Each setter replaces the single listener for its product; passing null stops delivery of
     * later results.
     */
    public void setPurchaseListener(FailureCallback listener) { this.purchaseListener = listener; }
    public void setTradingBotListener(CancelCallback listener) { this.tradingBotListener = listener; }
    public void setOrdersNotifListener(ResponseCallback listener) { this.ordersNotifListener = listener; }
    public void setOrdersNotifV2Listener(RetryCallback listener) { this.ordersNotifV2Listener = listener; }

    // ---------------------------------------------------------------- account and session (login state is AppSettings')

    public boolean isLoggedIn() { return settings().isLoggedIn(); }
    public boolean isUserLogged() { return isLoggedIn(); }
    public boolean isUserLoggedIn() { return isLoggedIn(); }
    public boolean isSessionValid() { return isLoggedIn(); }
    public boolean hasActiveSession() { return isLoggedIn(); }
    /**
     * Needs both a login and the "accountActive" flag, which defaults to true.
     */
    public boolean isActive() { return isLoggedIn() && flag("accountActive", true); }
    public boolean isEnabled() { return flag("accountEnabled", true); }
    // The next two answer whether a login is still needed: callers then show the login prompt.
    public boolean isUserAuthorized() { return !isLoggedIn(); }
    public boolean isTradingAllowed() { return !isLoggedIn(); }
    // The store page shows the profile of a logged-in user, with or without an exchange connection.
    public boolean isAccountConfigured() { return isLoggedIn(); }
    /**
     * Falls back to the current exchange account's label from AppSettings when no "accountName" is
     * stored or served.
     */
    public boolean hasAccount() { return !getAccountName().isEmpty(); }
    public boolean hasAccountLinked() { return settings().hasSavedConnection(); }
    public boolean isAccountLinked() { return hasAccountLinked(); }
    public boolean isAccountLinked(String accountMode) {
        // Linked for a market only with a saved connection and an auto-renewing record for that
        // market; getPurchase is read twice, so both reads must return a record.
        return hasAccountLinked() && getPurchase(accountMode) != null && getPurchase(accountMode).isAutoRenewing();
    }
    public boolean hasExchangeAccount() { return !getCurrentExchangeApiKey().isEmpty(); }
    /**
     * Both the current account's key and its secret must be non-empty.
     */
    public boolean hasApiKeys() {
        return !getCurrentExchangeApiKey().isEmpty() && !getCurrentExchangeApiSecret().isEmpty();
    }
    /**
     * Keys count as valid only when present and not flagged "invalidKeys".
     */
    public boolean isApiKeyValid() { return hasApiKeys() && !flag("invalidKeys", false); }
    /**
     * Same test as hasApiKeys.
     */
    public boolean isTradingActive() { return hasApiKeys(); }
    public boolean isRegistrationComplete() { return flag("registrationComplete", false); }
    public String getUserEmail() { return settings().getEmail(); }
    public String getApiKey() { return settings().getEmail(); }
    public String getUsername() { return text("username", settings().getEmail()); }
    public String getAccountId() { return getMarketType(); } // the pair picked for an account is read back by getTicker(marketType)
    public String getAccountName() { return text("accountName", getCurrentExchangeAccountName()); }
    public String getApiKeyName() { return text("apiKeyName", ""); }
    public String getExchangeId() { return text("exchangeId", ""); }
    /**
     * Written by setSelectedAccount.
     */
    public int getSelectedAccountId() { return number("selectedAccountId", 0); }
    public String getSessionList() { return text("sessionList", ""); }
    public boolean hasSessionName() { return !getSessionMessage().isEmpty(); }
    public String getSessionMessage() { return text("sessionMessage", ""); }
    public boolean hasPendingMessage() { return !getPendingMessage().isEmpty(); }
    public String getPendingMessage() { return text("pendingMessage", ""); }
    public boolean hasPortfolio() { return flag("portfolio", false); }
    /**
     * Writes the local id, the market in AppSettings and the record for the wallet-history job, in
     * that order.
     */
    public void setSelectedAccount(int accountId, String marketType, boolean save) {
        put("selectedAccountId", accountId);
        settings().setCurrentMarket(marketType);
        settings().savePurchase(new PurchaseRecord(accountId, marketType, save)); // the key-check record the wallet-history job reads
    }
    /**
     * Removing the keys lets the getters fall back to server values or defaults; for example,
     * getAccountName then returns the current exchange account name.
     */
    public void clearSession() { clear("sessionMessage", "pendingMessage", "accountName", "username"); }
    /**
     * Calls clearSession first, then removes the coupon, expiry and product e-mail keys.
     */
    public void clearAccountData() {
        clearSession();
        clear("coupon", "couponAmount", "expiryDays", "tradingBotEmail", "extensionPack1Email", "ordersNotifEmail", "ordersNotifV2Email");
    }
    public void resetSession() { clearSession(); }

    // ---------------------------------------------------------------- exchange, futures, bot and broker keys

    public int getExchangeIndex() { return settings().getActiveAccountId(); } // the account the exchange calls sign with
    public void setExchangeIndex(int index) { settings().setActiveAccountId(index); }
    public String getExchangeAccountNameAt(int index) { return settings().getLabelForIndex(index); }
    public String getExchangeApiKeyAt(int index) { return settings().getApiKey(index); }
    public String getExchangeApiSecretAt(int index) { return settings().getApiSecret(index); }
    /**
     * Passphrases are kept locally under "exchangeApiPassphrase" plus the index, while keys and
     * secrets live in AppSettings.
     */
    public String getExchangeApiPassphraseAt(int index) { return text("exchangeApiPassphrase" + index, ""); }
    public String getExchangeAccountName() { return getCurrentExchangeAccountName(); }
    /**
     * The current* getters all take their index from AppSettings' active account id.
     */
    public String getCurrentExchangeAccountName() { return getExchangeAccountNameAt(getExchangeIndex()); }
    public String getCurrentExchangeApiKey() { return getExchangeApiKeyAt(getExchangeIndex()); }
    public String getCurrentExchangeApiSecret() { return getExchangeApiSecretAt(getExchangeIndex()); }
    public String getCurrentExchangeApiPassphrase() { return getExchangeApiPassphraseAt(getExchangeIndex()); }
    public void setExchangeName(String name) { settings().setAccountAlias(getExchangeIndex(), name); }
    /**
     * Unlike the passphrase setter, no index is passed here.
     */
    public void setExchangeApiKey(String key) { settings().setApiKey(key); }
    public void setExchangeApiSecret(String secret) { settings().setApiSecret(secret); }
    /**
     * Stored under the current index, so set the exchange index before the passphrase.
     */
    public void setExchangeApiPassphrase(String passphrase) {
        put("exchangeApiPassphrase" + getExchangeIndex(), passphrase);
    }
    public boolean isExchangeKeysChanged() { return flag("exchangeKeysChanged", false); }
    public void setExchangeKeysChanged(boolean changed) { put("exchangeKeysChanged", changed); }
    public boolean shouldClearOnInvalidKeys() { return flag("invalidKeys", false); }
    public void clearInvalidKeysFlag() { put("invalidKeys", false); }
    /**
     * Clears the current index's passphrase first, then the alias, key and secret held in
     * AppSettings.
     */
    public void resetExchangeData() {
        clear("exchangeApiPassphrase" + getExchangeIndex());
        setExchangeName(null);
        setExchangeApiKey("");
        setExchangeApiSecret("");
    }
    /**
     * Stores explicit false for both flags, overriding any server values.
     */
    public void resetTradingState() { put("exchangeKeysChanged", false); put("invalidKeys", false); }
    /**
     * Ints default to 0 unless the server has a value.
     */
    public int getFuturesIndex() { return number("futuresIndex", 0); }
    public void setFuturesIndex(int index) { put("futuresIndex", index); }
    public void setFuturesOption(boolean enabled) { put("futuresOption", enabled); }
    public String getFuturesAccountName() { return text("futuresAccountName", ""); }
    public String getFuturesApiKey() { return text("futuresApiKey", ""); }
    public String getFuturesApiSecret() { return text("futuresApiSecret", ""); }
    public String getFuturesApiPassphrase() { return text("futuresApiPassphrase", ""); }
    public void setFuturesApiKey(String key) { put("futuresApiKey", key); }
    public void setFuturesApiSecret(String secret) { put("futuresApiSecret", secret); }
    public void setFuturesApiPassphrase(String passphrase) { put("futuresApiPassphrase", passphrase); }
    public boolean isFuturesKeysChanged() { return flag("futuresKeysChanged", false); }
    /**
     * The exchange, futures and bot "keys changed" flags each have their own key and are set only
     * through their own setter.
     */
    public void setFuturesKeysChanged(boolean changed) { put("futuresKeysChanged", changed); }
    public int getBotModeIndex() { return number("botModeIndex", 0); }
    public void setBotModeIndex(int index) { put("botModeIndex", index); }
    public void setBotEnabled(boolean enabled) { put("botEnabled", enabled); }
    public String getBotAccountName() { return text("botAccountName", ""); }
    public void setBotName(String name) { put("botAccountName", name); }
    public String getBotApiKey() { return text("botApiKey", ""); }
    public String getBotApiSecret() { return text("botApiSecret", ""); }
    public String getBotApiPassphrase() { return text("botApiPassphrase", ""); }
    public void setBotApiKey(String key) { put("botApiKey", key); }
    public void setBotApiSecret(String secret) { put("botApiSecret", secret); }
    public void setBotApiPassphrase(String passphrase) { put("botApiPassphrase", passphrase); }
    public boolean isBotKeysChanged() { return flag("botKeysChanged", false); }
    public void setBotKeysChanged(boolean changed) { put("botKeysChanged", changed); }
    /**
     * Only the stored or server "botKey" decides this; no setter for it appears here.
     */
    public boolean hasBotKey() { return !getBotKey().isEmpty(); }
    public String getBotKey() { return text("botKey", ""); }
    /**
     * Same test as hasBotKey.
     */
    public boolean isBotCreationReady() { return hasBotKey(); }
    /**
     * Slot indexes should stay within MAX_BROKER_ACCOUNTS, since that is the range the count
     * scans.
     */
    public int getActiveBrokerAccountIndex() { return number("activeBrokerAccount", 0); }
    public void setActiveBrokerAccountIndex(int index) { put("activeBrokerAccount", index); }
    public void selectBrokerAccount(int index) { setActiveBrokerAccountIndex(index); }
    public String getBrokerAccountName() { return getBrokerAccountName(getActiveBrokerAccountIndex()); }
    public String getBrokerAccountName(int index) { return text("brokerAccountName" + index, ""); }
    /**
     * Keys are suffixed with the slot index, for example "brokerApiKey2" for slot 2.
     */
    public String getBrokerApiKey(int index) { return text("brokerApiKey" + index, ""); }
    public String getBrokerApiSecret(int index) { return text("brokerApiSecret" + index, ""); }
    public String getBrokerApiPassphrase(int index) { return text("brokerApiPassphrase" + index, ""); }
    public void setBrokerAccountName(String name, int index) { put("brokerAccountName" + index, name); }
    public void setBrokerApiKey(String key, int index) { put("brokerApiKey" + index, key); }
    public void setBrokerApiSecret(String secret, int index) { put("brokerApiSecret" + index, secret); }
    public void setBrokerApiPassphrase(String passphrase, int index) { put("brokerApiPassphrase" + index, passphrase); }
    /**
     * Always writes the active slot's type, not a chosen index; null removes it.
     */
    public void setBrokerAccountType(OrderFlags type) {
        put("brokerAccountType" + getActiveBrokerAccountIndex(), type == null ? null : type.toString());
    }
    public void resetBrokerAccount(int index) {
        // Removes only this slot; later slots are not shifted, so with keys in 0, 1 and 2,
        // resetting 1 leaves the count at 3.
        clear("brokerAccountName" + index, "brokerApiKey" + index, "brokerApiSecret" + index, "brokerApiPassphrase" + index, "brokerAccountType" + index);
    }
    public boolean isBrokerMode() { return settings().isBrokerEnabled(); } // the flag the order and transfer tasks read
    public void setBrokerMode(boolean enabled) { settings().setBrokerEnabled(enabled); }
    public boolean isBrokerTradingEnabled() { return isBrokerMode(); } // the settings screen's switch of the same mode
    public void setBrokerTradingEnabled(boolean enabled) { setBrokerMode(enabled); }
    /**
     * Needs broker mode and a key in the active slot.
     */
    public boolean isBrokerConnected() {
        return isBrokerMode() && !getBrokerApiKey(getActiveBrokerAccountIndex()).isEmpty();
    }
    /**
     * Mirrors broker mode.
     */
    public boolean shouldIgnoreOrderEvents() { return isBrokerMode(); }

    // ---------------------------------------------------------------- markets and currencies

    public String getExchange() { return settings().getExchange(); }
    public String getMarketType() { return settings().getMarket(); }
    /**
     * These aliases all return AppSettings' current market.
     */
    public String getTradingMode() { return getMarketType(); }
    public String getAccountMode() { return getMarketType(); }
    public String getDefaultMarketType() { return getMarketType(); }
    public void setMarketType(int exchangeIndex, String marketType, boolean save) {
        // This local "exchangeIndex" key is separate from AppSettings' active account id, which
        // getExchangeIndex reads.
        put("exchangeIndex", exchangeIndex);
        settings().setCurrentMarket(marketType);
        settings().savePurchase(new PurchaseRecord(exchangeIndex, marketType, save));
    }
    public String getCurrencyName(String code) { return settings().getCurrencyName(code); }
    /**
     * Currency codes Java knows get their symbol; coin codes come back unchanged.
     */
    public String getCurrencySymbol(String code) { return symbolOf(code); }
    public String getMainCurrencySymbol(String code) { return symbolOf(code); }
    /**
     * The symbol of AppSettings' default currency.
     */
    public String getChartCurrency() { return symbolOf(settings().getDefaultCurrency()); }
    /**
     * Lowercased with Locale.ROOT, for example "BTC" → "btc"; null gives "".
     */
    public String getCoinIcon(String coin) { return coin == null ? "" : coin.toLowerCase(Locale.ROOT); }
    public String getCurrencyIcon(String currency) { return currency == null ? "" : currency.toLowerCase(Locale.ROOT); }
    public String getBalanceSummary(String baseCurrency) {
        // For example, "BTC / USD" when the default currency is USD.
        return baseCurrency + " / " + settings().getDefaultCurrency();
    }
    public String[] getExchangeMarkets() {
        // A stored or served ";" list replaces these defaults entirely; there is no merge.
        return array("exchangeMarkets", "USDT", "USD", "BTC", "ETH", "BNB", "BUSD", "USDC");
    }
    public String[] getMarginMarkets() { return array("marginMarkets", "USDT", "BTC", "ETH", "BNB", "BUSD"); }
    public String[] getFuturesMarkets(boolean coinMargined) {
        // true selects the coin-margined list, false the "futuresMarkets" list.
        return coinMargined ? getCoinMFuturesMarkets() : array("futuresMarkets", "USDT", "BUSD");
    }
    public String[] getCoinMFuturesMarkets() { return array("coinMFuturesMarkets", "USD"); }
    public String[] getCoinMarkets() { return getCoinMFuturesMarkets(); }
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on any of these throws
     * UnsupportedOperationException.
     */
    public List<String> getMarkets() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getMarketNames() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getBaseCoins() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getBaseCurrencies() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getSymbols() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getExchangeQuoteCoins() { return Arrays.asList(getExchangeMarkets()); }
    public List<String> getMarginQuoteCoins() { return Arrays.asList(getMarginMarkets()); }
    public List<String> getFuturesQuoteCoins(boolean coinMargined) {
        return Arrays.asList(getFuturesMarkets(coinMargined));
    }
    public List<String> getCoinMarginedQuoteCoins() { return Arrays.asList(getCoinMFuturesMarkets()); }
    /**
     * A new ArrayList, so unlike the market lists it can be changed.
     */
    public List<String> getRecentNames() { return list("recentNames"); }
    public String getBaseCoin() { return text("baseCoin", "USDT"); }
    public void setBaseCoin(String coin) { put("baseCoin", coin); }
    public String getBaseCurrency() { return text("baseCurrency", "USDT"); }
    public void saveBaseCurrency(String currency) { put("baseCurrency", currency); }
    public String getDefaultBaseCurrency() { return text("defaultBaseCurrency", "USDT"); }
    public String getDefaultQuoteCurrency() { return text("defaultQuoteCurrency", "BTC"); }
    public String getQuoteCurrency() { return text("quoteCurrency", "USDT"); }
    public String getSelectedSymbol() { return text("selectedSymbol", "BTC"); }
    public void saveSymbol(String symbol) { put("selectedSymbol", symbol); }
    /**
     * Reads "baseCurrency", the same key as getBaseCurrency, not the "selectedQuoteCoin" key that
     * setSelectedQuoteCoin writes.
     */
    public String getSelectedQuoteCurrency() { return text("baseCurrency", "USDT"); }
    public void setSelectedQuoteCoin(String coin) { put("selectedQuoteCoin", coin); }
    public String getSelectedMarket() { return text("selectedMarket", ""); }
    public void setSelectedMarket(String market) { put("selectedMarket", market); }
    public String getFeeCoin() { return text("feeCoin", "BNB"); }
    public String getMarginMode() { return text("marginMode", "MARGIN"); }
    /**
     * The server value wins over these defaults when nothing is stored.
     */
    public String getMarginType() { return text("marginType", "CROSS"); }
    // Position mode of futures accounts: false for one-way, true for hedge mode.
    public boolean getHedgeMode() { return flag("hedgeMode", false); }
    /**
     * Only "FUT_COIN_M", in any case, is incompatible; null and every other mode give true.
     */
    public boolean isCoinCompatible(String accountMode) { return !"FUT_COIN_M".equalsIgnoreCase(accountMode); }
    /**
     * Null when no ticker is stored for this market type or its JSON cannot be read.
     */
    public MarketTicker getTicker(String marketType) { return object("ticker_" + marketType, MarketTicker.class); }
    public void saveMarketTicker(MarketTicker ticker, String accountName) {
        // The key suffix is the account name passed here, so getTicker must be called with that
        // same string to find it.
        put("ticker_" + accountName, ticker == null ? null : gson.toJson(ticker));
    }
    /**
     * Read only here; null when nothing is stored or the JSON does not parse.
     */
    public TradingPair getTradingPair(String marketType) { return object("pair_" + marketType, TradingPair.class); }

    // ---------------------------------------------------------------- trading and bot settings

    public boolean isAutoTradeEnabled() { return settings().isAutoTradeEnabled(); } // the flag the order tasks read
    public void setAutoTradeEnabled(boolean enabled) { settings().setAutoTradeEnabled(enabled); }
    /**
     * Same as setAutoTradeEnabled.
     */
    public void saveAutoTradeState(boolean enabled) { settings().setAutoTradeEnabled(enabled); }
    public boolean isAutoTradeLocked() { return flag("autoTradeLocked", false); }
    public boolean isVirtualMode() { return flag("virtualMode", false); }
    public void setVirtualMode(boolean enabled) { put("virtualMode", enabled); }
    public boolean isVirtualModeEnabled() { return isVirtualMode(); }
    public void setVirtualModeEnabled(boolean enabled) { setVirtualMode(enabled); }
    /**
     * These three read the same "virtualAvailable" key, defaulting to true.
     */
    public boolean isVirtualEnabled() { return flag("virtualAvailable", true); }
    public boolean isVirtualModeAvailable() { return flag("virtualAvailable", true); }
    public boolean isVirtualToggleAvailable() { return flag("virtualAvailable", true); }
    /**
     * Defaults to 10 unless the server has a value.
     */
    public int getOrderLimit() { return number("orderLimit", 10); }
    /**
     * Only removes the order's id from the tracked list; a null order removes nothing.
     */
    public void recreateOrder(OrderCondition order) { removeOrderRecord(order == null ? null : order.getOrderId()); }
    public void removeOrderRecord(String orderId) { removeFromList("trackedOrders", orderId); }
    /**
     * Same list and rule as removeOrderRecord.
     */
    public void removeTrackedOrder(String orderId) { removeFromList("trackedOrders", orderId); }
    /**
     * Stores the flags' toString text; null removes the key.
     */
    public void setOrderFlags(OrderFlags flags) { put("orderFlags", flags == null ? null : flags.toString()); }
    public boolean isPostOnly() { return flag("postOnly", false); }
    public void setPostOnly(boolean enabled) { put("postOnly", enabled); }
    public boolean shouldCancelOrdersOnReset() { return flag("cancelOrdersOnReset", false); }
    public void setCancelOrdersOnReset(boolean enabled) { put("cancelOrdersOnReset", enabled); }
    public boolean isStopLossEnabled() { return flag("stopLossEnabled", false); }
    public void setStopLossEnabled(boolean enabled) { put("stopLossEnabled", enabled); }
    public boolean isTakeProfitEnabled() { return flag("takeProfitEnabled", false); }
    public void setTakeProfitEnabled(boolean enabled) { put("takeProfitEnabled", enabled); }
    /**
     * Doubles have no server fallback, so these defaults apply whenever nothing is stored, for
     * example 5% stop loss.
     */
    public double getStopLossPercent() { return amount("stopLossPercent", 5); }
    public void setStopLossPercent(double percent) { put("stopLossPercent", percent); }
    public double getTakeProfitPercent() { return amount("takeProfitPercent", 10); }
    public void setTakeProfitPercent(double percent) { put("takeProfitPercent", percent); }
    public double getBuyAmount() { return amount("buyAmount", 0); }
    public void setBuyAmount(double value) { put("buyAmount", value); }
    public double getBuyMultiplier() { return amount("buyMultiplier", 1); }
    public void setBuyMultiplier(double value) { put("buyMultiplier", value); }
    public double getSellMultiplier() { return amount("sellMultiplier", 1); }
    public void setSellMultiplier(double value) { put("sellMultiplier", value); }
    /**
     * Defaults to selling 100% of units.
     */
    public double getSellUnitsPercent() { return amount("sellUnitsPercent", 100); }
    public void setSellUnitsPercent(double percent) { put("sellUnitsPercent", percent); }
    public double getSlippagePercent() { return amount("slippagePercent", 1); }
    public void setSlippagePercent(double percent) { put("slippagePercent", percent); }
    public double getStopPercent() { return amount("stopPercent", 0); }
    public void setStopPercent(double percent) { put("stopPercent", percent); }
    public double getPercentageLimit() { return amount("percentageLimit", 0); }
    public void setPercentageLimit(double percent) { put("percentageLimit", percent); }
    public double getDefaultMultiplier() { return amount("defaultMultiplier", 1); }
    public void setDefaultMultiplier(double value) { put("defaultMultiplier", value); }
    public double getBtcAmount() { return amount("btcAmount", 0); }
    public void setBtcAmount(double value) { put("btcAmount", value); }
    public double getSellAmount() { return amount("sellAmount", 0); }
    public void setSellAmount(double value) { put("sellAmount", value); }
    public double getUnits() { return amount("units", 1); }
    public void setUnits(double value) { put("units", value); }
    public String getDefaultBuyPrice() { return text("defaultBuyPrice", ""); }
    public void setDefaultBuyPrice(String type) { put("defaultBuyPrice", type); }
    public String getDefaultSellPrice() { return text("defaultSellPrice", ""); }
    public void setDefaultSellPrice(String type) { put("defaultSellPrice", type); }
    public boolean isTakeProfitSessionEnabled() { return flag("takeProfitSession", false); }
    public boolean isStopLossSessionEnabled() { return flag("stopLossSession", false); }
    /**
     * Shares the "optionL" key with isAutoRefreshEnabled and setOptionL.
     */
    public boolean isAddInitialFundsEnabled() { return flag("optionL", true); }
    /**
     * These read keys written by setIndicatorsEnabled, setPadding and setFuturesOption.
     */
    public boolean isFirstExtraOptionEnabled() { return flag("indicatorsEnabled", false); }
    public boolean isSecondExtraOptionEnabled() { return flag("padding", false); }
    public boolean isThirdExtraOptionEnabled() { return flag("futuresOption", false); }
    /**
     * Reads "botEnabled", written by setBotEnabled; the next two read the keys written by
     * setOptionB and setOptionH.
     */
    public boolean isFirstFilterEnabled() { return flag("botEnabled", false); }
    public boolean isSecondFilterEnabled() { return flag("optionB", false); }
    public boolean isThirdFilterEnabled() { return flag("optionH", false); }
    public boolean isTradingDisabled() { return flag("tradingDisabled", false); }
    /**
     * The inverse of "tradingDisabled", defaulting to enabled.
     */
    public boolean isTradingEnabled() { return !isTradingDisabled(); }
    public boolean isBotCreateAllowed() { return flag("botCreateAllowed", true); }
    public boolean isGridMode() { return flag("gridMode", false); }
    public boolean isGridBotUnderMaintenance() { return flag("gridBotMaintenance", false); }
    public boolean hasTradingGroups() { return flag("tradingGroups", false); }
    public boolean isShowAll() { return flag("showAll", true); }
    /**
     * Both read "botFilter", so they always agree; only a stored or server value changes them.
     */
    public String getDefaultFilter() { return text("botFilter", "ALL"); }
    public String getSavedFilter() { return text("botFilter", "ALL"); }
    public boolean isPerpetualActive() { return flag("perpetualActive", false); }
    public boolean isFuturesActive() { return flag("futuresActive", false); }
    public boolean isScalpingActive() { return flag("scalpingActive", false); }
    public boolean isDcaActive() { return flag("dcaActive", false); }
    public boolean isTrailingActive() { return flag("trailingActive", false); }
    public void clearPumpSettings() {
        // After removal the getters return their defaults again, for example 5% stop loss, 10%
        // take profit and multipliers of 1.
        clear("buyAmount", "buyMultiplier", "sellMultiplier", "sellUnitsPercent", "stopLossEnabled", "stopLossPercent", "takeProfitEnabled", "takeProfitPercent", "postOnly", "cancelOrdersOnReset", "selectedMarket");
    }

    // ---------------------------------------------------------------- screen settings

    public String getLanguage() { return AppPreferences.getInstance(context).getLocale(); }
    public void setLanguage(String language) { AppPreferences.getInstance(context).setSelectedLocale(language); }
    public boolean isDarkModeEnabled() { return AppPreferences.getInstance(context).isNightModeEnabled(); }
    public void setDarkMode(boolean enabled) { AppPreferences.getInstance(context).setNightModeEnabled(enabled); }
    public boolean isOptionEnabled() { return flag("themeOption", false); }
    public void setThemeOption(boolean enabled) { put("themeOption", enabled); }
    public boolean isCompact() { return flag("compactLayout", false); }
    public void setCompactLayout(boolean enabled) { put("compactLayout", enabled); }
    public boolean isNotificationsEnabled() { return flag("notificationsEnabled", true); }
    public void setNotificationsEnabled(boolean enabled) { put("notificationsEnabled", enabled); }
    /**
     * Reads "patternEnabled", which both setPatternEnabled and setLinkedFeatureEnabled write.
     */
    public boolean isButtonEnabled() { return flag("patternEnabled", false); }
    public void setOptionB(boolean enabled) { put("optionB", enabled); }
    public boolean isSwitchOn() { return flag("optionC", false); }
    public void setOptionC(boolean enabled) { put("optionC", enabled); }
    public boolean isEnabledState() { return flag("optionD", false); }
    public void setOptionD(boolean enabled) { put("optionD", enabled); }
    public boolean isCheckboxChecked() { return flag("optionE", false); }
    public void setOptionE(boolean enabled) { put("optionE", enabled); }
    public boolean isFlagOn() { return flag("optionF", false); }
    public void setOptionF(boolean enabled) { put("optionF", enabled); }
    public boolean isSpinnerVisible() { return flag("optionG", false); }
    public void setOptionG(boolean enabled) { put("optionG", enabled); }
    public boolean isVisibleOption() { return flag("optionH", false); }
    public void setOptionH(boolean enabled) { put("optionH", enabled); }
    /**
     * Reads "chartOrders", the key setOptionI writes and isChartOrdersEnabled reads.
     */
    public boolean isLoadingVisible() { return flag("chartOrders", true); }
    public void setOptionI(boolean enabled) { put("chartOrders", enabled); }
    public boolean isHighlighted() { return flag("optionJ", false); }
    public void setOptionJ(boolean enabled) { put("optionJ", enabled); }
    public boolean isLiveMode() { return flag("notificationsEnabled", true); } // the price-animation switch, as isChartEnabled
    public void setOptionK(boolean enabled) { put("optionK", enabled); }
    /**
     * Same key as isAddInitialFundsEnabled.
     */
    public boolean isAutoRefreshEnabled() { return flag("optionL", true); }
    public void setOptionL(boolean enabled) { put("optionL", enabled); }
    public void setPadding(boolean enabled) { put("padding", enabled); }
    public void setIndicatorsEnabled(boolean enabled) { put("indicatorsEnabled", enabled); }
    public void resetIndicators() { settings().clearIndicators(); }
    public void setLinkedFeatureEnabled(boolean enabled) { put("patternEnabled", enabled); }
    public String getDefaultScreen() { return settings().getStartSection(); } // the section the start opens
    public void setDefaultScreen(String screen) { settings().setStartSection(screen); }
    /**
     * Reads "notificationsEnabled", so setNotificationsEnabled also toggles this and isLiveMode.
     */
    public boolean isChartEnabled() { return flag("notificationsEnabled", true); }
    public boolean isChartSupported() { return flag("chartEnabled", true); }
    public boolean isChartOrdersEnabled() { return flag("chartOrders", true); }
    /**
     * The three alert getters share "alertsEnabled".
     */
    public boolean isAlertsEnabled() { return flag("alertsEnabled", true); }
    public boolean isPriceAlertsEnabled() { return flag("alertsEnabled", true); }
    public boolean isPriceAlertsAvailable() { return flag("alertsEnabled", true); }
    public boolean isHistoryChartAvailable() { return flag("historyChart", true); }
    public boolean isOrderPopupEnabled() { return flag("orderPopup", true); }
    /**
     * Follows login state only.
     */
    public boolean isOrderTrackingEnabled() { return isLoggedIn(); }
    public boolean isOpenFavoriteEnabled() { return flag("openFavorite", false); }
    public String getSavedFavorite() { return text("savedFavorite", ""); }
    public int getChartIntervalIndex() { return number("chartIntervalIndex", 0); }
    public void setChartIntervalIndex(int index) { put("chartIntervalIndex", index); }
    public int getChartStyleIndex() { return number("chartStyleIndex", 1); }
    public void setChartStyleIndex(int index) { put("chartStyleIndex", index); }
    /**
     * The general chart interval is passed as the default: with chartIntervalIndex 3 stored and
     * nothing for BTC, the server lookup falls back to 3.
     */
    public int getBtcChartIntervalIndex() { return number("btcChartIntervalIndex", getChartIntervalIndex()); }
    public void setBtcChartIntervalIndex(int index) { put("btcChartIntervalIndex", index); }
    public int getIntervalIndex() { return number("intervalIndex", 0); }
    public void saveIntervalIndex(int index) { put("intervalIndex", index); }
    public String getHistoryRange() { return text("historyRange", ""); }
    public void setHistoryRange(String range) { put("historyRange", range); }
    public void setHistoryActivated(String accountMode, boolean activated) {
        // Uses AppSettings' active account id, the same id getPurchase reads with.
        settings().savePurchase(new PurchaseRecord(settings().getActiveAccountId(), accountMode, activated)); // the key-check record getPurchase and the history job read
    }
    public String getPattern() { return text("pattern", ""); }
    public void setPattern(String pattern) { put("pattern", pattern); }
    public void setPatternEnabled(boolean enabled) { put("patternEnabled", enabled); }
    public void clearPattern() { clear("pattern"); }
    public void clearLockState() { clear("locked"); }
    /**
     * Defaults to 5; clearAttempts removes the key, so the count returns to 5 or the server's
     * value.
     */
    public int getAttemptsLeft() { return number("attemptsLeft", 5); }
    public void setAttemptsLeft(int attempts) { put("attemptsLeft", attempts); }
    public void clearAttempts() { clear("attemptsLeft"); }

    // ---------------------------------------------------------------- app state, messages and links (the server's values unless set)

    public boolean isForceUpdateRequired() { return settings().isForceUpdateRequired(); }
    public boolean isUpdateAvailable() { return settings().isUpdateAvailable(); }
    /**
     * Static flags, so any instance answers for the whole process.
     */
    public boolean isConfigLoaded() { return configLoaded; }
    public boolean isInitialized() { return initialized; }
    public boolean isInitialSyncDone() { return flag("initialSyncDone", false); }
    /**
     * Stored as an explicit true, overriding the server's value.
     */
    public void markInitialSyncDone() { put("initialSyncDone", true); }
    public boolean shouldSyncWallet() { return isLoggedIn(); }
    public boolean shouldUpdateStatus() { return flag("statusOutdated", false); }
    public boolean isRatePromptShown() { return flag("ratePromptShown", false); }
    public void markRatePromptShown() { put("ratePromptShown", true); }
    public int getRating() { return number("rating", 0); }
    public void setRating(int rating) { put("rating", rating); }
    public void setRateStatus(String status) { put("rateStatus", status); }
    public int getOpenTimes() { return number("openTimes", 0); }
    /**
     * Read, add one, write; for example, 4 stored becomes 5. Two instances doing this at once can
     * lose a count.
     */
    public void onAppStart() { put("openTimes", getOpenTimes() + 1); }
    // The rate prompt is offered from the fifth start on, until the user rates or declines.
    public boolean shouldShowRatePrompt() { return getOpenTimes() >= 5 && text("rateStatus", "").isEmpty(); }
    /**
     * True before any start is counted (0) and on the first (1).
     */
    public boolean shouldShowWelcome() { return getOpenTimes() <= 1; }
    /**
     * TextUtils.isEmpty treats null as empty, so a missing link hides the announcement.
     */
    public boolean shouldShowAnnouncement() { return !TextUtils.isEmpty(settings().getAnnouncementLink()); }
    public String getAnnouncementUrl() { return settings().getAnnouncementLink(); }
    public void markTutorialCompleted() { put("tutorialCompleted", true); }
    public boolean isHomeMessageEnabled() { return flag("homeMessageEnabled", false); }
    public boolean useSecondaryHomeMessage() { return flag("useSecondaryHomeMessage", false); }
    public String getHomeMessage() { return text("homeMessage", ""); }
    public String getLoggedHomeMessage() { return text("loggedHomeMessage", ""); }
    public String getSecondaryHomeMessage() { return text("secondaryHomeMessage", ""); }
    public String getLinkTitle() { return text("linkTitle", ""); }
    public String getOtherApps() { return text("otherApps", ""); }
    public String getReferralLink() { return text("referralLink", ""); }
    public String getRegistrationLink() { return text("registrationLink", ""); }
    public String getExternalLink() { return text("externalLink", ""); }
    public String getDefaultUrl() { return text("defaultUrl", ""); }
    public String getDocsUrl() { return text("docsUrl", ""); }
    public String getHelpUrl() { return text("helpUrl", ""); }
    public String getCreditsUrl() { return text("creditsUrl", ""); }
    public String getExchangeLoginUrl() { return text("exchangeLoginUrl", ""); }
    public String getTermsUrl() { return text("termsUrl", ""); }
    /**
     * Same key as getTermsUrl.
     */
    public String getTermsConditionsUrl() { return text("termsUrl", ""); }
    public String getPrivacyPolicyUrl() { return text("privacyPolicyUrl", ""); }
    public String getWebUrl() { return text("webUrl", ""); }
    public String getWebStoreUrl() { return text("webStoreUrl", ""); }
    public String getStoreMediumUrl() { return text("storeMediumUrl", ""); }
    public String getMediumUrl() { return text("mediumUrl", ""); }
    public String getTwitterUrl() { return text("twitterUrl", ""); }
    public String getTelegramUrl() { return text("telegramUrl", ""); }
    public String getFacebookUrl() { return text("facebookUrl", ""); }
    public String getYoutubeUrl() { return text("youtubeUrl", ""); }
    public String getRedditUrl() { return text("redditUrl", ""); }
    public String getRedditPremiumUrl() { return text("redditPremiumUrl", ""); }
    public String getTradingBotVideoUrl() { return text("tradingBotVideoUrl", ""); }
    /**
     * The five feature flags default to off unless stored or served.
     */
    public boolean isFirstFeatureEnabled() { return flag("feature1", false); }
    public boolean isSecondFeatureEnabled() { return flag("feature2", false); }
    public boolean isThirdFeatureEnabled() { return flag("feature3", false); }
    public boolean isFourthFeatureEnabled() { return flag("feature4", false); }
    public boolean isFifthFeatureEnabled() { return flag("feature5", false); }
    /**
     * Only reloads the server values; stored preferences stay, and they still take priority.
     */
    public void resetSettings() { syncAccount(); }
    /**
     * commit() writes synchronously on the calling thread and returns whether the write succeeded;
     * the editor carries no changes of its own.
     */
    public void saveSettings() { prefs.edit().commit(); }}
