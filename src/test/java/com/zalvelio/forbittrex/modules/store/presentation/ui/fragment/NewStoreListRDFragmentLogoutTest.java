/*
 * Drives a logout from the main screen's menu. The menu item first shows a confirmation dialog,
 * and the user stays signed in while it is open. Once its positive button is pressed, the settings
 * report signed out and the store page swaps the profile view for the login form.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the store page's menu, once the user confirms. */
public class NewStoreListRDFragmentLogoutTest extends StoreKit {

    @Test
    public void aConfirmedLogoutSignsTheUserOutAndShowsTheLoginForm() throws Exception {
        logIn(context);
        MainRDActivity main = openStore();
        View store = page(main, NewStoreListRDFragment.class).getView();
        // The page must show the signed-in profile before the menu is used; otherwise the swap
        // checked at the end would prove nothing.
        waitFor(() -> store.findViewById(R.id.profileView).getVisibility() == View.VISIBLE);

        shadowOf(main).clickMenuItem(R.id.logout);
        ShadowLooper.idleMainLooper();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_confirmation_text), confirm.getContentView().getText().toString());
        // Opening the dialog alone changes nothing in the settings.
        assertTrue(AppSettings.getInstance(context).isLoggedIn());

        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs the main looper's pending tasks, so the logout's effects are in place before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.getInstance(context).isLoggedIn());
        assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
    }
}
