/*
 * Callback that passes a FuturesAccountDetails value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.FuturesAccountDetails;

public interface SwipeListener {
    void onSwipe(FuturesAccountDetails info, ApiErrorInfo err);
}
