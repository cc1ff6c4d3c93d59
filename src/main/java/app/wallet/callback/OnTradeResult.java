/*
 * Callback interface with a single onResult method taking an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnTradeResult {
    public void onResult(ApiErrorInfo error);
}
