/*
 * Callback that passes a MarketTicker list with ApiErrorInfo, unlike BatchListener, which has no
 * error argument.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.MarketTicker;
import java.util.ArrayList;

public interface RecordsListener {
    void onRecords(ArrayList<MarketTicker> items, ApiErrorInfo err);
}
