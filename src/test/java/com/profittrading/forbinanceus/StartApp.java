/*
 * Runs the manifest's launcher activity against a local ExchangeServer, follows the chain of
 * activities it starts, then reports the last screen. On each looper step the current activity may
 * start another, whose intent is built into a new activity that becomes the current one. Once the
 * chain settles, the visible texts are printed depth-first and the decor view is drawn into a PNG.
 * The exchange URL property is set before any activity is built, so the app's requests go to the
 * local server from the first screen on.
 */
package com.profittrading.forbinanceus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.exchange.ExchangeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README): `mvn -q test -Dtest=StartApp`. Robolectric creates the Application
 * from the manifest and launches the launcher activity, follows the activities it starts, then prints the
 * activity showing with its visible texts and saves its screen to target/start/screen.png.
 * Not part of the test run (its name matches none of Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ExchangeServer server = ExchangeServer.start(0); // the exchange stand-in, in place of the exchange's hosts
        System.setProperty("exchange.stub.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package; its
        // component names the activity class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcher = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            // A class that exists but is not an Activity throws ClassCastException from
            // asSubclass; only a missing class is reported and skipped.
            type = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + launcher + " is still on the staged list (staged.txt): it is not built yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Up to 20 steps of 500 ms of main-looper time, about 10 s in all; each step builds
        // whatever activity the current one last started, so a chain A → B → C ends on C.
        for (int step = 0; step < 20; step++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A step with no start, or with an intent that has no explicit component, leaves the
            // current activity in place.
            if (next == null || next.getComponent() == null) continue;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // One more second of looper time lets the last screen's posted work run before its views
        // are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing: " + activity.getClass().getName());
        printTexts(root);
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        // createBitmap refuses a zero width or height, so a view never laid out still gets a 1 × 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false for a view with any hidden ancestor, so a hidden subtree is skipped
        // whole; each printed text is indented two spaces.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
