/*
 * Screen contract that PriceAlertsPresenter drives for the saved price alert list. It covers
 * progress, error and empty states, the whole list, and single item updates or removals after an
 * action.
 */
package app.alerts.list;

import app.alerts.model.PriceAlert;

import java.util.ArrayList;

public interface PriceAlertsView {

    void showNoFavorites();

    void showAlertList(ArrayList<PriceAlert> alerts);

    void setEmptyVisible(boolean show);

    void showLimitReached();

    void showProgress();

    void hideProgress();

    void updateAlertItem(PriceAlert alert);

    void refreshList();

    void showContent();

    void showLoadError();

    void showNoAlertsMessage();

    void removeAlertItem(PriceAlert alert);
}
