/*
 * Has the same argument types as ItemTapListener, a Permissions plus ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Permissions;

public interface RowTapListener {
    void onRowTap(Permissions permissions, ApiErrorInfo err);
}
