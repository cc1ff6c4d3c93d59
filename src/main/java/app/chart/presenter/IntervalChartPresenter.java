/*
 * Drives a single-interval chart panel for one pair. It reads the market type and the stored
 * interval index from settings, asks IndicatorManager for candles, and hands them to the
 * PanelScreen along with a precision from OrdersInteractor and the pair's price alerts from
 * AlertPresenter. The constructor resolves the market type and interval before anything loads.
 * refresh computes the precision before it loads the chart. Each chart response triggers the
 * alert-list load, so the alerts appear after every chart result. BTC keeps a stored interval
 * index separate from every other currency.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.CandleCallback;
import app.chart.indicator.IndicatorManager;
import app.chart.style.ChartConstants;
import app.chart.style.EventTracker;
import app.exchange.model.Candle;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback.PanelScreen;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class IntervalChartPresenter extends BasePresenter {
    protected Context context;
    protected Activity activity;

    private PanelScreen screen;
    private String market;
    private String currency;
    private String marketType;
    /**
     * Supplies candles asynchronously and reports whether an interval is valid; it is released in
     * release().
     */
    private IndicatorManager dataRepo;
    /**
     * Holds persisted settings: the market type, the two stored interval indexes and the alerts
     * flag.
     */
    private TradingPurchaseManager settings;
    private OrdersInteractor tradeRepo;
    private AlertPresenter historyRepo;

    private String interval;
    /**
     * Position in ChartConstants.intervals; after initInterval or setInterval, interval holds the
     * entry at this position.
     */
    private int intervalIndex = 0;
    private int indicatorIndex = 0;
    private boolean paused = false;

    public IntervalChartPresenter(PanelScreen view, Context context, Activity activity, String market,
                                  String currency, String intervalMarketType) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.screen = view;
        this.context = context;
        this.activity = activity;
        this.market = market;
        this.currency = currency;
        this.dataRepo = new IndicatorManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.settings = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.tradeRepo = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.historyRepo = new AlertPresenter(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);

        // A non-empty intervalMarketType argument overrides the stored market type; a null or
        // empty one keeps the stored value.
        this.marketType = settings.getMarketType();
        if (intervalMarketType != null && !intervalMarketType.isEmpty()) {
            this.marketType = intervalMarketType;
        }
        // Runs last because it needs currency and settings to be assigned first.
        initInterval();
    }

    private void loadIndicator() {
        boolean isFutures = marketType.equalsIgnoreCase("FUTURES");
        boolean isDelivery = marketType.equalsIgnoreCase("FUT_COIN_M");
        // The comparisons ignore case, so "futures" also hides alerts. Alerts show only when
        // settings enable them and the market is neither FUTURES nor FUT_COIN_M.
        boolean showAlerts = settings.isAlertsEnabled() && !isFutures && !isDelivery;
        int enable = tradeRepo.getMinQuantity(market, currency, 0.0, marketType);
        // The int from getMinQuantity becomes the precision given to setupCharts and later to
        // showPanel.
        indicatorIndex = enable;
        screen.setupCharts(indicatorIndex, showAlerts);
    }

    private void loadTrades() {
        ArrayList<PriceAlert> histories = historyRepo.findAlerts(market, currency, marketType);
        screen.showAlertList(histories);
    }

    private void loadChart() {
        dataRepo.requestData(market, currency, interval, marketType, new CandleCallback() {
            @Override
            public void onResult(ArrayList<Candle> list, ApiErrorInfo error) {
                // The response's error is not checked, so loading is hidden and the panel is shown
                // with whatever list arrived. interval and indicatorIndex are read when the
                // response arrives, so a change made while the request was pending is what the
                // panel receives.
                screen.hideLoading();
                boolean valid = dataRepo.isValid(interval);
                screen.showPanel(list, interval, valid, indicatorIndex);
                // Alerts are loaded after each chart response, so the alert list follows the
                // chart.
                loadTrades();
            }
        });
    }

    private void initInterval() {
        // BTC reads its own stored index, written by setInterval
        intervalIndex = "BTC".equalsIgnoreCase(currency) ? settings.getBtcChartIntervalIndex() : settings.getChartIntervalIndex();
        String[] values = ChartConstants.intervals;
        // fall back to a default interval when the stored index is out of range
        if (intervalIndex >= values.length) {
            intervalIndex = 3;
            if ("BTC".equalsIgnoreCase(currency)) {
                settings.setBtcChartIntervalIndex(intervalIndex);
            } else {
                settings.setChartIntervalIndex(intervalIndex);
            }
        }
        interval = values[intervalIndex];
    }

    public void setInterval(int index) {
        // Reselecting the current index does nothing, so no settings write or reload happens.
        if (index != intervalIndex) {
            intervalIndex = index;
            // BTC uses the ChartIntervals table and its own stored index; other currencies use
            // ChartConstants.intervals. The index must be valid for the chosen table.
            if (currency.equalsIgnoreCase("BTC")) {
                interval = ChartConstants.intervals[intervalIndex];
            } else {
                interval = ChartConstants.intervals[intervalIndex];
            }
            if (currency.equalsIgnoreCase("BTC")) {
                settings.setBtcChartIntervalIndex(intervalIndex);
            } else {
                settings.setChartIntervalIndex(intervalIndex);
            }

            if (currency.equalsIgnoreCase("BTC")) {
                settings.setBtcChartIntervalIndex(intervalIndex);
            } else {
                settings.setChartIntervalIndex(intervalIndex);
            }
            // showLoading pairs with the hideLoading call in the chart callback.
            screen.showLoading();
            loadChart();
        }
    }

    public void logChartOpened() {
        Bundle bundle = new Bundle();
        bundle.putString("currency", currency);
        bundle.putString("market", market);
        EventTracker.sendEvent(context, "chart", bundle);
    }

    public void onStop() { }

    public void release() {
        dataRepo.release();
        settings.release();
        tradeRepo.disposeSubscriptions();
    }

    public int getIntervalIndex() {
        return intervalIndex;
    }

    /**
     * Re-requests the chart for the current interval without recomputing the precision, unlike
     * refresh.
     */
    public void reload() {
        screen.showLoading();
        loadChart();
    }

    public void refresh() {
        // While paused, the TradingView chart is loaded and nothing is requested.
        if (paused) {
            screen.loadTradingViewChart();
        } else {
            // loadIndicator runs first so indicatorIndex is set before the chart callback passes
            // it to showPanel.
            loadIndicator();
            screen.showLoading();
            loadChart();
        }
    }
}
