/*
 * Callback given a LabelHolder, an ApiErrorInfo and a ModeState, returning nothing.
 */
package app.billing.purchase.listeners;

import billing.model.LabelHolder;
import billing.model.ModeState;
import app.model.response.ApiErrorInfo;

public interface PurchaseDetailsCallback {
    void onPurchaseDetails(LabelHolder labelHolder, ApiErrorInfo errorInfo, ModeState modeState);
}
