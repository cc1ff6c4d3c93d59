/*
 * Declares abstract methods for a position panel fed OrderDetails lists and Execution results,
 * with progress, empty, error and countdown states; showProgress, hideProgress, hideEmptyMessage,
 * showEmptyMessage, hideError, showErrorMessage, isDataLoaded and updateMarketTypeViews also match
 * AccountListener.
 */
package app.chart.trade.listener;

import app.exchange.model.OrderDetails;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * showEmptyMessage, showPositions, resetCountdown, hideProgress and setCountdownProgress match
 * ChartPanelListener exactly, so a class implementing both cannot treat them differently.
 */
public interface OrderPanelListener {

    void showProgress();

    void hideProgress();

    void hideEmptyMessage();

    void showEmptyMessage(String error);

    void hideError();

    /**
     * Same (double, String) shape as ChartPanelListener.setMarginDetails.
     */
    void showAvailableAmount(double pnl, String mQtyDateString);

    void showErrorMessage(String message);

    void showPositions(ArrayList<OrderDetails> txData);

    void hideCountdown();

    void resetCountdown();

    void setCountdownProgress(int ms);

    void hideClosePanel();

    void showPanelProgress();

    void showCloseConfirmation(String contestStatus, String orderTypeString, OrderDetails originalCondition, String currentStatus, boolean amPos);

    void showExecution(Execution execution);

    /**
     * Same (OrderDetails, double) shape as setPositionMargin and setFormattedPrice in
     * ChartPanelListener.
     */
    void setCloseQuantity(OrderDetails originalCondition, double containerHeight);

    void hidePanelProgress();

    void showSuccessMessage(String qty);

    void showPositionPanel(OrderDetails originalCondition);

    void showPanelError(String qty);

    void showPriceError(String price);

    void showClosePanel();

    /**
     * Shared with AccountListener, so a class implementing both returns one boolean to both.
     */
    boolean isDataLoaded();

    void showInfoPanel();

    void updateMarketTypeViews();

}
