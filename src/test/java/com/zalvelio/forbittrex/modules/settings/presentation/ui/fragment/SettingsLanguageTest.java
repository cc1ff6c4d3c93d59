/*
 * Checks, under Robolectric, that picking the second entry of the settings language list rebuilds
 * the main activity in Spanish. The test starts an ExchangeServer, passes its URL to the app
 * through the exchange.stub.url system property, opens the settings tab through the bottom
 * navigation, selects the language and idles the main looper so the recreation runs. It then takes
 * the rebuilt activity from the same controller and checks tab titles, the toolbar title and
 * settings texts. The @After method sets the locale back to "en", drops the property and stops the
 * server.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language chosen in Settings, against the stand-in exchange server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

    /**
     * Assigned in the test method, not in a setup method; backToEnglish stops it.
     */
    private ExchangeServer server;

    @After
    public void backToEnglish() {
        // AppPreferences is obtained through getInstance on the application, so without this the
        // Spanish locale would reach later tests in the same run.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSelectedLocale("en");
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /**
     * Selecting a tab only queues the fragment change; the looper idle commits it, so the lookup
     * by the SETTINGS_FRAGMENT tag finds the fragment and its view.
     */
    private static View openSettings(MainRDActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings_section);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT").getView();
    }

    @Test
    public void choosingSpanishShowsTheMainScreenAndSettingsInSpanish() {
        server = ExchangeServer.start(0);
        // Set before the activity is built, so the app's start-up already sees this server's
        // address.
        System.setProperty("exchange.stub.url", server.url());
        // AppSettings outlives a test, so a key left by another test is overwritten before the
        // screen is built.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setApiKey("");
        ActivityController<MainRDActivity> controller = Robolectric.buildActivity(MainRDActivity.class).setup();
        AppCompatSpinner languages = openSettings(controller.get()).findViewById(R.id.languageSpinner);
        languages.setSelection(1); // "Español", as a tap in the list picks it
        // The selection is reported through posted work; one second of looper time runs it, the
        // locale change and the activity recreation it causes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // After the recreation, controller.get() returns the new activity, not the one the spinner
        // belonged to.
        MainRDActivity rebuilt = controller.get();
        BottomNavigationView tabs = rebuilt.findViewById(R.id.bottom_navigation);
        assertEquals("Mercados", tabs.getMenu().findItem(R.id.hodl_section).getTitle().toString());
        assertEquals("Ajustes", tabs.getMenu().findItem(R.id.settings_section).getTitle().toString());
        // The rebuilt activity has its own settings fragment, so it is opened again rather than
        // reusing the earlier view.
        View settings = openSettings(rebuilt);
        assertEquals("Ajustes", ((TextView) rebuilt.findViewById(R.id.genericToolbarTitle)).getText().toString());
        // Only the prefix is compared, because the version text that follows is not fixed by the
        // test.
        assertTrue(((TextView) settings.findViewById(R.id.appVersion)).getText().toString().startsWith("Versión: "));
        assertEquals("Modo nocturno", ((TextView) settings.findViewById(R.id.nightModeSwitch)).getText().toString());
        assertEquals("Saldo disponible", ((TextView) settings.findViewById(R.id.availableBalance)).getText().toString());
    }
}
