/*
 * Loads the account's balances, lets the user search, sort and pick one, then takes a repay
 * amount, asks for confirmation and sends the repayment. A load goes to the margin or the wallet
 * path depending on the margin mode read at construction. Both paths refill the shared allBalances
 * list, sort it, filter it by the current search text and restore the previous selection. Loads
 * start from onReloadRequested, onRetryRequested or a successful repay. The expected order is
 * selectItem, then onAmountChanged, which validates and confirms, then onRepayClicked, which sends
 * the stored amount and pair.
 */
package app.orders.presenter;

import android.content.Context;

import app.chart.trade.listener.QuoteListener;
import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.model.response.ApiErrorInfo;
import app.chart.style.LocaleConstants;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.DragListener;
import app.ui.callback2.LoadCallback;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.schedulers.Schedulers;

public class BalanceRepayPresenter extends BasePresenter {

    // Attributes
    private QuoteListener view;
    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    private WalletSync marginRepo;
    private app.orders.interactor.OrdersInteractor walletRepo;
    private app.billing.purchase.listeners.helper.TradingPurchaseManager settingsStore;
    /**
     * Read once in the constructor; "MARGIN_ISO" (any case) sends every load to the margin path,
     * and any other value to the wallet path.
     */
    private String marginMode = "";
    /**
     * Asset followed by symbol of the last item passed to selectItem, e.g. "BTC" and "USDT" give
     * "BTCUSDT"; stays empty until then and is sent with every repay.
     */
    private String selectedPair = "";
    /**
     * Last value that onAmountChanged accepted; a rejected input leaves the previous value in
     * place.
     */
    private double amount;
    /**
     * Loan amount plus interest of the selected balance, offered to the view by onMaxAmount.
     */
    private double totalAmount;
    private AccountBalance selectedBalance;

    private String sortMode;
    private String searchQuery;
    /**
     * Full sorted result of the last handled load; filterList and both load callbacks filter from
     * this list.
     */
    private ArrayList<AccountBalance> allBalances;



    //Constructor
    public BalanceRepayPresenter(QuoteListener theView, Context theContext, androidx.appcompat.app.AppCompatActivity theActivity)
    {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        view = theView;
        this.context=theContext;
        this.activity=theActivity;
        walletRepo = new app.orders.interactor.OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        marginRepo = new WalletSync(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settingsStore = new app.billing.purchase.listeners.helper.TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);

        sortMode = "balance_down";
        searchQuery = "";
        allBalances = new ArrayList<AccountBalance>();

        marginMode = settingsStore.getMarginMode();
    }

    /**
     * Reapplies the stored query so a re-sort shows the same subset in the new order.
     */
    private void refilterCurrent(){
        filterList(searchQuery);
    }

    private void loadBalances(){
        if(marginMode.equalsIgnoreCase("MARGIN_ISO")){
            loadMarginBalances();
        }
        else{
            loadWalletBalances();
        }
    }

    private void loadWalletBalances()
    {
        //Shows a loading indicator in the view
        view.showLoading();
        view.clearError();
        view.clearList();
        //Calls the repository to load the balances
        marginRepo.fetchPositions(false, new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount o, ApiErrorInfo errorInfo) {
                //Checks if the events should be processed
                if (view != null && !started) {
                    // Cleared on every handled response, so a failed load leaves nothing from an
                    // earlier one.
                    allBalances.clear();
                    if (errorInfo == null && o.getBalances() != null) {
                        allBalances.addAll(o.getBalances());
                        // Sorting before filtering keeps the filtered subset in the current sort
                        // order.
                        sortBalances();
                        ArrayList<AccountBalance> filteredBalances = new ArrayList<AccountBalance>();
                        String searchText = searchQuery.toLowerCase();
                        // Same rule as filterList: a case-insensitive substring match on asset or
                        // name; an empty query matches every item because contains("") is true.
                        for (AccountBalance item : allBalances) {
                            //Checks if the item matches the search text
                            if ((item.getAsset() != null && item.getAsset().toLowerCase().contains(searchText)) || (item.getName() != null && item.getName().toLowerCase().contains(searchText))) {
                                filteredBalances.add(item);
                            }
                        }
                        view.showBalances(filteredBalances, sortMode);
                        //Hides the loading indicator
                        view.hideLoading();
                        // Re-selects the previously chosen asset in the fresh data so loan,
                        // interest and total reflect the reload.
                        if(selectedBalance != null){
                            for (AccountBalance item : allBalances) {
                                if(item.getAsset().equalsIgnoreCase(selectedBalance.getAsset())){
                                    selectedBalance = item;
                                    selectBalance(item);
                                }
                            }
                        }
                    } else {
                        //Clears the input list
                        view.clearList();
                        //Hides the loading indicator
                        view.hideLoading();
                        view.showBalances(new ArrayList<AccountBalance>(), sortMode);
                        if (errorInfo != null) {
                            if (errorInfo.getCode() != null) {
                                // These two codes show the server message directly, skipping the
                                // connectivity and key checks in showLoadError.
                                if (errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429") || errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503")) {
                                    view.showError(errorInfo.getMessage());
                                } else {
                                    showLoadError(errorInfo.getMessage());
                                }
                            } else {
                                showLoadError("");
                            }
                        } else {
                            showLoadError("");
                        }
                    }
                }
            }
        });
    }

    private void loadMarginBalances()
    {
        //Shows a loading indicator in the view
        view.showLoading();
        view.clearError();
        view.clearList();
        //Calls the repository to load the margin balances
        marginRepo.fetchCrossMarginAccount(false, new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount o, ApiErrorInfo errorInfo) {
                //Checks if the events should be processed
                if (view != null && !started) {
                    allBalances.clear();
                    if (errorInfo == null && o.getBalances() != null) {
                        allBalances.addAll(o.getBalances());
                        sortBalances();
                        ArrayList<AccountBalance> filteredBalances = new ArrayList<AccountBalance>();
                        String searchText = searchQuery.toLowerCase();
                        for (AccountBalance item : allBalances) {
                            //Checks if the item matches the search text
                            if ((item.getAsset() != null && item.getAsset().toLowerCase().contains(searchText)) || (item.getName() != null && item.getName().toLowerCase().contains(searchText))) {
                                filteredBalances.add(item);
                            }
                        }
                        // The margin path shows its results through showWalletBalances, not
                        // showBalances.
                        view.showWalletBalances(filteredBalances, sortMode);
                        //Hides the loading indicator
                        view.hideLoading();
                        if(selectedBalance != null){
                            // selectItem stores margin selections with asset and symbol swapped,
                            // so this branch compares the item's asset to the stored symbol and
                            // vice versa, then selectItem swaps them again.
                            if(selectedBalance.getSymbol()!= null && !selectedBalance.getSymbol().isEmpty()) {
                                if (selectedBalance.isMargin()) {
                                    for (AccountBalance item : allBalances) {
                                        if (item.getAsset().equalsIgnoreCase(selectedBalance.getSymbol()) && item.getSymbol().equalsIgnoreCase(selectedBalance.getAsset())) {
                                            selectItem(item, selectedBalance.isMargin());
                                        }
                                    }
                                } else {
                                    for (AccountBalance item : allBalances) {
                                        if (item.getAsset().equalsIgnoreCase(selectedBalance.getAsset()) && item.getSymbol().equalsIgnoreCase(selectedBalance.getSymbol())) {
                                            selectItem(item, selectedBalance.isMargin());
                                        }
                                    }
                                }
                            } else{
                                // A selection without a symbol is matched on asset alone.
                                for (AccountBalance item : allBalances) {
                                    if(item.getAsset().equalsIgnoreCase(selectedBalance.getAsset())){
                                        selectItem(item, selectedBalance.isMargin());
                                    }
                                }
                            }
                        }
                    } else {
                        //Clears the input list
                        view.clearList();
                        //Hides the loading indicator
                        view.hideLoading();
                        view.showWalletBalances(new ArrayList<AccountBalance>(), sortMode);
                        if (errorInfo != null) {
                            if (errorInfo.getCode() != null) {
                                if (errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429") || errorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503")) {
                                    view.showError(errorInfo.getMessage());
                                } else {
                                    showLoadError(errorInfo.getMessage());
                                }
                            } else {
                                showLoadError("");
                            }
                        } else {
                            showLoadError("");
                        }
                    }
                }
            }
        });
    }

    private void repayBalance(double theAmount, String theAsset, String thePair){
        //Shows a loading indicator in the view
        view.showLoading();
        // On success a completion message is shown and balances are reloaded; on error an empty or
        // null message falls back to generic_error.
        walletRepo.placeLimitOrder(theAmount, theAsset, thePair, new LoadCallback() {
            @Override
            public void onLoad(ApiErrorInfo theError)
            {
                //Checks if the events should be processed
                if(view != null && !started)
                {
                    view.hideLoading();
                    if(theError == null){
                        showRepayCompleted();
                        loadBalances();
                    }
                    else{
                        String errorMessage = theError.getMessage();
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            errorMessage = context.getString(R.string.generic_error);
                        }
                        showRepayFailure(errorMessage);
                    }
                }
            }
        });
    }

    private void showRepayFailure(String theMessage){
        view.showRepayError(theMessage);
    }

    private void showLoadError(String theMessage)
    {
        // Checked in priority order: device offline, then repository offline, then empty message,
        // then the given message.
        String errorMessage="";
        if(!NetworkMonitor.getInstance(context).isOnline())
        {
            errorMessage=context.getString(R.string.connection_error);
        }
        else if(!walletRepo.isOnline())
        {
            errorMessage=context.getString(R.string.wallet_api_key_error);
        }
        else if(theMessage==null || theMessage.isEmpty())
        {
            errorMessage = context.getString(R.string.generic_data_error);
        }
        else{
            errorMessage = theMessage;
        }
        view.showError(errorMessage);
    }

    private void showRepayConfirmation(String theTotal, String theAsset){
        // The format string receives the formatted total first and the asset second.
        String message = String.format(context.getString(R.string.repay_balance_confirmation_message), theTotal, theAsset);
        view.showConfirmation(message);
    }

    private void showRepayCompleted(){
        String message = context.getString(R.string.repay_balance_completed_ok_message);
        view.showMessage(message);
    }

    private void sortBalances(){
        // An unknown mode leaves the list order unchanged.
        if(sortMode != null && allBalances != null){
            if(sortMode.equalsIgnoreCase("name_top_down"))
                Collections.sort(allBalances, new NameAscComparator());
            else if(sortMode.equalsIgnoreCase("name_down_top"))
                Collections.sort(allBalances, new NameDescComparator());
            else if(sortMode.equalsIgnoreCase("balance_down"))
                Collections.sort(allBalances, new BalanceDescComparator());
            else if(sortMode.equalsIgnoreCase("balance_top"))
                Collections.sort(allBalances, new BalanceAscComparator());
        }
    }

    private void selectBalance(AccountBalance theItem){
        if(theItem != null) {
            selectedBalance = theItem;
            view.clearSelectedBalance();
            // E.g. loan 0.5 and interest 0.01 give 0.51, which onMaxAmount later passes to the
            // view.
            totalAmount = selectedBalance.getLoanAmount() + selectedBalance.getInterest();
            view.showSelectedBalance(selectedBalance.getName(), selectedBalance.getAsset(), selectedBalance.getAvailable(), selectedBalance.getInterest(), selectedBalance.getLoanAmount(), totalAmount);
        }
    }

    private void refreshView(){
        // Only clears search focus; no data is reloaded.
        view.clearSearchFocus();
    }

    // Public methods
    public void onAmountChanged(String theAmount){
        // Does nothing until a balance is selected.
        if(selectedBalance != null){
            double theAmountValue = 0;
            try{
                // Unparseable text leaves the value at 0, which triggers the zero-amount error.
                theAmountValue = Double.valueOf(theAmount);
            }catch (NumberFormatException ignored) {
            }

            if(theAmountValue == 0){
                view.showZeroAmountError();
                return;
            }

            if(theAmountValue > 999999){
                view.showAmountTooLargeError();
                return;
            }

            // The amount is stored only after both checks pass; this step only asks for
            // confirmation, and the repay is sent by onRepayClicked.
            amount = theAmountValue;
            // Rounds to 8 decimals, then formats with 2 to 8 decimals, rounding down, using the
            // locale's separators, e.g. 2 becomes "2.00" and 0.1234 becomes "0.1234".
            BigDecimal bigValue = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.LOCALE);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            decimalFormat.applyPattern("0.00######");

            showRepayConfirmation(decimalFormat.format(bigValue), selectedBalance.getAsset());
        }
    }

    public void onRepayClicked() {
        // Requires a selected balance; sends the amount and pair stored earlier, not values read
        // from the view.
        String anAsset = selectedBalance.getAsset();
        repayBalance(amount, anAsset, selectedPair);
    }

    public void onReloadRequested() {
        view.clearError();
        view.showLoading();
        loadBalances();
    }

    public void onRetryRequested() {
        view.clearError();
        view.showLoading();
        loadBalances();
    }

    public void filterList(String theSearchText)
    {
        searchQuery = theSearchText;
        //Shows a loading indicator in the view
        view.showLoading();
        //Checks if the list should be filtered
        if (searchQuery.isEmpty()) {
            //Shows the whole list
            view.showBalances(allBalances, sortMode);
        } else {
            //Filters the balances list
            ArrayList<AccountBalance> filteredBalances = new ArrayList<AccountBalance>();
            String searchText = searchQuery.toLowerCase();
            if(allBalances != null){
                for(AccountBalance item : allBalances){
                    //Checks if the item matches the search text
                    if((item.getAsset() != null && item.getAsset().toLowerCase().contains(searchText)) || (item.getName() != null && item.getName().toLowerCase().contains(searchText)))
                    {
                        filteredBalances.add(item);
                    }
                }
            }
            view.showBalances(filteredBalances, sortMode);
        }
        //Hides the loading indicator
        view.hideLoading();
    }

    public void refreshBalances(){
        refreshView();
    }

    public void onDetach() {
        // Once set, every pending load or repay callback skips its view updates.
        started = true;
    }

    public void selectItem(AccountBalance theItem, boolean isMargin){
        if(theItem != null){
            // The pair is built from the item before any swap below.
            selectedPair = theItem.getAsset() + theItem.getSymbol();
            if(isMargin){
                //Builds a copy of the item with asset and symbol swapped
                AccountBalance aNewItem = theItem;
                String aCurrency = theItem.getCurrency();
                double aBalance = theItem.getAmount();
                String aSymbol = theItem.getSymbol();
                String anAsset = theItem.getAsset();
                double aPending = theItem.getAmount();
                double aBorrowedAmount = theItem.getBorrowedAmount();
                double aFreeAccount = theItem.getFreeAmount();

                // Without a symbol, the asset stays in the first slot and the currency takes the
                // empty or null symbol.
                if(aSymbol == null || aSymbol.isEmpty()){
                    aCurrency = theItem.getSymbol();
                    aSymbol = anAsset;
                }
                aNewItem = new AccountBalance(aSymbol, aCurrency, aBalance);
                aNewItem.setSymbol(anAsset);
                aNewItem.setPendingAmount(aPending);
                aNewItem.setBorrowedAmount(aBorrowedAmount);
                aNewItem.setFreeAmount(aFreeAccount);
                aNewItem.setMargin(true);
                theItem = aNewItem;
            }
            selectBalance(theItem);
        }
    }

    public void toggleBalanceSort(){
        // Any mode other than "balance_down", including both name modes, switches to
        // "balance_down".
        if(sortMode.equalsIgnoreCase("balance_down"))
            sortMode = "balance_top";
        else
            sortMode = "balance_down";
        sortBalances();
        refilterCurrent();
    }

    public void toggleNameSort(){
        // Any mode other than "name_top_down" switches to "name_top_down".
        if(sortMode.equalsIgnoreCase("name_top_down"))
            sortMode = "name_down_top";
        else
            sortMode = "name_top_down";
        sortBalances();
        refilterCurrent();
    }

    public void onMaxAmount(){
        if(selectedBalance != null){
            view.setMaxAmount(totalAmount);
        }
    }

    public void onPause() {

    }

    //Comparator classes
    public class NameAscComparator implements Comparator<AccountBalance> {
        public int compare(AccountBalance left, AccountBalance right) {
            // Orders by asset text; items with a null asset come first.
            if(left.getAsset() != null && right.getAsset() != null)
            {
                return left.getAsset().compareTo(right.getAsset());
            }
            else if(left.getAsset() == null && right.getAsset() == null){
                return 0;
            }
            else{
                return left.getAsset() == null ? -1 : 1;
            }
        }
    }
    public class NameDescComparator implements Comparator<AccountBalance> {
        public int compare(AccountBalance left, AccountBalance right) {
            // Reverses the asset order, but items with a null asset still come first.
            if(right.getAsset() != null && left.getAsset() != null)
            {
                return right.getAsset().compareTo(left.getAsset());
            }
            else if(left.getAsset() == null && right.getAsset() == null){
                return 0;
            }
            else{
                return left.getAsset() == null ? -1 : 1;
            }
        }
    }
    public class BalanceDescComparator implements Comparator<AccountBalance> {
        public int compare(AccountBalance left, AccountBalance right) {
            // A larger balance comes first.
            if (left.getBalance() > right.getBalance()) {
                return -1;
            } else if (left.getBalance() < right.getBalance()) {
                return 1;
            }
            return 0;
        }
    }
    public class BalanceAscComparator implements Comparator<AccountBalance> {
        public int compare(AccountBalance left, AccountBalance right) {
            // A smaller balance comes first.
            if (right.getBalance() > left.getBalance()) {
                return -1;
            } else if (right.getBalance() < left.getBalance()) {
                return 1;
            }
            return 0;
        }
    }
}
