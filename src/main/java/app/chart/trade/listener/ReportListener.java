package app.chart.trade.listener;

import app.exchange.model.Snapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * a, b, d, e and g match most other listeners. C1 and B2 reuse names from other interfaces with
 * different parameters, so they become overloads in a shared implementer.
 */
public interface ReportListener {

    void updateChartLabels();

    void setupChart();

    void setChartEntries(ArrayList<Snapshot> reports);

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
     * o3 and B2 both take (Snapshot, String), so calling the wrong one compiles.
     */
    void showCurrentSnapshot(Snapshot report, String pair);

    void showChartContainer();

    void hideChartContainer();

    void showResetProfitsConfirmation(String pair);

    void showEmptyState();

    void selectChartPosition(int iconId);

    /**
     * N3(Date) overloads the no-argument N3 of ChartViewCallbacks in a class implementing both.
     */
    void selectCalendarDate(Date date);

    void updateSortOrder(Snapshot report, String exchange);

    void setSummary(String id,String message);

    void closeLoadingDialog();

    void showLoading();

    void hideLoading();

    void clearChartHighlight();

    void resetContent();

    void setMonthTitle(String date);
}
