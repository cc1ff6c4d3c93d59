package app.orders.presenter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.balance.adapter.OpenOrdersAdapter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.chart.trade.listener.OrderPanelListener;
import app.chart.trade.listener.PositionListener;
import app.exchange.model.OrderCondition;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Open orders of the stand-in exchange through OpenOrdersPresenter, its view recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class OpenOrdersPresenterTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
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
        // cancelling asks for a sign-in while virtual trading is offered; this user has it off
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("virtualAvailable", false).commit();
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
    public void aLimitBuyIsListedAndCancellingRemovesIt() {
        assertNull(exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);

        OpenOrdersPresenter presenter = new OpenOrdersPresenter(view(), context, null, null, false, false, "BTC", "USD");
        presenter.init();
        presenter.reloadSettings();
        Object[] page = await("showPage");
        @SuppressWarnings("unchecked")
        ArrayList<OrderCondition> orders = (ArrayList<OrderCondition>) page[0];
        assertEquals(1, orders.size());
        OrderCondition order = orders.get(0);
        assertEquals("BTC", order.getSymbolName());
        assertEquals("USD", order.getMarketName());
        assertEquals(0.01, order.getQuantity(), 1e-9);
        assertEquals(40000, order.getPrice(), 1e-9);

        // the list row binds (its coin name is cut from the market)
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        OpenOrdersAdapter adapter = new OpenOrdersAdapter(themed, orders, false);
        FrameLayout parent = new FrameLayout(themed);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);

        presenter.cancelExchangeOrder(order);
        assertEquals(order.getOrderId(), await("removeOrderRow")[0]);
        assertTrue(exchange.fetchOpenOrders("USD", "BTC", false).toBlocking().first().first.isEmpty());
        assertEquals(10000.0, server.balance(KEY, "USD")[0].doubleValue(), 0.001);
        assertEquals(0.0, server.balance(KEY, "USD")[1].doubleValue(), 0.001);
    }

    @Test
    public void aVirtualOpenOrderRowShowsItsMarket() throws Exception {
        // the virtual wallet is kept under the signed-in user; its open orders are stored as type/pair/price/quantity/time
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingPurchaseManager trading = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        trading.setVirtualModeEnabled(true);
        DatabaseReference stored = FirebaseDatabase.getInstance("https://sample-rtdb.example/").getReference()
                .child("virtualWallet").child(AppSettings.getInstance(context).getUserId()).child("openOrders");
        try {
            stored.child("7").setValue("B/BTC_USD/40000/0.01/1700000000");
            OpenOrdersPresenter presenter = new OpenOrdersPresenter(view(), context, null, null, false, false, "BTC", "USD");
            presenter.init();
            presenter.reloadSettings();
            @SuppressWarnings("unchecked")
            ArrayList<OrderCondition> orders = (ArrayList<OrderCondition>) await("showPage")[0];
            OpenOrdersAdapter adapter = new OpenOrdersAdapter(BotTestKit.themed(), orders, false);
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(BotTestKit.themed()), adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);
            assertEquals("USD", ((TextView) row.itemView.findViewById(R.id.tradingMarket)).getText().toString());
        } finally {
            stored.removeValue();
            trading.setVirtualModeEnabled(false);
            BotTestKit.signOut(context);
        }
    }

    @Test
    public void thePositionsTabSaysThereAreNoOpenPositions() {
        // the positions list of the orders tab (MarginPositionsRDFragment); this exchange keeps no positions
        OpenPositionsPresenter presenter = new OpenPositionsPresenter(view(OrderPanelListener.class), context, null, null, false, false, "BTC", "USD");
        presenter.updateData();
        assertEquals(context.getString(R.string.no_open_positions_text), await("showEmptyMessage")[0]);
        assertNull(last("showErrorMessage"));
    }

    /** The presenter's view: records each call, answers with default values. */
    private PositionListener view() {
        return view(PositionListener.class);
    }

    private <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            Class<?> result = method.getReturnType();
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        }));
    }

    /** Runs the main looper until the view gets the call, and returns its arguments. */
    private Object[] await(String name) {
        BooleanSupplier called = () -> last(name) != null;
        for (int i = 0; i < 200 && !called.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object[] args = last(name);
        if (args == null)
            throw new AssertionError("the view never got " + name + "; it got " + names());
        return args;
    }

    private Object[] last(String name) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--)
                if (calls.get(i)[0].equals(name))
                    return (Object[]) calls.get(i)[1];
        }
        return null;
    }

    private String names() {
        StringBuilder text = new StringBuilder();
        synchronized (calls) {
            for (Object[] call : calls)
                text.append(call[0]).append(' ');
        }
        return text.toString();
    }
}
