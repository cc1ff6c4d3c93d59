package app.orders.presenter;

import android.content.Context;

import app.binance.api.ExchangeManager;
import app.exchange.model.OrderCondition;
import app.exchange.model.Rate;
import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import app.client.core.modules.trading.presentation.view.BuyView;
import core.app.modules.shared.trading.presentation.view.OrderFormView;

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
import java.util.List;
import java.util.function.Predicate;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buy and sell forms against the stand-in exchange through OrderTicketPresenter and OrderFormPresenter, their views recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class OrderFormPresenterTest {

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
    public void anEmptyAmountOrOneAboveTheBalanceIsRefused() {
        OrderFormPresenter presenter = new OrderFormPresenter(view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        assertEquals(0.5, (double) await("setMarketBalance", args -> args[1] != null)[0], 1e-9);
        presenter.selectOrderType(1); // market

        presenter.setPercentFromText("");
        presenter.validateAndSubmit();
        assertEquals(context.getString(R.string.invalid_units), await("showAlert")[0]);
        assertNull(last("showAttentionDialog"));

        // the form leaves the balance to the exchange, which refuses the order
        calls.clear();
        presenter.setPercentFromText("1");
        presenter.validateAndSubmit();
        await("showAttentionDialog");
        presenter.placeOrder();
        assertEquals("Account has insufficient balance for requested action.", await("showAlert")[0]);
        assertEquals(0.5, server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
        assertTrue(exchange.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first.isEmpty());
    }

    @Test
    public void theOrderBookListStartsAtTheBestBidAndAsk() {
        OrderFormPresenter presenter = new OrderFormPresenter(view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        presenter.showOpenTrades();
        Object[] shown = await("showOpenTrades");
        presenter.stopOrderUpdates();
        @SuppressWarnings("unchecked")
        ArrayList<Rate> bids = (ArrayList<Rate>) shown[0], asks = (ArrayList<Rate>) shown[1];
        assertTrue(bids.get(0).getPrice() > bids.get(1).getPrice());
        assertTrue(asks.get(0).getPrice() < asks.get(1).getPrice());
        assertTrue(bids.get(0).getPrice() < asks.get(0).getPrice());
    }

    @Test
    public void aLimitAndAStopBuyFromTheBuyFormWaitOnTheExchange() {
        OrderTicketPresenter presenter = new OrderTicketPresenter(view(BuyView.class), context, null, null);
        presenter.start();
        presenter.selectSymbol("USDT", "BTC");
        await("showMarketBalance", args -> args[1] != null);
        presenter.selectOrderType(0); // limit
        presenter.setPriceFromText("40000");
        presenter.setPriceText("0.01");
        buy(presenter);
        presenter.selectOrderType(2); // stop, above the price of about 43000
        presenter.setStopPrice("50000");
        presenter.setPriceText("0.02");
        buy(presenter);
        presenter.stopTimers();

        List<OrderCondition> open = exchange.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first;
        open.sort((x, y) -> Double.compare(x.getQuantity(), y.getQuantity()));
        assertEquals(2, open.size());
        assertEquals("LIMIT", open.get(0).getOrderType());
        assertEquals(40000, open.get(0).getPrice(), 1e-9);
        assertEquals("STOP_LOSS", open.get(1).getOrderType());
        assertEquals(50000, open.get(1).getStopPrice(), 1e-9);
    }

    @Test
    public void aMarketSellFromTheSellFormChangesTheBalance() {
        OrderFormPresenter presenter = new OrderFormPresenter(view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        await("setMarketBalance", args -> args[1] != null);
        presenter.selectOrderType(1); // market
        presenter.setPercentFromText("0.1");
        presenter.validateAndSubmit();
        await("showAttentionDialog");
        presenter.placeOrder();
        await("onOrderCompleted");
        assertEquals(0.4, server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
        assertTrue(server.balance(KEY, "USDT")[0].doubleValue() > 2000);
    }

    /** Submits the buy form and accepts its confirmation; returns once the order is placed. */
    private void buy(OrderTicketPresenter presenter) {
        calls.clear();
        presenter.validateAndSubmit();
        await("showAttentionDialog2");
        presenter.onAttentionAccepted();
        await("setBuyInfo", args -> Boolean.TRUE.equals(args[1]));
    }

    /** The presenter's view: records each call, answers with default values. */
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
        return await(name, args -> true);
    }

    /** Runs the main looper until the view gets the call with arguments that pass the test, and returns them. */
    private Object[] await(String name, Predicate<Object[]> test) {
        for (int i = 0; i < 200 && (last(name) == null || !test.test(last(name))); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object[] args = last(name);
        if (args == null || !test.test(args))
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
