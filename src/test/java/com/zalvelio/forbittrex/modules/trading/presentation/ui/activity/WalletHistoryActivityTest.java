package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import app.exchange.model.Snapshot;
import app.fiat.cache.FiatRateManager;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;

import com.profittrading.forbinanceus.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import hirondelle.date4j.DateTime;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet history calendar shows a stored day's wallet value, and the empty state on a day without one (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();
    private final int account = AppSettings.getInstance(context).getActiveAccountId();

    @After
    public void disconnect() {
        DatabaseHelper.getInstance(context).deleteWalletHistories(account, "EXCHANGE");
    }

    @Test
    public void pickingADayShowsItsStoredWalletValueOrTheEmptyState() {
        // two days of this month other than today (and the 1st, which the calendar reports on opening)
        Calendar today = Calendar.getInstance();
        int stored = today.get(Calendar.DAY_OF_MONTH) == 2 ? 3 : 2;
        int empty = today.get(Calendar.DAY_OF_MONTH) == stored + 1 ? stored + 2 : stored + 1;
        Snapshot row = new Snapshot();
        row.setSymbol("12:00:00 " + new SimpleDateFormat("dd-MM-yyyy").format(day(stored)));
        row.setCurrency("BTC_0.4321");
        row.setExchange("BTC_1");
        row.setAmount(0.4321);
        row.setVolume(43000);
        row.setCount(account);
        row.setStatus("EXCHANGE");
        DatabaseHelper.getInstance(context).insertWalletHistory(row);

        // the screen as MainNavigator.openWalletHistory opens it from the spot wallet
        Intent intent = new Intent(context, WalletHistoryActivity.class).putExtra("TRADING_MODE", "EXCHANGE");
        WalletHistoryActivity activity = Robolectric.buildActivity(WalletHistoryActivity.class, intent).setup().get();
        // today's value is loaded from the exchange, and shown as the latest entry
        String todayLabel = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        await(() -> text(activity, R.id.historyDateLabel).equals(todayLabel) ? true : null);
        shadowOf(activity).clickMenuItem(R.id.show_calendar);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyCalendarContainer).getVisibility());
        CaldroidFragment calendar = (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendarFrameLayout);

        pick(calendar, day(stored));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day(stored)), text(activity, R.id.historyDateLabel));
        assertEquals("0.4321", text(activity, R.id.totalHistoryBalance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btcHistorySymbol).getVisibility());
        // valued at the day's stored BTC price, in the chosen currency
        double fiat = 0.4321 * 43000 * FiatRateManager.getInstance(context).getUsdRate();
        assertTrue(text(activity, R.id.fiatHistoryBalance).startsWith(String.format(Locale.US, "%.2f", Math.floor(fiat * 100) / 100)));
        assertEquals(View.GONE, activity.findViewById(R.id.noDetailDataView).getVisibility());

        pick(calendar, day(empty));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDetailDataView).getVisibility());
        assertEquals("", text(activity, R.id.totalHistoryBalance));
    }

    /** Taps the day's cell in the calendar's page of the current month. */
    private static void pick(CaldroidFragment calendar, Date date) {
        DateTime target = CalendarHelper.convertDateToDateTime(date);
        for (DateGridFragment page : calendar.getFragments()) {
            ArrayList<DateTime> cells = page.getGridAdapter().getDatetimeList();
            // the middle cell of a page always lies in the page's month
            DateTime middle = cells.get(cells.size() / 2);
            if (middle.getMonth().equals(target.getMonth()) && middle.getYear().equals(target.getYear())) {
                GridView grid = page.getGridView();
                int position = cells.indexOf(target);
                grid.performItemClick(grid.getChildAt(position), position, position);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no page of the month");
    }

    /** The day of the current month, at midnight. */
    private static Date day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }
}
