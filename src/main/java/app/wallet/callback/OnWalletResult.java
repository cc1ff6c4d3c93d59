/*
 * Callback interface with one onResult method receiving an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnWalletResult {
    public void onResult(ApiErrorInfo error);
}
