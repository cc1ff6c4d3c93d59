/*
 * Manages a locally stored list of market entries and the amount saved for each one, keyed by
 * market currency. loadBalances reads the list synchronously from WalletSync, sorts it by currency
 * name in place and applies the current text filter, and selectBalance remembers one entry and
 * shows its saved amount. submitAmount and submitRepayment validate the typed number, write it
 * through storeRate or storeValue, then show the value read back and set amountChanged.
 * closeScreen reports that flag to the calling activity as result code 1001 before finishing.
 */
package app.orders.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.trade.listener.OrderEventListener;
import app.exchange.model.MarketInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.AddVirtualBalanceActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VirtualBalancePresenter extends BasePresenter {

    // view actions
    private OrderEventListener view;
    /**
     * Local store: getStoredList supplies the list, storeRate and storeValue write amounts, and
     * getStoredValue reads back one currency's amount.
     */
    private WalletSync accountClient;
    private OrdersInteractor orderClient;
    private TradingPurchaseManager settings;

    // globals
    private MarketInfo selectedBalance;

    /**
     * Either name_top_down (the default, A to Z) or name_down_top; sortBalances ignores any other
     * value.
     */
    private String sortMode;
    private String filterText;
    /**
     * Set by any submit that reaches the read-back, even without a selection; read only by
     * closeScreen.
     */
    private boolean amountChanged;

    protected Context context;
    protected AppCompatActivity activity;

    /**
     * Null until loadBalances runs; each load replaces it with the list from getStoredList.
     */
    private ArrayList<MarketInfo> balances;

    /**
     * Copied element by element from settings in the constructor.
     */
    private ArrayList<String> recentNames;

    public VirtualBalancePresenter(OrderEventListener view, Context context, AddVirtualBalanceActivity addBalanceActivity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = addBalanceActivity;

        accountClient = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        orderClient = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        this.sortMode = "name_top_down";
        this.filterText = "";

        this.amountChanged = false;

        // init recent names
        recentNames = new ArrayList<>();
        for(String name : settings.getRecentNames()) {
            recentNames.add(name);
        }
    }

    public void onReady() {

    }

    public void onPause() {
        dismissProgress();
    }

    public void markDetached() {
        started = true;
    }

    public void onRefresh() {
        view.showLoading();
        loadBalances();
    }

    public void onRetry() {
        view.showLoading();
        loadBalances();
    }

    /**
     * Without a change the activity finishes with no result set here, so the caller can tell the
     * two cases apart.
     */
    public void closeScreen() {
        Intent intent = new Intent();
        // tell the caller that a stored amount changed
        if(amountChanged)
            activity.setResult(1001, intent);

        activity.finish();
    }

    /**
     * Keeps entries whose short or long currency name contains the text, ignoring case, e.g. 'eth'
     * keeps ETH. Empty text shows the master list itself, and onListUpdated follows either branch.
     */
    public void filterBalances(String filterText) {
        this.filterText = filterText;
        if(filterText.isEmpty()) {
            // refill the list
            view.showBalances(balances, sortMode);
        }
        else {
            ArrayList<MarketInfo> marketsFiltered = new ArrayList<>();
            String symbolFilter = this.filterText.toLowerCase();

            if(balances != null) {
                for (MarketInfo symbol : balances) {
                    if((symbol.getMarketCurrency() != null && symbol.getMarketCurrency().toLowerCase().contains(symbolFilter))
                            || (symbol.getMarketCurrencyLong() != null && symbol.getMarketCurrencyLong().toLowerCase().contains(symbolFilter)))
                        marketsFiltered.add(symbol);
                }
            }

            view.showBalances(marketsFiltered, sortMode);
        }

        view.onListUpdated();
    }

    /**
     * Unparseable or zero text shows the invalid-amount message and values above 999999 show the
     * too-high message; both return without storing or setting amountChanged. Without a selection
     * nothing is stored, but the read-back and amountChanged still run.
     */
    public void submitAmount(String txt) {

        // update model
        String quantity = "";
        double amount = 0;

        if (selectedBalance != null) {
            quantity = selectedBalance.getMarketCurrency();

            try {
                amount = Double.valueOf(txt);
            }
            catch (NumberFormatException e) { }

            if (amount == 0) {
                view.showInvalidAmount();
                return;
            }

            if(amount > 999999.0) {
                view.showAmountTooHigh();
                return;
            }

            // store the value
            accountClient.storeRate(quantity, amount);
        }

        double storedValue = accountClient.getStoredValue(quantity);
        view.showStoredAmount(storedValue);

        amountChanged = true;
    }

    /**
     * Shows the amount already saved for the entry's currency, so the user sees the current value
     * before editing it.
     */
    public void selectBalance(MarketInfo balance) {
        if(balance != null) {
            this.selectedBalance = balance;

            double storedValue = accountClient.getStoredValue(balance.getMarketCurrency());
            view.showSelectedBalance(balance.getMarketCurrencyLong(), balance.getMarketCurrency(), storedValue);
        }
    }

    /**
     * Same flow as submitAmount, but it writes with storeValue and has no 999999 upper limit.
     */
    public void submitRepayment(String txt) {

        // update model
        String quantity = "";
        double amount = 0;

        if (selectedBalance != null) {
            quantity = selectedBalance.getMarketCurrency();

            try {
                amount = Double.valueOf(txt);
            } catch (NumberFormatException e) {
            }

            if (amount == 0) {
                view.showInvalidAmount();
                return;
            }

            // store the value
            accountClient.storeValue(quantity, amount);
        }

        double storedValue = accountClient.getStoredValue(quantity);
        view.showStoredAmount(storedValue);

        amountChanged = true;
    }

    public void goBack() {
        closeScreen();
    }

    /**
     * Only the two name modes exist here; each toggle re-sorts the master list and re-applies the
     * filter.
     */
    public void toggleSort() {
        if(sortMode.equalsIgnoreCase("name_top_down"))
            sortMode = "name_down_top";
        else
            sortMode = "name_top_down";

        sortBalances();

        reapplyFilter();
    }

    /**
     * Delegates to the view; called from onPause.
     */
    private void dismissProgress() {
        view.dismissProgress();
    }

    private void reapplyFilter() {
        filterBalances(filterText);
    }

    /**
     * Synchronous: the list comes straight from the store, so hideLoading follows in the same
     * call. A null list shows the generic error and leaves balances null.
     */
    private void loadBalances() {
        view.showLoading();

        balances = accountClient.getStoredList();

        if(balances != null) {
            // sort
            sortBalances();

            if(filterText.isEmpty()) {
                view.showBalances(balances, sortMode);
                view.hideLoading();
            }
            else {
                ArrayList<MarketInfo> currencies = new ArrayList<>();
                // Same matching as filterBalances, applied right after sorting so the shown list
                // keeps the new order.
                String symbolFilter = filterText.toLowerCase();

                // apply filter in curs list
                for (MarketInfo symbol : balances) {
                    if((symbol.getMarketCurrency() != null && symbol.getMarketCurrency().toLowerCase().contains(symbolFilter))
                        || (symbol.getMarketCurrencyLong() != null && symbol.getMarketCurrencyLong().toLowerCase().contains(symbolFilter)))
                        currencies.add(symbol);
                }

                // send
                view.showBalances(currencies, sortMode);
                view.hideLoading();
            }
        }
        else {
            view.hideLoading();
            showLoadError();
        }
    }

    private void showLoadError() {
        String errorMsg = context.getString(R.string.generic_error);
        view.showError(errorMsg);
    }

    private void sortBalances() {
        if(sortMode != null && balances != null) {
            if(sortMode.equalsIgnoreCase("name_top_down"))
                Collections.sort(balances, new VirtualBalancePresenter.NameAscComparator());
            else if(sortMode.equalsIgnoreCase("name_down_top"))
                Collections.sort(balances, new VirtualBalancePresenter.NameDescComparator());
        }
    }

    /**
     * Orders by market currency with String.compareTo; a null currency sorts first, e.g. null
     * against ETH gives 0 - 1 = -1.
     */
    public class NameAscComparator implements Comparator<MarketInfo> {
        @Override
        public int compare(MarketInfo o1, MarketInfo o2) {
            String symbol1 = "";
            String symbol2 = "";

            if(o1.getMarketCurrency() != null && o2.getMarketCurrency() != null) {
                symbol1 = o1.getMarketCurrency();
                symbol2 = o2.getMarketCurrency();
            } else
                return (o1.getMarketCurrency() == null ? 0 : 1) - (o2.getMarketCurrency() == null ? 0 : 1);

            return symbol1.compareTo(symbol2);
        }
    }

    /**
     * Reverses only the non-null comparison; null currencies still come first.
     */
    public class NameDescComparator implements Comparator<MarketInfo> {
        @Override
        public int compare(MarketInfo o1, MarketInfo o2) {
            String symbol1 = "";
            String symbol2 = "";

            if(o1.getMarketCurrency() != null && o2.getMarketCurrency() != null) {
                symbol1 = o1.getMarketCurrency();
                symbol2 = o2.getMarketCurrency();
            } else
                return (o1.getMarketCurrency() == null ? 0 : 1) - (o2.getMarketCurrency() == null ? 0 : 1);

            return symbol2.compareTo(symbol1);
        }
    }
}
