/*
 * Callback interface with one onResult method taking just an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnBalanceResult {
    public void onResult(ApiErrorInfo error);
}
