/*
 * Drives a margin borrow screen: it loads the account's borrowable balances, keeps them sorted and
 * text-filtered, lets the user pick one, fetches its interest rate, validates an entered amount,
 * asks for confirmation and submits the borrow. The margin type read from settings in the
 * constructor decides whether balances come through the cross or the isolated loader. In isolated
 * mode a balance can also be selected in reversed form. Network results arrive through listener
 * callbacks that update the shared balances list, selection and interest, and each callback does
 * nothing once markDetached has set started. The expected order is selectBalance, then
 * validateBorrowAmount, then confirmBorrow, which reuses the stored amount and pairKey.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.LocaleConstants;
import app.chart.trade.listener.ChartEventListener;
import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.ContextCallback;
import app.ui.callback2.DragListener;
import app.ui.callback2.MetricListener;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the borrow screen; the started flag it inherits from BasePresenter is set by
 * markDetached and checked by each network callback below before touching the view.
 */
public class BorrowBalancePresenter extends BasePresenter {

    // view actions
    private ChartEventListener view;
    /**
     * Sends the borrow through loadUserTrades and fetches the rate through loadSpreadRate; its
     * isOnline result also picks the error text in showFetchError.
     */
    private OrdersInteractor borrowClient;
    /**
     * Source of balance lists: fetchPositions feeds cross mode and fetchCrossMarginAccount feeds
     * isolated mode.
     */
    private WalletSync repayClient;
    /**
     * Read once in the constructor for the margin type.
     */
    private TradingPurchaseManager settings;

    // globals
    private String sortMode;
    /**
     * Last filter text, kept so that a reload or a sort toggle re-applies it; empty means show
     * everything.
     */
    private String filterText;

    /**
     * Current selection; in isolated mode it may be a reversed copy built in selectBalance rather
     * than an element of balances.
     */
    private AccountBalance selectedBalance;
    /**
     * Compared case-insensitively with MARGIN_ISO; any other value, including the empty default,
     * uses cross loading.
     */
    private String marginType = "";
    /**
     * The chosen balance's label followed by its extra, e.g. label BTC and extra USDT give
     * BTCUSDT; sent with both the borrow and the interest requests.
     */
    private String pairKey = "";

    /**
     * Latest rate from loadInterest, reset to 0 before each request and shown by showInterest.
     */
    private double accruedInterest;
    /**
     * Amount that passed validateBorrowAmount; confirmBorrow submits this value, not the text
     * field.
     */
    private double amount;

    protected Context context;
    protected AppCompatActivity activity;

    /**
     * Master list, sorted in place by sortBalances; never null, because it is created here and
     * later only cleared or refilled.
     */
    private ArrayList<AccountBalance> balances;

    /**
     * Every helper gets main-thread delivery and io-thread work; the default sort balance_down
     * puts the largest getPrice first.
     */
    public BorrowBalancePresenter(ChartEventListener view, Context context, AppCompatActivity borrowBalanceActivity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = borrowBalanceActivity;

        borrowClient = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        repayClient = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        this.sortMode = "balance_down";
        this.filterText = "";

        this.balances = new ArrayList<>();

        // margin type
        marginType = settings.getMarginType();
    }

    public void onReady() {

    }

    public void onPause() {
        dismissProgress();
    }

    /**
     * After this, every pending callback returns without touching the view, so late network
     * results are dropped.
     */
    public void markDetached() {
        started = true;
    }

    /**
     * Same as onRetry: clears the error, shows loading and reloads through the margin-type loader.
     */
    public void onRefresh() {
        view.hideError();
        view.showLoading();
        loadBorrowBalances();
    }

    public void onRetry() {
        view.hideError();
        view.showLoading();
        loadBorrowBalances();
    }

    /**
     * Keeps balances whose label or code contains the text, ignoring case, e.g. 'bt' keeps a
     * balance labelled BTC. The master list is already sorted, so the filtered list keeps that
     * order, and sortMode is passed so the view can reflect it.
     */
    public void filterBalances(String filterText) {
        this.filterText = filterText;

        view.showLoading();
        // An empty filter passes the master list itself rather than a filtered copy.
        if(this.filterText.isEmpty()) {
            // refill the list
            view.showCrossBalances(balances, sortMode);
        }
        else {
            ArrayList<AccountBalance> marketsFiltered = new ArrayList<>();
            String symbolFilter = this.filterText.toLowerCase();

            if(balances != null) {
                for (AccountBalance symbol : balances) {
                    if((symbol.getLabel() != null && symbol.getLabel().toLowerCase().contains(symbolFilter))
                            || (symbol.getCode() != null && symbol.getCode().toLowerCase().contains(symbolFilter)))
                        marketsFiltered.add(symbol);
                }
            }

            view.showCrossBalances(marketsFiltered, sortMode);
        }

        view.hideLoading();
    }

    /**
     * reverse is used for the flipped form of an isolated pair: the caller's balance is replaced
     * by a new object whose extra is the old label, whose borrowed is the open value and whose
     * allowDeposit is true. loadIsolatedBalances uses that allowDeposit marker to find the
     * selection again.
     */
    public void selectBalance(AccountBalance balance, boolean reverse) {
        if(balance != null) {
            String symbol = balance.getExtra();
            String code = balance.getLabel();
            // Computed from the original balance before any reversal, so a reversed selection
            // keeps the same pair key.
            pairKey = code + symbol;

            // reverse if needed
            if(reverse) {
                String codeTemp = balance.getCurrency();
                double safety = balance.getMarginSafe();
                String extraTemp = balance.getExtra();
                String labelTemp = balance.getLabel();
                double value = balance.getOpenValue();

                // fix empty extra
                if(extraTemp == null || extraTemp.isEmpty()) {
                    codeTemp = balance.getExtra();
                    extraTemp = labelTemp;
                }

                balance = new AccountBalance(extraTemp, codeTemp, safety);

                balance.setExtra(labelTemp);
                balance.setBorrowed(value);

                balance.setAllowDeposit(true);
            }

            // Isolated mode also shows the pair as (label-extra), e.g. (BTC-USDT), using the
            // unreversed values.
            if(marginType.equalsIgnoreCase("MARGIN_ISO")) {
                String pairDetail = "(" + code + "-" + symbol + ")";
                view.showPairDetail(pairDetail);
            }

            // load
            applySelection(balance);
        }
    }

    /**
     * Stores the selection, refreshes the header with code, label and borrowed, then starts the
     * interest request; loadCrossBalances also calls it to refresh a selection after a reload.
     */
    private void applySelection(AccountBalance balance) {
        if(balance != null) {
            selectedBalance = balance;

            view.onBalanceSelected();

            view.showSelectedBalance(selectedBalance.getCode(), selectedBalance.getLabel(), selectedBalance.getBorrowed());

            // load the interest
            loadInterest(selectedBalance.getLabel(), pairKey);
        }
    }

    /**
     * Unparseable text leaves intAmount at 0, so 'abc', '' and '0' all show the invalid-amount
     * message; values above 999999 are rejected, while 999999 itself passes. Nothing is sent here:
     * the value is kept in amount and only a confirmation is requested.
     */
    public void validateBorrowAmount(String txt) {
        if (selectedBalance != null) {
            double intAmount = 0;

            try {
                intAmount = Double.valueOf(txt);
            } catch (NumberFormatException e) {
            }

            if (intAmount == 0) {
                view.showInvalidAmount();
                return;
            }

            // validate amount
            if(intAmount > 999999.0) {
                view.showAmountTooHigh();
                return;
            }

            amount = intAmount;

            // ask for confirmation
            BigDecimal amountDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("0.00######");
            String amountStr = df.format(amountDecimal);
            showConfirmation(amountStr, selectedBalance.getLabel());
        }
    }

    /**
     * From either balance mode this goes to name_top_down, and only a name mode flips to the other
     * name mode; the master list is re-sorted and the filter is re-run to update the view.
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
     * From the default balance_down the first call gives balance_top, smallest getPrice first;
     * from a name mode it returns to balance_down.
     */
    public void toggleBalanceSort() {
        if(sortMode.equalsIgnoreCase("balance_down"))
            sortMode = "balance_top";
        else
            sortMode = "balance_down";

        sortBalances();

        reapplyFilter();
    }

    /**
     * Shows the last rate received, or 0 while a request is still pending.
     */
    public void showInterest() {
        if(selectedBalance != null)
            view.showInterestInfo(accruedInterest);
    }

    /**
     * Needs a prior successful validateBorrowAmount: it reads selectedBalance directly, so a
     * selection must exist, and it submits the stored amount with pairKey.
     */
    public void confirmBorrow() {
        String asset = selectedBalance.getLabel();
        borrowAmount(amount, asset, pairKey);
    }

    /**
     * Only hides the keyboard; called from onPause.
     */
    private void dismissProgress() {
        view.hideKeyboard();
    }

    private void reapplyFilter() {
        filterBalances(filterText);
    }

    /**
     * Single dispatch point for reloads, used by refresh, by retry and after a successful borrow.
     */
    private void loadBorrowBalances() {
        if(marginType.equalsIgnoreCase("MARGIN_ISO"))
            loadIsolatedBalances();
        else
            loadCrossBalances();
    }

    /**
     * symbol receives pairKey. On success the list is reloaded so the borrowed figures update; on
     * failure the server message is shown, or the generic error string when that message is null
     * or empty.
     */
    private void borrowAmount(double amount, String asset, String symbol) {
        view.showLoading();

        ContextCallback listener = new ContextCallback() {
            @Override
            public void onContext(ApiErrorInfo apiErrorInfo) {
                // Ignored once markDetached has run or when the view is gone.
                if(view != null && !started) {
                    view.hideLoading();

                    if(apiErrorInfo == null) {
                        // show success message
                        showSuccess();

                        // refresh balances
                        loadBorrowBalances();
                    }
                    else {
                        String borrowAmountError = apiErrorInfo.getMessage();
                        if(borrowAmountError == null || borrowAmountError.isEmpty())
                            borrowAmountError = context.getString(R.string.generic_error);

                        showError(borrowAmountError);
                    }
                }
            }
        };

        borrowClient.loadUserTrades(amount, asset, symbol, listener);
    }

    private void loadCrossBalances() {
        view.showLoading();
        view.hideError();
        view.resetState();

        DragListener listener = new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount crossMarginAccount, ApiErrorInfo apiErrorInfo) {
                if(view != null && !started) {
                    // Cleared before the result is checked, so a failed load also empties the list
                    // that filterBalances reads.
                    balances.clear();

                    if (apiErrorInfo == null && crossMarginAccount.getBalances() != null) {
                        balances.addAll(crossMarginAccount.getBalances());

                        // sort
                        sortBalances();

                        // apply filter and keep sort
                        ArrayList<AccountBalance> balancesFiltered = new ArrayList<>();
                        // An empty filter keeps every balance, because every string contains the
                        // empty string.
                        String tradeFilter = BorrowBalancePresenter.this.filterText.toLowerCase();

                        // apply filter in curs list
                        for (AccountBalance balance : balances) {
                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(tradeFilter))
                                    || (balance.getCode() != null && balance.getCode().toLowerCase().contains(tradeFilter)))
                                balancesFiltered.add(balance);
                        }
                        // send
                        view.showCrossBalances(balancesFiltered, sortMode);

                        view.hideLoading();

                        // find balance if selected
                        if(selectedBalance != null) {
                            for (AccountBalance next : balances) {
                                if(next.getLabel() != null && next.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
                                    selectedBalance = next;
                                    applySelection(next);
                                }
                            }
                        }
                    } else {
                        view.resetState();
                        view.hideLoading();

                        // always erase list
                        view.showCrossBalances(new ArrayList<AccountBalance>(), sortMode);

                        // Only the two listed codes show the server message unchanged; any other
                        // code, a missing code or a missing error object goes through
                        // showFetchError, which may replace the text.
                        if(apiErrorInfo != null) {
                            if (apiErrorInfo.getCode() != null) {
                                if(apiErrorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429")
                                    || apiErrorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503"))
                                    view.showError(apiErrorInfo.getMessage());
                                else
                                    showFetchError(apiErrorInfo.getMessage());
                            } else
                                showFetchError("");
                        } else
                            showFetchError("");
                    }
                }
            }
        };

        repayClient.fetchPositions(false, listener);
    }

    /**
     * Same flow as loadCrossBalances, but the data comes from fetchCrossMarginAccount, is shown
     * through showIsolatedBalances, and the old selection is restored through selectBalance so
     * that a reversed pair is rebuilt.
     */
    private void loadIsolatedBalances() {
        view.showLoading();
        view.hideError();
        view.resetState();

        DragListener listener = new DragListener() {
            @Override
            public void onDrag(CrossMarginAccount account, ApiErrorInfo apiErrorInfo) {
                if(view != null && !started) {
                    balances.clear();

                    if (apiErrorInfo == null && account.getBalances() != null) {
                        balances.addAll(account.getBalances());

                        // sort
                        sortBalances();

                        // apply filter and keep sort
                        ArrayList<AccountBalance> balancesFiltered = new ArrayList<>();
                        String tradeFilter = BorrowBalancePresenter.this.filterText.toLowerCase();

                        // apply filter in curs list
                        for (AccountBalance balance : balances) {
                            if ((balance.getLabel() != null && balance.getLabel().toLowerCase().contains(tradeFilter))
                                    || (balance.getCode() != null && balance.getCode().toLowerCase().contains(tradeFilter)))
                                balancesFiltered.add(balance);
                        }
                        // send
                        view.showIsolatedBalances(balancesFiltered, sortMode);

                        view.hideLoading();

                        // trying to find the balance
                        if(selectedBalance != null) {
                            if(selectedBalance.getExtra() == null || selectedBalance.getExtra().isEmpty()) {
                                for (AccountBalance next : balances) {
                                    if (next.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
                                        selectBalance(next, selectedBalance.isAllowDeposit());
                                    }
                                }
                            }
                            else {
                                if(selectedBalance.isAllowDeposit()) {
                                    for (AccountBalance next : balances) {
                                        if (next.getLabel().equalsIgnoreCase(selectedBalance.getExtra())
                                                && next.getExtra().equalsIgnoreCase(selectedBalance.getLabel())) {
                                            selectBalance(next, selectedBalance.isAllowDeposit());
                                        }
                                    }
                                } else {
                                    for (AccountBalance next : balances) {
                                        if (next.getLabel().equalsIgnoreCase(selectedBalance.getLabel())
                                                && next.getExtra().equalsIgnoreCase(selectedBalance.getExtra())) {
                                            selectBalance(next, selectedBalance.isAllowDeposit());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        view.resetState();
                        view.hideLoading();

                        // always erase list
                        view.showIsolatedBalances(new ArrayList<AccountBalance>(), sortMode);

                        if(apiErrorInfo != null) {
                            if (apiErrorInfo.getCode() != null) {
                                if(apiErrorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0429")
                                        || apiErrorInfo.getCode().equalsIgnoreCase("ERROR_CODE_0503"))
                                    view.showError(apiErrorInfo.getMessage());
                                else
                                    showFetchError(apiErrorInfo.getMessage());
                            } else
                                showFetchError("");
                        } else
                            showFetchError("");
                    }
                }
            }
        };

        repayClient.fetchCrossMarginAccount(false, listener);
    }

    /**
     * Zeroes the shown rate and accruedInterest first, so the previous selection's rate is cleared
     * while the new one loads.
     */
    private void loadInterest(String asset, String symbol) {
        view.showInterestRate(0);
        accruedInterest = 0;

        MetricListener listener = new MetricListener() {
            @Override
            public void onMetric(double v, ApiErrorInfo apiErrorInfo) {
                if(view != null && !started) {
                    view.showInterestRate(v);
                    accruedInterest = v;
                }
            }
        };

        borrowClient.loadSpreadRate(asset, symbol, listener);
    }

    /**
     * The format string receives the formatted amount and then the asset label.
     */
    private void showConfirmation(String amount, String symbol) {
        String msg = String.format(context.getString(R.string.borrow_balance_confirmation_message), amount, symbol);
        view.showConfirmation(msg);
    }

    private void showSuccess() {
        String msg = context.getString(R.string.borrow_balance_completed_ok_message);
        view.showSuccess(msg);
    }

    private void showError(String error) {
        view.showBorrowError(error);
    }

    /**
     * Message priority: a device that is offline gives connection_error; otherwise
     * borrowClient.isOnline returning false gives wallet_api_key_error; otherwise a null or empty
     * message gives generic_data_error; otherwise the given text is shown.
     */
    private void showFetchError(String error) {
        if(!NetworkMonitor.getInstance(context).isOnline())
            error = context.getString(R.string.connection_error);
        else if(!borrowClient.isOnline())
            error = context.getString(R.string.wallet_api_key_error);
        else if(error == null || error.isEmpty())
            error = context.getString(R.string.generic_data_error);

        view.showError(error);
    }

    /**
     * Sorts the master list in place; an unknown mode leaves the order unchanged.
     */
    private void sortBalances() {
        if(sortMode != null && balances != null) {
            if(sortMode.equalsIgnoreCase("name_top_down"))
                Collections.sort(balances, new BorrowBalancePresenter.NameAscComparator());
            else if(sortMode.equalsIgnoreCase("name_down_top"))
                Collections.sort(balances, new BorrowBalancePresenter.NameDescComparator());

            else if(sortMode.equalsIgnoreCase("balance_top"))
                Collections.sort(balances, new BorrowBalancePresenter.BalanceAscComparator());
            else if(sortMode.equalsIgnoreCase("balance_down"))
                Collections.sort(balances, new BorrowBalancePresenter.BalanceDescComparator());
        }
    }

    /**
     * Orders by label with String.compareTo, so case matters and uppercase letters come before
     * lowercase. A null label sorts first: o1 null against o2 BTC gives 0 - 1 = -1, and two nulls
     * compare equal.
     */
    public class NameAscComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance o1, AccountBalance o2) {
            String symbol1 = "";
            String symbol2 = "";

            if(o1.getLabel() != null && o2.getLabel() != null) {
                symbol1 = o1.getLabel();
                symbol2 = o2.getLabel();
            } else
                return (o1.getLabel() == null ? 0 : 1) - (o2.getLabel() == null ? 0 : 1);

            return symbol1.compareTo(symbol2);
        }
    }

    /**
     * Reverses only the non-null comparison; null labels still sort first, as in
     * NameAscComparator.
     */
    public class NameDescComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance o1, AccountBalance o2) {
            String symbol1 = "";
            String symbol2 = "";

            if(o1.getLabel() != null && o2.getLabel() != null) {
                symbol1 = o1.getLabel();
                symbol2 = o2.getLabel();
            } else
                return (o1.getLabel() == null ? 0 : 1) - (o2.getLabel() == null ? 0 : 1);

            return symbol2.compareTo(symbol1);
        }
    }

    /**
     * Orders by getPrice, smallest first; equal prices return 0, so the stable Collections.sort
     * keeps their previous order.
     */
    public class BalanceAscComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance o1, AccountBalance o2) {
            if (o2.getPrice() > o1.getPrice())
                return -1;
            else if(o2.getPrice() < o1.getPrice())
                return 1;
            return 0;
        }
    }

    /**
     * Orders by getPrice, largest first; this serves the default balance_down mode.
     */
    public class BalanceDescComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance o1, AccountBalance o2) {
            if(o1.getPrice() > o2.getPrice())
                return -1;
            else if(o1.getPrice() < o2.getPrice())
                return 1;
            return 0;
        }
    }
}
