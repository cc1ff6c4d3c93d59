/*
 * One-method callback that receives an ApiErrorInfo and returns no value.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface RetryCallback {
    void onRetry(ApiErrorInfo errorInfo);
}
