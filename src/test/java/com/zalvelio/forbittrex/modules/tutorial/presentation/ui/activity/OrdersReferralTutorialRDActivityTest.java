/*
 * A Robolectric test that stores a link under referralLink in the trading_settings preferences and
 * then builds OrdersReferralTutorialRDActivity. It checks that the referral_link text shows
 * exactly that link, and that a click on it starts a view intent whose data is the same link.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The referral tutorial of the order notifications shows the user's referral link, which opens on a tap. */
@RunWith(RobolectricTestRunner.class)
public class OrdersReferralTutorialRDActivityTest {

    @Test
    public void theUsersReferralLinkIsShownAndOpensOnATap() {
        String link = "https://app.example/r/ABC123";
        // commit writes synchronously, so the link is stored before the activity is built two
        // lines below.
        RuntimeEnvironment.getApplication().getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putString("referralLink", link).commit();
        OrdersReferralTutorialRDActivity tutorial = Robolectric.buildActivity(OrdersReferralTutorialRDActivity.class).setup().get();
        TextView shown = tutorial.findViewById(R.id.referral_link);
        assertEquals(link, shown.getText().toString());

        shown.performClick();
        // Idling the main looper lets work posted by the click run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
