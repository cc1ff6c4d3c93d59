/*
 * Callback that passes a FuturesAccount together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.FuturesAccount;

public interface SelectListener {
    void onSelect(FuturesAccount accountItem, ApiErrorInfo err);
}
