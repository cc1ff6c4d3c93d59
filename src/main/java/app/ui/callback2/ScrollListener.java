/*
 * Callback that passes a MarginAccount together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.MarginAccount;

public interface ScrollListener {
    void onScroll(MarginAccount info, ApiErrorInfo err);
}
