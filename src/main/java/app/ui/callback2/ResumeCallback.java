/*
 * Callback whose only argument is an ApiErrorInfo, delivered through onResume.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface ResumeCallback {
    void onResume(ApiErrorInfo err);
}
