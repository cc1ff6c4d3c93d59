/*
 * Has the same argument types as MessageListener, a Totals plus ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Totals;

public interface ProgressListener {
    void onProgress(Totals orderDetailsX, ApiErrorInfo err);
}
