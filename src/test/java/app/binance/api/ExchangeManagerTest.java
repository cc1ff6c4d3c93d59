package app.binance.api;

import android.content.Context;

import androidx.core.util.Pair;

import app.exchange.model.OrderCondition;
import app.exchange.model.Tally;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's exchange calls against the stand-in exchange server (account "trader" of stubs/data/exchange.json). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeManagerTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private ExchangeServer server;
    private ExchangeManager exchange;
    private AppSettings settings;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(context);
        settings.setApiKey(KEY);
        settings.setApiSecret(SECRET);
        exchange = ExchangeManager.getInstance(context);
        assertNull(exchange.fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        settings.setApiKey("");
        settings.setApiSecret("");
        server.stop();
    }

    @Test
    public void pricesAndRulesComeFromTheExchange() {
        assertTrue(exchange.hasSymbolBooks());
        assertEquals(3, exchange.getSymbolBooks("USD").size() + exchange.getSymbolBooks("BTC").size());
        assertEquals(43000.0, Double.parseDouble(exchange.getTickerPrice("USD", "BTC", "EXCHANGE")), 0.001);
        assertEquals(2, exchange.getPricePrecision("USD", "BTC", 8, "EXCHANGE"));
    }

    @Test
    public void limitBuyLocksFundsUntilCancelled() {
        Pair<Tally, ApiErrorInfo> placed = exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first();
        assertNull(placed.second);
        assertEquals(400.0, server.balance(KEY, "USD")[1].doubleValue(), 0.001);

        Pair<ArrayList<OrderCondition>, ApiErrorInfo> open = exchange.fetchOpenOrders("USD", "BTC", false).toBlocking().first();
        assertEquals(1, open.first.size());
        assertNull(exchange.cancelOrderRequest("USD", "BTC", open.first.get(0).getOrderId(), false, "EXCHANGE", null, null).toBlocking().first().getHistory());
        assertEquals(0, exchange.fetchOpenOrders("USD", "BTC", false).toBlocking().first().first.size());
        assertEquals(10000.0, server.balance(KEY, "USD")[0].doubleValue(), 0.001);
    }

    @Test
    public void marketSellFillsAtThePriceAndAWrongSecretIsRefused() {
        assertNull(exchange.placeTradeWithStopLoss("USD", "ETH", 1, 0, false, "MARKET", "0", new HashMap<>()).toBlocking().first().second);
        assertEquals(3.0, server.balance(KEY, "ETH")[0].doubleValue(), 0.0001);
        assertTrue(server.balance(KEY, "USD")[0].doubleValue() > 12290);

        settings.setApiSecret("wrong");
        ApiErrorInfo refused = exchange.fetchAccountDetails(true).toBlocking().first().second;
        assertEquals("Signature for this request is not valid.", refused.getMessage());
    }
}
