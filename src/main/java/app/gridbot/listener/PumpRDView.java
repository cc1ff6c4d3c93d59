/*
 * Declares the calls a pump trading screen accepts: buy and sell amounts, multipliers and totals,
 * the price display and its trend, a currency picker, a leverage dialog, stop loss and take profit
 * fields, and a settings panel. isHidden and isFragmentActive are the only methods that return a
 * value; every other call goes one way.
 */
package app.gridbot.listener;

import java.util.ArrayList;

/**
 * View of the pump trading screen (buy/sell with multipliers, leverage, stop loss and take
 * profit), driven by PumpTradingPresenter.
 */
public interface PumpRDView {

    void clearBuyFillInfo();

    void clearCurrencyBalance();

    void clearPrice();

    void clearProfitPercent();

    void clearSelectedCurrency();

    void clearSellFillInfo();

    void clearSellStatus();

    void closeCurrencyPicker();

    void closeLeverageDialog();

    void disableBuyButton();

    void disableSellButton();

    void enableBuyButton();

    void hideAccountName();

    void hideBuyCancelButton();

    void hideLeverageError();

    void hideLeverageLoading();

    void hidePriceTrend();

    void hideSellCancelButton();

    void hideSettings();

    void hideStopLossInfo();

    void hideTakeProfitInfo();

    void hideTradingPanel();

    boolean isHidden();

    void onLoadingStarted();

    void refreshLayout();

    void refreshMarketData();

    void refreshOrderButtons();

    void resetPriceFields();

    void resetView();

    void selectLeverageOption(int index);

    void setBuyAmount(double value);

    void setBuyAmountText(String text);

    void setBuyMultiplier(double multiplier);

    void setBuyMultiplierLabel(String label);

    void setCurrency(String text);

    void setLeverageText(String text);

    void setLeverageValue(String value);

    void setMarket(String market);

    void setMarketName(String currency, String currencyName);

    void setMaxAmount(String flatCurrency, double btcAvailableBalance);

    void setPriceTrendUp(boolean up);

    void setSellMultiplier(double multiplier);

    void setSellMultiplierLabel(String label);

    void setSellQuantity(String units);

    /**
     * The percentage comes before the units, and both are doubles, so the order is not checked by
     * the compiler.
     */
    void setSellUnitsInfo(double perc, double units);

    void setSellUnitsPercent(double value);

    /**
     * Passes three option lists, each followed by its own int index.
     */
    void setSettingsOptions(ArrayList<String> marketList, int selectedMarketIndex, ArrayList<String> stopLossOptions, int stopLossIndex, ArrayList<String> takeProfitOptions, int takeProfitIndex);

    /**
     * Takes ten values by position: four doubles, then an int and a double for stop loss and
     * another pair for take profit, then two flags. The doubles share a type and so do the flags,
     * so a reordered call compiles silently.
     */
    void setSettingsValues(double buyMultiplier, double btcAmount, double sellMultiplier, double sellUnitsPerc, int stopLossMode, double stopLossPerc, int takeProfitMode, double takeProfitPerc, boolean cancelOrders, boolean cancelOnReset);

    void setStopLossPercent(double value);

    /**
     * Sets both percentages in one call; setStopLossPercent and setTakeProfitPercent set them one
     * at a time.
     */
    void setStopLossTakeProfit(double stopLossPerc, double takeProfitPerc);

    void setTakeProfitPercent(double value);

    void setupCurrencyPicker();

    void showAccountName(String text);

    void showApiKeysRequired();

    void showBuyCancelButton();

    void showBuyMessage(String info, boolean shouldAnimate);

    void showEmptyState();

    void showLeverageError(String text);

    void showLeverageLoading();

    /**
     * The current value is passed as a String, not an int index as in selectLeverageOption.
     */
    void showLeverageOptions(ArrayList<String> leverageOptions, String currentValue);

    void showLoading();

    void showMarketError();

    void showMarketLoading();

    void showNoDataMessage(String text);

    void showPositionInfo();

    void showPremiumRequired();

    void showPriceTrend();

    void showProfitPercent(double value);

    void showResetConfirmation(String message);

    void showSelectCurrencyFirst();

    void showSellCancelButton();

    void showSellMessage(String info, boolean shouldAnimate);

    void showSettings();

    void showSettingsError(String text);

    void showStopLossInfo();

    void showTakeProfitInfo();

    void showTradingDisabled();

    void showTradingPanel();

    void setBuyTotal(String price);

    void setSellTotal(String price);

    void setPriceLabel(String value);

    /**
     * Takes the text to show and two positional booleans, the price direction first and the colour
     * animation second.
     */
    void updatePriceDisplay(String value, boolean priceUp, boolean shouldAnimateColor);

    // Implemented by PumpRDFragment; no presenter calls these yet.
    void hideDisableSellButton();

    void clearLeverageSelection();

    void showBotPremiumNotEnabled();

    void showDismissKeyboardView();

    void hideLeverageView();

    void showResetButton();

    void hideResetButton();

    boolean isFragmentActive();
}
