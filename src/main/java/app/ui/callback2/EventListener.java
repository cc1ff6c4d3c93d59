/*
 * Callback that passes an Amount together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Amount;

public interface EventListener {
    void onEvent(Amount type, ApiErrorInfo err);
}
