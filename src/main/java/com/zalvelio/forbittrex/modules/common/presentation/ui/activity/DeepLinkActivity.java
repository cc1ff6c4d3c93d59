/*
 * Forwards every launch straight on: it starts the demo main screen when Application.isDemoMode()
 * is true and the splash screen otherwise, in a new task, and passes along any LAUNCH_OPTIONS
 * extra. When that option equals "url" (ignoring case) and a url extra is present, it also opens
 * that address in an external viewer five seconds later. The activity finishes right after the
 * forward, or after the delayed start of the viewer.
 */
package com.zalvelio.forbittrex.modules.common.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.splash.presentation.ui.SplashActivity;

public class DeepLinkActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent urlIntent;
        String receivedIntentOption = null;
        String receivedUrl = null;
        Bundle extras = getIntent().getExtras();
        // Both extras stay null when the intent has no extras bundle, which skips both the
        // forwarding and the URL step.
        if (extras != null) {
            receivedIntentOption = getIntent().getStringExtra("LAUNCH_OPTIONS");
            receivedUrl = getIntent().getStringExtra("url");
        }
        Intent launchIntent;
        if (Application.isDemoMode())
            launchIntent = new Intent(this, MainRDActivity.class);
        else
            launchIntent = new Intent(this, SplashActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (receivedIntentOption != null)
            launchIntent.putExtra("LAUNCH_OPTIONS", receivedIntentOption);
        startActivity(launchIntent);
        if (receivedIntentOption != null && receivedIntentOption.equalsIgnoreCase("url") && receivedUrl != null) {
            urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(receivedUrl));
            urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With no component and no selector, the view intent is resolved only by its action,
            // data and browsable category.
            urlIntent.setComponent(null);
            urlIntent.setSelector(null);
        } else
            urlIntent = null;
        // The Handler is created on the main thread, so the delayed start and finish run there
        // after 5000 ms.
        if (urlIntent != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(urlIntent);
                    finish();
                }
            }, 5000);
        else
            finish();
    }
}
