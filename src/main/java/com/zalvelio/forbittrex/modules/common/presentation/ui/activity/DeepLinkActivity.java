package com.zalvelio.forbittrex.modules.common.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.splash.presentation.ui.SplashActivity;

/**
 * Forwards a launch to the main or splash screen, optionally opens a URL, and always finishes
 * itself.
 */
public class DeepLinkActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent2;
        String receivedIntentOption = null;
        String receivedUrl = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            receivedIntentOption = getIntent().getStringExtra("LAUNCH_OPTIONS");
            receivedUrl = getIntent().getStringExtra("url");
        }
        Intent intent1;
        if (Application.isDemoMode())
            intent1 = new Intent(this, MainRDActivity.class);
        else
            intent1 = new Intent(this, SplashActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (receivedIntentOption != null)
            intent1.putExtra("LAUNCH_OPTIONS", receivedIntentOption);
        startActivity(intent1);
        // A URL is opened only when the launch option equals "url" (any case) and a url extra
        // exists; otherwise the activity finishes at once.
        if (receivedIntentOption != null && receivedIntentOption.equalsIgnoreCase("url") && receivedUrl != null) {
            intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(receivedUrl));
            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, any app that handles ACTION_VIEW for this URI
            // can receive it.
            intent2.setComponent(null);
            intent2.setSelector(null);
        } else
            intent2 = null;
        final Intent finalIntent2 = intent2;
        if (finalIntent2 != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(finalIntent2);
                    finish();
                }
            }, 5000);
        else
            finish();
    }
}
