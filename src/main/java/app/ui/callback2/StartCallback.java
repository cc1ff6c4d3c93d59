/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onStart.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface StartCallback {
    void onStart(ApiErrorInfo err);
}
