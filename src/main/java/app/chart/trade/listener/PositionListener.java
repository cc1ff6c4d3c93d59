package app.chart.trade.listener;

import app.exchange.model.OrderCondition;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * A, a to e, g, z, y, E, j1, L0, B3, J2, h, e0 and l match other listeners' signatures, so a class
 * implementing several shares one body for each.
 */
public interface PositionListener {

    void showOrderLimitReached(int ms);

    void clearList();

    void clearAutoTradeUi();

    void resetPaging();

    void showEmptyMessage(String error);

    void refreshOrderList();

    void showErrorText(String message);

    void hideReplaceProgress();

    void showMarketType();

    void showExecutionResult(Execution execution);

    void showVirtualBanner();

    void setPriceValue(double density);

    void showCancelConfirmation(OrderCondition originalCondition, String mPair);

    void hideVirtualToggle();

    void showRealMode();

    void setTriggerValue(double size);

    void setAutoTradeEnabled(boolean isBacktestRunning);

    /**
     * Erases to H(ArrayList, boolean) like HistoryListener.H. The element types differ, so one
     * class cannot implement both interfaces; that is a compile error.
     */
    void showOrderPage(ArrayList<OrderCondition> positionHistory, boolean isLinear);

    void removeOrderRow(String entry);

    void showVirtualMode();

    void showLoading();

    void setCountdownProgress(int ms);

    void markOrderCancelling(OrderCondition originalCondition);

    void hideLoading();

    void showReplaceError(String duration);

    void showReplaceProgress();

    void showCancelFailed();

    void showMessageDialog(String selectedOption, String promptMessage);

    void showNotLoggedIn();

    void setVirtualToggleChecked(boolean isStrategyRunning);

    /**
     * Takes an int and then a String, in the reverse order of no other method here; check the
     * order at call sites.
     */
    void setOrderNote(int ms, String bridgeError);

    void setUnitsValue(double balance);

    /**
     * The two trailing ints are adjacent, so swapping them compiles.
     */
    void showPage(ArrayList<OrderCondition> conditionList, int firstVisibleRow, int lastVisibleRow);

    void showBrokerNotConnected();

    void showVirtualCancelHint();

    void showAutoTradeBlocked();

    boolean isLoadingShown();

    void hideProgressView();

    void stopLoading();

}
