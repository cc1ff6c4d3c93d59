/*
 * Has the same argument types as GroupListListener but is a separate type.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Snapshot;
import java.util.ArrayList;

public interface ItemListListener {
    void onItemListLoaded(ArrayList<Snapshot> list, ApiErrorInfo err);
}
