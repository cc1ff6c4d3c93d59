package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.binance.api.VirtualWalletRepository;
import app.chart.trade.listener.TradingPanelCallbacks;
import app.exchange.model.AccountBalance;
import app.orders.presenter.WalletHistoryPresenter2;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A coin balance added on the virtual balance screen is stored in the signed-in user's virtual wallet, which the wallet then lists. */
@RunWith(RobolectricTestRunner.class)
public class AddVirtualBalanceActivityTest {

    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    private ExchangeServer server;
    private Context context;
    private TradingPurchaseManager trading;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(context).setApiKey(KEY);
        AppSettings.getInstance(context).setApiSecret(SECRET);
        ExchangeManager exchange = ExchangeManager.getInstance(context);
        exchange.checkApiKeysLocally();
        assertNull(exchange.fetchAllPrices().toBlocking().first().second);
        // the virtual wallet is kept under the signed-in user
        BotTestKit.signInNewUser(context, new HashMap<>());
        trading = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
    }

    @After
    public void disconnect() throws Exception {
        VirtualWalletRepository.getInstance(context).clearWallet();
        trading.setVirtualModeEnabled(false);
        BotTestKit.signOut(context);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void anAddedCoinIsStoredAndListedInTheVirtualWallet() {
        AddVirtualBalanceActivity activity = openWithCoin("ETH");
        press(activity, "2.5", R.id.addButton);
        assertEquals("2.5", ((TextView) activity.findViewById(R.id.balanceValue)).getText().toString());

        ArrayList<AccountBalance> items = virtualWallet();
        assertEquals(1, items.size());
        assertEquals("ETH", items.get(0).getLabel());
        assertEquals(2.5, items.get(0).getPrice(), 1e-9);
    }

    @Test
    public void removingACoinsWholeBalanceDropsItFromTheVirtualWallet() {
        AddVirtualBalanceActivity activity = openWithCoin("ETH");
        press(activity, "2.5", R.id.addButton);
        press(activity, "2.5", R.id.removeButton);
        assertEquals("0", ((TextView) activity.findViewById(R.id.balanceValue)).getText().toString());
        assertEquals(0, virtualWallet().size());
    }

    /** The virtual balance screen as MainNavigator.openAddVirtualBalance opens it, with the coin picked from its list. */
    private AddVirtualBalanceActivity openWithCoin(String coin) {
        AddVirtualBalanceActivity activity = Robolectric.buildActivity(AddVirtualBalanceActivity.class,
                new Intent(context, AddVirtualBalanceActivity.class)).setup().get();
        RecyclerView coins = activity.findViewById(R.id.marketsRecyclerView);
        await(() -> row(coins, coin)).findViewById(R.id.containerView).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void press(AddVirtualBalanceActivity activity, String units, int button) {
        ((EditText) activity.findViewById(R.id.unitsValue)).setText(units);
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The coins the wallet screen lists in virtual mode. */
    private ArrayList<AccountBalance> virtualWallet() {
        trading.setVirtualModeEnabled(true);
        calls.clear();
        WalletHistoryPresenter2 presenter = new WalletHistoryPresenter2(view(), context, null, null);
        presenter.refreshAll();
        Object[] shown = await(() -> last("showVirtualWallet"));
        presenter.onDestroy();
        @SuppressWarnings("unchecked")
        ArrayList<AccountBalance> items = (ArrayList<AccountBalance>) shown[0];
        return items;
    }

    /** The list row of the coin. */
    private static View row(RecyclerView list, String coin) {
        // the list sits in a part of the screen that has no height in the test window: give it one
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView symbol = child.findViewById(R.id.currencySymbol);
            if (symbol != null && coin.equals(symbol.getText().toString()))
                return child;
        }
        return null;
    }

    /** The wallet presenter's view: records each call, answers with default values. */
    private TradingPanelCallbacks view() {
        return (TradingPanelCallbacks) Proxy.newProxyInstance(TradingPanelCallbacks.class.getClassLoader(), new Class<?>[]{TradingPanelCallbacks.class}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
    }

    private Object[] last(String name) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--)
                if (calls.get(i)[0].equals(name))
                    return (Object[]) calls.get(i)[1];
        }
        return null;
    }

    /** Runs the main looper until the supplier gives a value. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null)
                return result;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
