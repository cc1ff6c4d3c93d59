/*
 * Drives the grid bot detail screen the way the app reaches it, under Robolectric. Before each
 * test a fresh user is signed in, and after it that user is signed out. The test stores a grid bot
 * and refreshes the list presenter to learn the bot's id. It then writes open and closed orders
 * under that id in the Firebase database, refreshes again, hands the updated bot to openGridDetail
 * and only then builds the activity. The intent carries no extras, so the test depends on
 * openGridDetail having run first.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gridbot.listener.GridBotsView;
import app.bots.presenter.GridBotsPresenter;
import app.quote.model.BotItem;
import app.trade.bot.BotTestKit;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The grid bot's detail screen (GridBotDetailRDActivity), opened on the bot the grid bot list selects,
 * with the open and closed orders the bot service wrote back to the database stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GridBotDetailRDActivityTest {

    /**
     * The Robolectric application context, shared by every BotTestKit call so they all see the
     * same settings and signed-in user.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // The empty map gives the new user no extra server values.
        BotTestKit.signInNewUser(context, new HashMap<>());
    }

    @After
    public void signOut() throws Exception {
        // Signing out ends each test, so the next one starts with its own user and its own stored
        // bots.
        BotTestKit.signOut(context);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void itListsTheOpenOrdersAndPagesTheClosedOnesTenAtATime() {
        // The stored bot is the one the assertions below read back, with symbol BTC and five
        // grids.
        BotTestKit.storeGridBot(context);
        BotTestKit.Calls calls = new BotTestKit.Calls();
        // Calls records what the presenter tells its view, and calls.await later returns the
        // arguments of one such call.
        GridBotsPresenter list = new GridBotsPresenter(calls.view(GridBotsView.class), context, null, null);
        list.onSwipeRefresh();
        // The refresh reports its bots through showBots; the first argument is the list, and the
        // only stored bot's id names the database node to write to.
        String id = ((List<BotItem>) calls.await("showBots")[0]).get(0).getId();

        // the service runs the bot: two open orders each side, twelve closed
        Map<String, Object> progress = new HashMap<>();
        progress.put("status", 0);
        progress.put("buyOrders", Arrays.asList(order(125, "buy"), order(100, "buy")));
        progress.put("sellOrders", Arrays.asList(order(175, "sell"), order(200, "sell")));
        List<Object> closed = new ArrayList<>();
        // Even i gives a buy at 125 and odd i a sell at 125 + 50 = 175, so the twelve closed
        // orders are six buys and six sells in turn.
        for (int i = 0; i < 12; i++)
            closed.add(order(125 + 50 * (i % 2), i % 2 == 0 ? "buy" : "sell"));
        progress.put("closedOrders", closed);
        // The path is gridBots/users/<uid>/<bot id>; updateChildren only adds or replaces these
        // four keys and keeps the bot's stored fields.
        FirebaseDatabase.getInstance().getReference().child("gridBots").child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(id).updateChildren(progress);
        // Clearing the recorded calls makes the next await wait for the new showBots call, not
        // return the first one again.
        calls.clear();
        list.onSwipeRefresh();
        // The bot from the second refresh carries the written orders, and this is the bot the
        // detail screen shows.
        list.openGridDetail(((List<BotItem>) calls.await("showBots")[0]).get(0));

        // as MainNavigator.openGridBotDetail opens it
        GridBotDetailRDActivity detail = Robolectric.buildActivity(GridBotDetailRDActivity.class, new Intent(context, GridBotDetailRDActivity.class)).setup().get();
        // Lets the screen finish loading before its views are read.
        BotTestKit.idle();
        assertEquals("BTC", text(detail.findViewById(R.id.currencySymbol)));
        assertEquals("5", text(detail.findViewById(R.id.nGridsValue)));
        assertTrue(detail.findViewById(R.id.openOrdersButton).isSelected());
        // Rows are numbered by their place in the list written above, not by price: B1 is the 125
        // order and B2 the 100 one.
        assertEquals(Arrays.asList("B1", "B2"), column(detail.findViewById(R.id.buyOrdersListContainer), R.id.bidId));
        assertEquals(Arrays.asList("S1", "S2"), column(detail.findViewById(R.id.sellOrdersListContainer), R.id.askId));
        // prices show with the market's precision, which the exchange may have told the app before
        List<String> buyPrices = column(detail.findViewById(R.id.buyOrdersListContainer), R.id.bidPrice);
        List<String> sellPrices = column(detail.findViewById(R.id.sellOrdersListContainer), R.id.askPrice);
        // Parsing the texts makes the check hold for any number of decimals: "125" and "125.00"
        // both become 125.0.
        assertEquals(Arrays.asList(125.0, 100.0), numbers(buyPrices));
        assertEquals(Arrays.asList(175.0, 200.0), numbers(sellPrices));
        // The highest buy (125) is the first buy row and the lowest sell (175) the first sell row,
        // so the summary fields must show the same text as those rows.
        assertEquals(buyPrices.get(0), text(detail.findViewById(R.id.maxBuyPrice)));
        assertEquals(sellPrices.get(0), text(detail.findViewById(R.id.minSellPrice)));

        detail.findViewById(R.id.closedOrdersButton).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.closedDetailContainer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.openDetailContainer).getVisibility());
        RecyclerView closedList = detail.findViewById(R.id.closedOrdersRecyclerView);
        // the first page and its loading row
        assertEquals(11, closedList.getAdapter().getItemCount());
        assertEquals(1, closedList.getAdapter().getItemViewType(10));
        // shown, the list holds the first rows; scrolled to its end, the last page follows, with no loading row
        BotTestKit.layOut(closedList);
        // Laying the list out must not fetch the next page while its end is not yet scrolled into
        // view.
        assertEquals(11, closedList.getAdapter().getItemCount());
        // Scrolling far beyond the end reaches the last row and loads the second page, which holds
        // only the 12th order. Because no page follows it, index 11 is an order row (type 0) and
        // the count is 12 with no loading row.
        closedList.scrollBy(0, 100000);
        assertEquals(12, closedList.getAdapter().getItemCount());
        assertEquals(0, closedList.getAdapter().getItemViewType(11));
    }

    /** An order as the service writes it: the open grid orders read price and amount, the closed ones the exchange's fields. */
    private static Map<String, Object> order(double price, String side) {
        Map<String, Object> order = new HashMap<>();
        order.put("price", price);
        order.put("amount", 1.0);
        order.put("Price", price);
        order.put("Quantity", 1.0);
        // The side tells the two order kinds apart; the closed list gets buys and sells in turn
        // from the loop above.
        order.put("target", side);
        order.put("symbol", "BTC");
        order.put("Exchange", "USDT");
        order.put("TimeStamp", "2024-05-06T07:08:09.000");
        return order;
    }

    private static String text(View view) {
        // Throws ClassCastException if the view found is not a TextView, and NullPointerException
        // if no view has that id.
        return ((TextView) view).getText().toString();
    }

    private static List<Double> numbers(List<String> texts) {
        List<Double> numbers = new ArrayList<>();
        // Double.valueOf throws NumberFormatException on any text that is not a plain number, so a
        // price shown with a currency or thousands separator fails the test here.
        for (String text : texts)
            numbers.add(Double.valueOf(text));
        return numbers;
    }

    private static List<String> column(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<>();
        // Each direct child of the container is one order row; the wanted field is looked up
        // inside each row in turn, in list order.
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(text(rows.getChildAt(i).findViewById(id)));
        return texts;
    }
}
