package app.alerts.callbacks;

import app.alerts.model.PriceAlert;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

/**
 * On a failed load the list is empty and error is non-null.
 */
public interface AlertListCallback {

    /**
     * Called back by AlertPresenter when the list of alerts
     * has been loaded.
     */
    public void onAlertsLoaded(
            ArrayList<PriceAlert> alertList,
            ApiErrorInfo error);
}
