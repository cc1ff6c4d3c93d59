/*
 * Callback that passes a single MarketTicker together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.MarketTicker;

public interface NodeListener {
    void onNode(MarketTicker item, ApiErrorInfo err);
}
