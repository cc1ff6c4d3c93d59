/*
 * Callback that passes a list of OrderDetails values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.OrderDetails;
import java.util.ArrayList;

public interface GroupsListener {
    void onGroups(ArrayList<OrderDetails> items, ApiErrorInfo err);
}
