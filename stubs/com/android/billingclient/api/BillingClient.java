// Stand-in for com.android.billingclient:billing (Play billing 1.x, not served by any reachable registry).
// It always answers unpaid: it connects at once, lists the products it is asked for from a data file,
// knows no purchases, and launchBillingFlow returns USER_CANCELED (1) without showing anything. The data
// file is the one named by the system property stubs.billing.products, else stubs/data/billing-products.json
// (file system, then class path): a JSON array of products in the Play store's form, e.g.
// [{"productId": "x", "type": "inapp", "title": "X", "description": "About X", "price": "$1.99", "price_amount_micros": 1990000,
// "price_currency_code": "USD"}]. Answers reach the listeners on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    private static List<Purchase> testPurchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the purchases that queryPurchases reports from now on (null or empty: none). Nothing
     * else in the stand-in ever makes a purchase.
     */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    /** The test purchases whose product is of skuType (a product missing from the data file counts as "inapp"). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = testPurchases;
        }
        for (Purchase p : purchases) {
            String type = "inapp";
            for (SkuDetails d : products()) {
                if (d.getSku().equals(p.getSku())) type = d.getType();
            }
            if (type.equals(skuType)) found.add(p);
        }
        return new Purchase.PurchasesResult(OK, found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : products()) {
            if (params.skus.contains(d.getSku()) && (params.type == null || params.type.equals(d.getType()))) {
                found.add(d);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(OK, found);
            }
        });
    }

    /** Nothing is sold: the flow ends at once as cancelled by the user. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return USER_CANCELED;
    }

    private static List<SkuDetails> products() {
        String name = System.getProperty("stubs.billing.products", "stubs/data/billing-products.json");
        List<SkuDetails> list = new ArrayList<>();
        try {
            String text = null;
            File file = new File(name);
            if (file.isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(name);
                if (in != null) {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    } finally {
                        in.close();
                    }
                }
            }
            if (text != null) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(new SkuDetails(array.getJSONObject(i).toString()));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in billing: cannot read " + name + ": " + e.getMessage(), e);
        }
        return list;
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
