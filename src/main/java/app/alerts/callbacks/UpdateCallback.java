package app.alerts.callbacks;

import app.model.response.ApiErrorInfo;

/**
 * AlertPresenter.pauseAlert invokes this synchronously and always with a null error.
 */
public interface UpdateCallback {
    /**
     * Called back by AlertPresenter when pausing the alert in the
     * backend has been completed.
     */
    public void onResult(ApiErrorInfo error);
}
