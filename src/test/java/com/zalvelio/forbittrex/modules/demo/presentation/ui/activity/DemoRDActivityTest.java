/*
 * Drives the demo activity under Robolectric through its scripted steps by tapping its continue
 * buttons and submitting a coin name, then checks which step views are visible and what the price
 * and unit texts show. The first test checks three things: a coin other than the demo coin raises
 * a dialog and keeps step three hidden, the demo coin opens step three with its prices, and step
 * four appears only after two seconds of main-looper time following the buy. The second test
 * destroys the activity between the buy and that delayed step, and passes as long as running the
 * pending work throws nothing.
 */
package com.zalvelio.forbittrex.modules.demo.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The demo walks through a scripted trade: only the demo coin can be bought, and its buy fills at the demo prices. */
@RunWith(RobolectricTestRunner.class)
public class DemoRDActivityTest {

    @Test
    public void theDemoCoinIsBoughtAtTheScriptedPricesAndOtherCoinsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // the screen as MainNavigator.openDemo opens it
        DemoRDActivity activity = Robolectric.buildActivity(DemoRDActivity.class, new Intent(context, DemoRDActivity.class)).setup().get();
        // No looper idle is needed between a continue tap and the visibility check, so the step
        // change happens within the tap itself.
        tap(activity.findViewById(R.id.continueStep1Button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step2View).getVisibility());
        tap(activity.findViewById(R.id.continueStep2Button));

        EditText coin = activity.findViewById(R.id.coinEditText);
        coin.setText("ETH");
        // The coin is submitted through the done editor action, and the looper is idled afterwards
        // so that whatever the handler posts, here the refusal dialog, has run before the latest
        // dialog is read.
        coin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The refusal text is demo_coin_error formatted with the demo coin's name, so it names the
        // coin that is accepted, not the one typed.
        assertEquals(context.getString(R.string.demo_coin_error, context.getString(R.string.demo_coin_name)), refused.getContentView().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.step3View).getVisibility());
        refused.dismiss();

        coin.setText(context.getString(R.string.demo_coin_name));
        coin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step3View).getVisibility());
        // asks 1.2 times and bids 0.75 times the demo price of 0.00024
        assertEquals("0.00028800", text(activity, R.id.buyPriceValue));
        // 0.75 × 0.00024 = 0.00018, shown with eight decimals like the ask.
        assertEquals("0.00018000", text(activity, R.id.sellPriceValue));

        // the 0.15 stake fills at once: 0.15 / 0.000288 units; the last step follows two seconds later
        tap(activity.findViewById(R.id.buyButtonDemo));
        // 0.15 / 0.000288 = 520.8333…, so only the leading digits are compared and the assertion
        // does not depend on how many decimals are displayed.
        assertTrue(text(activity, R.id.sellUnitsValue).startsWith("520.833"));
        assertEquals(View.GONE, activity.findViewById(R.id.step4View).getVisibility());
        // Advancing the main looper's clock by two seconds runs the delayed work that reveals step
        // four, which was still hidden just above.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step4View).getVisibility());
    }

    @Test
    public void leavingTheDemoRightAfterTheBuyFillsIsSafe() {
        Context context = RuntimeEnvironment.getApplication();
        // The controller is kept, unlike in the first test, so the lifecycle can be driven through
        // to destroy.
        ActivityController<DemoRDActivity> screen = Robolectric.buildActivity(DemoRDActivity.class, new Intent(context, DemoRDActivity.class)).setup();
        DemoRDActivity activity = screen.get();
        tap(activity.findViewById(R.id.continueStep1Button));
        tap(activity.findViewById(R.id.continueStep2Button));
        EditText coin = activity.findViewById(R.id.coinEditText);
        coin.setText(context.getString(R.string.demo_coin_name));
        coin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        // the user leaves before the last step is due
        tap(activity.findViewById(R.id.buyButtonDemo));
        // Destroying before the two-second delay elapses leaves the delayed step pending, and the
        // idle below then runs it against a destroyed activity; with no assertions, the test fails
        // only if that throws.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
