package app.billing.purchase.listeners.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.purchase.listeners.BillingResultListener;
import app.billing.purchase.listeners.CompletionListener;
import app.billing.purchase.listeners.ResultAndCompleteListener;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.trading.client.core.billing.purchase.security.SignatureVerifier;
import billing.model.BillingState;
import billing.model.ProductItem;
import billing.model.SubscriptionDetails;
import rx.Scheduler;

/**
 * The Play purchases the app checks. restoreIfRequired reads the purchases the billing client
 * knows and keeps, in the "purchase_store" preferences, the product ids of those whose signature
 * checks out against the app's key; every earlier entry is replaced, so a refunded purchase drops
 * out. isPurchased answers only from that set: with no verified purchase every check is false.
 * purchase launches the Play flow for one plan of a store product, and getPurchasedItems lists the
 * store products with the plans Play offers (name, description, price and currency) and whether one
 * of them is owned.
 */
public class PurchaseStore extends ApiRequestBase {

    /** The trading bot, sold at full price or at the first-purchase discount. */
    public static final String PUMP = "pump_enabled";
    public static final String PUMP_DISCOUNT = "trading_bot_enabled_disc1";
    public static final String TRADING_PACK = "trading_bot_pack1_enabled";
    public static final String ORDERS_NOTIF = "orders_notif_enabled";
    public static final String ORDERS_NOTIF_V2 = "orders_notif_enabled_v2";

    /** The app's public key in Play; purchases are accepted only when signed by its pair. */
    static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAizp7vESHxfvKdRiyn66Ku6sw3qYIgdG0LgT+6Zh7DGFknt8xVXEJH4FOX5PR3ek3VRG79JbCjGBpV/QbTKoNwC1yQf3dz6mT3+5eLO6PWOh3fNF1LYSNSmA7/CrVt02hBFqXbbYdcVFPtq75gZVFsBB4acfytVFSMkCEz06IdvJTOvQsG99nQeJkh4NAVmR/oC1/DN1huFKSRbxOLCmEGnNbpoHKNhOKRtGhk60ZDvaU5PhU4nP1pGdBRo84+D3buH9Mb9QK4kjPOYg13luuVq5uRCzRNisEAvXJJeTY7BT6HzwPzZcahOrOxGNDknMTG6kx3WdwPe3qVjn8RzbhmwIDAQAB";

    /** Store product id and the Play products (in-app) that make it up. */
    private static final String[][] PRODUCTS = {
            {"trading_bot_product", PUMP, PUMP_DISCOUNT},
            {"ext_pack1_product", TRADING_PACK},
            {"ord_notif_product", ORDERS_NOTIF, ORDERS_NOTIF_V2}};

    /** Codes of BillingClient responses used here. */
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private static final String PREFS = "purchase_store";
    private static final String KEY_OWNED = "owned";

    /** Play's product details seen in this process, by product id. */
    private static final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private static boolean loaded = false;

    private final Context context;
    private final SharedPreferences prefs;
    private BillingClient billingClient;
    private ResultAndCompleteListener purchaseListener;

    public PurchaseStore(Scheduler main, Scheduler workers, Context context) {
        super(main, workers);
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- state

    /** True only for a product whose purchase was verified by the last restore or purchase. */
    public static boolean isPurchased(Context context, String sku) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_OWNED, new HashSet<String>()).contains(sku);
    }

    /** True once purchases have been read from Play in this process (and not invalidated since). */
    static boolean isLoaded() {
        return loaded;
    }

    static void invalidate() {
        loaded = false;
    }

    private Set<String> owned() {
        return new HashSet<>(prefs.getStringSet(KEY_OWNED, new HashSet<String>()));
    }

    static boolean isVerified(Purchase purchase) {
        return purchase != null && SignatureVerifier.verify(PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature());
    }

    /** Replaces the owned set with the verified purchases of the list; unsigned ones are dropped. */
    private void storeVerified(List<Purchase> purchases, boolean replace) {
        Set<String> skus = replace ? new HashSet<String>() : owned();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (isVerified(purchase)) {
                    skus.add(purchase.getSku());
                }
            }
        }
        prefs.edit().putStringSet(KEY_OWNED, skus).apply();
    }

    // ---------------------------------------------------------------- billing client

    /** Reports null once the client is connected, else an error. */
    void connect(Context from, final CompletionListener callback) {
        if (billingClient != null && billingClient.isReady()) {
            callback.onCompletion(null);
            return;
        }
        billingClient = BillingClient.newBuilder(from != null ? from : context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                onPurchaseResult(responseCode, purchases);
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                callback.onCompletion(responseCode == OK ? null : new ApiErrorInfo(String.valueOf(responseCode)));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** The purchases Play reports for both product types, or null when they cannot be read. */
    List<Purchase> queryPurchases() {
        if (billingClient == null || !billingClient.isReady()) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String type : new String[]{"inapp", "subs"}) {
            Purchase.PurchasesResult result = billingClient.queryPurchases(type);
            if (result == null || result.getResponseCode() != OK) {
                return null;
            }
            if (result.getPurchasesList() != null) {
                purchases.addAll(result.getPurchasesList());
            }
        }
        storeVerified(purchases, true);
        loaded = true;
        return purchases;
    }

    /** Play's details of the given in-app products; null list with an error when it fails. */
    void querySkuDetails(Activity activity, final List<String> skus, final SkuDetailsResponseListener listener) {
        connect(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                if (errorInfo != null) {
                    listener.onSkuDetailsResponse(-1, null);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType("inapp").build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                        if (responseCode == OK && details != null) {
                            for (SkuDetails detail : details) {
                                skuDetails.put(detail.getSku(), detail);
                            }
                        }
                        listener.onSkuDetailsResponse(responseCode, details);
                    }
                });
            }
        });
    }

    /**
     * Starts the Play flow and returns its response code (-1 when not connected). Only when it
     * started (0) does the listener later get the purchase's result.
     */
    int launch(Activity activity, String sku, String type, ResultAndCompleteListener listener) {
        if (billingClient == null || !billingClient.isReady()) {
            return -1;
        }
        purchaseListener = listener;
        int responseCode = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(type).build());
        if (responseCode != OK) {
            purchaseListener = null;
        }
        return responseCode;
    }

    private void onPurchaseResult(int responseCode, List<Purchase> purchases) {
        ResultAndCompleteListener listener = purchaseListener;
        purchaseListener = null;
        if (responseCode == OK && purchases != null) {
            storeVerified(purchases, false);
        }
        if (listener != null) {
            listener.onResult(resultError(responseCode, purchases));
            listener.onComplete();
        }
    }

    /** null for a verified purchase; a cancel is ERROR_CODE_1010, which screens pass over silently. */
    static ApiErrorInfo resultError(int responseCode, List<Purchase> purchases) {
        if (responseCode == USER_CANCELED) {
            return new ApiErrorInfo("ERROR_CODE_1010");
        }
        if (responseCode != OK || purchases == null || purchases.isEmpty()) {
            return new ApiErrorInfo(String.valueOf(responseCode));
        }
        for (Purchase purchase : purchases) {
            if (!isVerified(purchase)) {
                return new ApiErrorInfo();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- account screen

    /**
     * Buys the plan. onResult gets null after a verified purchase, else the error; onComplete
     * follows in every case.
     */
    public void purchase(final Activity activity, BillingState product, final SubscriptionDetails plan, final ResultAndCompleteListener listener) {
        if (plan == null || plan.getProductId() == null || plan.getProductId().isEmpty()) {
            listener.onResult(new ApiErrorInfo());
            listener.onComplete();
            return;
        }
        connect(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                if (errorInfo != null) {
                    listener.onResult(errorInfo);
                    listener.onComplete();
                    return;
                }
                String type = plan.hasSubscriptionPeriod() ? "subs" : "inapp";
                int responseCode = launch(activity, plan.getProductId(), type, listener);
                if (responseCode != OK) {
                    listener.onResult(resultError(responseCode, null));
                    listener.onComplete();
                }
            }
        });
    }

    /** Reads the owned purchases again and Play's details of the store products. */
    public void restoreIfRequired(Activity activity, final BillingResultListener listener) {
        connect(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errorInfo) {
                if (errorInfo != null || queryPurchases() == null) {
                    listener.onResult(errorInfo != null ? errorInfo : new ApiErrorInfo());
                    return;
                }
                List<String> skus = new ArrayList<>();
                for (String[] product : PRODUCTS) {
                    skus.addAll(Arrays.asList(product).subList(1, product.length));
                }
                querySkuDetails(null, skus, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                        listener.onResult(responseCode == OK ? null : new ApiErrorInfo(String.valueOf(responseCode)));
                    }
                });
            }
        });
    }

    /**
     * The store products. Each holds the first of its Play products that Play has details for as
     * its in-app plan, one item per such product, and is marked restoring (work that counts as
     * active) when one of its products is owned.
     */
    public ArrayList<BillingState> getPurchasedItems() {
        ArrayList<BillingState> items = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            BillingState state = new BillingState();
            state.setOrderId(product[0]);
            ArrayList<ProductItem> productItems = new ArrayList<>();
            boolean owned = false;
            for (int i = 1; i < product.length; i++) {
                owned |= isPurchased(context, product[i]);
                SkuDetails detail = skuDetails.get(product[i]);
                if (detail == null) {
                    continue;
                }
                // a page's more-info link (the item's sku, opened as a web address) is none of Play's details: no link
                ProductItem item = new ProductItem();
                item.setTitle(detail.getTitle());
                item.setPrice(detail.getPrice());
                productItems.add(item);
                if (!state.hasProductDetails()) {
                    // the page shows the state's name and description, and the plan's currency symbol (else its code)
                    state.setAccountId(detail.getTitle());
                    state.setErrorMessage(detail.getDescription());
                    SubscriptionDetails plan = new SubscriptionDetails();
                    plan.setProductId(detail.getSku());
                    plan.setTitle(detail.getTitle());
                    plan.setPriceText(detail.getPrice());
                    plan.setPriceMicros(detail.getPriceAmountMicros());
                    plan.setPriceCurrency(detail.getPriceCurrencyCode());
                    plan.setOfferToken(detail.getPrice().replaceAll("[\\d.,\\s\u00a0]", ""));
                    plan.setOfferTag(detail.getPriceCurrencyCode());
                    plan.setPricingType(detail.getType());
                    state.setProductDetails(plan);
                }
            }
            state.setItems(productItems);
            state.setRestoring(owned);
            items.add(state);
        }
        return items;
    }
}
