/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onSimpleContext.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface SimpleContextCallback {
    void onSimpleContext(ApiErrorInfo err);
}
