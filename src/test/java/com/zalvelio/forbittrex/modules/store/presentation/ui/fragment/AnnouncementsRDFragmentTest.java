package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.logOut;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.openStore;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.page;
import static com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragmentTest.selectPage;
import static org.junit.Assert.assertEquals;

/** The announcements page of the store tab shows each stored announcement as a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AnnouncementsRDFragmentTest {

    private ExchangeServer server;

    @Before
    public void connect() throws Exception {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        logOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void eachAnnouncementIsShownAsACard() {
        // the announcements as the settings hold them, one string separated by "--"
        RuntimeEnvironment.getApplication().getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putString("sessionList", "Maintenance on Sunday--New bot templates, see https://news.example/bots").commit();
        MainRDActivity main = openStore();
        selectPage(main, 2); // signed out: store, other apps, announcements, surveys

        View page = page(main, AnnouncementsRDFragment.class).getView();
        ViewGroup cards = page.findViewById(R.id.announcementsContainer);
        assertEquals(2, cards.getChildCount());
        assertEquals("Maintenance on Sunday", ((TextView) cards.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("New bot templates, see https://news.example/bots", ((TextView) cards.getChildAt(1).findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
    }
}
