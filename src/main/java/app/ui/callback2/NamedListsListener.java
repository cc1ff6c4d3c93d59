/*
 * Callback that passes a map from String keys to lists of MarketInfo, plus an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.MarketInfo;
import java.util.ArrayList;
import java.util.Map;

public interface NamedListsListener {
    void onNamedLists(Map<String, ArrayList<MarketInfo>> finalList, ApiErrorInfo err);
}
