package app.orders.presenter;

import android.content.Context;

import app.chart.trade.listener.TradingPanelCallbacks;

import app.balance.adapter.BalanceRowAdapter;
import app.exchange.model.AccountBalance;
import app.exchange.model.MarketTicker;

import com.profittrading.forbinanceus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The spot wallet of the stand-in exchange through WalletBalancesPresenter, its view recorded (account "trader"). */
@RunWith(RobolectricTestRunner.class)
public class WalletBalancesPresenterTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Calls calls = new Calls();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aMarketSellChangesTheWallet() {
        WalletBalancesPresenter presenter = new WalletBalancesPresenter(calls.view(TradingPanelCallbacks.class), context, null, null);
        presenter.refreshAll();
        Object[] before = calls.await("showExchangeWallet");
        assertEquals(4.0, amount(before, "ETH"), 1e-9);
        assertEquals(10000.0, amount(before, "USD"), 1e-9);
        // the total in BTC, the account's base unit: 0.5 BTC + 4 ETH at 0.05349 + 10000 USD and 2000 USDT at about 43000
        assertEquals(0.993, (double) before[1], 0.01);

        assertNull(exchange.manager.placeTradeWithStopLoss("USD", "ETH", 1, 0, false, "MARKET", "0", new HashMap<>()).toBlocking().first().second);
        calls.clear();
        presenter.refreshAll();
        Object[] after = calls.await("showExchangeWallet");
        assertEquals(3.0, amount(after, "ETH"), 1e-9);
        assertEquals(10000 + 2300 * 0.999, amount(after, "USD"), 0.01);
        assertTrue((double) after[2] > 0);
        presenter.onDestroy();
    }

    @Test
    public void eachWalletRowShowsItsPairsDayChange() {
        // a sell order holds 0.1 BTC: its locked amount is no day change
        assertNull(exchange.manager.placeTradeWithStopLoss("USDT", "BTC", 0.1, 90000, false, "LIMIT", "0", new HashMap<>()).toBlocking().first().second);
        WalletBalancesPresenter presenter = new WalletBalancesPresenter(calls.view(TradingPanelCallbacks.class), context, null, null);
        presenter.refreshAll();
        @SuppressWarnings("unchecked")
        ArrayList<AccountBalance> items = (ArrayList<AccountBalance>) calls.await("showExchangeWallet")[0];
        presenter.onDestroy();
        // the USD row is valued through BTC/USD: its change, not its price of about 43000; BTC, the base, through BTC/USDT
        // the stand-in's day window moves with the clock: the two reads may differ by a last digit
        assertEquals(change("USD-BTC"), shownChange(items, "USD"), 0.011);
        assertEquals(change("USDT-BTC"), shownChange(items, "BTC"), 0.011);
    }

    /** The day change of the market (quote-coin), in %. */
    private double change(String market) {
        double change = 0;
        for (MarketTicker ticker : exchange.manager.fetchExchangeLists("EXCHANGE", true).toBlocking().first().first)
            if (ticker.getMarketName().equals(market))
                change = ticker.getSpread();
        return change;
    }

    /** The day change the wallet's row of the asset shows, in %. */
    private static double shownChange(ArrayList<AccountBalance> items, String asset) {
        ArrayList<AccountBalance> row = new ArrayList<>(items);
        row.removeIf(item -> !item.getLabel().equals(asset));
        return Double.parseDouble(text(bindFirstRow(new BalanceRowAdapter(themed(), row, "USD")), R.id.fiatIncrement).split("%")[0]);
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
}
