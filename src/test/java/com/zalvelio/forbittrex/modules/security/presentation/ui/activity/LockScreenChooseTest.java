/*
 * Checks the pattern choose screen. Drawing a pattern starts the confirm screen for a result, with
 * the dots as a string extra. Only the confirm screen's answer closes the choose screen, and
 * cancel closes it without starting anything. Drawing goes through LockScreenTest.draw, which
 * needs the pattern view laid out.
 */
package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.content.Intent;

import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a lock pattern: the drawn pattern goes to the confirm screen, whose answer closes the choose screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenChooseTest {

    @Test
    public void aChosenPatternGoesToTheConfirmScreenWhoseAnswerClosesThisOne() {
        ActivityController<LockScreenChooseActivity> controller = Robolectric.buildActivity(LockScreenChooseActivity.class).setup();
        LockScreenChooseActivity choose = controller.get();
        LockScreenTest.draw(choose, 0, 3, 6, 7, 8);

        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(LockScreenConfirmActivity.class.getName(), started.intent.getComponent().getClassName());
        // The extra joins the dot indices in drawing order, so dots 0, 3, 6, 7, 8 give "03678".
        assertEquals("03678", started.intent.getStringExtra("lockPattern"));
        assertFalse(choose.isFinishing());

        LockScreenConfirmActivity confirm = Robolectric.buildActivity(LockScreenConfirmActivity.class, started.intent).setup().get();
        LockScreenTest.draw(confirm, 0, 3, 6, 7, 8);
        // Robolectric does not pass results between activities, so the confirm screen's code and
        // data are handed to the choose screen by hand; drawing the same L there is what gives an
        // OK result.
        shadowOf(choose).receiveResult(started.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutOpeningTheConfirmScreen() {
        LockScreenChooseActivity choose = Robolectric.buildActivity(LockScreenChooseActivity.class).setup().get();
        choose.findViewById(R.id.cancelButton).performClick();
        assertTrue(choose.isFinishing());
        // getNextStartedActivity returns null when no activity was started.
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
    }
}
