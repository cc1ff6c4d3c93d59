package app.chart.trade.listener;

import app.exchange.model.OrderDetails;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * Most signatures, including T2, z2, E, e2, C1, Y1, u4, F1, p1, m3, i3 and s1, match
 * ChartPanelListener exactly, so a class implementing both cannot treat them differently.
 */
public interface OrderPanelListener {

    void showProgress();

    void hideProgress();

    void hideEmptyMessage();

    void showEmptyMessage(String error);

    void hideError();

    void showAvailableAmount(double pnl, String mQtyDateString);

    void showErrorMessage(String message);

    void showPositions(ArrayList<OrderDetails> txData);

    void hideCountdown();

    void resetCountdown();

    void setCountdownProgress(int ms);

    void hideClosePanel();

    void showPanelProgress();

    /**
     * The first two Strings are adjacent, so swapping them compiles; the boolean comes last.
     */
    void showCloseConfirmation(String contestStatus, String orderTypeString, OrderDetails originalCondition, String currentStatus, boolean amPos);

    void showExecution(Execution execution);

    void setCloseQuantity(OrderDetails originalCondition, double containerHeight);

    void hidePanelProgress();

    void showSuccessMessage(String qty);

    void showPositionPanel(OrderDetails originalCondition);

    /**
     * C1(String) here and C1(ArrayList<Snapshot>) in ReportListener are overloads, and a bare null
     * argument would be ambiguous in a class implementing both.
     */
    void showPanelError(String qty);

    void showPriceError(String price);

    void showClosePanel();

    boolean isDataLoaded();

    void showInfoPanel();

    void updateMarketTypeViews();

}
