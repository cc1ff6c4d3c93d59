/*
 * Receives the purchases listener's result: null on success, otherwise an ApiErrorInfo.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ConnectionResultListener {
    void onConnectionResult(ApiErrorInfo errorInfo);
}
