/*
 * Callback with one method receiving an ApiErrorInfo and returning nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ResultCallback {
    void onResult(ApiErrorInfo errorInfo);
}
