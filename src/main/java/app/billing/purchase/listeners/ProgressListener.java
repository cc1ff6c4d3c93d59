/*
 * Receives launchPurchaseFlow's outcome: the connection error, or null plus the launch response
 * code.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ProgressListener {
    void onProgress(ApiErrorInfo errorInfo, int state);
}
