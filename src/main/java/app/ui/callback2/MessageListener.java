/*
 * Callback that passes a Totals value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Totals;

public interface MessageListener {
    void onMessage(Totals total, ApiErrorInfo err);
}
