package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The transactions screen lists what the exchange reports; the stand-in exchange has no income history, so it shows its empty state. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsHistoryRDActivityTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private ExchangeServer server;
    private Context context;

    @Before
    public void connect() {
        // spinners report their selection after layout, as on a device, not from setSelection itself
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(context).setApiKey(KEY);
        AppSettings.getInstance(context).setApiSecret(SECRET);
        ExchangeManager exchange = ExchangeManager.getInstance(context);
        exchange.checkApiKeysLocally();
        assertNull(exchange.fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyState() {
        // the screen as MainNavigator.openTransactionsHistory opens it
        TransactionsHistoryRDActivity activity = Robolectric.buildActivity(TransactionsHistoryRDActivity.class,
                new Intent(context, TransactionsHistoryRDActivity.class)).setup().get();
        View empty = null;
        for (int i = 0; i < 200 && (empty == null || empty.getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper();
            empty = activity.findViewById(R.id.emptyView);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.no_items_empty_text), ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.transactionsHistoryRecyclerView)).getAdapter().getItemCount());
    }
}
