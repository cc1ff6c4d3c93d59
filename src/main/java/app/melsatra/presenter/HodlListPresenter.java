/*
 * Runs the holdings list screen. loadItems reads stored holdings for the saved market type, hands
 * them to HodlPresenter.calculate, and shows the summed totals with currency symbols from
 * WalletSync and TradingPurchaseManager. Broker mode bypasses storage and shows zero totals, and
 * in that mode the add and backup actions show a not-available message instead. Backup restore
 * runs in steps: onBackupClick lists backed-up coins, onRestoreRequested asks the view to confirm,
 * and restoreFromBackup refreshes that coin and reloads the list. Item taps open trading, chart or
 * editor screens through the main activity and MainNavigator.
 */
package app.melsatra.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.data.callback.CoinsCallback;
import app.data.callback.ItemsCallback;
import app.data.callback.StatusCallback;
import app.data.hodl.HodlPresenter;
import app.data.model.HodlItem;
import app.melsatra.view.HodlListView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.wallet.model.HistoryRecord;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HodlListPresenter extends BasePresenter {

    private HodlListView view;
    protected Context context;
    protected MainRDActivity mainActivity;
    protected Fragment fragment;
    private HodlPresenter hodlService;
    private WalletSync quoteService;
    private TradingPurchaseManager marketPreferences;
    private String symbol;
    /**
     * The constructor replaces this default with the stored market type; it selects which stored
     * items and backup coins are loaded.
     */
    private String marketType = "EXCHANGE";
    private OrdersInteractor assetService;

    /**
     * The coin list goes to the view even when null or empty, before the empty or list state is
     * chosen.
     */
    private void loadCoinList(){

        view.showLoading();
        hodlService.loadCoins(marketType, new CoinsCallback() {

            @Override
            public void onCoinsLoaded(ArrayList<HistoryRecord> items) {

                view.setCoins(items);
                if (items == null || items.isEmpty()){

                    view.showNoItems();

                } else {

                    view.showItemsList();
                }
                view.hideSpinner();
            }
        });
    }

    /**
     * Sums each calculated item's current price into totalBuy and its total value into
     * totalProfit, so items at 10 and 5 with values 100 and 50 give 15 and 150. On error the
     * uncalculated input list is shown with zero totals.
     */
    private void loadTotals(final ArrayList<HodlItem> items){

        hodlService.calculate(items, marketType, new ItemsCallback() {

            @Override
            public void onItemsCalculated(ArrayList<HodlItem> listItems, ApiErrorInfo errorInfo) {

                // Dropped after markDetached sets started.
                if (view == null || started)
                    return;

                double totalProfit = 0.0;
                double totalBuy = 0.0;
                final String symbol = quoteService.getBaseCurrency();
                final String mainCurrency = marketPreferences.getMainCurrencySymbol(symbol);
                // The first symbol is always looked up for BTC, while the second follows the
                // wallet's base currency.
                final String currency = marketPreferences.getCurrencySymbol("BTC");
                if (errorInfo == null){

                    if (listItems != null){

                        for (HodlItem item : listItems){

                            totalBuy = totalBuy + item.getCurrentPrice();
                            totalProfit = totalProfit + item.getTotalValue();
                        }
                    }
                    view.showTotals(listItems, totalBuy, currency, totalProfit, mainCurrency);
                } else {

                    view.showTotals(items, 0.0, currency, 0.0, mainCurrency);
                }
                view.hideProgress();
            }
        });
    }

    /**
     * Broker mode returns early with an empty list and zero totals. Otherwise a non-empty stored
     * list goes through the asynchronous calculation, and an empty or null one shows zero totals
     * and the empty message right away.
     */
    private void loadItems(){

        if (marketPreferences.isBrokerMode()){

            final String symbol = quoteService.getBaseCurrency();
            final String mainCurrency = marketPreferences.getMainCurrencySymbol(symbol);
            final String currency = marketPreferences.getCurrencySymbol("BTC");
            view.showTotals(new ArrayList<HodlItem>(), 0.0, currency, 0.0, mainCurrency);
            view.showPriceAlerts();
            view.hideProgress();
            return;
        }
        view.showRefreshing();
        view.showProgress();
        view.showLoadingState();
        ArrayList<HodlItem> items = hodlService.getItems(marketType);
        if (items != null && !items.isEmpty()){

            loadTotals(items);

        } else{

            final String symbol = quoteService.getBaseCurrency();
            final String mainCurrency = marketPreferences.getMainCurrencySymbol(symbol);
            final String currency = marketPreferences.getCurrencySymbol("BTC");
            view.showTotals(items, 0.0, currency, 0.0, mainCurrency);
            view.hideProgress();
            view.showPriceAlerts();
            view.showEmptyMessage();
        }
    }

    /**
     * An error hides the spinner and shows the restore error; a null error reloads the list
     * through onRetry so restored holdings appear.
     */
    private void restoreBackup(HistoryRecord item){

        view.showLoading();
        hodlService.refreshCoin(item, new StatusCallback() {

            @Override
            public void onStatus(ApiErrorInfo errorInfo) {

                if (errorInfo != null){

                    view.hideSpinner();
                    showRestoreError();

                } else{

                    onRetry();
                    view.hideSpinner();
                    view.showRestoreFailed();
                }
            }
        });
    }

    private void openCoinDetails(HodlItem item){

        mainActivity.showTradingAccount(item.getSymbol(), item.getName());
    }

    private void showBackupNotLogged(){

        String message = context.getString(R.string.hodl_item_backup_not_logged_message);
        view.showMessage(message);
    }

    private void showRestoreError(){

        String message = context.getString(R.string.hodl_restore_backup_error_text);
        view.showMessage(message);
    }

    private void showFutureUnavailable(){

        String message = context.getString(R.string.future_not_available_broker_mode);
        view.showMessage(message);
    }

    private void requestLogin(){

        view.showLoginPrompt();
    }

    /**
     * Reloads from storage right after deleting so the totals are recalculated without the removed
     * item.
     */
    private void deleteItem(HodlItem item){

        hodlService.deleteItem(item);
        loadItems();
    }

    /**
     * A null item maps to id 0, which AddHodlItemPresenter treats as a new entry.
     */
    private void openItemEditor(HodlItem item){

        long itemID = 0L;
        if (item != null){

            itemID = item.getId();
        }
        openItemDetail(itemID);
    }

    private void openItemDetail(long itemID){

        MainNavigator.openAddHodlItem(mainActivity, itemID);
    }

    /**
     * Both values must be non-empty; onItemTrade passes the item's symbol as the market and its
     * name as the coin.
     */
    private void openTrade(String market, String coinName){

        if (market != null && !market.isEmpty() && coinName != null && !coinName.isEmpty()){

            MainNavigator.openNewCharts(mainActivity, coinName, market, marketType);
        }
    }

    public void restoreFromBackup(HistoryRecord item){

        restoreBackup(item);
        EventTracker.logEvent(context, "hodl_items_restore");
    }

    /**
     * Logged-out users and users without the feature get a message, and the icon tap is logged in
     * every case.
     */
    public void onPriceAlertsClick(){

        if (marketPreferences.isUserLoggedIn()){

            if (marketPreferences.isPriceAlertsAvailable()){

                MainNavigator.openPriceAlerts(mainActivity);

            } else {

                String message = context.getString(R.string.price_alerts_not_available_error_text);
                view.showMessage(message);
            }

        } else {

            String message = context.getString(R.string.price_alerts_user_not_logged_message);
            view.showMessage(message);
        }
        EventTracker.logEvent(context, "price_alerts_icon");
    }

    public void onRetry(){

        view.hideDialog();
        view.showRefreshing();
        loadItems();
    }

    /**
     * Refreshes the stored base currency before reloading; for a non-empty list, loadItems returns
     * before the asynchronous totals arrive.
     */
    public void onRefresh(){

        view.hideDialog();
        view.showRefreshing();
        symbol = quoteService.getBaseCurrency();
        loadItems();
        view.hideLoading();
    }

    /**
     * Id 0 opens the editor for a new holding.
     */
    public void onAddClick(){

        if (marketPreferences.isBrokerMode()){

            showFutureUnavailable();

        } else {

            openItemDetail(0L);
        }
    }

    /**
     * The coin list loads only for logged-in users outside broker mode.
     */
    public void onBackupClick(){

        if (marketPreferences.isBrokerMode()){

            showFutureUnavailable();

        } else {

            if (marketPreferences.isUserLoggedIn()){

                view.showAddingProgress();
                loadCoinList();

            } else {
                showBackupNotLogged();
            }
        }
    }

    public void onDeleteItem(HodlItem item){

        deleteItem(item);
    }

    /**
     * Stops later loadTotals callbacks from touching the view.
     */
    public void markDetached(){

        this.started = true;
    }

    public void onViewHidden(){


    }

    public void onViewShown(){


    }

    public void onItemClick(HodlItem item){

        openCoinDetails(item);
    }

    public void onItemEdit(HodlItem item){

        openItemEditor(item);
    }

    public void onItemTrade(HodlItem item){

        openTrade(item.getSymbol(), item.getName());
    }

    public void onSettingsClick(){

        mainActivity.selectNavItem(R.id.settings_section);
    }

    public void onRestoreRequested(HistoryRecord item){

        String message = context.getString(R.string.hodl_restore_backup_confirmation_text);
        view.confirmRestore(message, item);
    }

    public void onOpenSettings(){

        onSettingsClick();
    }

    public void onRestoreFinished(){

        view.showRestoreFailed();
    }

    public void onLoginRequired(){

        view.hideLoading();
        requestLogin();
    }

    /**
     * Each service gets the main-thread and IO schedulers. marketType is read once here and stays
     * fixed for this presenter's lifetime.
     */
    public HodlListPresenter(HodlListView view, Context appContext, MainRDActivity act, Fragment fr){

        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = appContext;
        this.mainActivity = act;
        this.fragment = fr;
        this.hodlService = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        this.quoteService = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        this.marketPreferences = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        this.assetService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        marketType = marketPreferences.getMarketType();
    }
}
