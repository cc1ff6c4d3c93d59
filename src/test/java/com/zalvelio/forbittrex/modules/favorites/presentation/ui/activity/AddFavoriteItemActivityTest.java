package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;
import app.trade.orders.manager.OrderManager;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a favorite pair from the stand-in exchange's markets (stubs/data/exchange.json). */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteItemActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(true);

    @Before
    public void noFavorites() {
        new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).storeOrders(new ArrayList<>(), AppSettings.getInstance(context).getExchange());
    }

    private static List<String> rows(RecyclerView list, int id) {
        ShadowLooper.idleMainLooper();
        BotTestKit.layOut(list);
        return BotsTabKit.column(list, id);
    }

    @Test
    public void aPairAddedFromTheFavoritesScreenIsListedThereWithItsPrice() {
        ActivityController<FavoritesActivity> favoritesScreen = Robolectric.buildActivity(FavoritesActivity.class).setup();
        FavoritesActivity favorites = favoritesScreen.get();
        assertEquals(context.getString(R.string.favorites_empty_create_text), BotTestKit.text(favorites, R.id.empty_text));

        favorites.findViewById(R.id.addFavoriteButton).performClick();
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(AddFavoriteItemActivity.class.getName(), next.getComponent().getClassName());
        AddFavoriteItemActivity screen = Robolectric.buildActivity(AddFavoriteItemActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        assertEquals(List.of("BTC/USDT"), rows(list, R.id.pair)); // first market tab: USDT
        list.getChildAt(0).findViewById(R.id.addButton).performClick();
        assertTrue(screen.isFinishing());

        favoritesScreen.pause().resume();
        RecyclerView shown = favorites.findViewById(R.id.favoritesRecyclerView);
        for (int i = 0; i < 500 && !rows(shown, R.id.price).equals(List.of("43010.00")); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals(List.of("BTC/USDT"), rows(shown, R.id.symbol));
        assertEquals(List.of("43010.00"), rows(shown, R.id.price));
        assertEquals(List.of("43010.00 USD"), rows(shown, R.id.priceFiat)); // at 1 USDT = 1 USD

        // a long press on it selects it, and the lift that ends the press leaves it selected
        View row = shown.getChildAt(0).findViewById(R.id.containerView);
        long down = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(row.isSelected());
    }

    @Test
    public void aSavedPairIsNotOfferedAgainAndTheSearchKeepsMatchingNames() {
        AddFavoriteItemActivity screen = Robolectric.buildActivity(AddFavoriteItemActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        list.getChildAt(0).findViewById(R.id.addButton).performClick(); // BTC/USDT

        screen = Robolectric.buildActivity(AddFavoriteItemActivity.class).setup().get();
        list = screen.findViewById(R.id.marketsRecyclerView);
        assertEquals(List.of(), rows(list, R.id.pair));

        ((android.widget.Spinner) screen.findViewById(R.id.marketSpinner)).setSelection(2); // BTC
        assertEquals(List.of("ETH/BTC"), rows(list, R.id.pair));
        ((EditText) screen.findViewById(R.id.searchFilter)).setText("xrp");
        assertEquals(List.of(), rows(list, R.id.pair));
        ((EditText) screen.findViewById(R.id.searchFilter)).setText("et");
        assertEquals(List.of("ETH/BTC"), rows(list, R.id.pair));
    }
}
