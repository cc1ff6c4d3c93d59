package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.waitFor;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.logIn;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.logOut;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.openStore;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.page;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the older store page (shown while the account is not enabled for the new one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StoreListRDFragmentLogoutTest {

    private ExchangeServer server;
    private Context context;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("accountEnabled", false).commit();
    }

    @After
    public void disconnect() throws Exception {
        logOut(context);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void aConfirmedLogoutSignsTheUserOut() throws Exception {
        logIn(context);
        MainRDActivity main = openStore();
        waitFor(() -> page(main, StoreListRDFragment.class) != null);
        assertTrue(AppSettings.getInstance(context).isLoggedIn());

        shadowOf(main).clickMenuItem(R.id.logout);
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.getInstance(context).isLoggedIn());
    }
}
