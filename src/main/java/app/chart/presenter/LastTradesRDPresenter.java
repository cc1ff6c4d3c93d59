package app.chart.presenter;

import android.app.Activity;
import android.content.Context;

import app.exchange.model.Trade;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback.TradeListCallback;
import app.ui.callback2.RecordListListener;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the last public trades of one pair. Each load shows the loading overlay, then
 * either the list, the empty view or the error view.
 */
public class LastTradesRDPresenter extends BasePresenter {

    private OrdersInteractor repository;
    protected Context context;
    protected Activity activity;
    private TradeListCallback view;

    private String tradingMarket;
    private String market;
    private String tradingMode;

    private int pricePrecision;
    private int amountPrecision;

    public LastTradesRDPresenter(TradeListCallback view, Context context, Activity activity, String tradingMarket, String market, String tradingMode) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.tradingMarket = tradingMarket;
        this.market = market;
        this.tradingMode = tradingMode != null ? tradingMode : "";
        repository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    private void loadTrades() {
        view.showLoading();
        repository.loadPositions(tradingMarket, market, tradingMode, new RecordListListener() {
            @Override
            public void onRecordList(ArrayList<Trade> result, ApiErrorInfo err) {
                if (view == null) return;
                view.hideLoading();
                if (err != null || result == null) {
                    // hides the empty view, then shows the error view
                    view.hideEmpty();
                    view.showError();
                } else if (result.isEmpty()) {
                    // hides the error view, then shows the empty view
                    view.hideError();
                    view.showEmpty();
                } else {
                    view.hideError();
                    view.hideEmpty();
                    view.showTrades(result, market, tradingMarket, pricePrecision, amountPrecision);
                }
            }
        });
    }

    /**
     * Reads the pair's price and amount precisions, then loads the trades.
     */
    public void initialize() {
        pricePrecision = repository.getMinQuantity(tradingMarket, market, 0.0, tradingMode);
        amountPrecision = repository.calculateQuantity(tradingMarket, market, 0.0, tradingMode);
        loadTrades();
    }

    public void refresh() {
        loadTrades();
    }

    /** Screen resumed: the list is loaded again so it is not stale. */
    public void resume() {
        if (started) {
            loadTrades();
        }
        started = true;
    }

    /** Screen paused: a load still running is dropped. */
    public void pause() {
        repository.disposeSubscriptions();
    }

    public void destroy() {
        repository.disposeSubscriptions();
        view = null;
    }
}
