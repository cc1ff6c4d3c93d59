package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.fiat.cache.FiatRateManager;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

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

    private ExchangeServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;

    @Before
    public void connectAndSignIn() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // as the start screen does: markets, prices and fiat rates
        ExchangeManager.getInstance(context).fetchAllPrices().toBlocking().first();
        FiatRateManager.getInstance(context).fetchRates().toBlocking().first();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TradingPurchaseManager account = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        String email = "alerts" + System.nanoTime() + "@example.com";
        account.signUp(email, "secret-1", host, error -> { });
        account.signIn(email, "secret-1", host, error -> { });
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.getInstance(context).isSignedIn());
        uid = AppSettings.getInstance(context).getUserId();
    }

    @After
    public void disconnect() throws Exception {
        System.clearProperty("exchange.stub.url");
        server.stop();
        BotTestKit.signOut(context); // nobody signed in for the tests that follow
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user's alerts as the database stand-in holds them. */
    private DataSnapshot storedAlerts() {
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
        ShadowLooper.idleMainLooper();
        return read.get(0);
    }

    /** Opens the screen and taps the first pair of its list (the USDT market: BTC/USDT). */
    private static AddPriceAlertActivity openAndPickFirstPair() {
        AddPriceAlertActivity screen = Robolectric.buildActivity(AddPriceAlertActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.marketsRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("BTC/USDT", ((TextView) row.findViewById(R.id.symbol)).getText().toString());
        row.findViewById(R.id.selectButton).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void aSavedAlertIsStoredUnderTheSignedInUser() {
        AddPriceAlertActivity screen = openAndPickFirstPair();
        ((EditText) screen.findViewById(R.id.priceValue)).setText("45000");
        ((EditText) screen.findViewById(R.id.noteValue)).setText("breakout");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());

        DataSnapshot alerts = storedAlerts();
        assertEquals(1, alerts.getChildrenCount());
        DataSnapshot alert = alerts.getChildren().iterator().next();
        assertEquals("BTC", alert.child("market").getValue(String.class));
        assertEquals("USDT", alert.child("tradingMarket").getValue(String.class));
        assertEquals(45000.0, alert.child("price").getValue(Double.class), 0.0);
        assertEquals(">=", alert.child("side").getValue(String.class)); // the side switch left at "up"
        assertEquals("breakout", alert.child("note").getValue(String.class));
        assertEquals(0, (int) alert.child("status").getValue(Integer.class));
    }

    @Test
    public void theBitcoinItemPicksBtcUsdtAtItsLastPrice() {
        AddPriceAlertActivity screen = Robolectric.buildActivity(AddPriceAlertActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.btcAlert);
        EditText price = screen.findViewById(R.id.priceValue);
        waitFor(() -> price.getText().toString().equals("43010.00"));
        assertEquals("BTC/USDT", ((TextView) screen.findViewById(R.id.currencySymbol)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.save);
        DataSnapshot alert = storedAlerts().getChildren().iterator().next();
        assertEquals("BTC", alert.child("market").getValue(String.class));
        assertEquals("USDT", alert.child("tradingMarket").getValue(String.class));
    }

    @Test
    public void theAlertsScreenListsTheSavedAlert() {
        AddPriceAlertActivity screen = openAndPickFirstPair();
        ((EditText) screen.findViewById(R.id.priceValue)).setText("45000");
        ((EditText) screen.findViewById(R.id.noteValue)).setText("breakout");
        shadowOf(screen).clickMenuItem(R.id.save);

        PriceAlertsActivity alerts = Robolectric.buildActivity(PriceAlertsActivity.class).setup().get();
        RecyclerView list = alerts.findViewById(R.id.alertsRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("BTC/USDT", ((TextView) row.findViewById(R.id.symbol)).getText().toString());
        assertEquals("45000.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("breakout", ((TextView) row.findViewById(R.id.note)).getText().toString());
    }

    @Test
    public void anEmptyOrZeroPriceIsRefusedAndNothingIsStored() {
        AddPriceAlertActivity screen = openAndPickFirstPair();
        EditText price = screen.findViewById(R.id.priceValue);
        for (String entry : new String[] {"", "0"}) {
            price.setText(entry);
            shadowOf(screen).clickMenuItem(R.id.save);
            Dialog refusal = ShadowDialog.getLatestDialog();
            assertTrue(refusal.isShowing());
            assertEquals(context.getString(R.string.price_not_valid_error), ((MaterialDialog) refusal).getContentView().getText().toString());
            refusal.dismiss();
            assertFalse(screen.isFinishing());
        }
        assertEquals(0, storedAlerts().getChildrenCount());
    }
}
