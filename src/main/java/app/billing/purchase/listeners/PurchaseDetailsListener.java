/*
 * Receives the result of queryPurchases: the purchase label, any error, and the status request's
 * ModeState.
 */
package app.billing.purchase.listeners;

import billing.model.LabelHolder;
import billing.model.ModeState;
import app.model.response.ApiErrorInfo;

public interface PurchaseDetailsListener {
    void onPurchaseDetails(LabelHolder labelHolder, ApiErrorInfo errorInfo, ModeState modeState);
}
