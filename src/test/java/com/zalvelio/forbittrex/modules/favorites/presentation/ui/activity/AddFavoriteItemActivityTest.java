/*
 * Exercises the favourites flow under Robolectric against an exchange server run by a JUnit rule,
 * with the saved favourites reset to an empty list before each test. One test opens the add screen
 * from the favourites screen, adds the first listed market, and checks the row's texts and that a
 * long press leaves it selected. Another checks that a saved pair drops out of the add list and
 * that the search filter matches names regardless of case. The rest seed favourites through
 * OrderManager, wait until each tile shows a signed change, then check text contrast in both
 * themes and the overflow menu's titles before and after choosing edit.
 */
package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;
import app.trade.orders.manager.OrderManager;
import app.trade.orders.model.TradingPair;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a favorite pair from the stand-in exchange's markets (stubs/data/exchange.json). */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteItemActivityTest {

    /**
     * The Robolectric application, used both for the stored favourites and for the settings and
     * preference singletons.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * As a rule, the server is started before and stopped after each test method.
     */
    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(true);

    @Before
    public void noFavorites() {
        // Storing an empty list for the current exchange means every test begins with no saved
        // pairs, whatever an earlier test added.
        new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).storeOrders(new ArrayList<>(), AppSettings.getInstance(context).getExchange());
    }

    /**
     * Idles the looper and lays out the list before reading, so adapter updates already posted are
     * reflected in the child views read by column.
     */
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

        // Pausing and resuming the favourites screen makes it show the saved list again, which now
        // holds the new pair.
        favoritesScreen.pause().resume();
        RecyclerView shown = favorites.findViewById(R.id.favoritesRecyclerView);
        // Prices arrive from the server off the main thread, so this polls up to 500 times with 10
        // ms sleeps (about five seconds), idling the looper on each read; the assertions below
        // still run if the price never appears.
        for (int i = 0; i < 500 && !rows(shown, R.id.price).equals(List.of("43010.00")); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals(List.of("BTC/USDT"), rows(shown, R.id.symbol));
        assertEquals(List.of("43010.00"), rows(shown, R.id.price));
        assertEquals(List.of("43010.00 USD"), rows(shown, R.id.priceFiat)); // at 1 USDT = 1 USD

        // the resume fetches the prices twice: the second answer lands before the press, which a list change would cancel
        for (int i = 0; i < 30; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            ShadowLooper.idleMainLooper();
        }
        // a long press on it selects it, and the lift that ends the press leaves it selected
        View row = shown.getChildAt(0).findViewById(R.id.containerView);
        // Down and up share the same down time so they form one gesture, and the one-second idle
        // between them is long enough for the press to count as a long press before the up
        // arrives.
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

        // A fresh add screen reads the saved favourites, so BTC/USDT, the only pair the USDT tab
        // offered, is no longer listed.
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

    /** The favourites screen with these pairs saved, once each tile shows its pair's change. */
    private FavoritesActivity favoritesWith(TradingPair... pairs) {
        // Saves exactly these pairs for the current exchange, then waits until there is one tile
        // per pair and every change text starts with + or -, so each tile's history has loaded
        // before the caller inspects it.
        new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).storeOrders(new ArrayList<>(Arrays.asList(pairs)), AppSettings.getInstance(context).getExchange());
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView shown = favorites.findViewById(R.id.favoritesRecyclerView);
        BotTestKit.waitFor(() -> shown.getChildCount() == pairs.length && BotsTabKit.column(shown, R.id.increment).stream().allMatch(change -> change.matches("[+-].*")));
        return favorites;
    }

    @Test
    public void everyTextOfATileReadsInBothThemesSelectedOrNot() {
        try {
            // A new favourites screen is built inside the loop after the preference is set, so
            // each theme is checked on its own screen.
            for (boolean night : new boolean[] {false, true}) {
                AppPreferences.getInstance(context).setNightModeEnabled(night);
                // BTC/USDT rises (green change) and BTC/USD falls (red change) in the stand-in's history
                RecyclerView shown = favoritesWith(new TradingPair("USDT", "BTC"), new TradingPair("USD", "BTC")).findViewById(R.id.favoritesRecyclerView);
                // The list parent's background is the colour behind the tiles; the tile colour is
                // composited over it so a translucent tile is measured as it appears.
                int screen = ((ColorDrawable) ((View) shown.getParent()).getBackground()).getColor();
                for (int i = 0; i < shown.getChildCount(); i++) {
                    View tile = shown.getChildAt(i).findViewById(R.id.containerView);
                    List<Integer> grounds = new ArrayList<>();
                    for (boolean selected : new boolean[] {false, true}) {
                        tile.setSelected(selected);
                        // getCurrent returns the drawable the tile's state list picks for the
                        // selected state just set.
                        int background = ColorUtils.compositeColors(((GradientDrawable) tile.getBackground().getCurrent()).getColor().getDefaultColor(), screen);
                        grounds.add(background);
                        // 4.5:1 is the WCAG AA minimum contrast for normal text; each of these six
                        // texts must meet it on the composited background, and the message names
                        // the theme, state and view that fail.
                        for (int id : new int[] {R.id.symbol, R.id.currencyName, R.id.loadingText, R.id.price, R.id.priceFiat, R.id.increment})
                            assertTrue("night " + night + ", selected " + selected + ", " + context.getResources().getResourceEntryName(id),
                                    ColorUtils.calculateContrast(((TextView) tile.findViewById(id)).getCurrentTextColor(), background) >= 4.5);
                    }
                    // The selected and unselected backgrounds must differ so that a selection is
                    // visible.
                    assertNotEquals(grounds.get(0), grounds.get(1));
                }
            }
        } finally {
            AppPreferences.getInstance(context).setNightModeEnabled(true); // the settings store outlives a test
        }
    }

    /** Opens the toolbar's overflow menu with a finger tap and returns its list of items. */
    private static ListView overflowMenu(FavoritesActivity favorites) {
        // Taps the first child of each ActionMenuView in the toolbar, then returns the content of
        // the most recent popup window as the menu.
        ViewGroup toolbar = favorites.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ActionMenuView)
                BotTestKit.fingerTap(((ActionMenuView) toolbar.getChildAt(i)).getChildAt(0)); // the overflow button, its only item
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the title of each child the list has created, so only the rows laid out in the popup
     * are returned.
     */
    private static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            titles.add(BotTestKit.text(menu.getChildAt(i), R.id.title));
        return titles;
    }

    @Test
    public void theMenuOffersEditFirstAndDeleteOnceEditing() {
        FavoritesActivity favorites = favoritesWith(new TradingPair("USDT", "BTC"));
        ListView menu = overflowMenu(favorites);
        // Before editing, edit_favorites is the menu's only item.
        assertEquals(List.of(favorites.getString(R.string.edit_favorites)), titles(menu));
        BotTestKit.fingerTap(menu.getChildAt(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a list clicks its item once the pressed state has shown
        // Reopening the menu after choosing edit shows delete_favorites as its only item instead.
        assertEquals(List.of(favorites.getString(R.string.delete_favorites)), titles(overflowMenu(favorites)));
    }
}
