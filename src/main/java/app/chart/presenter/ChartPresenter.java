/*
 * Presenter for a trading chart screen that feeds a TradeScreen view with candles, indicators,
 * ticker prices, open-order markers and price alerts, using helper objects built in the
 * constructor. loadPair starts a Timer that fetches the ticker and candles every 3000 ms. The
 * first tick redraws from scratch through drawChart, and later ticks refresh in place through
 * pushChartDataFull. chartType and subTab choose what drawChart builds, and tradeKey, depthKey and
 * openTradesKey choose which indicator sets are computed over the held candles for the main chart
 * and the two sub-charts. pauseRefresh stops both the timer and the order book polling.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.CandleCallback;
import app.chart.IndicatorCallback;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.Atr;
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
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.chart.style.ChartConstants;
import app.chart.style.SectionNames;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderCondition;
import app.fiat.service.RateLoader;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import rx.android.schedulers.AndroidSchedulers;
import app.ui.callback.TradeScreen;
import app.ui.callback2.NodeListener;
import app.ui.callback2.TagListener;

import com.github.mikephil.charting.components.ChartTradeOrder;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.schedulers.Schedulers;

public class ChartPresenter extends BasePresenter {
    // Fields
    private TradeScreen view;
    protected Context context;
    protected Activity activity;
    private String market;
    private String currency;
    /**
     * The last candle list accepted by fetchCandles. It stays null until the first response, and
     * the indicator, volume and selection code checks for that.
     */
    private ArrayList<Candle> candles;
    /**
     * Requests candles and computes, caches and stores the indicator sets that the three keys
     * select.
     */
    private IndicatorManager marketDataSource;
    /**
     * Persisted preferences read here: default market type, interval index, live mode, login
     * state, trading permission and quote currency.
     */
    private TradingPurchaseManager settings;
    /**
     * Filled by getMinQuantity for the current pair and passed on to showTicker.
     */
    private int bookCount = 0;
    /**
     * Kept in step with interval; both change together in the constructor and in setInterval.
     */
    private int intervalIndex = 0;
    private String interval;
    /**
     * drawChart matches this case-insensitively against "candle_stick", "linear", "depth" and
     * "orders".
     */
    private String chartType = "candle_stick";
    /**
     * Second-level choice within chartType, such as "orderbook", "open_trades" or an entry of
     * orderTypes.
     */
    private String subTab = "";
    /**
     * Selects the main-chart indicator set, which is passed with true to updateIndicator and
     * getCachedResults. An empty key means no main indicators.
     */
    private String tradeKey = "";
    /**
     * Only toggles the volume sub-chart: when non-empty, updateFeedFlags sets hasDepthFeed.
     */
    private String depthKey = "";
    /**
     * Selects the second sub-chart's indicator set, which is passed with false. An empty key hides
     * that chart.
     */
    private String openTradesKey = "";
    private boolean showVolume = true;
    /**
     * Both flags are rewritten from the keys by updateFeedFlags and decide which sub-charts are
     * drawn.
     */
    private boolean hasDepthFeed = true;
    private boolean hasOpenTradesFeed = false;
    private boolean tradingEnabled = false;
    private String selectedPair = "";
    private OrdersInteractor tickerRepo;
    private AlertPresenter historyRepo;
    private OrderBookPresenter orderBook;
    /**
     * Index into orderTypes, and into tabTitles for the selector.
     */
    private int orderTabIndex = 0;
    private ArrayList<String> tabTitles;
    private ArrayList<String> orderTypes;
    /**
     * Null whenever no polling runs; startRefreshTimer and stopRefreshTimer keep at most one
     * instance.
     */
    private Timer refreshTimer;
    private MarketTicker lastTicker;
    /**
     * Previous ticker price, used to sign the price-change delta. 0 means no previous price and is
     * reset on a pair change.
     */
    private double lastPrice = 0.0;
    /**
     * False only for the first tick after startRefreshTimer, so that tick does a full draw.
     */
    private boolean fullReload = false;
    /**
     * Set once at construction. When false, drawChart clears all three keys and no indicators are
     * computed.
     */
    private boolean pendingFlag = false;
    /**
     * Set when the indicator editor closes and consumed once by onResumeRefresh.
     */
    private boolean needsReload = false;
    /**
     * Price lines for open orders, rebuilt by each fetchOpenOrders call.
     */
    private ArrayList<ChartTradeOrder> tradeMarkers;
    private boolean isLive = true;
    private RateLoader priceRepo;
    private String marketType;

    // Constructor
    public ChartPresenter(TradeScreen view, Context ctx, Activity act, String mkt, String ccy, String mktType) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = ctx;
        this.activity = act;
        this.market = mkt;
        this.currency = ccy;

        // Each helper gets the same main-thread and IO scheduler pair and the context.
        marketDataSource = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        tickerRepo = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        historyRepo = new AlertPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
        priceRepo = new RateLoader(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);

        // Init default market type
        marketType = settings.getDefaultMarketType();
        // A null or empty argument keeps the stored default.
        if (mktType != null && !mktType.isEmpty()) {
            marketType = mktType;
        }

        // The saved index must be a valid index into ChartConstants.intervals, or the lookup throws.
        intervalIndex = settings.getIntervalIndex();
        interval = ChartConstants.intervals[intervalIndex];

        // Init order tabs
        initOrderTabs();

        // Indexes line up with the tab titles built by initOrderTabs just above: 0 open, 1 closed,
        // 2 positions. selectOrderTab indexes this list directly.
        orderTypes = new ArrayList<>();
        orderTypes.add("open_orders");
        orderTypes.add("closed_orders");
        orderTypes.add("positions");

        // Decides whether indicators are used at all for this presenter's lifetime.
        pendingFlag = marketDataSource.isLibraryAvailable();
        tradeMarkers = new ArrayList<>();
    }

    private void refreshTradeFeed() {
        applyTradeFeed(-1);
    }

    /**
     * Pushes cached main-chart indicator values to the readout. refreshTradeFeed passes -1, and
     * onCandleSelected passes the selected candle position. Both guards return silently when there
     * are no candles yet or nothing is cached for tradeKey.
     */
    private void applyTradeFeed(int tabIndex) {
        if (candles == null) return;

        ArrayList<Indicator> results = marketDataSource.getCachedResults(true, tradeKey);
        if (results == null) return;

        view.updateMainIndicatorsValues(results, tabIndex);
    }

    private void refreshOpenFeed() {
        applyOpenFeed(-1);
    }

    /**
     * Same as applyTradeFeed, but for the second sub-chart's set under openTradesKey, passed with
     * false.
     */
    private void applyOpenFeed(int tabIndex) {
        if (candles == null) return;

        ArrayList<Indicator> results = marketDataSource.getCachedResults(false, openTradesKey);
        if (results == null) return;

        view.updateSubIndicatorValues(results, tabIndex);
    }

    /**
     * Shows the newest candle's volume; an empty or null list shows nothing.
     */
    private void showLastVolume() {
        if (candles != null && !candles.isEmpty()) {
            showVolumeAt(candles.size() - 1);
        }
    }

    /**
     * Sets up the three indicator charts, then pushes the current mode so the view matches
     * chartType, subTab and interval.
     */
    private void updateViews() {
        view.setupIndicatorsChart();
        view.setupSubIndicatorsChart();
        view.setupSubIndicators2Chart();
        notifyChartState();
    }

    /**
     * An index at or beyond the list size is ignored. The label is "VOL:" followed by the volume
     * formatted through formatDefault.
     */
    private void showVolumeAt(int index) {
        if (candles != null && candles.size() > index) {
            Candle c = candles.get(index);
            String volLabel = "VOL:" + AppUtils.formatDefault(c.getVolume());
            view.setSubIndicatorValue(volLabel);
        }
    }

    // Checks that the indicator's parameters lie within their allowed ranges
    private boolean isValidCandle(Indicator res) {
        // Each integer parameter must lie in 1..999, and any indicator type not listed falls
        // through to false. For example, MACD with fast 12, slow 26 and signal 9 passes, but fast
        // 26 with slow 12 fails because fast must be below slow.
        if (res == null) return false;
        if (res instanceof MovingAverageIndicator) {
            MovingAverageIndicator sma = (MovingAverageIndicator) res;
            if (sma.getWindow() > 0) {
                if (sma.getWindow() <= 999) return true;
            }
        } else if (res instanceof Ema) {
            Ema ema = (Ema) res;
            if (ema.getWindow() > 0) {
                if (ema.getWindow() <= 999) return true;
            }
        } else if (res instanceof WmaIndicator) {
            WmaIndicator wma = (WmaIndicator) res;
            if (wma.getWindow() > 0) {
                if (wma.getWindow() <= 999) return true;
            }
        } else if (res instanceof BollingerBands) {
            // Both the MA period and the standard-deviation value must lie in 1..999.
            BollingerBands boll = (BollingerBands) res;
            if (boll.getMaPeriod() > 0) {
                if (boll.getMaPeriod() <= 999) {
                    if (boll.getStdDev() > 0) {
                        if (boll.getStdDev() <= 999) return true;
                    }
                }
            }
        } else if (res instanceof SarIndicator) {
            SarIndicator sar = (SarIndicator) res;
            // The step and max step are doubles tested against 0 and 999: a step of 0.02 passes,
            // while 0 or 1000 fails.
            if (!(sar.getStep() <= 0.0) && !(sar.getStep() > 999.0)) {
                if (!(sar.getMaxStep() <= 0.0) && !(sar.getMaxStep() > 999.0)) return true;
            }
        } else if (res instanceof VwapIndicator) {
            VwapIndicator vwap = (VwapIndicator) res;
            if (vwap.getPeriod() > 0 && vwap.getPeriod() <= 999) return true;
        } else if (res instanceof MacdIndicator) {
            MacdIndicator macd = (MacdIndicator) res;
            if (macd.getFastPeriod() > 0 && macd.getFastPeriod() <= 999) {
                if (macd.getSlowPeriod() > 0 && macd.getSlowPeriod() <= 999) {
                    if (macd.getSignalPeriod() > 0 && macd.getSignalPeriod() <= 999) {
                        if (macd.getFastPeriod() < macd.getSlowPeriod()) return true;
                    }
                }
            }
        } else if (res instanceof Kdj) {
            Kdj kdj = (Kdj) res;
            if (kdj.getRsvPeriod() > 0 && kdj.getRsvPeriod() <= 999) {
                if (kdj.getSmoothing1() > 0 && kdj.getSmoothing1() <= 999) {
                    if (kdj.getSmoothing2() > 0 && kdj.getSmoothing2() <= 999) return true;
                }
            }
        } else if (res instanceof RsiIndicator) {
            RsiIndicator rsi = (RsiIndicator) res;
            if (rsi.getWindow() > 0 && rsi.getWindow() <= 999) return true;
        } else if (res instanceof StochasticRsi) {
            StochasticRsi stoch = (StochasticRsi) res;
            if (stoch.getRsiPeriod() > 0 && stoch.getRsiPeriod() <= 999) {
                if (stoch.getStochPeriod() > 0 && stoch.getStochPeriod() <= 999) {
                    if (stoch.getKSmooth() > 0 && stoch.getKSmooth() <= 999) {
                        if (stoch.getDSmooth() > 0 && stoch.getDSmooth() <= 999) return true;
                    }
                }
            }
        } else if (res instanceof TrixMatrix) {
            TrixMatrix trix = (TrixMatrix) res;
            if (trix.getFirstPeriod() > 0 && trix.getFirstPeriod() <= 999) {
                if (trix.getSecondPeriod() > 0 && trix.getSecondPeriod() <= 999) return true;
            }
        } else if (res instanceof ObvIndicator) {
            // OBV is accepted with no parameter check.
            return true;
        } else if (res instanceof WilliamsRIndicator) {
            WilliamsRIndicator williamsR = (WilliamsRIndicator) res;
            if (williamsR.getPeriod() > 0 && williamsR.getPeriod() <= 999) return true;
        } else if (res instanceof Cci) {
            Cci cci = (Cci) res;
            if (cci.getPeriod() > 0 && cci.getPeriod() <= 999) return true;
        } else if (res instanceof RocIndicator) {
            RocIndicator roc = (RocIndicator) res;
            if (roc.getPeriod() > 0 && roc.getPeriod() <= 999) return true;
        } else if (res instanceof Atr) {
            Atr atr = (Atr) res;
            if (atr.getPeriod() > 0 && atr.getPeriod() <= 999) return true;
        } else if (res instanceof Dmi) {
            Dmi dmi = (Dmi) res;
            if (dmi.getPeriod() > 0 && dmi.getPeriod() <= 999) {
                if (dmi.getSmoothing() > 0 && dmi.getSmoothing() <= 999) return true;
            }
        } else if (res instanceof PsyIndicator) {
            PsyIndicator psy = (PsyIndicator) res;
            if (psy.getPeriod() > 0 && psy.getPeriod() <= 999) return true;
        } else if (res instanceof MomentumIndicator) {
            MomentumIndicator mom = (MomentumIndicator) res;
            if (mom.getPeriod() > 0 && mom.getPeriod() <= 999) return true;
        } else if (res instanceof Emv) {
            Emv ease = (Emv) res;
            if (ease.getPeriod() > 0 && ease.getPeriod() <= 999) {
                if (ease.getSmoothing() > 1000 && ease.getSmoothing() <= 1000000000) return true;
            }
        }
        return false;
    }

    private void applyPairSettings() {
        isLive = settings.isLiveMode();
        // bookCount is refreshed for the pair here so the next ticker display carries it.
        bookCount = tickerRepo.getMinQuantity(market, currency, 0, marketType);
        String cleanCurr = currency;

        if (SectionNames.emptySections.length > 0) {
            cleanCurr = AppUtils.removeNameSuffixes(cleanCurr);
        }

        // Strips the market from the end of the currency, e.g. currency "ETHBTC" with market "BTC"
        // gives "ETH".
        if (cleanCurr.endsWith(market)) {
            cleanCurr = cleanCurr.substring(0, cleanCurr.length() - market.length());
        }

        cleanCurr = AppUtils.stripParentheses(cleanCurr.replace("XBT", "BTC"));
        view.showMarketTitle(market, currency);
    }

    /**
     * Draw path for the candle and linear charts, called from drawChart. It first re-derives the
     * feed flags so the shown sub-charts match the keys. It then draws the main and volume charts
     * and starts asynchronous indicator computation over the field candles. The false arguments
     * mark this as a fresh draw, as opposed to the true in pushChartDataFull.
     */
    private void pushChartData(ArrayList<Candle> candles) {
        updateFeedFlags();
        // Value readouts are shown only when indicator results are already cached.
        if (pendingFlag && marketDataSource.hasCachedIndicators()) {
            view.showMainIndicatorsValues();
        }
        view.updateMainChart(candles, chartType, false);
        if (hasDepthFeed) {
            view.updateSubIndicatorsChart(candles, false);
            showLastVolume();
        }
        if (pendingFlag) {
            // Each callback redraws its chart, then refreshes that chart's value readout at index
            // -1.
            marketDataSource.updateIndicator(tradeKey, this.candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    view.updateIndicatorsChart(results, chartType, false);
                    refreshTradeFeed();
                }
            });
            if (hasOpenTradesFeed) {
                marketDataSource.updateIndicator(openTradesKey, this.candles, false, new IndicatorCallback() {
                    @Override
                    public void onResult(ArrayList<Indicator> results) {
                        view.updateSubIndicators2Chart(ChartPresenter.this.candles, results, false);
                        refreshOpenFeed();
                    }
                });
            }
        }
    }

    /**
     * Loads the price alerts for the pair and market type. This runs only after a from-scratch
     * draw.
     */
    private void loadTradeHistory() {
        ArrayList<PriceAlert> items = historyRepo.findAlerts(market, currency, marketType);
        view.showAlerts(items);
    }


    /**
     * Captures the interval at request time so a reply for an older interval is dropped. With
     * reload false the reply is taken even if err is set; with reload true an error leaves candles
     * untouched.
     */
    private void fetchCandles(final boolean reload) {
        final String reqInterval = interval;
        marketDataSource.requestData(market, currency, interval, marketType, new CandleCallback() {
            @Override
            public void onResult(ArrayList<Candle> data, ApiErrorInfo err) {
                // Check if interval changed while request in flight
                if (!reqInterval.equalsIgnoreCase(interval)) return;
                // a failed refresh keeps the held candles
                if (err != null && reload) return;

                candles = data;
                marketDataSource.clearPrimaryResults();
                // Reload refreshes the charts in place. Otherwise drawChart rebuilds the chart,
                // then the alerts are loaded.
                if (reload) {
                    pushChartDataFull(data);
                } else {
                    drawChart();
                    loadTradeHistory();
                }
            }
        });
    }

    /**
     * Loads the ticker and shows it with a direction delta. With a previous 100, a new 101 gives
     * 1, and 100 or 99 gives -1. The first ticker after lastPrice is 0 gives 0. A null ticker
     * keeps lastTicker and lastPrice and passes null with delta 0.
     */
    private void fetchTicker() {
        tickerRepo.loadBalance(market, currency, marketType, new NodeListener() {
            @Override
            public void onNode(MarketTicker ticker, ApiErrorInfo error) {
                double delta = 0;
                if (ticker != null) {
                    lastTicker = ticker;
                    if (lastPrice != 0) {
                        if (ticker.getLast() > lastPrice) {
                            delta = 1;
                        } else {
                            delta = -1;
                        }
                    }
                    lastPrice = ticker.getLast();
                }
                view.showTicker(ticker, market, currency, delta, bookCount, isLive);

                // Price in quote currency
                double rate = priceRepo.convert(market, "BTC");
                // A rate of 0 or below skips the second price. For example, last 0.05 and rate
                // 60000 show 3000 in the settings' quote currency.
                if (rate > 0 && settings != null) {
                    String coin = settings.getQuoteCurrency();
                    double converted = 0;
                    if (ticker != null) {
                        converted = ticker.getLast() * rate;
                    }
                    view.showFiatPrice(converted, coin);
                }
            }
        });
    }


    /**
     * Requires a non-empty market and currency. It clears the old markers before the request, so a
     * failed load shows an empty list rather than stale lines.
     */
    private void fetchOpenOrders() {
        if (market == null || market.isEmpty()) return;
        if (currency == null || currency.isEmpty()) return;
        tradeMarkers.clear();
        view.showChartLoading();

        tickerRepo.loadMarketPairs(market, currency, false, new TagListener() {
            @Override
            public void onTags(ArrayList<OrderCondition> orders, ApiErrorInfo error) {
                // Returns early when view is null or the inherited started flag is set;
                // hideChartLoading is then not called.
                if (view == null || started) return;
                view.hideChartLoading();

                if (error == null && orders != null) {
                    for (OrderCondition order : orders) {
                        // A null side counts as buy, and any side containing "buy" or "bid" is a
                        // buy. "SELL" lowercases to "sell" and is drawn as a sell.
                        String sideStr = order.getSide() != null ? order.getSide().toLowerCase() : "buy";
                        boolean isBuy = sideStr.contains("buy") || sideStr.contains("bid");
                        double price = order.getPrice();
                        // Orders with a stop price are drawn at that price, e.g. price 100 with
                        // stop 95 is drawn at 95.
                        if (order.getStopPrice() > 0) {
                            price = order.getStopPrice();
                        }
                        ChartTradeOrder marker = new ChartTradeOrder(price, isBuy, 0);
                        tradeMarkers.add(marker);
                    }
                }
                view.showChartOrders(tradeMarkers);
            }
        });
    }

    /**
     * Builds the order tab titles. Positions is added only for FUTURES or FUT_COIN_M, compared
     * case-insensitively, so marketType must be set before this runs.
     */
    private void initOrderTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(context.getString(R.string.open));
        tabTitles.add(context.getString(R.string.closed));

        boolean hasFutures = false;
        if (marketType.equalsIgnoreCase("FUTURES") || marketType.equalsIgnoreCase("FUT_COIN_M")) {
            tabTitles.add(context.getString(R.string.positions));
            hasFutures = true;
        }

        // Reset if no futures but on positions tab
        if (subTab.equalsIgnoreCase("positions")) {
            if (!hasFutures) {
                orderTabIndex = 0;
                subTab = "";
            }
        }

    }

    /**
     * Restarts polling: any running timer is cancelled first. The task fires at once and then
     * every 3000 ms on the Timer's own thread, which issues the ticker and candle requests.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        fullReload = false;

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchTicker();
                fetchCandles(fullReload);
                // After the first tick, every later candle fetch is a reload.
                if (!fullReload) fullReload = true;
            }
        }, 0, 3000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Reload path from the timer. Unlike pushChartData it does not call updateFeedFlags, so it
     * uses the flags from the last draw, and it passes true for an in-place update.
     */
    private void pushChartDataFull(ArrayList<Candle> candles) {
        view.updateMainChart(candles, chartType, true);
        if (hasDepthFeed) {
            view.updateSubIndicatorsChart(candles, true);
            showLastVolume();
        }
        if (pendingFlag) {
            marketDataSource.updateIndicator(tradeKey, this.candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    view.updateIndicatorsChart(results, chartType, true);
                    refreshTradeFeed();
                }
            });
            if (hasOpenTradesFeed) {
                marketDataSource.updateIndicator(openTradesKey, this.candles, false, new IndicatorCallback() {
                    @Override
                    public void onResult(ArrayList<Indicator> results) {
                        view.updateSubIndicators2Chart(ChartPresenter.this.candles, results, true);
                        refreshOpenFeed();
                    }
                });
            }
        }
    }

    /**
     * Tells the view the chart type, sub-tab, interval index and whether indicators are enabled.
     */
    private void notifyChartState() {
        view.setChartMode(chartType, subTab, intervalIndex, pendingFlag);
    }

    /**
     * Shows or hides each sub-chart from its key, then resizes both. For example, depthKey "" with
     * openTradesKey "x" hides the volume chart, shows the second sub-chart and calls resize(false,
     * true).
     */
    private void updateFeedFlags() {
        if (depthKey != null && !depthKey.isEmpty()) {
            view.showSubIndicatorsChart();
            hasDepthFeed = true;
        } else {
            view.hideSubIndicatorsChart();
            hasDepthFeed = false;
        }

        if (openTradesKey != null && !openTradesKey.isEmpty()) {
            view.showSubIndicators2Chart();
            hasOpenTradesFeed = true;
        } else {
            view.hideSubIndicators2Chart();
            hasOpenTradesFeed = false;
        }
        view.resizeIndicatorCharts(hasDepthFeed, hasOpenTradesFeed);
    }



    /**
     * Stores the main indicator key and recomputes over the held candles. The key must be
     * non-null. An empty key clears the main values and chart.
     */
    public void setTradeFeed(String key) {
        tradeKey = key;
        marketDataSource.setSymbol(tradeKey);
        if (!tradeKey.isEmpty()) {
            marketDataSource.updateIndicator(tradeKey, this.candles, true, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    view.updateIndicatorsChart(results, chartType, false);
                    // The readout follows the candle currently highlighted in the view, not the
                    // newest one.
                    int tab = view.getHighlightedIndex();
                    applyTradeFeed(tab);
                }
            });
        } else {
            view.clearMainIndicatorsValues();
            view.updateIndicatorsChart(new ArrayList<>(), chartType);
        }
    }

    /**
     * Only toggles and redraws the volume sub-chart; no indicator computation is started for this
     * key.
     */
    public void setDepthFeed(String key) {
        depthKey = key;
        marketDataSource.setInterval(depthKey);
        updateFeedFlags();
        if (!depthKey.isEmpty()) {
            view.updateSubIndicatorsChart(candles, false);
            showLastVolume();
            view.scrollToSubIndicatorsChart();
        }
    }

    /**
     * Stores the key for the second sub-chart, recomputes its set over the held candles and
     * scrolls to it when the result arrives.
     */
    public void setOpenFeed(String key) {
        openTradesKey = key;
        marketDataSource.setSource(openTradesKey);
        updateFeedFlags();
        if (!openTradesKey.isEmpty()) {
            marketDataSource.updateIndicator(openTradesKey, this.candles, false, new IndicatorCallback() {
                @Override
                public void onResult(ArrayList<Indicator> results) {
                    view.updateSubIndicators2Chart(candles, results, false);
                    int tab = view.getHighlightedIndex();
                    applyOpenFeed(tab);
                    view.scrollToSubIndicators2Chart();
                }
            });
        }
    }

    /**
     * A no-op for the current index. idx must be valid for ChartConstants.intervals. Changing interval
     * before fetching makes any in-flight older response drop itself.
     */
    public void setInterval(int idx) {
        if (idx == intervalIndex) return;
        intervalIndex = idx;
        interval = ChartConstants.intervals[idx];
        // Persisted so the constructor restores this interval next time. fetchCandles(false) then
        // triggers a full redraw.
        settings.saveIntervalIndex(intervalIndex);
        fetchCandles(false);
        view.hideCandleDetails();
        notifyChartState();
    }

    /**
     * Logs a "chart" event with the pair, applies the pair settings, sets up the charts and
     * chooses the futures title. It does not start polling; loadPair does.
     */
    public void onViewOpened() {
        Bundle params = new Bundle();
        params.putString("currency", currency);
        params.putString("market", market);
        EventTracker.sendEvent(context, "chart", params);

        boolean futures = marketType.equalsIgnoreCase("FUTURES");
        boolean futuresCoin = marketType.equalsIgnoreCase("FUT_COIN_M");

        applyPairSettings();
        updateViews();

        if (futures) {
            view.showFuturesTitle();
        } else if (futuresCoin) {
            view.showCoinMFuturesTitle();
        } else {
            view.hideFuturesTitle();
        }
    }

    /**
     * Releases the helpers and the order book subscription. The refresh timer is stopped by
     * pauseRefresh, not here.
     */
    public void releaseResources() {
        marketDataSource.release();
        settings.release();
        tickerRepo.disposeSubscriptions();
        stopDepth();
    }

    public void onDestroy() {
    }

    /**
     * Each show method only names a chart type and sub-tab for switchChart, which ignores a repeat
     * of the current pair.
     */
    public void showCandleChart() {
        switchChart("candle_stick", "");
    }

    public void showDepthChart() {
        switchChart("depth", "orderbook");
    }

    public void showIntervalPicker() {
        view.showIntervalPicker(intervalIndex);
    }

    public void showLinearChart() {
        switchChart("linear", "");
    }

    /**
     * Hides the candle details and returns all readouts to index -1.
     */
    public void refreshAll() {
        view.hideCandleDetails();
        refreshTradeFeed();
        showLastVolume();
        refreshOpenFeed();
    }

    public void showTradesDepth() {
        switchChart("depth", "open_trades");
    }

    public void showOrderbook() {
        switchChart("depth", "orderbook");
    }

    /**
     * Resets to the first order tab, "open_orders".
     */
    public void showOrders() {
        orderTabIndex = 0;
        switchChart("orders", orderTypes.get(0));
    }

    /**
     * A position at or beyond the list size is ignored. Position 0 has no previous candle, so prev
     * is null.
     */
    public void onCandleSelected(int pos) {
        if (candles == null || candles.size() <= pos) return;
        Candle selected = candles.get(pos);
        Candle prev = null;
        if (pos > 0) {
            prev = candles.get(pos - 1);
        }
        view.showCandleDetails(pos, selected, prev);
        applyTradeFeed(pos);
        showVolumeAt(pos);
        applyOpenFeed(pos);
    }

    /**
     * tab must be a valid index into the three-entry orderTypes list, or get throws.
     */
    public void selectOrderTab(int tab) {
        orderTabIndex = tab;
        switchChart("orders", orderTypes.get(tab));
    }

    public void closeView() {
        activity.finish();
    }

    /**
     * Closes the indicator editor and marks a full reload for the next onResumeRefresh.
     */
    public void onTradeModeOn() {
        view.hideCreateIndicatorView();
        needsReload = true;
    }

    public void hideMarketSearch() {
        view.hideMarketSearch();
    }

    /**
     * Consumes needsReload once. fetchCandles(false) redraws fully, so drawChart rereads the
     * stored indicator keys.
     */
    public void onResumeRefresh() {
        view.hideUpdateIndicatorsView();
        if (needsReload) {
            needsReload = false;
            fetchCandles(false);
        }
    }

    /**
     * Validates every entry before adding any, so one invalid entry rejects the whole batch with
     * nothing stored. A null list skips storing but still closes the editor and marks a reload.
     */
    public void submitOrders(ArrayList<Indicator> results) {
        if (results != null) {
            for (Indicator res : results) {
                if (!isValidCandle(res)) {
                    view.showError(context.getString(R.string.invalid_values));
                    return;
                }
            }
            for (Indicator res : results) {
                marketDataSource.addIndicator(res);
            }
        }
        view.hideCreateIndicatorView();
        needsReload = true;
    }

    /**
     * Takes the market from getCategory and the currency from getNote. lastPrice is reset so the
     * new pair's first ticker shows delta 0. A null item only hides the search.
     */
    public void onPairChanged(MarketTicker item) {
        view.hideMarketSearch();
        if (item != null) {
            market = item.getCategory();
            currency = item.getNote();
            lastPrice = 0.0;
            loadPair();
        }
    }

    public void showIndicators() {
        view.showChooseIndicatorsPopup(tradeKey, depthKey, openTradesKey);
    }

    public void showSettings() {
        view.showMarketSearch();
    }

    public void hideSettings() {
        view.showUpdateIndicatorsView();
    }

    /**
     * Loads the stored indicators for fn and opens the editor with them.
     */
    public void onUpdateIndicatorSelected(String fn) {
        ArrayList<Indicator> trades = marketDataSource.loadIndicators(fn);
        view.showCreateIndicatorView(fn, trades);
    }

    /**
     * Stops both the candle and ticker polling and the order book polling.
     */
    public void pauseRefresh() {
        stopRefreshTimer();
        stopDepth();
    }

    /**
     * Switches to the current pair. Open orders load only when logged in; otherwise the markers
     * are cleared with null. After clearing the charts, the timer's first tick performs the full
     * draw.
     */
    public void loadPair() {
        Bundle params = new Bundle();
        params.putString("currency", currency);
        params.putString("market", market);
        EventTracker.sendEvent(context, "chart", params);

        if (settings.isLoggedIn()) {
            fetchOpenOrders();
        } else {
            view.showChartOrders(null);
        }

        view.clearCharts();
        applyPairSettings();
        startRefreshTimer();

    }

    /**
     * Fetches candles at once and also restarts the timer, whose first tick performs another full
     * draw. Market selection is disabled when trading is allowed.
     */
    public void onNetworkRestored() {
        fetchCandles(false);
        if (settings.isLoggedIn()) {
            fetchOpenOrders();
        }
        startRefreshTimer();

        if (settings.isTradingAllowed()) {
            view.disableMarketSelection();
        } else {
            view.enableMarketSelection();
        }
    }

    private void drawCandles() {
    }

    /**
     * A new order book presenter is built on each depth draw; drawChart's stopDepth call
     * unsubscribes the previous one first.
     */
    private void drawDepth() {
        // The depth chart and the book's rows come from the order book tab's presenter.
        orderBook = new OrderBookPresenter(view, context, activity, market, currency, marketType);
        orderBook.loadOrderBook();
        orderBook.start();
    }

    private void stopDepth() {
        if (orderBook != null) {
            orderBook.unsubscribeOrderBook();
        }
    }

    private void drawLinear() {
    }

    private void drawOrders() {
    }

    /**
     * Candle and linear take their three keys from the data source when indicators are enabled, or
     * clear them otherwise, then draw through pushChartData. Depth starts the order book, orders
     * shows the tab selector, and every type ends with showChartView.
     */
    private void drawChart() {
        // The pair's book is polled only while the depth chart shows.
        stopDepth();
        if (chartType.equalsIgnoreCase("candle_stick")) {
            drawCandles();
            tradeKey = marketDataSource.getDefaultSymbol();
            depthKey = marketDataSource.getLastSymbol();
            openTradesKey = marketDataSource.getLastInterval();

            if (pendingFlag) {
                tradeKey = marketDataSource.getDefaultSymbol();
                depthKey = marketDataSource.getLastSymbol();
                openTradesKey = marketDataSource.getLastInterval();
            } else {
                tradeKey = "";
                depthKey = "";
                openTradesKey = "";
            }

            pushChartData(candles);
        } else if (chartType.equalsIgnoreCase("linear")) {
            drawLinear();
            if (pendingFlag) {
                tradeKey = marketDataSource.getDefaultSymbol();
                depthKey = marketDataSource.getLastSymbol();
                openTradesKey = marketDataSource.getLastInterval();
            } else {
                tradeKey = "";
                depthKey = "";
                openTradesKey = "";
            }

            pushChartData(candles);
        } else if (chartType.equalsIgnoreCase("depth")) {
            drawDepth();
        } else if (chartType.equalsIgnoreCase("orders")) {
            drawOrders();
            view.showSelector(tabTitles, orderTabIndex, subTab, market, currency);
        }

        view.showChartView(chartType, subTab);
    }

    /**
     * Repeating the current type and tab, compared case-insensitively, does nothing. For example,
     * showOrderbook right after showDepthChart returns here. The state and mode notice apply at
     * once, while drawChart is posted to the main looper so it runs on the UI thread after the
     * current message.
     */
    public void switchChart(String type, String tab) {
        boolean unchanged = chartType.equalsIgnoreCase(type) && subTab.equalsIgnoreCase(tab);
        if (unchanged) return;

        chartType = type;
        subTab = tab;
        notifyChartState();
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawChart();
            }
        });
    }
}
