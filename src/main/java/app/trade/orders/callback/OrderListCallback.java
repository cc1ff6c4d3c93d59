/*
 * Receives the pair list once an asynchronous fetch finishes.
 */
package app.trade.orders.callback;

import app.trade.orders.model.TradingPair;

import java.util.ArrayList;

public interface OrderListCallback {
    void onResult(ArrayList<TradingPair> orders);
}
