/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onRetry.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface RetryCallback {
    void onRetry(ApiErrorInfo err);
}
