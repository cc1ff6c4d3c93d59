package app.alerts.callbacks;

import app.model.response.ApiErrorInfo;

/**
 * Used by both activateAlert and restartAlert; the error passed is always null.
 */
public interface DeleteCallback {
    /**
     * Called back by AlertPresenter when activating or restarting
     * the alert in the backend has been completed.
     */
    public void onResult(ApiErrorInfo error);
}
