package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.trade.bot.BotTestKit;

import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The experts tab of the Bots tab (TradingBotExpertsRDFragment) and its three lists: the top users
 * (TradingBotTopRankingRDFragment), the top running bots (TradingBotTopActiveRDFragment) and the top
 * closed bots (TradingBotTopProfitRDFragment), over the rankings in the database stand-in. With the
 * server's default settings the first three ranks are open to subscribers only; the billing stand-in
 * answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingBotExpertsRDFragmentTest {

    /**
     * The application context, used for sign-in and sign-out and for looking up expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @Before
    public void storeRankings() {
        // The users are u1 to u4; for example rank 2 gets id user0002xyz, name Name2, count 2 and
        // weight 20.0.
        Map<String, Object> users = new HashMap<>();
        for (int rank = 1; rank <= 4; rank++)
            users.put("u" + rank, BotsTabKit.rankedUser("user000" + rank + "xyz", "Name" + rank, rank, 10.0 * rank));
        BotsTabKit.storeRanking("pairs", users);
        Map<String, Object> running = new HashMap<>();
        // rankedBot stores the coin under "market" and the market under "symbol", so the rows show
        // the coin as currencySymbol and the market as tradingMarket.
        running.put("a1", BotsTabKit.rankedBot("Name1", "BTC", "USDT"));
        running.put("a2", BotsTabKit.rankedBot("Name2", "ETH", "USDT"));
        BotsTabKit.storeRanking("active", running);
        Map<String, Object> closed = new HashMap<>();
        closed.put("c1", BotsTabKit.rankedBot("Name1", "BTC", "USDT"));
        closed.put("c2", BotsTabKit.rankedBot("Name2", "ETH", "USDT"));
        closed.put("c3", BotsTabKit.rankedBot("Name3", "XRP", "BTC"));
        BotsTabKit.storeRanking("closed", closed);
    }

    @After
    public void clearRankings() throws Exception {
        // Removes everything under tradingBotsRanking, including any extra bots a test added.
        BotsTabKit.clearRankings();
        // the server's values stay in the settings from one user to the next: back to their defaults
        Map<String, Object> defaults = BotsRDFragmentTest.rankingSwitches(false, false, false);
        defaults.put("pairRankingOpenCount", 3);
        defaults.put("pairRankingLimit", 100);
        defaults.put("excludedPair", "");
        // Server values reach the settings only through a sign-in, so a throwaway user is signed
        // in with the defaults and then signed out.
        BotTestKit.signInNewUser(context, defaults);
        BotTestKit.signOut(context);
    }

    @Test
    public void theStoredRankingsAreListedInTheThreeListsWithTheTopRanksLocked() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        // the top users come first; while unpaid the list runs from the lowest rank up
        RecyclerView users = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        // Ascending ranks are not shown; the unpaid user sees rank 4 first and rank 1 last.
        assertEquals(Arrays.asList("4", "3", "2", "1"), BotsTabKit.column(users, R.id.rankValue));
        assertEquals(Arrays.asList("user0004xyz", "user0003xyz", "user0002xyz", "user0001xyz"), BotsTabKit.column(users, R.id.userName));
        // With the default open count of 3, rank 4 in row 0 is unlocked and rank 3 in row 1
        // already shows the lock.
        assertEquals(View.GONE, users.getChildAt(0).findViewById(R.id.lockIcon).getVisibility());
        assertEquals(View.VISIBLE, users.getChildAt(1).findViewById(R.id.lockIcon).getVisibility());

        // the page's buttons show their labels
        assertTrue(experts.getView().findViewById(R.id.topActiveBotsButton).getHeight() > 0);
        // Each list button puts its list into the activity's fragment manager, where
        // BotsTabKit.shown finds it by class name.
        BotsTabKit.tap(experts.getView().findViewById(R.id.topActiveBotsButton));
        RecyclerView running = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopActiveRDFragment.class));
        assertEquals(Arrays.asList("ETH", "BTC"), BotsTabKit.column(running, R.id.currencySymbol));

        BotsTabKit.tap(experts.getView().findViewById(R.id.topProfitBotsButton));
        RecyclerView closed = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopProfitRDFragment.class));
        assertEquals(Arrays.asList("XRP", "ETH", "BTC"), BotsTabKit.column(closed, R.id.currencySymbol));
        // XRP, the only bot stored with BTC as its market, comes first with BTC in its market
        // column.
        assertEquals(Arrays.asList("BTC", "USDT", "USDT"), BotsTabKit.column(closed, R.id.tradingMarket));
    }

    @Test
    public void aTopClosedBotsLegReadsItsTriggerPriceAndItsError() {
        // a fourth closed bot, past the three ranks kept for subscribers, so its legs are listed
        Map<String, Object> leg = new HashMap<>();
        // One sell leg (sideCode 1) with amount 2.0 under askPrice and trigger 110.25 under
        // bidPrice; status 1 plus the text under pairCode make the leg report an error.
        leg.put("sideCode", 1);
        leg.put("symbol", "E");
        leg.put("venue", "BID");
        leg.put("askPrice", 2.0);
        leg.put("bidPrice", 110.25);
        Map<String, Object> bot = BotsTabKit.rankedBot("Name4", "ADA", "USDT");
        bot.put("legs", Arrays.asList(leg));
        bot.put("status", 1);
        bot.put("pairCode", "Insufficient balance");
        // Written as c4 after the before step, so it joins the three stored closed bots and is
        // expected in the list's first row.
        FirebaseDatabase.getInstance().getReference().child("tradingBotsRanking").child("closed").child("c4").setValue(bot);
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        BotsTabKit.tap(experts.getView().findViewById(R.id.topProfitBotsButton));
        RecyclerView list = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopProfitRDFragment.class));
        ViewGroup legs = list.getChildAt(0).findViewById(R.id.op_view);
        // sell 2 units if the bid reaches 110.25, then the reason the leg failed, as the top running bots and a user's closed bots read them
        assertEquals("Sell 2.00 IF BID BID 110.25", BotTestKit.text(legs.getChildAt(0), R.id.opTitle).split("\n")[0]);
        // The error line is the status-error string followed by the stored reason.
        assertEquals(context.getString(R.string.trading_bot_status_error) + ": Insufficient balance", BotTestKit.text(legs.getChildAt(0), R.id.opStatus));
    }

    @Test
    public void theServersRankingSettingsSetTheOpenRanksTheLengthAndAnExcludedUser() {
        Map<String, Object> settings = new HashMap<>();
        settings.put("pairRankingOpenCount", 1);
        settings.put("pairRankingLimit", 2);
        // The stored name is Name2, so the exclusion still matches when the case differs.
        settings.put("excludedPair", "name2");
        BotTestKit.signInNewUser(context, settings);
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        // the excluded user takes no rank; only the first rank is kept for subscribers
        RecyclerView users = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        // With Name2 excluded, the limit of 2 keeps user0001 and user0003 and drops user0004; rank
        // 2 in row 0 is open and rank 1 in row 1 is locked, since only one rank is kept for
        // subscribers.
        assertEquals(Arrays.asList("2", "1"), BotsTabKit.column(users, R.id.rankValue));
        assertEquals(Arrays.asList("user0003xyz", "user0001xyz"), BotsTabKit.column(users, R.id.userName));
        assertEquals(View.GONE, users.getChildAt(0).findViewById(R.id.lockIcon).getVisibility());
        assertEquals(View.VISIBLE, users.getChildAt(1).findViewById(R.id.lockIcon).getVisibility());
    }

    @Test
    public void aSearchKeepsTheTopRunningBotsWhoseCoinOrMarketHoldsTheText() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);
        BotsTabKit.tap(experts.getView().findViewById(R.id.topActiveBotsButton));
        TradingBotTopActiveRDFragment running = BotsTabKit.shown(experts.getActivity(), TradingBotTopActiveRDFragment.class);

        // The search field starts hidden; this button shows its container.
        BotsTabKit.tap(running.getView().findViewById(R.id.showSearchViewButton));
        assertEquals(View.VISIBLE, running.getView().findViewById(R.id.searchContainer).getVisibility());
        SearchView search = running.getView().findViewById(R.id.searchView);
        // The true argument submits the query. "Et" keeps only ETH, so coin matching ignores case;
        // "usdt" keeps both bots through their market.
        search.setQuery("Et", true);
        assertEquals(Arrays.asList("ETH"), BotsTabKit.column(BotsTabKit.rows(running), R.id.currencySymbol));
        search.setQuery("usdt", true);
        assertEquals(Arrays.asList("ETH", "BTC"), BotsTabKit.column(BotsTabKit.rows(running), R.id.currencySymbol));
    }

    @Test
    public void signedOutTheThreeListsAskForTheLogin() throws Exception {
        // Signs out the user the before step left signed in, so every list should show its login
        // message and no rows.
        BotTestKit.signOut(context);
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        TradingBotTopRankingRDFragment users = BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class);
        assertEquals("Please login to see the Top Ranking users", BotsTabKit.emptyMessage(users));
        assertEquals(0, BotsTabKit.rows(users).getChildCount());

        BotsTabKit.tap(experts.getView().findViewById(R.id.topActiveBotsButton));
        TradingBotTopActiveRDFragment running = BotsTabKit.shown(experts.getActivity(), TradingBotTopActiveRDFragment.class);
        assertEquals("Please login to see the Top Active bots", BotsTabKit.emptyMessage(running));
        assertEquals(0, BotsTabKit.rows(running).getChildCount());

        BotsTabKit.tap(experts.getView().findViewById(R.id.topProfitBotsButton));
        TradingBotTopProfitRDFragment closed = BotsTabKit.shown(experts.getActivity(), TradingBotTopProfitRDFragment.class);
        assertEquals("Please login to see the Top Profit bots", BotsTabKit.emptyMessage(closed));
        assertEquals(0, BotsTabKit.rows(closed).getChildCount());
    }

    @Test
    public void whileUnpaidALockedUserCannotBeOpenedNorARankedBotCopied() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        // rank 3, locked
        RecyclerView users = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        // Row 1 is rank 3, locked for unpaid users; the tap shows a dialog and starts no activity.
        BotsTabKit.tap(users.getChildAt(1).findViewById(R.id.containerView));
        assertEquals(context.getString(R.string.ranking_not_available_for_user_message), BotTestKit.shownDialogText());
        assertNull(shadowOf(experts.getActivity()).getNextStartedActivity());

        BotsTabKit.tap(experts.getView().findViewById(R.id.topActiveBotsButton));
        RecyclerView running = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopActiveRDFragment.class));
        // Copying a running bot is refused in the same way, with a dialog and no new activity.
        BotsTabKit.tap(running.getChildAt(0).findViewById(R.id.copyButton));
        assertEquals(context.getString(R.string.copy_not_enabled_message), BotTestKit.shownDialogText());
        assertNull(shadowOf(experts.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aListTheServerSwitchesOffIsNotLoaded() {
        // With only the first switch on, the top users list shows its unavailable message and
        // loads no rows.
        BotTestKit.signInNewUser(context, BotsRDFragmentTest.rankingSwitches(true, false, false));
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);

        TradingBotTopRankingRDFragment users = BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class);
        assertEquals("Top Ranking users currently not available", BotsTabKit.emptyMessage(users));
        assertEquals(0, BotsTabKit.rows(users).getChildCount());
    }

    @Test
    public void aRankedUsersBotFinishedByTheUserCountsOnlyItsFilledLegs() {
        // The bot's market value is user0004xyz, and the result line expects it after the amount.
        FirebaseDatabase.getInstance().getReference().child("tradingBotsRanking").child("closed").child("c5").setValue(finishedByUser("Other", "BNB", "user0004xyz"));
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);
        RecyclerView users = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        // Row 0 is rank 4, the one unlocked user, so the tap starts that user's bots screen.
        BotsTabKit.tap(users.getChildAt(0).findViewById(R.id.containerView));
        Intent opened = shadowOf(experts.getActivity()).getNextStartedActivity();
        // Robolectric only records the started intent, so the screen is built from that intent by
        // hand.
        RankingUserBotsRDActivity screen = Robolectric.buildActivity(RankingUserBotsRDActivity.class, opened).setup().get();
        BotsTabKit.tap(screen.findViewById(R.id.profitBotsButton));
        RecyclerView closed = BotsTabKit.rows(BotsTabKit.shown(screen, RankingUserProfitBotsRDFragment.class));
        // bought at 100 and sold at 120; the sell at 130 still waiting when the user finished it adds nothing
        assertEquals("20.00 user0004xyz", BotTestKit.text(closed.getChildAt(0), R.id.resultStatusText));
    }

    @Test
    public void aTopClosedBotFinishedByItsUserCountsOnlyItsFilledLegs() {
        FirebaseDatabase.getInstance().getReference().child("tradingBotsRanking").child("closed").child("c4").setValue(finishedByUser("Name4", "ADA", "USDT"));
        BotTestKit.signInNewUser(context, new HashMap<>());
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);
        BotsTabKit.tap(experts.getView().findViewById(R.id.topProfitBotsButton));
        RecyclerView closed = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopProfitRDFragment.class));
        // As in the user's own list, only the filled buy at 100 and sell at 120 count: 120 − 100
        // gives 20.00, followed by the market.
        assertEquals("20.00 USDT", BotTestKit.text(closed.getChildAt(0), R.id.resultStatusText));
    }

    /** A ranked bot that its user finished with a buy at 100 and a sell at 120 filled and a sell at 130 still waiting. */
    static Map<String, Object> finishedByUser(String owner, String coin, String market) {
        Map<String, Object> bot = BotsTabKit.rankedBot(owner, coin, market);
        bot.put("legs", Arrays.asList(leg(0, "F", 100), leg(1, "F", 120), leg(1, "W", 130)));
        // Status 5 is the status these tests expect a finished bot to have; the waiting sell at
        // 130 is left out of the result.
        bot.put("status", 5);
        return bot;
    }

    private static Map<String, Object> leg(int side, String status, double price) {
        Map<String, Object> leg = new HashMap<>();
        // sideCode is 0 for a buy and 1 for a sell, "symbol" holds the leg status (F filled, W
        // waiting) and "dayRange" holds the price; with dayChange 1.0 on every leg the tests
        // expect 20.00.
        leg.put("sideCode", side);
        leg.put("symbol", status);
        leg.put("dayRange", price);
        leg.put("dayChange", 1.0);
        return leg;
    }
}
