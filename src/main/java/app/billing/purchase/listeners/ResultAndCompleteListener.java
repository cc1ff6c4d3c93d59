/*
 * Two-method callback: one method takes an ApiErrorInfo, the other takes nothing.
 */
package app.billing.purchase.listeners;

import app.model.response.ApiErrorInfo;

public interface ResultAndCompleteListener {
    void onResult(ApiErrorInfo errorInfo);
    void onComplete();
}
