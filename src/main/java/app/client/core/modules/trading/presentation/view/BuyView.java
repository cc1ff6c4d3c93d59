package app.client.core.modules.trading.presentation.view;

import app.alerts.model.PriceAlert;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.exchange.model.TriggerInfo;

import com.github.mikephil.charting.components.ChartTradeOrder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen contract of the buy order ticket, driven by OrderTicketPresenter. Calls can arrive while
 * the screen's views are not bound; most methods then do nothing. Prices and amounts are plain
 * doubles, formatted by the screen.
 */
public interface BuyView {
    void setContainerOffset(int containerOffset);

    void showDisableView();

    void showUpdateOptionsView();

    void showMarginType(String value, String title, String desc);

    void setIndicatorsData(ArrayList<Indicator> indicators, String indicatorsName);

    void setTriggerPrice(double price);

    void showCoinNotExistError();

    void hideSubIndicatorsChartContainer();

    void showTrailingOffsetPriceView();

    void hideFuturesPricesValue();

    void setBestBidOfferChecked(boolean checked);

    void showDisableUnitsView();

    void hideProgressLoadCoin();

    void setLeverageValue(String value);

    void hideUpdateMarginTypeLoading();

    void hideTotalView();

    void setUnitsValue(double units);

    void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean justUpdateOHCL);

    void selectLeverage(int markerPos);

    void setCoinList(ArrayList<String> coinList, int selectedIndex);

    void disableOrderExecutionTypes();

    void enableOrderExecutionTypes();

    void scrollToSubIndicatorsChart();

    void scrollToSubIndicators2Container();

    void showCreateIndicator(String indicatorName, ArrayList<Indicator> options);

    void hideCreateIndicatorView();

    void hideSeekBar();

    void showMainIndicatorsValues();

    void showSelectMarket();

    void showNormalMarket();

    void showProgressLoadCoin();

    void resetOrderFields(String market);

    void clearLeverageCheck();

    void setCloseValueChecked(boolean checked);

    void setCost(double cost, String market);

    void hideAmountValue();

    void showAltOptions();

    void showOrderInfo(TriggerInfo info, boolean animate);

    void showPriceView();

    void showBrokerOrderInfo(Execution trade);

    void hideUpdatePositionModeLoading();

    void showUpdateMarginTypeLoading();

    void showFullScreenChartLoading();

    void setPriceSign(String pricePair);

    void setStopPriceSign(String pricePair);

    void configureLeverageLayout();

    void setLeverageList(ArrayList<String> leverageList, int selectedIndex);

    void setTotalMargin(double totalMargin, String market);

    void showTotalMargin();

    void setLeverageText(String leverage);

    void showAttentionDialog(String reason);

    void hideStopPrice();

    void setSubIndicatorValue(String subIndicatorValue);

    void hideUpdateLeverageLoading();

    void hideMenuItem();

    void setOrderOptions(HashMap<String, String> startOptions);

    void hideEnhancedChartDetailInfo();

    void setupSubIndicators2Chart();

    void showMarginIsoMarketButton();

    void showSubIndicators2ChartContainer();

    void setPostOnlyChecked(boolean isChecked);

    void setUnitsCurrencyLabel(String currency);

    void updateIndicatorsChart(ArrayList<Indicator> indicators, String type, boolean showMarks);

    void setupSubIndicatorsChart();

    void hideDisableView();

    void showUpdateLeverageLoading();

    void enableQuoteViews();

    void showUnitsView();

    void setTradeOrders(ArrayList<ChartTradeOrder> mOrders);

    void setTotalValue(double total);

    void setPriceValue(double price);

    void showIndicatorPicker();

    void clearOverlayContainer();

    void showInfoPopup(String infoText);

    void setReduceOnlyChecked(boolean checked);

    void updateIndicatorsChart2(ArrayList<Candle> candles, String seriesView, boolean forceUpdate);

    void hideReduceOnlyViews();

    void showTriggerPriceView();

    void updateSubIndicatorValues(ArrayList<Indicator> indicators, int xPosition);

    void showServiceDownError();

    void hideCloseViews();

    void disablePostOnlyOptions();

    void showMessage(String message);

    void setContainerStyle(int index);

    void showSeekBar();

    void showReduceOnly();

    void showChart(String chartType, String subType, int chartInterval, boolean indicatorsButtonVisible);

    void showIndicatorValues(ArrayList<Indicator> indicators, int precision);

    void showAmount(double amount);

    void hideCloseOnTrigger();

    void hideOrderExecutionType();

    void enablePostOnly();

    void hideSubIndicators2Chart();

    void clearCurrency();

    void showConfirmDialog(TriggerInfo trigger, String reason);

    void setupViews(ArrayList<String> mTotalPercents);

    void showChartMode(String name, String secondaryName);

    void showBtcOnUsdtMarketWarning();

    void showStopPriceView();

    void showAlert(String alert);

    void setCurrency(String iconId, String name);

    void setMenuIcon(String url);

    void showMarketBalance(double balance, String coinName);

    void setAskValue(double value, int precision, boolean animated, String fiatAsk);

    void hideAltOptionsView();

    void showChartDetails(int idx, Candle candle, Candle prevCandle);

    void hideOrderPanel();

    void setBidValue(double value, int precision, boolean animated, String fiatBid);

    void hideMarginTypeView();

    void disableRowClicks();

    void showSelectCoinError();

    void setMarginType(String type);

    void setupOrderBookChart();

    void setTrailingOffsetPrice(double trailingOffsetPrice);

    void setBuyInfo(String info, boolean animate, boolean showSeeOrders);

    void showOrderType();

    void showOpenTrades(ArrayList<Rate> rateInfo, ArrayList<Rate> rateInfo2, String baseCurrency, String quoteCurrency, int decimalsPrice, int decimals);

    void hideTotalMargin();

    void setMarketItems(ArrayList<String> symbols, int selectedIndex);

    void setupCharts();

    void hideTrailingStopOffset();

    void showUpdatePositionModeLoading();

    void showIntervalPicker(int selectedIndex);

    void setPriceCurrencyLabel(String currency);

    void setLastValue(double price, int decimals, boolean animate, String fiatRate);

    void showAttentionAlert(String message);

    void setMarketOptions(ArrayList<String> pairSymbols, int position);

    boolean isFragmentHidden();

    int getHighlightedIndex();

    void setPriceAlerts(ArrayList<PriceAlert> priceAlerts);

    void hideHiddenViews();

    void showIndicatorPopup(String currentOverlayIndicator, String currentVolumeIndicator, String currentOscillatorIndicator);

    void showTotalView();

    void setSeekBarProgress(float v);

    void hideTrailingOffsetPrice();

    void hideTriggerPrice();

    void setPositionMode(String positionMode);

    void showPostOnlyViews();

    void hidePostOnlyViews();

    void updateOrderBook(OrderBooks orderBook);

    void clearCoinInput();

    void hideMarginIsoLoading();

    void showPriceAlertsItem();

    void hideDismissKeyboardView();

    void setMarketTitles(String quote, String coinTitle);

    void setLeverageOptions(ArrayList<String> values, String currentValue);

    void hidePriceView();

    void hideDisablePriceView();

    void setStopPrice(double value);

    void hideBuyInfoView();

    void hideUpdateIndicatorsView();

    void showEnableMarginIsoLoading();

    void hideBestBidOfferViews();

    void showErrorWithDetails(String error);

    void showCloseViews();

    void showTotalFiat(double fiat, String name);

    void showOrdersFragment(ArrayList<String> options, int position, String coinName, String marketName, String market);

    void hideUpdateOptions();

    void hidePositionModeView();

    void showBuyInfo();

    void setCoinText(String coinText);

    void showDisablePriceView();

    void hideCostContainer();

    void showTotalSpinner();

    void showAttentionDialog2(String message);

    void clearMainIndicators();

    void setOrderTypeOptions(ArrayList<String> orderOptions, int selected);

    void hideDisableUnitsView();

    void showDismissKeyboard();

    void hideUpdateLeverage();

    void updateChart(ArrayList<Candle> candleEntries, ArrayList<Indicator> indicators, boolean isUpdate);

    void hideBrokerOrderInfo();

    void showSubIndicatorsChart();

    void hideMarginIsoButton();

    void hideFullScreenLoading();

    void resetForm(String currencyName);

    void setBuyButtonText(String buyText, String buyInfo);

    void hideBrokerOrderInfoAnimated();

    void adjustOrderTypeLayout();

    void setPositionMode2(String mode);

    void hideTriggerType();

    void onNoopAction();

    void onMessageIgnored(String message);
}
