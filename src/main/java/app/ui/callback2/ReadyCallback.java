/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onReady.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface ReadyCallback {
    void onReady(ApiErrorInfo err);
}
