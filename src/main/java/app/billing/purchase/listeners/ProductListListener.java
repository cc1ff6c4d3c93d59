/*
 * Callback handed a list of SubscriptionDetails together with an ApiErrorInfo; returns nothing.
 */
package app.billing.purchase.listeners;

import billing.model.SubscriptionDetails;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

public interface ProductListListener {
    void onProductList(ArrayList<SubscriptionDetails> details, ApiErrorInfo errorInfo);
}
