/*
 * Fetches candles for one pair and interval through IndicatorManager and draws them as a candle or
 * line chart with up to two sub-charts and indicator overlays. It can also switch to an order-tab
 * selector or a depth view driven by an OrderBookPresenter. Data flows from onResume or
 * setInterval into loadCandles, which stores the list in candles and calls refreshChart.
 * refreshChart chooses the indicator names and calls renderChart, whose asynchronous indicator
 * callbacks then push cached values to the screen. setChartMode updates chartType and subType and
 * posts refreshChart to the main looper. Every refresh first stops any depth polling, as onStop
 * and release also do.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.chart.CandleCallback;
import app.chart.IndicatorCallback;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.BollingerBands;
import app.chart.indicator2.Cci;
import app.chart.indicator2.Dmi;
import app.chart.indicator2.Ema;
import app.chart.indicator2.Emv;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.Kdj;
import app.chart.indicator2.MacdIndicator;
import app.chart.indicator2.MomentumIndicator;
import app.chart.indicator2.MovingAverageIndicator;
import app.chart.indicator2.ObvIndicator;
import app.chart.indicator2.PsyIndicator;
import app.chart.indicator2.RocIndicator;
import app.chart.indicator2.RsiIndicator;
import app.chart.indicator2.SarIndicator;
import app.chart.indicator2.StochasticRsi;
import app.chart.indicator2.TrixMatrix;
import app.chart.indicator2.VwapIndicator;
import app.chart.indicator2.WilliamsRIndicator;
import app.chart.indicator2.WmaIndicator;
import app.chart.indicator2.Atr;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.chart.style.ChartConstants;
import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.exchange.model.Candle;
import app.exchange.model.OrderCondition;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback.TradeScreenLite;
import app.ui.callback2.TagListener;

import com.github.mikephil.charting.components.ChartTradeOrder;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * Presenter for the trade chart screen. It tracks the chart type and sub-type, three indicator
 * slots (primary, secondary, tertiary), the selected interval and the order-marker list, and
 * pushes results to screen.
 */
public class TradeChartPresenter extends BasePresenter {
    protected Context context;
    protected Activity activity;

    private TradeScreenLite screen;
    private String market;
    private String currency;
    private String marketType;
    private IndicatorManager dataRepo;
    private TradingPurchaseManager settings;
    private OrdersInteractor tradeRepo;
    private AlertPresenter historyRepo;
    /**
     * Replaced with a new presenter each time depth is set up; stopDepth reaches only the latest
     * one.
     */
    private OrderBookPresenter orderBook;

    /**
     * Selected position in tabTitles and subTabs; it is reset to 0 when a positions tab is not
     * available.
     */
    private int orderTabIndex = 0;
    /**
     * Entry of ChartConstants.intervals at intervalIndex; loadCandles compares against it to
     * discard responses for an interval no longer selected.
     */
    private String intervalLabel;
    /**
     * Null until the first candle response arrives, and the value, volume and selection methods
     * return early while it is null.
     */
    private ArrayList<Candle> candles;
    /**
     * Sub-type keys for showOrderTab, always three entries, while tabTitles has only two on
     * non-futures markets.
     */
    private ArrayList<String> subTabs;
    private ArrayList<String> tabTitles;
    /**
     * Markers for the chart; loadMarkers clears it and its callback refills it.
     */
    private ArrayList<ChartTradeOrder> tradeOrders;
    private int lastTab = 0;
    private int intervalIndex = 0;
    /**
     * One of "candle_stick", "linear", "orders" or "depth", always compared ignoring case.
     */
    private String chartType = "candle_stick";
    private String subType = "";
    private String primaryIndicator = "";
    private String secondaryIndicator = "";
    private String tertiaryIndicator = "";
    private boolean enabled = true;
    /**
     * Set by beginOrderEdit and saveIndicatorParams, and consumed by endOrderEdit so the candles
     * are reloaded once.
     */
    private boolean pendingRefresh = false;
    /**
     * Both flags are recomputed by updateIndicatorVisibility from whether the secondary and
     * tertiary names are non-empty.
     */
    private boolean hasSecondary = true;
    private boolean hasTertiary = false;
    /**
     * Read once at construction; when false, no indicator computation runs and refreshChart
     * empties the indicator names.
     */
    private boolean connected = false;
    private String label = "";

    public TradeChartPresenter(TradeScreenLite view, Context context, Activity activity, String market,
                               String currency, String marketType) {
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

        this.marketType = settings.getMarketType();
        // marketType here is the constructor parameter, which shadows the field, so a non-empty
        // argument overrides the market type read from settings.
        if (marketType != null && !marketType.isEmpty()) {
            this.marketType = marketType;
        }

        // The stored index is used as is, so it must be a valid position in ChartConstants.intervals.
        intervalIndex = settings.getChartIntervalIndex();
        intervalLabel = ChartConstants.intervals[intervalIndex];

        // Needs marketType to be set. subType is still empty at this point, so the positions
        // fallback in initTabs has no effect here.
        initTabs();

        subTabs = new ArrayList<>();
        subTabs.add("open_orders");
        subTabs.add("closed_orders");
        subTabs.add("positions");

        connected = dataRepo.isLibraryAvailable();
        tradeOrders = new ArrayList<>();
    }

    /**
     * Sets the sub-chart flags first so the checks below reflect the current indicator names.
     * Indicators are computed from the field candles, which loadCandles sets to the same list
     * before any render.
     */
    private void renderChart(final ArrayList<Candle> candles) {
        updateIndicatorVisibility();
        if (connected && dataRepo.hasCachedIndicators()) {
            screen.showMainIndicatorsValues();
        }
        screen.updateMainChart(candles, chartType, false);
        if (hasSecondary) {
            screen.updateSubIndicatorsChart(candles, false);
            updateLastVolume();
        }
        if (connected) {
            // The true flag selects the primary slot, matching getCachedResults(true, ...) in
            // updatePrimaryIndicator.
            dataRepo.updateIndicator(primaryIndicator, this.candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    screen.updateIndicatorsChart(results, chartType, false);
                    refreshPrimaryIndicator();
                }
            });
            if (hasTertiary) {
                // The false flag selects the lower slot, so tertiary results are what
                // updateSecondaryIndicator later reads back.
                dataRepo.updateIndicator(tertiaryIndicator, this.candles, false, new IndicatorCallback() {
                    @Override
                    public void onResult(ArrayList<Indicator> results) {
                        screen.updateSubIndicators2Chart(TradeChartPresenter.this.candles, results, false);
                        refreshSecondaryIndicator();
                    }
                });
            }
        }
    }

    /**
     * Used for a periodic refresh. It draws with animation and skips the visibility update and
     * cached-value display, relying on the layout set up by the last full render.
     */
    private void renderCandlesAnimated(ArrayList<Candle> candles) {
        screen.updateMainChart(candles, chartType, true);
        if (hasSecondary) {
            screen.updateSubIndicatorsChart(candles, true);
            updateLastVolume();
        }
        if (connected) {
            dataRepo.updateIndicator(primaryIndicator, this.candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    screen.updateIndicatorsChart(results, chartType, true);
                    refreshPrimaryIndicator();
                }
            });
            if (hasTertiary) {
                dataRepo.updateIndicator(tertiaryIndicator, this.candles, false, new IndicatorCallback() {
                    @Override
                    public void onResult(ArrayList<Indicator> results) {
                        screen.updateSubIndicators2Chart(TradeChartPresenter.this.candles, results, true);
                        refreshSecondaryIndicator();
                    }
                });
            }
        }
    }

    /**
     * The indicator slots are reloaded from dataRepo only when connected, and are otherwise
     * cleared. Orders mode shows the tab selector instead of rendering candles. showChartView
     * runs for every chart type, even an unrecognised one.
     */
    private void refreshChart() {
        // The pair's book is polled only while the depth chart shows.
        stopDepth();
        // In both chart modes the indicator names are set before renderChart, because renderChart
        // derives sub-chart visibility from them.
        if (chartType.equalsIgnoreCase("candle_stick")) {
            setupCandleStick();
            primaryIndicator = dataRepo.getDefaultSymbol();
            secondaryIndicator = dataRepo.getLastSymbol();
            tertiaryIndicator = dataRepo.getLastInterval();
            if (connected) {
                primaryIndicator = dataRepo.getDefaultSymbol();
                secondaryIndicator = dataRepo.getLastSymbol();
                tertiaryIndicator = dataRepo.getLastInterval();
            } else {
                primaryIndicator = "";
                secondaryIndicator = "";
                tertiaryIndicator = "";
            }
            renderChart(candles);
        } else if (chartType.equalsIgnoreCase("linear")) {
            setupLinear();
            if (connected) {
                primaryIndicator = dataRepo.getDefaultSymbol();
                secondaryIndicator = dataRepo.getLastSymbol();
                tertiaryIndicator = dataRepo.getLastInterval();
            } else {
                primaryIndicator = "";
                secondaryIndicator = "";
                tertiaryIndicator = "";
            }
            renderChart(candles);
        } else if (chartType.equalsIgnoreCase("orders")) {
            // Orders mode shows the tab selector for the current tab and sub-type; no candles are
            // drawn.
            setupOrders();
            screen.showSelectorLite(tabTitles, orderTabIndex, subType, market, currency);
        } else if (chartType.equalsIgnoreCase("depth")) {
            // Depth mode starts a fresh order-book presenter, which stopDepth at the top of the
            // next refresh will stop.
            setupDepth();
        }
        screen.showChartView(chartType, subType);
    }

    private void loadHistory() {
        // findAlerts returns the list directly, so this load is synchronous.
        ArrayList<PriceAlert> histories = historyRepo.findAlerts(market, currency, marketType);
        screen.showAlertsLite(histories);
    }

    private void loadCandles(final boolean animated) {
        // Captured at request time. For example, if 1h is requested and the user picks 4h before
        // the reply, the labels differ and the 1h reply is dropped.
        final String expectedLabel = intervalLabel;
        dataRepo.requestData(market, currency, intervalLabel, marketType, new CandleCallback() {
            @Override
            public void onResult(ArrayList<Candle> list, ApiErrorInfo error) {
                // a failed refresh keeps the held candles
                if (error != null && animated) return;
                // ignore responses for an interval that is no longer selected
                if (expectedLabel.equalsIgnoreCase(intervalLabel)) {
                    candles = list;
                    // Cleared before drawing so values from the previous candle list are not shown
                    // against the new one.
                    dataRepo.clearPrimaryResults();
                    // The animated path only redraws, while the full path rebuilds the mode's
                    // layout and reloads the alerts.
                    if (animated) {
                        renderCandlesAnimated(list);
                    } else {
                        refreshChart();
                        loadHistory();
                    }
                }
            }
        });
    }

    private void loadMarkers() {
        // A missing pair returns before the marker list is cleared, so the previous markers stay.
        if (market == null || market.isEmpty()) return;
        if (currency == null || currency.isEmpty()) return;
        tradeOrders.clear();
        screen.showChartLoading();
        tradeRepo.loadMarketPairs(market, currency, false, new TagListener() {
            @Override
            public void onTags(ArrayList<OrderCondition> orders, ApiErrorInfo error) {
                // Results are handled only while screen is non-null and the inherited started flag
                // is false.
                if (screen != null && !started) {
                    screen.hideChartLoading();
                    if (error == null && orders != null) {
                        for (OrderCondition order : orders) {
                            // A null side counts as "buy". Matching is case-insensitive on
                            // substrings, so "SELL" gives a sell marker and "BID" a buy marker.
                            String side = order.getSide() != null ? order.getSide().toLowerCase() : "buy";
                            boolean isBuy = side.contains("buy") || side.contains("bid");
                            double price = order.getPrice();
                            // A positive average price takes precedence, e.g. price 100 with
                            // average 101.5 places the marker at 101.5.
                            if (order.getAveragePrice() > 0.0) {
                                price = order.getAveragePrice();
                            }
                            ChartTradeOrder marker = new ChartTradeOrder(price, isBuy, 0);
                            tradeOrders.add(marker);
                        }
                    }
                    // Called on errors too, showing whatever the list holds, which is empty after
                    // the clear above.
                    screen.showChartOrders(tradeOrders);
                }
            }
        });
    }

    /**
     * Builds the order-tab titles in the same order as subTabs. The positions title is added only
     * for FUTURES and FUT_COIN_M, and a positions sub-type is dropped back to the first tab
     * elsewhere.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(context.getString(R.string.open));
        tabTitles.add(context.getString(R.string.closed));
        boolean canHavePositions = false;
        if (marketType.equalsIgnoreCase("FUTURES") || marketType.equalsIgnoreCase("FUT_COIN_M")) {
            canHavePositions = true;
            tabTitles.add(context.getString(R.string.positions));
        }
        if (subType.equalsIgnoreCase("positions") && !canHavePositions) {
            orderTabIndex = 0;
            subType = "";
        }
    }

    // every indicator parameter has to lie within its allowed range
    private boolean isValidChartEntry(Indicator indicator) {
        if (indicator == null) return false;
        // Most periods must lie in 1..999, e.g. a window of 0 or 1000 is rejected. MACD also needs
        // fast below slow, so 12/26 passes and 26/12 fails.
        if (indicator instanceof MovingAverageIndicator) {
            MovingAverageIndicator entry = (MovingAverageIndicator) indicator;
            if (entry.getWindow() <= 0 || entry.getWindow() > 999) return false;
        } else if (indicator instanceof Ema) {
            Ema entry = (Ema) indicator;
            if (entry.getWindow() <= 0 || entry.getWindow() > 999) return false;
        } else if (indicator instanceof WmaIndicator) {
            WmaIndicator entry = (WmaIndicator) indicator;
            if (entry.getWindow() <= 0 || entry.getWindow() > 999) return false;
        } else if (indicator instanceof BollingerBands) {
            BollingerBands entry = (BollingerBands) indicator;
            if (entry.getMaPeriod() <= 0 || entry.getMaPeriod() > 999) return false;
            if (entry.getStdDev() <= 0 || entry.getStdDev() > 999) return false;
        } else if (indicator instanceof SarIndicator) {
            SarIndicator entry = (SarIndicator) indicator;
            if (entry.getStep() <= 0 || entry.getStep() > 999) return false;
            if (entry.getMaxStep() <= 0 || entry.getMaxStep() > 999) return false;
        } else if (indicator instanceof VwapIndicator) {
            VwapIndicator entry = (VwapIndicator) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof MacdIndicator) {
            MacdIndicator entry = (MacdIndicator) indicator;
            if (entry.getFastPeriod() <= 0 || entry.getFastPeriod() > 999) return false;
            if (entry.getSlowPeriod() <= 0 || entry.getSlowPeriod() > 999) return false;
            if (entry.getSignalPeriod() <= 0 || entry.getSignalPeriod() > 999) return false;
            if (entry.getFastPeriod() >= entry.getSlowPeriod()) return false;
        } else if (indicator instanceof Kdj) {
            Kdj entry = (Kdj) indicator;
            if (entry.getRsvPeriod() <= 0 || entry.getRsvPeriod() > 999) return false;
            if (entry.getSmoothing1() <= 0 || entry.getSmoothing1() > 999) return false;
            if (entry.getSmoothing2() <= 0 || entry.getSmoothing2() > 999) return false;
        } else if (indicator instanceof RsiIndicator) {
            RsiIndicator entry = (RsiIndicator) indicator;
            if (entry.getWindow() <= 0 || entry.getWindow() > 999) return false;
        } else if (indicator instanceof StochasticRsi) {
            StochasticRsi entry = (StochasticRsi) indicator;
            if (entry.getRsiPeriod() <= 0 || entry.getRsiPeriod() > 999) return false;
            if (entry.getStochPeriod() <= 0 || entry.getStochPeriod() > 999) return false;
            if (entry.getKSmooth() <= 0 || entry.getKSmooth() > 999) return false;
            if (entry.getDSmooth() <= 0 || entry.getDSmooth() > 999) return false;
        } else if (indicator instanceof TrixMatrix) {
            TrixMatrix entry = (TrixMatrix) indicator;
            if (entry.getFirstPeriod() <= 0 || entry.getFirstPeriod() > 999) return false;
            if (entry.getSecondPeriod() <= 0 || entry.getSecondPeriod() > 999) return false;
        } else if (indicator instanceof ObvIndicator) {
            // OBV carries no parameters here, so it is accepted outright.
            return true;
        } else if (indicator instanceof WilliamsRIndicator) {
            WilliamsRIndicator entry = (WilliamsRIndicator) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof Cci) {
            Cci entry = (Cci) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof RocIndicator) {
            RocIndicator entry = (RocIndicator) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof Atr) {
            Atr entry = (Atr) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof Dmi) {
            Dmi entry = (Dmi) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
            if (entry.getSmoothing() <= 0 || entry.getSmoothing() > 999) return false;
        } else if (indicator instanceof PsyIndicator) {
            PsyIndicator entry = (PsyIndicator) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof MomentumIndicator) {
            MomentumIndicator entry = (MomentumIndicator) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
        } else if (indicator instanceof Emv) {
            Emv entry = (Emv) indicator;
            if (entry.getPeriod() <= 0 || entry.getPeriod() > 999) return false;
            // The EMV smoothing range differs from the others: it must be above 1000 and at most
            // 1000000000, so 500 is rejected.
            if (entry.getSmoothing() <= 1000 || entry.getSmoothing() > 1000000000) return false;
        } else {
            // An unrecognised indicator type is rejected, which makes saveIndicatorParams refuse
            // the whole list.
            return false;
        }
        return true;
    }

    private void updateIndicatorVisibility() {
        // Null and empty names both hide their sub-chart; the resize call uses the two flags
        // computed here.
        if (secondaryIndicator != null && !secondaryIndicator.isEmpty()) {
            screen.showSubIndicatorsChart();
            hasSecondary = true;
        } else {
            screen.hideSubIndicatorsChart();
            hasSecondary = false;
        }
        if (tertiaryIndicator != null && !tertiaryIndicator.isEmpty()) {
            screen.showSubIndicators2Chart();
            hasTertiary = true;
        } else {
            screen.hideSubIndicators2Chart();
            hasTertiary = false;
        }
        screen.resizeIndicatorCharts(hasSecondary, hasTertiary);
    }

    private void resetChartView() {
        // Re-creates the three indicator charts and then pushes the current mode to the screen.
        screen.setupIndicatorsChart();
        screen.setupSubIndicatorsChart();
        screen.setupSubIndicators2Chart();
        notifyChartState();
    }

    private void notifyChartState() {
        // Sends mode, sub-type, interval index and the library flag so the screen can match its
        // controls.
        screen.setChartMode(chartType, subType, intervalIndex, connected);
    }

    public void onStop() {
        // Only the depth polling stops; no candle request is cancelled here.
        stopDepth();
    }

    public void onStart() { }

    public void release() {
        dataRepo.release();
        settings.release();
        tradeRepo.disposeSubscriptions();
        // Also stops depth polling, since the order-book presenter is not among the repositories
        // released above.
        stopDepth();
    }

    public void showCandleStick() {
        setChartMode("candle_stick", "");
    }

    public void showDepth() {
        // Uses the same mode and sub-type as showOrderBook.
        setChartMode("depth", "orderbook");
    }

    public void refreshInterval() {
        screen.showIntervalPicker(intervalIndex);
    }

    public void showLinear() {
        setChartMode("linear", "");
    }

    public void refreshAll() {
        // Passes -1 rather than a candle position to the value updates, unlike onCandleSelected
        // which passes the selected index.
        screen.hideCandleDetails();
        refreshPrimaryIndicator();
        updateLastVolume();
        refreshSecondaryIndicator();
    }

    private void refreshPrimaryIndicator() {
        updatePrimaryIndicator(-1);
    }

    private void updatePrimaryIndicator(int tab) {
        if (candles == null) return;
        // Returns early until candles exist. Cached results can be null, in which case nothing is
        // updated.
        ArrayList<Indicator> indicators = dataRepo.getCachedResults(true, primaryIndicator);
        if (indicators != null) {
            screen.updateMainIndicatorsValues(indicators, tab);
        }
    }

    private void refreshSecondaryIndicator() {
        updateSecondaryIndicator(-1);
    }

    private void updateSecondaryIndicator(int tab) {
        if (candles == null) return;
        // The lower values panel reads the tertiary indicator under the false flag, the same slot
        // renderChart fills for the tertiary chart.
        ArrayList<Indicator> indicators = dataRepo.getCachedResults(false, tertiaryIndicator);
        if (indicators != null) {
            screen.updateSubIndicatorValues(indicators, tab);
        }
    }

    private void updateLastVolume() {
        if (candles == null || candles.isEmpty()) return;
        // Shows the newest candle's volume, e.g. 50 candles give index 49.
        updateVolumeLabel(candles.size() - 1);
    }

    private void updateVolumeLabel(int index) {
        // Indexes at or past the end are ignored; the label is "VOL:" followed by the formatted
        // volume.
        if (candles == null || candles.size() <= index) return;
        String value = AppUtils.formatDefault(candles.get(index).getVolume());
        String label = "VOL:" + value;
        screen.setSubIndicatorValue(label);
    }

    public void setChartMode(String mode, String type) {
        // Nothing happens when both mode and sub-type already match, ignoring case. The screen is
        // told at once, while refreshChart is posted to the main looper and runs after this call
        // returns.
        if (!this.chartType.equalsIgnoreCase(mode) || !subType.equalsIgnoreCase(type)) {
            chartType = mode;
            subType = type;
            notifyChartState();
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshChart();
                }
            });
        }
    }

    public void showDepthOpenTrades() {
        setChartMode("depth", "open_trades");
    }

    private void setupDepth() {
        // The depth chart and the book's rows come from the order book tab's presenter.
        orderBook = new OrderBookPresenter(screen, context, activity, market, currency, marketType);
        orderBook.loadOrderBook();
        orderBook.start();
    }

    private void stopDepth() {
        // Null until depth mode is first shown, so the check covers stops that happen earlier.
        if (orderBook != null) {
            orderBook.unsubscribeOrderBook();
        }
    }

    private void setupCandleStick() { }

    private void setupLinear() { }

    private void setupOrders() { }

    public void setPrimaryIndicator(String indicator) {
        primaryIndicator = indicator;
        // The name is stored in dataRepo before computing. isEmpty is called on the argument, so
        // it must not be null; an empty name clears the overlay and its values.
        dataRepo.setSymbol(primaryIndicator);
        if (!primaryIndicator.isEmpty()) {
            dataRepo.updateIndicator(primaryIndicator, candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    screen.updateIndicatorsChart(results, chartType, false);
                    // Values are shown for the candle the screen currently highlights, so a
                    // selection survives the change.
                    int tab = screen.getHighlightedIndex();
                    updatePrimaryIndicator(tab);
                }
            });
        } else {
            screen.clearMainIndicatorsValues();
            screen.updateIndicatorsChart(new ArrayList<Indicator>(), chartType);
        }
    }

    public void setSecondaryIndicator(String indicator) {
        secondaryIndicator = indicator;
        // The secondary sub-chart draws volume from the candles directly, so no indicator
        // computation is started for it.
        dataRepo.setInterval(secondaryIndicator);
        updateIndicatorVisibility();
        if (!secondaryIndicator.isEmpty()) {
            screen.updateSubIndicatorsChart(candles, false);
            updateLastVolume();
            screen.scrollToSubIndicatorsChart();
        }
    }

    public void setTertiaryIndicator(String indicator) {
        tertiaryIndicator = indicator;
        // Stored before visibility is recomputed, so the lower sub-chart appears before its data
        // arrives.
        dataRepo.setSource(tertiaryIndicator);
        updateIndicatorVisibility();
        if (!tertiaryIndicator.isEmpty()) {
            dataRepo.updateIndicator(tertiaryIndicator, candles, false, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    screen.updateSubIndicators2Chart(candles, results, false);
                    int tab = screen.getHighlightedIndex();
                    updateSecondaryIndicator(tab);
                    screen.scrollToSubIndicators2Chart();
                }
            });
        }
    }

    public void refreshCandles() {
        // Animated path: a failed response keeps the held candles, and the layout is not rebuilt.
        loadCandles(true);
    }

    public void setInterval(int index) {
        if (index != intervalIndex) {
            intervalIndex = index;
            // The label is updated before the request so loadCandles captures the new interval.
            // The index is used without a range check, so it must be valid for
            // ChartConstants.intervals.
            intervalLabel = ChartConstants.intervals[intervalIndex];
            settings.setChartIntervalIndex(intervalIndex);
            loadCandles(false);
            screen.hideCandleDetails();
            notifyChartState();
        }
    }

    public void onCandleSelected(int index) {
        // An index at or past the end is ignored. The first candle has no previous candle, so null
        // is passed.
        if (candles == null || candles.size() <= index) return;
        Candle candle = candles.get(index);
        Candle prev = index > 0 ? candles.get(index - 1) : null;
        screen.showCandleDetails(index, candle, prev);
        updatePrimaryIndicator(index);
        updateVolumeLabel(index);
        updateSecondaryIndicator(index);
    }

    public void showOpenOrders() {
        orderTabIndex = 0;
        setChartMode("orders", "open_orders");
    }

    public void showOrderTab(int index) {
        // The index selects from subTabs, e.g. 2 gives "positions".
        orderTabIndex = index;
        setChartMode("orders", subTabs.get(index));
    }

    public void beginOrderEdit() {
        screen.hideCreateIndicatorView();
        // The candle reload is deferred until endOrderEdit.
        pendingRefresh = true;
    }

    public void endOrderEdit() {
        screen.hideUpdateIndicatorsView();
        if (pendingRefresh) {
            pendingRefresh = false;
            loadCandles(false);
        }
    }

    public void saveIndicatorParams(ArrayList<Indicator> indicators) {
        if (indicators != null) {
            for (Indicator indicator : indicators) {
                // Every indicator is checked before any is added, so one invalid entry leaves
                // dataRepo unchanged and keeps the editor open.
                if (!isValidChartEntry(indicator)) {
                    screen.showError(context.getString(R.string.invalid_values));
                    return;
                }
            }
            for (Indicator indicator : indicators) {
                dataRepo.addIndicator(indicator);
            }
        }
        screen.hideCreateIndicatorView();
        pendingRefresh = true;
    }

    public void showIndicators() {
        screen.showChooseIndicatorsPopup(primaryIndicator, secondaryIndicator, tertiaryIndicator);
    }

    public void showDepthOrders(String label) {
        // Loads the indicators stored under this label and opens the editor with them.
        ArrayList<Indicator> list = dataRepo.loadIndicators(label);
        screen.showCreateIndicatorView(label, list);
    }

    public void showOrderBook() {
        setChartMode("depth", "orderbook");
    }

    public void reload() {
        // Re-reads the interval from settings but requests no candles; refreshChart redraws the
        // candles already held.
        intervalIndex = settings.getChartIntervalIndex();
        intervalLabel = ChartConstants.intervals[intervalIndex];
        if (settings.isChartOrdersEnabled()) {
            loadMarkers();
        } else {
            // Passing null clears the markers when the setting is off.
            screen.showChartOrders(null);
        }
        refreshChart();
        loadHistory();
    }

    public void showUpdateIndicators() {
        screen.showUpdateIndicatorsView();
    }

    public void logChartOpened() {
        Bundle bundle = new Bundle();
        bundle.putString("currency", currency);
        bundle.putString("market", market);
        EventTracker.sendEvent(context, "chart", bundle);
        // Rebuilds the indicator charts each time the open event is sent.
        resetChartView();
    }

    public void onResume() {
        // Full candle load, which rebuilds the chart and reloads the alerts; markers load only
        // when the setting enables them.
        loadCandles(false);
        if (settings.isChartOrdersEnabled()) {
            loadMarkers();
        }
    }
}
