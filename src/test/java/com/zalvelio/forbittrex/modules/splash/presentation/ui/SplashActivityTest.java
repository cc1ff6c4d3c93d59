package com.zalvelio.forbittrex.modules.splash.presentation.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import app.orders.sync.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash loads the config from the database stand-in and the exchange info from the exchange
 * stand-in, then opens the main screen, or the forced-update prompt, or routes anyway after its 10 s timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ExchangeServer server;

    @Before
    public void startExchange() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // the "startup done" flag lives in a process-wide object: each test is a fresh start
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAlternativeFlag(false);
    }

    @After
    public void stopExchange() {
        seedConfig(false, false);
        RxJavaHooks.reset();
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    private static void seedConfig(boolean forceUpdate, boolean updateAvailable) {
        Map<String, Object> config = new HashMap<>();
        config.put("forceUpdate", forceUpdate);
        config.put("updateAvailable", updateAvailable);
        FirebaseDatabase.getInstance().getReference().child("config").updateChildren(config); // the rest of the seed's config stays
    }

    /** Runs the main looper's due tasks (the clock stands still) until the splash starts an activity or shows a dialog. */
    private static Intent waitForRoute(SplashActivity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return null;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void routesToTheMainScreenWhenNoUpdateIsNeeded() throws Exception {
        seedConfig(false, false);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = waitForRoute(splash);

        assertNotNull("the splash opened nothing", next);
        assertEquals(MainRDActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // routed by the loaded config, long before the timeout
        assertTrue(SystemClock.uptimeMillis() - start < 10000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsTheForcedUpdatePromptWhenTheConfigAsksForIt() throws Exception {
        seedConfig(true, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull("the splash went on instead of asking for the update", waitForRoute(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        assertEquals(splash.getString(R.string.force_update_title), ((MaterialDialog) dialog).getContentView().getText().toString());

        // the timeout does not route past a forced update
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // nor does Back dismiss it
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // its only button opens the update page and closes the app
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theTimeoutStillRoutesWhenNoConfigArrives() throws Exception {
        seedConfig(false, false);
        // the background loads (config, markets, exchange info) never run: nothing arrives
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.test());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the timeout routed nowhere", next);
        assertEquals(MainRDActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashLeftBeforeTheTimeoutRoutesNowhereLater() throws Exception {
        seedConfig(false, false);
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.test()); // no config arrives
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        // the user backs out of the splash after 5 s
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        splash.finish();
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSplashLeftWhileTheConfigLoadsRoutesNowhereWhenItArrives() throws Exception {
        seedConfig(false, false);
        TestScheduler loads = Schedulers.test();
        RxJavaHooks.setOnIOScheduler(io -> loads);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        splash.finish();
        controller.pause().stop().destroy();
        loads.triggerActions(); // the config arrives after the user left
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
