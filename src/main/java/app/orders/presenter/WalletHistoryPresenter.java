/*
 * Presents a wallet's balance-snapshot history for one market type as a chart pane and a month
 * calendar, driving a ReportListener view. loadEntries fetches snapshots through WalletSync and
 * puts every one in chartEntries for the chart, while only unflagged ones go to entries, which the
 * day and month lookups behind the calendar read. Chart taps (selectChartEntry) and calendar picks
 * (selectDate, onDateChanged) keep both panes on the same snapshot, with chartShown telling which
 * pane is visible. The selected snapshot's balances are sorted by the current sortOrder key before
 * display, and tapping a balance picks a quote asset and opens that market's chart.
 */
package app.orders.presenter;

import android.content.Context;
import android.os.Handler;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.DateUtils;
import app.chart.style.EventTracker;
import app.chart.style.SectionNames;
import app.chart.trade.listener.ReportListener;
import app.exchange.model.AccountBalance;
import app.exchange.model.Snapshot;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import rx.android.schedulers.AndroidSchedulers;
import app.ui.callback2.GroupListListener;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.WalletHistoryActivity;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import rx.schedulers.Schedulers;

public class WalletHistoryPresenter extends BasePresenter {

    protected WalletHistoryActivity activity;
    protected Context context;
    private ReportListener view;
    private WalletSync repository;
    private TradingPurchaseManager formatter;
    private OrdersInteractor converter;
    /**
     * Unflagged snapshots in chart order; the source for calendar grouping and for finding a day's
     * first snapshot.
     */
    private ArrayList<Snapshot> entries;
    /**
     * Every loaded snapshot, plus a copy at index 0 when only one arrived; the last element is
     * shown as the current snapshot.
     */
    private ArrayList<Snapshot> chartEntries;
    /**
     * Snapshot whose detail is open, or null when nothing is selected; deleteSelectedEntry and the
     * sort toggles act on it.
     */
    private Snapshot selectedEntry;
    private String marketType;
    /**
     * One of the six keys read by sortEntries; starts as holdings_top_down and the toggle methods
     * switch it.
     */
    private String sortOrder;
    private boolean exchangeMode = false;
    private String baseCurrency = "";
    private String summaryText = "";
    private Date selectedDate;
    /**
     * Last date handled by selectDate, so a repeat of the same instant is ignored.
     */
    private Date calendarDate = null;
    /**
     * Pattern of the timestamp held in each snapshot's getSymbol(); the next three formats turn it
     * into month titles, day keys and month keys for matching.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
    /**
     * True while the chart pane is visible; updateView and showChart set it, showCalendar clears
     * it.
     */
    private boolean chartShown = false;

    /**
     * marketType must not be null, since it is compared with equalsIgnoreCase here and in later
     * calls.
     */
    public WalletHistoryPresenter(ReportListener view, Context context, WalletHistoryActivity activity, String marketType) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        repository = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        formatter = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        converter = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.marketType = marketType;
        entries = new ArrayList<>();
        chartEntries = new ArrayList<>();
        // The repository's base currency feeds only the summary text at the end; the field of the
        // same name is set separately from marketType below.
        String baseCurrency = repository.getBaseCurrency();
        sortOrder = "holdings_top_down";
        // BTC is the default kept by any market type not matched below; of the matched types, only
        // FUTURES switches to USDT.
        this.baseCurrency = "BTC";

        if (exchangeMode) {
            this.baseCurrency = "BTC";
        } else if (this.marketType.equalsIgnoreCase("EXCHANGE")) {
            this.baseCurrency = "BTC";
        } else if (this.marketType.equalsIgnoreCase("MARGIN")) {
            this.baseCurrency = "BTC";
        } else if (this.marketType.equalsIgnoreCase("MARGIN_ISO")) {
            this.baseCurrency = "BTC";
        } else if (this.marketType.equalsIgnoreCase("FUTURES")) {
            this.baseCurrency = "USDT";
        }
        // Built from the local repository currency, not from the field set above.
        summaryText = formatter.getBalanceSummary(baseCurrency);
    }

    @Override
    public void onPause() {

    }

    /**
     * Clears the view before loading; loadEntries clears it again itself.
     */
    public void reloadEntries() {
        view.resetContent();
        loadEntries();
    }

    /**
     * Same load as reloadEntries, but resetContent runs a second time after the request has been
     * started.
     */
    public void reloadAndRefresh() {
        loadEntries();
        view.resetContent();
    }

    public void onHoldingClick(AccountBalance holding) {
        onHoldingSelected(holding);
    }

    public void hideLoading() {
        view.closeLoadingDialog();
    }

    public void refresh() {
        updateView();
    }

    /**
     * Hands the selection to repository.queueOrder, then reloads the whole list; the event is
     * logged even when nothing is selected.
     */
    public void deleteSelectedEntry() {
        if (selectedEntry != null) {
            repository.queueOrder(selectedEntry);
            reloadEntries();
        }
        EventTracker.logEvent(context, "wallet_history_detail_delete_entry");
    }

    /**
     * Sets the inherited started flag, which makes the load callback drop any result arriving
     * afterwards.
     */
    public void markDestroyed() {
        started = true;
    }

    /**
     * Moves the chart to the first unflagged snapshot of the given day, but only while the
     * calendar pane is visible.
     */
    public void selectDate(Date date) {
        if (date == null) {
            return;
        }

        // Compared by instant: an identical Date returns early, while another time on the same day
        // passes.
        if (calendarDate != null) {
            if (calendarDate.compareTo(date) == 0) {
                return;
            }
        }
        EventTracker.logEvent(context, "wallet_history_select_calendar_date");
        // Stored before the chartShown check, so the date counts as handled even when the chart
        // pane is visible.
        calendarDate = date;
        if (chartShown) {
            return;
        }
        ArrayList<Snapshot> dates = entriesForDay(date);
        if (!dates.isEmpty()) {
            Snapshot dateEntry = dates.get(0);
            int pos = -1;
            // Identity match works because entries holds the same references as chartEntries, so
            // the day's first snapshot is found at its chart index.
            for (int i = 0; i < chartEntries.size(); i++) {
                Snapshot entry = chartEntries.get(i);
                if (dateEntry == entry) {
                    pos = i;
                }
            }
            if (pos != -1) {
                view.selectChartPosition(pos);
            }
        } else {
            // A day with no unflagged snapshot clears the detail pane.
            clearSelection();
        }
    }

    /**
     * Rebuilds calendar markers for the month of the date, then selects the date and shows the
     * month title in MMMM yyyy form.
     */
    public void onDateChanged(Date date) {
        selectedDate = date;
        groupEntriesByDay(selectedDate);
        selectDate(selectedDate);
        String monthName = formatMonth(selectedDate);
        view.setMonthTitle(monthName);
    }

    public void clearSelection() {
        selectedEntry = null;
        view.showSnapshotDetail(null);
    }

    /**
     * Only the upper bound of index is checked; callers pass a non-negative value.
     */
    public void selectChartEntry(int index) {
        if (chartEntries.size() > index) {
            // Any previous highlight is cleared before the new snapshot becomes the selection.
            if (selectedEntry != null) {
                view.clearChartHighlight();
            }
            selectedEntry = chartEntries.get(index);
            showEntry(selectedEntry);
            if (chartShown) {
                // While the chart pane is visible, the snapshot's timestamp is parsed and the
                // calendar is moved to that date, keeping both panes in step.
                Date selectedTime = DateUtils.parseDate(selectedEntry.getSymbol(), timeFormat);
                view.selectCalendarDate(selectedTime);
            }
            EventTracker.logEvent(context, "wallet_history_select_chart_date");
        }
    }

    /**
     * Clears both lists and the view before requesting snapshots for marketType; the listener
     * fills them when the result arrives.
     */
    private void loadEntries() {
        view.showLoading();
        view.resetContent();
        entries.clear();
        chartEntries.clear();
        repository.loadTradeList(marketType, new GroupListListener() {
            @Override
            public void onGroupListLoaded(ArrayList<Snapshot> entryList, ApiErrorInfo error) {
                // The result is dropped once markDestroyed has run or when there is no view.
                if (view == null || started) {
                    return;
                }
                // Data wins over an error. A non-empty list is shown even with an error attached,
                // and an empty list without an error shows the empty state. A null list, or an
                // empty list with an error, goes to the error branch.
                if ((error == null && entryList != null) || (error != null && entryList != null
                        && !entryList.isEmpty())) {
                    if (entryList.isEmpty()) {
                        view.setEmptyMessage("");
                        view.showEmptyState();
                        view.hideLoading();
                    } else {
                        for (Snapshot entry : entryList) {
                            chartEntries.add(entry);
                        }
                        // A single snapshot is duplicated so the chart gets two points
                        if (chartEntries.size() == 1) {
                            Snapshot firstElement = new Snapshot(chartEntries.get(0));
                            chartEntries.add(0, firstElement);
                        }
                        // Flagged snapshots stay on the chart but are left out of the calendar
                        // list.
                        for (Snapshot entry : chartEntries) {
                            if (!entry.isFlagged()) {
                                entries.add(entry);
                            }
                        }
                        // The last snapshot, after any duplication, is treated as the current one.
                        Snapshot currentSnapShot = chartEntries.get(chartEntries.size() - 1);
                        view.showCurrentSnapshot(currentSnapShot, summaryText);
                        view.setChartEntries(chartEntries);
                        // new Handler() posts to the looper of the calling thread; the loading
                        // dialog closes 500 ms after the chart data is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                            }
                        }, 500);
                    }
                } else {
                    view.setChartEntries(new ArrayList<>());
                    String errorMessage = context.getString(R.string.wallet_history_generic_chart_error);
                    view.showError(errorMessage);
                    view.hideLoading();
                }
                // Runs on every outcome, marking the current month in the calendar from whatever
                // entries now holds, which is empty after an error.
                groupEntriesByDay(new Date());
            }
        });
    }

    /**
     * Maps dd/MM/yyyy day keys to that day's snapshots within the month of date, and hands the map
     * to the calendar.
     */
    private void groupEntriesByDay(Date date) {
        ArrayList<Snapshot> monthEntries = entriesForMonth(date);
        HashMap<String, ArrayList<Snapshot>> dayMap = new HashMap<String, ArrayList<Snapshot>>();
        ArrayList<Snapshot> dayEntries = new ArrayList<Snapshot>();
        String dayString = "";
        for (Snapshot entry : monthEntries) {
            String entryDate = DateUtils.convertDate(entry.getSymbol(), timeFormat, dayFormat);
            // Groups runs of consecutive entries, so it relies on entries being in time order. For
            // example, snapshots at 10:00:00 and 18:00:00 on one day, then 09:00:00 the next, give
            // two keys holding two entries and one entry. A day reappearing after another day
            // would have its later run replace the first under the same key.
            if (!entryDate.equalsIgnoreCase(dayString)) {
                if (!dayEntries.isEmpty()) {
                    // A copy is stored because dayEntries is cleared and reused for the next day.
                    dayMap.put(dayString, new ArrayList<Snapshot>(dayEntries));
                    dayEntries.clear();
                }
                dayString = entryDate;
            }
            dayEntries.add(entry);
        }
        // Flushes the final run, which the loop never stores.
        if (!dayEntries.isEmpty()) {
            dayMap.put(dayString, new ArrayList<Snapshot>(dayEntries));
            dayEntries.clear();
        }
        view.setCalendarEntries(dayMap);
    }

    /**
     * Puts the screen in chart mode and resets the month title to the current month.
     */
    private void updateView() {
        String marketName = "";
        // A market label is shown only when SectionNames.exchangeCategory has more than one
        // element; otherwise, or for an unmatched type, it stays empty.
        if (SectionNames.exchangeCategory.length > 1) {
            if (marketType.equalsIgnoreCase("EXCHANGE")) {
                marketName = context.getString(R.string.spot).toUpperCase();
            } else if (marketType.equalsIgnoreCase("MARGIN")) {
                marketName = context.getString(R.string.margin).toUpperCase();
            } else if (marketType.equalsIgnoreCase("MARGIN_ISO")) {
                marketName = context.getString(R.string.margin_iso).toUpperCase();
            } else if (marketType.equalsIgnoreCase("FUTURES")) {
                marketName = context.getString(R.string.futures).toUpperCase();
            }
        }
        view.setMarketName(marketName);
        view.setSummary(summaryText, baseCurrency);
        view.setupChart();
        view.showChartContainer();
        view.hideCalendarContainer();
        view.updateChartLabels();
        view.selectChartTab();
        selectedDate = new Date();
        String monthText = formatMonth(selectedDate);
        view.setMonthTitle(monthText);
        chartShown = true;
    }

    /**
     * Sorts the snapshot's balances by the current key before showing the detail; null is ignored.
     */
    private void showEntry(Snapshot snapshot) {
        if (snapshot != null) {
            sortEntries(snapshot);
            view.showSnapshotDetail(snapshot);
        }
    }

    private String formatMonth(Date date) {
        return monthFormat.format(date);
    }

    /**
     * Matches by formatted string: the date and each timestamp both become dd/MM/yyyy and are
     * compared. The list is empty when the date cannot be formatted.
     */
    private ArrayList<Snapshot> entriesForDay(Date selectedDate) {
        ArrayList<Snapshot> selectedEntries = new ArrayList<Snapshot>();
        if (entries == null) {
            return selectedEntries;
        }
        String selectedDateStr = DateUtils.formatDate(selectedDate, dayFormat);
        if (selectedDateStr == null) {
            return selectedEntries;
        }
        for (Snapshot entry : entries) {
            String entryDate = DateUtils.convertDate(entry.getSymbol(), timeFormat, dayFormat);
            if (selectedDateStr.equalsIgnoreCase(entryDate)) {
                selectedEntries.add(entry);
            }
        }
        return selectedEntries;
    }

    /**
     * Same string match as entriesForDay, using MM/yyyy, so every snapshot of that calendar month
     * is returned.
     */
    private ArrayList<Snapshot> entriesForMonth(Date date) {
        ArrayList<Snapshot> monthEntries = new ArrayList<Snapshot>();
        if (entries == null) {
            return monthEntries;
        }
        String monthStr = DateUtils.formatDate(date, monthYearFormat);
        if (monthStr == null) {
            return monthEntries;
        }
        for (Snapshot entry : entries) {
            String entryMonth = DateUtils.convertDate(entry.getSymbol(), timeFormat, monthYearFormat);
            if (monthStr.equalsIgnoreCase(entryMonth)) {
                monthEntries.add(entry);
            }
        }
        return monthEntries;
    }

    /**
     * Sorts the list returned by getBalances in place; a null list or an unknown key leaves the
     * order unchanged.
     */
    private void sortEntries(Snapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        ArrayList<AccountBalance> holdings = snapshot.getBalances();
        if (sortOrder == null || holdings == null) {
            return;
        }
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            Collections.sort(holdings, new NameTopDownComparator());
        } else if (sortOrder.equalsIgnoreCase("name_down_top")) {
            Collections.sort(holdings, new NameDownTopComparator());
        } else if (sortOrder.equalsIgnoreCase("price_top_down")) {
            Collections.sort(holdings, new PriceTopDownComparator());
        } else if (sortOrder.equalsIgnoreCase("price_down_top")) {
            Collections.sort(holdings, new PriceDownTopComparator());
        } else if (sortOrder.equalsIgnoreCase("holdings_top_down")) {
            Collections.sort(holdings, new HoldingsTopDownComparator());
        } else if (sortOrder.equalsIgnoreCase("holdings_down_top")) {
            Collections.sort(holdings, new HoldingsDownTopComparator());
        }
    }

    /**
     * Ascending by label; a null label sorts after any non-null one, and two nulls are equal.
     */
    public class NameTopDownComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (left.getLabel() != null && right.getLabel() != null) {
                return left.getLabel().compareTo(right.getLabel());
            }
            if (left.getLabel() == null) {
                return right.getLabel() == null ? 0 : 1;
            }
            return -1;
        }
    }

    /**
     * Descending by label, with null labels still placed last.
     */
    public class NameDownTopComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (right.getLabel() != null && left.getLabel() != null) {
                return right.getLabel().compareTo(left.getLabel());
            }
            if (left.getLabel() == null) {
                return right.getLabel() == null ? 0 : 1;
            }
            return -1;
        }
    }

    /**
     * Descending by getMargin; equal values return 0, so the stable Collections.sort keeps their
     * order.
     */
    public class PriceTopDownComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (left.getMargin() > right.getMargin()) {
                return -1;
            } else if (left.getMargin() < right.getMargin()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Ascending by getMargin.
     */
    public class PriceDownTopComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (right.getMargin() > left.getMargin()) {
                return -1;
            } else if (right.getMargin() < left.getMargin()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Descending by getCost.
     */
    public class HoldingsTopDownComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (left.getCost() > right.getCost()) {
                return -1;
            } else if (left.getCost() < right.getCost()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Ascending by getCost.
     */
    public class HoldingsDownTopComparator implements Comparator<AccountBalance> {
        @Override
        public int compare(AccountBalance left, AccountBalance right) {
            if (right.getCost() > left.getCost()) {
                return -1;
            } else if (right.getCost() < left.getCost()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Flips between the two name orders; from any other key the first press gives name_top_down.
     * The view gets the new key before the selected snapshot is re-sorted and shown.
     */
    public void toggleNameSort() {
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            sortOrder = "name_down_top";
        } else {
            sortOrder = "name_top_down";
        }
        view.updateSortOrder(selectedEntry, sortOrder);
        showEntry(selectedEntry);
    }

    /**
     * Asks the view to confirm with the localized message; without a view nothing is shown.
     */
    public void showResetProfitsConfirm() {
        if (view == null) {
            return;
        }
        String confirm = context.getString(R.string.wallet_history_confirm_reset_profits_message);
        view.showResetProfitsConfirmation(confirm);
    }

    /**
     * Same pattern for price: from the default holdings_top_down, the first press gives
     * price_top_down and the second gives price_down_top.
     */
    public void togglePriceSort() {
        if (sortOrder.equalsIgnoreCase("price_top_down")) {
            sortOrder = "price_down_top";
        } else {
            sortOrder = "price_top_down";
        }
        view.updateSortOrder(selectedEntry, sortOrder);
        showEntry(selectedEntry);
    }

    /**
     * From the default holdings_top_down, the first press gives holdings_down_top.
     */
    public void toggleHoldingsSort() {
        if (sortOrder.equalsIgnoreCase("holdings_top_down")) {
            sortOrder = "holdings_down_top";
        } else {
            sortOrder = "holdings_top_down";
        }
        view.updateSortOrder(selectedEntry, sortOrder);
        showEntry(selectedEntry);
    }

    public void refreshChartLabels() {
        view.updateChartLabels();
    }

    /**
     * Switches to the calendar pane; clearing chartShown makes later selectDate calls move the
     * chart selection.
     */
    public void showCalendar() {
        chartShown = false;
        view.hideChartContainer();
        view.showCalendarContainer();
        view.selectCalendarTab();
        view.refreshCalendar();
        EventTracker.logEvent(context, "wallet_history_detail_show_calendar");
    }

    /**
     * With nothing selected, the last chart point, which is the current snapshot, is selected.
     */
    public void showChart() {
        chartShown = true;
        view.showChartContainer();
        view.hideCalendarContainer();
        view.updateChartLabels();
        view.selectChartTab();
        if (selectedEntry == null) {
            if (chartEntries != null && chartEntries.size() > 0) {
                view.selectChartPosition(chartEntries.size() - 1);
            }
        }
        EventTracker.logEvent(context, "wallet_history_detail_show_chart");
    }

    // Picks a quote asset for the holding and opens the matching market
    private void onHoldingSelected(AccountBalance holding) {
        // A holding without a label opens nothing.
        String asset = holding.getLabel();
        if (asset == null || asset.isEmpty()) {
            return;
        }
        String quote = "";
        String type = "";
        int ret = 0;
        // Spot rule: BTC pairs with USDT, and any other asset pairs with BTC.
        if (exchangeMode) {
            type = "EXCHANGE";
            if (asset.equalsIgnoreCase("BTC")) {
                quote = "USDT";
            } else {
                quote = "BTC";
            }
        } else {
            type = marketType;
            if (marketType.equalsIgnoreCase("EXCHANGE")) {
                if (asset.equalsIgnoreCase("BTC")) {
                    quote = "USDT";
                } else {
                    quote = "BTC";
                }
            } else if (marketType.equalsIgnoreCase("MARGIN")) {
                // In margin markets, a flagged holding carries its own quote in getExtra.
                if (holding.isDefaultFlag()) {
                    quote = holding.getExtra();
                } else {
                    if (asset.equalsIgnoreCase("BTC")) {
                        quote = "USDT";
                    } else {
                        quote = "BTC";
                    }
                }
            } else if (marketType.equalsIgnoreCase("MARGIN_ISO")) {
                if (holding.isDefaultFlag()) {
                    quote = holding.getExtra();
                } else {
                    if (asset.equalsIgnoreCase("BTC")) {
                        quote = "USDT";
                    } else {
                        quote = "BTC";
                    }
                }
            } else if (marketType.equalsIgnoreCase("FUTURES")) {
                // In FUTURES, a flagged holding's asset is replaced by
                // converter.getRecordCount(asset, marketType) and its quote comes from getExtra.
                // Otherwise USDT pairs with BTC and any other asset pairs with USDT.
                if (holding.isDefaultFlag()) {
                    asset = converter.getRecordCount(asset, marketType);
                    quote = holding.getExtra();
                } else {
                    if (asset.equalsIgnoreCase("USDT")) {
                        quote = "BTC";
                    } else {
                        quote = "USDT";
                    }
                }
            }
        }
        // The result decides argument order for openMarket. For example, an unflagged ETH holding
        // in EXCHANGE gives quote BTC; a result of 1 opens ETH, BTC, and -1 opens BTC, ETH.
        ret = repository.compareAssets(quote, asset, type);
        if (ret == 1) {
            openMarket(asset, quote, type);
        } else if (ret == -1) {
            openMarket(quote, asset, type);
        } else {
            // Neither order was recognized, so it retries once with the holding's getExtra value
            // as quote; if that also gives neither 1 nor -1, no market opens.
            quote = holding.getExtra();
            ret = repository.compareAssets(quote, asset, type);
            if (ret == 1) {
                openMarket(asset, quote, type);
            } else if (ret == -1) {
                openMarket(quote, asset, type);
            }
        }
    }

    /**
     * The first argument is passed as the chart currency and the second as the trading market to
     * MainNavigator.openNewCharts, together with the hosting activity.
     */
    private void openMarket(String chartCurrency, String tradingMarket, String type) {
        MainNavigator.openNewCharts(activity, chartCurrency, tradingMarket, type);
    }
}
