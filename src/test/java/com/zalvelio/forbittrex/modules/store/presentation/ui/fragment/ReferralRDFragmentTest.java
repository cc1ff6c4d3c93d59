/*
 * Checks the referral page that a signed-in user's store tab gains: five tabs with REFERRAL
 * second. The page loads the stored "coupon" address into its web view, and its coupon button
 * starts the share screen. A link that no installed app can open is taken by the web view's
 * client, and the main screen stays open.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.share.presentation.ui.activity.ShareRDActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The referral page of a signed-in user's store tab: the coupon page, and the button to the coupon's share screen. */
public class ReferralRDFragmentTest extends StoreKit {

    @Test
    public void theCouponPageIsShownAndItsButtonOpensTheCouponsShareScreen() throws Exception {
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putString("coupon", "https://coupons.example/friend").commit();
        logIn(context);
        MainRDActivity main = openStore();
        // Signed in there are five tabs, one more than the four a signed-out user sees.
        assertEquals(5, tabs(main).getTabCount());
        assertEquals("REFERRAL", tabs(main).getTabAt(1).getText().toString());
        selectPage(main, 1);

        View page = page(main, ReferralRDFragment.class).getView();
        // The last loaded address is read from the web view, so the check needs no network.
        assertEquals("https://coupons.example/friend", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.getCouponButton).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareRDActivity.class.getName(), opened.getComponent().getClassName());

        // a link on the page that no app opens (no store app installed) leaves the page open
        WebView web = page.findViewById(R.id.webView);
        // With activity checks on, starting an activity that nothing resolves fails, so the market
        // link has nowhere to go.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // True means the client handles the link itself instead of letting the web view load it.
        // The screen not finishing shows that the failed launch leaves the page open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.friend"));
        assertFalse(main.isFinishing());
    }
}
