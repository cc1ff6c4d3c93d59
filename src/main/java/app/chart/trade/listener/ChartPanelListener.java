package app.chart.trade.listener;

import app.exchange.model.Execution;
import app.exchange.model.OrderDetails;

import java.util.ArrayList;

/**
 * Shares most signatures with OrderPanelListener; showEmptyMessage(String) matches too, so in a
 * class implementing both one body serves both.
 */
public interface ChartPanelListener {

    void hideErrorView();

    void hideEmptyView();

    void showLoading();

    void showError(String error);

    void hideLoading();

    /**
     * setTakeProfit, setStopLoss and setTrailing all take (double, boolean), so a call routed to
     * the wrong one still compiles.
     */
    void setTakeProfit(double amount, boolean flag);

    void showEmptyMessage(String message);

    void setMarginDetails(double pnl, String mQtyDateString);

    void showMarginError(String message);

    void showMarginProgress();

    void showPositions(ArrayList<OrderDetails> txData);

    void hideMarginProgress();

    void showSpinner();
    void setPositionMargin(OrderDetails originalCondition, double containerHeight);

    void updateExecution(Execution execution);

    void setFormattedPrice(OrderDetails originalCondition, double atr);

    void setStopLoss(double valBal, boolean value);

    void showMessage(String mPair);

    void showSuccess(String atr);

    void setTrailing(double v, boolean id);

    void showEmptyState();

    void hideUpdateProgress();

    void clearPosition();

    void resetCountdown();

    void hideProgress();

    void showCancelCloseDialog(String side, OrderDetails condition);

    void showUpdateProgress();

    void showUpdateError(String qty);

    /**
     * Same signature as OrderPanelListener.showCloseConfirmation; the first two Strings can be
     * swapped silently.
     */
    void showClosePromptDialog(String contestStatus, String orderTypeString, OrderDetails originalCondition, String currentStatus, boolean amPos);

    void refreshView();

    void setCountdownProgress(int ms);

}
