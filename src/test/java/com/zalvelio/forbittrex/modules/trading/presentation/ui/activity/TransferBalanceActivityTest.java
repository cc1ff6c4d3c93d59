package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The transfer screen moves funds between the stand-in exchange's wallets (account "trader": 500 USD on margin). */
@RunWith(RobolectricTestRunner.class)
public class TransferBalanceActivityTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private ExchangeServer server;
    private Context context;

    @Before
    public void connect() {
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
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void aTransferFromMarginReachesTheSpotWallet() {
        Intent intent = new Intent(context, TransferBalanceActivity.class).putExtra("TRADING_MODE", "MARGIN");
        TransferBalanceActivity activity = Robolectric.buildActivity(TransferBalanceActivity.class, intent).setup().get();
        RecyclerView coins = activity.findViewById(R.id.balancesRecyclerView);
        View usd = await(() -> row(coins, "USD", null));
        usd.findViewById(R.id.containerView).performClick();

        ((EditText) activity.findViewById(R.id.unitsValue)).setText("100");
        activity.findViewById(R.id.transferButton).performClick();
        MaterialDialog confirmation = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirmation.getActionButton(DialogAction.POSITIVE).performClick();

        // the margin list is reloaded after the transfer
        await(() -> row(coins, "USD", "400"));
        assertEquals(10100.0, server.balance(KEY, "USD")[0].doubleValue(), 0.001);
    }

    @Test
    public void theSpotCoinsAreOfferedForATransferToMargin() {
        Intent intent = new Intent(context, TransferBalanceActivity.class).putExtra("TRADING_MODE", "EXCHANGE");
        TransferBalanceActivity activity = Robolectric.buildActivity(TransferBalanceActivity.class, intent).setup().get();
        await(() -> row(activity.findViewById(R.id.balancesRecyclerView), "BTC", "0.5"));
    }

    @Test
    public void theNewTransferScreenMovesSpotFundsToMargin() {
        TransferBalanceV2Activity activity = Robolectric.buildActivity(TransferBalanceV2Activity.class, new Intent(context, TransferBalanceV2Activity.class)).setup().get();
        pick(activity.findViewById(R.id.transferFromSpinner), 1); // spot
        pick(activity.findViewById(R.id.transferToSpinner), 1); // margin
        RecyclerView coins = activity.findViewById(R.id.balancesRecyclerView);
        await(() -> row(coins, "USD", null)).findViewById(R.id.containerView).performClick();

        ((EditText) activity.findViewById(R.id.unitsValue)).setText("100");
        activity.findViewById(R.id.transferButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> server.balance(KEY, "USD")[0].doubleValue() < 9900.001 ? true : null);
    }

    /** Picks an item of the spinner as a tap on its list would. */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The list row of the coin, once its balance text starts with the given text (any, for null). */
    private static View row(RecyclerView list, String coin, String balance) {
        // the list sits in a part of the screen that has no height in the test window: give it one
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView symbol = child.findViewById(R.id.currencySymbol);
            TextView amount = child.findViewById(R.id.balance);
            if (symbol != null && coin.equals(symbol.getText().toString())
                    && (balance == null || amount.getText().toString().startsWith(balance)))
                return child;
        }
        return null;
    }

    /** Runs the main looper until the supplier gives a value. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null)
                return result;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
