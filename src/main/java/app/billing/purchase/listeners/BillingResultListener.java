/*
 * Single-method callback that is handed one ApiErrorInfo and returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface BillingResultListener {
    void onResult(ApiErrorInfo errorInfo);
}
