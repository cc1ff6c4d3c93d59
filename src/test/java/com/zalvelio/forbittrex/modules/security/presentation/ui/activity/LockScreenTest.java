/*
 * Checks confirming and unlocking with a lock pattern by dispatching touch events to the screens'
 * PatternLockView. The stored pattern is read and set through a TradingPurchaseManager on
 * immediate schedulers, so it shows what the screens stored. draw turns dot indices into one down,
 * moves and an up at cell centres, and LockScreenChooseTest reuses it. The wrong-pattern tests
 * rely on five attempts before a lockout dialog that removes the stored pattern.
 */
package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.trade.bot.BotTestKit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;
import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a lock pattern and unlocking with it, drawn with the finger on the screens' pattern views. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    // Dots by row * 3 + column: an "L" down the left side and along the bottom, and a "Z".
    private static final int[] L_SHAPE = {0, 3, 6, 7, 8};
    /**
     * The Z starts and ends on the same dots as the L, so a wrong try differs only in the path
     * between them.
     */
    private static final int[] Z_SHAPE = {0, 1, 2, 4, 6, 7, 8};

    /**
     * Immediate schedulers make each read and write finish before the next line, so the asserted
     * pattern is the one the screens left.
     */
    private final TradingPurchaseManager storage =
            new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication());

    /** Drags a finger over the given dots of the activity's pattern view and lifts it. */
    public static void draw(Activity activity, int... dots) {
        PatternLockView view = activity.findViewById(R.id.patternLockView);
        // The view is treated as a 3 by 3 grid across its width; a width of zero means no layout
        // yet, which the assertion reports.
        float cell = view.getWidth() / 3f;
        assertTrue("the pattern view is laid out", cell > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Dot d sits at column d % 3 and row d / 3, hit at the cell centre: with a 300 px wide
            // view (cell 100), dot 7 lands at x 150, y 250.
            float x = cell * (dots[i] % 3 + 0.5f), y = cell * (dots[i] / 3 + 0.5f);
            // All events share one down time and step one millisecond apart, so the view gets them
            // as a single gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            // The up comes at the last dot's position, which ends the pattern so the screen checks
            // it.
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Opens the confirm screen as the choose screen does, with the first drawing in the
     * lockPattern extra.
     */
    private static LockScreenConfirmActivity confirmScreen(String chosen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenConfirmActivity.class).putExtra("lockPattern", chosen);
        return Robolectric.buildActivity(LockScreenConfirmActivity.class, intent).setup().get();
    }

    private static LockScreenActivity lockScreen() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    /** The lock screen, counting how often it is closed. */
    public static class Counted extends LockScreenActivity {
        /**
         * Counts finish calls, so a double close shows up as 2.
         */
        int finishes;

        @Override
        public void finish() {
            // Counted before super.finish, so every call is counted even when the activity is
            // already finishing.
            finishes++;
            super.finish();
        }
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.lockMessage)).getText().toString();
    }

    @Test
    public void theConfirmedPatternIsStoredAndUnlocksTheLockScreen() {
        // "03678" is the L, so drawing the L confirms it; the lock screen built next reads the
        // stored pattern and unlocks with the same L.
        LockScreenConfirmActivity confirm = confirmScreen("03678");
        draw(confirm, L_SHAPE);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        LockScreenActivity lock = lockScreen();
        draw(lock, L_SHAPE);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void theLockScreenOpensAgainAndAgainWithTheSamePattern() {
        storage.setPattern("03678");
        // Six fresh lock screens: each stays open after one wrong Z and then unlocks with the L,
        // so neither the wrong try nor the unlock changes the stored pattern.
        for (int time = 0; time < 6; time++) {
            LockScreenActivity lock = lockScreen();
            draw(lock, Z_SHAPE);
            assertFalse(lock.isFinishing());
            draw(lock, L_SHAPE);
            assertEquals("unlock " + time, Activity.RESULT_OK, shadowOf(lock).getResultCode());
        }
    }

    @Test
    public void aDifferentSecondPatternIsNotConfirmedNorStored() {
        LockScreenConfirmActivity confirm = confirmScreen("03678");
        draw(confirm, Z_SHAPE);
        assertFalse(confirm.isFinishing());
        assertEquals(confirm.getString(R.string.pattern_not_matching), message(confirm));
        // A failed confirmation stores nothing, so the stored pattern still reads as empty.
        assertEquals("", storage.getPattern());
    }

    @Test
    public void wrongPatternsCountDownTheAttemptsThenLockOutAndRemoveThePattern() {
        storage.setPattern("03678");
        LockScreenActivity lock = lockScreen();
        draw(lock, Z_SHAPE);
        assertFalse(lock.isFinishing());
        // One wrong try out of five leaves four.
        assertEquals("Wrong pattern. Attempts left: 4", message(lock));

        // Four more wrong tries use the last attempts: the fifth opens the lockout dialog and
        // removes the pattern before the dialog is answered.
        for (int i = 0; i < 4; i++) {
            draw(lock, Z_SHAPE);
        }
        MaterialDialog lockedOut = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.pattern_locked_out_message), lockedOut.getContentView().getText().toString());
        assertEquals("", storage.getPattern());
        // Accepting the dialog closes the screen as cancelled, not unlocked.
        lockedOut.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
    }

    @Test
    public void oneTapOnAcceptInTheLockedOutDialogClosesTheScreenOnce() {
        storage.setPattern("03678");
        Counted lock = Robolectric.buildActivity(Counted.class).setup().get();
        // Five wrong tries on the counting subclass reach the same lockout.
        for (int i = 0; i < 5; i++) {
            draw(lock, Z_SHAPE);
        }
        // Idling lets the dialog show before it is fetched; after the tap through
        // BotTestKit.fingerTap, finish must have been called exactly once.
        BotTestKit.idle();
        MaterialDialog lockedOut = (MaterialDialog) ShadowDialog.getLatestDialog();
        BotTestKit.fingerTap(lockedOut.getActionButton(DialogAction.POSITIVE));
        assertEquals(1, lock.finishes);
    }

    @Test
    public void aForgottenPatternIsRemovedOnlyOnceTheWarningIsAccepted() {
        storage.setPattern("03678");
        LockScreenActivity lock = lockScreen();
        lock.findViewById(R.id.forgotPatternButton).performClick();
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.forgot_pattern_message), warning.getContentView().getText().toString());
        // Merely showing the warning keeps the pattern.
        assertEquals("03678", storage.getPattern());

        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("", storage.getPattern());
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
    }

    @Test
    public void backLeavesTheLockScreenWithoutUnlocking() {
        storage.setPattern("03678");
        LockScreenActivity lock = lockScreen();
        // Back cancels and leaves the stored pattern as it was.
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
        assertEquals("03678", storage.getPattern());
    }
}
