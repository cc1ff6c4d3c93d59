/*
 * One-method callback interface; onResult is handed only an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnStatusResult {
    public void onResult(ApiErrorInfo error);
}
