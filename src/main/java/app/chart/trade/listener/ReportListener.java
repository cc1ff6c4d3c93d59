/*
 * Declares abstract methods for a snapshot report view with chart and calendar containers, fed
 * Snapshot lists, a String-keyed map of Snapshot lists and a Date.
 */
package app.chart.trade.listener;

import app.exchange.model.Snapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public interface ReportListener {

    void updateChartLabels();

    void setupChart();

    void setChartEntries(ArrayList<Snapshot> reports);

    /**
     * setMarketName, setEmptyMessage, showError, setMonthTitle and showResetProfitsConfirmation
     * all take one String and are told apart only by name.
     */
    void setMarketName(String error);

    void selectCalendarTab();

    void setCalendarEntries(HashMap<String, ArrayList<Snapshot>> pairSnapshots);

    void setEmptyMessage(String message);

    void selectChartTab();

    void showSnapshotDetail(Snapshot report);

    void refreshCalendar();

    void showCalendarContainer();

    void showError(String pair);

    void hideCalendarContainer();

    /**
     * showCurrentSnapshot and updateSortOrder both take (Snapshot, String), so calling the wrong
     * one compiles.
     */
    void showCurrentSnapshot(Snapshot report, String pair);

    void showChartContainer();

    void hideChartContainer();

    void showResetProfitsConfirmation(String pair);

    void showEmptyState();

    void selectChartPosition(int iconId);

    void selectCalendarDate(Date date);

    void updateSortOrder(Snapshot report, String exchange);

    /**
     * Both arguments are Strings, so only their position tells id from message.
     */
    void setSummary(String id,String message);

    void closeLoadingDialog();

    void showLoading();

    void hideLoading();

    void clearChartHighlight();

    void resetContent();

    void setMonthTitle(String date);
}
