/*
 * Reports the outcome of an operation: a null error means success.
 */
package app.data.callback;

import app.model.response.ApiErrorInfo;

public interface StatusCallback {
    void onStatus(ApiErrorInfo error);
}
