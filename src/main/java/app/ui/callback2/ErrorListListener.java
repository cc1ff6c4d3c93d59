/*
 * Callback that passes a list of TransactionItem values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.TransactionItem;
import java.util.ArrayList;

public interface ErrorListListener {
    void onErrorList(ArrayList<TransactionItem> errorList, ApiErrorInfo err);
}
