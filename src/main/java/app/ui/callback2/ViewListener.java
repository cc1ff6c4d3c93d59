/*
 * Callback that passes a single Snapshot together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Snapshot;

public interface ViewListener {
    void onView(Snapshot result, ApiErrorInfo err);
}
