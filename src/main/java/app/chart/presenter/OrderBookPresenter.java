/*
 * Feeds an order-book screen. loadOrderBook reads two per-pair counts and prepares the view, start
 * shows loading and subscribes to depth updates, and cancelOrderBook disposes the repository's
 * subscriptions. Each depth update is moved to the main thread, and its asks and bids are cut to
 * the same length of at most maxDepth before going to the chart with both counts. filter is the
 * string shared by the count lookup and the subscription. The counts are read only in
 * loadOrderBook, so they stay 0 in any update received before it runs.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.binance.api.DepthListener;
import app.presenter.base.BasePresenter;
import app.ui.callback.ChartScreen;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderBookPresenter extends BasePresenter {

    private OrdersInteractor repository;
    protected Context context;
    protected Activity activity;
    private ChartScreen view;

    private String symbol;
    private String market;
    private String filter;

    /**
     * Set by loadCounts; both stay 0 until it runs and are sent with every chart update.
     */
    private int tradeCount = 0;
    private int volumeCount = 0;
    private DepthListener listener;

    /**
     * Static, so every instance shares it: the most levels drawn on each side.
     */
    private static int maxDepth = 20;

    public OrderBookPresenter(ChartScreen view, Context context, Activity activity, String symbol, String market, String filter) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.symbol = symbol;
        this.market = market;
        repository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        // A null or empty filter becomes the empty string before it reaches the repository.
        this.filter = "";
        if (filter != null && !filter.isEmpty()) {
            this.filter = filter;
        }
    }

    private void loadCounts() {
        tradeCount = repository.getMinQuantity(symbol, market, 0.0, filter);
        volumeCount = repository.getLotSize(symbol, market, 0.0);
        view.onRefresh();
        view.setupChart();
    }

    private void subscribeOrderBook() {
        listener = new DepthListener() {
            @Override
            public void onDepth(OrderBooks orderBooks, ApiErrorInfo error) {

                // Posting to the context's main Looper keeps every view call on the main thread,
                // whatever thread delivers the update.
                new Handler(OrderBookPresenter.this.context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden on every update, even one that has no order book.
                        view.hideLoading();
                        if (orderBooks != null) {
                            view.showOrder(orderBooks);

                            ArrayList<Rate> asks = new ArrayList<>();
                            ArrayList<Rate> bids = new ArrayList<>();
                            int asksCount = orderBooks.getAsks() != null ? orderBooks.getAsks().size() : 0;
                            int bidsCount = orderBooks.getBids() != null ? orderBooks.getBids().size() : 0;

                            // Both sides get the same length. With 50 asks and 8 bids, the limit
                            // is min(20, 50, 8) = 8. A missing list counts as 0, which makes the
                            // limit 0, so showCharts receives two empty lists.
                            int limit = Math.min(maxDepth, asksCount);
                            limit = Math.min(limit, bidsCount);

                            if (orderBooks.getAsks() != null) {
                                // Asks are the first limit entries, in list order.
                                for (int i = 0; i < limit; i++) {
                                    Rate rate = orderBooks.getAsks().get(i);
                                    asks.add(rate);
                                }
                            }

                            // bids are taken from the end of their list
                            if (orderBooks.getBids() != null) {
                                for (int i = 0; i < limit; i++) {
                                    // With 5 bids and a limit of 3, indices 4, 3 and 2 are taken,
                                    // so the bids come out in reverse order.
                                    Rate rate = orderBooks.getBids().get(bidsCount - i - 1);
                                    bids.add(rate);
                                }
                            }

                            view.showCharts(bids, asks, symbol, market, tradeCount, volumeCount);
                        }
                    }
                });
            }
        };

        // The listener is kept in a field so that unsubscribeOrderBook can hand the same instance
        // back to the repository.
        repository.subscribePriceWithMarket(symbol, market, filter, listener);
    }

    public void loadOrderBook() {
        loadCounts();
    }

    public void cancelOrderBook() {
        repository.disposeSubscriptions();
    }

    public void onStop() {
    }

    public void start() {
        view.showLoading();
        subscribeOrderBook();
    }

    public void unsubscribeOrderBook() {
        repository.addPriceListener(listener);
    }
}
