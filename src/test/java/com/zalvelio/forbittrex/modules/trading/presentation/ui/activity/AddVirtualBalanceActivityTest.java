/*
 * Robolectric tests of the virtual balance screen and of a market buy in virtual mode. Before each
 * test a new user is signed in, because the virtual wallet is stored per user. openWithCoin starts
 * the screen and taps the row of the wanted coin, and press types a quantity and taps add or
 * remove. virtualWallet turns virtual mode on and then reads the list that WalletBalancesPresenter
 * passes to its view's showVirtualWallet. The buy test drives OrderTicketPresenter through the
 * Calls recorder. It then compares the virtual balances with the exchange's own balances, which
 * must stay unchanged.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.VirtualWalletRepository;
import app.chart.trade.listener.TradingPanelCallbacks;
import app.exchange.model.AccountBalance;
import app.exchange.model.OrderResponse;
import app.orders.presenter.OrderTicketPresenter;
import app.orders.presenter.WalletBalancesPresenter;
import app.client.core.modules.trading.presentation.view.BuyView;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A coin balance added on the virtual balance screen is stored in the signed-in user's virtual wallet, which the wallet then lists. */
@RunWith(RobolectricTestRunner.class)
public class AddVirtualBalanceActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    /**
     * Supplies the view objects for the presenters below; await blocks until the named call
     * arrives and returns that call's arguments.
     */
    private final Calls calls = new Calls();
    private final Context context = RuntimeEnvironment.getApplication();
    private TradingPurchaseManager trading;

    @Before
    public void connect() {
        // the virtual wallet is kept under the signed-in user
        signInNewUser(context, new HashMap<>());
        // Immediate schedulers make setVirtualModeEnabled run on the calling thread, so the mode
        // is already set when the next line runs.
        trading = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
    }

    @After
    public void disconnect() throws Exception {
        // The wallet is cleared while the user is still signed in, so the clear applies to this
        // user's wallet before signOut.
        VirtualWalletRepository.getInstance(context).clearWallet();
        trading.setVirtualModeEnabled(false);
        signOut(context);
    }

    @Test
    public void anAddedCoinIsStoredAndListedInTheVirtualWallet() {
        AddVirtualBalanceActivity activity = openWithCoin("ETH");
        // at the default screen the sort title and the add button have a size, the clear button a picture
        assertTrue(activity.findViewById(R.id.coinTitleView).getHeight() > 0);
        // getGlobalVisibleRect returns true only if part of the button is on screen at the default
        // screen size.
        assertTrue(activity.findViewById(R.id.addButton).getGlobalVisibleRect(new Rect()));
        assertNotNull(((ImageView) activity.findViewById(R.id.clearIcon)).getDrawable());
        press(activity, "2.5", R.id.addButton);
        assertEquals("2.5", text(activity, R.id.balanceValue));

        ArrayList<AccountBalance> items = virtualWallet();
        assertEquals(1, items.size());
        assertEquals("ETH", items.get(0).getLabel());
        // In this listing the item's price field holds the coin amount: 2.5 units were added, so
        // 2.5 is expected.
        assertEquals(2.5, items.get(0).getPrice(), 1e-9);
    }

    @Test
    public void removingACoinsWholeBalanceDropsItFromTheVirtualWallet() {
        AddVirtualBalanceActivity activity = openWithCoin("ETH");
        press(activity, "2.5", R.id.addButton);
        press(activity, "2.5", R.id.removeButton);
        // Removing 2.5 from a balance of 2.5 leaves "0", and the coin disappears from the list.
        assertEquals("0", text(activity, R.id.balanceValue));
        assertEquals(0, virtualWallet().size());
    }

    @Test
    public void aBuyInVirtualModeFillsAgainstTheVirtualWalletAndNotTheExchange() {
        press(openWithCoin("USDT"), "1000", R.id.addButton);
        assertEquals(1000, virtualWallet().get(0).getFee(), 50); // valued in the fiat currency, not ~0.00

        OrderTicketPresenter buy = new OrderTicketPresenter(calls.view(BuyView.class), context, null, null);
        buy.start();
        buy.selectSymbol("USDT", "BTC");
        // The awaited call must have a non-null second argument, and its first argument must be
        // 1000. The exchange holds 2000 USDT (see the assertion at the end), so 1000 shows that
        // the balance was read from the virtual wallet.
        assertEquals(1000, (double) calls.await("showMarketBalance", args -> args[1] != null)[0], 1e-9);
        // A market buy needs a price, so the test waits until a positive ask has been reported.
        calls.await("setAskPrice", args -> (double) args[0] > 0);
        buy.selectOrderType(1); // market
        buy.setUnitsText("0.01");
        buy.validateAndSubmit();
        calls.await("showOrderConfirmation");
        buy.onAttentionAccepted();
        // setBuyInfo with true as its second argument marks the order as done; the test waits for
        // that before checking any balance.
        calls.await("setBuyInfo", args -> Boolean.TRUE.equals(args[1]));
        // Stops the presenter's timers so they do not keep firing after the assertions and into
        // later tests.
        buy.stopTimers();

        assertEquals(0.01, VirtualWalletRepository.getInstance(context).getBalance("BTC"), 1e-9);
        // 0.01 BTC at about 43000 costs about 430 USDT, leaving 1000 - 430 = 570 USDT. The delta
        // of 5 allows for the actual fill price.
        assertEquals(1000 - 0.01 * 43000, VirtualWalletRepository.getInstance(context).getBalance("USDT"), 5);
        AtomicReference<ArrayList<OrderResponse>> closed = new AtomicReference<>();
        VirtualWalletRepository.getInstance(context).getClosedOrders().subscribe(orders -> closed.set(orders.first));
        // The subscription may deliver later, so await polls the reference until it is filled.
        assertEquals("BTC", await(closed::get).get(0).getSymbol());
        // The exchange balances are still 2000 USDT and 0.5 BTC, which shows the virtual fill
        // never reached the exchange.
        assertEquals(2000, exchange.server.balance(KEY, "USDT")[0].doubleValue(), 1e-9);
        assertEquals(0.5, exchange.server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
    }

    /** The virtual balance screen as MainNavigator.openAddVirtualBalance opens it, with the coin picked from its list. */
    private AddVirtualBalanceActivity openWithCoin(String coin) {
        // setup() takes the activity through create, start and resume, so its views are laid out.
        AddVirtualBalanceActivity activity = Robolectric.buildActivity(AddVirtualBalanceActivity.class,
                new Intent(context, AddVirtualBalanceActivity.class)).setup().get();
        RecyclerView coins = activity.findViewById(R.id.marketsRecyclerView);
        // The coin list fills asynchronously, so the row is awaited before its container is
        // tapped.
        tap(await(() -> coinRow(coins, coin, null)).findViewById(R.id.containerView));
        return activity;
    }

    private static void press(AddVirtualBalanceActivity activity, String units, int button) {
        ((EditText) activity.findViewById(R.id.unitsValue)).setText(units);
        tap(activity.findViewById(button));
    }

    /** The coins the wallet screen lists in virtual mode. */
    private ArrayList<AccountBalance> virtualWallet() {
        // Virtual mode must be on for the presenter to report the virtual wallet; the @After step
        // turns it off again.
        trading.setVirtualModeEnabled(true);
        // Forgets earlier recorded calls, so await matches only this presenter's
        // showVirtualWallet.
        calls.clear();
        WalletBalancesPresenter presenter = new WalletBalancesPresenter(calls.view(TradingPanelCallbacks.class), context, null, null);
        presenter.refreshAll();
        Object[] shown = calls.await("showVirtualWallet");
        presenter.onDestroy();
        @SuppressWarnings("unchecked")
        ArrayList<AccountBalance> items = (ArrayList<AccountBalance>) shown[0];
        return items;
    }
}
