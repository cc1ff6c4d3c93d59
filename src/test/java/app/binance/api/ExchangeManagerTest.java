/*
 * Runs ExchangeManager's calls against a local exchange server started by the StandInExchange
 * rule, and reads balances back from that server for the account KEY. Each call's observable is
 * blocked on with toBlocking().first(), or awaited when it is subscribed directly. The result
 * pairs carry the error in their second field, which is null on success. The tests cover market
 * data and precision, a limit buy that reserves funds until it is cancelled, a market sell, a
 * refused signature, recovery from a clock offset, and error text that leaves out the secret.
 */
package app.binance.api;

import androidx.core.util.Pair;

import app.exchange.model.OrderCondition;
import app.exchange.model.Tally;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit.StandInExchange;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static app.trade.bot.BotTestKit.KEY;
import static app.trade.bot.BotTestKit.await;
import static app.trade.bot.BotTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's exchange calls against the stand-in exchange server (account "trader" of stubs/data/exchange.json). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeManagerTest {

    @Rule
    public final StandInExchange standIn = new StandInExchange();
    private final ExchangeManager exchange = ExchangeManager.getInstance(RuntimeEnvironment.getApplication());
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Clears the key and secret that tests change, so that a wrong secret set in one test does not
     * reach the next.
     */
    @After
    public void disconnect() {
        settings.setApiKey("");
        settings.setApiSecret("");
    }

    @Test
    public void pricesAndRulesComeFromTheExchange() {
        assertTrue(exchange.hasSymbolBooks());
        // Three symbol books in total across the USD and BTC quote assets.
        assertEquals(3, exchange.getSymbolBooks("USD").size() + exchange.getSymbolBooks("BTC").size());
        assertEquals(43000.0, Double.parseDouble(exchange.getTickerPrice("USD", "BTC", "EXCHANGE")), 0.001);
        assertEquals(2, exchange.getPricePrecision("USD", "BTC", 8, "EXCHANGE"));
    }

    @Test
    public void limitBuyLocksFundsUntilCancelled() {
        // 0.01 BTC at 40000 costs 400 USD, which the server then reports as locked in balance
        // index 1.
        Pair<Tally, ApiErrorInfo> placed = exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first();
        assertNull(placed.second);
        assertEquals(400.0, standIn.server.balance(KEY, "USD")[1].doubleValue(), 0.001);

        Pair<ArrayList<OrderCondition>, ApiErrorInfo> open = exchange.fetchOpenOrders("USD", "BTC", false).toBlocking().first();
        assertEquals(1, open.first.size());
        // A null history on the cancel result is what this test takes as a successful cancel.
        assertNull(exchange.cancelOrderRequest("USD", "BTC", open.first.get(0).getOrderId(), false, "EXCHANGE", null, null).toBlocking().first().getHistory());
        assertEquals(0, exchange.fetchOpenOrders("USD", "BTC", false).toBlocking().first().first.size());
        // After the cancel the free USD balance at index 0 is back to the full 10000, so the 400
        // lock was released.
        assertEquals(10000.0, standIn.server.balance(KEY, "USD")[0].doubleValue(), 0.001);
    }

    @Test
    public void marketSellFillsAtThePriceAndAWrongSecretIsRefused() {
        assertNull(exchange.placeTradeWithStopLoss("USD", "ETH", 1, 0, false, "MARKET", "0", new HashMap<>()).toBlocking().first().second);
        assertEquals(3.0, standIn.server.balance(KEY, "ETH")[0].doubleValue(), 0.0001);
        assertTrue(standIn.server.balance(KEY, "USD")[0].doubleValue() > 12290);

        // With a wrong secret the next signed call fails the server's signature check.
        settings.setApiSecret("wrong");
        ApiErrorInfo refused = exchange.fetchAccountDetails(true).toBlocking().first().second;
        assertEquals("Signature for this request is not valid.", refused.getMessage());
    }

    @Test
    public void aBuyRefusedForTheClockSetsTheClockForTheNextOrder() {
        // A server time offset of minus one minute puts the request's timestamp out of line with
        // the server, so the first order is refused.
        exchange.serverTimeOffset = -60000;
        assertNotNull(exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
        // The refusal leads the manager to correct its offset, and waitFor polls until the offset
        // is within five seconds before the order is retried.
        waitFor(() -> Math.abs(exchange.serverTimeOffset) < 5000);
        assertNull(exchange.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
    }

    @Test
    public void keysTheExchangeRefusesAreReportedWithoutTheSecret() {
        settings.setApiSecret("wrongSecret");
        AtomicReference<ApiErrorInfo> refused = new AtomicReference<>();
        // Subscribed rather than blocked on, so await polls until the callback has stored the
        // error.
        exchange.fetchListenKey().subscribe(result -> refused.set(result.second));
        assertTrue(await(refused::get).getMessage().startsWith("API Keys not valid"));
        // The refusal message must not contain the secret value.
        assertFalse(refused.get().getMessage().contains("wrongSecret"));
    }
}
