/*
 * Callback invoked with one ApiErrorInfo; it has no return value.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface CancelCallback {
    void onCancel(ApiErrorInfo errorInfo);
}
