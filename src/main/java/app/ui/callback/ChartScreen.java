package app.ui.callback;

import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;

import java.util.ArrayList;

/**
 * Chart view taking main and mini chart rates with mode, duration and size, plus an order book.
 */
public interface ChartScreen {

    void showCharts(ArrayList<Rate> bids, ArrayList<Rate> asks, String tradingMarket, String currencySymbol, int decimals, int numDecimalsChart);

    void showOrder(OrderBooks orderBooks);

    void onRefresh();

    void setupChart();

    void showLoading();

    void hideLoading();
}
