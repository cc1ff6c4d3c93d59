/*
 * Callback receiving a SkuDetails list plus an ApiErrorInfo, with no return.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface SkuListCallback {
    void onSkuList(ArrayList<SkuDetails> skuList, ApiErrorInfo errorInfo);
}
