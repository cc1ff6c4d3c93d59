/*
 * Single-method callback that takes one ApiErrorInfo and has no return value.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ResponseCallback {
    void onResponse(ApiErrorInfo errorInfo);
}
