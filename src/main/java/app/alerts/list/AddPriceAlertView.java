/*
 * Screen contract that AddPriceAlertPresenter drives to create or edit a price alert. It covers
 * progress and content states, a market picker, the ticker and favorite lists, the chosen pair
 * with its price, and the alert form panels.
 */
package app.alerts.list;

import app.exchange.model.MarketTicker;

import app.trade.orders.model.TradingPair;

import java.util.ArrayList;

public interface AddPriceAlertView {

    void showNoAlerts();

    void showMessage(String message);

    void notifyAlertsChanged();

    void showProgress();

    void hideProgress();

    void refreshAlertList();

    void showError(String message);

    void showInvalidPriceError();

    void clearAlertList();

    void showFavoritesContent();

    void showAlertsContent();

    void showAlertDetails(String imageUrl,
                          String symbol, String baseInfo, double alertValue, boolean above, String description);

    /**
     * selectedIndex is the position of the current market in marketList; the presenter passes 0
     * when the current market is not in the list.
     */
    void setMarkets(ArrayList<String> marketList, int selectedIndex);

    void showSelectedAlertInfo(String imageUrl,
                               String symbol, String baseInfo, double price);

    void showFavorites(ArrayList<TradingPair> favorites);

    void showAlerts(ArrayList<MarketTicker> alerts, String alertSort);

    void showEmptyAlerts();

    void showAlertPanel();

    void showAddAlertPanel();
}
