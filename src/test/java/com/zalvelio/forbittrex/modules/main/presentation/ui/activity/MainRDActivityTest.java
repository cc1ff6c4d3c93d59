package com.zalvelio.forbittrex.modules.main.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.HodlRDFragment;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.MarketsRDFragment;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.MarketsRankingRDFragment;
import com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment.SettingsRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.TradingRDFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.trade.bot.BotTestKit;

import java.util.concurrent.TimeUnit;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen opens on its first tab and switches among its five tabs from the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class MainRDActivityTest {

    private ExchangeServer server;

    @Before
    public void startExchange() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
    }

    @After
    public void stopExchange() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void opensOnTheMarketsTabAndSwitchesTabsFromTheBottomNavigation() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        // the presenter's delayed loads and the navigation's delayed set-up
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        FragmentManager fragments = main.getSupportFragmentManager();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        Fragment current = fragments.findFragmentByTag("MARKETS_FRAGMENT");
        Fragment markets = current;
        assertTrue(current instanceof MarketsRDFragment);
        assertEquals(R.id.rootLayout, current.getId());
        assertFalse(current.isHidden());
        // not logged in: the store tab offers the login
        assertEquals(main.getString(R.string.login), navigation.getMenu().findItem(R.id.store_section).getTitle().toString());

        int[] sections = {R.id.trading_section, R.id.bots_section, R.id.store_section, R.id.settings_section, R.id.hodl_section};
        String[] tags = {"TRADING_FRAGMENT", "TRADING_BOT_FRAGMENT", "STORE_FRAGMENT", "SETTINGS_FRAGMENT", "MARKETS_FRAGMENT"};
        Class<?>[] types = {TradingRDFragment.class, BotsRDFragment.class, StoreRDFragment.class, SettingsRDFragment.class, MarketsRDFragment.class};
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(sections[i]).performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

            Fragment shown = fragments.findFragmentByTag(tags[i]);
            assertTrue(tags[i], types[i].isInstance(shown));
            assertEquals(R.id.rootLayout, shown.getId());
            assertFalse(tags[i], shown.isHidden());
            assertTrue(current.getTag(), current.isHidden());
            assertEquals(sections[i], navigation.getSelectedItemId());
            current = shown;
        }
        // the markets tab came back as the same instance, and the five tabs share rootLayout
        // (the tabs' own pages and Glide's fragment also live in the activity's manager)
        assertSame(markets, current);
        // shown again after the settings tab, the markets tab sets its title again
        assertEquals(main.getString(R.string.markets_long_section_title), ((TextView) main.findViewById(R.id.genericToolbarTitle)).getText().toString());
        // and so does the settings tab
        main.findViewById(R.id.settings_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(main.getString(R.string.settings_section_title), ((TextView) main.findViewById(R.id.genericToolbarTitle)).getText().toString());
        assertEquals(5, fragments.getFragments().stream().filter(f -> f.getId() == R.id.rootLayout).count());
    }

    /** Handed the hint, the markets section sets its title when told it is shown, and leaves the shown section's title when told it is not. */
    @Test
    public void theMarketsSectionSetsItsTitleOnlyWhenToldItIsShown() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fragment markets = main.getSupportFragmentManager().findFragmentByTag("MARKETS_FRAGMENT");
        TextView title = main.findViewById(R.id.genericToolbarTitle);
        main.findViewById(R.id.settings_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        markets.setUserVisibleHint(false);
        assertEquals(main.getString(R.string.settings_section_title), title.getText().toString());
        markets.setUserVisibleHint(true);
        assertEquals(main.getString(R.string.markets_long_section_title), title.getText().toString());
    }

    /** From the launcher at the default screen (320 x 470 dp), the markets tab's list shows rows below its controls. */
    @Test
    public void theMarketsListShowsItsRowsWithTheAnnouncementCardOpenAndClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        for (int step = 0; step < 40 && !(screen instanceof MainRDActivity); step++, next = shadowOf(screen).getNextStartedActivity()) {
            if (next != null) screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        MainRDActivity main = (MainRDActivity) screen;
        assertTrue(main.findViewById(R.id.announcementWebView).isShown()); // the seed's home announcement
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View ranking = BotsTabKit.shownTab(main, MarketsRankingRDFragment.class).getView();
        RecyclerView list = ranking.findViewById(R.id.marketsRecyclerView);
        for (int open = 1; open >= 0; open--) {
            for (int i = 0; i < 500 && list.getChildCount() == 0; i++) { // the exchange answers on its own thread
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            View row = list.getChildAt(0);
            // a whole row shows, and the list's pickers sit above it on the screen
            assertTrue("card open: " + open, row != null && row.getBottom() <= list.getHeight());
            int[] picker = new int[2], top = new int[2];
            ranking.findViewById(R.id.fiatSpinner).getLocationOnScreen(picker);
            list.getLocationOnScreen(top);
            assertTrue(picker[1] < top[1]);
            main.findViewById(R.id.closeAnnouncementButton).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(main.findViewById(R.id.announcementWebView).isShown());
    }

    /** A tap on the markets tab's ranking page tells that page it is shown, and the hodl page it left that it is not. */
    @Test
    public void theMarketsPageLeftIsNoLongerMarkedShown() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("MARKETS_FRAGMENT").getView().findViewById(R.id.tab_layout);
        BotTestKit.fingerTap(tabs.getTabAt(1).view);
        assertTrue(BotsTabKit.shownTab(main, MarketsRankingRDFragment.class).getUserVisibleHint());
        assertFalse(BotsTabKit.shownTab(main, HodlRDFragment.class).getUserVisibleHint());
    }
}
