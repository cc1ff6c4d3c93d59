/*
 * Robolectric tests of the store tab's pager, covering its tab titles, the bottom-navigation title
 * and the contents of each page. They are run signed out, after registering, after logging in and
 * after logging out. The page order depends on the session: signed out it is store, other apps,
 * announcements and surveys, and signing in inserts referral at index 1, which shifts the
 * selectPage indexes. The theServerConfigCanSwitchTheStorePageToTheOlderStoreList test changes the
 * shared "accountEnabled" server setting and restores it in a finally block. logInOnTheForm fills
 * and submits the login form, then waits until either the form goes away or some dialog appears,
 * so each caller can assert which of the two happened.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store tab of the main screen: its pager of store, referral (signed in only), other apps, announcements and surveys, filled from the server config. */
public class StoreRDFragmentTest extends StoreKit {

    @Test
    public void signedOutTheStoreHasNoReferralPageAndItsPagesShowTheServerConfig() {
        loadServerConfig(context);
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putBoolean("feature2", true).commit();
        MainRDActivity main = openStore();
        TabLayout tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        // Reads the text of each tab, in order, into the list compared below.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("STORE", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), titles);
        // no referral page, so no referral badge, whatever its flag
        assertFalse(main.findViewById(R.id.referral_badge).isShown());
        // the store page offers the sign-in instead of the products, with the config's terms and privacy links
        View store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
        assertFalse(store.findViewById(R.id.purchaseButton).isShown());
        TextView terms = store.findViewById(R.id.termsAndConditions);
        List<String> links = new ArrayList<>();
        // Collects the URL of every URLSpan in the terms text, in the order getSpans returns them,
        // so the assertion checks both which links are present and their order.
        for (URLSpan link : ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)) links.add(link.getURL());
        assertEquals(List.of("https://example.com/terms", "https://example.com/privacy"), links);

        // the other apps, announcements and survey of stubs/data/firebase-seed.json
        selectPage(main, 1);
        RecyclerView apps = page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.otherAppsRecyclerView);
        assertEquals(List.of("App for Kraken", "App for Coinbase"), column(apps, R.id.other_app_title));
        selectPage(main, 2);
        ViewGroup cards = page(main, AnnouncementsRDFragment.class).getView().findViewById(R.id.announcementsContainer);
        // Two announcement cards are expected; only the first card's message is checked.
        assertEquals(2, cards.getChildCount());
        assertEquals("Maintenance on Sunday from 02:00 to 03:00 UTC", ((TextView) cards.getChildAt(0).findViewById(R.id.message)).getText().toString());
        selectPage(main, 3);
        View surveys = page(main, SurveysRDFragment.class).getView();
        // Robolectric's WebView shadow records the last URL that loadUrl was given, which is how
        // the survey page shows it loaded the configured survey.
        assertEquals("https://example.com/survey", shadowOf((WebView) surveys.findViewById(R.id.surveyWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, surveys.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void theServerConfigCanSwitchTheStorePageToTheOlderStoreList() {
        // The setting is shared with the other tests here, which expect the newer store page. The
        // finally block puts it back to true even when an assertion fails.
        serverConfig(context, "accountEnabled", false);
        try {
            MainRDActivity main = openStore();
            // A null result means the newer page fragment was never created when the flag is off.
            assertNull(page(main, NewStoreListRDFragment.class));
            View store = page(main, StoreListRDFragment.class).getView();
            assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
            assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
        } finally {
            serverConfig(context, "accountEnabled", true);
        }
    }

    private static void type(View screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /** Logs in from the store page's login form, the terms accepted. */
    private static void logInOnTheForm(View store, String email, String password) throws Exception {
        type(store, R.id.loginEmailText, email);
        type(store, R.id.loginPasswordText, password);
        ((CheckBox) store.findViewById(R.id.conditions_check)).setChecked(true);
        store.findViewById(R.id.loginButton).performClick();
        // Either outcome ends the wait: the login view leaving means success, and a dialog
        // appearing means an error. The caller asserts which one happened.
        waitFor(() -> store.findViewById(R.id.loginView).getVisibility() != View.VISIBLE || ShadowDialog.getLatestDialog() != null);
    }

    private static List<String> tabTitles(MainRDActivity main) {
        TabLayout tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    private static String storeNavTitle(MainRDActivity main) {
        // The store item's title in the bottom navigation reads as the login string while signed
        // out and "Store" once signed in, as the tests assert.
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.store_section).getTitle().toString();
    }

    @Test
    public void anAccountRegisteredOnTheLoginTabLogsIn() throws Exception {
        View store = page(openStore(), NewStoreListRDFragment.class).getView();
        // Switches the page to its registration form; idling the looper applies the switch before
        // the fields are typed into.
        store.findViewById(R.id.loginRegisterButton).performClick();
        ShadowLooper.idleMainLooper();
        type(store, R.id.registerEmailText, "new.user@example.com");
        type(store, R.id.registerPasswordText, "new-pass-1");
        type(store, R.id.registerRepeatPasswordText, "new-pass-1");
        store.findViewById(R.id.registerButton).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account was created. Log in with your e-mail and password.", done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Clears the latest dialog recorded by Robolectric, so the assertNull after login only
        // sees dialogs raised by the login itself.
        ShadowDialog.reset();

        logInOnTheForm(store, "new.user@example.com", "new-pass-1");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppSettings.getInstance(context).isLoggedIn());
        assertEquals(View.VISIBLE, store.findViewById(R.id.profileView).getVisibility());
        assertEquals("new.user@example.com", ((TextView) store.findViewById(R.id.profileUserEmail)).getText().toString());
    }

    @Test
    public void aLoginStaysOnTheMainScreenWithoutAnErrorAndTheStoreTabFollowsLoginAndLogout() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("tab.user@example.com", "tab-pass-1");
        MainRDActivity main = openStore();
        View store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(main.getString(R.string.login), storeNavTitle(main));

        logInOnTheForm(store, "tab.user@example.com", "tab-pass-1");
        Dialog error = ShadowDialog.getLatestDialog();
        // A dialog may remain from earlier, so the test only requires that no dialog is showing.
        assertTrue(error == null || !error.isShowing());
        assertFalse(main.isFinishing());
        // The store fragment must still be visible, meaning the login did not move the main screen
        // to another section.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("STORE_FRAGMENT").isHidden());
        assertEquals(List.of("STORE", "REFERRAL", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), tabTitles(main));
        assertEquals("Store", storeNavTitle(main));
        // The view is looked up again instead of reusing the earlier one, because the page may
        // have been replaced when the tabs changed.
        store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(View.VISIBLE, store.findViewById(R.id.profileView).getVisibility());
        // Signed in, index 1 is REFERRAL.
        selectPage(main, 1);
        assertTrue(page(main, ReferralRDFragment.class).isVisible());

        selectPage(main, 0);
        // back on the store page, still the profile (the user has no exchange connection)
        assertEquals(View.VISIBLE, page(main, NewStoreListRDFragment.class).getView().findViewById(R.id.profileView).getVisibility());
        shadowOf(main).clickMenuItem(R.id.logout);
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After logout the referral tab is gone again, and the navigation title and the login view
        // return to their signed-out state.
        assertEquals(List.of("STORE", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), tabTitles(main));
        assertEquals(main.getString(R.string.login), storeNavTitle(main));
        assertEquals(View.VISIBLE, page(main, NewStoreListRDFragment.class).getView().findViewById(R.id.loginView).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theStoresTabsTitlesReadWhole() {
        TabLayout tabs = tabs(openStore());
        for (int i = 0; i < tabs.getTabCount(); i++)
            assertTrue(String.valueOf(tabs.getTabAt(i).getText()), BotsTabKit.readsWhole(tabs.getTabAt(i)));
    }
}
