/*
 * Callback with a single method taking one ApiErrorInfo and returning nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface DismissCallback {
    void onDismiss(ApiErrorInfo errorInfo);
}
