/*
 * Receives the result of querySkuDetails: the matching SkuDetails, or null and an ApiErrorInfo.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface PurchasesListener {
    void onPurchases(ArrayList<SkuDetails> purchases, ApiErrorInfo errorInfo);
}
