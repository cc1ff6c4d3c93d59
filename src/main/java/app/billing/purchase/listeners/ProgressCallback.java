/*
 * Callback given an ApiErrorInfo and an integer state; it returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ProgressCallback {
    void onProgress(ApiErrorInfo errorInfo, int state);
}
