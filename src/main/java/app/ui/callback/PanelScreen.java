package app.ui.callback;

import app.alerts.model.PriceAlert;
import app.exchange.model.Candle;

import java.util.ArrayList;

/**
 * Panel view with candle rows, mode switching, an alert list and open and close events.
 */
public interface PanelScreen {

    void showPanel(ArrayList<Candle> candles, String interval, boolean shouldStylizeHours, int precision);

    void setupCharts(int precision, boolean isAdvancedChart);

    void showAlertList(ArrayList<PriceAlert> alerts);

    void hideLoading();

    void loadTradingViewChart();

    void showLoading();
}
