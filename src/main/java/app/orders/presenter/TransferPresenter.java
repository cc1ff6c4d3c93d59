package app.orders.presenter;

import android.content.Context;

import app.ui.callback2.DismissCallback;
import app.ui.callback2.DragListener;
import app.ui.callback2.ScrollListener;
import app.ui.callback2.SelectListener;
import app.ui.callback2.SwipeListener;
import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.chart.trade.listener.NotificationListener;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.model.response.ApiErrorInfo;
import app.presenter.base.BasePresenter;
import app.chart.style.LocaleConstants;
import rx.android.schedulers.AndroidSchedulers;
import app.ui.callback2.Action;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.schedulers.Schedulers;

public class TransferPresenter extends BasePresenter {

    private NotificationListener view;
    private boolean detached;
    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    private OrdersInteractor walletRepository;
    private TradingPurchaseManager transferRepository;
    private WalletSync balanceService;
    private ArrayList<AccountBalance> balances;
    private ArrayList<String> targetAccounts;
    private ArrayList<String> sourceAccounts;

    private String sortOrder;
    private String fromWallet;
    private String toWallet;
    private String fundingWalletLabel;
    private double amount;
    private String selectedSourceAccount;
    private String selectedTargetAccount;
    private String searchQuery;
    private String defaultCurrency = "BTC";
    private ArrayList<String> walletNames;
    private ArrayList<String> walletTypes;
    private ArrayList<String> sourceWalletLabels;
    private ArrayList<String> sourceWalletTypes;
    private int fromWalletIndex = 0;
    private int toWalletIndex = 0;
    private AccountBalance selectedBalance;


    /**
     * The default sort is balance_down, largest first. The funding label is read once here and
     * reused by both wallet lists and the confirmation text.
     */
    public TransferPresenter(NotificationListener view,
                      Context context,
                      androidx.appcompat.app.AppCompatActivity activity,
                      String baseCurrency) {

        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;

        // load up all the repositories...
        this.walletRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.transferRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.balanceService = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        this.sortOrder = "balance_down";
        this.searchQuery = "";

        // init the balances list so that its never null...
        this.balances = new ArrayList<AccountBalance>();

        this.fundingWalletLabel = this.context.getString(R.string.transfer_funding_wallet);
    }

    /**
     * Sets up the default wallets and the selector lists.
     */
    private void initialize() {

        this.view.prepareViews();

        this.fromWallet = "FUNDING";
        this.toWallet = "EXCHANGE";

        this.walletNames = new ArrayList<String>();
        this.walletTypes = new ArrayList<String>();

        this.sourceWalletLabels = new ArrayList<String>();
        this.sourceWalletTypes = new ArrayList<String>();

        this.sourceAccounts = new ArrayList<String>();
        this.targetAccounts = new ArrayList<String>();

        // prepare and rebuild the lists...
        this.loadWalletNames();
        this.loadWalletTypes();
    }

    private ArrayList<String> fetchAccountNames(String currency, String accountType) {
        return this.walletRepository.getNameList(currency, accountType);
    }

    private void refreshList() {
        this.filterBalances(this.searchQuery);
    }

    /**
     * Loads the balances of the wallet selected as source.
     */
    private void loadBalancesByType() {

        if (this.fromWallet.equalsIgnoreCase("EXCHANGE")) {
            this.loadExchangeBalances(false, null);
        }
        else if (this.fromWallet.equalsIgnoreCase("MARGIN")) {
            this.loadMarginBalances(false, null);
        }
        else if (this.fromWallet.equalsIgnoreCase("FUTURES")) {
            this.loadFuturesBalances(false, null);
        }
        else if (this.fromWallet.equalsIgnoreCase("FUNDING")) {
            this.loadFundingBalances(false, null);
        }
    }

    /**
     * Loads the EXCHANGE balances. When the target is MARGIN or FUTURES, only balances whose label
     * is in that wallet's symbol list are kept. Changing the target wallet therefore needs a
     * reload.
     */
    private void loadExchangeBalances(boolean clearOrders, Action onLoadCompleted) {

        // show primary loading indicators...
        this.view.showLoading();
        this.view.hideErrorMessage();
        this.view.hideEmptyMessage();

        this.balanceService.fetchSpotAccount(true, new ScrollListener() {
            @Override
            public void onScroll(MarginAccount spotAccount, ApiErrorInfo error) {

                // Results that arrive after detach(), or with no view, are dropped. balances is
                // cleared before error is checked, so a failed load also leaves it empty.
                if (view != null && !detached) {

                    // clear out the balances list...
                    balances.clear();

                    if (error == null && spotAccount.getBalances() != null) {

                        // get only the valid symbols we support from the balances...
                        if (toWallet.equalsIgnoreCase("MARGIN")) {

                            // get the names of the symbols we support for margin transfers...
                            ArrayList<String> marginSymbols = walletRepository.getSymbolNames("MARGIN");

                            // check each balance and only load the ones we support...
                            for (AccountBalance balance : spotAccount.getBalances()) {
                                String symbol = balance.getLabel();
                                if (marginSymbols.contains(symbol)) {
                                    balances.add(balance);
                                }
                            }
                        }
                        else if (toWallet.equalsIgnoreCase("FUTURES")) {

                            // get the names of the symbols we support for futures transfers...
                            ArrayList<String> futuresSymbols = walletRepository.getSymbolNames("FUTURES");

                            // check each balance and only load the ones we support...
                            for (AccountBalance balance : spotAccount.getBalances()) {
                                String symbol = balance.getLabel();
                                if (futuresSymbols.contains(symbol)) {
                                    balances.add(balance);
                                }
                            }
                        }
                        else {

                            // default to adding all the balances...
                            balances.addAll(spotAccount.getBalances());
                        }

                        // sort the results...
                        sortBalances();

                        // get up to date results based on current search query...
                        ArrayList<AccountBalance> results = new ArrayList<AccountBalance>();
                        // An empty query matches every balance, since contains("") is always true.
                        // Label and code are both matched ignoring case.
                        String query = searchQuery.toLowerCase();

                        for (AccountBalance balance: balances) {

                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)) ||
                                    (balance.getCode() != null && balance.getCode().toLowerCase().contains(query))) {
                                results.add(balance);
                            }

                        }

                        // push up the most up to date list of balances to the view...
                        view.showBalances(results, sortOrder, fromWallet);

                        // stop the loading indicators....
                        view.hideLoading();

                        // show or hide the empty message...
                        if (results.isEmpty()) {
                            showNoCurrenciesMessage();
                        }
                        else {
                            view.hideEmptyMessage();
                        }

                        // update the account balance...
                        if (selectedBalance != null) {

                            // get the updated balance and use that for the currently selected...
                            for (AccountBalance balance : balances) {

                                if (balance.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
                                    selectedBalance = balance;
                                    selectBalance(balance);
                                }
                            }

                        }

                    }
                    else {

                        // make sure the loading indicators are off...
                        view.hideEmptyMessage();
                        view.hideLoading();

                        // clear out any results if any remain...
                        view.showBalances(new ArrayList<AccountBalance>(), sortOrder, fromWallet);

                        // show generic error message...
                        showGenericError();
                    }

                }

            }
        });

    }

    /**
     * Loads the FUNDING balances. Every returned balance is shown, with no filtering by target
     * wallet. Detach and error handling are the same as in loadExchangeBalances.
     */
    private void loadFundingBalances( boolean clearOrders, Action onLoadCompleted) {

        // show primary loading indicators...
        this.view.showLoading();
        this.view.hideErrorMessage();
        this.view.hideEmptyMessage();

        this.balanceService.fetchMarginAccount(true, new SelectListener() {
            @Override
            public void onSelect(FuturesAccount futuresAccount, ApiErrorInfo error) {

                if (view != null && !detached) {

                    // clear out the balances list...
                    balances.clear();

                    if (error == null && futuresAccount.getBalances() != null) {

                        // show all the balances for funding wallet...
                        balances.addAll(futuresAccount.getBalances());

                        // sort the results...
                        sortBalances();

                        // get up to date results based on current search query...
                        ArrayList<AccountBalance> results = new ArrayList<AccountBalance>();
                        String query = searchQuery.toLowerCase();

                        for (AccountBalance balance: balances) {

                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)) ||
                                    (balance.getCode() != null && balance.getCode().toLowerCase().contains(query))) {
                                results.add(balance);
                            }

                        }

                        // push up the most up to date list of balances to the view...
                        view.showBalances(results, sortOrder, fromWallet);

                        // stop the loading indicators....
                        view.hideLoading();

                        // show or hide the empty message...
                        if (results.isEmpty()) {
                            showNoCurrenciesMessage();
                        }
                        else {
                            view.hideEmptyMessage();
                        }

                    }
                    else {

                        // make sure the loading indicators are off...
                        view.hideEmptyMessage();
                        view.hideLoading();

                        // clear out any results if any remain...
                        view.showBalances(new ArrayList<AccountBalance>(), sortOrder, fromWallet);

                        // show generic error message...
                        showGenericError();
                    }

                }

            }
        });
    }

    /**
     * Loads the FUTURES balances unfiltered. Like the EXCHANGE loader, it refreshes the selected
     * balance from the new data.
     */
    private void loadFuturesBalances(boolean clearOrders, Action onLoadCompleted) {

        // show primary loading indicators...
        this.view.showLoading();
        this.view.hideErrorMessage();
        this.view.hideEmptyMessage();

        this.balanceService.fetchFuturesAccount(true, new SwipeListener() {
            @Override
            public void onSwipe(FuturesAccountDetails futuresAccountDetails, ApiErrorInfo error) {

                if (view != null && !detached) {

                    // clear out the balances list...
                    balances.clear();

                    if (error == null && futuresAccountDetails.getBalances() != null) {

                        // show all the balances for futures wallet...
                        balances.addAll(futuresAccountDetails.getBalances());

                        // sort the results...
                        sortBalances();

                        // get up to date results based on current search query...
                        ArrayList<AccountBalance> results = new ArrayList<AccountBalance>();
                        String query = searchQuery.toLowerCase();

                        for (AccountBalance balance: balances) {

                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)) ||
                                    (balance.getCode() != null && balance.getCode().toLowerCase().contains(query))) {
                                results.add(balance);
                            }

                        }

                        // push up the most up to date list of balances to the view...
                        view.showBalances(results, sortOrder, fromWallet);

                        // stop the loading indicators....
                        view.hideLoading();

                        // show or hide the empty message...
                        if (results.isEmpty()) {
                            showNoCurrenciesMessage();
                        }
                        else {
                            view.hideEmptyMessage();
                        }

                        // update the account balance...
                        if (selectedBalance != null) {

                            // get the updated balance and use that for the currently selected...
                            for (AccountBalance balance : balances) {

                                if (balance.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
                                    selectedBalance = balance;
                                    selectBalance(balance);
                                }
                            }

                        }

                    }
                    else {

                        // make sure the loading indicators are off...
                        view.hideEmptyMessage();
                        view.hideLoading();

                        // clear out any results if any remain...
                        view.showBalances(new ArrayList<AccountBalance>(), sortOrder, fromWallet);

                        // show generic error message...
                        showGenericError();
                    }

                }

            }
        });
    }

    /**
     * Loads the MARGIN balances unfiltered. Like the EXCHANGE loader, it refreshes the selected
     * balance from the new data.
     */
    private void loadMarginBalances(boolean clearOrders, Action onLoadCompleted) {

        // show primary loading indicators...
        this.view.showLoading();
        this.view.hideErrorMessage();
        this.view.hideEmptyMessage();

        this.balanceService.fetchPositionsFiltered(true, false, new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount marginAccount, ApiErrorInfo error) {

                if (view != null && !detached) {

                    // clear out the balances list...
                    balances.clear();

                    if (error == null && marginAccount.getBalances() != null) {

                        // show all the balances for margin wallet...
                        balances.addAll(marginAccount.getBalances());

                        // sort the results...
                        sortBalances();

                        // get up to date results based on current search query...
                        ArrayList<AccountBalance> results = new ArrayList<AccountBalance>();
                        String query = searchQuery.toLowerCase();

                        for (AccountBalance balance: balances) {

                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)) ||
                                    (balance.getCode() != null && balance.getCode().toLowerCase().contains(query))) {
                                results.add(balance);
                            }

                        }

                        // push up the most up to date list of balances to the view...
                        view.showBalances(results, sortOrder, fromWallet);

                        // stop the loading indicators....
                        view.hideLoading();

                        // show or hide the empty message...
                        if (results.isEmpty()) {
                            showNoCurrenciesMessage();
                        }
                        else {
                            view.hideEmptyMessage();
                        }

                        // update the account balance...
                        if (selectedBalance != null) {

                            // get the updated balance and use that for the currently selected...
                            for (AccountBalance balance : balances) {

                                if (balance.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
                                    selectedBalance = balance;
                                    selectBalance(balance);
                                }
                            }

                        }

                    }
                    else {

                        // make sure the loading indicators are off...
                        view.hideEmptyMessage();
                        view.hideLoading();

                        // clear out any results if any remain...
                        view.showBalances(new ArrayList<AccountBalance>(), sortOrder, fromWallet);

                        // show generic error message...
                        showGenericError();
                    }

                }

            }
        });
    }


    /**
     * Submits the transfer, then on success clears the selection and reloads the source list.
     * selectedTargetAccount and selectedSourceAccount must already be set. loadAccounts stores ""
     * when a wallet has no accounts, so nothing is then added to the instrument.
     */
    private void submitTransfer(double amount ,String instrument, String fromCurrency, String toCurrency) {

        // show the loading indicator...
        this.view.showLoading();

        // append the target account to the instrument if one is selected...
        if (!this.selectedTargetAccount.isEmpty()) {

            instrument += "/" + this.selectedTargetAccount;
        }

        // prefix the source account if one is selected...
        if (!this.selectedSourceAccount.isEmpty()) {
            // The prefix is added after the target suffix. With instrument "BTC", source "A" and
            // target "B" the result is "A;BTC/B". With only a target it is "BTC/B", and with only
            // a source it is "A;BTC".
            instrument = this.selectedSourceAccount + ";" + instrument;
        }


        // submit the transfer request...
        this.walletRepository.setLeverage(amount, instrument, fromCurrency, toCurrency,
                new DismissCallback() {
                    @Override
                    public void onDismiss(ApiErrorInfo error) {

                        if (view != null && !detached) {

                            view.hideLoading();

                            if (error == null) {

                                // the transfer was completed...
                                showTransferCompleted();

                                // reset the input value
                                selectedBalance = null;
                                view.clearSelectedBalance();
                                view.resetAmount();

                                // The selection was cleared just above, so this reload does not
                                // re-select the old balance.
                                loadBalancesByType();
                            }
                            else {

                                // transfer failed.. get the error message if any to show user
                                String errMsg = error.getMessage();

                                // A null message and an empty message both fall back to the
                                // generic error text.
                                if (errMsg == null || errMsg.isEmpty()) {

                                    // no message cant tell user but inform them of the error.
                                    errMsg = context.getString(R.string.generic_error);
                                }

                                // show the appropriate error...
                                showErrorMessage(errMsg);
                            }


                        }

                    }
                });

    }


    private void showNoCurrenciesMessage() {

        String message = this.context.getString(R.string.no_currencies_wallet_text);
        this.view.showEmptyMessage(message);
    }

    private void showErrorMessage(String message) {
        this.view.showTransferError(message);
    }

    private void showGenericError() {
        String message = this.context.getString(R.string.generic_error);
        this.view.showLoadError(message);
    }

    /**
     * The format arguments are filled in this order: amount, instrument, source label, target
     * label.
     */
    private void showConfirmation(String amount, String instrument, String fromAccount, String toAccount) {
        String msgFormat = this.context.getString(R.string.transfer_balance_confirmation_message);
        String message = String.format(msgFormat, amount, instrument, fromAccount, toAccount);
        this.view.showTransferConfirmation(message);
    }

    private void showTransferCompleted() {
        String message = this.context.getString(R.string.transfer_balance_completed_ok_message);
        this.view.showTransferSuccess(message);
    }


    /**
     * Sorts balances in place, and an unknown sortOrder leaves the order unchanged. The values
     * are: "name_top_down" A to Z, "name_down_top" Z to A, "balance_down" largest getPrice first,
     * "balance_top" smallest first.
     */
    private void sortBalances() {

        // check to see how the rows should get sorted...
        if (this.sortOrder != null && this.balances != null) {

            // sort by name...
            if (this.sortOrder.equalsIgnoreCase("name_top_down")) {
                Collections.sort(this.balances, new NameAscendingComparator());
            }
            else if (this.sortOrder.equalsIgnoreCase("name_down_top")) {
                Collections.sort(this.balances, new NameDescendingComparator());
            }

            // sort by balance...
            else if (this.sortOrder.equalsIgnoreCase("balance_down")) {
                Collections.sort(this.balances, new BalanceDescendingComparator());
            }
            else if (this.sortOrder.equalsIgnoreCase("balance_top")) {
                Collections.sort(this.balances, new BalanceAscendingComparator());
            }

        }

    }

    /**
     * walletNames and walletTypes are parallel lists: the label at index i belongs to the type at
     * index i. selectFromWallet relies on this to turn a menu index into a type.
     */
    private void loadWalletNames() {

        // reset all the values...
        this.walletNames.clear();
        this.walletTypes.clear();

        // add the names/ labels of the top-level wallet transfers you can make....
        this.walletNames.add(this.fundingWalletLabel);
        this.walletNames.add(this.context.getString(R.string.transfer_exchange_wallet));
        this.walletNames.add(this.context.getString(R.string.transfer_margin_wallet));
        this.walletNames.add(this.context.getString(R.string.transfer_futures_wallet));

        // add the wallet types matching the labels...
        this.walletTypes.add("FUNDING");
        this.walletTypes.add("EXCHANGE");
        this.walletTypes.add("MARGIN");
        this.walletTypes.add("FUTURES");

        // update the from selector
        this.view.setFromWallets(this.walletNames, this.fromWalletIndex);

    }

    /**
     * Loads the source and target accounts for the selected balance.
     */
    private void loadAccounts() {

        if (this.selectedBalance != null) {

            String currency = this.selectedBalance.getLabel();

            // reset the lists...
            this.sourceAccounts.clear();

            // based on current account type for fetching the list of source...
            ArrayList<String> list = this.fetchAccountNames(currency, this.fromWallet);
            this.sourceAccounts.addAll(list);

            // update the account selector...
            if (!list.isEmpty()) {

                this.view.setSourceAccounts(list);
                this.selectedSourceAccount = list.get(0);
            }
            else {

                this.view.hideSourceAccounts();
                this.selectedSourceAccount = "";
            }

            // reset the lists...
            this.targetAccounts.clear();

            // based on current account type for fetching the list of target...
            list = this.fetchAccountNames(currency, this.toWallet);
            this.targetAccounts.addAll(list);

            // update the account selector...
            if (!list.isEmpty()) {

                this.view.setTargetAccounts(list);
                this.selectedTargetAccount = list.get(0);
            }
            else {

                this.view.hideTargetAccounts();
                this.selectedTargetAccount = "";
            }

        }
        else {

            this.selectedSourceAccount = "";
            this.view.hideSourceAccounts();

            this.selectedTargetAccount = "";
            this.view.hideTargetAccounts();

        }

    }

    /**
     * A null balance is ignored. Each call clears the typed amount and reloads both account lists.
     */
    private void selectBalance(AccountBalance balance) {

        if (balance != null) {

            this.selectedBalance = balance;

            // update the view with the current wallet value...
            this.view.resetAmount();

            this.view.showSelectedBalance(
                    this.selectedBalance.getCode(),
                    this.selectedBalance.getLabel(),
                    this.selectedBalance.getPrice());


            // load the accounts list...
            this.loadAccounts();
        }

    }

    /**
     * Builds the list of wallets that can be transferred to from the current source wallet.
     */
    private void loadWalletTypes() {

        // reset all the parameters
        this.sourceWalletLabels.clear();
        this.sourceWalletTypes.clear();

        // sourceWalletLabels and sourceWalletTypes are parallel lists read by selectToWallet by
        // index. From FUNDING or EXCHANGE the source wallet itself is left out. From MARGIN or
        // FUTURES it is listed too.
        if (this.fromWallet.equalsIgnoreCase("FUNDING")) {

            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_exchange_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_margin_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_futures_wallet));

            this.sourceWalletTypes.add("EXCHANGE");
            this.sourceWalletTypes.add("MARGIN");
            this.sourceWalletTypes.add("FUTURES");

        }
        else if (this.fromWallet.equalsIgnoreCase("EXCHANGE")) {

            this.sourceWalletLabels.add(this.fundingWalletLabel);
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_margin_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_futures_wallet));

            this.sourceWalletTypes.add("FUNDING");
            this.sourceWalletTypes.add("MARGIN");
            this.sourceWalletTypes.add("FUTURES");

        }
        else if (this.fromWallet.equalsIgnoreCase("MARGIN")) {

            this.sourceWalletLabels.add(this.fundingWalletLabel);
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_margin_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_exchange_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_futures_wallet));

            this.sourceWalletTypes.add("FUNDING");
            this.sourceWalletTypes.add("MARGIN");
            this.sourceWalletTypes.add("EXCHANGE");
            this.sourceWalletTypes.add("FUTURES");

        }
        else if (this.fromWallet.equalsIgnoreCase("FUTURES")) {

            this.sourceWalletLabels.add(this.fundingWalletLabel);
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_exchange_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_margin_wallet));
            this.sourceWalletLabels.add(this.context.getString(R.string.transfer_futures_wallet));

            this.sourceWalletTypes.add("FUNDING");
            this.sourceWalletTypes.add("EXCHANGE");
            this.sourceWalletTypes.add("MARGIN");
            this.sourceWalletTypes.add("FUTURES");
        }

        // keep the target index on the stored type, falling back to the first entry...
        this.toWalletIndex = this.sourceWalletTypes.indexOf(this.toWallet);
        if (this.toWalletIndex < 0) {
            this.toWalletIndex = 0;
            this.toWallet = this.sourceWalletTypes.get(0);
        }

        // update the to selector
        this.view.setToWallets(this.sourceWalletLabels, this.toWalletIndex);
    }

    /**
     * An index beyond the target list is ignored.
     */
    public void selectTargetAccount(int menuIndex) {

        if (this.targetAccounts != null && this.targetAccounts.size() > menuIndex) {

            // get the account....
            String account = this.targetAccounts.get(menuIndex);

            // if changing do so now...
            if (!this.selectedTargetAccount.equalsIgnoreCase(account)) {

                // set the account based on the index selected...
                this.selectedTargetAccount = account;
            }
        }

    }

    /**
     * An out-of-range index or the wallet already selected does nothing. A new source first
     * rebuilds the target list, since its contents depend on fromWallet, then reloads accounts and
     * balances.
     */
    public void selectFromWallet(int menuIndex) {

        if (this.walletTypes != null && this.walletTypes.size() > menuIndex) {

            // get the wallet type....
            String walletType = this.walletTypes.get(menuIndex);

            // if changing do so now...
            if (!walletType.equalsIgnoreCase(this.fromWallet)) {

                // set the wallet type based on the index selected...
                this.fromWallet = walletType;
                this.fromWalletIndex = menuIndex;

                // update the to selector...
                this.loadWalletTypes();

                // reload the accounts based on the new type...
                this.loadAccounts();

                // reload the balances based on the change...
                this.view.clearSelectedBalance();
                this.view.resetAmount();
                this.loadBalancesByType();


                // reset the account balances list scroll to the top of list....
                this.view.scrollBalancesToTop();
            }
        }

    }

    /**
     * The balances are reloaded because the EXCHANGE list is filtered by the target wallet. An
     * out-of-range index or the wallet already selected does nothing.
     */
    public void selectToWallet(int menuIndex) {

        if (this.sourceWalletTypes != null && this.sourceWalletTypes.size() > menuIndex) {

            // get the wallet type....
            String walletType = this.sourceWalletTypes.get(menuIndex);

            // if changing do so now...
            if (!walletType.equalsIgnoreCase(this.toWallet)) {

                // set the wallet type based on the index selected...
                this.toWallet = walletType;
                this.toWalletIndex = menuIndex;

                // reload the balances based on the change...
                this.view.clearSelectedBalance();
                this.view.resetAmount();
                this.loadBalancesByType();
            }
        }

    }

    public void start() {
        this.initialize();
    }

    /**
     * Marks the presenter as detached so pending callbacks are ignored.
     */
    public void detach() {
        this.detached = true;
    }

    public void onStop() {
    }

    /**
     * Only the source balances are reloaded. The selected balance is refreshed by label when a
     * loader re-selects it.
     */
    public void onRefresh() {

        // show primary loading indicators...
        this.view.hideErrorMessage();
        this.view.showLoading();

        // get up to date transfer balances from api...
        this.loadBalancesByType();
    }

    public void onReload() {

        // show primary loading indicators...
        this.view.hideErrorMessage();
        this.view.showLoading();

        // must be a full reload not refresh...
        this.loadBalancesByType();

    }

    /**
     * Filters the list of balance by the supplied query parameter...
     */
    public void filterBalances(String searchQuery) {

        // update the search query value...
        this.searchQuery = searchQuery;
        this.view.showLoading();

        // apply the filter to the balances lists...
        if (this.searchQuery.isEmpty()) {

            // reset the values back to normal...
            this.view.showBalances(this.balances, this.sortOrder, this.fromWallet);
        }
        else {

            ArrayList<AccountBalance> list = new ArrayList<AccountBalance>();
            String query = this.searchQuery.toLowerCase();

            if (this.balances != null) {

                for (AccountBalance balance: this.balances) {

                    if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)) ||
                            (balance.getCode() != null && balance.getCode().toLowerCase().contains(query))) {
                        list.add(balance);
                    }

                }

            }

            if (list.isEmpty()) {
                this.showNoCurrenciesMessage();
            }
            else {
                this.view.hideEmptyMessage();
            }

            this.view.showBalances(list, this.sortOrder, this.fromWallet);
        }

        this.view.hideLoading();
    }

    /**
     * From any order that is not a name order, the first toggle gives "name_top_down". For
     * example, "balance_down" becomes "name_top_down", then "name_down_top".
     */
    public void toggleNameSort() {

        // toggle between up or down sort order for name...
        if (this.sortOrder.equalsIgnoreCase("name_top_down")) {
            this.sortOrder = "name_down_top";
        }
        else {
            this.sortOrder = "name_top_down";
        }

        // sort the balances based on the current order...
        this.sortBalances();

        // must update the list to reflect the sorting...
        this.refreshList();
    }

    /**
     * From any order that is not "balance_down", the toggle gives "balance_down". Only a second
     * press gives "balance_top".
     */
    public void toggleBalanceSort() {

        // toggle between up or down sort order for balance...
        if (this.sortOrder.equalsIgnoreCase("balance_down")) {
            this.sortOrder = "balance_top";
        }
        else {
            this.sortOrder = "balance_down";
        }

        // sort the balances based on the current order...
        this.sortBalances();

        // must update the list to reflect the sorting...
        this.refreshList();
    }


    /**
     * Selects a tapped balance. For MARGIN and FUTURES sources it also highlights the matching
     * source account. ticker and symbol are read before a long press replaces selected, so the
     * MARGIN key uses the tapped balance's own values.
     */
    public void onBalanceTapped( AccountBalance selected, boolean userLongPress) {

        if (selected != null) {

            // based on the type of tap the account balance may need to be changed...
            String ticker = selected.getExtra();
            String symbol = selected.getLabel();

            // A long press builds a new balance instead of using the tapped one. Its amount is
            // getMarginSafe. For a FUTURES source it is getAvailable instead when deposits are not
            // allowed. The tapped label is kept as the new balance's extra.
            if (userLongPress) {

                String symbolCode = selected.getCurrency();

                double balance = selected.getMarginSafe();

                if (this.fromWallet.equalsIgnoreCase("FUTURES")) {

                    if (selected.isAllowDeposit()) {
                        balance = selected.getMarginSafe();
                    }
                    else {
                        balance = selected.getAvailable();
                    }

                }

                String availableTicker = selected.getExtra();
                String availableSymbol = selected.getLabel();

                // When extra is null or empty, the label stands in for the ticker, and the
                // currency code is replaced by that empty extra.
                if (availableTicker == null || availableTicker.isEmpty()) {
                    symbolCode = selected.getExtra();
                    availableTicker = availableSymbol;
                }

                // update the selected balance
                selected = new AccountBalance(availableTicker, symbolCode, balance);
                selected.setExtra(availableSymbol);
            }

            // update the selected balance
            this.selectBalance(selected);

            if (this.fromWallet.equalsIgnoreCase("MARGIN")) {

                if (!this.sourceAccounts.isEmpty()) {

                    // lets find the index and set that to the selected source account...
                    int index = 0;

                    // create a composite key for the asset code...
                    String key = symbol + "-" + ticker;

                    for (String name: this.sourceAccounts) {

                        if (key.equalsIgnoreCase(name)) {

                            // found it use this...
                            this.selectedSourceAccount = key;
                            break;
                        }

                        index += 1;
                    }

                    // if we found the asset code then highlight that for user...
                    if (index < this.sourceAccounts.size()) {
                        this.view.selectSourceAccountAt(index);
                    }

                }

            }
            else if (this.fromWallet.equalsIgnoreCase("FUTURES")) {

                if (!this.sourceAccounts.isEmpty()) {

                    // lets find the index and set that to the selected source account...
                    int index = 0;

                    // create a composite key for the asset code...
                    String key = selected.getExtra() + "-" + selected.getLabel();

                    if (selected.isAllowDeposit()) {
                        key = selected.getLabel() + "-" + selected.getExtra();
                    }

                    for (String name: this.sourceAccounts) {

                        if (key.equalsIgnoreCase(name)) {

                            // found it use this...
                            this.selectedSourceAccount = key;
                            break;
                        }

                        index += 1;
                    }

                    // if we found the asset code then highlight that for user...
                    if (index < this.sourceAccounts.size()) {
                        this.view.selectSourceAccountAt(index);
                    }

                }

            }

        }
    }

    /**
     * An index beyond the source list is ignored.
     */
    public void selectSourceAccount(int menuIndex) {

        if (this.sourceAccounts != null && this.sourceAccounts.size() > menuIndex) {

            // get the account....
            String account = this.sourceAccounts.get(menuIndex);

            // if changing do so now...
            if (!this.selectedSourceAccount.equalsIgnoreCase(account)) {

                // set the account based on the index selected...
                this.selectedSourceAccount = account;
            }
        }

    }

    /**
     * getPrice is used as the held amount here, as it is in the balance sorts.
     */
    public void useMaxAmount() {

        if (this.selectedBalance != null) {

            // get the current balance from the asset...
            double balance = this.selectedBalance.getPrice();

            // update the input value with the balance value...
            this.view.setAmount(balance);

        }
    }

    /**
     * Sends the amount stored by onAmountEntered together with the wallet types, not their labels.
     * Nothing happens without a selected balance.
     */
    public void confirmTransfer() {

        if (this.selectedBalance != null) {

            // get the currency...
            String instrument = this.selectedBalance.getLabel();

            this.submitTransfer(this.amount, instrument, this.fromWallet, this.toWallet);
        }
    }

    /**
     * Both types are swapped and the source index updated first. The lists are then rebuilt in this order:
     * names, target list for the new source, accounts for the new pair, balances. loadAccounts
     * reads the swapped wallets, so the swap must come before it.
     */
    public void swapWallets() {

        // swap the wallet values...
        String swap = this.fromWallet;
        this.fromWallet = this.toWallet;
        this.toWallet = swap;

        // update the wallet indexes...
        int index = this.fromWalletIndex;
        this.fromWalletIndex = this.walletTypes.indexOf(this.fromWallet);
        this.toWalletIndex = index;

        this.view.resetAmount();

        // load up the new wallet names with their types...
        this.loadWalletNames();

        // get the types and accounts to transfer from & to...
        this.loadWalletTypes();
        this.loadAccounts();

        this.loadBalancesByType();
    }

    /**
     * Parses and checks the typed amount, then asks the user to confirm. Text that fails to parse
     * stays 0 and is reported as invalid, the same as a typed zero. Values above 999999 are
     * refused. Only an accepted value is stored in amount, so confirmTransfer always sends the
     * last accepted entry.
     */
    public void onAmountEntered(String amount) {

        // if the account asset code is present attempt to parse the amount and if allowed continue...
        if (this.selectedBalance != null) {

            double inputAmount = 0;

            try {
                inputAmount = Double.valueOf(amount);
            }
            catch (NumberFormatException e) {
                // ignore, the amount stays zero...
            }

            if(inputAmount <= 0 ){
                this.view.showInvalidAmount();
            }
            else if (inputAmount > 999999){
                this.view.showAmountTooHigh();
            }
            else {

                // track the amount for confirm...
                this.amount = inputAmount;

                // define the locale formatter so that prices include all locale formatting... (., vs ,.)
                BigDecimal transferAmount = new BigDecimal(this.amount).setScale(8, RoundingMode.HALF_DOWN);
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                decimalFormat.applyPattern("0.00######");
                String amountText = decimalFormat.format(transferAmount);

                String instrument = this.selectedBalance.getLabel();
                String fromAccount = "";

                // Wallet types are mapped to their display labels for the message. A type not
                // listed leaves the label empty.
                if (this.fromWallet.equalsIgnoreCase("FUNDING")) {
                    fromAccount = this.fundingWalletLabel;
                }
                else if (this.fromWallet.equalsIgnoreCase("EXCHANGE")) {
                    fromAccount = this.context.getString(R.string.transfer_exchange_wallet);
                }
                else if (this.fromWallet.equalsIgnoreCase("MARGIN")) {
                    fromAccount = this.context.getString(R.string.transfer_margin_wallet);
                }
                else if (this.fromWallet.equalsIgnoreCase("FUTURES")) {
                    fromAccount = this.context.getString(R.string.transfer_futures_wallet);
                }

                String toAccount = "";

                if (this.toWallet.equalsIgnoreCase("FUNDING")) {
                    toAccount = this.fundingWalletLabel;
                }
                else if (this.toWallet.equalsIgnoreCase("EXCHANGE")) {
                    toAccount = this.context.getString(R.string.transfer_exchange_wallet);
                }
                else if (this.toWallet.equalsIgnoreCase("MARGIN")) {
                    toAccount = this.context.getString(R.string.transfer_margin_wallet);
                }
                else if (this.toWallet.equalsIgnoreCase("FUTURES")) {
                    toAccount = this.context.getString(R.string.transfer_futures_wallet);
                }

                // ask the user to confirm the transfer...
                this.showConfirmation(amountText,instrument, fromAccount, toAccount);

            }

        }
    }
    /***
     *
     * Implements BalanceAscendingComparator methods to sort list in ascending order...
     */
    public class BalanceAscendingComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance s1, AccountBalance s2) {

            if (s2.getPrice() > s1.getPrice()) {
                return -1;
            }
            else if (s2.getPrice() < s1.getPrice()) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }

    /***
     *
     * Implements BalanceDescendingComparator methods to sort list in descending order...
     */
    public class BalanceDescendingComparator implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance s1, AccountBalance s2) {

            if (s1.getPrice() > s2.getPrice()) {
                return -1;
            }
            else if (s1.getPrice() < s2.getPrice()) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }

    /**
     *
     * Implements Name Ascending Comparator methods to sort list in Ascending order...
     */
    public class NameAscendingComparator implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance s1, AccountBalance s2) {

            if (s1.getLabel() != null && s2.getLabel() != null) {

                return s1.getLabel().compareTo(s2.getLabel());
            }

            return -1;
        }
    }


    /**
     *
     * Implements NameDescendingComparator methods to sort list in descending order...
     */
    public class NameDescendingComparator implements Comparator<AccountBalance> {

        @Override
        public int compare(AccountBalance s1, AccountBalance s2) {

            if (s2.getLabel() != null && s1.getLabel() != null) {

                return s2.getLabel().compareTo(s1.getLabel());
            }

            return -1;
        }
    }
}
