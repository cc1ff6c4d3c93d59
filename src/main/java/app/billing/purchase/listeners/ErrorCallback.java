/*
 * One-method callback accepting a single ApiErrorInfo and returning no value.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ErrorCallback {
    void onError(ApiErrorInfo errorInfo);
}
