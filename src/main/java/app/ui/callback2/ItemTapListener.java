/*
 * Callback that passes a Permissions value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Permissions;

public interface ItemTapListener {
    void onItemTap(Permissions permissions, ApiErrorInfo err);
}
