/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onFinish.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface FinishCallback {
    void onFinish(ApiErrorInfo err);
}
