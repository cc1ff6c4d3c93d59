/*
 * Callback with one method that receives an ApiErrorInfo and returns nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface SuccessCallback {
    void onSuccess(ApiErrorInfo errorInfo);
}
