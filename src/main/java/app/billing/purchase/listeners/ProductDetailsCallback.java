/*
 * Callback handed a list of store SkuDetails together with an ApiErrorInfo; returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface ProductDetailsCallback {
    void onProductDetails(ArrayList<SkuDetails> productDetails, ApiErrorInfo errorInfo);
}
