/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onStop.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface StopCallback {
    void onStop(ApiErrorInfo err);
}
