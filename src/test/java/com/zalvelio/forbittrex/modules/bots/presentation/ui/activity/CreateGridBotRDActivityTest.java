/*
 * Exercises the grid bot editor by typing into its fields and reading back the grid preview rows,
 * the profit-per-grid text and any dialog. Every typed value is ended with Done and followed by an
 * idle. Before each test, open() checks that the price fetch gives no prices, signs in a new user
 * and builds the editor. The JUnit rule wraps open() and disconnect(), so the exchange server is
 * up for both. The last test leaves this editor and works through the grid bots page instead,
 * covering the stored purchase, the trader's keys, creation, listing, the detail screen and a stop
 * written to the database.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.PurchaseStore;
import app.binance.api.ExchangeManager;
import app.orders.sync.AppSettings;
import app.quote.model.BotItem;
import app.trade.bot.BotTestKit;
import app.trade.bot.GridBotStorage;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.GridBotRDFragment;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid bot editor (its presenter GridBotCreatePresenter) with the markets of the stand-in exchange, for a
 * signed-in user. The billing stand-in answers unpaid, so no coin can be chosen and no price is loaded: the
 * grid preview still shows the levels the settings give, all above the (unknown, zero) price. With the purchase
 * verified and the trader's keys, a bot is created on the account's balances.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGridBotRDActivityTest {

    /**
     * The Robolectric application, used for sign-in, strings, settings, preferences and the
     * storage singletons.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    /**
     * Set in open(); the last test replaces it with an editor opened from the grid page, and the
     * helpers below act on whichever editor is current.
     */
    private CreateGridBotRDActivity editor;

    @Before
    public void open() {
        // Blocks for the first result of the price fetch and requires its second value to be null,
        // so every test starts with no prices.
        assertEquals(null, ExchangeManager.getInstance(context).fetchAllPrices().toBlocking().first().second);
        BotTestKit.signInNewUser(context, new HashMap<>());
        editor = Robolectric.buildActivity(CreateGridBotRDActivity.class).setup().get();
        // Lets the editor's start-up work, such as the coin list and its first dialog, run before
        // any test acts.
        BotTestKit.idle();
    }

    @After
    public void disconnect() throws Exception {
        BotTestKit.signOut(context);
    }

    @Test
    public void theGridShowsTheLevelsItsSettingsGive() {
        typeGrid();

        // five levels 25 apart: with the price below the range, the four above the minimum are sells,
        // highest first, then the price row; one step is 25 of the 650 the sells are worth
        assertEquals(Arrays.asList("200", "175", "150", "125", "0"), gridPrices());
        // trim drops any whitespace the row adds around the amount; each sell row holds the 1
        // typed as the amount.
        assertEquals("1", ((TextView) grid().getChildAt(0).findViewById(R.id.amount)).getText().toString().trim());
        // The empty-grid placeholder is hidden once the grid has rows.
        assertEquals(View.GONE, editor.findViewById(R.id.noGridChartView).getVisibility());
        // With sells worth 200 + 175 + 150 + 125 = 650 and a step of 25, 25 / 650 = 3.846…%. The
        // text expected is 3.84%, so the value is cut, not rounded, to two decimals.
        assertEquals("3.84%", text(R.id.profitPerGridValue));
    }

    @Test
    public void aGridCountOutOfRangeOrAnEmptyAmountLeavesNoGrid() {
        // The range and amount are set first, so only the grid count decides whether a grid is
        // drawn.
        type(R.id.maxPriceValue, "200");
        type(R.id.minPriceValue, "100");
        type(R.id.amountValue, "1");

        // Two levels is below the minimum of three: a dialog names the minimum and the grid is
        // cleared.
        type(R.id.numGridsValue, "2");
        assertEquals(String.format(context.getString(R.string.min_grid_number_text), 3), BotTestKit.shownDialogText());
        assertNoGrid();

        // 101 is above the maximum of 100 and is refused the same way.
        type(R.id.numGridsValue, "101");
        assertEquals(String.format(context.getString(R.string.max_grid_number_text), 100), BotTestKit.shownDialogText());
        assertNoGrid();

        // Three levels over 100 to 200 are 100, 150 and 200. The two above the minimum are sells,
        // listed highest first, then the price row at 0.
        type(R.id.numGridsValue, "3");
        assertEquals(Arrays.asList("200", "150", "0"), gridPrices());
        // Emptying the amount clears a grid that was valid.
        type(R.id.amountValue, "");
        assertNoGrid();
    }

    @Test
    public void whileUnpaidNoCoinCanBeChosenAndSavingIsRefused() {
        // the coin list's first coin is offered at once, and refused
        assertEquals(context.getString(R.string.bot_premium_not_enabled_message), BotTestKit.shownDialogText());
        type(R.id.coinEditText, "BTC");
        assertEquals(context.getString(R.string.bot_premium_not_enabled_message), BotTestKit.shownDialogText());
        // The refused coin is cleared from the field.
        assertEquals("", text(R.id.coinEditText));
        // its Accept leads back to the main screen
        BotTestKit.confirm();
        // Accepting the dialog starts the main screen.
        assertEquals(MainRDActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        typeGrid();
        // With no coin accepted, saving stops at the coin check.
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        BotTestKit.idle();
        assertEquals(context.getString(R.string.select_valid_coin_error), BotTestKit.shownDialogText());
        AtomicReference<ArrayList<BotItem>> stored = new AtomicReference<>();
        // The callback stores the loaded list and the idle runs it. If the callback never ran,
        // stored holds null and the next line fails.
        GridBotStorage.getInstance(context).loadBots((bots, error) -> stored.set(bots));
        BotTestKit.idle();
        assertTrue(stored.get().isEmpty());
    }

    @Test
    public void boughtAndWithTheTradersKeysAGridBotIsCreatedOnItsBalancesListedOpenedAndStopped() {
        // The keys are set and checked locally, so the editor can load the account's balances.
        AppSettings.getInstance(context).setApiKey(BotTestKit.KEY);
        AppSettings.getInstance(context).setApiSecret(BotTestKit.SECRET);
        ExchangeManager.getInstance(context).checkApiKeysLocally();
        GridBotRDFragment grid = BotsTabKit.openPage(GridBotRDFragment.class);
        // the purchase as the store keeps it once verified (the start's restore has run)
        context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit().putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
        shadowOf(grid.getActivity()).clickMenuItem(R.id.add_trading_bot);
        // The editor is built from the intent the grid page started, as the app would open it.
        editor = Robolectric.buildActivity(CreateGridBotRDActivity.class, shadowOf(grid.getActivity()).getNextStartedActivity()).setup().get();
        ((Spinner) editor.findViewById(R.id.marketSpinner)).setSelection(0); // USDT
        type(R.id.coinEditText, "BTC");
        // Balances arrive asynchronously, so the test polls until both texts end in their coin.
        BotTestKit.waitFor(() -> text(R.id.quoteAvailableValue).endsWith("BTC") && text(R.id.baseAvailableValue).endsWith("USDT"));
        assertEquals("Available 0.5 BTC", text(R.id.quoteAvailableValue));
        assertEquals("Available 2000 USDT", text(R.id.baseAvailableValue));
        // The loading view is gone once both balances are shown.
        assertEquals(View.GONE, editor.findViewById(R.id.loadingView).getVisibility());

        // A range of 41000 to 45000 in five levels, 0.001 a level.
        type(R.id.maxPriceValue, "45000");
        type(R.id.minPriceValue, "41000");
        type(R.id.numGridsValue, "5");
        type(R.id.amountValue, "0.001");
        // the last field still has its size on the small screen (the form scrolls)
        assertTrue(editor.findViewById(R.id.amountValue).getHeight() > 0);
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        BotTestKit.idle();
        // The list shows the saved bot only after it is refreshed.
        shadowOf(grid.getActivity()).clickMenuItem(R.id.refresh_trading_bots);
        BotTestKit.idle();
        RecyclerView rows = BotsTabKit.rows(grid);
        assertEquals(Arrays.asList("BTC"), BotsTabKit.column(rows, R.id.currencySymbol));

        // the bot service starts it, then its detail opens; its menu stops it
        AtomicReference<ArrayList<BotItem>> stored = new AtomicReference<>();
        // The bot's node is found under the current user's uid and the id of the first stored bot.
        GridBotStorage.getInstance(context).loadBots((bots, error) -> stored.set(bots));
        BotTestKit.idle();
        DatabaseReference bot = FirebaseDatabase.getInstance().getReference().child("gridBots").child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(stored.get().get(0).getId());
        // Writes the status the bot service would set, then refreshes so the row reflects it.
        bot.child("status").setValue(0);
        shadowOf(grid.getActivity()).clickMenuItem(R.id.refresh_trading_bots);
        BotTestKit.idle();
        rows = BotsTabKit.rows(grid);
        ImageView info = rows.getChildAt(0).findViewById(R.id.detailInfoIcon);
        // The info icon has a picture, so it is visible and can be tapped.
        assertNotNull(info.getDrawable());
        BotsTabKit.tap(info);
        // The detail screen is built from the intent the tap started and shows the five levels
        // typed above.
        GridBotDetailRDActivity detail = Robolectric.buildActivity(GridBotDetailRDActivity.class, shadowOf(grid.getActivity()).getNextStartedActivity()).setup().get();
        BotTestKit.idle();
        assertEquals("5", ((TextView) detail.findViewById(R.id.nGridsValue)).getText().toString());
        // Stop is picked from the row's options menu, then a one-shot listener reads the bot's
        // stopping flag.
        BotTestKit.pickFromPopupMenu(rows.getChildAt(0).findViewById(R.id.optionsIcon), R.id.stop);
        AtomicReference<Object> stopping = new AtomicReference<>();
        bot.child("stopping").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { stopping.set(snapshot.getValue()); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        BotTestKit.idle();
        // The stop request is recorded as the value true on the bot's node.
        assertEquals(true, stopping.get());
    }

    /**
     * Unlike a bare setText, Done runs the field's editor action, and the idle lets the editor act
     * on it before the test reads anything.
     */
    private void type(int field, String value) {
        EditText input = editor.findViewById(field);
        input.setText(value);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BotTestKit.idle();
    }

    /** Types the range 100 to 200 in five levels, 1 a level. */
    private void typeGrid() {
        type(R.id.maxPriceValue, "200");
        type(R.id.minPriceValue, "100");
        type(R.id.numGridsValue, "5");
        type(R.id.amountValue, "1");
    }

    /**
     * The preview's container, with one child per grid row.
     */
    private ViewGroup grid() {
        return editor.findViewById(R.id.gridChartLayout);
    }

    /** The prices of the grid preview's rows, top to bottom. */
    private List<String> gridPrices() {
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++)
            prices.add(((TextView) grid().getChildAt(i).findViewById(R.id.price)).getText().toString());
        return prices;
    }

    /**
     * The state the editor shows when its settings give no grid: no rows, the placeholder shown
     * and a dash for the profit.
     */
    private void assertNoGrid() {
        assertEquals(0, grid().getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.noGridChartView).getVisibility());
        assertEquals("-", text(R.id.profitPerGridValue));
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }
}
