/*
 * Checks that the announcements page of the store tab turns the stored "sessionList" string into
 * one card per announcement, and that after a logout the page still shows each announcement
 * exactly once. Both tests open the main screen with openStore and reach the page by tab index.
 * That index depends on the sign-in state: signed out it is 2, while signed in the announcements
 * sit second to last, before the surveys.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import app.trade.bot.BotTestKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The announcements page of the store tab shows each stored announcement as a card. */
public class AnnouncementsRDFragmentTest extends StoreKit {

    @Test
    public void eachAnnouncementIsShownAsACard() {
        // the announcements as the settings hold them, one string separated by "--"
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putString("sessionList", "Maintenance on Sunday--New bot templates, see https://news.example/bots").commit();
        MainRDActivity main = openStore();
        selectPage(main, 2); // signed out: store, other apps, announcements, surveys

        View page = page(main, AnnouncementsRDFragment.class).getView();
        ViewGroup cards = page.findViewById(R.id.announcementsContainer);
        // The stored string has one "--" separator, so it gives two cards. The second card keeps
        // its comma and its link whole, so the text is split only on "--".
        assertEquals(2, cards.getChildCount());
        assertEquals("Maintenance on Sunday", ((TextView) cards.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("New bot templates, see https://news.example/bots", ((TextView) cards.getChildAt(1).findViewById(R.id.message)).getText().toString());
        // With at least one card the empty view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void afterALogoutTheAnnouncementsAreShownOnce() throws Exception {
        loadServerConfig(context); // the seed's two announcements
        logIn(context);
        MainRDActivity main = openStore();
        // The wait ends on the profile view, so the store page shows the signed-in state before
        // the tabs are counted.
        waitFor(() -> page(main, NewStoreListRDFragment.class).getView().findViewById(R.id.profileView).isShown());
        // Visiting the page while signed in builds it once before the logout, which is what the
        // final count is checked against.
        selectPage(main, tabs(main).getTabCount() - 2); // the announcements, then the surveys last
        selectPage(main, 0);
        shadowOf(main).clickMenuItem(R.id.logout);
        ShadowLooper.idleMainLooper();
        BotTestKit.confirm();
        // Signed out again, the announcements are back at index 2.
        selectPage(main, 2);

        ViewGroup cards = page(main, AnnouncementsRDFragment.class).getView().findViewById(R.id.announcementsContainer);
        // Exactly two cards: the page built before the logout and shown again after it must not
        // add the seed's announcements a second time.
        assertEquals(2, cards.getChildCount());
    }
}
