package app.chart.trade.listener;

import app.exchange.model.OrderResponse;

import java.util.ArrayList;

/**
 * a, b, c, d(String) and e recur with identical signatures across most listeners, so one
 * implementing class answers all of them with one method each.
 */
public interface AccountListener { 

    void showProgress();

    void hideProgress();

    void goToLogin();

    void showEmptyMessage(String error);

    void hideEmptyMessage();

    void showOrderBrokerInfo(int i, String buildVersion);

    void showErrorMessage(String message);

    void hideError();

    void hideVirtualSwitch();

    /**
     * L0(boolean) also appears in PositionListener and TradingPanelCallbacks with the same
     * signature.
     */
    void setVirtualSwitch(boolean isBacktestRunning);

    void updateMarketTypeViews();

    void showOrders(ArrayList<OrderResponse> oor);

    void showVirtualHeader();

    void showRealHeader();

    boolean isDataLoaded();
}
