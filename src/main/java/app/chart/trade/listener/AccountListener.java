package app.chart.trade.listener;

import app.exchange.model.OrderResponse;

import java.util.ArrayList;

/**
 * showProgress, hideProgress, showEmptyMessage(String) and hideEmptyMessage recur with identical
 * signatures in other listeners, so one implementing class answers all of them with one method
 * each.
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

    void setVirtualSwitch(boolean isBacktestRunning);

    void updateMarketTypeViews();

    void showOrders(ArrayList<OrderResponse> oor);

    void showVirtualHeader();

    void showRealHeader();

    boolean isDataLoaded();
}
