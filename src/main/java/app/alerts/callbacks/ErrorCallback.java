/*
 * Receives the ApiErrorInfo result of a request; AlertPresenter.deleteAlert passes null.
 */
package app.alerts.callbacks;

import app.model.response.ApiErrorInfo;

public interface ErrorCallback {

    public void onResult(ApiErrorInfo error);
}
