/*
 * Robolectric tests of MarketsHodlTutorialRDActivity and how it is reached. The first test selects
 * the holdings section in MainRDActivity's bottom navigation and waits for HodlRDFragment to show.
 * It then checks that the toolbar's tutorial item starts this activity. The other two tests page
 * through the five pages with next, or leave at once with skip. Either way, ending the tutorial
 * must finish the activity and write tutorialCompleted to the trading_settings preferences.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.trade.bot.BotTestKit;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.HodlRDFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketsHodlTutorialRDActivityTest {

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    private static boolean completionStored(Context context) {
        // The read defaults to false, so a key that was never written counts as not completed.
        return context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).getBoolean("tutorialCompleted", false);
    }

    /** A tap, then the main looper runs (the screen's click listeners take one tap per looper turn). */
    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHoldingsTabMenuOpensTheTutorial() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.hodl_section);
        // The test polls until HodlRDFragment is the shown tab, and only then reads the toolbar
        // menu, so the tutorial item is looked up after the holdings section is in place.
        BotTestKit.waitFor(() -> BotsTabKit.shownTab(main, HodlRDFragment.class) != null);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The item's title must equal the app's tutorial string.
        assertEquals(main.getString(R.string.tutorial), menu.findItem(R.id.tutorial).getTitle().toString());

        // performIdentifierAction runs the item as if it were chosen from the menu; the flag 0
        // asks for no extra behaviour.
        menu.performIdentifierAction(R.id.tutorial, 0);
        // Only the class name of the started intent's component is compared.
        assertEquals(MarketsHodlTutorialRDActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextPagesThroughToTheLastPageWhoseContinueEndsTheTutorial() {
        MarketsHodlTutorialRDActivity tutorial = Robolectric.buildActivity(MarketsHodlTutorialRDActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        View next = tutorial.findViewById(R.id.next_button), skip = tutorial.findViewById(R.id.skip_button), done = tutorial.findViewById(R.id.continue_button);
        TutorialPagersTest.showsPlaceholder(pager);
        // Pages run from 0 to 4. The loop checks that next is visible before each of its four
        // taps, so the last tap lands on page 4.
        for (int page = 1; page < 5; page++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            tap(next);
            assertEquals(page, pager.getCurrentItem());
            TutorialPagersTest.showsPlaceholder(pager);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        // Reaching the last page records nothing; completion is written only when continue is
        // tapped.
        assertFalse(completionStored(tutorial));

        tap(done);
        assertTrue(tutorial.isFinishing());
        assertTrue(completionStored(tutorial));
    }

    @Test
    public void skipEndsTheTutorialOnItsFirstPage() {
        MarketsHodlTutorialRDActivity tutorial = Robolectric.buildActivity(MarketsHodlTutorialRDActivity.class).setup().get();
        // Skip is tapped on page 0 without any paging. It must finish the activity and record
        // completion just as continue does.
        tap(tutorial.findViewById(R.id.skip_button));
        assertTrue(tutorial.isFinishing());
        assertTrue(completionStored(tutorial));
    }
}
