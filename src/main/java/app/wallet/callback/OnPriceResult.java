/*
 * Callback interface whose lone onResult method receives an ApiErrorInfo argument.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;

public interface OnPriceResult {
    public void onResult(ApiErrorInfo error);
}
