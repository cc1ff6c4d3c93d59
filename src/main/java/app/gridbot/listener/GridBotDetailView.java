/*
 * Declares the calls a grid bot detail screen accepts: the bot's details, a grid chart, open order
 * rows, and closed orders loaded in pages.
 */
package app.gridbot.listener;

import app.exchange.model.OrderResponse;
import app.quote.model.BotItem;

import java.util.ArrayList;

/**
 * View of one grid bot's details, grid chart and open/closed orders, driven by
 * GridBotDetailPresenter.
 */
public interface GridBotDetailView {

    void addClosedOrders(ArrayList<OrderResponse> orders, boolean hasMore);

    /**
     * Has the same argument shape as GridBotCreateView.setGridOrders, with the buy and sell price
     * lists passed by position.
     */
    void drawGridChart(String symbol, String tradingMarket, double amount, ArrayList<Double> buyPrices, ArrayList<Double> sellPrices, double lastPrice, int precisionValue);

    void hideClosedOrdersEmpty();

    void initClosedOrders(ArrayList<OrderResponse> orders, int pages, int page);

    void showBotDetails(BotItem botItem, int precisionValue);

    void showClosedOrders();

    void showClosedOrdersEmpty(String message);

    void showOpenOrderRows(BotItem botItem, int precision);

    void showOpenOrders();
}
