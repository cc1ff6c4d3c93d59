/*
 * Single-method callback interface; its onResult takes only an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnTransactionResult {
    public void onResult(ApiErrorInfo error);
}
