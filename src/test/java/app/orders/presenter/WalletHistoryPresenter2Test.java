package app.orders.presenter;

import android.content.Context;

import app.binance.api.ExchangeManager;
import app.chart.trade.listener.TradingPanelCallbacks;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppSettings;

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

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The spot wallet of the stand-in exchange through WalletHistoryPresenter2, its view recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryPresenter2Test {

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
    public void aMarketSellChangesTheWallet() {
        WalletHistoryPresenter2 presenter = new WalletHistoryPresenter2(view(), context, null, null);
        presenter.refreshAll();
        Object[] before = await("showExchangeWallet");
        assertEquals(4.0, amount(before, "ETH"), 1e-9);
        assertEquals(10000.0, amount(before, "USD"), 1e-9);
        // the total in BTC, the account's base unit: 0.5 BTC + 4 ETH at 0.05349 + 10000 USD and 2000 USDT at about 43000
        assertEquals(0.993, (double) before[1], 0.01);

        assertNull(exchange.placeTradeWithStopLoss("USD", "ETH", 1, 0, false, "MARKET", "0", new HashMap<>()).toBlocking().first().second);
        calls.clear();
        presenter.refreshAll();
        Object[] after = await("showExchangeWallet");
        assertEquals(3.0, amount(after, "ETH"), 1e-9);
        assertEquals(10000 + 2300 * 0.999, amount(after, "USD"), 0.01);
        assertTrue((double) after[2] > 0);
        presenter.onDestroy();
    }

    /** The amount of the asset in the wallet the view was shown. */
    private static double amount(Object[] shown, String asset) {
        @SuppressWarnings("unchecked")
        ArrayList<AccountBalance> items = (ArrayList<AccountBalance>) shown[0];
        for (AccountBalance item : items)
            if (item.getLabel().equals(asset))
                return item.getPrice();
        throw new AssertionError(asset + " is not in the wallet");
    }

    /** The presenter's view: records each call, answers with default values. */
    private TradingPanelCallbacks view() {
        return (TradingPanelCallbacks) Proxy.newProxyInstance(TradingPanelCallbacks.class.getClassLoader(), new Class<?>[]{TradingPanelCallbacks.class}, (proxy, method, args) -> {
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
