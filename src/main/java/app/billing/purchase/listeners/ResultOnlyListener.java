/*
 * Callback declaring one method, which takes an ApiErrorInfo and returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ResultOnlyListener {
    void onResult(ApiErrorInfo errorInfo);
}
