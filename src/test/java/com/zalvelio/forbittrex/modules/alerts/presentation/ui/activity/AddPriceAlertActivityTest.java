/*
 * Drives AddPriceAlertActivity and PriceAlertsActivity against a local exchange server with
 * markets and prices loaded, for a new user signed in before each test. One helper opens the add
 * screen, waits for its pairs, lays the list out and picks BTC/USDT; another fills the price and
 * note and saves. The alerts are then read straight from the database under the user's id to check
 * what was stored. The list screen is checked for the saved row, its options button, and its
 * reload when alert broadcasts arrive.
 */
package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static app.trade.bot.BotTestKit.text;
import static app.trade.bot.BotTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Price alerts of a signed-in user on pairs of the stand-in exchange (stubs/data/exchange.json),
 * stored in the database stand-in (stubs/com/google/firebase/database).
 */
@RunWith(RobolectricTestRunner.class)
public class AddPriceAlertActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;

    /**
     * With markets true the rule loads all prices and fiat rates before each test, ahead of the
     * pair list and the BTC item's price.
     */
    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(true);

    @Before
    public void signIn() {
        BotTestKit.signInNewUser(context, new HashMap<>());
        uid = AppSettings.getInstance(context).getUserId();
    }

    @After
    public void signOut() throws Exception {
        BotTestKit.signOut(context); // nobody signed in for the tests that follow
    }

    /** The user's alerts as the database stand-in holds them. */
    private DataSnapshot storedAlerts() {
        // The listener runs later on the main looper, so the list carries its snapshot out of the
        // callback.
        final List<DataSnapshot> read = new ArrayList<>();
        FirebaseDatabase.getInstance("https://YOUR_FIREBASE_PROJECT.firebaseio.com/").getReference()
                .child("priceAlerts").child(uid).child("alerts").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        read.add(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // One idle delivers the answer; read.get(0) throws if the read has not answered by then.
        ShadowLooper.idleMainLooper();
        return read.get(0);
    }

    /** The coin mark of a list row: shown, with a picture and a size (no coin has art of its own here). */
    private static void assertCoinMarkShows(View row) {
        ImageView mark = row.findViewById(R.id.currencyIcon);
        waitFor(() -> mark.getDrawable() != null); // Glide loads the coin placeholder in the background
        // waitFor gives up after 500 rounds of 50 ms of looper time and a 10 ms sleep; the size
        // check needs the row laid out.
        assertTrue(mark.isShown() && mark.getDrawable() != null && mark.getWidth() > 0 && mark.getHeight() > 0);
    }

    /** Opens the screen and taps the first pair of its list (the USDT market: BTC/USDT). */
    private static AddPriceAlertActivity openAndPickFirstPair() {
        AddPriceAlertActivity screen = Robolectric.buildActivity(AddPriceAlertActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        // The pairs come from the exchange asynchronously, so the adapter may be absent or empty
        // right after setup.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView adds no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without this.
        BotTestKit.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("BTC/USDT", text(row, R.id.symbol));
        assertCoinMarkShows(row);
        assertFalse(screen.findViewById(R.id.priceValue).isShown()); // the pair's fields show once a pair is picked
        // Picking the pair through its select button is what shows the price field checked next.
        BotTestKit.tap(row.findViewById(R.id.selectButton));
        assertTrue(screen.findViewById(R.id.priceValue).isShown());
        return screen;
    }

    /** Saves an alert on the first pair at 45000 with the note "breakout". */
    private static AddPriceAlertActivity saveAlert() {
        AddPriceAlertActivity screen = openAndPickFirstPair();
        ((EditText) screen.findViewById(R.id.priceValue)).setText("45000");
        ((EditText) screen.findViewById(R.id.noteValue)).setText("breakout");
        // Saving goes through the options menu item; with a valid price and note the screen
        // closes.
        shadowOf(screen).clickMenuItem(R.id.save);
        return screen;
    }

    @Test
    public void aSavedAlertIsStoredUnderTheSignedInUser() {
        // isFinishing being true shows that the screen closed itself after a successful save.
        assertTrue(saveAlert().isFinishing());

        DataSnapshot alerts = storedAlerts();
        // A new user is signed in for each test, so exactly one alert is under the id.
        assertEquals(1, alerts.getChildrenCount());
        DataSnapshot alert = alerts.getChildren().iterator().next();
        assertEquals("BTC", alert.child("market").getValue(String.class));
        assertEquals("USDT", alert.child("tradingMarket").getValue(String.class));
        // The typed text 45000 is stored as the number 45000.0; a delta of 0.0 demands an exact
        // match.
        assertEquals(45000.0, alert.child("price").getValue(Double.class), 0.0);
        assertEquals(">=", alert.child("side").getValue(String.class)); // the side switch left at "up"
        assertEquals("breakout", alert.child("note").getValue(String.class));
        // A newly saved alert is stored with status 0.
        assertEquals(0, (int) alert.child("status").getValue(Integer.class));
    }

    @Test
    public void theBitcoinItemPicksBtcUsdtAtItsLastPrice() {
        AddPriceAlertActivity screen = Robolectric.buildActivity(AddPriceAlertActivity.class).setup().get();
        // The btcAlert menu item picks BTC/USDT itself and fills the price from the loaded last
        // price, shown with two decimals.
        shadowOf(screen).clickMenuItem(R.id.btcAlert);
        EditText price = screen.findViewById(R.id.priceValue);
        waitFor(() -> price.getText().toString().equals("43010.00"));
        assertEquals("BTC/USDT", text(screen, R.id.currencySymbol));
        // Saved without a note; only the pair is checked in what was stored.
        shadowOf(screen).clickMenuItem(R.id.save);
        DataSnapshot alert = storedAlerts().getChildren().iterator().next();
        assertEquals("BTC", alert.child("market").getValue(String.class));
        assertEquals("USDT", alert.child("tradingMarket").getValue(String.class));
    }

    @Test
    public void theAlertsScreenListsTheSavedAlert() {
        saveAlert();
        // A new list screen reads the alerts from the database; the wait covers a read that
        // answers later.
        PriceAlertsActivity alerts = Robolectric.buildActivity(PriceAlertsActivity.class).setup().get();
        RecyclerView list = alerts.findViewById(R.id.alertsRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        BotTestKit.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("BTC/USDT", text(row, R.id.symbol));
        // The stored 45000 is shown with two decimals, as "45000.00".
        assertEquals("45000.00", text(row, R.id.price));
        assertEquals("breakout", text(row, R.id.note));
        assertCoinMarkShows(row);
    }

    @Test
    public void anEmptyOrZeroPriceIsRefusedAndNothingIsStored() {
        AddPriceAlertActivity screen = openAndPickFirstPair();
        EditText price = screen.findViewById(R.id.priceValue);
        // An empty field and zero must both be refused the same way.
        for (String entry : new String[] {"", "0"}) {
            price.setText(entry);
            shadowOf(screen).clickMenuItem(R.id.save);
            assertEquals(context.getString(R.string.price_not_valid_error), BotTestKit.shownDialogText());
            // Dismissing matters: shownDialogText returns null for a dialog no longer showing, so
            // the next round cannot pass on this round's dialog.
            ShadowDialog.getLatestDialog().dismiss();
            // A refused save keeps the screen open.
            assertFalse(screen.isFinishing());
        }
        // Neither refused entry reached the database.
        assertEquals(0, storedAlerts().getChildrenCount());
    }

    @Test
    public void theAlertsScreensOptionsButtonShowsAPictureAndATapOpensItsMenu() {
        PriceAlertsActivity alerts = Robolectric.buildActivity(PriceAlertsActivity.class).setup().get();
        FloatingActionButton options = alerts.findViewById(R.id.optionsButton);
        // The options button must carry a picture, not just be present.
        assertTrue(options.getDrawable() != null);
        // A real touch at the button's centre, so a view lying over it would take the tap and the
        // menu would not open.
        BotTestKit.fingerTap(options);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first item is the add-alert action, matched by its title string.
        assertEquals(context.getString(R.string.add_price_alert), ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
    }

    @Test
    public void twoAlertChangesInARowListTheSavedAlertOnce() {
        saveAlert();
        PriceAlertsActivity alerts = Robolectric.buildActivity(PriceAlertsActivity.class).setup().get();
        RecyclerView list = alerts.findViewById(R.id.alertsRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // two alerts fire at once: each notice reloads the list before the other's load answers
        for (int i = 0; i < 2; i++) {
            // Distinct alert keys k0 and k1 are sent back to back with no idle between them, so
            // both reloads start before either answers.
            context.sendBroadcast(new Intent("update_price_alert").putExtra("alert_key", "k" + i));
        }
        // One idle runs both receivers and both loads; a list that appended each answer would hold
        // 2 rows instead of 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
