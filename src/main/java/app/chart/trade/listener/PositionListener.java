/*
 * Declares abstract methods for an order-condition list view: paging over OrderCondition lists,
 * per-row cancel and replace feedback, virtual or real mode toggles, and values pushed in as
 * doubles and ints.
 */
package app.chart.trade.listener;

import app.exchange.model.OrderCondition;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * clearList, showEmptyMessage, showLoading, hideLoading, setCountdownProgress and setUnitsValue
 * match other listeners' signatures, so a class implementing several shares one body for each.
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

    /**
     * setPriceValue, setTriggerValue and setUnitsValue each take a lone double and differ only by
     * name.
     */
    void setPriceValue(double density);

    void showCancelConfirmation(OrderCondition originalCondition, String mPair);

    void hideVirtualToggle();

    void showRealMode();

    void setTriggerValue(double size);

    /**
     * setAutoTradeEnabled and setVirtualToggleChecked both take one boolean.
     */
    void setAutoTradeEnabled(boolean isBacktestRunning);

    /**
     * showOrderPage takes the list with a boolean, showPage takes it with two ints; the names
     * differ, so they are not overloads.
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

    void setOrderNote(int ms, String bridgeError);

    void setUnitsValue(double balance);

    void showPage(ArrayList<OrderCondition> conditionList, int firstVisibleRow, int lastVisibleRow);

    void showBrokerNotConnected();

    void showVirtualCancelHint();

    void showAutoTradeBlocked();

    /**
     * isLoadingShown is the only member here that returns a value.
     */
    boolean isLoadingShown();

    void hideProgressView();

    void stopLoading();

}
