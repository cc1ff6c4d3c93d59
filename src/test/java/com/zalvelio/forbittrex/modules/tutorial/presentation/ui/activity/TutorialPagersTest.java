/*
 * Drives each paged tutorial the way the app reaches it. A MainNavigator method is called on a
 * plain host activity, and the intent it starts is turned back into an activity of the named
 * class, built with that intent. pagesThrough then checks the page count and that every page shown
 * carries the placeholder background. It also checks that continue stays hidden until the last
 * page, that next is gone there, and that continue finishes the tutorial. showsPlaceholder is
 * shared with the API keys and holdings tutorial tests in this package.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paged tutorials opened from MainNavigator page with next through to their last page, whose continue closes them. */
@RunWith(RobolectricTestRunner.class)
public class TutorialPagersTest {

    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page on show is drawn, with the placeholder that stands for its missing art. */
    static void showsPlaceholder(ViewPager pager) {
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // A page counts as drawn only if it and all its parents are visible and attached, and it
        // has been laid out with a positive height.
        assertTrue(page.isShown() && page.getHeight() > 0);
        // The drawable's shadow reports the resource the background was created from, so the check
        // compares resource ids, not pixels.
        assertEquals(R.drawable.tutorial_page_placeholder, shadowOf(page.getBackground()).getCreatedFromResId());
    }

    private static void pagesThrough(Consumer<Activity> open, int pages) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        open.accept(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Class.forName on the started component's name, narrowed by asSubclass, lets one helper
        // build whichever tutorial the navigator chose. Building with the started intent gives the
        // tutorial that intent and its extras.
        Activity tutorial = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        View next = tutorial.findViewById(R.id.next_button), done = tutorial.findViewById(R.id.continue_button);
        assertEquals(pages, pager.getAdapter().getCount());
        showsPlaceholder(pager);
        for (int page = 1; page < pages; page++) {
            // assertNotEquals VISIBLE lets continue be either GONE or INVISIBLE before the last
            // page.
            assertNotEquals(View.VISIBLE, done.getVisibility());
            tap(next);
            assertEquals(page, pager.getCurrentItem());
            showsPlaceholder(pager);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        // Only the last page swaps the buttons, so after pages - 1 taps continue must show and
        // next must be gone.
        assertEquals(View.GONE, next.getVisibility());
        tap(done);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void ordersNotifications() throws Exception {
        pagesThrough(MainNavigator::openOrdersNotifTutorial, 2);
    }

    @Test
    public void ordersReferral() throws Exception {
        pagesThrough(MainNavigator::openOrdersReferralTutorial, 2);
    }

    @Test
    public void pumpConfiguration() throws Exception {
        pagesThrough(MainNavigator::openPumpConfigTutorial, 7);
    }

    @Test
    public void tradingBotsPack1() throws Exception {
        pagesThrough(MainNavigator::openTBPack1Tutorial, 9);
    }

    @Test
    public void tradingBots() throws Exception {
        pagesThrough(a -> MainNavigator.openTradingBotTutorial(a, false), 14);
    }

    @Test
    public void tradingBotsWithPack1() throws Exception {
        // With true, the trading-bot tutorial has 24 pages, against 14 for false in the test
        // above.
        pagesThrough(a -> MainNavigator.openTradingBotTutorial(a, true), 24);
    }
}
