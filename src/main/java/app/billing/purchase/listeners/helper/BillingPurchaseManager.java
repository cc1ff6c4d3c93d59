/*
 * Runs Play in-app billing for one discount SKU and one pack SKU, and ties store results to
 * requests that AppSettings builds. The three store calls first go through connectBillingClient,
 * which reuses or rebuilds the shared BillingClient and runs the caller's work in a completion
 * callback. A purchase started by launchPurchaseFlow comes back through the client's purchases
 * listener. That listener sends a discount request and, when it returns null, checks the signature
 * locally, records the outcome in AppSettings and reports to resultListener. querySkuDetails
 * caches the discount SkuDetails this listener reads for the value event, so it must run before a
 * purchase completes for that event to be logged.
 */
package app.billing.purchase.listeners.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.chart.style.EventTracker;
import app.billing.purchase.listeners.CompletionListener;
import app.billing.purchase.listeners.ConnectionResultListener;
import app.billing.purchase.listeners.ProgressListener;
import app.billing.purchase.listeners.PurchaseDetailsListener;
import app.billing.purchase.listeners.PurchasesListener;
import billing.model.LabelHolder;
import billing.model.ModeState;
import app.trading.client.core.billing.purchase.security.SignatureVerifier;
import app.orders.sync.AppSettings;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one billing client, the cached SkuDetails and the Rx subscriptions, so all
 * public calls on it share connection and price state.
 */
public class BillingPurchaseManager extends ApiRequestBase {

    /**
     * Built by connectBillingClient and replaced whenever it is missing or not ready; the store
     * calls below read it only after that method reports back.
     */
    private BillingClient billingClient;
    /**
     * Pack SKU entry from the latest querySkuDetails reply that held it; null until then.
     */
    private SkuDetails packSkuDetails;
    /**
     * Discount SKU entry cached by querySkuDetails. The purchases listener reads its price,
     * currency, title and SKU for the value event, and skips that event while this is null.
     */
    private SkuDetails discountSkuDetails;
    /**
     * Passed to every AppSettings and EventTracker call.
     */
    private Context context;
    /**
     * Target for every outcome of the purchases listener: null after a verified discount purchase,
     * an ApiErrorInfo otherwise. Each use is null-guarded, so outcomes are dropped while it is
     * unset.
     */
    private ConnectionResultListener resultListener;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects the request subscriptions started by the purchases listener and by queryPurchases.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Both SkuDetails caches start null, and no billing connection is made until a store call
     * runs.
     */
    public BillingPurchaseManager(Scheduler main, Scheduler workers, Context context) {
        super(main, workers);
        discountSkuDetails = null;
        packSkuDetails = null;
        this.context = context;
    }

    /**
     * Reuses the current client when its isReady() check passes and reports null at once. Otherwise it
     * builds a new client with a purchases listener and starts connecting. The callback receives
     * the setup outcome.
     */
    private void connectBillingClient(final Activity activity, final CompletionListener callback) {
        if (billingClient != null && billingClient.isReady()) {
            if (callback != null)
                callback.onCompletion(null);
        }
        else {
            // Each rebuilt client gets its own purchases listener, which reports through
            // resultListener rather than through the callback given to this method.
            billingClient =
                    BillingClient.newBuilder(activity)
                            .setListener(new PurchasesUpdatedListener() {
                                @Override
                                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

                                    // A null or empty purchase list ends at once as an error, with
                                    // no request sent.
                                    if (purchases == null || purchases.isEmpty()) {
                                        if (resultListener != null)
                                            resultListener.onConnectionResult(new ApiErrorInfo());
                                    }
                                    else {
                                        // Holds the discount purchase if present; purchases of
                                        // other SKUs in the update are ignored.
                                        Purchase discountPurchase = null;

                                        // The whole list is scanned, so when several entries match
                                        // ignoring case the last one wins; for example, [disc1 A,
                                        // pack, disc1 B] picks disc1 B.
                                        for (Purchase purchase : purchases) {
                                            if (purchase.getSku().equalsIgnoreCase("trading_bot_enabled_disc1")) {
                                                discountPurchase = purchase;
                                            }
                                        }

                                        if (discountPurchase == null) {
                                            if (resultListener != null)
                                                resultListener.onConnectionResult(new ApiErrorInfo());
                                        }
                                        else {
                                            // Final copy for the Subscriber below, which runs only
                                            // after the discount request answers.
                                            final Purchase purchase = discountPurchase;

                                            // The discount request is answered before any local
                                            // signature check; it runs on second and its result is
                                            // delivered on first.
                                            disposables.add(
                                                    AppSettings
                                                            .getInstance(context)
                                                            .buildDiscountRequest(discountPurchase)
                                                            .subscribeOn(second)
                                                            .observeOn(first)
                                                            .subscribe(new Subscriber<ApiErrorInfo>() {
                                                                @Override
                                                                public void onCompleted() {

                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    // A failed request reports a fresh ApiErrorInfo;
                                                                    // unlike a rejection, no event is logged and the
                                                                    // stored order id is kept.
                                                                    if (resultListener != null)
                                                                        resultListener.onConnectionResult(new ApiErrorInfo());
                                                                }

                                                                @Override
                                                                public void onNext(ApiErrorInfo apiErrorInfo) {
                                                                    // orderId stays "" unless purchase.getOrderId() is non-empty.
                                                                    // Analytics events then carry an empty orderId.
                                                                    String orderId = "";

                                                                    // A non-null answer is treated as a rejection:
                                                                    // purchase_disc1_error is logged with the order id,
                                                                    // the stored order id is cleared, and the request's
                                                                    // ApiErrorInfo is passed on unchanged.
                                                                    if (apiErrorInfo != null) {
                                                                        if (purchase.getOrderId() != null && !purchase.getOrderId().isEmpty())
                                                                            orderId = purchase.getOrderId();

                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("orderId", orderId);
                                                                        EventTracker.sendEvent(context, "purchase_disc1_error", bundle);

                                                                        AppSettings
                                                                                .getInstance(context)
                                                                                .clearOrderId();

                                                                        if (resultListener != null)
                                                                            resultListener.onConnectionResult(apiErrorInfo);
                                                                    }
                                                                    else {
                                                                        // A null answer leads to the local check. The
                                                                        // resulting label is saved before the listener
                                                                        // check, so it is stored even when resultListener is
                                                                        // unset.
                                                                        LabelHolder labelHolder = verifyPurchase(purchase.getOriginalJson(), purchase.getOrderId(), purchase.getSignature());

                                                                        AppSettings
                                                                                .getInstance(context)
                                                                                .saveLabel(labelHolder);

                                                                        if (resultListener != null) {
                                                                            // firstTag means the signature was accepted: the
                                                                            // value event is attempted, the purchase is marked
                                                                            // complete in AppSettings, and null is reported.
                                                                            if (labelHolder.getTag().equalsIgnoreCase(LabelHolder.firstTag)) {
                                                                                try {
                                                                                    // If no earlier querySkuDetails cached the discount
                                                                                    // SkuDetails, the value event is skipped, but the
                                                                                    // purchase still completes.
                                                                                    if (discountSkuDetails != null) {
                                                                                        String amount = "0";

                                                                                        // amount stays "0" when there is no order id. For
                                                                                        // example, a getPriceAmountMicros() value of 4990000 becomes "4.99".
                                                                                        // replace(",", ".") turns a locale decimal comma
                                                                                        // into a dot so Double.valueOf can parse it.
                                                                                        if (purchase.getOrderId() != null && !purchase.getOrderId().isEmpty()) {
                                                                                            orderId = purchase.getOrderId();
                                                                                            // Price is given in micros
                                                                                            amount = String.format("%.2f", ((float) discountSkuDetails.getPriceAmountMicros()) / 1000000f).replace(",", ".");
                                                                                        }

                                                                                        getOrderId();

                                                                                        // With no order id this parses the default "0" to
                                                                                        // 0.0, so the event is still logged, with zero
                                                                                        // value.
                                                                                        double amnt = Double.valueOf(amount);
                                                                                        // Currency and title come from the cached
                                                                                        // SkuDetails, not from the purchase itself.
                                                                                        String currency = discountSkuDetails.getPriceCurrencyCode();

                                                                                        Bundle bundle = new Bundle();
                                                                                        bundle.putString("title", discountSkuDetails.getTitle());
                                                                                        bundle.putString("sku", discountSkuDetails.getSku());
                                                                                        bundle.putString("orderId", orderId);
                                                                                        EventTracker.logValueEvent(context, "purchase_disc1", amnt, currency, bundle);
                                                                                    }
                                                                                }
                                                                                catch (Exception ex) {}

                                                                                // Runs even if building or sending the value event
                                                                                // throws, because the catch above ends that block
                                                                                // without rethrowing.
                                                                                AppSettings
                                                                                        .getInstance(context)
                                                                                        .markPurchaseComplete();

                                                                                resultListener.onConnectionResult(null);
                                                                            }
                                                                            else {
                                                                                // A rejected signature is handled like a rejected
                                                                                // request, except that the listener gets a fresh
                                                                                // ApiErrorInfo instead of the one the request
                                                                                // returned.
                                                                                if (purchase.getOrderId() != null && !purchase.getOrderId().isEmpty())
                                                                                    orderId = purchase.getOrderId();

                                                                                getOrderId();

                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putString("orderId", orderId);
                                                                                EventTracker.sendEvent(context, "purchase_disc1_error", bundle);

                                                                                AppSettings
                                                                                        .getInstance(context)
                                                                                        .clearOrderId();

                                                                                resultListener.onConnectionResult(new ApiErrorInfo());
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }));
                                        }
                                    }
                                }
                            })
                            .build();

            // The connection outcome goes to the callback. The client is kept even when setup
            // fails, so later calls go through the isReady() check again.
            billingClient.startConnection(
                    new BillingClientStateListener() {
                        // The billing library's OK code is 0; every other code is reported as a
                        // fresh ApiErrorInfo.
                        @Override
                        public void onBillingSetupFinished(int responseCode) {
                            if (responseCode ==  0) {
                                if (callback != null)
                                    callback.onCompletion(null);
                            }
                            else {
                                if (callback != null)
                                    callback.onCompletion(new ApiErrorInfo());
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }
                    });
        }
    }

    /**
     * Returns a new LabelHolder, never null: firstTag when SignatureVerifier accepts signature
     * over payload with the embedded key string, secondTag when it rejects it or throws. Callers
     * pass the purchase's original JSON as payload.
     */
    private LabelHolder verifyPurchase(String payload, String originalJson, String signature) {
        LabelHolder purchaseStatus = new LabelHolder();

        try {
            boolean verified = SignatureVerifier.verify("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAizp7vESHxfvKdRiyn66Ku6sw3qYIgdG0LgT+6Zh7DGFknt8xVXEJH4FOX5PR3ek3VRG79JbCjGBpV/QbTKoNwC1yQf3dz6mT3+5eLO6PWOh3fNF1LYSNSmA7/CrVt02hBFqXbbYdcVFPtq75gZVFsBB4acfytVFSMkCEz06IdvJTOvQsG99nQeJkh4NAVmR/oC1/DN1huFKSRbxOLCmEGnNbpoHKNhOKRtGhk60ZDvaU5PhU4nP1pGdBRo84+D3buH9Mb9QK4kjPOYg13luuVq5uRCzRNisEAvXJJeTY7BT6HzwPzZcahOrOxGNDknMTG6kx3WdwPe3qVjn8RzbhmwIDAQAB", payload, signature);

            // Only a purchase with a valid signature counts
            if (verified)
                purchaseStatus.setTag(LabelHolder.firstTag);
            else
                purchaseStatus.setTag(LabelHolder.secondTag);
        } catch (Exception e) {
            // A verification exception counts as a failed check instead of propagating to the Rx
            // subscriber.
            purchaseStatus.setTag(LabelHolder.secondTag);
        }

        return purchaseStatus;
    }

    /**
     * Fallback label when no owned purchase has the discount SKU: firstTag if AppSettings reports
     * a pending purchase, secondTag otherwise. It reads only local settings and makes no store
     * call.
     */
    private LabelHolder resolveDefaultPurchaseState() {
        LabelHolder labelHolder = new LabelHolder();

        if (AppSettings.getInstance(context).hasPendingPurchase()) {
            labelHolder.setTag(LabelHolder.firstTag);
        }
        else {
            labelHolder.setTag(LabelHolder.secondTag);
        }

        return labelHolder;
    }

    /**
     * Connects, reads owned in-app purchases through the synchronous queryPurchases call, and
     * checks them against a status request. Outcomes: a null result gives (null, new ApiErrorInfo,
     * null); an empty list stores a fresh ModeState and gives three nulls; a failed status request
     * gives a new LabelHolder with no error; otherwise the label and the request's ModeState.
     */
    public void queryPurchases(Activity activity, PurchaseDetailsListener callback) {
        connectBillingClient(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errInfo) {
                Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
                if (result == null) {
                    if (callback != null)
                        callback.onPurchaseDetails(null, new ApiErrorInfo(), null);
                }
                else {
                    // No owned purchases: a fresh ModeState replaces the stored one and no status
                    // request is sent.
                    if (result.getPurchasesList() == null || result.getPurchasesList().isEmpty()) {
                        AppSettings
                                .getInstance(context)
                                .saveModeState(new ModeState());

                        if (callback != null)
                            callback.onPurchaseDetails(null, null, null);
                    }
                    else {
                        // Stays null when no owned purchase has the discount SKU; the status
                        // request is then built with null, and the label comes from
                        // resolveDefaultPurchaseState.
                        Purchase purchase = null;

                        if (result.getPurchasesList() != null && !result.getPurchasesList().isEmpty()) {
                            // As in the purchases listener, the last matching entry wins.
                            for (Purchase p : result.getPurchasesList()) {
                                if (p.getSku().equalsIgnoreCase("trading_bot_enabled_disc1")) {
                                    purchase = p;
                                }
                            }
                        }

                        if (disposables != null) {
                            final Purchase finalPurchase = purchase;

                            disposables.add(
                                    AppSettings
                                            .getInstance(context)
                                            .buildStatusRequest(purchase)
                                            .subscribeOn(second)
                                            .observeOn(first)
                                            .subscribe(new Subscriber<ModeState>() {
                                                @Override
                                                public void onCompleted() {}

                                                @Override
                                                public void onError(Throwable e) {
                                                    // On failure the callback gets a new LabelHolder and
                                                    // a null error instead of an ApiErrorInfo, and
                                                    // nothing is saved.
                                                    if (callback != null)
                                                        callback.onPurchaseDetails(new LabelHolder(), null, null);
                                                }

                                                @Override
                                                public void onNext(ModeState purchaseDetails) {
                                                    LabelHolder labelHolder;
                                                    if (finalPurchase != null)
                                                        labelHolder = verifyPurchase(finalPurchase.getOriginalJson(), finalPurchase.getOrderId(), finalPurchase.getSignature());
                                                    else labelHolder = resolveDefaultPurchaseState();

                                                    // A ModeState from the status request takes
                                                    // precedence: when present it is saved and the label
                                                    // is not; when absent, only the label is saved.
                                                    if (purchaseDetails != null) {
                                                        AppSettings
                                                                .getInstance(context)
                                                                .saveModeState(purchaseDetails);
                                                    }
                                                    else {
                                                        AppSettings
                                                                .getInstance(context)
                                                                .saveLabel(labelHolder);
                                                    }

                                                    // Runs in both branches, before the callback fires.
                                                    AppSettings
                                                            .getInstance(context)
                                                            .notifyStateChanged();

                                                    // The label is returned even when only the ModeState
                                                    // was saved.
                                                    if (callback != null)
                                                        callback.onPurchaseDetails(    labelHolder, null, purchaseDetails);
                                                }
                                            }));
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the order id held by AppSettings, the same store the purchases listener clears with
     * clearOrderId after a rejected purchase.
     */
    public String getOrderId() {
        return AppSettings
                .getInstance(context)
                .loadOrderId();
    }

    /**
     * Opens the store purchase screen for the discount SKU as an in-app item. The listener learns
     * only whether the flow launched; the purchase result arrives later through the purchases
     * listener and resultListener.
     */
    public void launchPurchaseFlow(final Activity activity, final ProgressListener listener) {
        connectBillingClient(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errInfo) {
                // A connection error is reported with state 0, which is also the library's OK
                // code, so callers have to check errInfo to tell the two apart.
                if (errInfo != null && listener != null) {
                    listener.onProgress(errInfo, 0);
                }
                else {
                    BillingFlowParams flowParams =
                            BillingFlowParams
                                    .newBuilder()
                                    .setSku("trading_bot_enabled_disc1")
                                    .setType("inapp")
                                    .build();

                    // state is the launch response code, for example 0 when the screen opened; it
                    // is passed on with the null errInfo.
                    int state = billingClient.launchBillingFlow(activity, flowParams);

                    if (listener != null) {
                        listener.onProgress(errInfo, state);
                    }
                }
            }
        });
    }

    /**
     * Fetches SkuDetails for the discount and pack SKUs, refreshes the matching cached fields, and
     * gives the callback the matching entries in the order the store returned them. A connection
     * error, or a null or empty reply, yields (null, error).
     */
    public void querySkuDetails(Activity activity, final PurchasesListener callback) {
        connectBillingClient(activity, new CompletionListener() {
            @Override
            public void onCompletion(ApiErrorInfo errInfo) {
                if (errInfo != null && callback != null) {
                    callback.onPurchases(null, errInfo);
                }
                else {
                    // Only these two SKUs are requested, and the reply is filtered to the same
                    // pair below.
                    List<String> skus = new ArrayList<>();
                    skus.add("trading_bot_enabled_disc1");
                    skus.add("trading_bot_pack1_enabled");

                    SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                    paramsBuilder
                            .setSkusList(skus)
                            .setType("inapp");

                    billingClient.querySkuDetailsAsync(paramsBuilder.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                                    if (details == null || details.isEmpty()) {
                                        if (callback != null)
                                            callback.onPurchases(null, new ApiErrorInfo());
                                    }
                                    else {
                                        ArrayList<SkuDetails> skuDetails = new ArrayList<>();

                                        // Entries for other SKUs are dropped. If only the pack SKU
                                        // comes back, the list has one entry and
                                        // discountSkuDetails keeps its previous value, which may
                                        // be null.
                                        for (SkuDetails detail : details) {
                                            if (detail.getSku().equalsIgnoreCase("trading_bot_enabled_disc1")) {
                                                discountSkuDetails = detail;
                                                skuDetails.add(discountSkuDetails);
                                            }
                                            else if (detail.getSku().equalsIgnoreCase("trading_bot_pack1_enabled")) {
                                                packSkuDetails = detail;
                                                skuDetails.add(packSkuDetails);
                                            }
                                        }

                                        // The list is empty when the store returned only other
                                        // SKUs; that still counts as success, with a null error.
                                        if (callback != null)
                                            callback.onPurchases(skuDetails, null);
                                    }
                                }
                            });
                }
            }
        });
    }
}
