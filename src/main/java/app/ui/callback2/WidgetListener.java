/*
 * Callback that passes an OrderQuote value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.OrderQuote;

public interface WidgetListener {
    void onWidget(OrderQuote orderDetails, ApiErrorInfo err);
}
