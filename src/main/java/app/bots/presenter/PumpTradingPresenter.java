/*
 * Runs a manual buy-then-sell trading screen for one currency on one market, driven by a
 * one-second ticker and by two-second order pollers. The ticker asks exchangeApi for bid and ask
 * and updates the displayed price. From these it derives the buy and sell limit prices via the
 * stored multipliers, shows profit against the buy fill, and fires stop-loss or take-profit sells.
 * placeBuyOrder and placeSellOrder send limit orders and start pollers, which turn order history
 * into an OrderState and user messages. Timer tasks and asynchronous callbacks share the fields
 * below, and the resetting, paused and polling flags make stale callbacks return early.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.VoidCallback;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.gridbot.listener.PumpRDView;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.chart.style.LocaleConstants;
import app.exchange.model.Execution;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Summary;
import app.exchange.model.Tally;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.ApiRequester;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback2.DataListener;
import app.ui.callback2.ChangeListener;
import app.ui.callback2.CommandListener;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.FinishCallback;
import app.ui.callback2.StateListener;
import app.ui.callback2.ProgressListener;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the whole trading session in mutable fields rather than passing it between calls. A
 * typical order of calls is loadInitialData, onCurrencySelected (which calls startMarket),
 * resumeUpdates and pauseUpdates as the screen shows and hides, and releaseResources at the end.
 */
public class PumpTradingPresenter extends BasePresenter {

    /**
     * Asynchronous callbacks test this for null before touching the UI, but nothing in this class
     * clears it.
     */
    private PumpRDView view;
    protected Context context;
    private OrdersInteractor exchangeApi;
    /**
     * Source of every persisted setting (market, multipliers, percents, stop-loss and take-profit
     * switches, post-only, cancel-on-reset) and of the licence and premium checks that gate
     * trading.
     */
    private TradingPurchaseManager settingsStore;
    protected MainRDActivity activity;
    protected Fragment fragment;
    /**
     * Copied once from settingsStore in the constructor; loadSettingsOptions and onMarketSelected
     * index into it, so positions in the picker match positions here.
     */
    private ArrayList<String> marketList;
    /**
     * Index 0 is "OFF" and index 1 is "ON"; loadSettingsOptions passes those indexes to the view
     * and the mode handlers read the option back by index.
     */
    private ArrayList<String> stopLossOptions;
    private ArrayList<String> takeProfitOptions;
    private ArrayList<String> pendingBuyList;
    private ArrayList<String> pendingSellList;
    /**
     * Filled by loadLeverageOptions; isValidLeverage reads its last entry, minus the "x", as the
     * highest allowed leverage.
     */
    private ArrayList<String> leverageOptions;

    private DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Prints up to eight decimals, truncated; used for order limit prices in messages and for the
     * sell quantity text.
     */
    private DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    /**
     * An empty string means no currency is chosen; refreshBalances, openChart and
     * refreshCurrencyPanel test for that.
     */
    private String selectedCurrency = "";
    /**
     * Amount of the market currency the buy spends, read from settings by updateBuyAmount.
     */
    private double availableBalance = 0;
    /**
     * Holds the buy limit price (buy multiplier × ask), which placeBuyOrder passes as the order
     * price.
     */
    private double buyTotal = 0;
    private double buyQuantity = 0;
    /**
     * Last value loaded by refreshUsdtPrice, reset to 0 when the load fails; updateSellQuantity
     * scales it by the sell-units percent.
     */
    private double usdtPrice = 0.0;
    private double sellQuantity = 0;
    /**
     * Holds the sell limit price (sell multiplier × bid), which placeSellOrder passes as the order
     * price.
     */
    private double sellAmount = 0;
    private ApiRequester leverageApi;
    /**
     * True while the settings panel is open, so a second showSettings call does nothing until
     * closeSettings clears it.
     */
    private boolean quickTradeRunning = false;
    /**
     * While true, the next ticker reply takes the first-load path; clearTradingState sets it back
     * to true.
     */
    private boolean firstUpdate = true;
    private boolean paused = false;
    private boolean destroyed = false;
    /**
     * Set by startMarket so the very first timer tick refreshes even though tradingActive is still
     * true; the tick clears it.
     */
    private boolean startPending = false;
    /**
     * True from startMarket until the first ticker reply arrives; while it is set, later ticks
     * skip their refresh and the trading panel stays hidden.
     */
    private boolean tradingActive = false;
    private Timer buyPollTimer;
    private Timer sellPollTimer;
    /**
     * False shows and compares the ask, true shows the bid; it becomes true once a buy fills or
     * partly fills, and false again after a sell fills.
     */
    private boolean useBidPrice = false;
    /**
     * Previous bid and ask readings; 0 means there is no previous reading, so no trend arrow is
     * shown.
     */
    private double lastBid = 0;
    private double lastAsk = 0;
    /**
     * Set once a ticker reply succeeds; pauseUpdates and resumeUpdates only stop or start the
     * ticker when it is true.
     */
    private boolean dataLoaded = false;
    /**
     * Upper bound for the buy amount, loaded in loadSettingsValues; it stays 0 until that load
     * succeeds, so isValidBuyAmount rejects every amount before then.
     */
    private double maxPrice = 0;
    private String currentMarket = "";
    private String stopLossMode = "OFF";
    private String takeProfitMode = "OFF";
    /**
     * Result of the last buy placement; its order id drives polling and cancelling, and null means
     * there is nothing to poll or cancel.
     */
    private Tally buyOrder = null;
    private Summary sellOrder = null;
    private double buyOrderPrice = 0;
    private double buyFillPrice = 0;
    /**
     * True once a buy has filled; enables the profit-percent display in the ticker.
     */
    private boolean hasPosition = false;
    private double sellOrderPrice = 0;
    private double sellFillPrice = 0;
    private boolean sellFilled = false;
    /**
     * Set by resetBot and cleared only by startMarket; while it is true, ticker and poll replies
     * return without acting.
     */
    private boolean resetting = false;
    /**
     * Computed from the buy fill price; 0 means unset, and the ticker only triggers when the price
     * is above 0.
     */
    private double stopLossPrice = 0;
    private double takeProfitPrice = 0;
    /**
     * True from the moment a sell is sent until it fails or is cancelled; the ticker checks
     * stop-loss and take-profit only while it is false.
     */
    private boolean sellPlaced = false;
    private boolean stopLossActive = false;
    private boolean takeProfitActive = false;
    /**
     * Make each threshold fire at most once per position; only clearTradingState resets them, so a
     * cancelled stop-loss sell is not sent again automatically.
     */
    private boolean stopLossSent = false;
    private boolean takeProfitSent = false;
    /**
     * Lifecycle of one order as derived from its history: PLACING while the request is in flight,
     * then open (NOT_FILLED or PARTIALLY_FILLED), closed (FILLED or either cancel state), or
     * ERROR.
     */
    public enum OrderState { NOT_PLACED, PLACING, NOT_FILLED, PARTIALLY_FILLED, FILLED, CANCELED, PARTIALLY_FILLED_CANCELED, ERROR }
    private OrderState buyState = OrderState.NOT_PLACED;
    private OrderState sellState = OrderState.NOT_PLACED;
    /**
     * Polling switches; the timer tasks and the history replies both check them, so clearing one
     * silences a poll that is already in flight.
     */
    private boolean buyPolling = false;
    private boolean sellPolling = false;
    private Timer marketTimer;
    private String noneLabel = "NONE";
    /**
     * Extra order parameters sent with every placement; the constructor puts TRADING_MODE=EXCHANGE
     * into it.
     */
    private HashMap<String, String> orderParams;

    private static final String TRADING_MODE_KEY         = "TRADING_MODE";
    private static final String TRADING_MODE_EXCHANGE    = "EXCHANGE";
    private double leverage = 0;
    private String subAccountTag = "";


    /**
     * Builds the three interactors on the main-thread and io schedulers, fixes the number formats
     * and fills the option lists; no network call or timer starts here.
     */
    public PumpTradingPresenter(PumpRDView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        exchangeApi = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settingsStore = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        leverageApi = new ApiRequester(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        // The '.' separator is also what the Double parsing in the setting handlers expects when
        // they read back formatted text.
        formatSymbols.setDecimalSeparator('.');
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.setDecimalFormatSymbols(formatSymbols);
        amountFormat.setGroupingUsed(false);
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        // Up to eight decimals, truncated because of the DOWN rounding set just above; for example
        // 0.123456789 prints as "0.12345678".
        String pricePattern = "#######0.########";
        priceFormat.applyPattern(pricePattern);

        marketList = new ArrayList<String>();
        for (String market : settingsStore.getMarketNames()) marketList.add(market);
        stopLossOptions = new ArrayList<String>();
        stopLossOptions.add("OFF"); stopLossOptions.add("ON");
        takeProfitOptions = new ArrayList<String>();
        takeProfitOptions.add("OFF"); takeProfitOptions.add("ON");
        pendingBuyList = new ArrayList<String>();
        pendingSellList = new ArrayList<String>();
        leverageOptions = new ArrayList<String>();
        orderParams = new HashMap<String, String>();
        // Every order placed by this presenter carries this one entry.
        orderParams.put(TRADING_MODE_KEY, TRADING_MODE_EXCHANGE);
    }

    /**
     * Accepts a number in (0, 100]: "0" and "abc" fail, "5" and "100" pass; null fails without
     * throwing.
     */
    private boolean isValidStopLossPercent(String percentStr) {
        if (percentStr == null) return false;
        try {
            double p = Double.parseDouble(percentStr);
            return p > 0 && p <= 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Needs only a positive number, so "250" is a valid take-profit percent.
     */
    private boolean isValidTakeProfitPercent(String percentStr) {
        if (percentStr == null) return false;
        try {
            double p = Double.parseDouble(percentStr);
            return p > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sets the flags before placing the order so every sell message carries the stop-loss prefix;
     * stopLossSent keeps the ticker from firing it again.
     */
    private void triggerStopLoss() {
        stopLossActive = true;
        stopLossSent = true;
        view.disableSellButton();
        placeSellOrder();
    }

    /**
     * Same sequence as triggerStopLoss, with the take-profit flags and prefix.
     */
    private void triggerTakeProfit() {
        takeProfitActive = true;
        takeProfitSent = true;
        view.disableSellButton();
        placeSellOrder();
    }

    /**
     * Loads a value for the currency against "USDT" into usdtPrice; the sell quantity is derived
     * from it.
     */
    private void refreshUsdtPrice(String srcCcy) {
        exchangeApi.loadOrderInfo(srcCcy, "USDT", new DoubleListener() {
            @Override
            public void onDouble(double price, ApiErrorInfo error) {
                if (view == null) return;
                // Cleared first so that a failed load leaves 0 rather than an older value.
                usdtPrice = 0;
                if (error == null) {
                    usdtPrice = price;
                }
                // Only while a position is held, that is after a buy fill and before a sell fill,
                // is the sell quantity recomputed.
                if (buyState == OrderState.FILLED && sellState != OrderState.FILLED) {
                    updateSellQuantity();
                }
            }
        });
    }

    /**
     * Rounds buyTotal and the quantity to exchange limits, marks the buy as PLACING and sends a
     * limit order. On success it starts polling; on failure it restores NOT_PLACED and shows the
     * mapped error.
     */
    private void placeBuyOrder() {
        double price = buyTotal;
        // A 0 buy price or a 0 amount stops here with the "no buy orders" message, before any
        // state changes.
        if (price == 0) {
            view.resetPriceFields();
            String message = context.getString(R.string.no_buy_orders_created_text);
            view.showBuyMessage(message, false);
            return;
        }
        double balance = availableBalance;
        if (balance == 0) {
            view.resetPriceFields();
            String message = context.getString(R.string.no_buy_orders_created_text);
            view.showBuyMessage(message, false);
            return;
        }
        // keep 0.1% of the balance aside for the fee
        double quantity = (balance - 0.001 * balance) / price;
        try {
            // round the price down to the exchange's step
            int priceStep = exchangeApi.getMaxQuantity(currentMarket, selectedCurrency, price);
            if (priceStep > 0) {
                buyTotal = (int) (buyTotal / priceStep) * priceStep;
            }
            int lotSize = exchangeApi.getLotSize(currentMarket, selectedCurrency, buyTotal);
            // format quantity according lot step size
            String pricePadding = "";
            String quantityPadding = "";
            // Builds one '#' per decimal; a lot size of 3 gives "#######0.###", so 12.34567 is
            // truncated to 12.345, and a lot size of 0 gives a whole number.
            for (int i = 0; i < lotSize; i++) {
                quantityPadding = quantityPadding + "#";
            }
            String quantityPattern = "#######0" + (!quantityPadding.isEmpty() ? "." + quantityPadding : quantityPadding);
            amountFormat.applyPattern(quantityPattern);
            String quantityStr = amountFormat.format(quantity);
            quantity = amountFormat.parse(quantityStr).doubleValue();
            // Truncation can bring a small quantity to 0, as with 0.0004 and a lot size of 3, and
            // such an order is not sent.
            if (quantity == 0) {
                String message = context.getString(R.string.quantity_too_low);
                view.showBuyMessage(message, false);
                resetBuyState();
                return;
            }
            // format price according to its decimals
            int priceDecimals = exchangeApi.getLeverage(currentMarket, selectedCurrency, buyTotal);
            for (int i = 0; i < priceDecimals; i++) {
                pricePadding = pricePadding + "#";
            }
            String pricePattern = "#" + (!pricePadding.isEmpty() ? "." + pricePadding : pricePadding);
            amountFormat.applyPattern(pricePattern);
            String priceStr = amountFormat.format(buyTotal);
            buyTotal = amountFormat.parse(priceStr).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.disableBuyButton();
        boolean postOnly = settingsStore.isPostOnly();
        // Marking PLACING before the request keeps the ticker from overwriting buyTotal while the
        // order is in flight.
        buyState = OrderState.PLACING;
        buyOrderPrice = buyTotal;
        buyQuantity = quantity;
        exchangeApi.placeOrderWithMapSync(currentMarket, selectedCurrency, quantity, buyTotal, postOnly, "limit", noneLabel, orderParams, new ChangeListener() {
            @Override
            public void onChange(Tally order, ApiErrorInfo error) {
                // Stored before the view check so a later cancel or poll can still find the order.
                buyOrder = order;
                if (view == null) return;
                if (error == null) {
                    startBuyPolling();
                }
                else {
                    buyState = OrderState.NOT_PLACED;
                    buyOrderPrice = 0;
                    String message = error.getMessage();
                    if (message == null) {
                        message = context.getString(R.string.no_buy_orders_created_text);
                    }
                    // Two exchange error strings become localized messages; any other text is
                    // shown as it is.
                    if (message.equalsIgnoreCase("APIKEY_INVALID")) {
                        message = context.getString(R.string.invalid_api_keys_error);
                    }
                    else if (message.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")) {
                        message = context.getString(R.string.min_transaction_50k_sat_error);
                    }
                    view.showBuyMessage(message, false);
                    resetBuyState();
                }
            }

            @Override
            public void onError(Execution e) {
            }
        });
        // The analytics event is logged once the request has been handed to exchangeApi, whatever
        // its result.
        double total = buyTotal * quantity;
        Bundle params = new Bundle();
        params.putString("currency", selectedCurrency);
        params.putDouble("amount", quantity);
        params.putDouble("total", total);
        EventTracker.sendEvent(context, "buy_pump", params);
    }

    private void askResetConfirmation() {
        String message = context.getString(R.string.confirm_quick_bot_reset);
        view.showResetConfirmation(message);
    }

    /**
     * Mirrors placeBuyOrder for the sell side with sellAmount as price and sellQuantity as
     * quantity. A stop-loss or take-profit prefix is added to messages while the matching flag is
     * set, and the flags are cleared on early exits.
     */
    private void placeSellOrder() {
        double price = sellAmount;
        // A 0 price clears the trigger flags, so a stop-loss that reaches this point with no price
        // leaves stopLossSent set but nothing sent.
        if (price == 0) {
            view.resetPriceFields();
            view.clearSellStatus();
            sellPlaced = false;
            stopLossActive = false;
            takeProfitActive = false;
            return;
        }
        double quantity = sellQuantity;
        // A 0 quantity, as when no buy has filled, shows the "no amount" message, prefixed in
        // upper case when a threshold fired.
        if (quantity == 0) {
            String message = context.getString(R.string.no_amount_to_sell);
            if (stopLossActive) {
                message = context.getString(R.string.stop_loss).toUpperCase() + "! - " + message;
            }
            else if (takeProfitActive) {
                message = context.getString(R.string.take_profit).toUpperCase() + "! - " + message;
            }
            view.showSellMessage(message, false);
            view.clearSellStatus();
            sellPlaced = false;
            stopLossActive = false;
            takeProfitActive = false;
            return;
        }
        try {
            // round the price down to the exchange's step
            int priceStep = exchangeApi.getMaxQuantity(currentMarket, selectedCurrency, price);
            // Same truncation to a multiple of the step as on the buy side, for example 99.9 with
            // a step of 10 gives 90.
            if (priceStep > 0) {
                sellAmount = (int) (sellAmount / priceStep) * priceStep;
            }
            int lotSize = exchangeApi.getLotSize(currentMarket, selectedCurrency, sellAmount);
            // format quantity according lot step size
            String pricePadding = "";
            String quantityPadding = "";
            for (int i = 0; i < lotSize; i++) {
                quantityPadding = quantityPadding + "#";
            }
            String quantityPattern = "#" + (!quantityPadding.isEmpty() ? "." + quantityPadding : quantityPadding);
            amountFormat.applyPattern(quantityPattern);
            String quantityStr = amountFormat.format(quantity);
            quantity = amountFormat.parse(quantityStr).doubleValue();
            // A quantity truncated to 0 by the lot size stops here and restores the sell controls.
            if (quantity == 0) {
                String message = context.getString(R.string.quantity_too_low);
                view.showSellMessage(message, false);
                resetSellState();
                return;
            }
            // format price according to its decimals
            int priceDecimals = exchangeApi.getLeverage(currentMarket, selectedCurrency, sellAmount);
            for (int i = 0; i < priceDecimals; i++) {
                pricePadding = pricePadding + "#";
            }
            String pricePattern = "#" + (!pricePadding.isEmpty() ? "." + pricePadding : pricePadding);
            amountFormat.applyPattern(pricePattern);
            String priceStr = amountFormat.format(sellAmount);
            sellAmount = amountFormat.parse(priceStr).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.disableSellButton();
        // Set before the request so the ticker's threshold check stays off while the order is
        // pending.
        sellPlaced = true;
        boolean postOnly = settingsStore.isPostOnly();
        sellState = OrderState.PLACING;
        sellOrderPrice = sellAmount;
        // On success the poller takes over; on failure the state, price and sellPlaced are
        // restored so thresholds can be checked again on the next tick.
        exchangeApi.placeOrderWithMap(currentMarket, selectedCurrency, quantity, sellAmount, postOnly, "limit", noneLabel, orderParams, new CommandListener() {
            @Override
            public void onCommand(Summary order, ApiErrorInfo error) {
                if (view == null) return;
                sellOrder = order;
                if (view == null) return;
                if (error == null) {
                    startSellPolling();
                }
                else {
                    sellState = OrderState.NOT_PLACED;
                    sellOrderPrice = 0;
                    sellPlaced = false;
                    String message = error.getMessage();
                    if (message == null) {
                        message = context.getString(R.string.no_sell_orders_created_text);
                    }
                    if (message.equalsIgnoreCase("APIKEY_INVALID")) {
                        message = context.getString(R.string.invalid_api_keys_error);
                    }
                    else if (message.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")) {
                        message = context.getString(R.string.min_transaction_50k_sat_error);
                    }
                    // Unlike the early exit above, the prefix here keeps the label's own case.
                    if (stopLossActive) {
                        message = context.getString(R.string.stop_loss) + "! - " + message;
                    }
                    else if (takeProfitActive) {
                        message = context.getString(R.string.take_profit) + "! - " + message;
                    }
                    view.showSellMessage(message, false);
                    resetSellState();
                }
            }

            @Override
            public void onCommandError(Execution e) {
            }
        });
        // As on the buy side, the event is logged whatever the exchange answers.
        double total = sellAmount * quantity;
        Bundle params = new Bundle();
        params.putString("currency", selectedCurrency);
        params.putDouble("amount", quantity);
        params.putDouble("total", total);
        EventTracker.sendEvent(context, "sell_pump", params);
    }

    private void refreshMarket() {
        loadMarketTicker(selectedCurrency);
    }

    /**
     * Handles one ticker reply. The first successful reply opens the trading panel; each one then
     * updates the price, trend arrow, profit percent, threshold triggers and the pending buy and
     * sell prices. A first reply with an error pauses and resets the bot instead.
     */
    private void loadMarketTicker(final String currency) {
        exchangeApi.loadAccountInfo(currentMarket, currency, false, new ProgressListener() {
            @Override
            public void onProgress(Totals totals, ApiErrorInfo error) {
                // Checked both before and after clearing tradingActive, so a reset that starts
                // meanwhile still stops the reply.
                if (resetting) return;
                // Clearing this lets the next timer tick refresh again, so only one request is
                // outstanding at a time.
                tradingActive = false;
                if (view == null) return;
                if (resetting) return;
                // The first reply decides whether the market works at all: an error pauses and
                // resets unless already paused, and success marks the data loaded and shows the
                // market name.
                if (firstUpdate) {
                    if (error != null) {
                        if (!paused) {
                            pauseOnMarketError();
                            resetBot();
                        }
                        dataLoaded = false;
                        return;
                    }
                    view.showMarketLoading();
                    dataLoaded = true;
                    firstUpdate = false;
                    onMarketLoaded();
                    String currencyName = settingsStore.getCurrencyName(selectedCurrency);
                    view.setMarketName(selectedCurrency, currencyName);
                    view.refreshMarketData();
                }
                if (error != null) return;
                dataLoaded = true;
                double bid;
                double ask;
                double value;
                if (error == null && totals != null) {
                    bid = totals.getBuyTotal();
                    ask = totals.getSellTotal();
                    if (Double.isNaN(bid) && !Double.isInfinite(bid)) return;
                    if (Double.isNaN(ask) && !Double.isInfinite(ask)) return;
                    // Before a buy fills the ask is displayed, and after a fill the bid, the price
                    // the position would sell at.
                    if (!useBidPrice) value = ask;
                    else value = bid;
                }
                else {
                    ask = 0.0;
                    bid = 0.0;
                    value = bid;
                }
                // check stop loss and take profit
                if (!sellPlaced) {
                    boolean stopLossEnabled = settingsStore.isStopLossEnabled();
                    boolean takeProfitEnabled = settingsStore.isTakeProfitEnabled();
                    // Both thresholds compare the bid. With a stop at 190 a bid of 189 fires, and
                    // with a target at 220 a bid of 221 fires; the sell price is the sell
                    // multiplier times that bid.
                    if (stopLossEnabled && !stopLossSent && bid <= stopLossPrice && stopLossPrice > 0) {
                        double multiplier = settingsStore.getSellMultiplier();
                        sellAmount = multiplier * bid;
                        triggerStopLoss();
                    }
                    if (takeProfitEnabled && !takeProfitSent && bid >= takeProfitPrice && takeProfitPrice > 0) {
                        double multiplier = settingsStore.getSellMultiplier();
                        sellAmount = multiplier * bid;
                        triggerTakeProfit();
                    }
                }
                // A 0 reading shows "no data" and skips the price, profit and order-price updates
                // for this tick.
                if (value == 0) {
                    String message = context.getString(R.string.no_data);
                    view.showNoDataMessage(message.toUpperCase());
                    return;
                }
                // The previous reading of the side now displayed; switching sides zeroes both, so
                // the first tick after a switch shows no arrow.
                double oldPrice;
                if (useBidPrice) {
                    oldPrice = lastBid;
                }
                else {
                    oldPrice = lastAsk;
                }
                boolean priceUp;
                boolean priceChanged;
                if (oldPrice != 0) {
                    if (oldPrice > value) {
                        priceUp = false;
                        priceChanged = true;
                    }
                    else if (oldPrice < value) {
                        priceUp = true;
                        priceChanged = true;
                    }
                    else {
                        priceUp = false;
                        priceChanged = false;
                    }
                }
                else {
                    priceUp = false;
                    priceChanged = false;
                }
                updatePriceTrend(oldPrice, value);
                // Both sides are stored, since the profit percent below uses lastBid even while
                // the ask is displayed.
                lastAsk = ask;
                lastBid = bid;
                view.updatePriceDisplay(AppUtils.formatNumber(value, true), priceUp, priceChanged);
                // For example a fill at 100 and a bid of 110 gives +10%, and a bid of 90 gives
                // −10%.
                if (hasPosition) {
                    if (buyFillPrice > 0) {
                        double profitPercent;
                        if (lastBid >= buyFillPrice) {
                            profitPercent = (lastBid / buyFillPrice - 1) * 100;
                        } else {
                            profitPercent = -(1 - (lastBid / buyFillPrice)) * 100;
                        }
                        view.showProfitPercent(profitPercent);
                    } else {
                        view.clearProfitPercent();
                    }
                }
                // update buy total price only when buy order is not placed
                if (buyState == null || (buyState == OrderState.NOT_PLACED ||
                        buyState == OrderState.CANCELED ||
                        buyState == OrderState.PARTIALLY_FILLED_CANCELED ||
                        buyState == OrderState.ERROR)) {
                    // The buy price is recomputed only while no buy is pending or filled; a
                    // multiplier of 1.01 and an ask of 200 give 202, then the decimals from
                    // getLeverage are applied.
                    double multiplier = settingsStore.getBuyMultiplier();
                    buyTotal = multiplier * ask;
                    try {
                        int priceDecimals = exchangeApi.getLeverage(currentMarket, selectedCurrency, buyTotal);
                        String pricePadding = "";
                        for (int i = 0; i < priceDecimals; i++) {
                            pricePadding = pricePadding + "#";
                        }
                        String pricePattern = "#" + (!pricePadding.isEmpty() ? "." + pricePadding : pricePadding);
                        amountFormat.applyPattern(pricePattern);
                        String priceStr = amountFormat.format(buyTotal);
                        buyTotal = amountFormat.parse(priceStr).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.setBuyTotal(AppUtils.formatNumber(buyTotal, true));
                } else {
                    // While a buy is placed, pending or filled, the display keeps the order's own
                    // price instead of following the market.
                    view.setBuyTotal(AppUtils.formatNumber(buyOrderPrice, true));
                }
                // update sell total price only when sell order is not placed
                if (sellState == null || (sellState == OrderState.NOT_PLACED ||
                        sellState == OrderState.CANCELED ||
                        sellState == OrderState.PARTIALLY_FILLED_CANCELED ||
                        sellState == OrderState.ERROR)) {
                    // Same rule for the sell price, from the sell multiplier and the bid; a
                    // multiplier of 0.99 and a bid of 200 give 198.
                    double multiplier = settingsStore.getSellMultiplier();
                    sellAmount = multiplier * bid;
                    try {
                        int priceDecimals = exchangeApi.getLeverage(currentMarket, selectedCurrency, sellAmount);
                        String pricePadding = "";
                        for (int i = 0; i < priceDecimals; i++) {
                            pricePadding = pricePadding + "#";
                        }
                        String pricePattern = "#" + (!pricePadding.isEmpty() ? "." + pricePadding : pricePadding);
                        amountFormat.applyPattern(pricePattern);
                        String priceStr = amountFormat.format(sellAmount);
                        sellAmount = amountFormat.parse(priceStr).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.setSellTotal(AppUtils.formatNumber(sellAmount, true));
                } else {
                    // While a sell is pending or filled, the price sent with the order stays on
                    // screen.
                    view.setSellTotal(AppUtils.formatNumber(sellOrderPrice, true));
                }
            }
        });
    }

    /**
     * Stops the ticker, optionally cancels both orders without feedback, and clears the currency.
     * resetting stays true until startMarket, so late replies do nothing.
     */
    private void resetBot() {
        resetting = true;
        stopMarketTimer();
        // Silent cancels skip the UI handling of their results, which matters because the trading
        // state is about to be cleared.
        if (settingsStore.shouldCancelOrdersOnReset()) {
            cancelBuyOrder(true);
            cancelSellOrder(true);
        }
        selectedCurrency = "";
        paused = false;
        sellQuantity = 0.0;
        // The delay is 100 ms on the calling thread's looper; clearTradingState then resets every
        // field and the view, and the currency picker is emptied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearTradingState();
                view.clearSelectedCurrency();
            }
        }, 100L);
    }

    /**
     * Highlights the leverage option whose label matches the value, comparing without case; no
     * match leaves the selection unchanged.
     */
    private void selectLeverage(double leverageValue) {
        if (leverageOptions != null) {
            // 0 maps to "CR."; any other value is rounded to two decimals and passed through the
            // shared amountFormat before "x" is added.
            String label = leverageValue == 0.0 ? "CR." : amountFormat.format(new BigDecimal(leverageValue).setScale(2, RoundingMode.HALF_DOWN)) + "x";
            int index = 0;
            for (String option : leverageOptions) {
                if (option.equalsIgnoreCase(label)) {
                    view.selectLeverageOption(index);
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Replaces any existing buy poller with one that checks the order at once and then every 2
     * seconds on the Timer's own thread.
     */
    private void startBuyPolling() {
        stopBuyPolling();
        buyPolling = true;
        buyPollTimer = new Timer();
        buyPollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (buyPolling) {
                    checkBuyOrderStatus();
                }
            }
        }, 0L, 2000L);
    }

    /**
     * Returns every order, position and threshold field to its idle value and restores the empty
     * trading UI. Both pollers stop, but the ticker keeps running if it was started.
     */
    private void clearTradingState() {
        lastBid = 0;
        lastAsk = 0;
        stopLossPrice = 0;
        takeProfitPrice = 0;
        sellPlaced = false;
        stopLossActive = false;
        takeProfitActive = false;
        stopLossSent = false;
        takeProfitSent = false;
        hasPosition = false;
        buyState = OrderState.NOT_PLACED;
        buyOrderPrice = 0;
        buyFillPrice = 0;
        sellFilled = false;
        sellState = OrderState.NOT_PLACED;
        sellFillPrice = 0;
        sellFillPrice = 0;
        sellQuantity = 0;
        buyOrder = null;
        sellOrder = null;
        // The next ticker reply goes through the first-load path again and reopens the panel.
        firstUpdate = true;
        // Also zeroes lastBid and lastAsk, so no trend arrow shows after the reset.
        switchToAskPrice();
        view.hideTradingPanel();
        updateMultiplierLabels();
        view.showMarketLoading();
        updatePriceTrend(0.0, 0.0);
        view.clearPrice();
        view.clearCurrencyBalance();
        resetBuyState();
        resetSellState();
        view.clearBuyFillInfo();
        view.clearSellFillInfo();
        view.showBuyMessage(context.getString(R.string.no_buy_orders_created_text), false);
        view.showSellMessage(context.getString(R.string.no_sell_orders_created_text), false);
        stopBuyPolling();
        stopSellPolling();
        view.refreshMarketData();
    }

    /**
     * Same single-poller rule as startBuyPolling, for the sell order.
     */
    private void startSellPolling() {
        stopSellPolling();
        sellPolling = true;
        sellPollTimer = new Timer();
        sellPollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (sellPolling) {
                    checkSellOrderStatus();
                }
            }
        }, 0L, 2000L);
    }

    /**
     * Refreshes the market every second; the currency argument is not read, since refreshMarket
     * uses selectedCurrency.
     */
    private void startMarketTimer(String currency) {
        stopMarketTimer();
        marketTimer = new Timer();
        marketTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // skip while the first load is still running, unless it was just started
                if (!(tradingActive && !startPending || resetting)) {
                    refreshMarket();
                }
                // Cleared after the first tick, so later ticks wait for tradingActive to drop.
                if (startPending) {
                    startPending = false;
                }
            }
        }, 0L, 1000L);
    }

    /**
     * The flag is cleared before the timer is cancelled, so a history reply already in flight
     * returns when it sees buyPolling false.
     */
    private void stopBuyPolling() {
        buyPolling = false;
        if (buyPollTimer != null) {
            buyPollTimer.cancel();
            buyPollTimer = null;
        }
    }

    /**
     * Finds the current market in marketList and reflects the stored stop-loss and take-profit
     * switches in the view, then loads the numeric settings.
     */
    private void loadSettingsOptions() {
        Iterator<String> iterator = marketList.iterator();
        int marketIndex = 0;
        // The loop stops on the first match: with [BTC, USDT] and market USDT the index is 1, and
        // with no match it runs to the list size.
        while (iterator.hasNext() && !iterator.next().equalsIgnoreCase(currentMarket)) {
            marketIndex++;
        }
        // A market not in the list falls back to the first entry.
        int selectedMarketIndex = marketIndex >= marketList.size() ? 0 : marketIndex;
        int stopLossIndex;
        if (settingsStore.isStopLossEnabled()) {
            stopLossMode = "ON";
            stopLossIndex = 1;
        } else {
            stopLossMode = "OFF";
            stopLossIndex = 0;
        }
        int takeProfitIndex;
        if (settingsStore.isTakeProfitEnabled()) {
            takeProfitMode = "ON";
            takeProfitIndex = 1;
        } else {
            takeProfitMode = "OFF";
            takeProfitIndex = 0;
        }
        view.setSettingsOptions(marketList, selectedMarketIndex, stopLossOptions, stopLossIndex, takeProfitOptions, takeProfitIndex);
        loadSettingsValues();
    }

    private void stopSellPolling() {
        sellPolling = false;
        if (sellPollTimer != null) {
            sellPollTimer.cancel();
            sellPollTimer = null;
        }
    }

    /**
     * Shows the stored account name when there is one, otherwise hides it.
     */
    private void loadAccountName() {
        if (settingsStore.hasAccount()) {
            String accountName = settingsStore.getAccountName();
            view.showAccountName(accountName);
        } else {
            view.hideAccountName();
        }
    }

    private void stopMarketTimer() {
        if (marketTimer != null) {
            marketTimer.cancel();
            marketTimer = null;
        }
    }

    /**
     * Reads the stored market, clears the currency and prepares the view so a currency can be
     * picked.
     */
    private void initMarket() {
        currentMarket = settingsStore.getSelectedMarket();
        selectedCurrency = "";
        paused = false;
        view.resetView();
        view.setMarket(currentMarket);
        view.setupCurrencyPicker();
    }

    /**
     * Recomputes the thresholds from the current fill price; with a fill price of 0, before any
     * buy, both come out 0 and so never trigger.
     */
    private void updateStopLossTakeProfit() {
        boolean stopLossEnabled = settingsStore.isStopLossEnabled();
        if (stopLossEnabled) {
            double percent = settingsStore.getStopLossPercent();
            // For example a 5% stop on a fill at 200 gives 200 × 95 / 100 = 190.
            stopLossPrice = buyFillPrice * (100.0 - percent) / 100.0;
        }
        boolean takeProfitEnabled = settingsStore.isTakeProfitEnabled();
        if (takeProfitEnabled) {
            double percent = settingsStore.getTakeProfitPercent();
            takeProfitPrice = buyFillPrice * (percent + 100.0) / 100.0;
        }
        double stopLossPercent = stopLossEnabled ? settingsStore.getStopLossPercent() : 0.0;
        double takeProfitPercent = takeProfitEnabled ? settingsStore.getTakeProfitPercent() : 0.0;
        view.setStopLossTakeProfit(stopLossPercent, takeProfitPercent);
    }

    /**
     * Reads the buy amount from settings and shows it with at least two decimals.
     */
    private void updateBuyAmount() {
        availableBalance = settingsStore.getBuyAmount();
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        // "0.00######" shows 5 as "5.00" and truncates 0.123456789 to "0.12345678".
        numberFormat.applyPattern("0.00######");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        String text = numberFormat.format(availableBalance);
        view.setBuyAmountText(text);
    }

    private void showBuyOrderPending(boolean showCancel) {
        view.disableBuyButton();
        if (showCancel) {
            view.showBuyCancelButton();
        } else {
            view.hideBuyCancelButton();
        }
    }

    private void hideBuyCancel() {
        view.hideBuyCancelButton();
    }

    private void showBuyPartiallyFilled() {
        view.showBuyMessage(context.getString(R.string.order_partially_filled), true);
    }

    private void hideSellCancel() {
        view.hideSellCancelButton();
    }

    private void showSellOrderPending(boolean showCancel) {
        view.disableSellButton();
        if (showCancel) {
            view.showSellCancelButton();
        } else {
            view.hideSellCancelButton();
        }
    }

    /**
     * Builds labels such as the ask label followed by "x1.005" for a 1.005 multiplier, three
     * decimals in the default locale.
     */
    private void updateMultiplierLabels() {
        Locale locale = LocaleConstants.defaultLocale;
        String buyLabel = String.format(locale,
                "(" + context.getString(R.string.ask).toUpperCase() + " x%.3f)",
                Double.valueOf(settingsStore.getBuyMultiplier()));
        view.setBuyMultiplierLabel(buyLabel);
        String sellLabel = String.format(locale,
                "(" + context.getString(R.string.bid).toUpperCase() + " x%.3f)",
                Double.valueOf(settingsStore.getSellMultiplier()));
        view.setSellMultiplierLabel(sellLabel);
    }

    /**
     * Adds the threshold prefix when a stop-loss or take-profit sell is the one partly filled.
     */
    private void showSellPartiallyFilled() {
        String message = context.getString(R.string.order_partially_filled);
        if (stopLossActive) {
            message = context.getString(R.string.stop_loss) + "! - " + message;
        } else if (takeProfitActive) {
            message = context.getString(R.string.take_profit) + "! - " + message;
        }
        view.showSellMessage(message, true);
    }

    /**
     * Returns the buy controls to idle: button enabled and cancel hidden.
     */
    private void resetBuyState() {
        view.enableBuyButton();
        view.hideBuyCancelButton();
    }

    /**
     * Sets the sell quantity to the sell-units percent of usdtPrice, rounded to the lot size, and
     * shows it.
     */
    private void updateSellQuantity() {
        double percent = settingsStore.getSellUnitsPercent();
        // For example usdtPrice 50 and 50% gives 25.
        sellQuantity = usdtPrice * percent / 100.0;
        try {
            int lotSize = exchangeApi.getLotSize(currentMarket, selectedCurrency, lastBid);
            String quantityPadding = "";
            for (int i = 0; i < lotSize; i++) {
                quantityPadding = quantityPadding + "#";
            }
            String quantityPattern = "#" + (!quantityPadding.isEmpty() ? "." + quantityPadding : quantityPadding);
            // Rounded half-down to eight places first, then truncated to the lot-size decimals by
            // the DOWN pattern.
            BigDecimal decimal = new BigDecimal(sellQuantity).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            numberFormat.setRoundingMode(RoundingMode.DOWN);
            numberFormat.applyPattern(quantityPattern);
            sellQuantity = Double.valueOf(numberFormat.format(decimal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Displayed through priceFormat, so at most eight decimals.
        String text = priceFormat.format(sellQuantity);
        view.setSellQuantity(text);
        updateSellUnitsInfo();
    }

    private void showBuyCancel() {
        view.showBuyCancelButton();
    }

    private void showSellCancel() {
        view.showSellCancelButton();
    }

    private void updateSellUnitsInfo() {
        double percent = settingsStore.getSellUnitsPercent();
        view.setSellUnitsInfo(percent, usdtPrice);
    }

    /**
     * Returns the sell controls to idle: status cleared, cancel hidden.
     */
    private void resetSellState() {
        view.clearSellStatus();
        view.hideSellCancelButton();
    }

    /**
     * Stops the ticker, clears the trading state and shows the market error. It then sets paused,
     * which keeps refreshBalances and openChart from acting until a new start.
     */
    private void pauseOnMarketError() {
        stopMarketTimer();
        clearTradingState();
        view.showMarketError();
        // startMarket, onMarketLoaded and initMarket are what clear this flag.
        paused = true;
        hasPosition = false;
        buyOrderPrice = 0;
        buyFillPrice = 0;
        sellFilled = false;
        sellOrderPrice = 0;
        sellFillPrice = 0;
        view.clearSellFillInfo();
    }

    /**
     * A 0 old price hides the arrow; equal prices leave the arrow as it was.
     */
    private void updatePriceTrend(double oldPrice, double newPrice) {
        if (oldPrice == 0.0) {
            view.hidePriceTrend();
        } else if (oldPrice > newPrice) {
            view.setPriceTrendUp(false);
            view.showPriceTrend();
        } else if (oldPrice < newPrice) {
            view.setPriceTrendUp(true);
            view.showPriceTrend();
        }
    }

    /**
     * Always reloads the buy amount, and reloads usdtPrice only while a currency is chosen and the
     * bot is not paused.
     */
    private void refreshBalances() {
        updateBuyAmount();
        if (selectedCurrency != null && !selectedCurrency.isEmpty() && !paused) {
            refreshUsdtPrice(selectedCurrency);
        }
    }

    /**
     * Accepts amounts in (0, maxPrice]; with maxPrice 50, "50" passes and "50.01" fails.
     */
    private boolean isValidBuyAmount(String amountStr) {
        if (amountStr == null) return false;
        try {
            double amount = Double.parseDouble(amountStr);
            return amount > 0 && amount <= maxPrice;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows an error for an empty string or for a value above the highest option. A negative value
     * returns false with no message.
     */
    private boolean isValidLeverage(String leverageStr) {
        boolean valid = false;
        if (leverageStr != null) {
            if (leverageStr.isEmpty()) {
                String message = context.getString(R.string.introduce_leverage_value_error_text);
                view.showLeverageError(message);
                return false;
            }
            try {
                double maxLeverage = 0.0;
                double value = 0.0;
                if (leverageOptions != null && leverageOptions.size() > 1) {
                    try {
                        // the last option is the highest leverage allowed
                        maxLeverage = Double.valueOf(leverageOptions.get(leverageOptions.size() - 1).replace("x", ""));
                        value = Double.valueOf(leverageStr);
                    } catch (Exception e) {
                        value = 0.0;
                    }
                }
                // With fewer than two options there is no maximum, so any entry is accepted, even
                // one that does not parse.
                if (maxLeverage == 0.0) {
                    return true;
                }
                // With options ending in "20x", 0 to 20 pass and 25 shows the maximum error.
                if (value >= 0.0 && value <= maxLeverage) {
                    valid = true;
                } else if (value > maxLeverage) {
                    String message = String.format(context.getString(R.string.max_leverage_value_error_text),
                            Double.valueOf(maxLeverage));
                    view.showLeverageError(message);
                }
            } catch (NumberFormatException e) {
            }
        }
        return valid;
    }

    /**
     * Any positive number passes; "0", "-1" and non-numbers fail.
     */
    private boolean isValidSellMultiplier(String multiplierStr) {
        if (multiplierStr == null) return false;
        try {
            return Double.parseDouble(multiplierStr) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Same (0, 100] range as the stop-loss percent.
     */
    private boolean isValidSellUnitsPercent(String percentStr) {
        if (percentStr == null) return false;
        try {
            double p = Double.parseDouble(percentStr);
            return p > 0 && p <= 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sends the typed leverage to the exchange through updateLeverage.
     */
    public void confirmLeverage(String leverageStr) {
        updateLeverage(leverageStr);
    }

    /**
     * Copies the chosen option into the text field as a number: "CR." becomes "0" and "10x"
     * becomes "10".
     */
    public void onLeverageOptionSelected(int index) {
        if (leverageOptions != null && leverageOptions.size() > index) {
            String option = leverageOptions.get(index);
            String value = option.equalsIgnoreCase("CR.") ? "0" : option.replace("x", "");
            view.setLeverageText(value);
        }
    }

    /**
     * Truncates the typed leverage to two decimals and rewrites the field. A valid value is stored
     * and its option highlighted; an invalid one puts the last stored leverage back.
     */
    public void onLeverageChanged(String leverageStr) {
        double value = 0.0;
        try {
            try {
                value = Double.parseDouble(leverageStr);
                DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                numberFormat.setRoundingMode(RoundingMode.DOWN);
                numberFormat.applyPattern("0.##");
                // "3.456" becomes 3.45 here because of the DOWN rounding.
                value = Double.parseDouble(numberFormat.format(value));
                leverageStr = amountFormat.format(new BigDecimal(value).setScale(2, RoundingMode.HALF_DOWN));
                view.setLeverageText(leverageStr);
            } catch (NumberFormatException e) {
            }
            // If parsing failed above, leverageStr is still the raw text and is validated as
            // typed.
            if (isValidLeverage(leverageStr)) {
                view.hideLeverageError();
                selectLeverage(value);
                leverage = Double.valueOf(leverageStr);
            } else {
                // Restores the text of the last accepted leverage, so a rejected entry does not
                // stay in the field.
                String previous = amountFormat.format(new BigDecimal(leverage).setScale(2, RoundingMode.HALF_DOWN));
                view.setLeverageText(previous);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the chain verifyBuyPurchase(30), verifyBuySignature(400), verifyBuyToken(800),
     * verifyBuyDevice, confirmBuy, executeBuy. Each numeric test passes for the value passed (30 /
     * 2 = 15, 400 / 2 = 200, 800 × 3 = 2400), so the settingsStore checks decide whether the buy
     * is placed.
     */
    public void beginBuyVerification(String value) {
        value.replace("asi32sd", "sdfsdf");
        checkBuyToken("asi32sd", "sdfsdf");
        verifyBuyPurchase(30);
    }

    public void openMenu() {
        activity.openStoreSection();
    }

    /**
     * The final gate: the order goes out only when the licence check passes.
     */
    public void executeBuy() {
        if (settingsStore.isLicenseValid()) {
            placeBuyOrder();
        }
    }

    /**
     * Stops the ticker only if data was loaded; pollers for pending orders keep running.
     */
    public void pauseUpdates() {
        if (dataLoaded) {
            stopMarketTimer();
        }
    }

    /**
     * Integer division: 30 / 2 is 15, so 30 passes and 31 also passes.
     */
    public void verifyBuyPurchase(int value) {
        boolean passed = value / 2 == 15;
        if (settingsStore.isPremiumVerified() && passed) {
            verifyBuySignature(400);
        }
    }

    /**
     * 400 / 2 is 200, and the value is doubled to 800 for the next step.
     */
    public void verifyBuySignature(int value) {
        boolean passed = value / 2 == 200;
        if (settingsStore.isPurchaseValid() && passed) {
            verifyBuyToken(value * 2);
        }
    }

    /**
     * 800 × 3 is 2400, so the chain continues to the device check.
     */
    public void verifyBuyToken(int value) {
        boolean passed = value * 3 == 2400;
        if (settingsStore.isSignatureValid() && passed) {
            verifyBuyDevice();
        }
    }

    /**
     * Both the device and install checks must pass.
     */
    public void verifyBuyDevice() {
        if (isBuyDeviceValid() && isBuyInstallValid()) {
            confirmBuy("key");
        }
    }

    /**
     * Returns one of two fixed strings, the first only when the arguments differ and the token
     * check passes.
     */
    public String checkBuyToken(String first, String second) {
        if (!first.equalsIgnoreCase(second) && settingsStore.isTokenValid()) {
            return "aas";
        }
        return "ssdfsd";
    }

    public boolean isBuyDeviceValid() {
        return settingsStore.isDeviceValid();
    }

    /**
     * With the "key" argument from verifyBuyDevice the string test passes, so isAccountValid
     * decides.
     */
    public void confirmBuy(String key) {
        if (!key.equalsIgnoreCase("sdfsd") && settingsStore.isAccountValid()) {
            executeBuy();
        }
    }

    public boolean isBuyInstallValid() {
        return settingsStore.isInstallValid();
    }

    /**
     * Same gate chain as beginBuyVerification, ending in executeSell.
     */
    public void beginSellVerification(String value) {
        value.replace("asi32sd", "sdfsdf");
        checkSellToken("asi32sd", "sdfsdf");
        verifySellPurchase(30);
    }

    /**
     * Sends the leverage to the exchange and shows a spinner until the result. On success it
     * stores the value and shows "CR." for "0"; on failure it shows the most specific error it
     * can.
     */
    public void updateLeverage(final String leverageValue) {
        view.showLeverageLoading();
        leverageApi.updateLeverage(leverageValue, currentMarket, selectedCurrency, "", subAccountTag, new FinishCallback() {
            @Override
            public void onFinish(ApiErrorInfo error) {
                if (view != null && !destroyed) {
                    view.hideLeverageLoading();
                    if (error != null) {
                        String message;
                        // Error messages in order of priority: offline, no API credentials, then
                        // the exchange's own message or a generic one.
                        if (!NetworkMonitor.getInstance(context).isOnline()) {
                            message = context.getString(R.string.connection_error);
                        } else if (!exchangeApi.hasCredentials()) {
                            message = context.getString(R.string.update_leverage_api_key_error);
                        } else {
                            message = error.getMessage();
                            if (message == null || message.isEmpty()) {
                                message = context.getString(R.string.update_leverage_generic_error);
                            }
                        }
                        view.showLeverageError(message);
                    } else {
                        view.closeLeverageDialog();
                        try {
                            // A value that does not parse leaves the stored leverage unchanged,
                            // though the dialog has already closed.
                            leverage = Double.valueOf(leverageValue);
                        } catch (Exception e) {
                        }
                        // a leverage of 0 means cross margin
                        String label = leverageValue != null && leverageValue.equalsIgnoreCase("0") ? "CR." : leverageValue;
                        view.setLeverageValue(label);
                    }
                }
            }
        });
    }

    /**
     * Sell counterpart of executeBuy.
     */
    public void executeSell() {
        if (settingsStore.isLicenseValid()) {
            placeSellOrder();
        }
    }

    /**
     * Stops early when trading is disabled, when API keys are missing, or without premium;
     * otherwise it shows "creating order" and runs the verification chain.
     */
    public void onBuyClicked() {
        if (settingsStore.isTradingDisabled()) {
            view.showTradingDisabled();
            return;
        }
        if (settingsStore.hasApiKeys()) {
            if (settingsStore.isPremium() && settingsStore.isPremiumVerified()) {
                view.showBuyMessage(context.getString(R.string.creating_order_ellipsis), false);
                beginBuyVerification("price");
            } else {
                view.showPremiumRequired();
            }
        } else {
            view.showApiKeysRequired();
        }
    }

    /**
     * Reached after the user confirms the dialog from askResetConfirmation.
     */
    public void onResetConfirmed() {
        resetBot();
    }

    /**
     * Same 30 / 2 = 15 test as the buy side, continuing with 400.
     */
    public void verifySellPurchase(int value) {
        boolean passed = value / 2 == 15;
        if (settingsStore.isPremiumVerified() && passed) {
            verifySellSignature(400);
        }
    }

    /**
     * Cancels the buy order. When silent, the result is ignored. Otherwise success returns the buy
     * side to idle, and failure checks the history in case the order was already cancelled.
     */
    public void cancelBuyOrder(final boolean silent) {
        if (buyOrder != null) {
            if (!silent) {
                hideBuyCancel();
                view.showBuyMessage(context.getString(R.string.canceling_buy_order_ellipsis), true);
            }
            // Removed from tracking before the exchange answers, so it is removed even if the
            // cancel fails.
            settingsStore.removeTrackedOrder(buyOrder.getOrderID());
            exchangeApi.cancelOrderByKey(currentMarket, selectedCurrency, buyOrder.getOrderID(), true, new DataListener() {
                @Override
                public void onData(ApiErrorInfo error) {
                    // A silent cancel from resetBot ends here whatever the result.
                    if (!silent && view != null) {
                        if (error == null) {
                            stopBuyPolling();
                            resetBuyState();
                            buyOrder = null;
                            hasPosition = false;
                            buyOrderPrice = 0.0;
                            buyFillPrice = 0.0;
                            buyState = OrderState.NOT_PLACED;
                            view.clearBuyFillInfo();
                            String message = context.getString(R.string.order_not_filled_and_canceled);
                            view.showBuyMessage(message, true);
                        } else if (buyOrder != null) {
                            // the cancel call failed, check whether the order is already canceled
                            exchangeApi.loadOrderHistory(currentMarket, selectedCurrency, buyOrder.getOrderID(), true, "EXCHANGE",
                                    new StateListener() {
                                @Override
                                public void onState(TriggerInfo info, ApiErrorInfo infoError) {
                                    // A history that shows the order cancelled counts as a cancel;
                                    // otherwise the cancel button comes back for another try.
                                    if (info != null) {
                                        if (info.isCanceled()) {
                                            stopBuyPolling();
                                            resetBuyState();
                                            buyOrder = null;
                                            hasPosition = false;
                                            buyOrderPrice = 0.0;
                                            buyFillPrice = 0.0;
                                            buyState = OrderState.NOT_PLACED;
                                            view.clearBuyFillInfo();
                                            String message = context.getString(R.string.order_canceled_price_low);
                                            view.showBuyMessage(message, true);
                                        } else {
                                            showBuyCancel();
                                            view.showBuyMessage(context.getString(R.string.order_could_not_cancel_error), true);
                                            view.refreshOrderButtons();
                                        }
                                    } else {
                                        showBuyCancel();
                                        view.showBuyMessage(context.getString(R.string.order_could_not_cancel_error), true);
                                        view.refreshOrderButtons();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDataError(Execution e) {
                }
            });
        }
    }

    /**
     * Same 400 / 2 = 200 test, doubling to 800.
     */
    public void verifySellSignature(int value) {
        boolean passed = value / 2 == 200;
        if (settingsStore.isPurchaseValid() && passed) {
            verifySellToken(value * 2);
        }
    }

    /**
     * Sell counterpart of cancelBuyOrder. Success also clears sellPlaced and the trigger flags, so
     * the ticker checks thresholds again, and refreshes balances.
     */
    public void cancelSellOrder(final boolean silent) {
        if (sellOrder != null) {
            if (!silent) {
                hideSellCancel();
                view.showSellMessage(context.getString(R.string.canceling_sell_order_ellipsis), true);
            }
            settingsStore.removeTrackedOrder(sellOrder.getOrderID());
            exchangeApi.cancelOrderByKey(currentMarket, selectedCurrency, sellOrder.getOrderID(), false, new DataListener() {
                @Override
                public void onData(ApiErrorInfo error) {
                    if (!silent && view != null) {
                        if (error == null) {
                            stopSellPolling();
                            // Balances are refreshed because the cancelled sell no longer holds
                            // any funds.
                            refreshBalances();
                            resetSellState();
                            sellOrder = null;
                            sellPlaced = false;
                            sellFilled = false;
                            sellOrderPrice = 0.0;
                            sellFillPrice = 0.0;
                            sellState = OrderState.NOT_PLACED;
                            stopLossActive = false;
                            takeProfitActive = false;
                            sellPolling = false;
                            String message = context.getString(R.string.order_high_not_filled_and_canceled);
                            view.showSellMessage(message, true);
                        } else if (sellOrder != null) {
                            // the cancel call failed, check whether the order is already canceled
                            exchangeApi.loadOrderHistory(currentMarket, selectedCurrency, sellOrder.getOrderID(), false, "EXCHANGE",
                                    new StateListener() {
                                @Override
                                public void onState(TriggerInfo info, ApiErrorInfo infoError) {
                                    if (info != null) {
                                        if (info.isCanceled()) {
                                            stopSellPolling();
                                            refreshBalances();
                                            resetSellState();
                                            sellOrder = null;
                                            sellPlaced = false;
                                            sellFilled = false;
                                            sellOrderPrice = 0.0;
                                            sellFillPrice = 0.0;
                                            sellState = OrderState.NOT_PLACED;
                                            String message = context.getString(R.string.order_high_not_filled_and_canceled);
                                            view.showSellMessage(message, true);
                                        } else {
                                            showSellCancel();
                                            view.showSellMessage(context.getString(R.string.order_could_not_cancel_error), true);
                                            view.refreshOrderButtons();
                                        }
                                    } else {
                                        showSellCancel();
                                        view.showSellMessage(context.getString(R.string.order_could_not_cancel_error), true);
                                        view.refreshOrderButtons();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDataError(Execution e) {
                }
            });
        }
    }

    /**
     * Does nothing while the view is hidden. Otherwise it re-reads labels, quantities and
     * thresholds, reloads balances unless a sell is placed, and restarts the ticker only after a
     * successful first load.
     */
    public void resumeUpdates() {
        if (!view.isHidden()) {
            updateMultiplierLabels();
            if (!sellPlaced) {
                refreshBalances();
            }
            updateSellQuantity();
            updateStopLossTakeProfit();
            if (dataLoaded) {
                startMarketTimer(selectedCurrency);
            }
            loadSettingsOptions();
        }
    }

    /**
     * Same 800 × 3 = 2400 test as the buy side.
     */
    public void verifySellToken(int value) {
        boolean passed = value * 3 == 2400;
        if (settingsStore.isSignatureValid() && passed) {
            verifySellDevice();
        }
    }

    /**
     * Ignores a reselect of the current market. A new market resets the buy amount to 0, since it
     * was in the old market's currency, and resets the bot.
     */
    public void onMarketSelected(int index) {
        String market = marketList.get(index);
        if (market.equalsIgnoreCase(currentMarket)) {
            return;
        }
        currentMarket = market;
        settingsStore.setSelectedMarket(market);
        settingsStore.setBuyAmount(0.0);
        resetBot();
        loadSettingsOptions();
        view.setMarket(currentMarket);
    }

    /**
     * Sell counterpart of onBuyClicked, with the same three gates.
     */
    public void onSellClicked() {
        if (settingsStore.isTradingDisabled()) {
            view.showTradingDisabled();
            return;
        }
        if (settingsStore.hasApiKeys()) {
            if (settingsStore.isPremium() && settingsStore.isPremiumVerified()) {
                view.showSellMessage(context.getString(R.string.creating_order_ellipsis), false);
                beginSellVerification("price2");
            } else {
                view.showPremiumRequired();
            }
        } else {
            view.showApiKeysRequired();
        }
    }

    /**
     * Both checks must pass before confirmSell runs.
     */
    public void verifySellDevice() {
        if (isSellDeviceValid() && isSellInstallValid()) {
            confirmSell("key");
        }
    }

    /**
     * Opens the chart only while a currency is chosen and the bot is not paused; otherwise it asks
     * for a currency first.
     */
    public void openChart() {
        if (selectedCurrency != null && !selectedCurrency.isEmpty() && !paused) {
            MainNavigator.openNewChartsForMarket(activity, selectedCurrency, currentMarket);
        } else {
            view.showSelectCurrencyFirst();
        }
    }

    /**
     * Opens settings only with API keys and verified premium, and not twice in a row.
     */
    public void showSettings() {
        if (quickTradeRunning) {
            return;
        }
        if (settingsStore.hasApiKeys()) {
            if (settingsStore.isPremium() && settingsStore.isPremiumVerified()) {
                loadSettingsValues();
                view.showSettings();
                quickTradeRunning = true;
                return;
            }
            view.showPremiumRequired();
            return;
        }
        view.showApiKeysRequired();
    }

    /**
     * Same fixed return values as checkBuyToken.
     */
    public String checkSellToken(String first, String second) {
        if (!first.equalsIgnoreCase(second) && settingsStore.isTokenValid()) {
            return "aas";
        }
        return "ssdfsd";
    }

    /**
     * Runs on each poll tick. It loads the buy order's history, turns it into an OrderState and
     * acts only when the state changed since the last poll.
     */
    public void checkBuyOrderStatus() {
        Tally order = buyOrder;
        String orderId = order != null ? order.getOrderID() : "";
        // No stored order or an empty id means nothing to check, and the tick does nothing.
        if (orderId != null && !orderId.isEmpty()) {
            exchangeApi.loadOrderHistory(currentMarket, selectedCurrency, orderId, true, "EXCHANGE", new StateListener() {
                @Override
                public void onState(TriggerInfo info, ApiErrorInfo error) {
                    if (info != null) {
                        // Replies that arrive after a reset or after polling stopped are dropped.
                        if (resetting) {
                            return;
                        }
                        if (!buyPolling) {
                            return;
                        }
                        OrderState state;
                        // For a quantity of 10, an open order with 4 remaining is PARTIALLY_FILLED
                        // and one with 10 remaining is NOT_FILLED. Closed and not cancelled means
                        // FILLED.
                        if (info.isOpen()) {
                            if ((info.getRemaining() > 0 && info.getRemaining() < info.getQuantity())) {
                                state = OrderState.PARTIALLY_FILLED;
                            } else {
                                state = OrderState.NOT_FILLED;
                            }
                        } else if (info.isCanceled()) {
                            if ((info.getRemaining() > 0 && info.getRemaining() < info.getQuantity())) {
                                state = OrderState.PARTIALLY_FILLED_CANCELED;
                            } else {
                                state = OrderState.CANCELED;
                            }
                        } else {
                            state = OrderState.FILLED;
                        }
                        // Repeated states are ignored, so each message and side effect happens
                        // once per transition.
                        if (buyState != state) {
                            buyState = state;
                            String limitPrice = priceFormat.format(info.getOrigPrice());
                            switch (buyState) {
                                case FILLED: {
                                    // A fill opens the position: fill price stored, thresholds
                                    // set, display switched to the bid, usdtPrice reloaded, and
                                    // polling stopped.
                                    refreshBalances();
                                    double fillPrice = info.getAvgPrice();
                                    double quantity = info.getQuantity();
                                    buyFillPrice = fillPrice;
                                    hasPosition = true;
                                    if (settingsStore.isStopLossEnabled()) {
                                        double percent = settingsStore.getStopLossPercent();
                                        // For example a 10% stop on a fill at 50 gives 45.
                                        stopLossPrice = (100.0 - percent) * fillPrice / 100.0;
                                    }
                                    if (settingsStore.isTakeProfitEnabled()) {
                                        double percent = settingsStore.getTakeProfitPercent();
                                        takeProfitPrice = (percent + 100.0) * fillPrice / 100.0;
                                    }
                                    view.showPositionInfo();
                                    view.showProfitPercent(0.0);
                                    switchToBidPrice();
                                    refreshMarket();
                                    String priceText = AppUtils.formatPrice(fillPrice);
                                    String quantityText = AppUtils.formatAmount(quantity, fillPrice, false, 8);
                                    String message = String.format(LocaleConstants.defaultLocale,
                                            context.getString(R.string.order_filled_price_quantity),
                                            priceText, quantityText);
                                    view.showBuyMessage(message, false);
                                    refreshUsdtPrice(selectedCurrency);
                                    resetBuyState();
                                    stopBuyPolling();
                                    break;
                                }
                                // Partial fills switch to the bid, and the ticker starts showing
                                // the price a sell would get.
                                case PARTIALLY_FILLED: {
                                    switchToBidPrice();
                                    refreshMarket();
                                    showBuyPartiallyFilled();
                                    refreshUsdtPrice(selectedCurrency);
                                    double remaining = info.getRemaining();
                                    double quantity = info.getQuantity();
                                    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                                    numberFormat.setRoundingMode(RoundingMode.DOWN);
                                    numberFormat.applyPattern("0.##");
                                    numberFormat.setDecimalFormatSymbols(formatSymbols);
                                    numberFormat.setGroupingUsed(false);
                                    // A quantity of 10 with 4 remaining shows "60".
                                    String filledPercent = numberFormat.format((quantity - remaining) / quantity * 100.0);
                                    String message = String.format(context.getString(R.string.order_partially_filled_with_data),
                                            limitPrice, filledPercent);
                                    view.showBuyMessage(message, true);
                                    showBuyOrderPending(false);
                                    // Restarting replaces this poller with a new one that checks
                                    // again at once.
                                    startBuyPolling();
                                    break;
                                }
                                case NOT_FILLED:
                                    view.showBuyMessage(String.format(context.getString(R.string.order_low_not_filled_with_data),
                                            limitPrice), true);
                                    showBuyOrderPending(true);
                                    startBuyPolling();
                                    break;
                                // Cancel states update the UI only while an order is still stored.
                                case PARTIALLY_FILLED_CANCELED:
                                    if (buyOrder != null) {
                                        view.showBuyMessage(context.getString(R.string.order_partially_filled_and_canceled), true);
                                        resetBuyState();
                                        stopBuyPolling();
                                    }
                                    break;
                                case CANCELED:
                                    if (buyOrder != null) {
                                        view.showBuyMessage(context.getString(R.string.order_canceled_price_low), true);
                                        resetBuyState();
                                        stopBuyPolling();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (error != null && error.getCode() != null && error.getCode().equalsIgnoreCase("ERROR_CODE_0700")) {
                        // A reply with this error code is handled as an order not yet filled, and
                        // polling continues.
                        if (resetting || !buyPolling) {
                            return;
                        }
                        view.showBuyMessage(context.getString(R.string.order_low_not_filled), false);
                        showBuyOrderPending(true);
                        startBuyPolling();
                    } else {
                        // ERROR lets the ticker recompute the buy price again. The fallback
                        // message here is fixed English text.
                        buyState = OrderState.ERROR;
                        String message = error.getMessage();
                        String text = message.equalsIgnoreCase("APIKEY_INVALID")
                                ? context.getString(R.string.invalid_api_keys_error)
                                : message.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")
                                ? context.getString(R.string.min_transaction_50k_sat_error)
                                : "Could not get info about the order";
                        view.showBuyMessage(text, false);
                        resetBuyState();
                    }
                }
            });
        }
    }

    public void openAccount() {
        activity.openStoreSection();
    }

    public boolean isSellDeviceValid() {
        return settingsStore.isDeviceValid();
    }

    public void openExternalLink() {
        String link = settingsStore.getExternalLink();
        MainNavigator.openUrl(activity, link);
    }

    public void confirmSell(String key) {
        if (!key.equalsIgnoreCase("sdfsd") && settingsStore.isAccountValid()) {
            executeSell();
        }
    }

    /**
     * Sell counterpart of checkBuyOrderStatus, with the same state derivation and the stop-loss or
     * take-profit prefix on every message.
     */
    public void checkSellOrderStatus() {
        Summary order = sellOrder;
        String orderId = order != null ? order.getOrderID() : "";
        if (orderId != null && !orderId.isEmpty()) {
            exchangeApi.loadOrderHistory(currentMarket, selectedCurrency, orderId, false, "EXCHANGE", new StateListener() {
                @Override
                public void onState(TriggerInfo info, ApiErrorInfo error) {
                    if (info != null) {
                        if (resetting) {
                            return;
                        }
                        if (!sellPolling) {
                            return;
                        }
                        OrderState state;
                        if (info.isOpen()) {
                            if ((info.getRemaining() > 0 && info.getRemaining() < info.getQuantity())) {
                                state = OrderState.PARTIALLY_FILLED;
                            } else {
                                state = OrderState.NOT_FILLED;
                            }
                        } else if (info.isCanceled()) {
                            if ((info.getRemaining() > 0 && info.getRemaining() < info.getQuantity())) {
                                state = OrderState.PARTIALLY_FILLED_CANCELED;
                            } else {
                                state = OrderState.CANCELED;
                            }
                        } else {
                            state = OrderState.FILLED;
                        }
                        if (sellState != state) {
                            sellState = state;
                            String limitPrice = priceFormat.format(info.getOrigPrice());
                            switch (sellState) {
                                // A fill ends the cycle: display back to the ask, quantity shown
                                // as "0.00", and polling stopped.
                                case FILLED: {
                                    double fillPrice = info.getAvgPrice();
                                    double quantity = info.getQuantity();
                                    sellFillPrice = fillPrice;
                                    sellFilled = true;
                                    switchToAskPrice();
                                    refreshMarket();
                                    String priceText = AppUtils.formatPrice(fillPrice);
                                    String quantityText = AppUtils.formatAmount(quantity, fillPrice, false, 8);
                                    String message = String.format(LocaleConstants.defaultLocale,
                                            context.getString(R.string.order_filled_price_quantity),
                                            priceText, quantityText);
                                    if (stopLossActive) {
                                        message = context.getString(R.string.stop_loss) + "! - " + message;
                                    } else if (takeProfitActive) {
                                        message = context.getString(R.string.take_profit) + "! - " + message;
                                    }
                                    view.showSellMessage(message, false);
                                    refreshUsdtPrice(selectedCurrency);
                                    resetSellState();
                                    sellQuantity = 0.0;
                                    view.setSellQuantity("0.00");
                                    stopSellPolling();
                                    break;
                                }
                                case PARTIALLY_FILLED: {
                                    info.getAvgPrice();
                                    info.getQuantity();
                                    switchToAskPrice();
                                    refreshMarket();
                                    showSellPartiallyFilled();
                                    refreshUsdtPrice(selectedCurrency);
                                    double remaining = info.getRemaining();
                                    double quantity = info.getQuantity();
                                    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                                    numberFormat.setRoundingMode(RoundingMode.DOWN);
                                    numberFormat.applyPattern("0.##");
                                    numberFormat.setDecimalFormatSymbols(formatSymbols);
                                    numberFormat.setGroupingUsed(false);
                                    String filledPercent = numberFormat.format((quantity - remaining) / quantity * 100.0);
                                    String message = String.format(context.getString(R.string.order_partially_filled_with_data),
                                            limitPrice, filledPercent);
                                    if (stopLossActive) {
                                        message = context.getString(R.string.stop_loss) + "! - " + message;
                                    } else if (takeProfitActive) {
                                        message = context.getString(R.string.take_profit) + "! - " + message;
                                    }
                                    view.showSellMessage(message, true);
                                    showSellOrderPending(false);
                                    startSellPolling();
                                    break;
                                }
                                case NOT_FILLED: {
                                    String message = String.format(context.getString(R.string.order_high_not_filled_with_data),
                                            limitPrice);
                                    if (stopLossActive) {
                                        message = context.getString(R.string.stop_loss) + "! - " + message;
                                    } else if (takeProfitActive) {
                                        message = context.getString(R.string.take_profit) + "! - " + message;
                                    }
                                    view.showSellMessage(message, true);
                                    showSellOrderPending(true);
                                    startSellPolling();
                                    break;
                                }
                                // Both cancel states clear sellPlaced even when no order is
                                // stored, which turns the threshold checks back on; the Sent flags
                                // stay set.
                                case PARTIALLY_FILLED_CANCELED: {
                                    if (sellOrder != null) {
                                        String message = context.getString(R.string.order_partially_filled_and_canceled);
                                        if (stopLossActive) {
                                            message = context.getString(R.string.stop_loss) + "! - " + message;
                                        } else if (takeProfitActive) {
                                            message = context.getString(R.string.take_profit) + "! - " + message;
                                        }
                                        view.showSellMessage(message, true);
                                        resetSellState();
                                        stopSellPolling();
                                        refreshBalances();
                                    }
                                    sellPlaced = false;
                                    break;
                                }
                                case CANCELED: {
                                    if (sellOrder != null) {
                                        String message = context.getString(R.string.order_canceled_price_high);
                                        if (stopLossActive) {
                                            message = context.getString(R.string.stop_loss) + "! - " + message;
                                        } else if (takeProfitActive) {
                                            message = context.getString(R.string.take_profit) + "! - " + message;
                                        }
                                        view.showSellMessage(message, true);
                                        resetSellState();
                                        stopSellPolling();
                                        refreshBalances();
                                    }
                                    sellPlaced = false;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } else if (error != null && error.getCode() != null && error.getCode().equalsIgnoreCase("ERROR_CODE_0700")) {
                        if (resetting || !sellPolling) {
                            return;
                        }
                        view.showSellMessage(context.getString(R.string.order_high_not_filled), false);
                        showSellOrderPending(true);
                        startSellPolling();
                    } else {
                        // The sell side uses a localized fallback message for other errors.
                        sellState = OrderState.ERROR;
                        String message = error.getMessage();
                        String text = message.equalsIgnoreCase("APIKEY_INVALID")
                                ? context.getString(R.string.invalid_api_keys_error)
                                : message.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")
                                ? context.getString(R.string.min_transaction_50k_sat_error)
                                : context.getString(R.string.cant_get_info_order);
                        view.showSellMessage(text, false);
                        resetSellState();
                    }
                }
            });
        }
    }

    public boolean isSellInstallValid() {
        return settingsStore.isInstallValid();
    }

    /**
     * Applies edited settings to the labels, quantity and thresholds, then closes the panel and
     * allows showSettings again.
     */
    public void closeSettings() {
        updateMultiplierLabels();
        updateSellQuantity();
        updateStopLossTakeProfit();
        if (!sellPlaced) {
            refreshBalances();
        }
        view.hideSettings();
        quickTradeRunning = false;
    }

    /**
     * Handles a picked currency. Empty resets; a currency equal to the market is refused; a new
     * currency clears state and restarts the ticker; the same currency reopens the panel unless
     * paused.
     */
    public void onCurrencySelected(String currency) {
        // A null currency skips this and only closes the picker, provided the checks below pass.
        if (currency != null && currency.isEmpty()) {
            resetBot();
            return;
        }
        if (settingsStore.hasApiKeys()) {
            if (settingsStore.isPremium() && settingsStore.isPremiumVerified()) {
                if (currency != null) {
                    // A currency equal to the market itself pauses the bot with the market error.
                    if (currency.equalsIgnoreCase(currentMarket)) {
                        pauseOnMarketError();
                    } else if (!currency.equalsIgnoreCase(selectedCurrency)) {
                        // Set before clearTradingState and startMarket, since the ticker requests
                        // read selectedCurrency.
                        selectedCurrency = currency;
                        clearTradingState();
                        stopMarketTimer();
                        startMarket(currency);
                    } else if (currency.isEmpty()) {
                        pauseOnMarketError();
                    } else if (!paused) {
                        view.showTradingPanel();
                    }
                }
                view.closeCurrencyPicker();
                return;
            }
            view.showPremiumRequired();
            view.clearSelectedCurrency();
            view.closeCurrencyPicker();
            return;
        }
        view.showApiKeysRequired();
        view.clearSelectedCurrency();
        view.closeCurrencyPicker();
    }

    /**
     * Shows the account name now if settings are ready, or once initialize calls back.
     */
    public void loadInitialData() {
        initMarket();
        if (settingsStore.isInitialized()) {
            loadAccountName();
        } else {
            settingsStore.initialize(new VoidCallback() {
                @Override
                public void onDone() {
                    loadAccountName();
                }
            });
        }
    }

    /**
     * Stops all three timers and disposes subscriptions. destroyed is read only by the leverage
     * callback.
     */
    public void releaseResources() {
        stopMarketTimer();
        stopBuyPolling();
        stopSellPolling();
        settingsStore.unsubscribe();
        exchangeApi.disposeSubscriptions();
        destroyed = true;
    }

    /**
     * Rejects amounts outside (0, maxPrice] and restores the stored value. BTC markets keep 8
     * decimals and other markets 2, truncated.
     */
    public void onBuyAmountChanged(String amountStr) {
        if (!isValidBuyAmount(amountStr)) {
            String message = String.format(context.getString(R.string.invalid_amount_with_market),
                    currentMarket);
            view.showSettingsError(message);
            view.setBuyAmount(settingsStore.getBuyAmount());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        // For example "12.3456" is stored as 12.34, or as 12.3456 on BTC.
        if (!currentMarket.equalsIgnoreCase("BTC")) {
            numberFormat.applyPattern("0.##");
        } else {
            numberFormat.applyPattern("0.########");
        }
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double amount = Double.parseDouble(numberFormat.format(Double.valueOf(amountStr)));
        settingsStore.setBuyAmount(amount);
        view.setBuyAmount(amount);
    }

    /**
     * Truncates the buy multiplier to three decimals: "1.0259" is stored as 1.025.
     */
    public void onBuyMultiplierChanged(String multiplierStr) {
        if (!isValidBuyMultiplier(multiplierStr)) {
            view.showSettingsError(context.getString(R.string.invalid_buy_multiplier_error));
            view.setBuyMultiplier(settingsStore.getBuyMultiplier());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.applyPattern("0.###");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double multiplier = Double.parseDouble(numberFormat.format(Double.valueOf(multiplierStr)));
        settingsStore.setBuyMultiplier(multiplier);
        view.setBuyMultiplier(multiplier);
    }

    /**
     * Read by placeBuyOrder and placeSellOrder when the next order is sent.
     */
    public void onPostOnlyChanged(boolean enabled) {
        settingsStore.setPostOnly(enabled);
    }

    public void onCancelOnResetChanged(boolean enabled) {
        settingsStore.setCancelOrdersOnReset(enabled);
    }

    /**
     * Shows the panel and then hides it again while no currency is chosen, the bot is paused or
     * the first load is pending.
     */
    public void refreshCurrencyPanel() {
        view.showTradingPanel();
        view.closeCurrencyPicker();
        view.refreshLayout();
        view.setCurrency(selectedCurrency);
        if (selectedCurrency == null || selectedCurrency.isEmpty() || paused || tradingActive) {
            view.hideTradingPanel();
        }
    }

    /**
     * Zeroing both readings keeps the first comparison after the switch from showing a false
     * trend.
     */
    public void switchToAskPrice() {
        lastBid = 0.0;
        lastAsk = 0.0;
        useBidPrice = false;
        view.setPriceLabel(context.getString(R.string.ask).toUpperCase());
    }

    /**
     * Same validation and three-decimal truncation as the buy multiplier.
     */
    public void onSellMultiplierChanged(String multiplierStr) {
        if (!isValidSellMultiplier(multiplierStr)) {
            view.showSettingsError(context.getString(R.string.invalid_sell_multiplier_error));
            view.setSellMultiplier(settingsStore.getSellMultiplier());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.applyPattern("0.###");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double multiplier = Double.parseDouble(numberFormat.format(Double.valueOf(multiplierStr)));
        settingsStore.setSellMultiplier(multiplier);
        view.setSellMultiplier(multiplier);
    }

    /**
     * Bid counterpart of switchToAskPrice.
     */
    public void switchToBidPrice() {
        lastBid = 0.0;
        lastAsk = 0.0;
        useBidPrice = true;
        view.setPriceLabel(context.getString(R.string.bid).toUpperCase());
    }

    /**
     * Accepts (0, 100] and keeps up to eight decimals, truncated.
     */
    public void onSellUnitsPercentChanged(String percentStr) {
        if (!isValidSellUnitsPercent(percentStr)) {
            view.showSettingsError(context.getString(R.string.invalid_sell_units_perc_error));
            view.setSellUnitsPercent(settingsStore.getSellUnitsPercent());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.applyPattern("0.########");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double percent = Double.parseDouble(numberFormat.format(Double.valueOf(percentStr)));
        settingsStore.setSellUnitsPercent(percent);
        view.setSellUnitsPercent(percent);
    }

    /**
     * Pushes every stored setting to the settings view, then loads the value that becomes maxPrice
     * for the buy-amount check.
     */
    public void loadSettingsValues() {
        double buyMultiplier = settingsStore.getBuyMultiplier();
        double buyAmount = settingsStore.getBuyAmount();
        double sellMultiplier = settingsStore.getSellMultiplier();
        int stopLossEnabled = settingsStore.isStopLossEnabled() ? 1 : 0;
        int takeProfitEnabled = settingsStore.isTakeProfitEnabled() ? 1 : 0;
        double sellUnitsPercent = settingsStore.getSellUnitsPercent();
        double stopLossPercent = settingsStore.getStopLossPercent();
        double takeProfitPercent = settingsStore.getTakeProfitPercent();
        boolean postOnly = settingsStore.isPostOnly();
        boolean cancelOnReset = settingsStore.shouldCancelOrdersOnReset();
        view.setSettingsValues(buyMultiplier, buyAmount, sellMultiplier, sellUnitsPercent, stopLossEnabled,
                stopLossPercent, takeProfitEnabled, takeProfitPercent, postOnly, cancelOnReset);
        String market = currentMarket;
        // On error maxPrice keeps its previous value.
        exchangeApi.loadOrderInfo(market, selectedCurrency, new DoubleListener() {
            @Override
            public void onDouble(double value, ApiErrorInfo error) {
                if (error == null) {
                    maxPrice = value;
                    view.setMaxAmount(currentMarket, maxPrice);
                }
            }
        });
    }

    /**
     * Accepts (0, 100] and keeps up to eight decimals; the new percent applies at the next fill or
     * the next updateStopLossTakeProfit.
     */
    public void onStopLossPercentChanged(String percentStr) {
        if (!isValidStopLossPercent(percentStr)) {
            view.showSettingsError(context.getString(R.string.invalid_stop_loss_perc_error));
            view.setStopLossPercent(settingsStore.getStopLossPercent());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.applyPattern("0.########");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double percent = Double.parseDouble(numberFormat.format(Double.valueOf(percentStr)));
        settingsStore.setStopLossPercent(percent);
        view.setStopLossPercent(percent);
    }

    /**
     * Hides the trading panel and shows the empty state; fields are not changed.
     */
    public void clearCurrency() {
        view.hideTradingPanel();
        view.showEmptyState();
    }

    /**
     * Selecting the mode already active does nothing; otherwise the info row is toggled and the
     * switch stored.
     */
    public void onStopLossModeSelected(int index) {
        String mode = stopLossOptions.get(index);
        if (stopLossMode.equalsIgnoreCase(mode)) {
            return;
        }
        stopLossMode = mode;
        boolean enabled;
        if (mode.equalsIgnoreCase("OFF")) {
            view.hideStopLossInfo();
            enabled = false;
        } else {
            view.showStopLossInfo();
            enabled = true;
        }
        settingsStore.setStopLossEnabled(enabled);
    }

    /**
     * Resets the flags the ticker relies on and starts it; clearing resetting here is what lets
     * replies act again after a reset.
     */
    public void startMarket(String currency) {
        view.showLoading();
        tradingActive = true;
        paused = false;
        startPending = true;
        resetting = false;
        startMarketTimer(currency);
        view.onLoadingStarted();
    }

    /**
     * Accepts any positive percent, truncated to eight decimals.
     */
    public void onTakeProfitPercentChanged(String percentStr) {
        if (!isValidTakeProfitPercent(percentStr)) {
            view.showSettingsError(context.getString(R.string.invalid_take_profit_perc_error));
            view.setTakeProfitPercent(settingsStore.getTakeProfitPercent());
            return;
        }
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.applyPattern("0.########");
        numberFormat.setDecimalFormatSymbols(formatSymbols);
        numberFormat.setGroupingUsed(false);
        double percent = Double.parseDouble(numberFormat.format(Double.valueOf(percentStr)));
        settingsStore.setTakeProfitPercent(percent);
        view.setTakeProfitPercent(percent);
    }

    /**
     * Called on the first successful ticker reply; it opens the panel and loads usdtPrice for the
     * sell quantity.
     */
    public void onMarketLoaded() {
        paused = false;
        view.showTradingPanel();
        refreshUsdtPrice(selectedCurrency);
    }

    /**
     * Same no-op-on-repeat rule as onStopLossModeSelected.
     */
    public void onTakeProfitModeSelected(int index) {
        String mode = takeProfitOptions.get(index);
        if (takeProfitMode.equalsIgnoreCase(mode)) {
            return;
        }
        takeProfitMode = mode;
        boolean enabled;
        if (mode.equalsIgnoreCase("OFF")) {
            view.hideTakeProfitInfo();
            enabled = false;
        } else {
            view.showTakeProfitInfo();
            enabled = true;
        }
        settingsStore.setTakeProfitEnabled(enabled);
    }

    /**
     * A user cancel, so results are shown.
     */
    public void onCancelBuyClicked() {
        cancelBuyOrder(false);
    }

    public void onCancelSellClicked() {
        cancelSellOrder(false);
    }

    public void onLeverageDialogClosed() {
        view.closeLeverageDialog();
    }

    /**
     * Logs the guide event before opening the tutorial.
     */
    public void openPumpGuide() {
        EventTracker.logEvent(context, "pump_guide");
        MainNavigator.openPumpConfigTutorial(activity);
    }

    /**
     * Same positive-number test as isValidSellMultiplier.
     */
    public boolean isValidBuyMultiplier(String multiplierStr) {
        if (multiplierStr == null) return false;
        try {
            return Double.parseDouble(multiplierStr) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Replaces the options with a fresh query and shows them with the current leverage
     * preselected.
     */
    public void loadLeverageOptions() {
        ArrayList<String> options = leverageApi.queryRecords(currentMarket, selectedCurrency);
        String current = amountFormat.format(new BigDecimal(leverage).setScale(2, RoundingMode.HALF_DOWN));
        leverageOptions.clear();
        leverageOptions.addAll(options);
        view.showLeverageOptions(leverageOptions, current);
        selectLeverage(leverage);
    }

    public void refreshAccountName() {
        loadAccountName();
    }

    /**
     * Asks for confirmation; the reset itself runs in onResetConfirmed.
     */
    public void onResetClicked() {
        askResetConfirmation();
    }
}
