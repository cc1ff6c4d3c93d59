package com.zalvelio.forbittrex.modules.trading.domain.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.binance.api.WalletHistoryScheduler;
import app.exchange.model.Snapshot;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.orders.interactor.WalletSync;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet history alarm stores the day's wallet value of an account that has wallet history on (account "trader" of the stand-in exchange). */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryReceiverTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();
    private final int account = AppSettings.getInstance(context).getActiveAccountId();

    @After
    public void disconnect() throws Exception {
        DatabaseHelper.getInstance(context).deleteWalletHistories(account, "EXCHANGE");
        AppSettings.getInstance(context).setMarketActive(account, "EXCHANGE", false);
        settings().edit().remove("purchases_" + account).commit();
        WalletHistoryScheduler.getInstance(context).cancel();
    }

    @Test
    public void theAlarmStoresTodaysWalletValue() {
        enableHistory();
        assertTrue(DatabaseHelper.getInstance(context).getWalletHistory(account, "EXCHANGE").isEmpty());

        ArrayList<Snapshot> rows = alarm(1);
        assertEquals(1, rows.size());
        Snapshot row = rows.get(0);
        assertTrue(row.getSymbol().endsWith(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        // the wallet in BTC: 0.5 BTC + 4 ETH at 0.05349 + 10000 USD and 2000 USDT at about 43000
        assertEquals(0.993, row.getAmount(), 0.01);
        assertTrue(row.getCurrency().contains("ETH_4.00"));
    }

    @Test
    public void aSecondAlarmTheSameDayStoresNothingMore() {
        enableHistory();
        assertEquals(1, alarm(1).size());
        assertEquals(1, alarm(2).size());
    }

    @Test
    public void switchingHistoryOffForAnotherAccountKeepsTheJob() {
        enableHistory();
        new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context).stopMarket("EXCHANGE", account + 1);
        assertTrue(WalletHistoryScheduler.getInstance(context).isScheduled());
    }

    /** The account's keys were checked (as the QR scan does: the account selected again under the spot wallet), and its wallet history was switched on. */
    private void enableHistory() {
        new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).setSelectedAccount(account, "EXCHANGE", true);
        new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context).refreshMarketCurrent("EXCHANGE");
    }

    /** Sends the alarm WalletHistoryScheduler sets, and returns the stored rows once there are as many as awaited (or after 5 s). */
    private ArrayList<Snapshot> alarm(int awaited) {
        context.sendBroadcast(new Intent(context, WalletHistoryReceiver.class).setAction(context.getPackageName() + ".wallethistoryservice"));
        ArrayList<Snapshot> rows = new ArrayList<>();
        for (int i = 0; i < 200 && rows.size() < awaited; i++) {
            pause();
            rows = DatabaseHelper.getInstance(context).getWalletHistory(account, "EXCHANGE");
        }
        return rows;
    }

    /** The app's own settings store (AppSettings keeps one open across tests). */
    private SharedPreferences settings() throws Exception {
        Field prefs = AppSettings.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        return (SharedPreferences) prefs.get(AppSettings.getInstance(context));
    }
}
