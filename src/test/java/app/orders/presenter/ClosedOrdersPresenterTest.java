package app.orders.presenter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.balance.adapter.ClosedOrdersAdapter;
import app.binance.api.ExchangeManager;
import app.chart.trade.listener.AccountListener;
import app.exchange.model.OrderResponse;
import app.orders.sync.AppSettings;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Closed orders of the stand-in exchange through ClosedOrdersPresenter, its view recorded, and the list row they bind (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class ClosedOrdersPresenterTest {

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
    public void aFilledLimitBuyIsListedWithItsPriceDateTypeAndMarket() {
        // a limit buy of 0.01 BTC at 40000 USDT that the market then reaches
        assertNull(exchange.placeOrder("USDT", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
        server.setPrice("BTCUSDT", "39990");

        // the orders page's closed orders, for the selected market (BTC/USDT unless another is chosen)
        ClosedOrdersPresenter presenter = new ClosedOrdersPresenter(view(), context, null, null, false, false, "", "");
        presenter.setInitialData();
        Object[] shown = await("showOrders");
        @SuppressWarnings("unchecked")
        ArrayList<OrderResponse> orders = (ArrayList<OrderResponse>) shown[0];
        assertEquals(1, orders.size());

        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        ClosedOrdersAdapter adapter = new ClosedOrdersAdapter(themed, orders, false);
        ClosedOrdersAdapter.ClosedOrderHolder row = adapter.onCreateViewHolder(new FrameLayout(themed), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        View item = row.itemView;
        assertEquals(context.getString(R.string.buy).toUpperCase(), text(item, R.id.typeLabel));
        assertEquals("BTC", text(item, R.id.currencySymbol));
        assertEquals("USDT", text(item, R.id.tradingMarket));
        assertEquals(context.getString(R.string.order_type_limit_title).toUpperCase(), text(item, R.id.orderTypeLabel));
        assertEquals("40000.00", text(item, R.id.priceValueLabel));
        assertEquals("0.01", text(item, R.id.qtyValueLabel));
        assertEquals("USDT:", text(item, R.id.tradingMarketLabel));
        assertTrue(text(item, R.id.tradingMarketValueLabel).startsWith("400"));
        assertTrue(text(item, R.id.orderDateLabel).startsWith(new SimpleDateFormat("dd-MM-yy").format(new Date())));
        presenter.onDestroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The presenter's view: records each call, answers with default values. */
    private AccountListener view() {
        return (AccountListener) Proxy.newProxyInstance(AccountListener.class.getClassLoader(), new Class<?>[]{AccountListener.class}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
    }

    /** Runs the main looper until the view gets the call, and returns its arguments. */
    private Object[] await(String name) {
        for (int i = 0; i < 200 && last(name) == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object[] args = last(name);
        if (args == null)
            throw new AssertionError("the view never got " + name + "; it got " + calls.stream().map(c -> (String) c[0]).reduce("", (a, b) -> a + " " + b));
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
}
