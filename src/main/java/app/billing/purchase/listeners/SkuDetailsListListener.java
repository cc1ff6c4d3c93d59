/*
 * Callback handed a list of store SkuDetails and an ApiErrorInfo; returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface SkuDetailsListListener {
    void onSkuDetailsList(ArrayList<SkuDetails> skuDetails, ApiErrorInfo errorInfo);
}
