package app.orders.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.DepthListener;
import app.chart.CandleCallback;
import app.chart.IndicatorCallback;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.chart.style.LocaleConstants;
import app.chart.style.TimeInForce;
import app.client.core.modules.trading.presentation.view.BuyView;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderBooks;
import app.exchange.model.OrderCondition;
import app.exchange.model.Rate;
import app.exchange.model.Tally;
import app.exchange.model.TriggerInfo;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback2.ChangeListener;
import app.ui.callback2.DataListener;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.NamedListsListener;
import app.ui.callback2.NodeListener;
import app.ui.callback2.TagListener;

import com.github.mikephil.charting.components.ChartTradeOrder;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the buy order ticket. It keeps the selected quote market and coin, the prices and
 * the available balance of the quote asset, the order form (type, price, units, total, stop
 * price and flags) and the chart state, and places limit, market and stop orders through
 * OrdersInteractor. The chart part works like TradeChartPresenter: candles and indicators come
 * from IndicatorManager, markers from the open orders of the pair.
 */
public class OrderTicketPresenter extends BasePresenter
{

    protected Context context;
    protected MainRDActivity activity;
    protected Fragment fragment;

    private BuyView view;
    private OrdersInteractor ordersRepository;
    private TradingPurchaseManager settingsRepository;
    private IndicatorManager indicatorsRepository;
    private AlertPresenter alertsRepository;

    /**
     * Order types in the order of the type spinner. The names are the exchange's: a STOP_LOSS
     * order buys at market once the stop price is reached.
     */
    private static final String[] ORDER_TYPES = new String[]{"LIMIT", "MARKET", "STOP_LOSS"};
    private static final int TYPE_LIMIT = 0;
    private static final int TYPE_MARKET = 1;
    private static final int TYPE_STOP = 2;
    private static final long TICKER_PERIOD_MS = 5000;
    private static final int MAX_DEPTH = 20;
    private static final String[] LEVERAGE_VALUES = new String[]{"1", "2", "3", "5", "10", "20", "50", "75", "125"};

    // Market
    private String marketType = "EXCHANGE";
    private ArrayList<String> markets = new ArrayList<>();
    private ArrayList<String> coins = new ArrayList<>();
    private String market = "";
    private String coin = "";
    private int priceDecimals = 8;
    private int amountDecimals = 8;
    private double lastPrice = 0;
    private double bidPrice = 0;
    private double askPrice = 0;
    private double balance = 0;
    private boolean symbolsRequested = false;

    // Order form
    private ArrayList<String> percents;
    private int orderTypeIndex = TYPE_LIMIT;
    private double price = 0;
    private double units = 0;
    private double total = 0;
    private double stopPrice = 0;
    private double triggerPrice = 0;
    private double trailingPercent = 0;
    private double trailingOffset = 0;
    private float percent = 0;
    private boolean editingUnits = false;
    private boolean editingTotal = false;
    private boolean postOnly = false;
    private boolean reduceOnly = false;
    private boolean hidden = false;
    private boolean closeOnTrigger = false;
    private boolean closePosition = false;
    private boolean bestBidOffer = false;
    private int executionIndex = 0;
    private int triggerTypeIndex = 0;
    private String leverage = "1";
    private String pendingLeverage = "1";
    private String marginType = "CROSS";
    private String positionMode = "ONE_SIDED";
    private boolean placingOrder = false;
    private String lastErrorDetail = "";

    // Chart
    private String chartType = "candle_stick";
    private String subType = "";
    private int intervalIndex = 0;
    private String intervalLabel = "";
    private ArrayList<Candle> candles;
    private String primaryIndicator = "";
    private String secondaryIndicator = "";
    private String tertiaryIndicator = "";
    private boolean hasSecondary = false;
    private boolean hasTertiary = false;
    private boolean indicatorsAvailable = false;
    private boolean pendingRefresh = false;
    private ArrayList<ChartTradeOrder> tradeOrders = new ArrayList<>();
    private ArrayList<String> orderTabs;
    private ArrayList<String> orderTabTitles;
    private int orderTabIndex = 0;

    // Updates
    private Handler handler;
    private Runnable tickerTask;
    private DepthListener depthListener;
    private boolean paused = true;



    //////////////////////////////////////////////////////////////////////////////////
    //
    // INIT
    //
    //////////////////////////////////////////////////////////////////////////////////

    public OrderTicketPresenter(BuyView views, Context instance, MainRDActivity main, Fragment fragment)
    {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = views;
        this.context = instance;
        this.activity = main;
        this.fragment = fragment;

        ordersRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        settingsRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        indicatorsRepository = new IndicatorManager(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        alertsRepository = new AlertPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), instance);

        handler = new Handler(Looper.getMainLooper());

        percents = new ArrayList<String>();
        percents.add("25%");
        percents.add("50%");
        percents.add("75%");
        percents.add("100%");

        orderTabs = new ArrayList<String>();
        orderTabs.add("open_orders");
        orderTabs.add("closed_orders");
    }

    public void start()
    {
        String savedType = settingsRepository.getMarketType();
        if (savedType != null && !savedType.isEmpty())
            marketType = savedType;
        postOnly = settingsRepository.isPostOnly();

        intervalIndex = settingsRepository.getChartIntervalIndex();
        if (intervalIndex < 0 || intervalIndex >= ChartConstants.intervals.length)
            intervalIndex = 0;
        intervalLabel = ChartConstants.intervals[intervalIndex];
        indicatorsAvailable = indicatorsRepository.isLibraryAvailable();

        orderTabTitles = new ArrayList<String>();
        orderTabTitles.add(context.getString(R.string.open));
        orderTabTitles.add(context.getString(R.string.closed));

        view.setupViews(percents);
        view.setupCharts();
        view.setupSubIndicatorsChart();
        view.setupSubIndicators2Chart();
        view.setupOrderBookChart();

        setupMarketType();

        HashMap<String, String> options = new HashMap<String, String>();
        options.put("POST_ONLY", String.valueOf(postOnly));
        options.put("ORDER_EXECUTION", TimeInForce.timeInForceModes[executionIndex]);
        view.setOrderOptions(options);

        setupOrderTypes();
        notifyChartState();
        view.showChartMode(chartType, subType);

        started = true;
        paused = false;
        loadSymbols();
    }

    /**
     * Spot markets hide every futures control. Futures markets show leverage, margin type and
     * position mode.
     */
    private void setupMarketType()
    {
        view.hideFuturesPricesValue();
        view.hideCloseViews();
        view.hideCloseOnTrigger();
        view.hideHiddenViews();
        view.hideTriggerType();
        view.hideCostContainer();
        view.hideMarginIsoButton();
        view.hideAltOptionsView();

        if (AppUtils.isFuturesMarket(marketType))
        {
            marginType = settingsRepository.getMarginType() != null ? settingsRepository.getMarginType() : marginType;
            positionMode = settingsRepository.getHedgeMode() ? "HEDGE" : "ONE_SIDED";
            view.configureLeverageLayout();
            view.setLeverageValue(leverage + "x");
            view.showReduceOnly();
            view.showMarginType(marginType, "", "");
            view.setPositionMode(positionMode);
            view.showTotalMargin();
        }
        else
        {
            view.adjustOrderTypeLayout();
            view.hideReduceOnlyViews();
            view.showMarginType(null, null, null);
            view.setPositionMode(null);
            view.hideTotalMargin();
        }
    }

    private void setupOrderTypes()
    {
        ArrayList<String> options = new ArrayList<String>();
        options.add(context.getString(R.string.order_type_limit_title));
        options.add(context.getString(R.string.order_type_market_title));
        options.add(context.getString(R.string.order_type_stop_market_title));
        view.setOrderTypeOptions(options, orderTypeIndex);
        view.showOrderType();
        applyOrderType();
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // MARKETS AND COINS
    //
    //////////////////////////////////////////////////////////////////////////////////

    public void loadSymbols()
    {
        markets.clear();
        List<String> quotes = settingsRepository.getBaseCurrencies();
        if (quotes != null)
        {
            for (String next : quotes)
                markets.add(next.toUpperCase());
        }
        if (markets.isEmpty())
        {
            ArrayList<String> names = ordersRepository.getNameList(marketType, "");
            if (names != null)
                markets.addAll(names);
        }

        String saved = settingsRepository.getBaseCurrency();
        int index = indexOf(markets, saved);
        if (index < 0)
            index = indexOf(markets, market);
        if (index < 0)
            index = 0;
        if (!markets.isEmpty())
            market = markets.get(index);

        view.setMarketItems(markets, index);
        loadCoins();
    }

    private void loadCoins()
    {
        coins.clear();
        ArrayList<MarketInfo> infos = ordersRepository.getTickerList(market, marketType);
        if (infos != null)
        {
            for (MarketInfo next : infos)
            {
                if (next.getMarketCurrency() != null)
                    coins.add(next.getMarketCurrency().toUpperCase());
            }
        }

        // The symbol books load once per session; until then the list is empty and the
        // request below fills it.
        if (coins.isEmpty())
        {
            if (!symbolsRequested)
            {
                symbolsRequested = true;
                view.showProgressLoadCoin();
                ordersRepository.checkMarkets(new NamedListsListener()
                {
                    @Override
                    public void onNamedLists(Map<String, ArrayList<MarketInfo>> finalList, ApiErrorInfo err)
                    {
                        if (view == null) return;
                        view.hideProgressLoadCoin();
                        if (err != null)
                            view.showServiceDownError();
                        else
                            loadCoins();
                    }
                });
            }
            view.setCoinList(coins, -1);
            return;
        }

        String saved = settingsRepository.getSelectedSymbol();
        int index = indexOf(coins, coin);
        if (index < 0)
            index = indexOf(coins, saved);
        if (index < 0)
            index = 0;

        view.setCoinList(coins, index);
        selectCoin(coins.get(index));
    }

    private void selectCoin(String newCoin)
    {
        if (newCoin == null || newCoin.isEmpty())
            return;

        coin = newCoin.toUpperCase();
        settingsRepository.saveSymbol(coin);

        lastPrice = ordersRepository.getCurrentPrice(market, coin);
        bidPrice = 0;
        askPrice = 0;
        balance = 0;
        priceDecimals = ordersRepository.getLeverage(market, coin, lastPrice);
        amountDecimals = ordersRepository.getLotSize(market, coin, lastPrice);

        view.setMarketTitles(market, coin);
        view.setCurrency(coin, coin);
        view.setPriceSign(market);
        view.setStopPriceSign(market);
        view.setPriceCurrencyLabel(market);
        view.setUnitsCurrencyLabel(coin);
        view.setBuyButtonText(context.getString(R.string.buy) + " " + coin, "");
        view.showMarketBalance(0, null);

        clearForm();
        showPrices(false);
        loadTicker();
        loadBalance();
        candles = null;
        loadCandles(false);
        loadMarkers();
        loadHistory();
        refreshChart2();
        if (chartType.equalsIgnoreCase("depth"))
            subscribeDepth();
    }

    private void clearForm()
    {
        price = 0;
        units = 0;
        total = 0;
        stopPrice = 0;
        triggerPrice = 0;
        trailingOffset = 0;
        percent = 0;
        view.resetOrderFields(market);
        view.hideAmountValue();
    }

    /**
     * Quote market spinner.
     */
    public void selectSymbolIndex(int index)
    {
        if (index < 0 || index >= markets.size())
            return;
        String selected = markets.get(index);
        if (selected.equalsIgnoreCase(market) && !coins.isEmpty())
            return;
        market = selected;
        settingsRepository.saveBaseCurrency(market);
        coin = "";
        loadCoins();
    }

    /**
     * Coin spinner.
     */
    public void selectSymbolByIndex(int index)
    {
        if (index < 0 || index >= coins.size())
            return;
        String selected = coins.get(index);
        if (selected.equalsIgnoreCase(coin))
            return;
        selectCoin(selected);
    }

    /**
     * Coin typed in the coin field.
     */
    public void selectSymbolByName(String name)
    {
        if (name == null || name.trim().isEmpty())
            return;
        int index = indexOf(coins, name.trim());
        if (index < 0)
        {
            view.showCoinNotExistError();
            return;
        }
        view.setCoinList(coins, index);
        if (!coins.get(index).equalsIgnoreCase(coin))
            selectCoin(coins.get(index));
    }

    /**
     * Opens the ticket on a given pair: the quote market first, then the coin.
     */
    public void selectSymbol(String quote, String symbol)
    {
        int index = indexOf(markets, quote);
        if (index >= 0 && !markets.get(index).equalsIgnoreCase(market))
        {
            market = markets.get(index);
            settingsRepository.saveBaseCurrency(market);
            coin = symbol != null ? symbol.toUpperCase() : "";
            view.setMarketItems(markets, index);
            loadCoins();
        }
        else
        {
            selectSymbolByName(symbol);
        }
    }

    /**
     * A coin picked elsewhere in the app; only its symbol is used.
     */
    public void selectMarket(String name, String symbol)
    {
        selectSymbolByName(symbol != null && !symbol.isEmpty() ? symbol : name);
    }

    private int indexOf(List<String> list, String value)
    {
        if (list == null || value == null)
            return -1;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).equalsIgnoreCase(value))
                return i;
        }
        return -1;
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // PRICES AND BALANCE
    //
    //////////////////////////////////////////////////////////////////////////////////

    private void loadTicker()
    {
        if (market.isEmpty() || coin.isEmpty())
            return;
        final String requestedCoin = coin;
        ordersRepository.loadBalance(market, coin, "", new NodeListener()
        {
            @Override
            public void onNode(MarketTicker item, ApiErrorInfo err)
            {
                if (view == null || item == null || !requestedCoin.equalsIgnoreCase(coin))
                    return;
                boolean animate = lastPrice != 0;
                lastPrice = item.getLast();
                bidPrice = item.getBid();
                askPrice = item.getAsk();
                showPrices(animate);
                if (orderTypeIndex == TYPE_MARKET)
                    updateTotals();
            }
        });
    }

    private void showPrices(boolean animate)
    {
        view.setLastValue(lastPrice, priceDecimals, animate, fiatText(lastPrice));
        view.setBidValue(bidPrice, priceDecimals, animate, fiatText(bidPrice));
        view.setAskValue(askPrice, priceDecimals, animate, fiatText(askPrice));
        view.enableQuoteViews();
    }

    private void loadBalance()
    {
        if (market.isEmpty())
            return;
        final String requestedMarket = market;
        ordersRepository.getTradeFee(market, coin, marketType, new DoubleListener()
        {
            @Override
            public void onDouble(double value, ApiErrorInfo err)
            {
                if (view == null || !requestedMarket.equalsIgnoreCase(market))
                    return;
                if (err == null)
                {
                    balance = value;
                    view.showMarketBalance(balance, market);
                }
                else
                {
                    balance = 0;
                    view.showMarketBalance(0, null);
                }
            }
        });
    }

    private double toFiat(double value)
    {
        if (value == 0)
            return 0;
        if (market.startsWith("USD"))
            return value;
        return ordersRepository.convertAmount(value, market, "USDT");
    }

    private String fiatText(double value)
    {
        double fiat = toFiat(value);
        if (fiat == 0 || market.startsWith("USD"))
            return "";
        return "$" + AppUtils.formatNumberPrecision(fiat, true, false, 2);
    }

    private void startTicker()
    {
        stopTicker();
        tickerTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (paused || view == null)
                    return;
                loadTicker();
                handler.postDelayed(this, TICKER_PERIOD_MS);
            }
        };
        handler.postDelayed(tickerTask, TICKER_PERIOD_MS);
    }

    private void stopTicker()
    {
        if (tickerTask != null)
        {
            handler.removeCallbacks(tickerTask);
            tickerTask = null;
        }
    }

    private void subscribeDepth()
    {
        unsubscribeDepth();
        if (market.isEmpty() || coin.isEmpty())
            return;
        final String requestedCoin = coin;
        depthListener = new DepthListener()
        {
            @Override
            public void onDepth(final OrderBooks orderBooks, ApiErrorInfo error)
            {
                // The order book arrives on a worker thread.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (view == null || orderBooks == null || !requestedCoin.equalsIgnoreCase(coin))
                            return;
                        if (subType.equalsIgnoreCase("open_trades"))
                            showOpenTradesList(orderBooks);
                        else
                            view.updateOrderBook(orderBooks);
                    }
                });
            }
        };
        ordersRepository.subscribePriceWithMarket(market, coin, marketType, depthListener);
    }

    private void unsubscribeDepth()
    {
        if (depthListener != null)
        {
            // addPriceListener removes the listener from the order book stream.
            ordersRepository.addPriceListener(depthListener);
            depthListener = null;
        }
    }

    private void showOpenTradesList(OrderBooks orderBooks)
    {
        ArrayList<Rate> asks = new ArrayList<Rate>();
        ArrayList<Rate> bids = new ArrayList<Rate>();
        int asksCount = orderBooks.getAsks() != null ? orderBooks.getAsks().size() : 0;
        int bidsCount = orderBooks.getBids() != null ? orderBooks.getBids().size() : 0;
        int limit = Math.min(MAX_DEPTH, Math.min(asksCount, bidsCount));
        for (int i = 0; i < limit; i++)
        {
            asks.add(orderBooks.getAsks().get(i));
            bids.add(orderBooks.getBids().get(bidsCount - i - 1)); // best bid last in the book
        }
        view.showOpenTrades(bids, asks, coin, market, priceDecimals, amountDecimals);
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // ORDER FORM
    //
    //////////////////////////////////////////////////////////////////////////////////

    public void selectOrderType(int index)
    {
        if (index < 0 || index >= ORDER_TYPES.length)
            return;
        orderTypeIndex = index;
        applyOrderType();
        updateTotals();
    }

    private void applyOrderType()
    {
        view.hideTriggerPrice();
        view.hideTrailingStopOffset();
        view.hideTrailingOffsetPrice();
        view.showUnitsView();
        view.showTotalView();
        view.showSeekBar();

        if (orderTypeIndex == TYPE_LIMIT)
        {
            view.showPriceView();
            view.hideDisablePriceView();
            view.hideStopPrice();
            view.enableOrderExecutionTypes();
            view.enablePostOnly();
            view.showPostOnlyViews();
        }
        else if (orderTypeIndex == TYPE_MARKET)
        {
            view.hidePriceView();
            view.hideStopPrice();
            view.disableOrderExecutionTypes();
            view.disablePostOnlyOptions();
            view.hidePostOnlyViews();
        }
        else
        {
            view.hidePriceView();
            view.showStopPriceView();
            view.disableOrderExecutionTypes();
            view.disablePostOnlyOptions();
            view.hidePostOnlyViews();
        }
    }

    public void updateOrderTypeInfo()
    {
        String info;
        if (orderTypeIndex == TYPE_MARKET)
            info = context.getString(R.string.order_type_market_title) + ": " + context.getString(R.string.market_price);
        else if (orderTypeIndex == TYPE_STOP)
            info = context.getString(R.string.order_type_stop_market_title) + ": " + context.getString(R.string.stop_price);
        else
            info = context.getString(R.string.order_type_limit_title) + ": " + context.getString(R.string.price);
        view.showInfoPopup(info);
    }

    /**
     * The price the order is valued at: the limit price, the stop price, or the ask for a market
     * order (the last price while no ask is known).
     */
    private double orderPrice()
    {
        if (orderTypeIndex == TYPE_LIMIT)
            return price;
        if (orderTypeIndex == TYPE_STOP)
            return stopPrice;
        return askPrice > 0 ? askPrice : lastPrice;
    }

    /**
     * Recomputes the total from the units, or the units from the total while the total is being
     * edited.
     */
    private void updateTotals()
    {
        double valuePrice = orderPrice();
        if (editingTotal)
        {
            units = valuePrice > 0 ? roundDown(total / valuePrice, amountDecimals) : 0;
            if (!editingUnits)
                view.setUnitsValue(units);
        }
        else
        {
            total = units * valuePrice;
            view.setTotalValue(total);
        }
        view.showTotalFiat(toFiat(total), market.startsWith("USD") ? market : "USD");
        if (units > 0)
            view.showAmount(units);
        else
            view.hideAmountValue();
        updatePercentFromTotal();
    }

    private void updatePercentFromTotal()
    {
        if (balance <= 0)
            return;
        float value = (float) (total * 100 / balance);
        percent = value;
        view.setSeekBarProgress(value);
    }

    private void applyPercent(float newPercent)
    {
        percent = newPercent;
        double valuePrice = orderPrice();
        if (balance <= 0 || valuePrice <= 0)
            return;
        double amount = balance * percent / 100;
        units = roundDown(amount / valuePrice, amountDecimals);
        total = units * valuePrice;
        view.setUnitsValue(units);
        view.setTotalValue(total);
        view.showTotalFiat(toFiat(total), market.startsWith("USD") ? market : "USD");
        view.showAmount(units);
    }

    /** Limit price field. */
    public void setPriceFromText(String text)
    {
        price = parse(text);
        if (bestBidOffer && price != bidPrice)
        {
            bestBidOffer = false;
            view.setBestBidOfferChecked(false);
        }
        updateTotals();
    }

    /** Units field. */
    public void setPriceText(String text)
    {
        units = roundDown(parse(text), amountDecimals);
        editingTotal = false;
        updateTotals();
    }

    /** Total field. */
    public void setPrice(String text)
    {
        total = parse(text);
        boolean wasEditing = editingTotal;
        editingTotal = true;
        updateTotals();
        editingTotal = wasEditing;
    }

    /** The units field has the focus. */
    public void setPriceReady(boolean ready)
    {
        editingUnits = ready;
    }

    /** The total field has the focus. */
    public void setCanAutoAmount(boolean canAuto)
    {
        editingTotal = canAuto;
    }

    public void setTrigger(String text)
    {
        triggerPrice = parse(text);
    }

    public void setStopPrice(String text)
    {
        stopPrice = parse(text);
        if (orderTypeIndex == TYPE_STOP)
            updateTotals();
    }

    public void setTrailingPercent(String text)
    {
        trailingPercent = parse(text);
    }

    public void setTrailingOffset(String text)
    {
        trailingOffset = parse(text);
    }

    public void increaseTrailingOffset()
    {
        trailingOffset = trailingOffset + priceStep();
        view.setTrailingOffsetPrice(trailingOffset);
    }

    public void decreaseTrailingOffset()
    {
        trailingOffset = Math.max(0, trailingOffset - priceStep());
        view.setTrailingOffsetPrice(trailingOffset);
    }

    private double priceStep()
    {
        double step = ordersRepository.getPrice(market, coin);
        if (step <= 0)
            step = Math.pow(10, -priceDecimals);
        return step;
    }

    /** Seek bar progress, 0 to 100. */
    public void setPercent(int progress)
    {
        if (Math.round(percent) == progress)
            return;
        applyPercent(progress);
    }

    /** Percent spinner. */
    public void selectPercent(int position)
    {
        if (position < 0 || position >= percents.size())
            return;
        float value = (float) parse(percents.get(position).replace("%", ""));
        applyPercent(value);
        view.setSeekBarProgress(value);
    }

    public void setPostOnly(boolean enabled)
    {
        postOnly = enabled;
        settingsRepository.setPostOnly(enabled);
    }

    public void setReduceOnly(boolean enabled)
    {
        reduceOnly = enabled;
        view.setReduceOnlyChecked(enabled);
    }

    public void setHidden(boolean enabled)
    {
        hidden = enabled;
    }

    public void setCloseOnTrigger(boolean enabled)
    {
        closeOnTrigger = enabled;
    }

    public void setClosePosition(boolean enabled)
    {
        closePosition = enabled;
        view.setCloseValueChecked(enabled);
    }

    /**
     * Best bid: the limit price follows the best bid while checked.
     */
    public void setBestBidOffer(boolean enabled)
    {
        bestBidOffer = enabled;
        view.setBestBidOfferChecked(enabled);
        if (enabled && bidPrice > 0)
        {
            price = bidPrice;
            view.setPriceValue(price);
            updateTotals();
        }
    }

    public void setExecution(int index)
    {
        if (index >= 0 && index < TimeInForce.timeInForceModes.length)
            executionIndex = index;
    }

    public void setTriggerType(int index)
    {
        triggerTypeIndex = index;
    }

    public void refreshOrderAmount()
    {
        view.showUpdateOptionsView();
    }

    public void hideMarginDialog()
    {
        view.hideUpdateOptions();
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // ORDER PLACEMENT
    //
    //////////////////////////////////////////////////////////////////////////////////

    public void validateAndSubmit()
    {
        if (placingOrder)
            return;
        if (coin.isEmpty() || market.isEmpty())
        {
            view.showSelectCoinError();
            return;
        }
        if (units <= 0)
        {
            view.showAlert(context.getString(R.string.invalid_units));
            return;
        }
        if ((orderTypeIndex == TYPE_LIMIT && price <= 0) || (orderTypeIndex == TYPE_STOP && stopPrice <= 0))
        {
            view.showAlert(context.getString(R.string.invalid_values));
            return;
        }

        String priceText;
        if (orderTypeIndex == TYPE_MARKET)
            priceText = context.getString(R.string.market_price);
        else
            priceText = formatPrice(orderPrice()) + " " + market;
        String message = context.getString(R.string.buy_title) + " " + formatAmount(units) + " " + coin
                + " (" + orderTypeLabel() + ")\n" + context.getString(R.string.price) + ": " + priceText;
        view.showAttentionDialog2(message);
    }

    /** The confirmation dialog was accepted. */
    public void onAttentionAccepted()
    {
        placeOrder();
    }

    private void placeOrder()
    {
        placingOrder = true;
        view.showDisableView();
        view.setBuyInfo(context.getString(R.string.creating_order_ellipsis), false, false);
        view.showBuyInfo();

        String type = ORDER_TYPES[orderTypeIndex];
        double orderPrice = 0;
        if (orderTypeIndex == TYPE_LIMIT)
            orderPrice = roundDown(price, priceDecimals);
        else if (orderTypeIndex == TYPE_STOP)
            orderPrice = roundDown(stopPrice, priceDecimals);
        final double quantity = roundDown(units, amountDecimals);
        boolean fillOrKill = orderTypeIndex == TYPE_LIMIT && "FOK".equalsIgnoreCase(TimeInForce.timeInForceModes[executionIndex]);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("TRADING_MODE", marketType);
        if (postOnly && orderTypeIndex == TYPE_LIMIT)
            params.put("POST_ONLY", "true");

        // "-1" asks for a client order id that belongs to no order group.
        ordersRepository.placeOrderWithMapSync(market, coin, quantity, orderPrice, fillOrKill, type, "-1", params, new ChangeListener()
        {
            @Override
            public void onChange(Tally tally, ApiErrorInfo err)
            {
                placingOrder = false;
                if (view == null) return;
                view.hideDisableView();
                if (err == null)
                {
                    String info = context.getString(R.string.buy_title) + ": " + formatAmount(quantity) + " " + coin;
                    view.setBuyInfo(info, true, true);
                    clearForm();
                    loadBalance();
                    loadMarkers();
                    refreshOrdersTab();
                }
                else
                {
                    view.hideBuyInfoView();
                    showOrderError(err);
                }
            }

            @Override
            public void onError(Execution execution)
            {
                // Broker accounts report each step of the batch.
                if (view == null) return;
                if (execution != null)
                    view.showBrokerOrderInfo(execution);
                if (execution == null || execution.isFinished() || execution.isError())
                {
                    placingOrder = false;
                    view.hideDisableView();
                    view.hideBuyInfoView();
                    loadBalance();
                    loadMarkers();
                }
            }
        });
    }

    private void showOrderError(ApiErrorInfo err)
    {
        String message = err.getMessage();
        if (message == null || message.isEmpty())
            message = context.getString(R.string.generic_error);
        else if (message.equalsIgnoreCase("APIKEY_INVALID"))
            message = context.getString(R.string.invalid_api_keys_error);
        else if (message.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT"))
            message = context.getString(R.string.min_transaction_50k_sat_error);
        lastErrorDetail = err.getDetail();
        if (lastErrorDetail != null && !lastErrorDetail.isEmpty())
            view.showErrorWithDetails(message);
        else
            view.showAlert(message);
    }

    public void showErrorDetails()
    {
        view.showMessage(lastErrorDetail);
    }

    private String orderTypeLabel()
    {
        if (orderTypeIndex == TYPE_MARKET)
            return context.getString(R.string.order_type_market_title);
        if (orderTypeIndex == TYPE_STOP)
            return context.getString(R.string.order_type_stop_market_title);
        return context.getString(R.string.order_type_limit_title);
    }

    public void closeBuyInfo()
    {
        view.hideBuyInfoView();
    }

    /** "See orders" on the order result. */
    public void showOpenOrders()
    {
        view.hideBuyInfoView();
        showOrderTab(0);
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // ORDER EVENTS
    //
    //////////////////////////////////////////////////////////////////////////////////

    private boolean showOrderEvent(TriggerInfo info, boolean animate)
    {
        if (info == null || view == null || view.isFragmentHidden())
            return false;
        view.showOrderInfo(info, animate);
        loadBalance();
        loadMarkers();
        return true;
    }

    public boolean onOrderUpdated(TriggerInfo info)
    {
        return showOrderEvent(info, true);
    }

    public boolean onOrderCreated(TriggerInfo info)
    {
        return showOrderEvent(info, false);
    }

    public boolean onOrderFilled(TriggerInfo info)
    {
        return showOrderEvent(info, true);
    }

    /** The order panel was closed. */
    public void resetLoading()
    {
        view.hideOrderPanel();
    }

    /** The order panel was tapped. */
    public void hideAlerts()
    {
        view.hideOrderPanel();
        showOrderTab(0);
    }

    /** The order panel was swiped away. */
    public void dismissTimers()
    {
        view.hideOrderPanel();
    }

    public void confirmCancel(TriggerInfo info)
    {
        view.showConfirmDialog(info, context.getString(R.string.cancel_order_confirmation_text));
    }

    public void cancelOrderAndRefresh(TriggerInfo info)
    {
        if (info == null)
            return;
        ordersRepository.cancelOrderByKey(market, coin, info.getOrderId(), false, new DataListener()
        {
            @Override
            public void onData(ApiErrorInfo err)
            {
                if (view == null) return;
                if (err == null)
                {
                    view.hideOrderPanel();
                    loadBalance();
                    loadMarkers();
                    refreshOrdersTab();
                }
                else
                {
                    view.showAlert(context.getString(R.string.order_could_not_cancel_error));
                }
            }

            @Override
            public void onDataError(Execution execution)
            {
                if (view == null) return;
                if (execution != null)
                    view.showBrokerOrderInfo(execution);
            }
        });
    }

    /** "Order history" on the order panel. */
    public void showClosedOrders()
    {
        view.hideOrderPanel();
        showOrderTab(1);
    }

    /** "Open orders" on the order panel. */
    public void showOpenOrdersTab()
    {
        view.hideOrderPanel();
        showOrderTab(0);
    }

    /** The broker panel was closed. */
    public void hideProgress()
    {
        view.hideBrokerOrderInfo();
    }

    /** The broker panel was tapped. */
    public void stopAndHide()
    {
        view.hideBrokerOrderInfoAnimated();
    }

    /** The broker panel was swiped away. */
    public void hideProgressView()
    {
        view.hideBrokerOrderInfoAnimated();
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // LEVERAGE, MARGIN TYPE AND POSITION MODE
    //
    //////////////////////////////////////////////////////////////////////////////////

    private ArrayList<String> leverageOptions()
    {
        ArrayList<String> options = new ArrayList<String>();
        for (String value : LEVERAGE_VALUES)
            options.add(value + "x");
        return options;
    }

    public void loadLeverage()
    {
        pendingLeverage = leverage;
        view.setLeverageOptions(leverageOptions(), leverage);
    }

    public void setLeverage(String value)
    {
        pendingLeverage = value != null ? value.replace("x", "").trim() : "";
    }

    public void selectLeverageValue(int index)
    {
        if (index < 0 || index >= LEVERAGE_VALUES.length)
            return;
        pendingLeverage = LEVERAGE_VALUES[index];
        view.setLeverageText(pendingLeverage);
    }

    public void selectLeverageOption(int index)
    {
        if (index < 0 || index >= LEVERAGE_VALUES.length)
            return;
        leverage = LEVERAGE_VALUES[index];
        view.setLeverageValue(leverage + "x");
    }

    public void onLeverageChanged(String value)
    {
        String text = value != null ? value.replace("x", "").trim() : pendingLeverage;
        int newLeverage;
        try
        {
            newLeverage = Integer.parseInt(text);
        }
        catch (Exception e)
        {
            view.showAlert(context.getString(R.string.introduce_leverage_value_error_text));
            return;
        }
        int max = Integer.parseInt(LEVERAGE_VALUES[LEVERAGE_VALUES.length - 1]);
        if (newLeverage < 1 || newLeverage > max)
        {
            view.showAlert(context.getString(R.string.max_leverage_value_error_text));
            return;
        }
        leverage = String.valueOf(newLeverage);
        view.setLeverageValue(leverage + "x");
        view.hideUpdateLeverage();
    }

    public void hideOrderDialog()
    {
        view.hideUpdateLeverage();
    }

    public void showMarginType()
    {
        view.setMarginType(marginType);
    }

    public void hideLeverageDialog()
    {
        view.hideMarginTypeView();
    }

    public void onMarginTypeChanged(String type)
    {
        if (type != null && !type.isEmpty())
        {
            marginType = type;
            view.showMarginType(marginType, "", "");
        }
        view.hideMarginTypeView();
    }

    public void showPositionMode()
    {
        view.setPositionMode2(positionMode);
    }

    public void hideLoadingIndicator()
    {
        view.hidePositionModeView();
    }

    public void onPositionModeChanged(String mode)
    {
        if (mode != null && !mode.isEmpty())
        {
            positionMode = mode;
            view.setPositionMode(positionMode);
        }
        view.hidePositionModeView();
    }

    /**
     * Isolated margin is not offered for this exchange's spot markets.
     */
    public void refreshChart()
    {
        view.hideMarginIsoButton();
        view.showAlert(context.getString(R.string.not_available));
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // COIN FIELD AND NAVIGATION
    //
    //////////////////////////////////////////////////////////////////////////////////

    /** The coin field was touched. */
    public void resetChartView()
    {
        view.showDismissKeyboard();
    }

    /** A coin was typed and confirmed. */
    public void refreshUi()
    {
        view.hideDismissKeyboardView();
        view.showNormalMarket();
    }

    /** The dim view behind the keyboard was tapped. */
    public void onKeyboardDismissed()
    {
        view.hideDismissKeyboardView();
        view.showNormalMarket();
        view.clearCoinInput();
    }

    /** The market title was tapped: the coin field and spinners take its place. */
    public void openCoinDetails()
    {
        view.showSelectMarket();
    }

    public void openOrderDetail()
    {
        MainNavigator.openNewCharts(activity, coin, market, marketType);
    }

    public void openMarketPicker()
    {
        MainNavigator.openNewCharts(activity, coin, market, marketType);
    }

    /** Full screen chart. */
    public void openMarginSettings()
    {
        MainNavigator.openNewChartsDetail(activity, market, coin, marketType);
    }

    public void openFavorites()
    {
        MainNavigator.openFavorites(activity, 0);
    }

    public void shareApp()
    {
        MainNavigator.openShare(activity);
    }

    public void openPriceAlerts()
    {
        MainNavigator.openPriceAlerts(activity);
    }

    /** The account icon of the menu. */
    public void openSettings()
    {
        activity.onAccountContainerButtonClicked();
    }

    /** Menu items depend on the settings. */
    public void refreshAll()
    {
        if (settingsRepository.isPriceAlertsEnabled())
            view.showPriceAlertsItem();
        view.hideMenuItem();
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // CHART
    //
    //////////////////////////////////////////////////////////////////////////////////

    private void notifyChartState()
    {
        view.showChart(chartType, subType, intervalIndex, indicatorsAvailable);
    }

    private void setChartMode(String mode, String type)
    {
        if (chartType.equalsIgnoreCase(mode) && subType.equalsIgnoreCase(type))
            return;
        chartType = mode;
        subType = type;
        notifyChartState();
        view.showChartMode(chartType, subType);
        if (chartType.equalsIgnoreCase("depth"))
            subscribeDepth();
        else
            unsubscribeDepth();
        refreshChart2();
    }

    /** Redraws the chart area for the current mode from the data already held. */
    private void refreshChart2()
    {
        if (chartType.equalsIgnoreCase("candle_stick") || chartType.equalsIgnoreCase("linear"))
        {
            if (indicatorsAvailable)
            {
                primaryIndicator = indicatorsRepository.getDefaultSymbol();
                secondaryIndicator = indicatorsRepository.getLastSymbol();
                tertiaryIndicator = indicatorsRepository.getLastInterval();
            }
            else
            {
                primaryIndicator = "";
                secondaryIndicator = "";
                tertiaryIndicator = "";
            }
            if (candles != null)
                renderChart(false);
        }
        else if (chartType.equalsIgnoreCase("orders"))
        {
            showOrdersList();
        }
    }

    private void updateIndicatorVisibility()
    {
        hasSecondary = secondaryIndicator != null && !secondaryIndicator.isEmpty();
        hasTertiary = tertiaryIndicator != null && !tertiaryIndicator.isEmpty();
        if (hasSecondary)
            view.showSubIndicatorsChart();
        else
            view.hideSubIndicatorsChartContainer();
        if (hasTertiary)
            view.showSubIndicators2ChartContainer();
        else
            view.hideSubIndicators2Chart();
    }

    private void renderChart(final boolean update)
    {
        if (candles == null)
            return;
        if (!update)
            updateIndicatorVisibility();
        view.updateIndicatorsChart2(candles, chartType, update);
        if (hasSecondary)
        {
            view.updateSubIndicatorsChart(candles, update);
            updateVolumeLabel(candles.size() - 1);
        }
        if (indicatorsAvailable)
        {
            if (primaryIndicator != null && !primaryIndicator.isEmpty())
            {
                indicatorsRepository.updateIndicator(primaryIndicator, candles, true, new IndicatorCallback()
                {
                    @Override
                    public void onResult(ArrayList<Indicator> results)
                    {
                        if (view == null || results == null) return;
                        view.updateIndicatorsChart(results, chartType, update);
                        updatePrimaryIndicator(-1);
                    }
                });
            }
            else
            {
                view.clearMainIndicators();
            }
            if (hasTertiary)
            {
                indicatorsRepository.updateIndicator(tertiaryIndicator, candles, false, new IndicatorCallback()
                {
                    @Override
                    public void onResult(ArrayList<Indicator> results)
                    {
                        if (view == null || results == null) return;
                        view.updateChart(candles, results, update);
                        updateSecondaryIndicator(-1);
                    }
                });
            }
        }
    }

    private void loadCandles(final boolean update)
    {
        if (market.isEmpty() || coin.isEmpty())
            return;
        final String expectedLabel = intervalLabel;
        final String expectedCoin = coin;
        if (!update)
            view.showFullScreenChartLoading();
        indicatorsRepository.requestData(market, coin, intervalLabel, marketType, new CandleCallback()
        {
            @Override
            public void onResult(ArrayList<Candle> list, ApiErrorInfo errorInfo)
            {
                if (view == null) return;
                view.hideFullScreenLoading();
                // Answers for another interval or coin are dropped.
                if (!expectedLabel.equalsIgnoreCase(intervalLabel) || !expectedCoin.equalsIgnoreCase(coin))
                    return;
                candles = list;
                indicatorsRepository.clearPrimaryResults();
                if (chartType.equalsIgnoreCase("candle_stick") || chartType.equalsIgnoreCase("linear"))
                    renderChart(update);
            }
        });
    }

    private void loadMarkers()
    {
        if (market.isEmpty() || coin.isEmpty())
            return;
        if (!settingsRepository.isChartOrdersEnabled())
        {
            view.setTradeOrders(null);
            return;
        }
        ordersRepository.loadMarketPairs(market, coin, false, new TagListener()
        {
            @Override
            public void onTags(ArrayList<OrderCondition> orders, ApiErrorInfo error)
            {
                if (view == null) return;
                tradeOrders = new ArrayList<ChartTradeOrder>();
                if (error == null && orders != null)
                {
                    for (OrderCondition order : orders)
                    {
                        String side = order.getSide() != null ? order.getSide().toLowerCase() : "buy";
                        boolean isBuy = side.contains("buy") || side.contains("bid");
                        double orderPrice = order.getAveragePrice() > 0.0 ? order.getAveragePrice() : order.getPrice();
                        tradeOrders.add(new ChartTradeOrder(orderPrice, isBuy, 0));
                    }
                }
                view.setTradeOrders(tradeOrders);
            }
        });
    }

    private void loadHistory()
    {
        if (market.isEmpty() || coin.isEmpty())
            return;
        ArrayList<PriceAlert> alerts = alertsRepository.findAlerts(market, coin, marketType);
        view.setPriceAlerts(alerts);
    }

    public void refreshHistory()
    {
        loadHistory();
        loadMarkers();
    }

    private void updatePrimaryIndicator(int index)
    {
        if (candles == null) return;
        ArrayList<Indicator> indicators = indicatorsRepository.getCachedResults(true, primaryIndicator);
        if (indicators != null)
            view.showIndicatorValues(indicators, index);
    }

    private void updateSecondaryIndicator(int index)
    {
        if (candles == null) return;
        ArrayList<Indicator> indicators = indicatorsRepository.getCachedResults(false, tertiaryIndicator);
        if (indicators != null)
            view.updateSubIndicatorValues(indicators, index);
    }

    private void updateVolumeLabel(int index)
    {
        if (candles == null || index < 0 || candles.size() <= index) return;
        view.setSubIndicatorValue("VOL:" + AppUtils.formatDefault(candles.get(index).getVolume()));
    }

    public void showCandles()
    {
        setChartMode("candle_stick", "");
    }

    public void showLinear()
    {
        setChartMode("linear", "");
    }

    /** Depth chart, order book page. */
    public void showOrderBook()
    {
        setChartMode("depth", "orderbook");
    }

    public void showOrderBookView()
    {
        setChartMode("depth", "orderbook");
    }

    /** Depth chart, list page. */
    public void showOpenTrades()
    {
        setChartMode("depth", "open_trades");
    }

    /** Orders of the pair under the chart. */
    public void showOpenOrders2()
    {
        orderTabIndex = 0;
        setChartMode("orders", orderTabs.get(orderTabIndex));
    }

    public void selectOrderTab(int index)
    {
        if (index < 0 || index >= orderTabs.size() || (index == orderTabIndex && chartType.equalsIgnoreCase("orders")))
            return;
        showOrderTab(index);
    }

    private void showOrderTab(int index)
    {
        orderTabIndex = index;
        if (chartType.equalsIgnoreCase("orders"))
        {
            subType = orderTabs.get(index);
            showOrdersList();
        }
        else
        {
            setChartMode("orders", orderTabs.get(index));
        }
    }

    private void showOrdersList()
    {
        view.showOrdersFragment(orderTabTitles, orderTabIndex, orderTabs.get(orderTabIndex), market, coin);
    }

    private void refreshOrdersTab()
    {
        if (chartType.equalsIgnoreCase("orders"))
            showOrdersList();
    }

    /** Interval button. */
    public void showMarketTypeDialog()
    {
        view.showIntervalPicker(intervalIndex);
    }

    /** Interval picked. */
    public void setMarketTypeIndex(int index)
    {
        if (index == intervalIndex || index < 0 || index >= ChartConstants.intervals.length)
            return;
        intervalIndex = index;
        intervalLabel = ChartConstants.intervals[intervalIndex];
        settingsRepository.setChartIntervalIndex(intervalIndex);
        notifyChartState();
        loadCandles(false);
    }

    public void selectCandle(int index)
    {
        if (candles == null || index < 0 || candles.size() <= index) return;
        Candle candle = candles.get(index);
        Candle previous = index > 0 ? candles.get(index - 1) : null;
        view.showChartDetails(index, candle, previous);
        updatePrimaryIndicator(index);
        updateVolumeLabel(index);
        updateSecondaryIndicator(index);
    }

    /** The chart selection was cleared: the values of the last candle show again. */
    public void resetView()
    {
        view.hideEnhancedChartDetailInfo();
        if (candles == null) return;
        updatePrimaryIndicator(-1);
        updateVolumeLabel(candles.size() - 1);
        updateSecondaryIndicator(-1);
    }

    /** Indicators button. */
    public void showIndicators()
    {
        view.showIndicatorPopup(primaryIndicator, secondaryIndicator, tertiaryIndicator);
    }

    public void setChartIndicator(String indicator)
    {
        primaryIndicator = indicator != null ? indicator : "";
        indicatorsRepository.setSymbol(primaryIndicator);
        if (primaryIndicator.isEmpty())
        {
            view.clearMainIndicators();
            view.updateIndicatorsChart(new ArrayList<Indicator>(), chartType, false);
        }
        else if (candles != null)
        {
            indicatorsRepository.updateIndicator(primaryIndicator, candles, true, new IndicatorCallback()
            {
                @Override
                public void onResult(ArrayList<Indicator> results)
                {
                    if (view == null || results == null) return;
                    view.updateIndicatorsChart(results, chartType, false);
                    updatePrimaryIndicator(view.getHighlightedIndex());
                }
            });
        }
    }

    public void setVolumeIndicator(String indicator)
    {
        secondaryIndicator = indicator != null ? indicator : "";
        indicatorsRepository.setInterval(secondaryIndicator);
        updateIndicatorVisibility();
        if (hasSecondary && candles != null)
        {
            view.updateSubIndicatorsChart(candles, false);
            view.scrollToSubIndicatorsChart();
        }
    }

    public void setOscillatorIndicator(String indicator)
    {
        tertiaryIndicator = indicator != null ? indicator : "";
        indicatorsRepository.setSource(tertiaryIndicator);
        updateIndicatorVisibility();
        if (hasTertiary && candles != null)
        {
            indicatorsRepository.updateIndicator(tertiaryIndicator, candles, false, new IndicatorCallback()
            {
                @Override
                public void onResult(ArrayList<Indicator> results)
                {
                    if (view == null || results == null) return;
                    view.updateChart(candles, results, false);
                    updateSecondaryIndicator(view.getHighlightedIndex());
                    view.scrollToSubIndicators2Container();
                }
            });
        }
    }

    /** The indicators popup was applied. */
    public void hideKeyboard()
    {
        if (pendingRefresh)
        {
            pendingRefresh = false;
            loadCandles(false);
        }
    }

    /** An indicator of the settings list was picked: its parameters are shown for editing. */
    public void loadOrderBookCandles(String indicatorName)
    {
        ArrayList<Indicator> list = indicatorsRepository.loadIndicators(indicatorName);
        view.showCreateIndicator(indicatorName, list);
    }

    /**
     * Saves the edited indicator parameters: all or nothing, and the chart reloads when the
     * settings view closes.
     */
    public void submitOrders(ArrayList<Indicator> indicators)
    {
        if (indicators != null)
        {
            for (Indicator indicator : indicators)
            {
                if (indicator == null || indicator.getPeriod() < 0 || indicator.getPeriod() > 999)
                {
                    view.showAlert(context.getString(R.string.invalid_values));
                    return;
                }
            }
            for (Indicator indicator : indicators)
                indicatorsRepository.addIndicator(indicator);
        }
        view.hideCreateIndicatorView();
        pendingRefresh = true;
    }

    /** Closes the indicator parameters view. */
    public void showSecondaryState()
    {
        view.hideCreateIndicatorView();
    }

    /** Closes the indicator settings list. */
    public void closeUpdateIndicators()
    {
        view.hideUpdateIndicatorsView();
        if (pendingRefresh)
        {
            pendingRefresh = false;
            loadCandles(false);
        }
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // LIFECYCLE
    //
    //////////////////////////////////////////////////////////////////////////////////

    /** The screen came back: prices, balance and chart are reloaded. */
    public void reloadAll()
    {
        if (!started)
            return;
        onResume();
    }

    public void onResume()
    {
        if (!started)
            return;
        paused = false;
        loadTicker();
        loadBalance();
        loadCandles(true);
        loadMarkers();
        loadHistory();
        if (chartType.equalsIgnoreCase("depth"))
            subscribeDepth();
        startTicker();
    }

    /** Refresh item of the menu. */
    public void loadIfNotLoaded()
    {
        if (coins.isEmpty())
            loadSymbols();
        else
            onResume();
    }

    public void onPaused()
    {
        stopTimers();
    }

    public void stopTimers()
    {
        paused = true;
        stopTicker();
        unsubscribeDepth();
    }

    public void clearPosition()
    {
        stopTimers();
        ordersRepository.disposeSubscriptions();
        indicatorsRepository.release();
        settingsRepository.release();
        view = null;
    }



    //////////////////////////////////////////////////////////////////////////////////
    //
    // NUMBERS
    //
    //////////////////////////////////////////////////////////////////////////////////

    private double parse(String text)
    {
        if (text == null)
            return 0;
        String value = text.trim().replace(",", ".");
        if (value.isEmpty())
            return 0;
        try
        {
            return Double.parseDouble(value);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    private double roundDown(double value, int decimals)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return 0;
        return new BigDecimal(value).setScale(Math.max(0, decimals), RoundingMode.DOWN).doubleValue();
    }

    private String formatAmount(double value)
    {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        format.setRoundingMode(RoundingMode.DOWN);
        format.applyPattern("0.########");
        return format.format(roundDown(value, amountDecimals));
    }

    private String formatPrice(double value)
    {
        return AppUtils.formatPrecision(value, priceDecimals);
    }
}
