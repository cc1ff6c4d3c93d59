/*
 * Exercises BotManager's running and finished lists, pausing, bot limits and broker cancelling
 * through its callbacks, with a new user signed in at the start of each test. The helpers call a
 * BotManager method and then run the main looper, where the database answers, before reading what
 * the callback stored. The manager is a process-wide singleton, so @After turns broker mode off
 * and puts the user and the server's limits back for the tests that follow.
 */
package app.trade.bot;

import android.content.Context;

import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the bot lists rest on: BotManager over BotStore, in the database stand-in, for a user signed
 * in through the app (a new account per test, so each test starts with no bots).
 */
@RunWith(RobolectricTestRunner.class)
public class BotManagerTest {

    @Rule
    public final BotTestKit.StandInExchange exchange = new BotTestKit.StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();
    private final BotManager manager = BotManager.getInstance(context);

    /**
     * Returns null, not an empty list, if loadPositions has not answered by the end of the idle;
     * any error fails the test inside the callback.
     */
    private ArrayList<TradeSheet> running() {
        AtomicReference<ArrayList<TradeSheet>> list = new AtomicReference<>();
        manager.loadPositions((bots, error) -> {
            assertNull(error);
            list.set(bots);
        });
        BotTestKit.idle();
        return list.get();
    }

    private ArrayList<TradeSheet> finished() {
        AtomicReference<ArrayList<TradeSheet>> list = new AtomicReference<>();
        manager.loadAllOrders((bots, error) -> {
            assertNull(error);
            list.set(bots);
        });
        BotTestKit.idle();
        return list.get();
    }

    private void run(TradeSheet bot) {
        // The result starts non-null and no idle follows runOrder, so the assertion passes only if
        // runOrder has already called back with a null error before it returns.
        AtomicReference<ApiErrorInfo> result = new AtomicReference<>(new ApiErrorInfo());
        manager.runOrder(bot, result::set);
        assertNull(result.get());
    }

    @After
    public void signOut() throws Exception {
        AppSettings.getInstance(context).setBrokerEnabled(false);
        BotTestKit.signOut(context);
    }

    @Test
    public void aBotKeptPausedIsListedWithTheFinishedOnesUntilContinued() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        // Loaded once before any bot runs, so the manager has counted the user's bots before the
        // first run.
        running();
        run(BotTestKit.newBot());
        TradeSheet bot = running().get(0);

        // Passing false pauses the bot; the running() call after it idles the looper, so the pause
        // is answered before the lists are read.
        manager.changeOrderState(bot, false, error -> assertNull(error));
        assertTrue(running().isEmpty());
        ArrayList<TradeSheet> finished = finished();
        assertEquals(1, finished.size());
        assertFalse("a paused bot is not a finished one", finished.get(0).isWasTriggered());

        // Removing the paused bot from the finished list continues it: it comes back to the
        // running list with the same title.
        manager.removeOrder(finished.get(0), error -> assertNull(error));
        assertEquals(bot.getTitle(), running().get(0).getTitle());
    }

    @Test
    public void runningBotsUseUpTheBotLimitsOfTheUsersConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("activeLimit", 3);
        config.put("queuedLimit", 2);
        BotTestKit.signInNewUser(context, config);
        running();
        TradeSheet virtual = BotTestKit.newBot();
        virtual.setAutoFlag("true");
        run(BotTestKit.newBot());
        run(virtual);

        // Both the plain bot and the virtual one are listed as running.
        assertEquals(2, running().size());
        // the free bot slots and free virtual-bot slots the editor checks before it runs a new bot
        assertEquals(1, manager.getPendingCount());
        // The one virtual bot out of queuedLimit 2 leaves 2 − 1 = 1 virtual slot; the pending
        // count above is 3 − 2 = 1, because activeLimit counts the virtual bot too.
        assertEquals(1, manager.getFilledCount());
        run(BotTestKit.newBot());
        // The list is reloaded after the third run so the counts are taken again: three running
        // bots leave 3 − 3 = 0.
        running();
        assertEquals(0, manager.getPendingCount());
    }

    @Test
    public void withSyncOnBotsPastThePrimaryLimitRunInTheSecondSlotAndAreListedToo() {
        Map<String, Object> config = new HashMap<>();
        config.put("activeLimit", 5);
        config.put("syncEnabled", true);
        // primaryLimit 1 puts only the first bot in the first slot; with sync on, the second runs
        // in the second slot, which isHasStop marks on the listed bot.
        config.put("primaryLimit", 1);
        BotTestKit.signInNewUser(context, config);
        // the list's load counts the bots in the first slot
        running();
        run(BotTestKit.newBot());
        run(BotTestKit.newBot());

        ArrayList<TradeSheet> running = running();
        assertEquals(2, running.size());
        assertFalse(running.get(0).isHasStop());
        assertTrue(running.get(1).isHasStop());
    }

    @Test
    public void pausingABotWhoseBrokerOrderTheExchangeCannotCancelReportsTheFailure() {
        // Broker mode is a process-wide setting, which signOut turns off again after the test.
        AppSettings.getInstance(context).setBrokerEnabled(true);
        TradeSheet bot = BotTestKit.newBot();
        // the bot's open order, placed in broker mode, which the exchange no longer has
        bot.getLegs().set(0, new MarketQuote("S/BTC_USDT/43000/43500/0.001/43000/BNC", "P/43000/0/0", "brk1"));
        AtomicReference<ApiErrorInfo> result = new AtomicReference<>();
        // The first leg carries broker order id brk1, which the exchange does not know, so
        // cancelling it while resetting fails.
        manager.resetOrder(bot, result::set);
        // await polls up to 200 times, each running the looper and sleeping 25 ms (about 5 s); a
        // null error leaves the reference null, so only a reported failure ends the wait.
        assertNotNull(BotTestKit.await(result::get));
    }
}
