package app.orders.presenter;

import android.content.Context;
import android.view.View;

import app.balance.adapter.ClosedOrdersAdapter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.trade.listener.AccountListener;
import app.exchange.model.OrderResponse;

import com.profittrading.forbinanceus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Closed orders of the stand-in exchange through ClosedOrdersPresenter, its view recorded, and the list row they bind (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class ClosedOrdersPresenterTest {

    /**
     * As a JUnit rule it wraps every test, and its server and manager are what each test places
     * orders on.
     */
    @Rule
    public final StandInExchange exchange = new StandInExchange();
    /**
     * Calls builds the view the presenter talks to and records each call made on it.
     */
    private final Calls calls = new Calls();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFilledLimitBuyIsListedWithItsPriceDateTypeAndMarket() {
        // a limit buy of 0.01 BTC at 40000 USDT that the market then reaches
        assertNull(exchange.manager.placeOrder("USDT", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
        // Dropping the price to 39990, below the 40000 limit, lets the first buy fill.
        exchange.server.setPrice("BTCUSDT", "39990");
        // a lower buy stays open: it is not a closed order
        assertNull(exchange.manager.placeOrder("USDT", "BTC", 0.01, 30000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);

        // the orders page's closed orders, for the selected market (BTC/USDT unless another is chosen)
        ClosedOrdersPresenter presenter = new ClosedOrdersPresenter(calls.view(AccountListener.class), context, null, null, false, false, "", "");
        presenter.setInitialData();
        Object[] shown = calls.await("showOrders");
        @SuppressWarnings("unchecked")
        ArrayList<OrderResponse> orders = (ArrayList<OrderResponse>) shown[0];
        // Only the filled buy is listed, and its note reads FILLED.
        assertEquals(1, orders.size());
        assertEquals("FILLED", orders.get(0).getNote());

        View item = bindFirstRow(new ClosedOrdersAdapter(themed(), orders, false));
        assertEquals(context.getString(R.string.buy).toUpperCase(), text(item, R.id.typeLabel));
        assertEquals("BTC", text(item, R.id.currencySymbol));
        assertEquals("USDT", text(item, R.id.tradingMarket));
        assertEquals(context.getString(R.string.order_type_limit_title).toUpperCase(), text(item, R.id.orderTypeLabel));
        // The price shows two decimals, while the quantity shows as placed.
        assertEquals("40000.00", text(item, R.id.priceValueLabel));
        assertEquals("0.01", text(item, R.id.qtyValueLabel));
        assertEquals("USDT:", text(item, R.id.tradingMarketLabel));
        // Worked example: 0.01 BTC at 40000 is 400 USDT, so only the leading digits are checked
        // and the decimals are left open.
        assertTrue(text(item, R.id.tradingMarketValueLabel).startsWith("400"));
        // The order filled during the test, so its date is today's in dd-MM-yy form.
        assertTrue(text(item, R.id.orderDateLabel).startsWith(new SimpleDateFormat("dd-MM-yy").format(new Date())));
        // A spot order has no leverage: its part of the row is hidden.
        assertEquals(View.GONE, ((View) item.findViewById(R.id.leverageValueLabel).getParent()).getVisibility());
        presenter.onDestroy();
    }

    @Test
    public void theMarketChosenOnTheOrdersPageIsTheOneListed() {
        // the orders page stores its chosen market (here USD) as OrdersListPresenter.selectBaseCurrency does
        TradingPurchaseManager orders = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        // The stored base currency decides which market the presenter lists; the finally block
        // puts back USDT so later tests see the default market.
        orders.saveBaseCurrency("USD");
        try {
            assertNull(exchange.manager.placeOrder("USD", "BTC", 0.01, 40000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
            exchange.server.setPrice("BTCUSD", "39990");
            ClosedOrdersPresenter presenter = new ClosedOrdersPresenter(calls.view(AccountListener.class), context, null, null, false, false, "", "");
            presenter.setInitialData();
            @SuppressWarnings("unchecked")
            ArrayList<OrderResponse> shown = (ArrayList<OrderResponse>) calls.await("showOrders")[0];
            assertEquals(1, shown.size());
            // The bound row names the chosen USD market.
            assertEquals("USD", text(bindFirstRow(new ClosedOrdersAdapter(themed(), shown, false)), R.id.tradingMarket));
            presenter.onDestroy();
        } finally {
            orders.saveBaseCurrency("USDT");
        }
    }
}
