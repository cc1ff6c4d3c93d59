/*
 * Callback interface whose single onResult method receives only an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnAccountResult {
    public void onResult(ApiErrorInfo error);
}
