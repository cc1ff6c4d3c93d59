package app.orders.presenter;

import android.content.Context;
import android.view.View;

import app.balance.adapter.OpenOrdersAdapter;
import app.binance.api.OrderSync;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.trade.listener.OrderPanelListener;
import app.chart.trade.listener.PositionListener;
import app.chart.trade.listener.StateListener;
import app.exchange.model.OrderCondition;
import app.orders.sync.AppSettings;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.view.MainView;
import com.zalvelio.forbittrex.modules.main.presentation.view.presenter.MainPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Open orders of the stand-in exchange through OpenOrdersPresenter, its view recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class OpenOrdersPresenterTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Calls calls = new Calls();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLimitBuyIsListedAndCancellingRemovesIt() {
        // signed out: a spot order cancels with the exchange keys alone
        assertNull(exchange.manager.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);

        OpenOrdersPresenter presenter = new OpenOrdersPresenter(calls.view(PositionListener.class), context, null, null, false, false, "BTC", "USD");
        // Both init and reloadSettings are called before the first page is awaited; the page's
        // first argument is the list of open orders.
        presenter.init();
        presenter.reloadSettings();
        Object[] page = calls.await("showPage");
        @SuppressWarnings("unchecked")
        ArrayList<OrderCondition> orders = (ArrayList<OrderCondition>) page[0];
        assertEquals(1, orders.size());
        OrderCondition order = orders.get(0);
        assertEquals("BTC", order.getSymbolName());
        assertEquals("USD", order.getMarketName());
        assertEquals(0.01, order.getQuantity(), 1e-9);
        assertEquals(40000, order.getPrice(), 1e-9);

        // the list row binds (its coin name is cut from the market); nothing of it has filled; its tap target holds it
        View row = bindFirstRow(new OpenOrdersAdapter(themed(), orders, false));
        // An order with nothing filled shows 0.00%.
        assertEquals("0.00%", text(row, R.id.filledValueLabel));
        assertNotNull(row.findViewById(R.id.containerView).findViewById(R.id.filledValueLabel));

        // Cancelling must send the order's id to the view's removeOrderRow, empty the exchange's
        // open orders and release the 400 USD held by the order.
        presenter.cancelExchangeOrder(order);
        assertEquals(order.getOrderId(), calls.await("removeOrderRow")[0]);
        assertTrue(exchange.manager.fetchOpenOrders("USD", "BTC", false).toBlocking().first().first.isEmpty());
        // After the cancel the first balance value is back to the full 10000 and the second is
        // zero.
        assertEquals(10000.0, exchange.server.balance(KEY, "USD")[0].doubleValue(), 0.001);
        assertEquals(0.0, exchange.server.balance(KEY, "USD")[1].doubleValue(), 0.001);
    }

    @Test
    public void aVirtualOpenOrderRowShowsItsMarket() throws Exception {
        // the virtual wallet is kept under the signed-in user; its open orders are stored as type/pair/price/quantity/time
        signInNewUser(context, new HashMap<>());
        TradingPurchaseManager trading = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        trading.setVirtualModeEnabled(true);
        // The test writes straight to virtualWallet/<userId>/openOrders.
        DatabaseReference stored = FirebaseDatabase.getInstance("https://sample-rtdb.example/").getReference()
                .child("virtualWallet").child(AppSettings.getInstance(context).getUserId()).child("openOrders");
        try {
            stored.child("7").setValue("B/BTC_USD/40000/0.01/1700000000");
            OpenOrdersPresenter presenter = new OpenOrdersPresenter(calls.view(PositionListener.class), context, null, null, false, false, "BTC", "USD");
            presenter.init();
            presenter.reloadSettings();
            @SuppressWarnings("unchecked")
            ArrayList<OrderCondition> orders = (ArrayList<OrderCondition>) calls.await("showPage")[0];
            assertEquals("USD", text(bindFirstRow(new OpenOrdersAdapter(themed(), orders, false)), R.id.tradingMarket));
        } finally {
            // Removes the stored order, switches virtual mode off and signs out, so later tests
            // see the spot account signed out.
            stored.removeValue();
            trading.setVirtualModeEnabled(false);
            signOut(context);
        }
    }

    @Test
    public void thePositionsTabSaysThereAreNoOpenPositions() {
        // the positions list of the orders tab (MarginPositionsRDFragment); this exchange keeps no positions
        OpenPositionsPresenter presenter = new OpenPositionsPresenter(calls.view(OrderPanelListener.class), context, null, null, false, false, "BTC", "USD");
        // The test must see the empty-list message and no recorded error message, so an empty
        // positions list is not treated as a failure.
        presenter.updateData();
        assertEquals(context.getString(R.string.no_open_positions_text), calls.await("showEmptyMessage")[0]);
        assertNull(calls.last("showErrorMessage"));
    }

    @Test
    public void anOrderPlacedWithAutoTradeSwitchedOnIsKeptForSync() throws Exception {
        // the server lets this user's orders be synced; auto-trade is switched on from the open orders page
        HashMap<String, Object> user = new HashMap<>();
        // These flags are sent with the new user, so the server allows this user's orders to be
        // synced.
        user.put("buyAllowed", true);
        user.put("orderSync", true);
        signInNewUser(context, user);
        try {
            new OpenOrdersPresenter(calls.view(PositionListener.class), context, null, null, false, false, "BTC", "USD").toggleAutoTrade();
            // Counting before placing makes the check hold whatever orders earlier tests left in
            // the sync store.
            int kept = OrderSync.getInstance(context).getOrderCount();
            assertNull(exchange.manager.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
            assertEquals(kept + 1, OrderSync.getInstance(context).getOrderCount());
        } finally {
            // Switches auto-trade off, then signs the user in again with both flags cleared before
            // signing out.
            AppSettings.getInstance(context).setAutoTradeEnabled(false);
            user.put("buyAllowed", false);
            user.put("orderSync", false);
            signInNewUser(context, user);
            signOut(context);
        }
    }

    @Test
    public void thePairPickedInTheMarketChooserIsTheOneTheOrdersTabShows() {
        // MainRDActivity hands the chooser's pair to MainPresenter; the orders tab reads it back for the market type
        TradingPurchaseManager trading = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        // The stored base and symbol are read first so the finally block can restore them.
        String base = trading.getBaseCurrency(), symbol = trading.getSelectedSymbol();
        try {
            // The BTC symbol saved after the USD/ETH pair does not change what the orders tab
            // shows; it reports the pair MainPresenter stored.
            new MainPresenter(calls.view(MainView.class), context, null, "").createAccount("USD", "ETH");
            trading.saveSymbol("BTC");
            OrdersListPresenter presenter = new OrdersListPresenter(calls.view(StateListener.class), context, null, null);
            presenter.loadSavedState();
            presenter.loadAll();
            // Compares the arguments of the last showSelection call.
            assertArrayEquals(new Object[]{"USD", "ETH"}, calls.last("showSelection"));
        } finally {
            // Clears the market ticker stored for the account, then restores the saved base and
            // symbol.
            trading.saveMarketTicker(null, trading.getAccountId());
            trading.saveBaseCurrency(base);
            trading.saveSymbol(symbol);
        }
    }
}
