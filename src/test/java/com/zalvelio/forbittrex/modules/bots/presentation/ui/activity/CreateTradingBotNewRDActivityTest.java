/*
 * Exercises the trading bot editor through helpers that build it with the VIRTUAL_BOT or
 * UPDATE_TRADING_BOT extra, type a coin, add operations from the add-operation popup and save
 * through the save_new_bot menu item. Results are checked in three ways. The first drives the
 * running and finished presenters with a recording view from BotTestKit.Calls and waits for their
 * showBots call. The second reads BotManager.loadPositions through loadRunningBots. The third
 * reads the rows of the running list in the bots tab. Tests that set the trader's keys reset them
 * to empty in finally, so the next test starts without them.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.PurchaseStore;
import app.binance.api.ExchangeManager;
import app.orders.sync.AppSettings;
import app.bots.presenter.BotListPresenter;
import app.bots.presenter.RunningBotsPresenter;
import app.gridbot.listener.BotListView;
import app.gridbot.listener.RunningBotsView;
import app.quote.model.TradeSheet;
import app.trade.bot.BotManager;
import app.trade.bot.BotTestKit;
import app.trading.bot.adapter.TradingBotAdapter;
import app.trading.bot.adapter.FinishedBotsChartAdapter;
import app.trading.bot.adapter.RunningBotsAdapter;
import app.trading.bot.adapter.RunningBotsNonCompactAdapter;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotRunningRDFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trading bot editor (its presenter CreateBotPresenter) with the markets of the stand-in exchange, for a
 * newly signed-in user whose bots live in the database stand-in; the running and finished bot lists through
 * their presenters. The billing stand-in answers unpaid: real bots need the purchase, virtual bots use the
 * free virtual-bot slots.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTradingBotNewRDActivityTest {

    /**
     * The Robolectric application, used for sign-in, strings, settings, preferences and the
     * BotManager singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * As a JUnit rule it wraps each test together with connect() and disconnect(), so the exchange
     * server is up for both.
     */
    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @Before
    public void connect() {
        // Before each test, the price fetch's first result must carry null as its second value.
        assertNull(ExchangeManager.getInstance(context).fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() throws Exception {
        BotTestKit.signOut(context);
    }

    @Test
    public void aCreatedBotIsListedAsRunningAndOnceStoppedAsFinished() {
        // The presenter's view records each call it receives. onStart loads the new user's bots,
        // which shows an empty list.
        BotTestKit.signInNewUser(context, new HashMap<>());
        BotTestKit.Calls runningCalls = new BotTestKit.Calls();
        RunningBotsPresenter running = new RunningBotsPresenter(runningCalls.view(RunningBotsView.class), context, null, null);
        running.onStart();
        assertTrue(shownBots(runningCalls).isEmpty());

        CreateTradingBotNewRDActivity editor = open(true, "BTC", R.id.buy, R.id.sell);
        // at the default screen the list of operations has room for the first one's units
        RecyclerView list = editor.findViewById(R.id.botsRecyclerView);
        // getGlobalVisibleRect returns true only if some part of the units field is on screen.
        assertTrue(list.getChildAt(0).findViewById(R.id.opUnitsValue).getGlobalVisibleRect(new Rect()));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.removeOpButton)).getDrawable());
        assertEquals(2, operationRows(editor).getChildCount());
        save(editor);
        assertTrue(editor.isFinishing());

        // Recorded calls are cleared so that await finds the showBots of this refresh, not an
        // older one. Advancing the main looper by one second lets delayed work run first.
        runningCalls.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        running.onRefresh();
        Object[] shown = runningCalls.await("showBots");
        // The first argument of showBots is the list of bots.
        @SuppressWarnings("unchecked")
        ArrayList<TradeSheet> bots = (ArrayList<TradeSheet>) shown[0];
        assertEquals(1, bots.size());
        // its row, as the running list's adapter for the layout it is asked for shows it
        BotTestKit.bindFirstRow((Boolean) shown[5] ? new RunningBotsAdapter(BotTestKit.themed(), bots, (Boolean) shown[1]) : new RunningBotsNonCompactAdapter(BotTestKit.themed(), bots, (Boolean) shown[1]));
        TradeSheet bot = bots.get(0);
        // getMarket returns the coin and getSymbol the quote market.
        assertEquals("BTC", bot.getMarket());
        assertEquals("USDT", bot.getSymbol());
        assertEquals(2, bot.getLegs().size());
        // The saved bot is virtual, and virtual bots in these tests report isAutoFlag as true.
        assertTrue(bot.isAutoFlag());

        runningCalls.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Cancelling the bot leaves the running list empty; onPause stops the presenter before the
        // finished list is read.
        running.onCancelBot(bot);
        assertTrue(shownBots(runningCalls).isEmpty());
        running.onPause();

        BotTestKit.Calls finishedCalls = new BotTestKit.Calls();
        // The finished list's presenter reloads at once with its own recording view; its arguments
        // are read as for the running list.
        new BotListPresenter(finishedCalls.view(BotListView.class), context, null, null).reloadNow();
        shown = finishedCalls.await("showBots");
        @SuppressWarnings("unchecked")
        ArrayList<TradeSheet> finished = (ArrayList<TradeSheet>) shown[0];
        assertEquals(1, finished.size());
        BotTestKit.bindFirstRow((Boolean) shown[5] ? new TradingBotAdapter(BotTestKit.themed(), finished, (Boolean) shown[1]) : new FinishedBotsChartAdapter(BotTestKit.themed(), finished, (Boolean) shown[1]));
        // The cancelled bot moves to the finished list with the same title and both its triggered
        // and cancelled flags set.
        assertEquals(bot.getTitle(), finished.get(0).getTitle());
        assertTrue(finished.get(0).isWasTriggered());
        assertTrue(finished.get(0).isCancelled());
    }

    @Test
    public void aMarketPickedInTheSearchFillsTheEditorAndTheBotIsSavedOnIt() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        loadRunningBots();
        CreateTradingBotNewRDActivity editor = open(true);
        // Tapping the market row opens the market search.
        BotTestKit.fingerTap(editor.findViewById(R.id.selectMarketView));
        // the search's USD tab with "ETH" typed lists ETH / USD in rows a finger can reach
        BotTestKit.fingerTap(editor.findViewById(R.id.tradingMarketsContainer).findViewWithTag("USD"));
        ((EditText) editor.findViewById(R.id.searchFilter)).setText("ETH");
        RecyclerView markets = editor.findViewById(R.id.marketsRecyclerView);
        // Waits until the first result is laid out, fully within the list, so a tap can reach it,
        // and its two title parts read "ETH / USD".
        BotTestKit.waitFor(() -> markets.getChildCount() > 0 && markets.getChildAt(0).getHeight() > 0
                && markets.getChildAt(0).getBottom() <= markets.getHeight()
                && "ETH / USD".equals(BotTestKit.text(markets.getChildAt(0), R.id.marketTitle) + BotTestKit.text(markets.getChildAt(0), R.id.tradingMarketTitle)));
        // Picking the result closes the search and sets the editor's header and coin to ETH on
        // USD.
        BotTestKit.fingerTap(markets.getChildAt(0).findViewById(R.id.containerView));
        assertFalse(editor.findViewById(R.id.searchMarketContainerView).isShown());
        assertEquals("ETH / USD", BotTestKit.text(editor, R.id.marketTitle) + BotTestKit.text(editor, R.id.tradingMarketTitle));
        assertEquals("ETH", ((Spinner) editor.findViewById(R.id.selectCoinSpinner)).getSelectedItem());

        addOperation(editor, R.id.buy);
        save(editor);
        assertTrue(editor.isFinishing());
        // The saved bot keeps the market picked in the search.
        TradeSheet bot = loadRunningBots().get(0);
        assertEquals("ETH", bot.getMarket());
        assertEquals("USD", bot.getSymbol());
    }

    @Test
    public void anEditedBotKeepsRunningWithTheOperationsAddedInTheEditor() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        loadRunningBots();
        // First a running virtual bot with one buy is saved, then it is opened for an edit.
        save(open(true, "BTC", R.id.buy));

        CreateTradingBotNewRDActivity editor = openRunningBot();
        assertEquals(1, operationRows(editor).getChildCount());
        addOperation(editor, R.id.sell);
        save(editor);
        // Saving an edit of a running bot first asks whether to continue it; accepting finishes
        // the editor.
        assertEquals(context.getString(R.string.ask_for_continue_bot), BotTestKit.shownDialogText());
        BotTestKit.confirm();
        assertTrue(editor.isFinishing());
        // The edit changes the existing bot rather than adding one: still one bot, now with two
        // operations.
        ArrayList<TradeSheet> running = loadRunningBots();
        assertEquals(1, running.size());
        assertEquals(2, running.get(0).getLegs().size());
    }

    @Test
    public void theRowsShowTheMarketValueOfTheHeaderAndASellsShareOfTheUnitsIsKeptForAnEdit() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        AppSettings.getInstance(context).setApiKey(BotTestKit.KEY);
        AppSettings.getInstance(context).setApiSecret(BotTestKit.SECRET);
        try {
            loadRunningBots();
            CreateTradingBotNewRDActivity editor = open(true, "BTC", R.id.buy, R.id.sell);
            // the free USDT of the stand-in's account, not the BTC price (43010)
            double balance = number(BotTestKit.text(editor, R.id.currentCoinValue));
            assertEquals(2000, balance, 0.01);
            assertEquals(balance, number(BotTestKit.text(operationRows(editor).getChildAt(0), R.id.opCurrentMarketBalance)), 0.01);
            // a spot bot's rows keep the close check hidden, and unpaid (fixed prices) the dynamic price offsets
            assertFalse(operationRows(editor).getChildAt(0).findViewById(R.id.closeValue).isShown());
            assertFalse(operationRows(editor).getChildAt(0).findViewById(R.id.opTriggerOffsetValue).isShown());

            // The sell's share of the units is set to 50 and committed with Done before saving.
            EditText share = operationRows(editor).getChildAt(1).findViewById(R.id.opUnitsPercentageValue);
            share.setText("50");
            share.onEditorAction(EditorInfo.IME_ACTION_DONE);
            save(editor);

            // Reopening the running bot for an edit shows the share that was saved.
            editor = openRunningBot();
            assertEquals("50", BotTestKit.text(operationRows(editor).getChildAt(1), R.id.opUnitsPercentageValue));
        } finally {
            AppSettings.getInstance(context).setApiKey("");
            AppSettings.getInstance(context).setApiSecret("");
        }
    }

    /**
     * Keeps only digits and dots before parsing. For example, "2,000.00 USDT" becomes "2000.00",
     * which parses to 2000.0. A text with no digits left throws NumberFormatException.
     */
    private static double number(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aRealBotIsRefusedWhileUnpaidAndTheTrailingOperationsAreNotOffered() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        loadRunningBots();
        CreateTradingBotNewRDActivity editor = open(false, "BTC");
        // addOperation returns the item ids the popup offered, so the menu's contents can be
        // checked.
        List<Integer> offered = addOperation(editor, R.id.buy);
        assertTrue(offered.contains(R.id.sell));
        assertFalse(offered.contains(R.id.trailingsell));
        assertFalse(offered.contains(R.id.trailingbuy));

        save(editor);
        // A real bot is refused while unpaid; the editor stays open and nothing is stored.
        assertEquals(context.getString(R.string.bot_premium_real_bots_not_enabled_message), BotTestKit.shownDialogText());
        assertFalse(editor.isFinishing());
        assertTrue(loadRunningBots().isEmpty());
    }

    @Test
    public void aBotWithoutAKnownCoinOrOperationsOrWithUnitsThatAreNoNumberIsRefused() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        loadRunningBots();
        // the editor starts on the market's first coin; the coin field emptied leaves none
        CreateTradingBotNewRDActivity editor = open(true, "", R.id.buy);
        save(editor);
        assertEquals(context.getString(R.string.select_valid_coin_error), BotTestKit.shownDialogText());

        // A coin the market does not list is refused as soon as it is typed.
        typeCoin(editor, "NOSUCHCOIN");
        assertEquals(context.getString(R.string.coin_not_exist_error), BotTestKit.shownDialogText());

        // A new editor with a valid coin but no operations fails the units check.
        editor = open(true, "BTC");
        save(editor);
        assertEquals(context.getString(R.string.introduce_units_error), BotTestKit.shownDialogText());
        assertFalse(editor.isFinishing());
        assertTrue(loadRunningBots().isEmpty());

        // an operation's units that are not a number are refused
        addOperation(editor, R.id.buy);
        EditText units = operationRows(editor).getChildAt(0).findViewById(R.id.opUnitsValue);
        // "1,5x" is not a number, so Done on the field shows the invalid-units dialog.
        units.setText("1,5x");
        units.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BotTestKit.idle();
        assertEquals(context.getString(R.string.invalid_units), BotTestKit.shownDialogText());
    }

    @Test
    public void aBotIsRefusedOnceTheBotOrFreeVirtualBotSlotsAreUsedUp() {
        Map<String, Object> noVirtualSlots = new HashMap<>();
        noVirtualSlots.put("activeLimit", 5);
        noVirtualSlots.put("queuedLimit", 0);
        BotTestKit.signInNewUser(context, noVirtualSlots);
        // The running bots are loaded before each save, since that load also counts the free bot
        // slots the save checks.
        loadRunningBots();
        // activeLimit 5 allows bots, but queuedLimit 0 leaves no free virtual slot.
        assertEquals(context.getString(R.string.max_free_virtual_bots_reached_error_text), saveBuyBot());

        Map<String, Object> noBotSlots = new HashMap<>();
        noBotSlots.put("activeLimit", 0);
        noBotSlots.put("queuedLimit", 1);
        // A second sign-in with activeLimit 0 hits the bot limit first, even with one virtual
        // slot.
        BotTestKit.signInNewUser(context, noBotSlots);
        loadRunningBots();
        assertEquals(context.getString(R.string.max_bots_reached_error_text), saveBuyBot());
        assertTrue(loadRunningBots().isEmpty());
    }

    @Test
    public void aBuyWithItsTriggerAndPriceInPercentIsListedWithThem() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // the trading bot purchase as PurchaseStore keeps it once verified: the rows offer dynamic prices
        context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit().putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
        AppSettings.getInstance(context).setApiKey(BotTestKit.KEY);
        AppSettings.getInstance(context).setApiSecret(BotTestKit.SECRET);
        try {
            loadRunningBots();
            CreateTradingBotNewRDActivity editor = open(false, "BTC", R.id.buy);
            View buy = ((RecyclerView) editor.findViewById(R.id.botsRecyclerView)).getChildAt(0);
            // the row's button switches it to fixed prices and back
            View toggle = buy.findViewById(R.id.changeDynButton);
            // The toggle is scrolled into view before the finger tap so that the tap lands on it.
            toggle.requestRectangleOnScreen(new Rect(0, 0, toggle.getWidth(), toggle.getHeight()), true);
            BotTestKit.idle();
            // The first tap shows the fixed prices, and the second brings back the dynamic ones.
            BotTestKit.fingerTap(toggle);
            assertTrue(buy.findViewById(R.id.opPricesView).isShown());
            BotTestKit.fingerTap(toggle);
            assertTrue(buy.findViewById(R.id.opDynPricesView).isShown());
            type(buy, R.id.opUnitsValue, "0.01");
            type(buy, R.id.opTriggerOffsetValue, "0.5");
            type(buy, R.id.opPriceOffsetValue, "6");
            save(editor);
            assertTrue(editor.isFinishing());

            BotsRDFragment bots = BotsTabKit.openBotsTab();
            BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
            View row = BotsTabKit.rows(BotsTabKit.shown(bots.getActivity(), TradingBotRunningRDFragment.class)).getChildAt(0);
            // The running row's title shows the 0.01 units and both offsets in percent of the ask,
            // the 6 typed shown as 6.0.
            assertEquals("Buy 0.01 IF ASK <= \u25b20.5%ASK\nBUY PRICE: \u25b26.0%ASK", BotTestKit.text(row, R.id.opTitle));
        } finally {
            AppSettings.getInstance(context).setApiKey("");
            AppSettings.getInstance(context).setApiSecret("");
        }
    }

    @Test
    public void aRealBotsEditorSwitchedToVirtualSavesAVirtualBot() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        loadRunningBots();
        CreateTradingBotNewRDActivity editor = open(false, "BTC", R.id.buy);
        // The Virtual menu item switches the editor, so the bot saves despite the missing
        // purchase.
        shadowOf(editor).clickMenuItem(R.id.virtual);
        save(editor);
        assertTrue(editor.isFinishing());
        assertTrue(loadRunningBots().get(0).isAutoFlag());
    }

    /** Types the text in the row's field and ends it with the keyboard's Done. */
    private static void type(View row, int id, String text) {
        // Unlike the single-field helper in the other editor tests, this one idles after Done so
        // the row's reaction runs first.
        EditText field = row.findViewById(id);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BotTestKit.idle();
    }

    @Test
    public void theBuyRowsPickerArrowsAndPriceInfoShowPicturesAndTheSelectMarketRowOpensTheSearch() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        CreateTradingBotNewRDActivity editor = open(true, "BTC", R.id.buy);
        View row = ((RecyclerView) editor.findViewById(R.id.botsRecyclerView)).getChildAt(0);
        // The failure message is the view's resource name, so a missing picture names its view.
        for (int id : new int[]{R.id.opUnitsArrow, R.id.opTotalArrow, R.id.dynPriceInfo})
            assertNotNull(row.getResources().getResourceEntryName(id), ((ImageView) row.findViewById(id)).getDrawable());

        BotTestKit.fingerTap(editor.findViewById(R.id.selectMarketView));
        assertTrue(editor.findViewById(R.id.searchMarketContainerView).isShown());
    }

    @Test
    public void theAddButtonCoversNoPartOfTheBuyRow() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        CreateTradingBotNewRDActivity editor = open(true, "BTC", R.id.buy);
        Rect row = new Rect(), button = new Rect();
        ((RecyclerView) editor.findViewById(R.id.botsRecyclerView)).getChildAt(0).getGlobalVisibleRect(row);
        editor.findViewById(R.id.addOperationButton).getGlobalVisibleRect(button);
        // The two rectangles, both in screen coordinates, must not overlap; the failure message
        // prints both.
        assertFalse(row + " under " + button, Rect.intersects(row, button));
        BotTestKit.fingerTap(editor.findViewById(R.id.addOperationButton));
        // The button still works: tapping it shows the operations popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The editor of a new bot, virtual or real, as the running list opens it. */
    private CreateTradingBotNewRDActivity open(boolean virtual) {
        Intent intent = new Intent(context, CreateTradingBotNewRDActivity.class).putExtra("VIRTUAL_BOT", virtual);
        return Robolectric.buildActivity(CreateTradingBotNewRDActivity.class, intent).setup().get();
    }

    /** The editor of a new bot with the coin typed in and these operations added. */
    private CreateTradingBotNewRDActivity open(boolean virtual, String coin, int... operations) {
        // The coin is typed before any operation is added. An empty coin leaves the editor with
        // none.
        CreateTradingBotNewRDActivity editor = open(virtual);
        typeCoin(editor, coin);
        for (int operation : operations)
            addOperation(editor, operation);
        return editor;
    }

    /** The editor of the first running bot, as the running list opens a bot for an edit. */
    private CreateTradingBotNewRDActivity openRunningBot() {
        // Selects the first running bot in BotManager, then builds the editor for an update with
        // the UPDATE_TRADING_BOT extra.
        BotManager.getInstance(context).setSelectedOrder(loadRunningBots().get(0));
        CreateTradingBotNewRDActivity editor = Robolectric.buildActivity(CreateTradingBotNewRDActivity.class,
                new Intent(context, CreateTradingBotNewRDActivity.class).putExtra("UPDATE_TRADING_BOT", true)).setup().get();
        BotTestKit.idle();
        return editor;
    }

    private static void save(CreateTradingBotNewRDActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        // The idle lets validation and any dialog run before the caller checks them.
        BotTestKit.idle();
    }

    /** Saves a new virtual bot with one buy operation and returns the dialog's text. */
    private String saveBuyBot() {
        CreateTradingBotNewRDActivity editor = open(true, "BTC", R.id.buy);
        save(editor);
        // A refused save keeps the editor open.
        assertFalse(editor.isFinishing());
        return BotTestKit.shownDialogText();
    }

    private static void typeCoin(CreateTradingBotNewRDActivity editor, String coin) {
        EditText field = editor.findViewById(R.id.coinEditText);
        field.setText(coin);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BotTestKit.idle();
    }

    private static List<Integer> addOperation(CreateTradingBotNewRDActivity editor, int itemId) {
        // Returns the ids the popup offered, after picking itemId from them.
        return BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), itemId);
    }

    /** The editor's list of operations, laid out so that it shows their rows. */
    private static RecyclerView operationRows(CreateTradingBotNewRDActivity editor) {
        RecyclerView rows = editor.findViewById(R.id.botsRecyclerView);
        BotTestKit.layOut(rows);
        return rows;
    }

    /** The bots the running list shows, once it has loaded them. */
    @SuppressWarnings("unchecked")
    private static List<TradeSheet> shownBots(BotTestKit.Calls calls) {
        // Waits for the next showBots call and returns its first argument.
        return (List<TradeSheet>) calls.await("showBots")[0];
    }

    /** Loads the running bots as the running list does, which also counts the free bot slots. */
    private ArrayList<TradeSheet> loadRunningBots() {
        AtomicReference<ArrayList<TradeSheet>> bots = new AtomicReference<>();
        // The idle runs the load's callback. If it never ran, the result is null.
        BotManager.getInstance(context).loadPositions((list, error) -> bots.set(list));
        BotTestKit.idle();
        return bots.get();
    }

    @Test
    public void aBotsAmountInPercentIsShownAndKeptByAnUnchangedEditFromTheRunningList() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        AppSettings.getInstance(context).setApiKey(BotTestKit.KEY);
        AppSettings.getInstance(context).setApiSecret(BotTestKit.SECRET);
        try {
            // the trading bot purchase as PurchaseStore keeps it once verified: the rows offer the % amount
            Runnable paid = () -> context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit().putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
            paid.run();
            loadRunningBots();
            CreateTradingBotNewRDActivity editor = open(false, "BTC", R.id.buy);
            View buy = ((RecyclerView) editor.findViewById(R.id.botsRecyclerView)).getChildAt(0);
            type(buy, R.id.opUnitsValue, "0.01");
            View total = buy.findViewById(R.id.opTotalContainerView);
            // The amount container is scrolled into view, then tapped to open its choices.
            total.requestRectangleOnScreen(new Rect(0, 0, total.getWidth(), total.getHeight()), true);
            BotTestKit.idle();
            BotTestKit.fingerTap(total);
            // The popup's content is a ListView, and its second child is the % choice.
            ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            BotTestKit.fingerTap(choices.getChildAt(1));
            // the list takes the tap once the pressed state has shown
            BotTestKit.waitFor(() -> "%".equals(((Spinner) buy.findViewById(R.id.opTotalSpinner)).getSelectedItem()));
            save(editor);
            assertTrue(editor.isFinishing());

            BotsRDFragment bots = BotsTabKit.openBotsTab();
            paid.run(); // again, once the start's restore has run
            BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
            View row = BotsTabKit.rows(BotsTabKit.shown(bots.getActivity(), TradingBotRunningRDFragment.class)).getChildAt(0);
            // The bot is paused, then opened for an edit from the same options menu; the editor is
            // built from the intent that started.
            BotTestKit.pickFromPopupMenu(row.findViewById(R.id.optionsIcon), R.id.pause);
            BotTestKit.pickFromPopupMenu(row.findViewById(R.id.optionsIcon), R.id.edit);
            editor = Robolectric.buildActivity(CreateTradingBotNewRDActivity.class, shadowOf(bots.getActivity()).getNextStartedActivity()).setup().get();
            BotTestKit.idle();
            Spinner picker = operationRows(editor).getChildAt(0).findViewById(R.id.opTotalSpinner);
            // The reopened row shows % in its picker.
            assertEquals("%", ((TextView) picker.getSelectedView()).getText().toString());
            // The save is unchanged and the continue prompt is accepted. The stored buy is still
            // quoted in the second currency, so the unchanged edit kept the percent amount.
            save(editor);
            BotTestKit.confirm();
            assertTrue(loadRunningBots().get(0).getLegs().get(0).isSecondaryQuoted());
        } finally {
            AppSettings.getInstance(context).setApiKey("");
            AppSettings.getInstance(context).setApiSecret("");
        }
    }
}
