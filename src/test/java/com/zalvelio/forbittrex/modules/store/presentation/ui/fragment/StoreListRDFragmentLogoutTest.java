package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the older store page (shown while the account is not enabled for the new one). */
public class StoreListRDFragmentLogoutTest extends StoreKit {

    @Before
    public void olderStorePage() {
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("accountEnabled", false).commit();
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
