/*
 * Presents up to twenty closed orders for one symbol and quote currency, from either the real
 * account or a virtual one. setInitialData or updateData first reads the market type and runs
 * resolveCurrencies, then executeQuery picks load or loadVirtual, whose callbacks fill the view or
 * send failures through showError. The loading flag, the loadSeq counter and the inherited started
 * flag are shared by both request paths: loadSeq discards answers from superseded requests, and
 * started, set in onDestroy, keeps late callbacks away from the view. updateVirtualState flips the
 * stored mode and reloads, while the remaining public methods pass single-order actions to the
 * interactors or the navigator.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.ui.callback2.PlaylistListener;
import app.ui.callback2.StartCallback;
import app.exchange.model.OrderResponse;
import app.exchange.model.MarketInfo;
import app.presenter.base.BasePresenter;
import app.model.response.ApiErrorInfo;
import app.data.hodl.HodlPresenter;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.OrdersInteractor;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.billing.purchase.listeners.TokenListener;
import app.chart.style.DateUtils;
import app.chart.style.EventTracker;
import app.chart.trade.listener.AccountListener;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.schedulers.Schedulers;

public class ClosedOrdersPresenter extends BasePresenter {
    protected Context context;
    protected BaseActivity activity;
    protected Fragment fragment;
    private AccountListener view;
    private OrdersInteractor ordersApi;
    private TradingPurchaseManager accountRepo;
    private HodlPresenter tradeJournal;
    private String symbol = "BTC";
    private String quoteCurrency;
    private ArrayList<String> symbols;
    private ArrayList<String> symbolList;
    private String marketType;
    private boolean loading = false;
    /**
     * Incremented by every load and loadVirtual call; each callback keeps the value it started
     * with and drops its answer when a newer request has been issued since.
     */
    private int loadSeq = 0;
    private boolean virtualMode = false;
    private boolean initialized = false;
    /**
     * Parses an order's closed date in copyToTradeJournal; the pattern carries milliseconds but no
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private boolean autoSelect = false;
    /**
     * When true, requestData opens no chart.
     */
    private boolean readOnly = false;

    public ClosedOrdersPresenter(AccountListener view, Context context, BaseActivity activity, Fragment fragment, boolean autoSelection, boolean isReadOnly, String currency, String quoteCurrency) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment= fragment;
        this.autoSelect = autoSelection;
        this.readOnly = isReadOnly;
        // A null or empty currency keeps "BTC". A null or empty quoteCurrency leaves the field null,
        // so resolveCurrencies later takes the quote from the first market listed for the symbol.
        if(currency!=null&&!currency.isEmpty()) symbol = currency;
        if(quoteCurrency!=null&&!quoteCurrency.isEmpty()) this.quoteCurrency = quoteCurrency;
        ordersApi = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        accountRepo = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        tradeJournal = new HodlPresenter(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        symbols = new ArrayList<>();
        symbolList = new ArrayList<>();
        // The account's symbols are copied into a list owned by this presenter.
        for(String s: accountRepo.getSymbols()) symbolList.add(s);
        virtualMode = accountRepo.isVirtualMode();
    }

    /**
     * Runs once the view is ready; when the view reports it already holds data, the query and
     * header setup are skipped and only market type, currencies and mode are refreshed.
     */
    public void setInitialData(){
        marketType = accountRepo.getMarketType();
        resolveCurrencies();
        virtualMode = accountRepo.isVirtualMode();
        if(!view.isDataLoaded()){
            executeQuery();
            // Without virtual mode support the real header is forced and the switch hidden,
            // whatever mode is stored.
            if(accountRepo.isVirtualModeAvailable()){
                if (virtualMode) view.showVirtualHeader();
                else view.showRealHeader();
                view.setVirtualSwitch(virtualMode);
            }
            else {
                view.showRealHeader();
                view.hideVirtualSwitch();
            }
        }
    }

    public void updateSymbol(){
        resolveCurrencies();
    }


    /**
     * Unlike setInitialData this re-queries even when the view has data, but not while a request
     * is still in flight, and it always updates the switch and the market-type views.
     */
    public void updateData(){
        marketType = accountRepo.getMarketType();
        resolveCurrencies();
        virtualMode = accountRepo.isVirtualMode();
        if(!loading) executeQuery();
        if(accountRepo.isVirtualModeAvailable()) view.setVirtualSwitch(virtualMode);
        else view.hideVirtualSwitch();
        updateBrokerIcon();
    }

    private void executeQuery(){
        view.hideError();
        // Virtual mode loads whether or not ordersApi reports itself online; only the real-account
        // path falls back to an error and an empty list.
        if(ordersApi.isOnline()) {
            if(virtualMode) loadVirtual();
            else load();
        }
        else {
            if(virtualMode) loadVirtual();
            else {
                view.hideProgress();
                view.hideEmptyMessage();
                // An empty text lets showError choose between the connection, API key and generic
                // messages.
                showError("");
                view.showOrders(new ArrayList<OrderResponse>());
                loading = false;
            }
        }
    }

    private void load(){
        loading = true;
        // The fields are copied so the request uses the values at call time even if
        // resolveCurrencies changes them before the answer arrives.
        String symbol = this.symbol;
        String quoteCurrency = this.quoteCurrency;
        view.showProgress();
        view.hideEmptyMessage();
        view.hideError();
        // With autoSelect off, the interactor is told to override its last selection with these
        // currencies.
        boolean overrideLastSelection = !autoSelect;
        final int seq = ++loadSeq;
        ordersApi.loadCandles(symbol, quoteCurrency, overrideLastSelection, new PlaylistListener() {
            @Override
            public void onPlaylist(final ArrayList<OrderResponse> response, ApiErrorInfo error) {
                // Stale answer: a later load or loadVirtual has incremented loadSeq, so this one
                // returns without touching the view or the loading flag, which the newer request
                // now owns.
                if(seq!=loadSeq) return;
                // started is set by onDestroy, so after destruction only the loading flag is
                // reset.
                if(view!=null&&!started) {
                    view.hideProgress();
                    if (error == null) {
                        ArrayList<OrderResponse> data = new ArrayList<>();
                        int i = 0;
                        if (response != null && error == null) {
                            // keep at most 20 orders
                            for (OrderResponse ordersInfo : response) {
                                data.add(ordersInfo);
                                i++;
                                // With 35 orders the loop stops after the 20th, so the view gets
                                // the first 20 in the order the interactor returned them.
                                if(i>=20) break;
                            }
                        }

                        view.showOrders(data);
                        // The empty message depends on the raw response, so it appears only when
                        // nothing came back at all.
                        if (response == null || response.isEmpty()) view.showEmptyMessage(context.getString(R.string.no_closed_orders_text));
                    }
                    else {
                        String errorText = error.getMessage();
                        // These two codes also raise a toast on the main activity and keep the
                        // server text unchanged; every other error goes through showError, which
                        // may replace the text.
                        if (error.getCode().equalsIgnoreCase("ERROR_CODE_0429")||error.getCode().equalsIgnoreCase("ERROR_CODE_0503")){
                            showActivityError(errorText);
                            view.showErrorMessage(errorText);
                        } else showError(errorText);
                        // The list is cleared on error so no orders from an earlier load remain
                        // visible.
                        view.showOrders(new ArrayList<OrderResponse>());
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Same flow as load, but with the virtual-account request, no override flag and its own
     * empty-list text.
     */
    private void loadVirtual(){
        loading = true;
        String symbol = this.symbol;
        String quoteCurrency = this.quoteCurrency;
        view.showProgress();
        view.hideEmptyMessage();
        view.hideError();
        final int seq = ++loadSeq;
        ordersApi.loadMarketsData(symbol, quoteCurrency, new PlaylistListener() {
            @Override
            public void onPlaylist(final ArrayList<OrderResponse> response, ApiErrorInfo error) {
                // Shares loadSeq with load, so switching modes mid-request discards whichever
                // answer is older.
                if(seq!=loadSeq) return;
                if(view!=null&&!started) {
                    view.hideProgress();
                    if (error == null) {
                        ArrayList<OrderResponse> data = new ArrayList<>();
                        int i = 0;
                        if (response != null && error == null) {
                            // keep at most 20 orders
                            for (OrderResponse ordersInfo : response) {
                                data.add(ordersInfo);
                                i++;
                                if(i>=20) break;
                            }
                        }

                        view.showOrders(data);
                        if (response == null || response.isEmpty()) view.showEmptyMessage(context.getString(R.string.no_virtual_closed_orders_text));
                    }
                    else {
                        String errorText = error.getMessage();
                        if (error.getCode().equalsIgnoreCase("ERROR_CODE_0429")||error.getCode().equalsIgnoreCase("ERROR_CODE_0503")){
                            showActivityError(errorText);
                            view.showErrorMessage(errorText);
                        } else showError(errorText);
                        view.showOrders(new ArrayList<OrderResponse>());
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Picks the message by priority: no device connectivity first, then ordersApi reporting
     * offline, and only then the given text, with a generic message when that text is null or
     * empty.
     */
    private void showError(String errorText){
        if(!NetworkMonitor.getInstance(context).isOnline()) errorText = context.getString(R.string.connection_error);
        else if(!ordersApi.isOnline()) errorText = context.getString(R.string.orders_api_key_error);
        else if(errorText==null||errorText.isEmpty()) errorText = context.getString(R.string.generic_data_error);
        view.showErrorMessage(errorText);
    }

    private void showActivityError(String error){
        // The toast appears only under MainRDActivity; other hosts get just the view message.
        if(activity!=null&&activity instanceof MainRDActivity)
            ((MainRDActivity)activity).showToast(error);
    }

    /**
     * When autoSelect is off, the account's stored selection replaces the constructor currencies
     * on every call.
     */
    private void resolveCurrencies(){
        if(!autoSelect) {
            symbol = accountRepo.getSelectedSymbol();
            quoteCurrency = accountRepo.getSelectedQuoteCurrency();
        }
        if (quoteCurrency == null || quoteCurrency.isEmpty()) {
            ArrayList<MarketInfo> infos = ordersApi.getMarketList(symbol);
            // Falls back to the quote of the first listed market, upper-cased; with no markets the
            // quote stays null or empty and goes to the request as it is.
            if (infos != null && !infos.isEmpty()) quoteCurrency = infos.get(0).getQuoteCurrency().toUpperCase();
        }
    }


    public void updateTradeToolbar(){
        updateBrokerState();
        updateBrokerIcon();
    }
    private void updateBrokerState(){
        if(accountRepo.isVirtualModeAvailable()){
            boolean isVirtual = accountRepo.isVirtualMode();
            view.setVirtualSwitch(isVirtual);
        }
        else view.hideVirtualSwitch();
        virtualMode = accountRepo.isVirtualMode();
    }

    /**
     * marketType must already be set by setInitialData or updateData because it is dereferenced
     * here; in every case the view is asked to refresh its market-type views.
     */
    private void updateBrokerIcon(){
        // no market-type specific handling
        if(marketType.equalsIgnoreCase("FUTURES")){


        }
        else if(marketType.equalsIgnoreCase("FUT_COIN_M")){


        }
        else{

        }
        view.updateMarketTypeViews();
    }

    public void onLoginRequested(){
        showLoginDialog();
    }

    /**
     * Adds the order as a journal entry, using its closed date as the entry's open date and an
     * empty second field.
     */
    public void copyToTradeJournal(OrderResponse ordersInfo){
        if(ordersInfo!=null) {
            String symbol = ordersInfo.getCurrency();
            String name = ordersInfo.getMarketName();
            double quantity = 0;
            double price = 0;
            try {
                quantity = Double.valueOf(ordersInfo.getQuantity());
                price = Double.valueOf(ordersInfo.getPrice());
            } catch (NumberFormatException e) { }
            Date openDate = DateUtils.parseDate(ordersInfo.getClosedDate(), dateFormat);
            // A missing or unparseable closed date falls back to the current time.
            if(openDate==null) openDate = new Date();
            String exchange = accountRepo.getMarketType();

            tradeJournal.addItem(symbol, "", quantity, price, name, openDate, exchange);
        }
    }

    public void requestOrderBrokerInfo(OrderResponse ordersInfo, int position) {
        showPanelOrderRequest(ordersInfo, position);
    }

    /**
     * Looks up the broker account that placed the order; a null or empty answer leaves the row
     * unchanged, otherwise the formatted text is attached to the row at position.
     */
    public void showPanelOrderRequest(OrderResponse ordersInfo, final int position){
        String brokerOrderUuid = ordersInfo.getOrderUuid();
        accountRepo.loadBrokerAccount(brokerOrderUuid, new TokenListener() {
            @Override
            public void onToken(final String result) {
                if(result!=null&&!result.isEmpty()){
                    String text = String.format(context.getString(R.string.order_created_by_broker_account), result);
                    view.showOrderBrokerInfo(position, text);
                }
            }
        });
    }

    public void loadMarketData(String symbol, String exchange){
        // Virtual mode opens the chart with the "EXCHANGE" market type; real mode passes an empty
        // one.
        String marketType = virtualMode?"EXCHANGE":"";
        MainNavigator.openNewCharts(activity, exchange, symbol, marketType);
    }
    public void showLoginDialog(){
        MainNavigator.openMain(activity, null);
    }

    public void cancelOrder(OrderResponse ordersInfo){
        if(ordersInfo!=null) {
            ordersApi.loadSymbol(ordersInfo.getOrderId(), new StartCallback() {
                @Override
                public void onStart(ApiErrorInfo error) {
                    // The list is reloaded whether or not the cancel request reported an error,
                    // and that error is not shown.
                    executeQuery();
                }
            });
        }
    }

    public void requestData(OrderResponse ordersInfo){
        // Passes the order's market name as the symbol argument and its currency as the exchange
        // argument.
        if(!readOnly&&ordersInfo!=null) loadMarketData(ordersInfo.getMarketName(), ordersInfo.getCurrency());
    }

    public void updateVirtualState(){
        // Only a logged-in user may toggle; otherwise the login screen opens and the switch is
        // forced off without changing the stored mode.
        boolean canHandleAdvancedBroker = accountRepo.isUserLogged();
        if(canHandleAdvancedBroker){
            // Flips the stored mode rather than the local field, and writes it back before any
            // reload.
            boolean isVirtual = !accountRepo.isVirtualMode(); // toggled
            virtualMode = isVirtual;
            accountRepo.setVirtualMode(virtualMode);
            // Outside MainRDActivity the new mode is stored, but no reload, header or switch
            // update happens here.
            if(activity instanceof MainRDActivity) {
                if(virtualMode) {
                    loadVirtual();
                    view.showVirtualHeader();
                    EventTracker.logEvent(context, "show_virtual_closed_orders");
                    ((MainRDActivity) activity).refreshAccountName();
                }
                else {
                    load();
                    view.showRealHeader();
                    ((MainRDActivity) activity).refreshAccountName();
                }
                view.setVirtualSwitch(virtualMode);
            }
        }
        else {
            EventTracker.logEvent(context, "show_virtual_balance_not_logged");
            view.goToLogin();
            view.setVirtualSwitch(false);
        }
    }

    public void onViewCreated() {
    }

    /**
     * Releases the interactors and sets started, so callbacks still pending only reset the loading
     * flag.
     */
    public void onDestroy() {
        ordersApi.disposeSubscriptions();
        tradeJournal.dispose();
        accountRepo.release();
        started = true;
    }

}
