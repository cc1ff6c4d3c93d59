package app.ui.callback;

import app.alerts.model.PriceAlert;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;

import com.github.mikephil.charting.components.ChartTradeOrder;

import java.util.ArrayList;

/**
 * View contract for the chart detail screen: the main chart and its two sub charts, their indicator
 * values, the chart toolbar, the ticker header, market search, chart orders and price alerts; its
 * depth chart shows the pair's order book.
 */
public interface TradeScreen extends ChartScreen {

    void setChartMode(String chartType, String depthMode, int intervalIndex, boolean showIndicators);

    void showTicker(MarketTicker ticker, String currency, String market, double change, int precision, boolean animate);

    void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType);

    void showCreateIndicatorView(String indicatorName, ArrayList<Indicator> indicators);

    void resizeIndicatorCharts(boolean showSubIndicators, boolean showSubIndicators2);

    void hideCandleDetails();

    void enableMarketSelection();

    void hideSubIndicatorsChart();

    void scrollToSubIndicatorsChart();

    void hideCreateIndicatorView();

    void showSubIndicators2Chart();

    void setupSubIndicatorsChart();

    /**
     * updateSubIndicatorsChart, updateSubIndicators2Chart and updateMainChart all take a refresh flag;
     * true updates the data in place.
     */
    void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean refresh);

    void updateSubIndicators2Chart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean refresh);

    void setupSubIndicators2Chart();

    void setSubIndicatorValue(String value);

    void showCandleDetails(int index, Candle candle, Candle previousCandle);

    void showFiatPrice(double price, String currency);

    /**
     * Returns the candle index highlighted on the main chart, or -1 when none is.
     */
    int getHighlightedIndex();

    void showAlerts(ArrayList<PriceAlert> alertList);

    void showChooseIndicatorsPopup(String selectedOverlay, String selectedVolume, String selectedOscillator);

    void showSelector(ArrayList<String> states, int selectedIndex, String ordersType, String tradingMarket, String market);

    void showChartView(String chartType, String depthMode);

    void updateMainChart(ArrayList<Candle> candles, String chartType, boolean refresh);

    void showChartOrders(ArrayList<ChartTradeOrder> orders);

    void showError(String message);

    void disableMarketSelection();

    void showMainIndicatorsValues();

    void scrollToSubIndicators2Chart();

    void showMarketTitle(String tradingMarket, String market);

    void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType, boolean refresh);

    void updateSubIndicatorValues(ArrayList<Indicator> indicators, int index);

    void updateMainIndicatorsValues(ArrayList<Indicator> indicators, int index);

    /**
     * Views shown, hidden, cleared or set up follow.
     */
    void clearMainIndicatorsValues();

    void showSubIndicatorsChart();

    void hideFuturesTitle();

    void setupIndicatorsChart();

    void hideMarketSearch();

    void hideUpdateIndicatorsView();

    void hideChartLoading();

    void showMarketSearch();

    void showFuturesTitle();

    void showUpdateIndicatorsView();

    void hideSubIndicators2Chart();

    void showCoinMFuturesTitle();

    void clearCharts();

    void showChartLoading();

    void showIntervalPicker(int selectedIndex);
}
