/*
 * Callback that passes a TriggerInfo value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.TriggerInfo;

public interface StateListener {
    void onState(TriggerInfo itemList, ApiErrorInfo err);
}
