/*
 * Callback that passes a CrossMarginAccount together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.CrossMarginAccount;

public interface DragListener {
    void onDrag(CrossMarginAccount crossMarginAccountInfo, ApiErrorInfo err);
}
