/*
 * Exercises the settings tab of the main activity under Robolectric: each test finds a settings
 * view, acts on it as a user would, idles the main looper, then checks stored settings, started
 * intents, the latest dialog or a rebuilt activity. The @Before method starts an ExchangeServer,
 * points the app at it through the exchange.stub.url property, resets the stored keys, loads the
 * remote config, closes the home announcement and opens the settings tab. AppSettings,
 * AppPreferences and ExchangeManager are obtained through getInstance and keep state between
 * tests, so tests that change them put the values back in finally blocks or in @After.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.indicator.IndicatorManager;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.MovingAverageIndicator;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;

import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenChooseActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenConfirmActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenTest;
import com.zalvelio.forbittrex.modules.settings.presentation.ui.activity.APIKeysQRReaderActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.PumpConfigTutorialRDActivity;
import com.zalvelio.forbittrex.modules.web.presentation.ui.activity.WebRDActivity;

import github.nisrulz.qreader.QREader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings section of the main screen, against the stand-in exchange server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRDFragmentTest {

    // Account "trader" of stubs/data/exchange.json.
    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    /**
     * Paired with KEY as keys the exchange server accepts; tests derive refused or miscased
     * secrets from it by changing letters.
     */
    private static final String SECRET = "y26O3kGAPUxdEJOXVgQzUq7W3NFaJnjoRT8W59Mc8MRhud0GrzPlPbrTG2T5W6jU";

    private ExchangeServer server;
    /**
     * Kept so tests can pause and resume the screen and fetch the activity after a recreation,
     * when get() no longer returns main.
     */
    private ActivityController<MainRDActivity> controller;
    /**
     * The activity as first built; shadowOf(main) collects the intents the settings views start.
     */
    private MainRDActivity main;
    /**
     * Root view of the settings fragment, found in openSettings; tap and most lookups go through
     * it.
     */
    private View settings;

    @Before
    public void openSettings() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // As on a fresh install: no exchange keys (the settings object outlives a test).
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setApiKey("");
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setApiSecret("");
        // The server config loaded as the start loads it (stubs/data/firebase-seed.json), whatever test ran before:
        // the home announcement shows, and is closed as a user closes it.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).fetchRemoteConfig().subscribe();
        // Lets the config load's main-thread work finish before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(MainRDActivity.class).setup();
        main = controller.get();
        // Needs the announcement to be on screen: if the view were absent, findViewById would
        // return null and the click would throw.
        main.findViewById(R.id.closeAnnouncementButton).performClick();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings_section);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up only after the idle, because selecting the tab queues the fragment
        // transaction.
        settings = main.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT").getView();
        assertNotNull(settings);
        // Drops intents started during start-up, so getNextStartedActivity in a test returns the
        // one its own action started.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void disconnect() {
        // Language, theme and currency back to the defaults (their stores outlive a test).
        AppPreferences.getInstance(main).setSelectedLocale("en");
        AppPreferences.getInstance(main).setNightModeEnabled(true);
        AppSettings.getInstance(main).setSelectedCurrency("USD");
        // The property is cleared along with stopping the server, so no later test picks up an
        // address that no longer answers.
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /**
     * Clicks a settings view and idles the main looper, so work the click handler posts, such as
     * starting an activity, is done before the caller checks.
     */
    private void tap(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetIndicatorsDropsAnEditedIndicatorSoTheDefaultsComeBack() {
        // Immediate schedulers make the managers' loads and saves finish before each call returns,
        // so the reads below see the writes.
        IndicatorManager indicators = new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), main);
        TradingPurchaseManager flags = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), main);
        // Puts a known false in place before the reset, for the last assertion.
        flags.setIndicatorsEnabled(false);
        indicators.addIndicator(new MovingAverageIndicator(10, "#FFAA00"));
        ArrayList<Indicator> saved = indicators.loadIndicators("MA");
        // The edited MA(10) is appended, so it is read at index size() - 1.
        assertEquals("MA(10)", saved.get(saved.size() - 1).getLabel());

        tap(R.id.resetIndicatorsButton);
        ArrayList<Indicator> shown = indicators.loadIndicators("MA");
        // After the reset only the defaults are left: three MA indicators, from MA(7) first to
        // MA(99) third.
        assertEquals(3, shown.size());
        assertEquals("MA(7)", shown.get(0).getLabel());
        assertEquals("MA(99)", shown.get(2).getLabel());
        // The reset leaves the "bots expanded" switch, which now owns the old flag's key, alone.
        assertFalse(flags.isFirstExtraOptionEnabled());
    }

    @Test
    public void theQrButtonOpensTheReaderForTheExchangeKeys() {
        // Each section's QR button shows a picture; the exchange keys' one is on screen with a size.
        for (int id : new int[]{R.id.apiKeyQRButton, R.id.botApiKeyQRButton, R.id.futuresApiKeyQRButton, R.id.brokerApiKeyQRButton}) {
            assertNotNull(((ImageView) settings.findViewById(id)).getDrawable());
        }
        // isShown together with a positive height means the button is laid out and visible, not
        // just present in the hierarchy.
        assertTrue(settings.findViewById(R.id.apiKeyQRButton).isShown() && settings.findViewById(R.id.apiKeyQRButton).getHeight() > 0);
        tap(R.id.apiKeyQRButton);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(APIKeysQRReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Each extra is read with a default of true, so false means the intent carries it as
        // false: the reader opens for the exchange keys, not for the bot, futures or broker keys.
        assertFalse(reader.getBooleanExtra("BOT_API_KEYS", true));
        assertFalse(reader.getBooleanExtra("FUTURES_API_KEYS", true));
        assertFalse(reader.getBooleanExtra("BROKER_API_KEYS", true));
    }

    @Test
    public void keysReadFromAQrCodeFillTheKeyFieldsOnReturn() throws Exception {
        tap(R.id.apiKeyQRButton);
        // The settings screen is paused before the reader is built, as when a started activity
        // covers it.
        controller.pause();
        // Granted before setup so the reader starts with camera access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<APIKeysQRReaderActivity> reader =
                Robolectric.buildActivity(APIKeysQRReaderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The scanned payload is a JSON object holding the two keys under apiKey and secretKey.
        QREader.deliverCode("{\"apiKey\":\"" + KEY + "\",\"secretKey\":\"" + SECRET + "\"}");
        waitFor(() -> reader.get().isFinishing());
        // The reader is torn down before the settings screen resumes, the order in which a covered
        // activity comes back; the fields are checked after that resume.
        reader.pause().stop().destroy();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KEY, ((EditText) settings.findViewById(R.id.apiKeyEditText)).getText().toString());
        assertEquals(SECRET, ((EditText) settings.findViewById(R.id.apiSecretEditText)).getText().toString());
    }

    @Test
    public void turningTheSecurityLockOnOpensThePatternChoice() {
        View lockSwitch = settings.findViewById(R.id.securityAccessSwitch);
        // Pressed before the click, as in flip, so the change comes as a touch.
        lockSwitch.setPressed(true);
        lockSwitch.performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenChooseActivity.class.getName(), choose.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheAppsText() {
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected text is built from the same string resource with the link as its argument,
        // so the check covers the format and the link together.
        assertEquals(main.getString(R.string.generic_share_text, "http://share.example/app"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Returns the content text of the most recent dialog, or an empty string when none has been
     * shown; the cast throws if that dialog is not a MaterialDialog.
     */
    private static String latestDialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? "" : dialog.getContentView().getText().toString();
    }

    /** Picks an item of a settings list as a tap in its drop-down does; the choice is reported on layout. */
    private static void choose(AppCompatSpinner list, int position) {
        list.setSelection(position);
        // One second of looper time runs the posted selection callback and anything it starts,
        // such as a recreation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Presses, clicks and idles, so checked-change listeners that tell a touch from a code change
     * see a user's change, and their posted work finishes.
     */
    private static void flip(SwitchCompat toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenLanguageIsStoredAndTheMainScreenIsRebuiltInIt() {
        AppCompatSpinner languages = settings.findViewById(R.id.languageSpinner);
        // English is the first entry; position 1 is Spanish, as the stored "es" confirms.
        assertEquals("English", languages.getSelectedItem());
        choose(languages, 1);
        assertEquals("es", AppPreferences.getInstance(main).getLocale());
        MainRDActivity rebuilt = controller.get();
        // assertNotSame shows the activity was recreated rather than updated in place.
        assertNotSame(main, rebuilt);
        // The base context's configuration carries the locale the rebuilt activity was created
        // with.
        assertEquals("es", rebuilt.getBaseContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void afterALanguageChangeTheAccountsRowSwitchesAccounts() {
        choose(settings.findViewById(R.id.languageSpinner), 1);
        MainRDActivity rebuilt = controller.get();
        ((BottomNavigationView) rebuilt.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings_section);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView accounts = rebuilt.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT").getView().findViewById(R.id.accountsRecyclerView);
        // Asks the parents to bring the whole list into view, so its rows are laid out and can be
        // tapped.
        accounts.requestRectangleOnScreen(new Rect(0, 0, accounts.getWidth(), accounts.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The second row's button is expected to make account 2 the active one.
            BotTestKit.fingerTap(accounts.getChildAt(1).findViewById(R.id.apiKeysAccountButton)); // "Acc. 2"
            assertEquals(2, AppSettings.getInstance(main).getActiveAccountId());
        } finally {
            // Account 1 is set back even if the tap or the check fails, since AppSettings outlives
            // the test.
            AppSettings.getInstance(main).setActiveAccountId(1);
        }
    }

    @Test
    public void turningNightModeOffIsStoredAndTheMainScreenIsRebuiltLight() {
        SwitchCompat nightMode = settings.findViewById(R.id.nightModeSwitch);
        // On at start because @After turns night mode back on after every test.
        assertTrue(nightMode.isChecked());
        flip(nightMode);
        assertFalse(AppPreferences.getInstance(main).isNightModeEnabled());
        MainRDActivity rebuilt = controller.get();
        assertNotSame(main, rebuilt);
        // After the recreation the theme attribute resolves to the light background colour.
        assertEquals(ContextCompat.getColor(rebuilt, R.color.light_background_primary), AppUtils.resolveThemeColor(rebuilt, R.attr.backgroundPrimaryColor));
    }

    @Test
    public void aChosenCurrencyBecomesTheOneValuesAreShownIn() throws Exception {
        AppCompatSpinner currencies = settings.findViewById(R.id.fiatSpinner);
        // The currency list is filled after a load, so the test waits for more than one entry
        // before searching it.
        waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getCount() > 1);
        assertEquals("USD", currencies.getSelectedItem());
        int euro = 0;
        while (!"EUR".equals(currencies.getAdapter().getItem(euro))) euro++;
        choose(currencies, euro);
        assertEquals("EUR", AppSettings.getInstance(main).getDefaultCurrency());
    }

    @Test
    public void theChosenDefaultScreenIsTheTabTheAppOpensOn() {
        try {
            choose(settings.findViewById(R.id.defaultScreenSpinner), 5); // trading_bots_section
            // A new activity is built so it reads the stored start section as on app start.
            MainRDActivity again = Robolectric.buildActivity(MainRDActivity.class).setup().get();
            // Two seconds of looper time let the start-up switch to the chosen tab run.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(R.id.bots_section, ((BottomNavigationView) again.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        } finally {
            // Clears the chosen start section whatever the outcome, so later tests open on the
            // usual tab.
            AppSettings.getInstance(main).setStartSection(null);
        }
    }

    @Test
    public void apiKeysTypedByHandAreCheckedWithTheExchangeAndUsedForTrading() throws Exception {
        // the support row can be tapped; the bot keys' section, hidden, shows none of its fields
        assertTrue(settings.findViewById(R.id.supportContainer).getHeight() > 0);
        assertFalse(settings.findViewById(R.id.botApiKeyEditText).isShown());
        EditText key = settings.findViewById(R.id.apiKeyEditText), secret = settings.findViewById(R.id.apiSecretEditText);
        // Each field is focused before typing, as a user does, and the done action on the secret
        // field starts the check.
        key.requestFocus();
        key.setText(KEY);
        secret.requestFocus();
        secret.setText(SECRET);
        secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View checking = settings.findViewById(R.id.loadingView);
        // The loading view is shown at once, before the server answers; the wait below then ends
        // when it is gone.
        assertEquals(View.VISIBLE, checking.getVisibility());
        waitFor(() -> checking.getVisibility() == View.GONE);
        // no keys were stored before: the first-time message
        assertEquals(main.getString(R.string.settings_api_keys_configured_ok_message), latestDialogText());
        // The pair the server accepted is stored as the trade keys.
        assertEquals(KEY, AppSettings.getInstance(main).getTradeKey());
        assertEquals(SECRET, AppSettings.getInstance(main).getTradeSecret());
    }

    @Test
    public void typedKeysTheExchangeRefusesAreMarkedAndNotKept() throws Exception {
        EditText key = settings.findViewById(R.id.apiKeyEditText), secret = settings.findViewById(R.id.apiSecretEditText);
        key.requestFocus();
        key.setText(KEY);
        secret.requestFocus();
        // Replacing each 'y' changes the secret, so the server refuses the pair.
        secret.setText(SECRET.replace('y', 'x'));
        secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View checking = settings.findViewById(R.id.loadingView);
        waitFor(() -> checking.getVisibility() == View.GONE);
        assertTrue(latestDialogText().startsWith("API Keys not valid"));
        // The refused secret field is coloured with the sell colour as a plain ColorDrawable,
        // which the cast needs.
        assertEquals(ContextCompat.getColor(main, R.color.sell_background), ((ColorDrawable) secret.getBackground()).getColor());
        // The stored keys stay as openSettings left them, since a refused pair is not saved.
        assertEquals("", AppSettings.getInstance(main).getTradeKey());
        assertEquals("", AppSettings.getInstance(main).getTradeSecret());
    }

    @Test
    public void aSecretCorrectedOnlyInLetterCaseIsCheckedAndKept() throws Exception {
        // stored keys whose secret has its first letter in the wrong case
        AppSettings.getInstance(main).setApiKey(KEY);
        AppSettings.getInstance(main).setApiSecret("Y" + SECRET.substring(1));
        EditText key = settings.findViewById(R.id.apiKeyEditText), secret = settings.findViewById(R.id.apiSecretEditText);
        key.setText(KEY);
        secret.requestFocus();
        secret.setText(SECRET);
        // leaving the field saves the keys
        settings.findViewById(R.id.apiKeyAccountLabel).requestFocus();
        View checking = settings.findViewById(R.id.loadingView);
        assertEquals(View.VISIBLE, checking.getVisibility());
        waitFor(() -> checking.getVisibility() == View.GONE);
        // The secret that differs only in letter case is still sent for checking and, once
        // accepted, replaces the stored one.
        assertEquals(SECRET, AppSettings.getInstance(main).getTradeSecret());
    }

    @Test
    public void aKeyCheckWhoseHandshakeKeepsFailingEndsInAnError() throws Exception {
        // a server that answers every TLS hello with a handshake_failure alert
        ServerSocket refusing = new ServerSocket(0);
        // Each connection gets one read of the client's first bytes and one fixed reply, then
        // try-with-resources closes it; the loop stops once the server socket is closed.
        Thread answering = new Thread(() -> {
            while (!refusing.isClosed()) {
                try (Socket socket = refusing.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write(new byte[] {0x15, 3, 3, 0, 2, 2, 0x28});
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread cannot keep the JVM running if it is still blocked in accept.
        answering.setDaemon(true);
        answering.start();
        // Overrides the address set in @Before, so the key check goes to this socket over https;
        // @After clears the property.
        System.setProperty("exchange.stub.url", "https://127.0.0.1:" + refusing.getLocalPort());
        try {
            EditText key = settings.findViewById(R.id.apiKeyEditText), secret = settings.findViewById(R.id.apiSecretEditText);
            key.requestFocus();
            key.setText(KEY);
            secret.requestFocus();
            secret.setText(SECRET);
            secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
            View checking = settings.findViewById(R.id.loadingView);
            waitFor(() -> checking.getVisibility() == View.GONE);
            assertEquals(main.getString(R.string.settings_invalid_api_keys_error), latestDialogText());
        } finally {
            // Closing makes the blocked accept throw; the thread ignores that, sees isClosed and
            // ends.
            refusing.close();
        }
    }

    @Test
    public void typedBotKeysAreCheckedThemselvesNotTheMainKeys() throws Exception {
        AppSettings.getInstance(main).setApiKey(KEY); // valid main keys ("trader")
        AppSettings.getInstance(main).setApiSecret(SECRET);
        TradingPurchaseManager bot = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), main);
        EditText key = settings.findViewById(R.id.botApiKeyEditText), secret = settings.findViewById(R.id.botApiSecretEditText);
        View checking = settings.findViewById(R.id.loadingView);
        // ExchangeManager keeps the context it was first given, across tests: let it read this test's settings
        Field context = ExchangeManager.class.getDeclaredField("context");
        context.setAccessible(true);
        // The original context is saved so the finally block can put it back for later tests.
        Object first = context.get(ExchangeManager.getInstance(main));
        context.set(ExchangeManager.getInstance(main), main.getApplicationContext());
        try {
            key.requestFocus();
            key.setText("0Kb9MBlKmKbcfbP0UYzIAM3W73ENLxeUEUEiYCMy5OQ0eQwBEspvv4dcW02QIjwh"); // account "small"
            // The first pass types a wrong secret and the second the one matching the typed key,
            // so each round shows the bot pair itself being checked while valid main keys are
            // stored.
            for (String typed : new String[] {"wrong", "BFwWBjhAMjFfH3NB7HvJcO2F5mP3wjCXH0Gk6fFVodTmoHEDzyR6PEPlu2RVWvZT"}) {
                secret.requestFocus();
                secret.setText(typed);
                secret.onEditorAction(EditorInfo.IME_ACTION_DONE);
                assertEquals(View.VISIBLE, checking.getVisibility());
                waitFor(() -> checking.getVisibility() == View.GONE);
                // The bot success message shows exactly when the typed secret is not "wrong".
                assertEquals(typed.equals("wrong"), !main.getString(R.string.settings_api_keys_bot_configured_ok_message).equals(latestDialogText()));
            }
        } finally {
            // Main and bot keys are cleared and ExchangeManager's context restored even if an
            // assertion fails.
            AppSettings.getInstance(main).setApiKey("");
            AppSettings.getInstance(main).setApiSecret("");
            bot.setBotApiKey("");
            bot.setBotApiSecret("");
            context.set(ExchangeManager.getInstance(main), first);
        }
    }

    /**
     * Builds a new main activity and opens its settings, so the returned view reflects only stored
     * values, not state held by the current fragment.
     */
    private static View restartedSettings() {
        MainRDActivity again = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ((BottomNavigationView) again.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings_section);
        shadowOf(Looper.getMainLooper()).idle();
        return again.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT").getView();
    }

    @Test
    public void theBotNotificationSoundSwitchKeepsItsSetting() {
        // the bots' notification switches are drawn while the take-profit session is on
        SharedPreferences trading = main.getSharedPreferences("trading_settings", Context.MODE_PRIVATE);
        // commit() writes at once, so the screens built after it read the new value.
        trading.edit().putBoolean("takeProfitSession", true).commit();
        flip(settings.findViewById(R.id.tbNotifSoundSwitch));
        // the settings screen built again shows the stored setting
        assertTrue(((SwitchCompat) restartedSettings().findViewById(R.id.tbNotifSoundSwitch)).isChecked());
        // with the session off the switch, left unset, is hidden with its section rather than shown off
        trading.edit().putBoolean("takeProfitSession", false).commit();
        assertFalse(restartedSettings().findViewById(R.id.tbNotifSoundSwitch).isShown());
    }

    @Test
    public void theTermsPrivacyAndGuideLinksShowAndOpen() {
        AppSettings.getInstance(main).fetchRemoteConfig().subscribe(); // as the start does, from stubs/data/firebase-seed.json
        shadowOf(Looper.getMainLooper()).idle();
        int[] links = {R.id.termsAndConditionsLink, R.id.privacyPolicyLink, R.id.configGuide};
        // A null entry marks the guide link, which opens the tutorial activity with no URL extra;
        // the others open the web screen with that address.
        String[] opened = {"https://example.com/terms", "https://example.com/privacy", null};
        for (int i = 0; i < links.length; i++) {
            TextView link = settings.findViewById(links[i]);
            // Each link must be visible, laid out and carry text before it is tapped.
            assertTrue(link.isShown() && link.getHeight() > 0 && link.getText().length() > 0);
            tap(links[i]);
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i] == null ? PumpConfigTutorialRDActivity.class.getName() : WebRDActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(opened[i], open.getStringExtra("WEB_URL_EXTRA"));
        }
    }

    @Test
    public void theLockSwitchShowsWhetherAChosenPatternLocksTheApp() {
        SwitchCompat lockSwitch = settings.findViewById(R.id.securityAccessSwitch);
        assertFalse(lockSwitch.isChecked());
        // Paused while the confirm screen runs, as when it covers the settings; the resume that
        // follows lets the switch show the new state.
        controller.pause();
        // The pattern is the string of the dot indices that the draw below traces: 0, 3, 6, 7, 8.
        Intent confirm = new Intent(main, LockScreenConfirmActivity.class).putExtra("lockPattern", "03678");
        LockScreenTest.draw(Robolectric.buildActivity(LockScreenConfirmActivity.class, confirm).setup().get(), 0, 3, 6, 7, 8);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockSwitch.isChecked());
        // the app started again opens the lock screen, which the chosen pattern unlocks
        MainRDActivity again = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        // With a pattern set, a newly built main activity starts the lock screen for a result.
        ShadowActivity.IntentForResult lock = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(LockScreenActivity.class.getName(), lock.intent.getComponent().getClassName());
        LockScreenActivity unlock = Robolectric.buildActivity(LockScreenActivity.class, lock.intent).setup().get();
        LockScreenTest.draw(unlock, 0, 3, 6, 7, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // Robolectric does not pass results between activities, so the lock screen's result is
        // handed to the main activity by hand.
        shadowOf(again).receiveResult(lock.intent, Activity.RESULT_OK, shadowOf(unlock).getResultIntent());
        assertFalse(again.isFinishing());
        // leaving the lock screen without the pattern closes the app
        MainRDActivity locked = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        Intent lockAgain = shadowOf(locked).getNextStartedActivityForResult().intent;
        LockScreenActivity left = Robolectric.buildActivity(LockScreenActivity.class, lockAgain).setup().get();
        left.onBackPressed();
        // Back on the lock screen sets its result code; handing that code back makes the main
        // activity finish.
        shadowOf(locked).receiveResult(lockAgain, shadowOf(left).getResultCode(), null);
        assertTrue(locked.isFinishing());

        flip(lockSwitch);
        // Pause and resume make the settings show the lock state again, which after the flip must
        // be off.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockSwitch.isChecked());
    }

    @Test
    public void theChartsAnimatePricesAndDrawTradeLinesAsTheirSwitchesSay() {
        TradingPurchaseManager flags = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), main);
        SwitchCompat animations = settings.findViewById(R.id.priceAnimationsSwitch), lines = settings.findViewById(R.id.chartShowTradeLinesSwitch);
        // Two rounds toggle each switch twice, so each flag is compared in both states whatever
        // the starting value.
        for (int i = 0; i < 2; i++) {
            flip(animations);
            flip(lines);
            // what the pair chart, the indicators chart and the order forms' charts read
            assertEquals(animations.isChecked(), flags.isChartEnabled());
            assertEquals(animations.isChecked(), flags.isLiveMode());
            assertEquals(lines.isChecked(), flags.isChartOrdersEnabled());
        }
    }

    @Test
    public void theAccountNameGivenInSettingsLabelsTheAccountsTasks() {
        AppSettings accounts = AppSettings.getInstance(main);
        int account = accounts.getActiveAccountId();
        EditText name = settings.findViewById(R.id.apiKeyAccountLabel);
        try {
            name.setText("Savings");
            // The done action saves the typed name as the active account's label.
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("Savings", accounts.getLabelForIndex(account)); // the broker tasks' and order streams' label
        } finally {
            // Passing null resets the account's name for later tests even if the check fails.
            accounts.setAccountAlias(account, null);
        }
    }

    @Test
    public void brokerModeTurnedOnInSettingsIsTheModeTheMainScreenAndOrdersFollow() {
        DatabaseReference config = FirebaseDatabase.getInstance().getReference().child("config");
        AppSettings app = AppSettings.getInstance(main);
        try {
            config.child("brokerUser").setValue(true);
            app.fetchRemoteConfig().subscribe();
            shadowOf(Looper.getMainLooper()).idle();
            flip(settings.findViewById(R.id.brokerModeSwitch));
            assertTrue(app.isBrokerEnabled()); // orders and transfers go through the broker accounts
            // the bots tab is refused in broker mode
            ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bots_section);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.future_not_available_broker_mode), latestDialogText());
        } finally {
            app.setBrokerEnabled(false);
            // brokerUser is written back to false and the config reloaded, so later tests see the
            // config as before.
            config.child("brokerUser").setValue(false);
            app.fetchRemoteConfig().subscribe();
        }
    }

    @Test
    public void theLinksOpenTheAddressesOfTheServerConfig() {
        AppSettings.getInstance(main).fetchRemoteConfig().subscribe(); // as the start does, from stubs/data/firebase-seed.json
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.webUrl);
        // The tap starts an intent whose data is the address from the loaded config.
        assertEquals("https://example.com", shadowOf(main).getNextStartedActivity().getDataString());
        tap(R.id.twitterUrl);
        assertEquals("https://example.com/social/twitter", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSelectedFirstAccountReadsWholeBesideItsMark() {
        // A new settings screen, so the accounts list is drawn from the stored selection.
        RecyclerView accounts = restartedSettings().findViewById(R.id.accountsRecyclerView);
        accounts.requestRectangleOnScreen(new Rect(0, 0, accounts.getWidth(), accounts.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = accounts.getChildAt(0).findViewById(R.id.apiKeysAccountButtonText);
        ImageView mark = accounts.getChildAt(0).findViewById(R.id.apiKeysAccountSelectedImage);
        assertEquals("Acc. 1", label.getText().toString());
        // One line means the label is not wrapped by the mark beside it.
        assertEquals(1, label.getLineCount());
        assertTrue(mark.isShown() && mark.getDrawable() != null && mark.getWidth() > 0 && mark.getHeight() > 0);
    }
}
