package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.trade.bot.BotTestKit;

import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signal groups tab of the Bots tab (SignalsProvidersRDFragment): shown when the server's switch
 * tradingGroups is on, it loads the page the server names (linkTitle), both taken from the signed-in
 * user's values in the database stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalsProvidersRDFragmentTest {

    private static final String PAGE = "https://signals.example/groups";
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @After
    public void stopExchange() throws Exception {
        // the server's switches stay in the settings from one user to the next
        BotTestKit.signInNewUser(context, groups(false, ""));
        BotTestKit.signOut(context);
    }

    private static Map<String, Object> groups(boolean shown, String page) {
        Map<String, Object> values = new HashMap<>();
        values.put("tradingGroups", shown);
        values.put("linkTitle", page);
        return values;
    }

    @Test
    public void theSignalGroupsTabLoadsTheServersPageAndOpensOtherLinksOutside() {
        // the main screen and the signal bot page load the server config once a process: done before the user's values,
        // so that it doesn't come over them (the suite's earlier classes did it)
        new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context).initialize(() -> { });
        BotTestKit.signInNewUser(context, groups(true, PAGE));
        BotsRDFragment bots = BotsTabKit.openBotsTab();
        TabLayout tabs = bots.getView().findViewById(R.id.tab_layout);
        TabLayout.Tab last = tabs.getTabAt(tabs.getTabCount() - 1);
        assertEquals(context.getString(R.string.signal_groups_tab_title).toUpperCase(), last.getText().toString());
        last.select();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SignalsProvidersRDFragment page = null;
        for (Fragment shown : bots.getChildFragmentManager().getFragments())
            if (shown instanceof SignalsProvidersRDFragment) page = (SignalsProvidersRDFragment) shown;
        ViewGroup container = page.getView().findViewById(R.id.webViewContainer);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        WebViewClient links = shadowOf(web).getWebViewClient();
        shadowOf(page.getActivity()).clearNextStartedActivities();
        assertFalse(links.shouldOverrideUrlLoading(web, "https://signals.example/join"));
        assertTrue(links.shouldOverrideUrlLoading(web, "https://t.example/group"));
        Intent outside = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://t.example/group", outside.getDataString());
    }
}
