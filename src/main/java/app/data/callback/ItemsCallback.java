/*
 * Receives hodl items after their prices and profits are computed, plus an error.
 */
package app.data.callback;

import app.data.model.HodlItem;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsCalculated(ArrayList<HodlItem> items, ApiErrorInfo error);
}
