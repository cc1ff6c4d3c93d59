/*
 * Declares callbacks for resume, pause, clear, connection changes, loaded trading pairs and error
 * text.
 */
package app.ticker.callback;

import app.trade.orders.model.TradingPair;

import java.util.ArrayList;

public interface TickerListener {

    void onResumed();
    void onPaused();
    void onCleared();
    void onConnected();
    void onDisconnected();
    void onOrdersLoaded(ArrayList<TradingPair> pairs);
    void onError(String text);
}
