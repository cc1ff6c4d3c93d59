/*
 * Shows one grid bot's details: a summary that uses its leverage, a chart of its buy and sell grid
 * prices, and its closed orders split into pages of ten. loadDetail takes the bot selected in
 * GridBotStorage and runs refreshDetail, which feeds the view the details, then the chart, then
 * the first page. loadNextPage hands out later pages from the closedOrders copy, and pageIndex and
 * pageCount are shared between the first-page load and that paging. onPause releases the session
 * and disposes the order subscriptions.
 */
package app.bots.presenter;

import android.content.Context;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.gridbot.listener.GridBotDetailView;
import app.exchange.model.OrderResponse;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.quote.model.BotItem;
import app.quote.model.GridOrder;
import app.trade.bot.GridBotStorage;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.GridBotDetailRDActivity;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GridBotDetailPresenter extends BasePresenter {

    protected Context context;
    protected GridBotDetailRDActivity activity;

    private GridBotDetailView view;

    private OrdersInteractor marketService;
    private TradingPurchaseManager session;

    private BotItem gridBot;

    /**
     * Full list of the bot's closed orders; the view only ever receives it one page at a time.
     */
    private ArrayList<OrderResponse> closedOrders;
    private final int PAGE_SIZE = 10;
    private int pageIndex = 0;
    private int pageCount = 0;

    public GridBotDetailPresenter(GridBotDetailView view, Context context, GridBotDetailRDActivity activity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.marketService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.closedOrders = new ArrayList<>();
    }

    /**
     * Rebuilds the copy and sends only the first page, indices 0 to 9, to the view. pageCount is
     * set only when the bot returns a non-null list, so otherwise the previous value is passed on.
     */
    private void loadClosedOrders() {
        ArrayList<OrderResponse> orders = new ArrayList<>();
        closedOrders.clear();
        if (gridBot != null) {
            ArrayList<OrderResponse> responses = gridBot.getClosedOrders();
            if (responses != null) {
                closedOrders.addAll(responses);
            }
            if (responses != null) {
                // Worked example: 25 orders give 3 pages, 20 orders give 2, and 0 orders give 1.
                int num = Math.max(1, (closedOrders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                pageCount = num;
                // With 25 orders this adds indices 0 to 9; with 4 orders the size check skips
                // every index from 4 on.
                for (int i = 0; i < PAGE_SIZE; i++) {
                    if (closedOrders.size() > i) {
                        orders.add(closedOrders.get(i));
                    }
                }
            }
        }
        // An empty first page, including the case of no selected bot, shows the empty message
        // instead.
        if (!orders.isEmpty()) {
            view.hideClosedOrdersEmpty();
        } else {
            view.showClosedOrdersEmpty("There are no closed orders at this time");
        }
        view.initClosedOrders(orders, pageCount, PAGE_SIZE);
    }

    /**
     * Reads the stored gridBot directly, so a selected bot must exist. Leverage is looked up with
     * a target price of 0.
     */
    private void bindChartData() {
        double targetPrice = 0;
        int leverage = marketService.getLeverage(gridBot.getSymbol(), gridBot.getExchange(), targetPrice);
        view.showOpenOrderRows(gridBot, leverage);

        ArrayList<Double> buyPrices = new ArrayList<>();
        ArrayList<Double> sellPrices = new ArrayList<>();
        ArrayList<GridOrder> buyOrders = gridBot.getBuyOrders();
        if (buyOrders != null) {
            for (GridOrder buyOrder : buyOrders) {
                double price = buyOrder.getPrice();
                buyPrices.add(price);
            }
        }
        ArrayList<GridOrder> sellOrders = gridBot.getSellOrders();
        if (sellOrders != null) {
            // Reverses the list returned by getSellOrders in place before its prices are read, so
            // sellPrices come out in the opposite order to that list, while buyPrices keep the
            // order given.
            Collections.reverse(sellOrders);
            for (GridOrder buyOrder : sellOrders) {
                double price = buyOrder.getPrice();
                sellPrices.add(price);
            }
        }
        double amount = gridBot.getAmountPerGrid();
        double lastPrice = gridBot.getLastPrice();
        view.drawGridChart(gridBot.getSymbol(), gridBot.getExchange(), amount, buyPrices, sellPrices, lastPrice, leverage);
    }

    private void refreshDetail() {
        double targetPrice = 0;
        // Leverage is looked up here with a target price of 0, and bindChartData looks it up again
        // the same way.
        int leverage = marketService.getLeverage(gridBot.getSymbol(), gridBot.getExchange(), targetPrice);
        view.showBotDetails(gridBot, leverage);
        bindChartData();
        loadClosedOrders();
    }

    public void onRetry() {
        view.showClosedOrders();
    }

    public void loadDetail() {
        // The selection comes from GridBotStorage, which GridBotsPresenter.openGridDetail sets
        // before it opens this screen; refreshDetail dereferences it, so it must not be null.
        gridBot = GridBotStorage.getInstance(context).getSelectedBot();
        refreshDetail();
        view.showOpenOrders();
    }

    public void onResume() {
    }

    public void onPause() {
        session.release();
        marketService.disposeSubscriptions();
    }

    public void onDestroy() {
    }

    /**
     * Advances pageIndex first and then sends indices pageIndex*10 up to (pageIndex+1)*10 minus
     * one; when pageIndex moves to 1 that is indices 10 to 19, and any past the end are skipped.
     */
    public void loadNextPage() {
        ArrayList<OrderResponse> orders = new ArrayList<>();
        if (closedOrders != null) {
            pageIndex = pageIndex + 1;
            for (int i = pageIndex * PAGE_SIZE; i < (pageIndex + 1) * PAGE_SIZE; i++) {
                if (closedOrders.size() > i) {
                    orders.add(closedOrders.get(i));
                }
            }
            // true once the last page has been reached
            boolean enoughTrades = (pageCount > (pageIndex + 1)) ? false : true;
            // With pageCount 3, pageIndex 1 gives false and pageIndex 2 gives true.
            view.addClosedOrders(orders, enoughTrades);
        }
    }

    public void hideLoading() {
        view.showOpenOrders();
    }
}
