/*
 * Robolectric tests of APIKeysTutorialActivity. One test pages through all six pages with the next
 * button and checks that the last page's continue button finishes the activity and stores
 * tutorialCompleted in the trading_settings preferences. The other two tests write those
 * preferences before the activity is built. They check that a tap on the first page's container
 * starts a view intent for the stored registration link, but only when registrationComplete is
 * true.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide to getting exchange API keys: six pages, the first of which leads to the exchange's sign-up. */
@RunWith(RobolectricTestRunner.class)
public class APIKeysTutorialActivityTest {

    /**
     * offerSignUp stores this as registrationLink, and the test expects it back as the data of the
     * started view intent, so both sides must use this one constant.
     */
    private static final String SIGN_UP = "https://exchange.example/register?ref=app";

    private static void tap(View button) {
        button.performClick();
        // Idling the main looper lets work posted by the click, such as a page change or a started
        // activity, run before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offerSignUp(boolean registrationComplete) {
        // commit writes synchronously, unlike apply, so both keys are in trading_settings before
        // the activity is built on the next line of each test.
        RuntimeEnvironment.getApplication().getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("registrationComplete", registrationComplete).putString("registrationLink", SIGN_UP).commit();
    }

    @Test
    public void nextPagesThroughTheSixPagesWhoseContinueEndsTheGuide() {
        APIKeysTutorialActivity guide = Robolectric.buildActivity(APIKeysTutorialActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        // Six pages means indices 0 to 5, so the loop taps next five times and the last tap leaves
        // the current item at 5.
        assertEquals(6, pager.getAdapter().getCount());
        TutorialPagersTest.showsPlaceholder(pager);
        for (int page = 1; page < 6; page++) {
            tap(guide.findViewById(R.id.next_button));
            assertEquals(page, pager.getCurrentItem());
            TutorialPagersTest.showsPlaceholder(pager);
        }
        // On the last page the buttons swap: continue shows and next is gone.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.continue_button).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.next_button).getVisibility());

        tap(guide.findViewById(R.id.continue_button));
        assertTrue(guide.isFinishing());
        // The read defaults to false, so a continue that finishes the activity without writing the
        // key still fails here.
        assertTrue(guide.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).getBoolean("tutorialCompleted", false));
    }

    @Test
    public void theFirstPageOpensTheExchangeSignUp() {
        offerSignUp(true);
        APIKeysTutorialActivity guide = Robolectric.buildActivity(APIKeysTutorialActivity.class).setup().get();
        // The click target is the pageContainer inside the first page's layout, not the pager or a
        // button.
        tap(guide.findViewById(R.id.pump_api_key_page_one).findViewById(R.id.pageContainer));
        Intent signUp = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals(SIGN_UP, signUp.getDataString());
        // Opening the sign-up does not end the guide, unlike continue.
        assertFalse(guide.isFinishing());
    }

    @Test
    public void untilTheSignUpIsSetUpTheFirstPageOpensNothing() {
        offerSignUp(false);
        APIKeysTutorialActivity guide = Robolectric.buildActivity(APIKeysTutorialActivity.class).setup().get();
        tap(guide.findViewById(R.id.pump_api_key_page_one).findViewById(R.id.pageContainer));
        // With registrationComplete false, the same tap starts no activity, even though a link is
        // stored.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
