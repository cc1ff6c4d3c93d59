package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.exchange.model.Snapshot;
import app.orders.interactor.WalletSync;
import app.fiat.cache.FiatRateManager;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;

import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.trading.domain.services.WalletHistoryReceiver;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.WalletRDFragment;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import hirondelle.date4j.DateTime;
import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet history: the WALLET tab's button asks for a login, then opens the history once the account's keys are
 * checked; its calendar shows a stored day's wallet value, and the empty state on a day without one (account "trader").
 */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();
    private final int account = AppSettings.getInstance(context).getActiveAccountId();

    @After
    public void disconnect() throws Exception {
        DatabaseHelper.getInstance(context).deleteWalletHistories(account, "EXCHANGE");
        if (AppSettings.getInstance(context).isLoggedIn()) {
            new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context).setHistoryActivated("EXCHANGE", false);
            new WalletSync(Schedulers.immediate(), Schedulers.immediate(), context).refreshMarket("EXCHANGE");
            signOut(context);
        }
    }

    @Test
    public void theWalletTabsHistoryButtonAsksForALoginThenOpensTheDaysTheJobStored() throws Exception {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        View tab = walletTab(main);
        View history = tab.findViewById(R.id.walletHistoryButton);
        tap(history);
        assertEquals(context.getString(R.string.wallet_history_login_error), shownDialogText());

        signInNewUser(context, new HashMap<>());
        tap(history); // the account's keys are checked and its history switched on
        WalletSync wallet = new WalletSync(Schedulers.immediate(), Schedulers.immediate(), context);
        await(() -> wallet.isHistoryEnabled("EXCHANGE") ? true : null);
        // the history job stores the day's wallet
        context.sendBroadcast(new Intent(context, WalletHistoryReceiver.class).setAction(context.getPackageName() + ".wallethistoryservice"));
        await(() -> DatabaseHelper.getInstance(context).getWalletHistory(account, "EXCHANGE").isEmpty() ? null : true);

        // with the history on, the tab keeps its holdings list a height and its history button on the screen
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(tab.findViewById(R.id.walletHistoryReducedChart).isShown());
        assertTrue(tab.findViewById(R.id.walletRecyclerView).getHeight() > 0);
        fingerTap(history);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletHistoryActivity.class.getName(), opened.getComponent().getClassName());
        WalletHistoryActivity activity = Robolectric.buildActivity(WalletHistoryActivity.class, opened).setup().get();
        shadowOf(activity).clickMenuItem(R.id.show_calendar);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyCalendarContainer).getVisibility());
        pick((CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendarFrameLayout), new Date());
        // the stored total in BTC: 0.5 BTC + 4 ETH at 0.05349 + 10000 USD and 2000 USDT at about 43000
        assertEquals(0.993, Double.parseDouble(text(activity, R.id.totalHistoryBalance)), 0.01);
    }

    /** The WALLET tab of the main screen's Trading section, once its wallet has loaded. */
    static View walletTab(MainRDActivity main) {
        // the main presenter's delayed loads, and the home announcement (shown once a test has loaded the server config)
        // closed as a user closes it
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View announcement = main.findViewById(R.id.closeAnnouncementButton);
        if (announcement != null) announcement.performClick();
        main.findViewById(R.id.trading_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Fragment trading = main.getSupportFragmentManager().findFragmentByTag("TRADING_FRAGMENT");
        ((TabLayout) trading.getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        trading.getView().findViewById(R.id.viewpager).computeScroll(); // the pager's slide to the tab, which runs as the screen draws
        View tab = trading.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WalletRDFragment).findFirst().get().getView();
        await(() -> text(tab, R.id.btcBalance).isEmpty() ? null : true);
        return tab;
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
        assertNotNull(activity.findViewById(R.id.historyCalendarContainer).findViewById(R.id.calendarFrameLayout));
        CaldroidFragment calendar = (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendarFrameLayout);

        pick(calendar, day(stored));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day(stored)), text(activity, R.id.historyDateLabel));
        assertEquals("0.4321", text(activity, R.id.totalHistoryBalance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btcHistorySymbol).getVisibility());
        // valued at the day's stored BTC price, in the chosen currency
        double fiat = 0.4321 * 43000 * FiatRateManager.getInstance(context).getUsdRate();
        assertTrue(text(activity, R.id.fiatHistoryBalance).startsWith(String.format(Locale.US, "%.2f", Math.floor(fiat * 100) / 100)));
        assertEquals(View.GONE, activity.findViewById(R.id.noDetailDataView).getVisibility());
        // the day's holdings: at the default screen the list has a height, and a row spans it
        RecyclerView holdings = activity.findViewById(R.id.walletRecyclerView);
        assertTrue(holdings.getHeight() > 0);
        assertEquals(holdings.getWidth(), holdings.getChildAt(0).getWidth());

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
