/*
 * Declares a chart detail view that, through ChartScreen, also shows order book rows, a depth
 * chart and a loading view. Most of its methods drive the main chart, the two sub indicator
 * charts, the indicator value readouts, candle details and chart orders.
 */
package app.ui.callback;

import app.alerts.model.PriceAlert;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;

import com.github.mikephil.charting.components.ChartTradeOrder;

import java.util.ArrayList;

/**
 * Mirrors most of TradeScreen, under the same names but for showAlertsLite and showSelectorLite;
 * there is no counterpart for showTicker, showFiatPrice, showMarketTitle, the market selection and
 * search, the futures titles or clearCharts.
 */
public interface TradeScreenLite extends ChartScreen {

    void setChartMode(String chartType, String depthMode, int intervalIndex, boolean showIndicators);

    /**
     * Overloaded by the version further down that also takes a refresh flag.
     */
    void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType);

    void showCreateIndicatorView(String order, ArrayList<Indicator> trades);

    void resizeIndicatorCharts(boolean orderViewVisible, boolean summaryViewVisible);

    void hideCandleDetails();

    void hideSubIndicatorsChart();

    void scrollToSubIndicatorsChart();

    void hideCreateIndicatorView();

    void showSubIndicators2Chart();

    void setupSubIndicatorsChart();

    /**
     * Takes a refresh flag, as do updateSubIndicators2Chart and updateMainChart.
     */
    void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean refresh);

    void updateSubIndicators2Chart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean refresh);

    void setupSubIndicators2Chart();

    void setSubIndicatorValue(String value);

    void showCandleDetails(int index, Candle candle, Candle previousCandle);

    int getHighlightedIndex();

    /**
     * Named apart from TradeScreen's showAlerts, so a class implementing both interfaces gets two
     * separate methods with the same parameter.
     */
    void showAlertsLite(ArrayList<PriceAlert> alertList);

    void showChooseIndicatorsPopup(String selectedOverlay, String selectedVolume, String selectedOscillator);

    /**
     * The same holds for TradeScreen's showSelector, whose parameter list this one repeats.
     */
    void showSelectorLite(ArrayList<String> states, int selectedIndex, String ordersType, String tradingMarket, String market);

    void showChartView(String chartType, String depthMode);

    void updateMainChart(ArrayList<Candle> candles, String chartType, boolean refresh);

    void showChartOrders(ArrayList<ChartTradeOrder> orders);

    void showError(String message);

    void showMainIndicatorsValues();

    void scrollToSubIndicators2Chart();

    void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType, boolean refresh);

    void updateSubIndicatorValues(ArrayList<Indicator> indicators, int index);

    void updateMainIndicatorsValues(ArrayList<Indicator> indicators, int index);

    void clearMainIndicatorsValues();

    void showSubIndicatorsChart();

    void setupIndicatorsChart();

    void hideUpdateIndicatorsView();

    /**
     * hideChartLoading and showChartLoading form a pair separate from the showLoading and
     * hideLoading inherited from ChartScreen.
     */
    void hideChartLoading();

    void showUpdateIndicatorsView();

    void hideSubIndicators2Chart();

    void showChartLoading();

    void showIntervalPicker(int selectedIndex);
}
