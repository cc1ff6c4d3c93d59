/*
 * Callback that passes a list of Trade values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Trade;
import java.util.ArrayList;

public interface RecordListListener {
    void onRecordList(ArrayList<Trade> result, ApiErrorInfo err);
}
