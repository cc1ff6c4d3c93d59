/*
 * Declares abstract methods, all void except boolean isRestoreVisible, that receive account
 * balance lists, futures and cross-margin account details, named samples and snapshot lists, plus
 * many argument-free show and hide pairs. No state is held and no call order is fixed here.
 */
package app.chart.trade.listener;

import app.exchange.model.AccountBalance;
import app.exchange.model.NamedSample;
import app.exchange.model.Snapshot;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.CrossMarginAccount;

import java.util.ArrayList;

/**
 * No method has a default body, so every implementer defines all of them.
 */
public interface TradingPanelCallbacks {

    void hideCharts();

    void hideHistoryChart();

    /**
     * showErrorMessage(String) matches AccountListener, OrderPanelListener and DataListener, so
     * one body serves all in a class implementing several.
     */
    void showErrorMessage(String s);

    /**
     * Takes the details and boolean of showFuturesWallet with a double and a String between them;
     * the names differ, so the two are separate methods rather than overloads.
     */
    void showCoinFuturesWallet(final FuturesAccountDetails details, final double mOpeningEquity, final String symbol, final boolean forBinance);

    void showHistoryLoading();

    void hideLastIncrement();

    void setEmptyWalletMessage(String error);

    void resetHistoryView();

    void showLastIncrement();

    void showCloneConfirmation(String mTokenAddr);

    void hideAllTimeIncrement();

    void showAllTimeIncrement();

    /**
     * Same signature as ReportListener.showResetProfitsConfirmation, so a class implementing both
     * gives one body to both.
     */
    void showResetProfitsConfirmation(String message);

    void showChartsHeader();

    void showFuturesWallet(FuturesAccountDetails details, boolean forBinance);

    void showHistoryChart();

    void showCharts();

    void showRestoreConfirmation(String error, NamedSample desiredMix);

    void showBackupsDialog();

    void closeBackups();

    void showVirtualInfo();

    void showExchangeInfo();

    void showFuturesInfo();

    /**
     * setChartsData and showWalletItems take (ArrayList<AccountBalance>, String), the same shape as
     * showCrossBalances and showIsolatedBalances in ChartEventListener.
     */
    void setChartsData(ArrayList<AccountBalance> balances, String markedPrice);

    void showCoinFuturesInfo();

    void showMarginInfo();

    void showIsolatedMarginInfo();

    void hideChartsHeader();

    void hideChartsButton();

    void clearWalletSummary();

    /**
     * isRestoreVisible is the only member here that returns a value.
     */
    boolean isRestoreVisible();

    void showEmptyWalletView();

    void showResetWalletConfirmation(String s);

    void showCoinDetails(AccountBalance balance, String currency);

    void updateHistoryHeader();

    void showHistoryOptions();

    void showEnableHistoryPrompt();

    /**
     * showEmptyState() also appears in ChartPanelListener and ReportListener with the same
     * signature.
     */
    void showEmptyState();

    void showWalletItems(ArrayList<AccountBalance> sortedData, String coin);

    void hideErrorMessage();

    void hideEmptyWalletView();

    void showHistoryEnableButton();

    void hideHistoryEnableButton();

    void hideHistoryError();

    void hideHistoryContent();

    void hideHistorySetup();

    void showHistoryContent();

    /**
     * showMarginWallet, showCompactMarginWallet and showIsolatedMarginWallet all take
     * (CrossMarginAccount, double, String, boolean), so a call routed to the wrong one still
     * compiles.
     */
    void showMarginWallet(CrossMarginAccount details, double usdtBorrowable, String symbol, boolean forBinance);

    void showCompactMarginWallet(CrossMarginAccount details, double borrowableAmountInBtc, String assetESymbol, boolean forBinance);

    /**
     * setBackups takes a whole list of NamedSample, while showRestoreConfirmation takes a single
     * one.
     */
    void setBackups(ArrayList<NamedSample> samples);

    void hideVirtualModeSwitch();

    void hideWalletActions();

    void showWalletActions();

    void showVirtualWalletOptions(); 

    void hideVirtualWalletOptions();

    void showApiKeyRequired();

    /**
     * setAllTimeSelected and setChartsButtonState share the (boolean) signature.
     */
    void setAllTimeSelected(boolean pendingOrderListAvail);

    /**
     * The three double slots are split by a String, and an int or long argument widens to double,
     * so moving timestamp into totalValue's slot still compiles.
     */
    void showVirtualWallet(ArrayList<AccountBalance> origMarginBalances, double borrowableAmountInBtc, double callPrice, String baseCurrencies, double totalValue, long timestamp, boolean assetESymbol);

    void setChartsButtonState(boolean pendingOrderListAvail);

    void showLoginRequired();

    /**
     * Same leading parameters as showVirtualWallet but without the total and the timestamp.
     */
    void showExchangeWallet(ArrayList<AccountBalance> origMarginBalances, double borrowableAmountInBtc, double callPrice, String baseCurrencies, boolean assetESymbol);

    /**
     * showLoading and hideLoading have the same no-argument signatures as in ChartEventListener,
     * DataListener, QuoteListener and others, so one body each serves all.
     */
    void showLoading();
    void hideLoading();

    void showHistoryChartData(ArrayList<Snapshot> markets, String baseCurrencyForIcon);

    /**
     * showMessage(String) matches ChartPanelListener and QuoteListener.
     */
    void showMessage(String value);

    void updateMarginOptions();

    /**
     * setVirtualModeSelected is a third (boolean) method beside setAllTimeSelected and
     * setChartsButtonState.
     */
    void setVirtualModeSelected(boolean enabled);

    void updateFuturesOptions();

    void updateVirtualModeSwitch();

    void showBackupLoading();

    void showHistoryError(String value);

    void hideBackupLoading();

    void showNoBackups();

    void showIsolatedMarginWallet(CrossMarginAccount details, double amount, String symbol, boolean flag);

    void showBackupList();

    void showHistoryChartUnavailable();
}
