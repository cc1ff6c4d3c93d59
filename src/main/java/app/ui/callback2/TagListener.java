/*
 * Callback that passes a list of OrderCondition values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.OrderCondition;
import java.util.ArrayList;

public interface TagListener {
    void onTags(ArrayList<OrderCondition> result, ApiErrorInfo err);
}
