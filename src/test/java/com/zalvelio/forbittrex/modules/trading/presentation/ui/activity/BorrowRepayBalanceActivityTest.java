package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.BorrowBalanceFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.RepayBalanceFragment;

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

/** Borrowing and repaying on the cross margin wallet of the stand-in exchange (account "trader": 500 USD, 0.01 BTC on margin). */
@RunWith(RobolectricTestRunner.class)
public class BorrowRepayBalanceActivityTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private ExchangeServer server;
    private ExchangeManager exchange;
    private Context context;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(context).setApiKey(KEY);
        AppSettings.getInstance(context).setApiSecret(SECRET);
        exchange = ExchangeManager.getInstance(context);
        exchange.checkApiKeysLocally();
        assertNull(exchange.fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void borrowingRaisesTheLoanAndRepayingLowersIt() {
        BorrowRepayBalanceActivity activity = open("BORROW");
        View borrow = fragment(activity, BorrowBalanceFragment.class).getView();
        enter(borrow, R.id.balancesRecyclerView, "USD", R.id.unitsValue, "100", R.id.borrowButton);
        // the coin is reloaded with its new loan
        await(() -> "100".equals(text(borrow, R.id.borrowedValue)) ? true : null);
        assertEquals(100, marginUsd().getBorrowed(), 1e-9);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View repay = fragment(activity, RepayBalanceFragment.class).getView();
        enter(repay, R.id.balancesRecyclerView, "USD", R.id.unitsValue, "60", R.id.repayButton);
        // the repayment pays the hour's interest first, the rest lowers the loan
        await(() -> text(repay, R.id.borrowedValue).startsWith("40.00") ? true : null);
        assertEquals(40.0017, marginUsd().getBorrowed(), 0.0001);
        assertEquals(540, marginUsd().getAvailable(), 0.0001);
    }

    @Test
    public void aBorrowBeyondTheMarginLevelIsRefused() {
        BorrowRepayBalanceActivity activity = open("BORROW");
        View borrow = fragment(activity, BorrowBalanceFragment.class).getView();
        // 10000 USD against about 0.0216 BTC of assets would leave a margin level below 1.25
        enter(borrow, R.id.balancesRecyclerView, "USD", R.id.unitsValue, "10000", R.id.borrowButton);
        await(() -> borrow.findViewById(R.id.errorView).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("Your borrow amount has exceed maximum borrow amount.", text(borrow, R.id.error_text));
        assertEquals(0, marginUsd().getBorrowed(), 1e-9);
    }

    @Test
    public void aRepayWithoutALoanIsRefused() {
        BorrowRepayBalanceActivity activity = open("REPAY");
        View repay = fragment(activity, RepayBalanceFragment.class).getView();
        enter(repay, R.id.balancesRecyclerView, "USD", R.id.unitsValue, "50", R.id.repayButton);
        MaterialDialog refused = await(() -> {
            MaterialDialog latest = (MaterialDialog) ShadowDialog.getLatestDialog();
            return latest.getActionButton(DialogAction.POSITIVE).getVisibility() != View.VISIBLE ? latest : null;
        });
        assertEquals("Repay amount exceeds borrow amount.", refused.getContentView().getText().toString());
        assertEquals(500, marginUsd().getAvailable(), 1e-9);
    }

    private BorrowRepayBalanceActivity open(String action) {
        // the screen as MainNavigator.openBorrowRepayBalance opens it
        Intent intent = new Intent(context, BorrowRepayBalanceActivity.class).putExtra("ACTION_TYPE", action);
        return Robolectric.buildActivity(BorrowRepayBalanceActivity.class, intent).setup().get();
    }

    /** Picks the coin in the page's list, types the amount, presses the button and accepts the confirmation. */
    private static void enter(View page, int list, String coin, int units, String amount, int button) {
        await(() -> row(page.findViewById(list), coin)).findViewById(R.id.containerView).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(units)).setText(amount);
        page.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog confirmation = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirmation.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The USD balance of the cross margin wallet, as the app reads it. */
    private AccountBalance marginUsd() {
        for (AccountBalance balance : exchange.fetchCrossMarginAccount(true).toBlocking().first().first.getBalances())
            if (balance.getCode().equals("USD"))
                return balance;
        throw new AssertionError("no USD on margin");
    }

    private static <T extends Fragment> T fragment(BorrowRepayBalanceActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list row of the coin. */
    private static View row(RecyclerView list, String coin) {
        // the list sits in a part of the screen that has no height in the test window: give it one
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView symbol = child.findViewById(R.id.currencySymbol);
            if (symbol != null && coin.equals(symbol.getText().toString()))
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
