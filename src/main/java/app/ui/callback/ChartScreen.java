package app.ui.callback;

import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;

import java.util.ArrayList;

/**
 * Order book view: the book's bid and ask rows, its depth chart and a loading view.
 */
public interface ChartScreen {

    void showCharts(ArrayList<Rate> bids, ArrayList<Rate> asks, String tradingMarket, String currencySymbol, int decimals, int numDecimalsChart);

    void showOrder(OrderBooks orderBooks);

    void onRefresh();

    void setupChart();

    void showLoading();

    void hideLoading();
}
