/*
 * Robolectric tests of the older store list page, which the store tab shows when the
 * "accountEnabled" setting is false. The @Before step loads the server config and then clears that
 * flag, before any test opens the store through the inherited openStore. One test logs in, waits
 * for the page to exist, and then confirms the logout dialog raised from the menu. The other test
 * runs on a small screen while signed out. It checks which sections are hidden, scrolls every
 * listed control into sight, reads the buy buttons' text and then signs in through the page's
 * form.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in and out on the older store page (shown while the account is not enabled for the new one). */
public class StoreListRDFragmentLogoutTest extends StoreKit {

    @Before
    public void olderStorePage() {
        loadServerConfig(context);
        // commit() writes synchronously, so the flag is already false when a test opens the store
        // and the store picks its page.
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("accountEnabled", false).commit();
    }

    @Test
    public void aConfirmedLogoutSignsTheUserOut() throws Exception {
        logIn(context);
        MainRDActivity main = openStore();
        // The page fragment is attached after openStore returns, so the test polls for it before
        // touching the session or the menu.
        waitFor(() -> page(main, StoreListRDFragment.class) != null);
        assertTrue(AppSettings.getInstance(context).isLoggedIn());

        shadowOf(main).clickMenuItem(R.id.logout);
        // Runs the queued main-thread work of the menu click, so the confirmation dialog exists
        // before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the logout started by the positive button finish on the main looper before the
        // session is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.getInstance(context).isLoggedIn());
    }

    /**
     * A 320x470 dp screen is too short to hold the page, so most controls start off screen and the
     * scroll loop below has real work.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void signedOutEachControlScrollsIntoViewWithASizeTheBuyButtonsTheirWordAndTheFormSignsIn() throws Exception {
        // Creates the account that the form signs in with at the end; the returned task is not
        // awaited here.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("store.older@example.com", PASSWORD);
        MainRDActivity main = openStore();
        // Closes the announcement first so it does not cover the store page.
        main.findViewById(R.id.closeAnnouncementButton).performClick();
        waitFor(() -> page(main, StoreListRDFragment.class) != null);
        View store = page(main, StoreListRDFragment.class).getView();
        int[] controls = {R.id.tradingBotBuyButton, R.id.loginButton, R.id.loginRegisterButton, R.id.rememberPasswordButton, R.id.conditions_check,
                R.id.tradingBotGuideButton, R.id.tradingBotVideoView, R.id.signalBotGuideButton,
                R.id.ordersNotifGuideButton, R.id.tbPack1GuideButton, R.id.ordersNotifBuyButton, R.id.tbPack1BuyButton};
        // the controls of the sections the store hides without an orders-notification purchase or the discount go with them
        for (int id : new int[]{R.id.d1TradingBotGuideButton, R.id.d1SignalBotGuideButton, R.id.ordersNotifV2GuideButton,
                R.id.ordersNotifReferralButton, R.id.ordersNotifCreditsButton}) {
            // The message is the view's resource entry name, so a failing check names the control
            // that is unexpectedly shown.
            assertFalse(store.getResources().getResourceEntryName(id), store.findViewById(id).isShown());
        }
        for (int id : controls) {
            View control = store.findViewById(id);
            // answers still coming in may lay the page out again after a scroll: scroll until the control stays in sight
            waitFor(() -> {
                // With immediate set to true, the scrolling parents jump to the control's bounds
                // with no animation that the check would have to outlast.
                control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
                ShadowLooper.idleMainLooper();
                // A zero height would make any visibility check meaningless, and
                // getLocalVisibleRect returns true once some part of the control is on screen.
                return control.getHeight() > 0 && control.getLocalVisibleRect(new Rect());
            });
        }
        // signed out, no price has come to put on the trading bot's, the orders notifications' and the extension pack's buy buttons
        for (int id : new int[]{R.id.tradingBotBuyButton, R.id.ordersNotifBuyButton, R.id.tbPack1BuyButton})
            assertEquals(context.getString(R.string.purchase), ((TextView) store.findViewById(id)).getText().toString());

        ((TextInputLayout) store.findViewById(R.id.loginEmailText)).getEditText().setText("store.older@example.com");
        ((TextInputLayout) store.findViewById(R.id.loginPasswordText)).getEditText().setText(PASSWORD);
        ((CheckBox) store.findViewById(R.id.conditions_check)).setChecked(true);
        store.findViewById(R.id.loginButton).performClick();
        // Sign-in completes asynchronously, so the test polls the session instead of asserting
        // right after the click.
        waitFor(() -> AppSettings.getInstance(context).isLoggedIn());
    }
}
