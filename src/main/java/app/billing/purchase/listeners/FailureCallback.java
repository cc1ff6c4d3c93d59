/*
 * Callback whose only method receives one ApiErrorInfo and returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface FailureCallback {
    void onFailure(ApiErrorInfo errorInfo);
}
