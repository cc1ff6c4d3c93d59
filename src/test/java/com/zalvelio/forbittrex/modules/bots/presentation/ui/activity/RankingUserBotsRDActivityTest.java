/*
 * Tests the screen that lists one ranked user's bots, reached the way a user reaches it. Each test
 * stores rankings in the Firebase database, signs in a fresh user, opens the experts page and taps
 * the first row of the top users list. It captures the intent the tap started and builds the
 * activity from that intent, so the screen gets the extras the list really sends. After each test
 * the rankings are cleared and the user is signed out. The shared exchange rule runs around every
 * test.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.bot.BotTestKit;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserActiveBotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserProfitBotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotExpertsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotTopRankingRDFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ranked user's bots (RankingUserBotsRDActivity), opened from the top users list of the experts tab:
 * the running bots tab (RankingUserActiveBotsRDFragment) lists the running ranked bots under the user's
 * name, leaving out short and long ones, and the profit tab (RankingUserProfitBotsRDFragment) the closed
 * ones filed under the user's id, from the rankings in the database stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingUserBotsRDActivityTest {

    /**
     * The Robolectric application context, shared with the sign-in helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @After
    public void clearRankings() throws Exception {
        // The rankings are stored under shared nodes, not per user, so they are removed before the
        // next test stores its own.
        BotsTabKit.clearRankings();
        BotTestKit.signOut(context);
    }

    @Test
    public void anOpenRankedUsersBotsAreListedInItsTwoTabs() {
        Map<String, Object> users = new HashMap<>();
        for (int rank = 1; rank <= 4; rank++)
            users.put("u" + rank, BotsTabKit.rankedUser("user000" + rank + "xyz", "Name" + rank, 2, 10.0 * rank));
        BotsTabKit.storeRanking("pairs", users);
        Map<String, Object> active = new HashMap<>();
        // A running BTC bot under Name4 that the running tab must list.
        active.put("a1", BotsTabKit.rankedBot("Name4", "BTC", "USDT"));
        Map<String, Object> shortBot = BotsTabKit.rankedBot("Name4", "ETH", "USDT");
        // The flag is the string "true", not a boolean; this ETH bot must be left out of the
        // running tab.
        shortBot.put("shortFlag", "true");
        active.put("a2", shortBot);
        BotsTabKit.storeRanking("active", active);
        Map<String, Object> closed = new HashMap<>();
        // The closed bots are matched on their third field: only c3 carries the user's id there,
        // so XRP is the one profit row, while ADA (under Name4 but filed under USDT) and BNB are
        // left out.
        closed.put("c2", BotsTabKit.rankedBot("Name4", "ADA", "USDT"));
        closed.put("c3", BotsTabKit.rankedBot("Other", "XRP", "user0004xyz"));
        closed.put("c4", BotsTabKit.rankedBot("Other", "BNB", "USDT"));
        BotsTabKit.storeRanking("closed", closed);
        BotTestKit.signInNewUser(context, new HashMap<>());

        // rank 4 is open to all and, while unpaid, listed first
        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);
        RecyclerView ranking = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        // the row's tap target holds the ranked user's fields
        View user = ranking.getChildAt(0).findViewById(R.id.containerView);
        // A zero height would mean the row was never laid out, and the tap below could not land on
        // it.
        assertTrue(user.getHeight() > 0);
        BotsTabKit.tap(user);
        // The next intent the experts screen started is the one the tap produced; it is null if
        // the tap opened nothing.
        Intent opened = shadowOf(experts.getActivity()).getNextStartedActivity();
        assertEquals(RankingUserBotsRDActivity.class.getName(), opened.getComponent().getClassName());

        RankingUserBotsRDActivity screen = Robolectric.buildActivity(RankingUserBotsRDActivity.class, opened).setup().get();
        BotTestKit.idle();
        // The title shows the id cut to its first seven characters: "user0004xyz" becomes
        // "user000".
        assertEquals(String.format(context.getString(R.string.user_id_bots), "user000"), ((TextView) screen.findViewById(R.id.genericToolbarTitle)).getText().toString());
        RecyclerView running = BotsTabKit.rows(BotsTabKit.shown(screen, RankingUserActiveBotsRDFragment.class));
        // The list holds only BTC, because the short ETH bot is left out.
        assertEquals(Collections.singletonList("BTC"), BotsTabKit.column(running, R.id.currencySymbol));

        assertTrue(screen.findViewById(R.id.profitBotsButton).getHeight() > 0);
        // Tapping the profit button switches the screen to its closed bots tab.
        BotsTabKit.tap(screen.findViewById(R.id.profitBotsButton));
        RecyclerView profit = BotsTabKit.rows(BotsTabKit.shown(screen, RankingUserProfitBotsRDFragment.class));
        assertEquals(Arrays.asList("XRP"), BotsTabKit.column(profit, R.id.currencySymbol));
    }

    @Test
    public void aRankedUserWithAnIdShorterThanSevenCharactersIsOpenedUnderItsWholeId() {
        Map<String, Object> users = new HashMap<>();
        for (int rank = 1; rank <= 3; rank++)
            users.put("u" + rank, BotsTabKit.rankedUser("user000" + rank + "xyz", "Name" + rank, 2, 10.0 * rank));
        // "bob4" has four characters, fewer than the seven the title keeps, and its 40.0 score
        // puts it in the first row.
        users.put("u4", BotsTabKit.rankedUser("bob4", "Name4", 2, 40.0));
        BotsTabKit.storeRanking("pairs", users);
        BotTestKit.signInNewUser(context, new HashMap<>());

        TradingBotExpertsRDFragment experts = BotsTabKit.openPage(TradingBotExpertsRDFragment.class);
        RecyclerView ranking = BotsTabKit.rows(BotsTabKit.shown(experts.getActivity(), TradingBotTopRankingRDFragment.class));
        BotsTabKit.tap(ranking.getChildAt(0).findViewById(R.id.containerView));
        Intent opened = shadowOf(experts.getActivity()).getNextStartedActivity();

        RankingUserBotsRDActivity screen = Robolectric.buildActivity(RankingUserBotsRDActivity.class, opened).setup().get();
        // An id shorter than seven characters is shown whole instead of being cut.
        assertEquals(String.format(context.getString(R.string.user_id_bots), "bob4"), ((TextView) screen.findViewById(R.id.genericToolbarTitle)).getText().toString());
    }
}
