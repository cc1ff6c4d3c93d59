/*
 * Single-method callback interface whose onResult gets only an ApiErrorInfo value.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnHistoryResult {
    public void onResult(ApiErrorInfo error);
}
