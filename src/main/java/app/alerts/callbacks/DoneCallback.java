package app.alerts.callbacks;

import app.model.response.ApiErrorInfo;

/**
 * AlertPresenter.addAlert passes a null error as soon as the repository call returns.
 */
public interface DoneCallback {
    /**
     * Called back by AlertPresenter when adding the alert to the
     * backend has been completed.
     */
    public void onResult(ApiErrorInfo error);
}
