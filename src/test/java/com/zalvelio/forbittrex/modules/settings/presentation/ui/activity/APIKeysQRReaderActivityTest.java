/*
 * Checks the QR reader screen for API keys. A code goes in through QREader.deliverCode as JSON
 * with apiKey and secretKey, and the screen checks the pair with the ExchangeServer started for
 * each test. On success it stores the pair as the trade keys, or with the BOT_API_KEYS extra as
 * the bot keys, and closes; a refused pair shows an error dialog and the reader keeps scanning.
 * Without the camera permission the screen asks for it and closes when refused. connect clears the
 * stored keys and points the app at the server through exchange.stub.url, and disconnect tears the
 * screen down, turns demo mode off and clears the property.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.orders.sync.AppSettings;
import billing.model.PurchaseRecord;

import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.Application;

import github.nisrulz.qreader.QREader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import rx.schedulers.Schedulers;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** API keys read from a QR code (the reader stand-in's deliverCode), checked against the stand-in exchange (stubs/data/exchange.json). */
@RunWith(RobolectricTestRunner.class)
public class APIKeysQRReaderActivityTest {

    /**
     * A key the server accepts together with SECRET; one test alters a character of the secret to
     * get a refused pair.
     */
    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26O3kGAPUxdEJOXVgQzUq7W3NFaJnjoRT8W59Mc8MRhud0GrzPlPbrTG2T5W6jU";
    /** The stand-in's second account. */
    private static final String BOT_KEY = "0Kb9MBlKmKbcfbP0UYzIAM3W73ENLxeUEUEiYCMy5OQ0eQwBEspvv4dcW02QIjwh";
    /**
     * Only this secret completes BOT_KEY; BOT_KEY with SECRET is refused.
     */
    private static final String BOT_SECRET = "BFwXMupMMhOmK0RU3IkMjJ0I7oG2gdKPY4Jo1eRCfsLltMMShgG5DEEhq0HTSjIB";

    private ExchangeServer server;
    /**
     * Kept so disconnect can take the screen through pause, stop and destroy, so every test must
     * build it through scanner.
     */
    private ActivityController<APIKeysQRReaderActivity> screen;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // As on a fresh install: no keys yet (the settings object outlives a test).
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setApiKey("");
        settings.setApiSecret("");
    }

    @After
    public void disconnect() {
        // Pausing releases the reader, which the stand-in otherwise keeps reachable for the next test.
        screen.pause().stop().destroy();
        Application.setDemoMode(false);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    private static String qrCode(String key, String secret) {
        // Builds the JSON by plain concatenation, so keys and secrets must hold no quotes or
        // backslashes.
        return "{\"apiKey\":\"" + key + "\",\"secretKey\":\"" + secret + "\"}";
    }

    private APIKeysQRReaderActivity scanner(boolean cameraAllowed) {
        // No extras, so scanned keys go to the active account's trade keys.
        return scanner(cameraAllowed, new Intent(RuntimeEnvironment.getApplication(), APIKeysQRReaderActivity.class));
    }

    /** The reader as MainNavigator.openAPIKeysQRReader opens it with the given extras. */
    private APIKeysQRReaderActivity scanner(boolean cameraAllowed, Intent intent) {
        if (cameraAllowed) {
            // Without the grant the camera permission stays denied, which the last test relies on.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // setup runs create through resume, so the reader is running, or the permission is
        // requested, before any code is delivered.
        screen = Robolectric.buildActivity(APIKeysQRReaderActivity.class, intent).setup();
        return screen.get();
    }

    /** Runs the main looper until the condition holds (the exchange answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds of about 20 ms, roughly ten seconds, running posted main-thread
        // work each round; a condition that never holds fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void scannedKeysAreStoredForTheActiveAccountAndTheScreenCloses() throws Exception {
        APIKeysQRReaderActivity activity = scanner(true);
        // deliverCode returns 1 here with the camera granted, against 0 in the test where it is
        // refused.
        assertEquals(1, QREader.deliverCode(qrCode(KEY, SECRET)));
        // The exchange check answers off the main thread, so the test waits for the screen to
        // finish.
        waitFor(activity::isFinishing);
        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals(KEY, settings.getTradeKey());
        assertEquals(SECRET, settings.getTradeSecret());
    }

    @Test
    public void keysWithAWrongSecretAreRefusedAndTheReaderScansAgain() throws Exception {
        Application.setDemoMode(true); // as the app's start sets it (StartupPresenter)
        APIKeysQRReaderActivity activity = scanner(true);
        AppSettings settings = AppSettings.getInstance(activity);
        // The exchange purchase record is saved before the check so it can be put back at the end.
        PurchaseRecord before = settings.getPurchaseRecord(settings.getActiveAccountId(), "EXCHANGE");
        // Replacing each 'y' of the secret with 'x' gives a secret the server refuses.
        QREader.deliverCode(qrCode(KEY, SECRET.replace('y', 'x')));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.invalid_qr_code_error), refused.getContentView().getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", settings.getTradeKey()); // the refused keys are not kept
        // An empty code still reaches a reader, showing that scanning goes on after the refusal.
        assertEquals(1, QREader.deliverCode(""));
        // the refused check marks the account's wallet as unchecked (the wallet-history job skips it)
        assertFalse(settings.getPurchaseRecord(settings.getActiveAccountId(), "EXCHANGE").isAutoRenewing());
        // Puts back only a record that existed before the test.
        if (before != null)
            settings.savePurchase(before);
    }

    @Test
    public void botKeysFromACodeAreCheckedAndStoredAsTheBotKeys() throws Exception {
        APIKeysQRReaderActivity activity = scanner(true, new Intent(RuntimeEnvironment.getApplication(), APIKeysQRReaderActivity.class).putExtra("BOT_API_KEYS", true));
        // read where ExchangeManager stores them: it keeps the context it was first given, across tests
        Field context = ExchangeManager.class.getDeclaredField("context");
        context.setAccessible(true);
        TradingPurchaseManager keys = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), (Context) context.get(ExchangeManager.getInstance(activity)));
        // The bot key with the trade secret is refused: a dialog shows and no bot key is stored.
        QREader.deliverCode(qrCode(BOT_KEY, SECRET));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("", keys.getBotApiKey());
        // A second code on the same screen, now the matching bot pair, is accepted and closes it.
        QREader.deliverCode(qrCode(BOT_KEY, BOT_SECRET));
        waitFor(activity::isFinishing);
        assertEquals(BOT_KEY, keys.getBotApiKey());
        assertEquals(BOT_SECRET, keys.getBotApiSecret());
        // Storing bot keys leaves the trade key empty.
        assertEquals("", AppSettings.getInstance(activity).getTradeKey());
        // Clears the bot keys and their changed flag, which are kept through the shared context
        // across tests.
        keys.setBotApiKey("");
        keys.setBotApiSecret("");
        keys.setBotKeysChanged(false);
    }

    @Test
    public void withoutTheCameraTheScreenAsksForItAndClosesWhenRefused() {
        APIKeysQRReaderActivity activity = scanner(false);
        // The first requested permission is the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // With the camera refused no reader runs, so the code reaches none.
        assertEquals(0, QREader.deliverCode(qrCode(KEY, SECRET)));
        // The denial is fed in by hand with request code 100, and the screen closes on it.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
