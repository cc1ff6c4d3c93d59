package app.alerts.callbacks;

import app.model.response.ApiErrorInfo;

/**
 * AlertPresenter.updateAlert invokes this synchronously and always with a null error.
 */
public interface SaveCallback {
    /**
     * Called back by AlertPresenter when saving the alert to the
     * backend has been completed.
     */
    public void onResult(ApiErrorInfo error);
}
