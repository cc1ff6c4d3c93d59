package app.fiat.cache;

import android.content.Context;

import app.binance.api.ExchangeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fiat rates from the stand-in's fiat service (stubs/data/exchange.json) and coin values in the local currency (US dollar by default). */
@RunWith(RobolectricTestRunner.class)
public class FiatRateManagerTest {

    private ExchangeServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private FiatRateManager fiat;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // Loads the pair prices before the tests run; the conversion test's expected values come
        // from these prices.
        ExchangeManager.getInstance(context).fetchAllPrices().toBlocking().first();
        fiat = FiatRateManager.getInstance(context);
        // Checks that more than one rate came back, which shows the fiat service answered with a
        // table of rates.
        assertTrue(fiat.fetchRates().toBlocking().first().size() > 1);
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void ratesAreLookedUpByCodeInAnyCaseAndUnknownCodesGiveZero() {
        // A delta of 0.0 requires exactly the served rates; "jpy" in lower case finds the same
        // rate as "JPY", and both an unknown code and null give 0.
        assertEquals(1.0, fiat.getRateFor("USD"), 0.0);
        assertEquals(0.9213, fiat.getRateFor("EUR"), 0.0);
        assertEquals(149.62, fiat.getRateFor("jpy"), 0.0);
        assertEquals(0.0, fiat.getRateFor("XYZ"), 0.0);
        assertEquals(0.0, fiat.getRateFor(null), 0.0);
    }

    @Test
    public void otherCoinsAreValuedThroughTheirBitcoinPairAndUnpricedOnesAtZero() {
        // Worked example: 0.053490 BTC per ETH times 43000 dollars per BTC gives about 2300.07
        // dollars.
        assertEquals(43000.0 * 0.053490, fiat.convert("ETH", "BTC"), 0.001); // ETH/BTC, BTC at 43000 $
        assertEquals(0.0, fiat.convert("XRP", "BTC"), 0.0); // no pair
        assertEquals(0.0, fiat.convert("BTC", null), 0.0);
    }
}
