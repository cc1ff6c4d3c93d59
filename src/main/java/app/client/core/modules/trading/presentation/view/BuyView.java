/*
 * Declares the calls a buy order screen takes, on top of those it inherits from OrderFormView. The
 * default methods in the first block give each call a second name and forward it to an abstract
 * method declared further down, so an implementing class writes the abstract bodies and inherits
 * the routing. A few defaults chain calls in a fixed order: clearForm sets up both sub-indicator
 * charts before resetting the form, setAskPrice enables the quote views after showing the ask, and
 * showSellInfo runs the inherited showDisableView before showBuyInfo. Chart calls pass Candle and
 * Indicator lists, and retry dialogs pass a TriggerInfo.
 */
package app.client.core.modules.trading.presentation.view;

import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.TriggerInfo;

import com.github.mikephil.charting.components.ChartTradeOrder;
import core.app.modules.shared.trading.presentation.view.OrderFormView;

import java.util.ArrayList;

/**
 * Screen contract of the buy order ticket, driven by OrderTicketPresenter. Calls can arrive while
 * the screen's views are not bound; most methods then do nothing. Prices and amounts are plain
 * doubles, formatted by the screen. OrderTicketPresenter shares OrderFormPresenter's code, which
 * calls the sell form's names; the defaults below pass those on to this screen's own methods.
 */
public interface BuyView extends OrderFormView {
    default void setUnits(ArrayList<String> units) { setupViews(units); }
    /**
     * Steps run in this order: the first sub-indicator chart, then the second, then resetForm for
     * the currency. An exception in either setup means resetForm never runs.
     */
    default void clearForm(String currency) { setupSubIndicatorsChart(); setupSubIndicators2Chart(); resetForm(currency); }
    default void showChartView(String chartView, String subView) { showChartMode(chartView, subView); }
    /**
     * Arguments map by position: mode to chartType, subMode to subType, interval to chartInterval
     * and showButton to indicatorsButtonVisible.
     */
    default void setChartMode(String mode, String subMode, int interval, boolean showButton) { showChart(mode, subMode, interval, showButton); }
    default void hideFuturesPrices() { hideFuturesPricesValue(); }
    default void hideMarginIsoMarketButton() { hideMarginIsoButton(); }
    default void hideAltOptions() { hideAltOptionsView(); }
    default void showLeverageLayout() { configureLeverageLayout(); }
    default void setLeverage(String leverage) { setLeverageValue(leverage); }
    default void adjustOrderTypeMargin() { adjustOrderTypeLayout(); }
    default void hideReduceOnly() { hideReduceOnlyViews(); }
    default void setOrderTypes(ArrayList<String> orderTypes, int selectedIndex) { setOrderTypeOptions(orderTypes, selectedIndex); }
    default void setMarkets(ArrayList<String> marketItems, int selectedIndex) { setMarketItems(marketItems, selectedIndex); }
    default void showLoadingCoin() { showProgressLoadCoin(); }
    default void hideCoinProgress() { hideProgressLoadCoin(); }
    default void setMarketTitle(String subtitle, String title) { setMarketTitles(subtitle, title); }
    default void setCurrencyLabels(String coinLabel) { setPriceCurrencyLabel(coinLabel); }
    default void setMarketBalance(double balance, String symbol) { showMarketBalance(balance, symbol); }
    default void resetInputs(String coin) { resetOrderFields(coin); }
    default void hideAmount() { hideAmountValue(); }
    default void setAmount(double value) { showAmount(value); }
    default void updateLastPrice(double price, int scale, boolean animate, String fiat) { setLastValue(price, scale, animate, fiat); }
    default void setBidPrice(double price, int scale, boolean animate, String fiat) { setBidValue(price, scale, animate, fiat); }
    /**
     * Of the three price setters, only this one also enables the quote views, and it does so after
     * the ask value is shown. A screen that gets bid or last prices but no ask keeps those views
     * as they were.
     */
    default void setAskPrice(double price, int scale, boolean animate, String fiat) { setAskValue(price, scale, animate, fiat); enableQuoteViews(); }
    default void hideStopPriceView() { hideStopPrice(); }
    default void enableOrderTypeSpinners() { enableOrderExecutionTypes(); }
    default void disableOrderTypeSpinners() { disableOrderExecutionTypes(); }
    default void disablePostOnly() { disablePostOnlyOptions(); }
    default void showInfoMessage(String message) { showInfoPopup(message); }
    default void showErrorWithSeeMore(String message) { showErrorWithDetails(message); }
    default void showUnits(double value) { setUnitsValue(value); }
    default void setTotalFiatValue(double value, String currency) { showTotalFiat(value, currency); }
    default void setTrailingOffset(double offset) { setTrailingOffsetPrice(offset); }
    default void setCloseChecked(boolean check) { setCloseValueChecked(check); }
    default void showUpdateOptions() { showUpdateOptionsView(); }
    /**
     * showDisableView is not declared here, so it comes from OrderFormView. It runs before
     * showBuyInfo.
     */
    default void showSellInfo() { showDisableView(); showBuyInfo(); }
    default void setSellInfo(String info, boolean showRefresh, boolean showSeeOrders) { setBuyInfo(info, showRefresh, showSeeOrders); }
    default void hideSellInfoView() { hideBuyInfoView(); }
    /**
     * Empty default, so an implementer that does not override it ignores order completion.
     */
    default void onOrderCompleted() { }
    default void hideOrderContainer() { hideOrderPanel(); }
    default void showRetryDialog(TriggerInfo trigger, String message) { showConfirmDialog(trigger, message); }
    default void hideOrderInfoPanel() { hideBrokerOrderInfo(); }
    default void animateOrderInfoOut() { hideBrokerOrderInfoAnimated(); }
    default void clearCoinFocus() { clearCoinInput(); }
    /**
     * Overloaded by the two-argument showSubIndicators below. This one only shows the chart, while
     * the other pushes candles into it.
     */
    default void showSubIndicators() { showSubIndicatorsChart(); }
    default void hideSubIndicatorsContainer() { hideSubIndicatorsChartContainer(); }
    /**
     * Forwards to the second sub-indicator chart, not to the container that
     * hideSubIndicatorsContainer hides.
     */
    default void hideSubIndicatorsChart() { hideSubIndicators2Chart(); }
    /**
     * The update flag arrives as forceUpdate in updateMainChart.
     */
    default void updateChart(ArrayList<Candle> candles, String type, boolean update) { updateMainChart(candles, type, update); }
    default void showSubIndicators(ArrayList<Candle> candles, boolean update) { updateSubIndicatorsChart(candles, update); }
    /**
     * Resolves to the three-argument overload with false as the last argument. The two-argument
     * form never passes true.
     */
    default void updateIndicatorsChart(ArrayList<Indicator> indicators, String type) { updateIndicatorsChart(indicators, type, false); }
    default void hideFullScreenChartLoading() { hideFullScreenLoading(); }
    default void setMainIndicatorValues(ArrayList<Indicator> indicators, int pos) { showIndicatorValues(indicators, pos); }
    default void setSubIndicatorValues(ArrayList<Indicator> indicators, int pos) { updateSubIndicatorValues(indicators, pos); }
    default void showIntervalPopup(int index) { showIntervalPicker(index); }
    default void showCandleDetails(int index, Candle candle, Candle previous) { showChartDetails(index, candle, previous); }
    /**
     * Arguments map by position to the overlay, volume and oscillator parameters of
     * showIndicatorPopup.
     */
    default void showChooseIndicatorsPopup(String overlay, String secondary, String tertiary) { showIndicatorPopup(overlay, secondary, tertiary); }
    default void requestSubIndicatorsVisible() { scrollToSubIndicatorsChart(); }
    default void requestSubIndicators2Visible() { scrollToSubIndicators2Container(); }
    default void hideCreateIndicator() { hideCreateIndicatorView(); }

    /**
     * No default above forwards to this method, so it is reached only when called by this name.
     */
    void showOrderConfirmation(String message);

    void setContainerOffset(int containerOffset);

    void showUpdateOptionsView();

    void setIndicatorsData(ArrayList<Indicator> indicators, String indicatorsName);

    void hideSubIndicatorsChartContainer();

    void showTrailingOffsetPriceView();

    void hideFuturesPricesValue();

    void showDisableUnitsView();

    void hideProgressLoadCoin();

    void setLeverageValue(String value);

    void hideUpdateMarginTypeLoading();

    void setUnitsValue(double units);

    /**
     * Receives the update flag of showSubIndicators(candles, update) as justUpdateOHCL.
     */
    void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean justUpdateOHCL);

    void selectLeverage(int markerPos);

    void disableOrderExecutionTypes();

    void enableOrderExecutionTypes();

    void scrollToSubIndicatorsChart();

    void scrollToSubIndicators2Container();

    void hideCreateIndicatorView();

    void showMainIndicatorsValues();

    void showProgressLoadCoin();

    void resetOrderFields(String market);

    void clearLeverageCheck();

    void setCloseValueChecked(boolean checked);

    void hideAmountValue();

    void hideUpdatePositionModeLoading();

    void showUpdateMarginTypeLoading();

    void configureLeverageLayout();

    void setLeverageList(ArrayList<String> leverageList, int selectedIndex);

    void hideStopPrice();

    void setupSubIndicators2Chart();

    void showMarginIsoMarketButton();

    void setPostOnlyChecked(boolean isChecked);

    void setupSubIndicatorsChart();

    void showUpdateLeverageLoading();

    /**
     * Called by setAskPrice right after setAskValue. No other default calls it.
     */
    void enableQuoteViews();

    void setTradeOrders(ArrayList<ChartTradeOrder> mOrders);

    void showIndicatorPicker();

    void clearOverlayContainer();

    void showInfoPopup(String infoText);

    /**
     * Target of updateChart, which passes its update flag straight through as forceUpdate.
     */
    void updateMainChart(ArrayList<Candle> candles, String seriesView, boolean forceUpdate);

    void hideReduceOnlyViews();

    void showTriggerPriceView();

    void updateSubIndicatorValues(ArrayList<Indicator> indicators, int xPosition);

    void disablePostOnlyOptions();

    void setContainerStyle(int index);

    void showChart(String chartType, String subType, int chartInterval, boolean indicatorsButtonVisible);

    void showIndicatorValues(ArrayList<Indicator> indicators, int precision);

    void showAmount(double amount);

    void hideSubIndicators2Chart();

    void showConfirmDialog(TriggerInfo trigger, String reason);

    void setupViews(ArrayList<String> mTotalPercents);

    void showChartMode(String name, String secondaryName);

    void showBtcOnUsdtMarketWarning();

    void showMarketBalance(double balance, String coinName);

    /**
     * Paired with enableQuoteViews through setAskPrice, so an implementation sees this call first.
     */
    void setAskValue(double value, int precision, boolean animated, String fiatAsk);

    void hideAltOptionsView();

    void showChartDetails(int idx, Candle candle, Candle prevCandle);

    void hideOrderPanel();

    void setBidValue(double value, int precision, boolean animated, String fiatBid);

    void disableRowClicks();

    void setTrailingOffsetPrice(double trailingOffsetPrice);

    void setBuyInfo(String info, boolean animate, boolean showSeeOrders);

    void setMarketItems(ArrayList<String> symbols, int selectedIndex);

    void showUpdatePositionModeLoading();

    void showIntervalPicker(int selectedIndex);

    void setPriceCurrencyLabel(String currency);

    void setLastValue(double price, int decimals, boolean animate, String fiatRate);

    void showAttentionAlert(String message);

    void setMarketOptions(ArrayList<String> pairSymbols, int position);

    boolean isFragmentHidden();

    void showIndicatorPopup(String currentOverlayIndicator, String currentVolumeIndicator, String currentOscillatorIndicator);

    void clearCoinInput();

    void setMarketTitles(String quote, String coinTitle);

    /**
     * Target of hideSellInfoView.
     */
    void hideBuyInfoView();

    void showEnableMarginIsoLoading();

    void hideBestBidOfferViews();

    void showErrorWithDetails(String error);

    /**
     * Takes the value and currency from setTotalFiatValue in the same order.
     */
    void showTotalFiat(double fiat, String name);

    /**
     * Reached through showSellInfo after showDisableView has run.
     */
    void showBuyInfo();

    void showTotalSpinner();

    void setOrderTypeOptions(ArrayList<String> orderOptions, int selected);

    void hideBrokerOrderInfo();

    void showSubIndicatorsChart();

    void hideMarginIsoButton();

    void hideFullScreenLoading();

    /**
     * Runs last in clearForm, after both sub-indicator charts have been set up.
     */
    void resetForm(String currencyName);

    void hideBrokerOrderInfoAnimated();

    void adjustOrderTypeLayout();

    void onNoopAction();

    /**
     * Neither onMessageIgnored nor onNoopAction has a default, and no default here calls them, so
     * every implementer must give each a body, even an empty one.
     */
    void onMessageIgnored(String message);
}
