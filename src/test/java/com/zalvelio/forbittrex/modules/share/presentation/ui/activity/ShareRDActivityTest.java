/*
 * Drives the coupon share screen under Robolectric against a local ExchangeServer, whose URL
 * reaches the app through the exchange.stub.url property set in @Before and cleared in @After. One
 * test loads the remote config, waits for the coupon view to be added, checks its texts, then
 * advances the looper so the screen shares the drawn coupon as an image through a chooser and
 * closes after being resumed. The other stores zero expiry days and checks that the screen shows
 * the not-available dialog and finishes on accept. The local waitFor polls, idling the main
 * looper, until a condition holds.
 */
package com.zalvelio.forbittrex.modules.share.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon share screen; the coupon comes from the server config, its date from the world-time service of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareRDActivityTest {

    private ExchangeServer server;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the time is fetched on another thread). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, idling the main looper each time, so about 10 s pass
        // before the final assertion fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theServerConfigsCouponIsDrawnAndSharedAsAnImage() throws Exception {
        // the coupon of stubs/data/firebase-seed.json, loaded as the start does
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).fetchRemoteConfig().subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ShareRDActivity> controller = Robolectric.buildActivity(ShareRDActivity.class).setup();
        ShareRDActivity screen = controller.get();
        ViewGroup container = screen.findViewById(R.id.containerLayout);
        // The coupon layout is added only once the date has come back from the other thread, so
        // one child means it is drawn.
        waitFor(() -> container.getChildCount() == 1);
        assertEquals("15% OFF", ((TextView) container.findViewById(R.id.discountValue)).getText().toString());
        assertTrue(((TextView) container.findViewById(R.id.codeValue)).getText().toString().startsWith("COUPON CODE: FRIEND-"));
        assertEquals("https://example.com/redeem", ((TextView) container.findViewById(R.id.website)).getText().toString());

        // 600 ms of looper time lets the delayed share run, so the chooser is the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is served under the app's own authority, and its file in the cache directory
        // must not be empty.
        assertEquals("com.profittrading.forbinanceus", image.getAuthority());
        assertTrue(new java.io.File(screen.getCacheDir(), image.getLastPathSegment()).length() > 0);

        // Coming back from the chooser closes the screen.
        assertFalse(screen.isFinishing());
        // A pause then a resume stands for coming back from the chooser.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACouponTheScreenSaysSoAndClosesOnAccept() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putInt("expiryDays", 0).commit();
        ShareRDActivity screen = Robolectric.buildActivity(ShareRDActivity.class).setup().get();
        // The dialog can come after background work, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog notAvailable = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.coupon_not_avialable_message), notAvailable.getContentView().getText().toString());
        notAvailable.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }
}
