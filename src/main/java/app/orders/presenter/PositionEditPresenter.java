/*
 * Drives the position editing screen: it loads the open positions for the saved base and symbol,
 * and handles closing, order cancelling, margin changes and the stepping of take-profit, stop-loss
 * and trailing values. Each network action shows a progress state, calls an ApiRequester method
 * with a callback, and on success usually reloads the list through loadPositions; callbacks skip
 * all view work once destroy has set the started flag. currentPosition links the steps: the close
 * prompt and loadMargin set it, the margin and step methods read it, and clearPosition clears it.
 * The stepped values stay in fields until savePosition sends them in one request.
 */
package app.orders.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import app.chart.style.LocaleConstants;
import app.chart.trade.listener.ChartPanelListener;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.exchange.model.Amount;
import app.exchange.model.Execution;
import app.exchange.model.Marker;
import app.exchange.model.MarketInfo;
import app.exchange.model.OrderDetails;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.ApiRequester;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback2.EventListener;
import app.ui.callback2.GroupsListener;
import app.ui.callback2.PauseCallback;
import app.ui.callback2.ReplyListener;
import app.ui.callback2.ResumeCallback;
import app.ui.callback2.StopCallback;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PositionEditPresenter extends BasePresenter
{

    protected Context context;
    protected MainRDActivity activity;
    protected Fragment fragment;

    private OrdersInteractor positionsRepository;
    private ApiRequester ordersRepository;
    private TradingPurchaseManager settingsRepository;

    // Attributes
    private String baseAsset = "BTC";
    private String selectedSymbol;
    private boolean isLoading = false;
    /**
     * Size of the last loaded list; every failed load sets it to 0.
     */
    private int positionCount = 0;
    /**
     * Position the margin, step and save actions apply to; null until the close prompt or
     * loadMargin sets it, and again after clearPosition.
     */
    private OrderDetails currentPosition;
    private boolean autoRefresh = true;
    /**
     * Holds the stop-loss value stepped by the stop-loss methods and sent as the first value of
     * updatePosition.
     */
    private double pendingLimitQty = 0;
    /**
     * Holds the take-profit value stepped by the take-profit methods and sent as the second value
     * of updatePosition.
     */
    private double pendingMarketQty = 0;
    /**
     * Holds the trailing value stepped by the trailing methods and sent as the third value of
     * updatePosition.
     */
    private double pendingStopQty = 0;
    /**
     * Sent unchanged with each savePosition, together with stopLossPriceType.
     */
    private String takeProfitPriceType = "LAST_PRICE";
    private String stopLossPriceType = "LAST_PRICE";
    /**
     * Market type read in load(); passed to getStepSize, so it is null until load runs.
     */
    private String marginMode;
    private ChartPanelListener view;
    /**
     * Timer started after a finished close execution; only one runs at a time because
     * startCountdown cancels the previous one.
     */
    private CountDownTimer refreshTimer;
    private ArrayList<String> leveragePercentages;
    private ArrayList<String> marginPercentages;




    //////////////////////////////////////////////////////////////////////////////////
    //
    // INIT
    //
    //////////////////////////////////////////////////////////////////////////////////

    public PositionEditPresenter(ChartPanelListener views, Context instance, MainRDActivity main, Fragment fragment)
    {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = views;
        this.context = instance;
        this.activity = main;
        this.fragment = fragment;

        positionsRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        ordersRepository = new ApiRequester(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        settingsRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), instance);

        // Fixed option labels, filled once at construction.
        leveragePercentages = new ArrayList<String>();
        leveragePercentages.add("25%");
        leveragePercentages.add("50%");
        leveragePercentages.add("75%");
        leveragePercentages.add("100%");
        leveragePercentages.add("150%");
        leveragePercentages.add("200%");

        marginPercentages = new ArrayList<String>();
        marginPercentages.add("5%");
        marginPercentages.add("15%");
        marginPercentages.add("25%");
        marginPercentages.add("50%");
    }


    //////////////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    //////////////////////////////////////////////////////////////////////////////////


    private void refreshSymbol()
    {
        // The saved symbol is used when present; otherwise the first market of the base is taken,
        // upper-cased, and with no markets the symbol stays null or empty.
        baseAsset = settingsRepository.getBaseCurrency();
        selectedSymbol = settingsRepository.getSelectedSymbol();

        if (selectedSymbol == null || selectedSymbol.isEmpty())
        {
            ArrayList<MarketInfo> tickers = positionsRepository.getMarketList(baseAsset);

            if (tickers != null && !tickers.isEmpty())
                selectedSymbol = tickers.get(0).getMarketCurrency().toUpperCase();
        }
    }

    private void showCancelConfirmation(final OrderDetails position)
    {
        String c = context.getString(R.string.cancel_close_order_message);
        view.showCancelCloseDialog(c, position);
    }

    private void showClosePrompt(final OrderDetails position, String avg, boolean isMarket)
    {
        // A limit close needs a price; for a market close the average price is replaced by the
        // market-price label.
        if (isMarket == false && avg.isEmpty())
        {
            String msg = context.getString(R.string.select_a_closing_price);
            view.showMessage(msg);
            return;
        }

        // Set only after the price check passes, so a rejected prompt leaves the previous position
        // current.
        currentPosition = position;

        // Title
        String title = context.getString(R.string.close_position_margin_confirmation_title);

        // Quantity
        double pending = position.getQuantity();

        // Side
        String side = (pending > 0) ? context.getString(R.string.sell_title).toUpperCase() : context.getString(R.string.buy_title).toUpperCase();
        // Quantity sign picks the closing side: above zero gives SELL, zero or below gives BUY.
        // Example: quantity -3 gives "BUY 3.0 contracts of ... at 1.25?" for a limit price of
        // 1.25.
        String price = (isMarket)?context.getString(R.string.market_price).toLowerCase() : avg;

        // Message
        String msg = side + " " + Math.abs(pending) + " " + context.getString(R.string.contracts).toLowerCase() + " " + context.getString(R.string.of).toLowerCase() + " " + position.getQuoteSymbol() + " " + context.getString(R.string.at).toLowerCase() + " " + price + "?";

        view.showClosePromptDialog(title, msg, position, avg, isMarket);
    }

    private void loadPositions()
    {
        // Stays true until the callback runs, so reload skips starting a second load meanwhile.
        isLoading = true;

        // Base and symbol are captured at call time, so the request keeps the selection current
        // when it started.
        String base = baseAsset;
        String symbol = selectedSymbol;

        positionCount = 0;

        view.showLoading();
        view.hideEmptyView();
        view.hideErrorView();

        ordersRepository.listCards(base, symbol, new GroupsListener()
        {
            @Override
            public void onGroups(ArrayList<OrderDetails> groups, ApiErrorInfo errorInfo)
            {
                // After destroy, or with no view, the results are dropped, but isLoading is still
                // reset below.
                if (view != null && !started)
                {
                    view.hideLoading();

                    if (errorInfo == null)
                    {
                        // A null list without an error is treated as a failure: the generic error
                        // path runs and an empty list is shown.
                        if (groups != null)
                        {
                            view.showPositions(groups);

                            // An empty list is still passed to the view and also gets the
                            // no-positions message.
                            if (groups.isEmpty())
                            {
                                String noOrders = context.getString(R.string.no_open_positions_text);

                                view.showEmptyMessage(noOrders);
                            }

                            positionCount = groups.size();
                            view.hideErrorView();
                        }
                        else
                        {
                            showError("");
                            positionCount = 0;
                            view.showPositions(new ArrayList<OrderDetails>());
                        }
                    }
                    else
                    {
                        view.hideLoading();

                        if (errorInfo.getCode() != null)
                        {
                            // For these two codes the raw message is shown as an activity toast
                            // and sent directly to view.showError, without the fallbacks of
                            // showError; other codes go through showError.
                            if (errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429") || errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503"))
                            {
                                showActivityError(errorInfo.getMessage());
                                view.showError(errorInfo.getMessage());
                            }
                            else
                            {
                                showError(errorInfo.getMessage());
                            }
                        }
                        else
                        {
                            showError(errorInfo.getMessage());
                        }

                        positionCount = 0;
                        view.showPositions(new ArrayList<OrderDetails>());
                    }
                }

                isLoading = false;
            }
        });
    }


    private void showLoginRequired()
    {
        String loginError = context.getString(R.string.broker_user_not_logged_message);
        view.showError(loginError);
    }


    private void showError(String message)
    {
        // Message priority: device offline, then repository offline, then the given message, then
        // a generic text. Example: online, repository online and message "" gives the generic
        // error.
        String errorMessage = message;

        if (!NetworkMonitor.getInstance(context).isOnline())
        {
            errorMessage = context.getString(R.string.connection_error);
        }
        else if (!positionsRepository.isOnline())
        {
            errorMessage = context.getString(R.string.positions_api_key_error);
        }
        else if (errorMessage == null || errorMessage.isEmpty())
        {
            errorMessage = context.getString(R.string.generic_data_error);
        }

        view.showError(errorMessage);
    }


    private void showActivityError(String message)
    {
        if (activity != null)
            activity.showToast(message);
    }


    private void startCountdown()
    {
        cancelCountdown();

        // Runs 6000 ms and ticks every 10 ms; progress is scaled to 0 to 10000. Example: 1500 ms
        // left gives elapsed 4500, and 4500 × 10000 / 6000 = 7500.
        refreshTimer = new CountDownTimer(6000, 10)
        {
            public void onTick(long millisUntilFinished)
            {
                float elapsed = 6000 - millisUntilFinished;
                float percentage = elapsed * 10000 / (float)6000;
                view.setCountdownProgress((int)percentage);
            }

            public void onFinish()
            {
                view.hideProgress();
            }

        }.start();
    }


    private void cancelCountdown()
    {
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Entry point for reloads; with the repository offline no request is made, and an empty list
     * and error are shown instead.
     */
    private void refreshPositions()
    {
        view.hideErrorView();

        boolean isOnline = positionsRepository.isOnline();

        if (isOnline)
        {
            // Reload the positions
            loadPositions();
        }
        else
        {
            // Show the error message
            view.hideLoading();
            view.hideEmptyView();
            view.showPositions(new ArrayList<OrderDetails>());

            showError("");
            isLoading = false;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////
    //
    // ACTIONS
    //
    //////////////////////////////////////////////////////////////////////////////////



    /**
     * Stops the refresh countdown and resets it on the view
     */
    public void stopCountdown()
    {
        cancelCountdown();
        view.resetCountdown();
    }

    /**
     * Display the cancel confirmation dialog
     *
     * @param a_template
     */
    public void requestCancelOrder(OrderDetails a_template)
    {
        showCancelConfirmation(a_template);
    }

    /**
     * Converts the value into a double then sets the result to it's limit position
     * on the text field.  Adapts the value depending to what the brokerage accepts.
     *
     * @param a_template
     * @param a_value
     */
    public void formatPrice(OrderDetails a_template, String a_value)
    {
        // Null input does nothing; text that does not parse becomes 0 and is still formatted and
        // sent.
        if (a_value != null)
        {
            double formattedValue = 0d;

            try
            {
                formattedValue = Double.parseDouble(a_value);
            }
            catch (NumberFormatException nfe)
            {
            }

            try
            {
                String base = a_template.getBaseSymbol();
                String symbol = a_template.getCode();

                // A positive value here is used as a lot size: the number is cut down to a whole
                // multiple of it. Example: 37 with 10 gives units 3 and a value of 30.
                int maxValue = positionsRepository.getMaxQuantity(base, symbol, formattedValue);

                if (maxValue > 0)
                {
                    int units = (int)(formattedValue / maxValue);
                    formattedValue = maxValue * units;
                }

                // This count sets how many optional decimal places the pattern keeps; 0 gives the
                // pattern "#", a whole number.
                int decimalPlaces = positionsRepository.getLeverage(base, symbol, formattedValue);

                String padding = "";

                for (int i = 0; i < decimalPlaces; i++)
                {
                    padding = padding + "#";
                }

                padding = (!padding.isEmpty()?"." + padding:padding);
                String pattern = "#" + padding;
                // The value is first fixed to 8 decimals, then the pattern cuts it toward zero.
                // Example: 1.23456 with 3 decimals becomes "1.234".
                BigDecimal scaledValue = new BigDecimal(formattedValue).setScale(8, RoundingMode.HALF_DOWN);
                DecimalFormat decimalFormat = ((DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE));
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                decimalFormat.applyPattern(pattern);
                formattedValue = Double.valueOf(decimalFormat.format(scaledValue));

                view.setFormattedPrice(a_template, formattedValue);
            }
            catch (Exception ex)
            {
                // Any failure in lookup or formatting is only printed; the view keeps its previous
                // value.
                ex.printStackTrace();
            }
        }
    }



    /**
     * Hides the progress
     */
    public void closeProgress()
    {
        view.hideProgress();
    }

    /**
     * Update the margin details to match the a_template parameter
     *
     * @param a_template
     */
    public void loadMargin(OrderDetails a_template)
    {
        // Set before the request so the reference check in the callback can spot answers for a
        // position the user has since left.
        currentPosition = a_template;

        // The margin shows 0 while the request is pending.
        view.setPositionMargin(a_template, 0d);
        view.showMarginProgress();

        String quoteSymbol = a_template.getBaseSymbol();
        String marketCode = a_template.getCode();

        ordersRepository.sendWithNonceRetry(quoteSymbol, marketCode, new EventListener()
        {
            @Override
            public void onEvent(Amount orderAmount, ApiErrorInfo errorInfo)
            {
                if (view != null && !started)
                {
                    view.hideMarginProgress();

                    // The check compares references, so a different object for the same position
                    // also counts as stale and is not shown.
                    if (errorInfo == null && orderAmount != null && currentPosition == a_template)
                    {
                        // Applied only while a_template is still the current position.
                        String marginCurrency = a_template.getMarginCurrency();
                        view.setMarginDetails(orderAmount.getValue(), marginCurrency);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation before closing the position
     *
     * @param a_template
     * @param a_avg
     * @param a_isMarket
     */
    public void requestClosePosition(OrderDetails a_template, String a_avg, boolean a_isMarket)
    {
        showClosePrompt(a_template, a_avg, a_isMarket);
    }

    /**
     * Navigate to the trade screen
     *
     * @param a_template
     */
    public void openPositionPair(OrderDetails a_template)
    {
        // A null position is ignored.
        if (a_template != null)
        {
            openPair(a_template.getBaseSymbol(), a_template.getQuoteSymbol());
        }
    }

    /**
     * Decreases the margin of the current position
     *
     * @param s
     */
    public void decreaseMargin(String s){
        // Text that does not parse becomes 0, and the 0 amount is still sent through updateMargin.
        double amount = 0D;
        try
        {
            amount = Double.valueOf(s);
        }
        catch (NumberFormatException ne)
        {
        }

        updateMargin(currentPosition, amount, false);
    }

    /**
     * Display the progress bar
     */
    public void showSpinner()
    {
        view.showSpinner();
    }


    /**
     * Increases the margin of the current position
     *
     * @param s
     */
    public void increaseMargin(String s){
        double amount = 0D;
        try
        {
            amount = Double.valueOf(s);
        }
        catch (NumberFormatException ne)
        {
        }

        updateMargin(currentPosition, amount, true);
    }


    /**
     * Save all changes made on the current position
     */
    public void savePosition()
    {
        // With no current position nothing is sent; the pending values are sent as they are and
        // are not reset afterwards.
        if (currentPosition != null)
        {
            String base = currentPosition.getBaseSymbol();
            String marketCode = currentPosition.getCode();
            updatePosition(pendingLimitQty, pendingMarketQty, pendingStopQty, takeProfitPriceType, stopLossPriceType, base, marketCode);
        }
    }

    /**
     * Make a request to update the a_value of the leverage, stop loss and take profits
     *
     * @param a_limit
     * @param a_market
     * @param a_stop
     * @param a_takeProfitPrice
     * @param a_stopPrice
     * @param a_baseSymbol
     * @param a_quoteSymbol
     */
    public void updatePosition(double a_limit, double a_market, double a_stop, String a_takeProfitPrice, String a_stopPrice, String a_baseSymbol, String a_quoteSymbol)
    {
        // Error title order: device offline gives the connection text; an empty message with the
        // repository offline gives the API-key text; any other empty message gives the generic
        // update error; otherwise the server message is shown.
        view.showUpdateProgress();
        // Make the request
        ordersRepository.createPayment(a_limit, a_market, a_stop, a_takeProfitPrice, a_stopPrice, a_baseSymbol, a_quoteSymbol, new StopCallback()
        {
            @Override
            public void onStop(ApiErrorInfo errorInfo)
            {
                if (view != null && !started)
                {
                    view.hideUpdateProgress();

                    if (errorInfo != null)
                    {
                        String title;

                        if (!NetworkMonitor.getInstance(context).isOnline())
                            title = context.getString(R.string.connection_error);
                        else if (errorInfo.getMessage() == null || errorInfo.getMessage().isEmpty())
                        {
                            if (!positionsRepository.isOnline())
                            {
                                title = context.getString(R.string.update_leverage_api_keys_error_text);
                            }
                            else
                            {
                                title = errorInfo.getMessage();

                                if (title == null || title.isEmpty())
                                    title = context.getString(R.string.update_position_generic_error);
                            }
                        }
                        else
                            title = errorInfo.getMessage();

                        view.showUpdateError(title);
                    }
                    else
                    {
                        // The view is refreshed before the list reload starts.
                        view.refreshView();
                        // Reload the positions
                        loadPositions();
                    }
                }
            }
        });
    }

    /**
     * Cancels the order of the position without asking
     *
     * @param a_template
     * @see PositionEditPresenter#cancelOrder(OrderDetails)
     */
    public void confirmCancelOrder(OrderDetails a_template)
    {
        cancelOrder(a_template);
    }

    /**
     * Close the position
     *
     * @param a_template
     * @param s
     * @param a_isMarket
     */
    public void closePosition(OrderDetails a_template, String s, boolean a_isMarket){
        String type;

        // The close type is sent as the string "market" or "limit"; a quantity that does not parse
        // becomes 0.
        if (a_isMarket)
            type = "market";
        else
            type = "limit";

        double amount = 0D;

        try
        {
            amount = Double.valueOf(s);
        }
        catch (NumberFormatException ne)
        {
        }

        closePositionWithType(a_template, amount, type);

    }

    /**
     * Set the current symbol
     */
    public void updateSymbol()
    {
        refreshSymbol();
    }


    /**
     * Releases the repositories
     */
    public void destroy()
    {
        // started makes pending callbacks skip the view, and cancelling the countdown stops
        // further ticks.
        positionsRepository.disposeSubscriptions();
        settingsRepository.release();
        cancelCountdown();
        started = true;
    }

    /**
     * Open the designated trading pair
     *
     * @param base
     * @param quote
     */
    public void openPair(String base, String quote)
    {
        // The navigator takes the quote first and the base second.
        MainNavigator.openNewChartsForMarket(activity, quote, base);
    }

    /**
     * Increases the margin of the current position
     *
     * @param s
     */
    public void confirmIncreaseMargin(String s){
        // Does the same as increaseMargin: the text is parsed, defaulting to 0, and the margin is
        // added to currentPosition.
        double value = 0d;

        try
        {
            value = Double.valueOf(s);
        }
        catch (NumberFormatException ne)
        {
        }

        updateMargin(currentPosition, value, true);
    }

    /**
     * Display the empty view
     */
    public void showEmptyState()
    {
        view.showEmptyState();
    }

    public void onResume(){

    }

    public void onPause(){
    }


    public void closePositionWithType(OrderDetails a_position, double a_quantity, String a_type)
    {
        boolean isVirtualMode = settingsRepository.isVirtualMode();
        boolean hasApiKeys = settingsRepository.hasApiKeys();

        // Virtual mode without API keys stops with the login message before any request or loading
        // state.
        if (isVirtualMode && !hasApiKeys)
        {
            showLoginRequired();
            return;
        }

        view.showLoading();

        ordersRepository.transfer(a_position, a_quantity, a_type, new ReplyListener()
        {
            @Override
            public void onReply(Marker status, ApiErrorInfo errorInfo)
            {
                if (view != null && !started)
                {
                    view.hideLoading();

                    if (errorInfo != null)
                    {
                        String msg = errorInfo.getMessage();
                        view.showMessage(msg);
                    }
                    else
                    {
                        String successMessage = context.getString(R.string.close_position_order_ok);
                        view.showSuccess(successMessage);

                        // Reload the positions
                        loadPositions();
                    }
                }
            }

            // Called with execution progress; the list reloads and the countdown starts only when
            // the execution reports it has finished.
            @Override
            public void onReplyError(Execution execution)
            {
                if (view == null || started)
                    return;

                view.hideLoading();
                view.updateExecution(execution);

                if (execution.isFinished())
                {
                    // Reload the positions
                    loadPositions();
                    startCountdown();
                }
            }
        });
    }

    /**
     * Increases the take profit
     */
    public void increaseTakeProfit()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            // Each step moves by the repository step size for the position's market and
            // marginMode. Example: take profit 0.5 with step 0.1 becomes 0.6.
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentTP = pendingMarketQty;
            currentTP += stepSize;
            pendingMarketQty = currentTP;
            view.setTakeProfit(pendingMarketQty, autoRefresh);
        }
    }

    /**
     * Decreases the take profit, never below zero
     */
    public void decreaseTakeProfit()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentTP = pendingMarketQty;
            // Clamped at zero. Example: 0.05 with step 0.1 gives -0.05, which becomes 0.
            currentTP = Math.max(0, currentTP -= stepSize);
            pendingMarketQty = currentTP;
            view.setTakeProfit(pendingMarketQty, autoRefresh);
        }
    }

    /**
     * Increases the stop loss
     */
    public void increaseStopLoss()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentSL = pendingLimitQty;
            currentSL += stepSize;
            pendingLimitQty = currentSL;
            view.setStopLoss(pendingLimitQty, autoRefresh);
        }
    }

    /**
     * Decreases the stop loss, never below zero
     */
    public void decreaseStopLoss()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentSL = pendingLimitQty;
            // Same clamp as take profit: the stop loss never goes below 0.
            currentSL = Math.max(0, currentSL -= stepSize);
            pendingLimitQty = currentSL;
            view.setStopLoss(pendingLimitQty, autoRefresh);
        }
    }

    /**
     * Increases the trailing value
     */
    public void increaseTrailing()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentTrailing = pendingStopQty;
            currentTrailing += stepSize;
            pendingStopQty = currentTrailing;
            view.setTrailing(pendingStopQty, autoRefresh);
        }
    }

    /**
     * Decreases the trailing value, never below zero
     */
    public void decreaseTrailing()
    {
        if (currentPosition != null)
        {
            String code = currentPosition.getCode();
            String baseAsset = currentPosition.getBaseSymbol();
            double stepSize = positionsRepository.getStepSize(baseAsset, code, marginMode);
            double currentTrailing = pendingStopQty;
            // Same clamp: the trailing value never goes below 0.
            currentTrailing = Math.max(0, currentTrailing -= stepSize);
            pendingStopQty = currentTrailing;
            view.setTrailing(pendingStopQty, autoRefresh);
        }
    }

    /**
     * Loads the market type, the selected symbol and the positions
     */
    public void load(){
        // marginMode must be read before any step method runs, because getStepSize receives it.
        marginMode = settingsRepository.getMarketType();
        refreshSymbol();
        refreshPositions();
    }

    /**
     * Hides the progress
     */
    public void resetProgress()
    {
        view.hideProgress();
    }

    /**
     * Update view
     */
    public void refreshView()
    {
        view.refreshView();
    }

    /**
     * Clear the current position
     */
    public void clearPosition()
    {
        view.clearPosition();
        currentPosition = null;
    }

    /**
     * Submit a request to the API to cancel the order of the position
     *
     * @param a_ticker
     */
    public void cancelOrder(OrderDetails a_ticker)
    {
        view.showLoading();

        // The request uses the quote symbol as the market code and the order's currency as the
        // account id.
        String baseSymbol = a_ticker.getBaseSymbol();
        String marketCode = a_ticker.getQuoteSymbol();
        String accountId = a_ticker.getCurrency();

        // Show the loading icon while the order is cancelled
        view.showLoading();

        // Send the cancel request to the brokerage
        ordersRepository.bindCard(baseSymbol, marketCode, accountId, new PauseCallback()
        {
            @Override
            public void onPause(ApiErrorInfo errorInfo)
            {
                if (view != null && !started)
                {
                    view.hideLoading();

                    if (errorInfo != null)
                    {
                        String msg = errorInfo.getMessage();
                        view.showMessage(msg);
                    }
                    else
                    {
                        String successMessage = context.getString(R.string.cancel_position_order_ok);
                        view.showSuccess(successMessage);

                        // Reload the positions
                        loadPositions();
                    }
                }
            }
        });
    }

    public void reload()
    {
        refreshSymbol();

        // The symbol is always refreshed, but positions reload only when no load is in flight, so
        // requests never overlap.
        if (isLoading == false)
            refreshPositions();
    }

    /**
     * Adds or removes margin of the position
     *
     * @param a_template
     * @param a_amount
     * @param a_increase
     */
    public void updateMargin(final OrderDetails a_template, double a_amount, boolean a_increase)
    {
        view.showMarginProgress();

        // The request sends the amount, the direction flag, the quote symbol and whether the
        // position is long.
        ordersRepository.submitPayment(a_amount, a_increase, a_template.getQuoteSymbol(), a_template.isLong(), new ResumeCallback()
        {
            @Override
            public void onResume(ApiErrorInfo errorInfo)
            {
                if (view != null && !started)
                {
                    view.hideMarginProgress();

                    if (errorInfo != null)
                    {
                        String title = errorInfo.getMessage();
                        view.showMarginError(title);
                    }
                    else
                    {
                        // On success the edited position is cleared in the view before the list
                        // reloads; an error shows the raw message.
                        view.clearPosition();

                        // Reload the positions
                        loadPositions();
                    }

                }
            }
        });
    }
}
