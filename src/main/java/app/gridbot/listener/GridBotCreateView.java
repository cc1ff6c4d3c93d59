/*
 * Declares the calls a grid bot form accepts: clearing and showing inputs, coin and base currency
 * pickers, balance and fee texts, and a preview of the grid's buy and sell prices. Every method is
 * void and takes plain values, so through this interface the form never returns anything to its
 * caller.
 */
package app.gridbot.listener;

import java.util.ArrayList;

/**
 * View of the grid bot creation screen, driven by GridBotCreatePresenter. CreateGridBotRDActivity
 * implements it (it declared it as GridBotView).
 */
public interface GridBotCreateView {

    void clearAmountInput();

    void clearCoinSelection();

    void clearGridCountInput();

    void clearGridOrders();

    void clearMaxPriceInput();

    void clearMinPriceInput();

    void clearStopLossInput();

    void enableInputs();

    void hideGridOrders();

    void hideLoading();

    void hideMessages();

    void refreshInputs();

    void refreshPage();

    /**
     * Takes two strings, a price, the buy and sell price lists, the current price and a precision,
     * all by position; the two Double lists share a type, so swapping them still compiles.
     */
    void setGridOrders(String currency, String quote, double baseCurPrice, ArrayList<Double> buyOrders, ArrayList<Double> sellOrders, double currentPriceValue, int precision);

    void showAccessRequired();

    void showAmountPerGrid(double amount);

    void showAvailableBalance(double currentCoinValue);

    void showBalanceWarning(String text);

    /**
     * Has the same shape as showCoins: a name list followed by an int position.
     */
    void showBaseCurrencies(ArrayList<String> names, int position);

    void showBotCreated();

    void showCoinDetails();

    void showCoinLabel(String text);

    void showCoinUnavailable();

    void showCoins(ArrayList<String> names, int position);

    void showCreateButton();

    void showError(String message);

    void showFeeCoin(String text);

    void showFeeInformation(String text);

    void showGridCount(int numGrids);

    void showGridOrders();

    void showGridSettings();

    void showLoading();

    void showMaxPrice(double maxPrice);

    void showMinPrice(double minPrice);

    void showMinimumAmounts(String quote, String base);

    void showPair(String quote, String base);

    void showProfitPerGrid(String profitText);

    void showSelectedCoin(String coinText);

    void showStopLoss(double lossValue);

    void updateLayout();

    // Implemented by CreateGridBotRDActivity; no presenter calls these yet.
    void hideChartsItem();

    void hideBotView();

    void showCoinNotExistError();

    void showCoinLoading();
}
