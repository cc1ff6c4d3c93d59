/*
 * Declares the calls the presenter makes on the order form: show and hide methods toggle parts of
 * the form, set methods push values, lists and labels, and chart methods hand over candles and
 * indicators to draw. Only getHighlightedIndex and isReadOnly return a value, so otherwise data
 * flows from presenter to screen. A default body that does nothing lets a screen skip a call it
 * has no view for. Two defaults instead forward to abstract methods, so the screen's own
 * implementation answers them.
 */
package core.app.modules.shared.trading.presentation.view;

import app.alerts.model.PriceAlert;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.exchange.model.TriggerInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen contract of the sell order form, driven by OrderFormPresenter. Calls can arrive while the
 * screen's views are not bound; most methods then do nothing. Prices and amounts are plain
 * doubles, formatted by the screen. The buy ticket's contract extends this one; the methods with
 * an empty default are the ones only one of the two screens has.
 */
public interface OrderFormView {
    /**
     * Does nothing unless a screen overrides it, so the presenter may call it on either form.
     */
    default void setBrokerProgress(int progress) { }

    void showDisableView();

    void showUpdateOptions();

    void showMarginType(String marginType, String time, String amount);

    void updateIndicatorsChart(ArrayList<Indicator> indicatorSet, String barSetType);

    void setTriggerPrice (double triggerPrice);

    void hideSellInfoView();

    void showCoinNotExistError();

    void hideSubIndicatorsContainer();

    default void showTrailingOffsetPrice() { }

    void hideFuturesPrices();

    /**
     * Setting the best bid/offer check must be implemented, while hiding that option is the
     * optional hideBestBidOffer.
     */
    void setBestBidOfferChecked(boolean checked);

    void hideCoinProgress();

    void setLeverageText(String leverage);

    default void hideMarginTypeLoading() { }

    void hideTotalView();

    void showBrokerOrderInfo(Execution execution);

    /**
     * Separate overload from setLeverageOptions(ArrayList, String) below: a call with an int
     * leverage lands here and does nothing unless overridden, even when the abstract one is
     * implemented.
     */
    default void setLeverageOptions(ArrayList<String> leverageOptions, int leverage) { }

    default void selectLeverageRadio(int position) { }

    default void clearLeverageSelection() { }

    void showLeverageLayout();

    default void showMarginTypeLoading() { }

    default void hidePositionModeLoading() { }

    void hideSeekBar();

    /**
     * Like setMarkets and setOrderTypes, this sends the full list together with the index to
     * select.
     */
    void setCoinList(ArrayList<String> coins, int indexCurrent);

    /**
     * Overloads the no-argument showSubIndicators; this form carries the candles along with an
     * update flag.
     */
    void showSubIndicators(ArrayList<Candle> candles, boolean update);

    void resetInputs(String coin);

    void enableOrderTypeSpinners();

    void disableOrderTypeSpinners();

    void showLoadingCoin();

    void hideCreateIndicator();

    void showSelectMarket();

    void showNormalMarket();

    default void showIndicatorsValues() { }

    void requestSubIndicatorsVisible();

    void requestSubIndicators2Visible();

    void showPriceView();

    void setCloseChecked(boolean check);

    void hideAmount();

    void showAltOptions();

    void setPriceSign(String sign);

    void setStopPriceSign(String sign);

    void showUnits(double value);

    /**
     * Cost and total margin take the base asset symbol next to the number, since the screen builds
     * the labels.
     */
    void setCost(double value, String baseAsset);

    void setTotalMargin(double value, String baseAsset);

    void showOrderInfo(TriggerInfo orderInfo, boolean animateLoading);

    void showTotalMargin();

    void setLeverage(String leverage);

    void hideMenuItem();

    void hideEnhancedChartDetailInfo();

    void setSubIndicatorValue(String value);

    void showCreateIndicator(String indicatorType, ArrayList<Indicator> indicators);

    void showFullScreenChartLoading();

    void hideUpdateLeverageLoading();

    void hideStopPriceView();

    void setOrderOptions(HashMap<String, String> options);

    default void setMarketSelection(int value) { }

    void showAttentionDialog(String message);

    /**
     * The two updateChart overloads differ in their second argument: an interval string here, an
     * indicator list in the other.
     */
    void updateChart(ArrayList<Candle> candles, String selectedInterval, boolean chartData);

    void hideReduceOnly();

    /**
     * Only the showing side of the trigger price is optional; setTriggerPrice and hideTriggerPrice
     * must be implemented.
     */
    default void showTriggerPrice() { }

    void setSubIndicatorValues(ArrayList<Indicator> indicators, int pos);

    void showServiceDownError();

    void hideCloseViews();

    void disablePostOnly();

    void setChartMode(String mode, String subMode, int selectedInterval, boolean showIndicatorsChartButton);

    void showAlert(String message);

    default void setContentPadding(int padding) { }

    void showSeekBar();

    void showReduceOnly();

    void setMainIndicatorValues(ArrayList<Indicator> indicators, int pos);

    void setAmount(double value);

    void hideCloseOnTrigger();

    void hideOrderExecutionType();

    void enablePostOnly();

    void hideSubIndicatorsChart();

    /**
     * setCurrency takes an icon text and a name text, while this clears without arguments.
     */
    void clearCurrency();

    void showRetryDialog(TriggerInfo trigger, String message);

    void setUnits(ArrayList<String> units);

    void showChartView(String chartView, String subView);

    default void showUsdtMarketWarning() { }

    void showStopPriceView();

    void showInfoMessage(String message);

    void setCurrency(String iconCurrencyTx, String currencyTx);

    void setMenuIcon(String url);

    void setMarketBalance(double marketBalance, String marketSymbol);

    void setAskPrice(double askPrice, int priceScale, boolean isInit, String fiatValue);

    void hideAltOptions();

    void showCandleDetails(int index, Candle candle, Candle prevCandle);

    void hideOrderContainer();

    void setBidPrice(double bidPrice, int priceScale, boolean isInit, String fiatValue);

    void hideMarginTypeView();

    default void disablePriceClicks() { }

    void showSelectCoinError();

    void setMarginType(String marginType);

    void setSellInfo(String info, boolean showRefreshImage, boolean showSeeOrders);

    void setupOrderBookChart();

    void setTrailingOffset(double trailingOffset);

    /**
     * Bid and ask rates come as two lists, with a label and a decimal count for each currency of
     * the pair.
     */
    void showOpenTrades(ArrayList<Rate> bidRates, ArrayList<Rate> askRates, String currencyLabel, String baseCurrencyLabel, int currencyDecimals, int baseCurrencyDecimals);

    void hideTotalMargin();

    default void setSelectableMarkets(ArrayList<String> marketsStringList, int startingIndex) { }

    void showIntervalPopup(int selectedPeriodIndex);

    void hideTrailingStopOffset();

    default void showUpdatePositionLoading() { }

    void showSellInfo();

    void setupCharts();

    void showOrderType();

    void setCurrencyLabels(String coinLabel);

    default void showError(String error) { }

    void showChooseIndicatorsPopup(String overlayIndicator, String secondaryIndicator, String tertiaryIndicator);

    void updateOrderBook(OrderBooks books);

    void updateLastPrice(double lastBtcPrice, int precision, boolean animate, String lastFiatPrice);

    void setMarkets(ArrayList<String> marketItems, int selectedItemIndex);

    void hideTrailingOffsetPrice();

    void hideTriggerPrice();

    /**
     * Takes the position as a float percentage, unlike the int that setBrokerProgress takes.
     */
    void setSeekBarProgress(float percentage);

    /**
     * One of the two methods that return a value, so here data flows from screen to presenter.
     */
    int getHighlightedIndex();

    void showTotalView();

    /**
     * Defaults to false, so a screen that does not override it reports itself as not read-only.
     */
    default boolean isReadOnly() { return false; }

    void setPositionMode(String positionMode);

    void clearCoinFocus();

    void setPriceAlerts(ArrayList<PriceAlert> priceAlerts);

    void showPriceAlertsItem();

    void showPostOnlyViews();

    void hidePostOnlyViews();

    void hideMarginIsoLoading();

    void hideHiddenViews();

    void hideDismissKeyboardView();

    default void showUnitsSpinner() { }

    void setMarketTitle(String subtitle, String title);

    /**
     * Abstract, so each implementer must handle the String form of the current leverage; the int
     * form above is optional.
     */
    void setLeverageOptions(ArrayList<String> options, String currentLeverage);

    void hidePriceView();

    void hideDisablePriceView();

    void setStopPrice(double stopPrice);

    void hideUpdateIndicatorsView();

    void onOrderCompleted();

    default void showMarginIsoLoading() { }

    default void onStatusMessage(String statusMessage) { }

    void showErrorWithSeeMore(String message);

    void showCloseViews();

    void setTotalFiatValue(double totalFiatValue, String currency);

    void showOrdersFragment(ArrayList<String> varieties, int selectedIndex, String instrumentId, String side, String region);

    void hideUpdateOptions();

    void hidePositionModeView();

    void setCoinText(String coin);

    void showDisablePriceView();

    void hideCostContainer();

    void clearMainIndicators();

    void setOrderTypes(ArrayList<String> orderTypes, int selectedIndex);

    void hideDisableUnitsView();

    default void hideBestBidOffer() { }

    void showDismissKeyboard();

    void hideUpdateLeverage();

    /**
     * The indicator overload of updateChart, taking the indicator list that the interval overload
     * lacks.
     */
    void updateChart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean updateMainValue);

    void hideOrderInfoPanel();

    /**
     * No-argument form of showSubIndicators, separate from the overload that carries candles.
     */
    void showSubIndicators();

    void hideMarginIsoMarketButton();

    void hideFullScreenChartLoading();

    void clearForm(String currency);

    void animateOrderInfoOut();

    void adjustOrderTypeMargin();

    void showUpdatePositionMode(String positionModePrev);

    void hideTriggerType();

    default void showUnitsView() { }

    /**
     * From here to the end every method has a default, so a screen that overrides none of them
     * still compiles with only the abstract ones.
     */
    default void setTotalValue(double total) { }

    default void setPriceValue(double price) { }

    default void setReduceOnlyChecked(boolean checked) { }

    default void setUnitsCurrencyLabel(String currency) { }

    default void setBuyButtonText(String buyText, String buyInfo) { }

    default void hideDisableView() { }

    default void showSubIndicators2ChartContainer() { }

    /** The detail of an order error; the sell form shows it with showInfoMessage. */
    default void showMessage(String message) { showInfoMessage(message); }

    /**
     * Drops showMarks and calls the two-argument form, so a screen that overrides only that form
     * still receives the indicators.
     */
    default void updateIndicatorsChart(ArrayList<Indicator> indicators, String type, boolean showMarks) { updateIndicatorsChart(indicators, type); }
}
