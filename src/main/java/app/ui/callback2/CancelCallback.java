/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onCancel.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface CancelCallback {
    void onCancel(ApiErrorInfo err);
}
