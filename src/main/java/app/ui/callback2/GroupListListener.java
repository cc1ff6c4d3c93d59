/*
 * Callback that passes a list of Snapshot values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Snapshot;
import java.util.ArrayList;

public interface GroupListListener {
    void onGroupListLoaded(ArrayList<Snapshot> list, ApiErrorInfo err);
}
