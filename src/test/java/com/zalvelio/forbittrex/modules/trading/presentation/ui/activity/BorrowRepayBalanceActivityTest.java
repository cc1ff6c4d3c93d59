/*
 * Robolectric tests of the borrow and repay screen against the cross-margin wallet served by the
 * StandInExchange rule. open starts the activity with an "ACTION_TYPE" extra that picks the
 * starting action. fragment finds that action's page, and the BotTestKit helper enter fills in the
 * coin and amount and presses the button. marginUsd reads the USD balance back through
 * exchange.manager, so each result is checked both on screen and in the exchange data.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.exchange.model.AccountBalance;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.BorrowBalanceFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.RepayBalanceFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;

/** Borrowing and repaying on the cross margin wallet of the stand-in exchange (account "trader": 500 USD, 0.01 BTC on margin). */
@RunWith(RobolectricTestRunner.class)
public class BorrowRepayBalanceActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void borrowingRaisesTheLoanAndRepayingLowersIt() {
        BorrowRepayBalanceActivity activity = open("BORROW");
        View borrow = fragment(activity, BorrowBalanceFragment.class).getView();
        enter(borrow, "USD", "100", R.id.borrowButton);
        // the coin is reloaded with its new loan
        await(() -> "100".equals(text(borrow, R.id.borrowedValue)) ? true : null);
        assertEquals(100, marginUsd().getBorrowed(), 1e-9);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View repay = fragment(activity, RepayBalanceFragment.class).getView();
        enter(repay, "USD", "60", R.id.repayButton);
        // the repayment pays the hour's interest first, the rest lowers the loan
        await(() -> text(repay, R.id.borrowedValue).startsWith("40.00") ? true : null);
        // Repaying 60 of a 100 loan leaves 100 - (60 - interest) = 40 + interest, so 40.0017 means
        // about 0.0017 of interest was paid first. Available goes from 500 + 100 - 60 = 540.
        assertEquals(40.0017, marginUsd().getBorrowed(), 0.0001);
        assertEquals(540, marginUsd().getAvailable(), 0.0001);
    }

    @Test
    public void aBorrowBeyondTheMarginLevelIsRefused() {
        BorrowRepayBalanceActivity activity = open("BORROW");
        View borrow = fragment(activity, BorrowBalanceFragment.class).getView();
        // 10000 USD against about 0.0216 BTC of assets would leave a margin level below 1.25
        enter(borrow, "USD", "10000", R.id.borrowButton);
        await(() -> borrow.findViewById(R.id.errorView).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("Your borrow amount has exceed maximum borrow amount.", text(borrow, R.id.error_text));
        // The refused borrow leaves the USD loan at zero.
        assertEquals(0, marginUsd().getBorrowed(), 1e-9);
    }

    @Test
    public void aRepayWithoutALoanIsRefused() {
        BorrowRepayBalanceActivity activity = open("REPAY");
        View repay = fragment(activity, RepayBalanceFragment.class).getView();
        enter(repay, "USD", "50", R.id.repayButton);
        MaterialDialog refused = await(() -> {
            MaterialDialog latest = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Returns the latest dialog only once its positive button is not visible; until then
            // null keeps await polling.
            return latest.getActionButton(DialogAction.POSITIVE).getVisibility() != View.VISIBLE ? latest : null;
        });
        assertEquals("Repay amount exceeds borrow amount.", refused.getContentView().getText().toString());
        // The refused repayment leaves the available USD at the starting 500.
        assertEquals(500, marginUsd().getAvailable(), 1e-9);
    }

    private BorrowRepayBalanceActivity open(String action) {
        // the screen as MainNavigator.openBorrowRepayBalance opens it
        Intent intent = new Intent(context, BorrowRepayBalanceActivity.class).putExtra("ACTION_TYPE", action);
        return Robolectric.buildActivity(BorrowRepayBalanceActivity.class, intent).setup().get();
    }

    /** The USD balance of the cross margin wallet, as the app reads it. */
    private AccountBalance marginUsd() {
        // Blocks for the first reply of the cross-margin fetch and scans its balances for USD.
        for (AccountBalance balance : exchange.manager.fetchCrossMarginAccount(true).toBlocking().first().first.getBalances())
            if (balance.getCode().equals("USD"))
                return balance;
        throw new AssertionError("no USD on margin");
    }

    private static <T extends Fragment> T fragment(BorrowRepayBalanceActivity activity, Class<T> type) {
        // Returns the first attached fragment of the requested type; the AssertionError below
        // fires if none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
