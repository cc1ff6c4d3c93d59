package app.binance.api;

import app.exchange.model.OrderBooks;
import app.model.response.ApiErrorInfo;

/**
 * Hears a pair's order book each time it is fetched: the books, or null and the error.
 */
public interface DepthListener {
    void onDepth(OrderBooks orderBooks, ApiErrorInfo error);
}
