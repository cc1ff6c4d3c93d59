/*
 * Shows the open positions for one symbol and quote currency and drives the panel used to close
 * them. executeQuery and load fetch the list through positionsApi; showContractOptions stores the
 * selected position and loads its available amount, and the price-entry methods later reuse that
 * stored position for updateClosePrice. Closing runs exitPosition, then confirmClose and the
 * view's confirmation, then closePosition and requestClosePosition, which sends the transfer and,
 * on a finished execution, reloads the list and runs a six-second countdown. The inherited started
 * flag, set in onDestroy, keeps the list, reply and close-price callbacks away from the view after
 * destruction.
 */
package app.orders.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import app.ui.callback2.ReplyListener;
import app.ui.callback2.GroupsListener;
import app.ui.callback2.ResumeCallback;
import app.ui.callback2.DoubleListener;
import app.exchange.model.OrderDetails;
import app.exchange.model.Marker;
import app.exchange.model.Execution;
import app.presenter.base.BasePresenter;
import app.model.response.ApiErrorInfo;
import app.data.hodl.HodlPresenter;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.ApiRequester;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.LocaleConstants;
import app.chart.trade.listener.OrderPanelListener;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class OpenPositionsPresenter extends BasePresenter {
    protected Context context;
    protected BaseActivity activity;
    protected Fragment fragment;
    private OrderPanelListener view;
    private ApiRequester positionsApi;
    private OrdersInteractor ordersApi;
    private TradingPurchaseManager accountRepo;
    private HodlPresenter tradeJournal;
    private String symbol = "BTC";
    private String quoteCurrency;
    private String marketType;
    private boolean loading = false;
    private int quantity = 0;
    private boolean virtualMode = false;
    private boolean autoSelect = false;

    /**
     * The position currently open in the panel: set by showContractOptions and confirmClose,
     * cleared by closePanel, and read by the price-entry handlers.
     */
    private OrderDetails position;
    /**
     * Non-null only while a countdown runs; stopCountdown cancels and clears it.
     */
    private CountDownTimer countdownTimer;

    public OpenPositionsPresenter(OrderPanelListener view, Context context, BaseActivity activity, Fragment fragment, boolean balanceIsVirtual, boolean readOnly, String currency, String quoteCurrency) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.virtualMode = balanceIsVirtual;
        // The readOnly argument is stored here; loadPosition opens no chart when it is true.
        this.autoSelect = readOnly;
        if(currency!=null&&!currency.isEmpty()) symbol = currency;
        if(quoteCurrency!=null&&!quoteCurrency.isEmpty()) this.quoteCurrency = quoteCurrency;

        positionsApi = new ApiRequester(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        ordersApi = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        accountRepo = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        tradeJournal = new HodlPresenter(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /**
     * The query runs before marketType is read, so updateBrokerIcon must not be reached before
     * this returns.
     */
    public void setInitialData(){
        if(!view.isDataLoaded()) executeQuery();
        marketType = accountRepo.getMarketType();
    }


    public void updateData(){
        marketType = accountRepo.getMarketType();
        // A request already in flight is not repeated.
        if(!loading) executeQuery();
        updateBrokerIcon();
    }

    private void executeQuery(){
        view.hideError();
        // Offline shows an error only; the list currently shown is left as it is.
        if(ordersApi.isOnline()) load();
        else {
            view.hideProgress();
            view.hideEmptyMessage();
            showError("");
            loading = false;
        }
    }

    /**
     * There is no request counter here, so every answer that arrives while the view is live is
     * applied, in arrival order.
     */
    private void load(){
        loading = true;
        quantity = 0;
        String symbol = this.symbol;
        String quoteCurrency = this.quoteCurrency;
        view.showProgress();
        view.hideEmptyMessage();
        view.hideError();
        positionsApi.listCards(symbol, quoteCurrency, new GroupsListener() {
            @Override
            public void onGroups(final ArrayList<OrderDetails> response, ApiErrorInfo error) {
                if(view!=null&&!started) {
                    view.hideProgress();
                    if (error == null) {
                        // A null list without an error is treated as a failure: connectivity or
                        // generic message and an empty list.
                        if (response != null) {
                            showPositions(response);
                            // The list is shown before the empty message, so an empty answer also
                            // replaces any stale rows.
                            if (response.isEmpty()) view.showEmptyMessage(context.getString(R.string.no_open_positions_text));
                            view.hideError();
                        }
                        else {
                            showError("");
                            showPositions(new ArrayList<OrderDetails>());
                        }
                    }
                    else {
                        view.hideProgress();
                        // The code is null-checked before matching; these two codes also raise a
                        // toast and keep the server text, while others go through showError.
                        if(error.getCode()!=null&&(error.getCode().equalsIgnoreCase("ERROR_CODE_0429")||error.getCode().equalsIgnoreCase("ERROR_CODE_0503"))) {
                            showActivityError(error.getMessage());
                            view.showErrorMessage(error.getMessage());
                        }
                        else showError(error.getMessage());
                        showPositions(new ArrayList<OrderDetails>());
                    }
                }
                loading = false;
            }
        });
    }

    private void showBrokerNotLoggedError(){
        String errorText = context.getString(R.string.broker_user_not_logged_message);
        view.showErrorMessage(errorText);
    }

    /**
     * Message priority is device offline first, then ordersApi offline with the positions API key
     * text, then the given text or a generic fallback when it is null or empty.
     */
    private void showError(String errorText){
        if(!NetworkMonitor.getInstance(context).isOnline()) errorText = context.getString(R.string.connection_error);
        else if(!ordersApi.isOnline()) errorText = context.getString(R.string.positions_api_key_error);
        else if(errorText==null||errorText.isEmpty()) errorText = context.getString(R.string.generic_data_error);
        view.showErrorMessage(errorText);
    }

    private void showActivityError(String error){
        if(activity!=null&&activity instanceof MainRDActivity)
            ((MainRDActivity)activity).showToast(error);
    }

    public void showInfoPanel(){
        view.showInfoPanel();
    }

    /**
     * marketType is dereferenced, so setInitialData or updateData must have set it first; every
     * branch ends in the same view refresh.
     */
    private void updateBrokerIcon(){
        // no market-type specific handling
        if(marketType.equalsIgnoreCase("FUTURES")){
            view.updateMarketTypeViews();
        }
        else if(marketType.equalsIgnoreCase("FUT_COIN_M")){
            view.updateMarketTypeViews();
        }
        else{
            view.updateMarketTypeViews();
        }
    }

    private void showPositions(ArrayList<OrderDetails> items){
        view.showPositions(items);
    }

    /**
     * The selected position is remembered for the later price handlers; the panel shows progress
     * until the available amount arrives, and on error the indicator is only hidden.
     */
    public void showContractOptions(OrderDetails position){
        if (position != null) {
            this.position = position;
            view.showPositionPanel(position);
            view.showPanelProgress();
            // The callback uses the parameter, not the field, so the amount shown belongs to this
            // position even if another is selected meanwhile.
            ordersApi.loadOrderInfo(position.getSymbol(), position.getCode(), new DoubleListener() {
                @Override
                public void onDouble(final double response, ApiErrorInfo error) {
                    view.hidePanelProgress();
                    if(error==null) view.showAvailableAmount(response, position.getSymbol());
                }
            });
        }
    }

    /**
     * A null quantity does nothing; an unparseable one is treated as 0.
     */
    public void showLeverageMessage(OrderDetails position, String quantity) {
        double total = 0;
        if(quantity!=null) {
            try {
                total = Double.parseDouble(quantity);
            } catch (NumberFormatException ignored) { }

            try {
                String marketName = position.getMarketName();
                String currency = position.getCurrency();
                // Example: quantity "10.7" with a maxQuantity of 3 gives num 3 and total 9,
                // snapping down to a whole multiple; a maxQuantity of 0 or less leaves 10.7.
                int maxQuantity = ordersApi.getMaxQuantity(marketName, currency, total);
                if (maxQuantity > 0) {
                    int num = (int) (total / maxQuantity);
                    total = maxQuantity * num;
                }
                // The returned count sets the maximum decimals: 2 builds "#.##", 0 leaves "#".
                int digits = ordersApi.getLeverage(marketName, currency, total);
                String s = "";
                for (int i = 0; i < digits; i++) {
                    s = s + "#";
                }
                String pattern = "#";
                if (!s.isEmpty()) pattern = pattern + "." + s;
                // The value is fixed at 8 decimals first, then formatted with RoundingMode.DOWN,
                // so 9.4567 with two digits becomes 9.45.
                BigDecimal bigDecimal = new BigDecimal(total).setScale(8, RoundingMode.HALF_DOWN);
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                decimalFormat.applyPattern(pattern);
                String numStr = decimalFormat.format(bigDecimal);
                // The formatted text is parsed back into the number handed to the view; any
                // exception in this block, including one from a null position, is printed and
                // leaves the view untouched.
                double factor = Double.valueOf(numStr);
                view.setCloseQuantity(position, factor);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * A connected broker with no logged-in user gets an error and no request; every other
     * combination sends the transfer.
     */
    public void requestClosePosition(OrderDetails position, double quantityValue, String price){
        boolean isConnected = accountRepo.isBrokerConnected();
        boolean isLogged = accountRepo.isUserLogged();
        if(isConnected&&!isLogged) showBrokerNotLoggedError();
        else {
            view.showProgress();
            positionsApi.transfer(position, quantityValue, price, new ReplyListener() {
                @Override
                public void onReply(Marker items, final ApiErrorInfo error) {
                    if(view!=null&&!started) {
                        view.hideProgress();
                        if (error == null) {
                            String text = context.getString(R.string.close_position_order_ok);
                            view.showSuccessMessage(text);
                            // After a success in virtual mode on a supported market type, the list
                            // is not reloaded here.
                            if(virtualMode&&ordersApi.isSupported(marketType)) return;
                            load();
                        } else {
                            String text = error.getMessage();
                            view.showPanelError(text);
                        }
                    }
                }

                @Override
                public void onReplyError(Execution execution) {
                    view.hideProgress();
                    view.showExecution(execution);
                    if(execution.isFinished()){
                        load();
                        startCountdown();
                    }
                }
            });
        }
    }

    /**
     * Sends a limit or market close price; on success the panel closes and the list reloads, on
     * error the panel stays open with the message.
     */
    public void updateClosePrice(OrderDetails position, double price, boolean marketPrice){
        if(position!=null){
            view.showPanelProgress();
            positionsApi.updateClosePrice(price, marketPrice, position.getCurrency(), position.getPositionId(), new ResumeCallback() {
                @Override
                public void onResume(ApiErrorInfo error) {
                    if(view!=null&&!started) {
                        view.hidePanelProgress();
                        if (error != null) {
                            String text = error.getMessage();
                            view.showPriceError(text);
                        } else {
                            view.hideClosePanel();
                            load();
                        }
                    }
                }
            });
        }
    }

    /**
     * An unparseable price becomes 0; requestClosePosition receives the parsed value as
     * quantityValue and "market" or "limit" as its price text.
     */
    public void closePosition(OrderDetails position, String price, boolean marketPrice){
        String type = marketPrice ? "market" : "limit";
        double value = 0;
        try {
            value = Double.valueOf(price);
        } catch (NumberFormatException ignored) { }
        requestClosePosition(position, value, type);
    }

    /**
     * Uses the stored position, which is null after closePanel; updateClosePrice then does
     * nothing.
     */
    public void onLimitPriceEntered(String price){
        double value = 0;
        try {
            value = Double.valueOf(price);
        } catch (NumberFormatException ignored) { }
        updateClosePrice(position, value, false);
    }

    public void onMarketPriceEntered(String price){
        double value = 0;
        try {
            value = Double.valueOf(price);
        } catch (NumberFormatException ignored) { }
        updateClosePrice(position, value, true);
    }

    /**
     * Same as onMarketPriceEntered: the confirmed price is sent as a market price.
     */
    public void onPriceConfirmed(String price){
        double value = 0;
        try {
            value = Double.valueOf(price);
        } catch (NumberFormatException ignored) { }
        updateClosePrice(position, value, true);
    }

    public void onViewCreated() {
    }

    public void onDestroyView(){
    }

    /**
     * The countdown is cancelled first so no further tick reaches the view, then the interactors
     * are released and started is set.
     */
    public void onDestroy() {
        stopCountdown();
        ordersApi.disposeSubscriptions();
        positionsApi.release();
        tradeJournal.dispose();
        accountRepo.release();
        started = true;
    }

    public void loadPosition(OrderDetails position) {
        if(!autoSelect) showPositionDetail(position.getMarketName(), position.getCode());
    }

    public void showPositionDetail(String marketName, String code){
        MainNavigator.openNewChartsForMarket(activity, code, marketName);
    }

    public void showLoginDialog(){
        MainNavigator.openMain(activity, null);
    }

    public void onLoginRequested(){
        showLoginDialog();
    }

    public void exitPosition(OrderDetails position, String price, boolean marketPrice) {
        confirmClose(position, price, marketPrice);
    }

    private void confirmClose(OrderDetails position, String price, boolean marketPrice) {
        // A limit close needs a non-empty price, and price must not be null then; a market close
        // skips that check and shows the market-price word instead.
        if (marketPrice || !price.isEmpty()) {
            this.position = position;
            String title = context.getString(R.string.close_position_margin_confirmation_title);
            String priceString = price;
            double quantity = position.getAmount();
            // A positive amount is closed with a sell, zero or negative with a buy; the message
            // shows the absolute amount, so -2.5 reads as a buy of 2.5.
            String operation = quantity > 0 ? context.getString(R.string.sell_title).toUpperCase() : context.getString(R.string.buy_title).toUpperCase();
            if (marketPrice)
                priceString = context.getString(R.string.market_price).toLowerCase();
            String message = operation + " " + Math.abs(quantity) + " " + context.getString(R.string.units_of).toLowerCase() + " " + position.getCurrency() + " " + context.getString(R.string.at).toLowerCase() + " " + priceString + "?";
            view.showCloseConfirmation(title, message, position, price, marketPrice);
        } else {
            String message = context.getString(R.string.select_a_closing_price);
            view.showPanelError(message);
        }
    }

    private void startCountdown(){
        // Any running timer is cancelled first, so two countdowns never drive the view at once.
        stopCountdown();
        // animate
        countdownTimer = new CountDownTimer(6000, 10) {
            public void onTick(long millisUntilFinished) {
                // Progress runs from 0 to 10000 over 6000 ms: with 4500 ms left, 1500 elapsed
                // gives 1500 × 10000 / 6000 = 2500.
                double p = (6000-millisUntilFinished)*10000.0F/6000.0F;
                view.setCountdownProgress((int)p);
            }
            public void onFinish() {
                view.hideCountdown();
            }
        }.start();
    }

    private void stopCountdown(){
        if(countdownTimer!=null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Cancels the timer and resets the countdown view, whereas the two dismiss handlers only hide
     * it.
     */
    public void onCountdownCancelled(){
        stopCountdown();
        view.resetCountdown();
    }

    public void onCountdownDismissed(){
        view.hideCountdown();
    }

    public void onCloseResultDismissed(){
        view.hideCountdown();
    }

    /**
     * Clearing the stored position makes later price entries do nothing until a position is
     * selected again.
     */
    public void closePanel(){
        view.hideClosePanel();
        position = null;
    }

    public void updatePlaylist() {
        view.showClosePanel();
    }

    /**
     * Only refreshes the market-type views, so marketType must already be set.
     */
    public void bootNextActivity(){
        updateBrokerIcon();
    }

}
