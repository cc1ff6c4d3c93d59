/*
 * Callback that passes one boolean together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface FlagCallback {
    void onFlag(boolean dark, ApiErrorInfo err);
}
