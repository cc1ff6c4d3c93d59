/*
 * Callback that receives a list of MarketTicker values and no error argument.
 */
package app.ui.callback2;

import app.exchange.model.MarketTicker;
import java.util.ArrayList;

public interface BatchListener {
    void onBatch(ArrayList<MarketTicker> params);
}
