package app.orders.presenter;

import android.content.Context;

import app.binance.api.ExchangeManager;
import app.exchange.model.OrderCondition;
import app.exchange.model.Rate;

import com.profittrading.forbinanceus.R;

import app.client.core.modules.trading.presentation.view.BuyView;
import core.app.modules.shared.trading.presentation.view.OrderFormView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buy and sell forms against the stand-in exchange through OrderTicketPresenter and OrderFormPresenter, their views recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class OrderFormPresenterTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Calls calls = new Calls();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anEmptyAmountOrOneAboveTheBalanceIsRefused() {
        OrderFormPresenter presenter = new OrderFormPresenter(calls.view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        // Waits for the balance call whose second argument is set, the call that carries the
        // loaded amount, here the account's 0.5 BTC.
        assertEquals(0.5, (double) calls.await("setMarketBalance", args -> args[1] != null)[0], 1e-9);
        presenter.selectOrderType(1); // market

        // Empty units are refused by the form itself: an alert with invalid_units appears and no
        // confirmation dialog is shown.
        presenter.setUnitsFromText("");
        presenter.validateAndSubmit();
        assertEquals(context.getString(R.string.invalid_units), calls.await("showAlert")[0]);
        assertNull(calls.last("showAttentionDialog"));

        // the form leaves the balance to the exchange, which refuses the order
        calls.clear();
        // 1 BTC is more than the 0.5 held, yet the form still asks for confirmation. The
        // exchange's refusal then comes back as the alert text, and neither the balance nor the
        // open orders change.
        presenter.setUnitsFromText("1");
        presenter.validateAndSubmit();
        calls.await("showAttentionDialog");
        presenter.placeOrder();
        assertEquals("Account has insufficient balance for requested action.", calls.await("showAlert")[0]);
        assertEquals(0.5, exchange.server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
        assertTrue(exchange.manager.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first.isEmpty());
    }

    @Test
    public void theOrderBookListStartsAtTheBestBidAndAsk() {
        OrderFormPresenter presenter = new OrderFormPresenter(calls.view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        presenter.showOpenTrades();
        Object[] shown = calls.await("showOpenTrades");
        // Stops the order updates the book request started once one page has arrived.
        presenter.stopOrderUpdates();
        @SuppressWarnings("unchecked")
        ArrayList<Rate> bids = (ArrayList<Rate>) shown[0], asks = (ArrayList<Rate>) shown[1];
        // Bids run from highest down, asks from lowest up, and the best bid is below the best ask.
        assertTrue(bids.get(0).getPrice() > bids.get(1).getPrice());
        assertTrue(asks.get(0).getPrice() < asks.get(1).getPrice());
        assertTrue(bids.get(0).getPrice() < asks.get(0).getPrice());
    }

    @Test
    public void aLimitAndAStopBuyFromTheBuyFormWaitOnTheExchange() {
        OrderTicketPresenter presenter = new OrderTicketPresenter(calls.view(BuyView.class), context, null, null);
        presenter.start();
        presenter.selectSymbol("USDT", "BTC");
        // Submitting before the balance has loaded would not test the placement, so the test waits
        // for a set balance first.
        calls.await("showMarketBalance", args -> args[1] != null);
        presenter.selectOrderType(0); // limit
        presenter.setPriceFromText("40000");
        presenter.setUnitsText("0.01");
        buy(presenter);
        presenter.selectOrderType(2); // stop, above the price of about 43000
        presenter.setStopPrice("50000");
        presenter.setUnitsText("0.02");
        buy(presenter);
        presenter.stopTimers();

        List<OrderCondition> open = exchange.manager.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first;
        // Sorting by quantity puts the 0.01 limit order before the 0.02 stop order, whatever order
        // the exchange lists them in.
        open.sort((x, y) -> Double.compare(x.getQuantity(), y.getQuantity()));
        assertEquals(2, open.size());
        assertEquals("LIMIT", open.get(0).getOrderType());
        assertEquals(40000, open.get(0).getPrice(), 1e-9);
        assertEquals("STOP_LOSS", open.get(1).getOrderType());
        assertEquals(50000, open.get(1).getStopPrice(), 1e-9);
    }

    @Test
    public void aMarketSellFromTheSellFormChangesTheBalance() {
        OrderFormPresenter presenter = new OrderFormPresenter(calls.view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        calls.await("setMarketBalance", args -> args[1] != null);
        presenter.selectOrderType(1); // market
        presenter.setUnitsFromText("0.1");
        presenter.validateAndSubmit();
        calls.await("showAttentionDialog");
        presenter.placeOrder();
        calls.await("onOrderCompleted");
        // Worked example: 0.5 minus the 0.1 sold leaves 0.4 BTC, and the USDT balance rises above
        // its starting 2000 by the sale's proceeds.
        assertEquals(0.4, exchange.server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
        assertTrue(exchange.server.balance(KEY, "USDT")[0].doubleValue() > 2000);
    }

    @Test
    public void theSellFormsButtonIsASellButton() {
        OrderFormPresenter presenter = new OrderFormPresenter(calls.view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        presenter.selectMarket("USDT", "BTC");
        // On the sell form the buy-button text reads "Sell BTC".
        assertEquals("Sell BTC", calls.await("setBuyButtonText")[0]);
    }

    @Test
    public void theRefreshAfterAFailedMarketListFillsTheCoins() throws Exception {
        // Clearing the manager's private market map through reflection makes the presenter request
        // the markets again.
        Field books = ExchangeManager.class.getDeclaredField("symbolBooks");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(exchange.manager)).clear(); // no markets loaded yet
        // Nothing listens on port 1 of the loopback address, so the request fails and the
        // service-down error is shown.
        System.setProperty("exchange.stub.url", "http://127.0.0.1:1"); // the exchange out of reach
        OrderFormPresenter presenter = new OrderFormPresenter(calls.view(OrderFormView.class), context, null, null);
        presenter.loadSymbolState();
        calls.await("showServiceDownError");
        System.setProperty("exchange.stub.url", exchange.server.url());
        // With the address restored, restarting the load must fill the coin list, which the wait
        // checks is not empty.
        presenter.restartSymbolLoad();
        calls.await("setCoinList", args -> !((List<?>) args[0]).isEmpty());
    }

    /** Submits the buy form and accepts its confirmation; returns once the order is placed. */
    private void buy(OrderTicketPresenter presenter) {
        // Clearing the recorder means the waits below see only this submission's calls.
        calls.clear();
        presenter.validateAndSubmit();
        calls.await("showOrderConfirmation");
        presenter.onAttentionAccepted();
        // A setBuyInfo call whose second argument is TRUE is taken as the sign that the order was
        // placed.
        calls.await("setBuyInfo", args -> Boolean.TRUE.equals(args[1]));
    }
}
