/*
 * Receives recalculated market tickers, or an error, once a conversion finishes.
 */
package app.data.callback;

import app.exchange.model.MarketTicker;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

public interface CalcCallback {
    void onCalculated(ArrayList<MarketTicker> records, ApiErrorInfo error);
}
