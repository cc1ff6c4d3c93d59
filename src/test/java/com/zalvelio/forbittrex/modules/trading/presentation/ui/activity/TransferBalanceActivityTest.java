package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transfer screen moves funds between the stand-in exchange's wallets (account "trader": 500 USD on margin). */
@RunWith(RobolectricTestRunner.class)
public class TransferBalanceActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTransferFromMarginReachesTheSpotWallet() {
        // MARGIN opens the screen on the margin wallet, so the transfer goes from margin to spot.
        Intent intent = new Intent(context, TransferBalanceActivity.class).putExtra("TRADING_MODE", "MARGIN");
        TransferBalanceActivity activity = Robolectric.buildActivity(TransferBalanceActivity.class, intent).setup().get();
        RecyclerView coins = activity.findViewById(R.id.balancesRecyclerView);
        // Enters coin USD and amount 100, then taps the transfer button.
        enter(activity.getWindow().getDecorView(), "USD", "100", R.id.transferButton);

        // the margin list is reloaded after the transfer
        await(() -> coinRow(coins, "USD", "400"));
        // The server's USD figure went from 10000 to 10100 (10000 + 100), so the amount reached
        // the other wallet and not only the screen.
        assertEquals(10100.0, exchange.server.balance(KEY, "USD")[0].doubleValue(), 0.001);
    }

    @Test
    public void theSpotCoinsAreOfferedForATransferToMargin() {
        // EXCHANGE opens the screen on the spot wallet, whose BTC row shows 0.5.
        Intent intent = new Intent(context, TransferBalanceActivity.class).putExtra("TRADING_MODE", "EXCHANGE");
        TransferBalanceActivity activity = Robolectric.buildActivity(TransferBalanceActivity.class, intent).setup().get();
        await(() -> coinRow(activity.findViewById(R.id.balancesRecyclerView), "BTC", "0.5"));
        // at the default screen the list has a height, and the form under it scrolls to its transfer button
        assertTrue(activity.findViewById(R.id.swipe_refresh_layout).getHeight() > 0);
        View transfer = activity.findViewById(R.id.transferButton);
        // With immediate set to true, the scrolling parent jumps to the button instead of
        // animating, and idling the looper settles the layout before the visibility check.
        transfer.requestRectangleOnScreen(new Rect(0, 0, transfer.getWidth(), transfer.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(transfer.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theWalletTabsOptionsButtonOpensTheTransferScreen() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        FloatingActionButton options = WalletHistoryActivityTest.walletTab(main).findViewById(R.id.optionsButton);
        await(() -> options.isShown() ? true : null);
        assertNotNull(options.getDrawable()); // it shows a picture
        fingerTap(options);
        // The options button opens a popup menu, and its ListView content is the only handle the
        // shadow gives on the items.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks only the item whose id is R.id.transfer, wherever it sits in the menu.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.transfer)
                menu.performItemClick(null, i, i);
        }
        // the last screen started is the menu's
        Intent opened = null;
        // The main screen may start other activities before this one, so the loop drains the queue
        // and keeps the last intent started.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity())
            opened = next;
        assertEquals(TransferBalanceActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theNewTransferScreenMovesSpotFundsToMargin() {
        TransferBalanceV2Activity activity = Robolectric.buildActivity(TransferBalanceV2Activity.class, new Intent(context, TransferBalanceV2Activity.class)).setup().get();
        // Both spinners are set to position 1 before the amount is entered, so the form already
        // knows its direction when the button is tapped.
        pick(activity.findViewById(R.id.transferFromSpinner), 1); // spot
        pick(activity.findViewById(R.id.transferToSpinner), 1); // margin
        enter(activity.getWindow().getDecorView(), "USD", "100", R.id.transferButton);
        // Spot USD starts at 10000 and a 100 transfer leaves 9900; the extra 0.001 allows for
        // floating-point error in the check.
        await(() -> exchange.server.balance(KEY, "USD")[0].doubleValue() < 9900.001 ? true : null);
    }

    @Test
    public void aSwapOnTheScreenOpenedFromMarginSendsSpotFundsToMargin() {
        Intent intent = new Intent(context, TransferBalanceActivity.class).putExtra("TRADING_MODE", "MARGIN");
        TransferBalanceActivity activity = Robolectric.buildActivity(TransferBalanceActivity.class, intent).setup().get();
        // The switch icon reverses the direction, so a screen opened on margin now sends funds
        // from spot to margin, and the same 9900 bound applies.
        tap(activity.findViewById(R.id.switchIcon));
        enter(activity.getWindow().getDecorView(), "USD", "100", R.id.transferButton);
        await(() -> exchange.server.balance(KEY, "USD")[0].doubleValue() < 9900.001 ? true : null);
    }

    @Test
    public void theNewTransferScreenRefusesANegativeAmount() {
        TransferBalanceV2Activity activity = Robolectric.buildActivity(TransferBalanceV2Activity.class, new Intent(context, TransferBalanceV2Activity.class)).setup().get();
        pick(activity.findViewById(R.id.transferFromSpinner), 1); // spot
        pick(activity.findViewById(R.id.transferToSpinner), 1); // margin
        // Waits for the USD row and taps its container to make USD the coin being transferred,
        // before the amount is set.
        tap(await(() -> coinRow(activity.findViewById(R.id.balancesRecyclerView), "USD", null)).findViewById(R.id.containerView));
        ((EditText) activity.findViewById(R.id.unitsValue)).setText("-100");
        tap(activity.findViewById(R.id.transferButton));
        // A refused amount shows a dialog with the invalid-amount text.
        assertEquals(context.getString(R.string.invalid_amount_error), shownDialogText());
    }

    /** Picks an item of the spinner as a tap on its list would. */
    private static void pick(Spinner spinner, int position) {
        // setSelection alone does not call the listener at this point, so it is called directly,
        // the way a user's tap on the list would trigger it.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        // Runs any work the selection posted before the caller continues filling the form.
        ShadowLooper.idleMainLooper();
    }
}
