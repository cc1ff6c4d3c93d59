/*
 * Drives GridBotsPresenter and GridBotDetailPresenter against the Firebase database, using views
 * from BotTestKit.Calls that record each call by method name. Every test signs in a new user
 * beforehand and signs out afterwards. A bot stored for the user is listed through onSwipeRefresh,
 * and the bot service's progress is simulated by writing a status and order levels under
 * gridBots/users/uid/botId, after which the detail presenter draws them. Other tests check that
 * stopping a bot with sync on marks this device in a second database, and that creating a bot is
 * refused while unpaid.
 */
package app.bots.presenter;

import android.content.Context;

import app.gridbot.listener.GridBotDetailView;
import app.gridbot.listener.GridBotsView;
import app.orders.sync.AppSettings;
import app.quote.model.BotItem;
import app.trade.bot.BotTestKit;
import app.trading.bot.adapter.GridBotAdapter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The grid bot list and detail through their presenters, with the user's grid bots in the database stand-in;
 * the bot service's part (it starts a stored bot and writes back its open orders) is played by writing to the
 * stand-in. The billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GridBotsPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records every call made on the proxied views, and last and await read them back by method
     * name.
     */
    private final BotTestKit.Calls calls = new BotTestKit.Calls();
    private GridBotsPresenter list;

    @Before
    public void signIn() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        list = new GridBotsPresenter(calls.view(GridBotsView.class), context, null, null);
    }

    @After
    public void signOut() throws Exception {
        BotTestKit.signOut(context);
    }

    @Test
    public void aStoredGridBotIsListedAndItsDetailDrawsTheOrdersItsServiceReports() {
        BotTestKit.storeGridBot(context);

        BotItem listed = listedBot();
        assertEquals("BTC", listed.getSymbol());
        assertEquals(5, listed.getGridCount());
        // Binds the adapter's first row with this bot so that the list item code runs on a real
        // entry.
        BotTestKit.bindFirstRow(new GridBotAdapter(BotTestKit.themed(), new ArrayList<>(Arrays.asList(listed))));
        list.openGridDetail(listed);
        // Before the service has written any progress the bot is still initializing, so opening
        // its detail only shows a message.
        assertEquals("Grid detail is not available while initializing", calls.last("showMessage")[0]);

        // the service starts the bot and writes back its open orders
        Map<String, Object> progress = new HashMap<>();
        progress.put("status", 0);
        progress.put("buyOrders", Arrays.asList(order(100), order(125)));
        progress.put("sellOrders", Arrays.asList(order(175), order(200)));
        progress.put("lastPrice", 150.0);
        FirebaseDatabase.getInstance().getReference().child("gridBots").child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(listed.getId()).updateChildren(progress);
        // listedBot refreshes the list, so the reopened item carries the progress just written.
        list.openGridDetail(listedBot());

        BotTestKit.Calls detailCalls = new BotTestKit.Calls();
        new GridBotDetailPresenter(detailCalls.view(GridBotDetailView.class), context, null).loadDetail();
        Object[] chart = detailCalls.await("drawGridChart");
        // Buy levels reach the chart in ascending price order, 100 then 125, and sell levels in
        // descending order, 200 then 175.
        assertEquals(Arrays.asList(100.0, 125.0), chart[3]);
        assertEquals(Arrays.asList(200.0, 175.0), chart[4]);
        // each level's amount is the bot's amount per grid, and the price row between the sides is the last price
        assertEquals(1.0, chart[2]);
        assertEquals(150.0, chart[5]);
    }

    @Test
    public void withSyncOnAStoppedGridBotIsMarkedForThisDeviceInTheUpdatesDatabase() {
        Map<String, Object> values = new HashMap<>();
        values.put("syncEnabled", true);
        // Signs in again with syncEnabled set, so that this user's settings have sync on before
        // the bot is stored.
        BotTestKit.signInNewUser(context, values);
        BotTestKit.storeGridBot(context);

        // Stopping the bot with sync on writes a true flag under gridBots for this device id in
        // the second database.
        list.stopBot(listedBot());

        AtomicReference<Object> marked = new AtomicReference<>();
        FirebaseDatabase.getInstance("https://realtime-db-1.example/").getReference().child("gridBots")
                .child(AppSettings.getInstance(context).getDeviceId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { marked.set(snapshot.getValue()); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Lets the single-value listener run before marked is read.
        BotTestKit.idle();
        assertEquals(true, marked.get());
    }

    @Test
    public void aGridBotCannotBeCreatedWhileUnpaid() {
        list.createBot();
        // The create attempt reports that the user is not eligible instead of going on to
        // creation.
        assertNotNull(calls.last("showNotEligible"));
    }

    private BotItem listedBot() {
        // Cleared first so that await sees only the showBots call from this refresh and not one
        // from an earlier refresh.
        calls.clear();
        list.onSwipeRefresh();
        @SuppressWarnings("unchecked")
        List<BotItem> bots = (List<BotItem>) calls.await("showBots")[0];
        // Exactly one bot is expected, because each test stores at most one bot for a new user.
        assertEquals(1, bots.size());
        return bots.get(0);
    }

    private static Map<String, Object> order(double price) {
        Map<String, Object> order = new HashMap<>();
        order.put("price", price);
        order.put("amount", 1.0);
        return order;
    }
}
