/*
 * Callback that passes one boolean together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface EnabledListener {
    void onEnabledChanged(boolean dark, ApiErrorInfo err);
}
