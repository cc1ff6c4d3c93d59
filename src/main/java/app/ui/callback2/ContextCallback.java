/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onContext.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface ContextCallback {
    void onContext(ApiErrorInfo err);
}
