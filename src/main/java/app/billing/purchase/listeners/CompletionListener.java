/*
 * Receives connectBillingClient's outcome: null once connected, a new ApiErrorInfo on failure.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface CompletionListener {
    void onCompletion(ApiErrorInfo errorInfo);
}
