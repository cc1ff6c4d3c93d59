/*
 * Callback that passes an AccountInfo value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.AccountInfo;

public interface TransitionListener {
    void onTransition(AccountInfo accountItem, ApiErrorInfo err);
}
