package app.ui.callback;

import app.alerts.model.PriceAlert;
import app.exchange.model.Candle;

import java.util.ArrayList;

/**
 * Time chart panel: its charts of candles, price alert lines, loading view and TradingView chart.
 */
public interface PanelScreen {

    void showPanel(ArrayList<Candle> candles, String interval, boolean shouldStylizeHours, int precision);

    void setupCharts(int precision, boolean isAdvancedChart);

    void showAlertList(ArrayList<PriceAlert> alerts);

    void hideLoading();

    void loadTradingViewChart();

    void showLoading();
}
