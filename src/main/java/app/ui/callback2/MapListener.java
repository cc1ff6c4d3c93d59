/*
 * Callback that passes a map from String keys to PagedResult values, plus ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.PagedResult;
import java.util.Map;

public interface MapListener {
    void onMapLoaded(Map<String, PagedResult> groupsMap, ApiErrorInfo err);
}
