package app.trading.client.modules.chart.presentation.presenter.detail;

import android.app.Activity;
import android.content.Context;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.indicator.IndicatorManager;
import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.prefs.model.FavoriteItem;
import app.presenter.base.BasePresenter;
import app.ui.callback.OrderScreenCallback;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;
import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the web chart page of one pair: the interval and chart style spinners, and the
 * list of studies drawn on the chart. The chosen studies are saved with their enabled flags; the
 * interval and style indexes are saved in settings.
 */
public class ChartPresenter extends BasePresenter {

    private IndicatorManager indicatorRepository;
    private TradingPurchaseManager settings;
    protected Context context;
    protected Activity activity;
    private OrderScreenCallback view;

    private String tradingMarket;
    private String market;
    private String marketType;

    private int intervalIndex;
    private int styleIndex;
    private ArrayList<FavoriteItem> selected;

    public ChartPresenter(OrderScreenCallback view, Context context, Activity activity, String tradingMarket, String market, String marketType) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.tradingMarket = tradingMarket != null ? tradingMarket : "";
        this.market = market != null ? market : "";
        this.marketType = marketType != null ? marketType : "";
        indicatorRepository = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /** For example "BTC" and "USD" give "BTCUSD". */
    private String getSymbol() {
        return market.toUpperCase() + tradingMarket.toUpperCase();
    }

    private void loadChart() {
        view.showDetails(tradingMarket, market, getSymbol(), selected,
                ChartConstants.intervalCodes[intervalIndex], ChartConstants.chartTypeIds[styleIndex],
                settings.isDarkModeEnabled());
        view.onRefresh();
    }

    private void saveSelection() {
        indicatorRepository.saveEntries(selected);
    }

    private void showSelection() {
        view.updateFavorites(selected);
        if (selected.isEmpty()) {
            view.onReset();
        } else {
            view.clearAll();
        }
    }

    public void start() {
        intervalIndex = settings.getChartIntervalIndex();
        if (intervalIndex < 0 || intervalIndex >= ChartConstants.intervalCodes.length) {
            intervalIndex = 0;
        }
        styleIndex = settings.getChartStyleIndex();
        if (styleIndex < 0 || styleIndex >= ChartConstants.chartTypeIds.length) {
            styleIndex = 1;
        }
        selected = indicatorRepository.getSecondBatch();

        view.showHistory(new ArrayList<>(Arrays.asList(ChartConstants.intervals)), intervalIndex);
        view.showAlerts(new ArrayList<>(Arrays.asList(ChartConstants.chartTypes)), styleIndex);
        view.showFavorites(indicatorRepository.getFirstBatch());
        showSelection();
        loadChart();
        started = true;
    }

    public void onResume() {
    }

    @Override
    public void onPause() {
        if (selected != null) {
            saveSelection();
        }
    }

    public void destroy() {
        indicatorRepository.release();
        settings.release();
    }

    public void onIntervalSelected(int index) {
        // the spinner also reports the preset index once it is laid out
        if (index != intervalIndex && index >= 0 && index < ChartConstants.intervalCodes.length) {
            intervalIndex = index;
            settings.setChartIntervalIndex(index);
            loadChart();
        }
    }

    public void onStyleSelected(int index) {
        if (index != styleIndex && index >= 0 && index < ChartConstants.chartTypeIds.length) {
            styleIndex = index;
            settings.setChartStyleIndex(index);
            loadChart();
        }
    }

    public void onIndicatorsClick() {
        view.onBack();
    }

    /** Closing the studies panel saves the selection and redraws the chart with it. */
    public void onCloseIndicatorsClick() {
        view.onSave();
        view.hideLoading();
        saveSelection();
        loadChart();
    }

    public void onAddIndicatorClick() {
        view.showLoading();
    }

    public void onCloseAddIndicatorClick() {
        view.hideLoading();
    }

    /**
     * Adds the study as a new enabled entry. The key gets a random suffix, so the same study can
     * be added more than once.
     */
    public void onIndicatorAdded(FavoriteItem item) {
        if (item == null) return;
        FavoriteItem entry = new FavoriteItem();
        entry.setKey(item.getBaseKey() + "---" + AppUtils.randomAlphanumeric(4));
        entry.setTitle(item.getTitle());
        entry.setUrl(item.url);
        entry.setEnabled(true);
        selected.add(entry);
        saveSelection();
        view.hideLoading();
        showSelection();
    }

    /** The list's switch has already changed the entry's enabled flag. */
    public void onIndicatorSelected(FavoriteItem item) {
        saveSelection();
    }

    public void onIndicatorRemoved(FavoriteItem item) {
        // the list's adapter may share this list and have removed the entry already
        selected.remove(item);
        saveSelection();
        if (selected.isEmpty()) {
            view.onReset();
        }
    }

    /** Opens the pair's page on the chart site, in the browser. */
    public void onTradingViewSymbolClick() {
        MainNavigator.openUrl(activity, "https://www.tradingview.com/symbols/" + getSymbol() + "/?exchange=BINANCEUS");
    }
}
