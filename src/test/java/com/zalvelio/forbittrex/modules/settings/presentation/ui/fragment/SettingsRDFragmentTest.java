package com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenChooseActivity;
import com.zalvelio.forbittrex.modules.settings.presentation.ui.activity.APIKeysQRReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The settings section of the main screen, against the stand-in exchange server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRDFragmentTest {

    private ExchangeServer server;
    private MainRDActivity main;
    private View settings;

    @Before
    public void openSettings() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings_section);
        shadowOf(Looper.getMainLooper()).idle();
        settings = main.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT").getView();
        assertNotNull(settings);
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    private void tap(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theQrButtonOpensTheReaderForTheExchangeKeys() {
        tap(R.id.apiKeyQRButton);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(APIKeysQRReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertFalse(reader.getBooleanExtra("BOT_API_KEYS", true));
        assertFalse(reader.getBooleanExtra("FUTURES_API_KEYS", true));
        assertFalse(reader.getBooleanExtra("BROKER_API_KEYS", true));
    }

    @Test
    public void turningTheSecurityLockOnOpensThePatternChoice() {
        View lockSwitch = settings.findViewById(R.id.securityAccessSwitch);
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
        assertEquals(main.getString(R.string.generic_share_text, "http://share.example/app"), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
