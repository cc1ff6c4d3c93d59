/*
 * Presents one trading pair's chart screen. While the screen is resumed, a Timer polls the pair's
 * ticker, and each answer updates the header, the price direction and a converted price, plus the
 * 24h figures when the current fragment is a time chart. The current fragment, set through
 * setFragment, decides which tab the open and refresh calls recreate and what extra work each poll
 * does. symbol, market and marketType are shared by every request and tab; onTickerChanged swaps
 * the first two and resets the cached price so direction starts fresh. loadMarket sets up the
 * header and first tab, and onResume and onPause start and stop polling.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.indicator.IndicatorManager;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.chart.style.SectionNames;
import app.exchange.model.MarketTicker;
import app.fiat.cache.FiatRateManager;
import app.fiat.service.RateLoader;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback.AlertScreen;
import app.ui.callback2.NodeListener;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.AnalysisRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.LastTradesRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.OrderBookRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.TimeChartRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.TimeChartRDNewFragment;
import com.profittrading.forbinanceus.R;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewChartsPresenter extends BasePresenter {

    private OrdersInteractor marketRepository;
    private IndicatorManager favoritesRepository;
    private TradingPurchaseManager settings;
    private RateLoader priceService;

    protected Context context;
    protected Activity activity;
    private AlertScreen view;
    private String symbol;
    private String market;
    /**
     * 0.0 means no price has been seen yet for the current pair, which makes the next direction 0.
     */
    private double lastPrice = 0.0;
    /**
     * Set in updateCoinIcon and passed along with every ticker to the view and to the time chart.
     */
    private int intervalIndex = 0;

    /**
     * Latest non-null ticker, replayed to a time-chart fragment when one is set.
     */
    private MarketTicker lastTicker;

    private Timer refreshTimer;
    private Fragment currentFragment;

    private boolean chartEnabled = true;
    private String marketType;

    public NewChartsPresenter(AlertScreen view, Context context, Activity activity, String pair, String baseType, String marketType) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        symbol = pair;
        market = baseType;

        marketRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        favoritesRepository = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        priceService = new RateLoader(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        // A null or empty type falls back to the default market type stored in settings.
        if (marketType != null && !marketType.isEmpty()) {
            this.marketType = marketType;
        } else {
            this.marketType = settings.getDefaultMarketType();
        }
    }

    private void loadChartData() {
        // The answer reaches the view even when the ticker is null; it then shows with change 0,
        // and lastPrice and lastTicker keep their old values.
        marketRepository.loadBalance(symbol, market, marketType, new NodeListener() {
            @Override
            public void onNode(MarketTicker newTicker, ApiErrorInfo error) {

                // direction of the last price move: 1 up, -1 down, 0 when unknown
                double change = 0.0;
                if (newTicker != null) {

                    lastTicker = newTicker;
                    if (lastPrice != 0.0) {
                        // A price equal to the previous one counts as a move down: 100 then 100
                        // gives -1, while 100 then 101 gives 1.
                        change = newTicker.getLast() > lastPrice ? 1 : -1;
                    }
                    lastPrice = newTicker.getLast();
                }

                view.showTicker(symbol, market, newTicker, change, intervalIndex, chartEnabled);

                if (currentFragment != null && currentFragment instanceof TimeChartRDFragment) {
                    ((TimeChartRDFragment) currentFragment).showTicker24h(newTicker, intervalIndex);
                }

                // The converted price is shown only for a positive rate. A last price of 0.5 with
                // rate 2.0 shows 1.0 in the quote currency from settings, and a null ticker with a
                // positive rate shows 0.0.
                double rate = priceService.convert(symbol, "BTC");

                if (rate > 0 && settings != null) {
                    String currency = settings.getQuoteCurrency();
                    double price = newTicker != null ? newTicker.getLast() * rate : 0.0;
                    view.showFiatPrice(price, currency);
                }
            }
        });
    }

    private void startRefresh() {
        // Cancelling first keeps repeated onResume calls from running two timers at once. A
        // cancelled Timer cannot be scheduled again, so a new instance is created each time.
        stopRefresh();
        refreshTimer = new Timer();
        // polls the ticker every 3 seconds
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, first right away (delay 0) and then every 3000
                // ms. A TimeChartRDNewFragment also reloads its indicators on each tick.
                loadChartData();

                if (currentFragment != null && currentFragment instanceof TimeChartRDNewFragment) {
                    ((TimeChartRDNewFragment) currentFragment).reloadIndicators();
                }
            }
        }, 0, 3000);
    }

    private void stopRefresh() {
        // Does nothing when no timer is running; nulling the field makes a second call a no-op.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void updateCoinIcon() {
        // The getMinQuantity result for the current pair and type becomes intervalIndex.
        intervalIndex = marketRepository.getMinQuantity(symbol, market, 0.0, marketType);

        // Derives a coin key from the market name. Leaving the two AppUtils steps aside, market
        // XBTUSD with symbol USD becomes XBT and then BTC. replace removes every occurrence of
        // symbol, not only the trailing one.
        String filter = market;
        if (SectionNames.emptySections.length > 0) {
            filter = AppUtils.removeNameSuffixes(filter);
        }

        if (filter.endsWith(symbol)) {
            filter = filter.replace(symbol, "");
        }
        filter = filter.replace("XBT", "BTC");

        filter = AppUtils.stripParentheses(filter);

        // The coin name found for that key is shown together with symbol and market.
        FiatRateManager loader = FiatRateManager.getInstance(context);
        String name = loader.getCoinName(filter);
        view.showInfo(symbol, market, name);
    }

    /**
     * chartEnabled is read here and then passed to every showTicker call.
     */
    private void refreshMarketType() {
        chartEnabled = settings.isChartEnabled();
        updateCoinIcon();
    }

    private void navigateToTrade() {
        // The indicators detail screen opens only when settings have trading enabled and the
        // favourites repository reports the market type as available; otherwise the plain detail
        // screen opens.
        if (settings.isTradingEnabled() && favoritesRepository.isAvailable(marketType)) {
            MainNavigator.openNewChartsIndicatorsDetail(activity, symbol, market, marketType);
        } else {
            MainNavigator.openNewChartsDetail(activity, symbol, market, marketType);
        }
    }

    public void setFragment(Fragment fragment) {
        currentFragment = fragment;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. After 200 ms the cached ticker is replayed to a
        // TimeChartRDFragment so it shows figures before the next poll. The check reads
        // currentFragment at that moment, so a fragment replaced during the delay gets nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFragment != null && currentFragment instanceof TimeChartRDFragment && lastTicker != null) {
                    ((TimeChartRDFragment) currentFragment).showTicker24h(lastTicker, intervalIndex);
                }
            }
        }, 200);
    }

    public void loadMarket() {
        refreshMarketType();

        // Either futures type turns chart support off, whatever the settings flag says.
        boolean isFuturesContract = marketType.equalsIgnoreCase("FUTURES");
        boolean isFuturesCoinM = marketType.equalsIgnoreCase("FUT_COIN_M");
        boolean chartSupported = settings.isChartSupported() && !isFuturesContract && !isFuturesCoinM;

        view.showTimeChartTab(symbol, market, marketType, true, chartSupported);
        // Settings are refreshed only after the first tab has been shown with the values read
        // above.
        settings.refreshSettings();

        view.hideAnalysisView();

        // Exactly one of the three title states is applied.
        if (isFuturesContract) {
            view.showFuturesTitle();
        } else if (isFuturesCoinM) {
            view.showCoinMFuturesTitle();
        } else {
            view.hideFuturesTitle();
        }
    }

    public void onSettingsClicked() {
        view.showMarketSearch();
    }

    public void cancelRequests() {
        marketRepository.disposeSubscriptions();
    }

    /**
     * Polling restarts on every resume. An authorized user gets market selection disabled, and
     * everyone else gets it enabled.
     */
    public void onResume() {
        startRefresh();
        if (settings.isUserAuthorized()) {
            view.disableMarketSelection();
        } else {
            view.enableMarketSelection();
        }
    }

    public void onPause() {
        // Stops polling only; the repository's subscriptions stay until cancelRequests.
        stopRefresh();
    }

    public void openTimeChart() {
        // Opens the time-chart tab only when the current fragment is not already a
        // TimeChartRDNewFragment, so tapping the active tab does not rebuild it. The other open
        // methods guard the same way for their own fragment types.
        if (currentFragment == null || !(currentFragment instanceof TimeChartRDNewFragment)) {

            boolean isFuturesContract = marketType.equalsIgnoreCase("FUTURES");
            boolean isFuturesCoinM = marketType.equalsIgnoreCase("FUT_COIN_M");
            boolean chartSupported = settings.isChartSupported() && !isFuturesContract && !isFuturesCoinM;

            view.showTimeChartTab(symbol, market, marketType, true, chartSupported);
        }
    }

    public void openLastTrades() {
        if (currentFragment == null || !(currentFragment instanceof LastTradesRDFragment)) {
            view.showLastTradesTab(symbol, market, marketType);
        }
    }

    public void openOrderBook() {
        if (currentFragment == null || !(currentFragment instanceof OrderBookRDFragment)) {
            view.showOrderBookTab(symbol, market, marketType);
        }
    }

    public void openTrade() {
        navigateToTrade();
    }

    public void openAnalysis() {
        if (currentFragment == null || !(currentFragment instanceof AnalysisRDFragment)) {
            view.showAnalysisTab(symbol, market, marketType);
        }
    }

    /**
     * The new pair takes getCategory as symbol and getNote as market. Clearing lastPrice and
     * lastTicker keeps the new pair's first price from being compared with the old pair's price,
     * and keeps setFragment from replaying the old ticker. A null ticker only hides the search.
     */
    public void onTickerChanged(MarketTicker ticker) {
        view.hideMarketSearch();

        if (ticker != null) {
            symbol = ticker.getCategory();
            market = ticker.getNote();
            lastPrice = 0.0;
            lastTicker = null;

            updateCoinIcon();

            // Fetches right away instead of waiting for the next poll, then rebuilds the open tab
            // for the new pair.
            loadChartData();
            refreshCurrentFragment();
        }
    }

    public void refreshCurrentFragment() {
        // Rebuilds the tab that matches the current fragment's type with the current pair. A
        // fragment of any other type, TimeChartRDFragment included, is left as it is.
        if (currentFragment != null) {
            if (currentFragment instanceof OrderBookRDFragment) {
                view.showOrderBookTab(symbol, market, marketType);
            } else if (currentFragment instanceof TimeChartRDNewFragment) {
                boolean isFuturesContract = marketType.equalsIgnoreCase("FUTURES");
                boolean isFuturesCoinM = marketType.equalsIgnoreCase("FUT_COIN_M");
                boolean chartSupported = settings.isChartSupported() && !isFuturesContract && !isFuturesCoinM;

                view.showTimeChartTab(symbol, market, marketType, true, chartSupported);
            } else if (currentFragment instanceof LastTradesRDFragment) {
                view.showLastTradesTab(symbol, market, marketType);
            } else if (currentFragment instanceof AnalysisRDFragment) {
                view.showAnalysisTab(symbol, market, marketType);
            }
        }
    }

    public void openPriceAlerts() {
        if (settings.isUserLoggedIn()) {
            if (settings.isPriceAlertsAvailable()) {
                MainNavigator.openPriceAlerts(activity);
            } else {
                view.showError(context.getString(R.string.price_alerts_not_available_error_text));
            }
        } else {
            view.showError(context.getString(R.string.price_alerts_user_not_logged_message));
        }

        // The event is logged in every branch, whether or not the alerts screen opened.
        EventTracker.logEvent(context, "price_alerts_icon");
    }

    public void clearTicker() {
        // Unlike onTickerChanged, this leaves the current pair unchanged.
        view.hideMarketSearch();
    }
}
