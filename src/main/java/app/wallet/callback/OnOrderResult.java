/*
 * Callback interface with one onResult method that takes an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnOrderResult {
    public void onResult(ApiErrorInfo error);
}
