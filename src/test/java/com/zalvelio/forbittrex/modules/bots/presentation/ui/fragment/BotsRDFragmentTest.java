/*
 * Exercises the Bots tab of the main screen under Robolectric against the Firebase database and
 * the shared exchange rule. Each test signs in a fresh user, with server values where a switch
 * matters, and stores what it needs: bots run through BotManager or GridBotStorage, templates, or
 * purchases kept in shared preferences. It then opens the tab, selects a page and works its rows,
 * menus and popups, checking either the views shown or the data stored. runBot and rankingSwitches
 * build the stored bots and the switch values. The after step signs in once more with every
 * ranking switch off, because the switches outlive the user who set them.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;

import app.billing.purchase.listeners.helper.PurchaseStore;
import app.orders.sync.AppSettings;
import app.quote.model.BotItem;
import app.quote.model.TradeSheet;
import app.trade.bot.BotManager;
import app.trade.bot.BotTestKit;
import app.trade.bot.GridBotStorage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateTradingBotNewRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.SignalsProvidersRDFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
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
 * The Bots tab of the main screen (BotsRDFragment) lays out its tabs as BotsPresenter decides from the
 * server's switches, which reach the app with the signed-in user's values in the database stand-in; its
 * pages list the user's stored bots, and a row's actions reach the stored bot.
 */
@RunWith(RobolectricTestRunner.class)
public class BotsRDFragmentTest {

    /**
     * The Robolectric application context, shared by the helpers and by the preferences the
     * purchase tests write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @After
    public void stopExchange() throws Exception {
        // the server's switches stay in the settings from one user to the next
        BotTestKit.signInNewUser(context, rankingSwitches(false, false, false));
        BotTestKit.signOut(context);
    }

    @Test
    public void theExpertsTabIsLeftOutOnlyWhenTheServerDisablesAllThreeRankings() {
        // The expected titles are upper-cased to match the texts the tabs show.
        String trading = context.getString(R.string.trading_bot_tab_title).toUpperCase();
        String experts = context.getString(R.string.trading_bot_experts_tab_title).toUpperCase();
        String grid = context.getString(R.string.grid_bot_tab_title).toUpperCase();
        String signal = context.getString(R.string.signal_bot_tab_title).toUpperCase();

        // (the signal groups tab follows them as the server's config sets it)
        BotTestKit.signInNewUser(context, rankingSwitches(true, true, false));
        // With the profit bots ranking still enabled, the experts tab stays in. subList limits the
        // check to the first four tabs, whatever the server adds after them.
        assertEquals(Arrays.asList(trading, experts, grid, signal), BotsTabKit.tabTitles(BotsTabKit.openBotsTab()).subList(0, 4));

        // Disabling all three rankings is the one case that removes the experts tab, so grid moves
        // up to second place.
        BotTestKit.signInNewUser(context, rankingSwitches(true, true, true));
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        assertEquals(Arrays.asList(trading, grid, signal), BotsTabKit.tabTitles(bots).subList(0, 3));
        // the signal bot page is the pump bot
        BotsTabKit.selectPage(bots, PumpRDFragment.class);
    }

    @Test
    public void theGridBotTabListsTheUsersGridBotsAndStoresARowsNotificationSwitch() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // The grid bot is stored after signing in, so it belongs to this user and is listed on the
        // page.
        BotTestKit.storeGridBot(context);

        GridBotRDFragment grid = BotsTabKit.openPage(GridBotRDFragment.class);
        RecyclerView rows = BotsTabKit.rows(grid);
        assertEquals(Arrays.asList("BTC"), BotsTabKit.column(rows, R.id.currencySymbol));

        // the row's bell turns the bot's notifications off; the bot stays stored
        BotsTabKit.tap(rows.getChildAt(0).findViewById(R.id.notifIcon));
        AtomicReference<List<BotItem>> stored = new AtomicReference<>();
        // The callback receives the list and an error; the list is read only after idle, once the
        // load has finished.
        GridBotStorage.getInstance(context).loadBots((list, error) -> stored.set(list));
        BotTestKit.idle();
        // A single stored bot shows the switch updated the bot rather than deleting or duplicating
        // it.
        assertEquals(1, stored.get().size());
        assertFalse(stored.get().get(0).isNotificationsEnabled());
    }

    @Test
    public void aRunningBotFinishedFromItsRowMovesToTheFinishedList() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // A null mode stores the bot with no completed cycles.
        runBot(null);

        BotsRDFragment bots = BotsTabKit.openBotsTab();
        TradingBotRDFragment trading = BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        MainRDActivity main = (MainRDActivity) bots.getActivity();
        RecyclerView running = BotsTabKit.rows(BotsTabKit.shown(main, TradingBotRunningRDFragment.class));
        assertEquals(Arrays.asList("BTC"), BotsTabKit.column(running, R.id.currencySymbol));

        // Picks the finish action from the row's popup menu, as a user would.
        BotTestKit.pickFromPopupMenu(running.getChildAt(0).findViewById(R.id.optionsIcon), R.id.finish);
        View finishedButton = trading.getView().findViewById(R.id.finishedBotsButton);
        // The button must be shown and laid out for the tap below to reach it.
        assertTrue(finishedButton.isShown() && finishedButton.getHeight() > 0);
        BotsTabKit.tap(finishedButton);
        RecyclerView finished = BotsTabKit.rows(BotsTabKit.shown(main, TradingBotFinishedRDFragment.class));
        assertEquals(Arrays.asList("BTC"), BotsTabKit.column(finished, R.id.currencySymbol));
        // the row's status is a coloured mark, no words
        TextView mark = finished.getChildAt(0).findViewById(R.id.statusIndicator);
        // \p{L} matches a letter in any script, so any word in the mark fails the check, while
        // symbols or digits pass.
        assertFalse(mark.getText().toString().matches(".*\\p{L}.*"));
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
    }

    @Test
    public void theRunningListShowsEveryPageAsItIsScrolledDown() {
        Map<String, Object> values = new HashMap<>();
        values.put("showAll", false); // the server's switch that pages the list, ten bots a page
        BotTestKit.signInNewUser(context, values);
        // 25 bots at ten a page make three pages, of 10, 10 and 5 bots.
        for (int i = 0; i < 25; i++)
            runBot(null);
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        TradingBotRunningRDFragment running = BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotRunningRDFragment.class);
        RecyclerView list = running.getView().findViewById(R.id.tradingRecyclerView);
        // Scrolls a screen at a time until the list can go no further down. The cap of 100 stops
        // the loop if it never ends, and each idle gives the next page time to be added.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Index 24 is the 25th bot, so every page has been loaded.
        assertEquals(24, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void addingABotFromTheRunningListIsRefusedWhileUnpaidEvenWithAnUnsignedTestPurchase() throws Exception {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // a purchase of the trading bot that the store never signed
        BillingClient.setTestPurchases(Arrays.asList(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + PurchaseStore.PUMP + "\"}", "unsigned")));
        try {
            BotsRDFragment bots = BotsTabKit.openBotsTab();
            BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
            MainRDActivity main = (MainRDActivity) bots.getActivity();
            shadowOf(main).clickMenuItem(R.id.add_trading_bot);
            BotTestKit.idle();

            // The refusal shows the premium message and starts no screen.
            assertEquals(context.getString(R.string.bot_premium_not_enabled_message), BotTestKit.shownDialogText());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Clearing the test purchases in finally keeps them from reaching later tests, even
            // when an assertion fails.
            BillingClient.setTestPurchases(null);
        }
    }

    @Test
    public void theRunningListsOrdersItemShowsItsFilterAndSponsorOpensTheBotDocs() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // subscribe() starts the fetch and ignores its result; the switches it loads decide the
        // menu items used below.
        AppSettings.getInstance(context).fetchRemoteConfig().subscribe(); // as the start does, from stubs/data/firebase-seed.json
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        MainRDActivity main = (MainRDActivity) bots.getActivity();
        TradingBotRunningRDFragment running = BotsTabKit.shown(main, TradingBotRunningRDFragment.class);

        shadowOf(main).clickMenuItem(R.id.orders);
        // The orders item reveals the running page's search field.
        assertTrue(running.getView().findViewById(R.id.searchContainer).isShown());
        shadowOf(main).clickMenuItem(R.id.sponsor);
        // The sponsor item opens the bot docs by starting a view intent with the docs address.
        Intent docs = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, docs.getAction());
        assertEquals("https://example.com/docs/bots", docs.getDataString());
    }

    @Test
    public void theSeedsSwitchesShowARunningBotsCyclesAndTheSignalGroupsPage() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        AppSettings.getInstance(context).fetchRemoteConfig().subscribe(); // as the start does, from stubs/data/firebase-seed.json
        // The mode string holds one buy and sell pair, which counts as one completed cycle; the
        // count check below asserts this.
        runBot("B/100/1;S/120/1");
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        TradingBotRunningRDFragment running = BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotRunningRDFragment.class);
        // the list keeps a height on the default screen, under the page's buttons and the announcement, and shows a row's icons
        RecyclerView list = running.getView().findViewById(R.id.tradingRecyclerView);
        // getGlobalVisibleRect returns true only when some part of the options icon is on screen,
        // so the first row is not hidden under the buttons or the announcement.
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).findViewById(R.id.optionsIcon).getGlobalVisibleRect(new Rect()));
        View cycles = BotsTabKit.rows(running).getChildAt(0).findViewById(R.id.aggregateInfoIcon);
        assertTrue(cycles.isShown());
        BotsTabKit.tap(cycles);
        View panel = running.getView().findViewById(R.id.botAggregateView);
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        // One cycle uses the singular string; two cycles use the plural one in the detail test
        // below.
        assertEquals("(1 " + context.getString(R.string.cycle) + ")", BotTestKit.text(running.getView(), R.id.aggregateCount));

        TabLayout tabs = bots.getView().findViewById(R.id.tab_layout);
        TabLayout.Tab last = tabs.getTabAt(tabs.getTabCount() - 1);
        // The last tab comes from the seeded switches; here it must be the signal groups tab.
        assertEquals(context.getString(R.string.signal_groups_tab_title).toUpperCase(), last.getText().toString());
        last.select();
        // Two seconds of main looper time let the page load its web view container before its size
        // is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View page = BotsTabKit.shownTab(bots.getActivity(), SignalsProvidersRDFragment.class).getView().findViewById(R.id.webViewContainer);
        assertTrue(page.isShown() && page.getHeight() > 0);
    }

    @Test
    public void aTemplateChosenFromTheFinishedListsAddFillsANewSignalBot() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // The suggested template written here is removed in finally, so later tests see no
        // botTemplates node.
        BotTestKit.suggestTemplate(context);
        try {
            BotsRDFragment bots = BotsTabKit.openBotsTab();
            TradingBotRDFragment trading = BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
            MainRDActivity main = (MainRDActivity) bots.getActivity();
            // the signal bot as PurchaseStore keeps it once verified (the start's restore has run)
            context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit().putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
            // The add action is tried from the finished list, not from the running one.
            BotTestKit.fingerTap(trading.getView().findViewById(R.id.finishedBotsButton));
            shadowOf(main).clickMenuItem(R.id.add_trading_bot);
            BotTestKit.idle();
            // The chooser is started for a result; the test builds it from that intent and hands
            // its result back to the main screen through receiveResult.
            Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
            BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class, chooser).setup().get();
            BotTestKit.fingerTap(templates.findViewById(R.id.suggestedTemplatesButton));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View select = ((RecyclerView) templates.findViewById(R.id.templatesRecyclerView)).getChildAt(0).findViewById(R.id.selectButton);
            // Scrolls the select button into view so the finger tap lands on it.
            select.requestRectangleOnScreen(new Rect(0, 0, select.getWidth(), select.getHeight()), true);
            BotTestKit.idle();
            BotTestKit.fingerTap(select);
            shadowOf(main).receiveResult(chooser, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());

            CreateTradingBotNewRDActivity editor = Robolectric.buildActivity(CreateTradingBotNewRDActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView operations = editor.findViewById(R.id.botsRecyclerView);
            BotTestKit.layOut(operations);
            // The editor opens with the chosen template's two operations as rows.
            assertEquals(2, operations.getChildCount());
        } finally {
            FirebaseDatabase.getInstance().getReference().child("botTemplates").removeValue();
        }
    }

    @Test
    public void theRunningListsOptionsButtonShowsAPictureAndATapOffersTheActionsOnAllBots() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        runBot(null);
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        TradingBotRunningRDFragment running = BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotRunningRDFragment.class);
        FloatingActionButton options = running.getView().findViewById(R.id.botsOptionsButton);
        // The floating button must carry an image, not an empty face.
        assertNotNull(options.getDrawable());

        BotTestKit.fingerTap(options);
        // The actions on all bots come up as the latest popup window, and pause all is its first
        // entry.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(R.id.pauseAll, ((MenuItem) menu.getAdapter().getItem(0)).getItemId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aRunningRowsLegBadgeStandsApartFromTheLegsNumberAndTheTabsTitlesReadWhole() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        runBot(null);
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        TradingBotRunningRDFragment running = BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotRunningRDFragment.class);
        // The current operation view of the first running row holds the leg's badge and its
        // number.
        View leg = running.getView().findViewById(R.id.tradingRecyclerView).findViewById(R.id.current_op_view);
        Rect badge = new Rect(), number = new Rect();
        leg.findViewById(R.id.typeLabel).getGlobalVisibleRect(badge);
        leg.findViewById(R.id.opTitleIndex).getGlobalVisibleRect(number);
        assertEquals("B", BotTestKit.text(leg, R.id.typeLabel));
        // The badge must end strictly before the number starts; the message shows both rectangles
        // when the check fails.
        assertTrue(badge + " against " + number, badge.right < number.left);

        TabLayout tabs = bots.getView().findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            assertTrue(String.valueOf(tabs.getTabAt(i).getText()), BotsTabKit.readsWhole(tabs.getTabAt(i)));
    }

    @Test
    public void aRunningBotsDetailWithTwoCyclesClosesByItsCloseButton() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // The '#' splits the mode into two buy and sell cycles, which the panel counts below.
        runBot("B/100/1;S/120/1#B/100/1;S/120/1");
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        TradingBotRunningRDFragment running = BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotRunningRDFragment.class);
        RecyclerView list = running.getView().findViewById(R.id.tradingRecyclerView);
        // the running row's coin icon shows its placeholder
        ImageView coin = list.getChildAt(0).findViewById(R.id.currency_icon);
        // With no coin image loaded, the icon still holds a drawable.
        assertTrue(coin.isShown() && coin.getDrawable() != null);
        View cycles = list.getChildAt(0).findViewById(R.id.aggregateInfoIcon);
        // Scrolls the cycles icon into view so the finger tap lands on it.
        cycles.requestRectangleOnScreen(new Rect(0, 0, cycles.getWidth(), cycles.getHeight()), true);
        BotTestKit.idle();
        BotTestKit.fingerTap(cycles);
        View panel = running.getView().findViewById(R.id.botAggregateView);
        assertEquals("(2 " + context.getString(R.string.cycles) + ")", BotTestKit.text(panel, R.id.aggregateCount));

        BotTestKit.fingerTap(panel.findViewById(R.id.closeAggregateButton));
        // Closing hides the panel while the list keeps its height and its first row.
        assertFalse(panel.isShown());
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).isShown());
    }

    /** Runs a buy-then-sell bot on BTC/USDT, stored as the editor runs it, with the cycles it has completed (mode). */
    private void runBot(String mode) {
        // The new bot is the BTC/USDT buy-then-sell bot; only its mode is changed here.
        TradeSheet stored = BotTestKit.newBot();
        stored.setMode(mode);
        // The callback fails the test if running the bot reports an error.
        BotManager.getInstance(context).runOrder(stored, error -> assertNull(error));
    }

    /** The user's values that switch off the top users ranking, the top running bots and the top closed bots. */
    static Map<String, Object> rankingSwitches(boolean ranking, boolean activeBots, boolean profitBots) {
        // true disables the matching ranking, false leaves it on; the after step passes all false.
        Map<String, Object> values = new HashMap<>();
        values.put("rankingDisabled", ranking);
        values.put("activeBotsDisabled", activeBots);
        values.put("profitBotsDisabled", profitBots);
        return values;
    }

    @Test
    public void aBotFinishedByTheUserCountsOnlyItsFilledLegsInTheSubscribersFinishedList() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // The finished bot goes under tradingBots/<user id>/finished/f1, where the finished list
        // reads this user's bots.
        FirebaseDatabase.getInstance().getReference().child("tradingBots").child(AppSettings.getInstance(context).getUserId())
                .child("finished").child("f1").setValue(TradingBotExpertsRDFragmentTest.finishedByUser("Me", "LTC", "USDT"));
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        TradingBotRDFragment trading = BotsTabKit.selectPage(bots, TradingBotRDFragment.class);
        // the trading bot purchase as PurchaseStore keeps it once verified (the start's restore has run)
        context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit().putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
        BotsTabKit.tap(trading.getView().findViewById(R.id.finishedBotsButton));
        RecyclerView finished = BotsTabKit.rows(BotsTabKit.shown((MainRDActivity) bots.getActivity(), TradingBotFinishedRDFragment.class));
        // The balance is formatted with two decimals and the bot's quote currency, USDT.
        assertEquals(context.getString(R.string.balance) + " = 20.00 USDT", BotTestKit.text(finished.getChildAt(0), R.id.resultStatusText));
    }
}
