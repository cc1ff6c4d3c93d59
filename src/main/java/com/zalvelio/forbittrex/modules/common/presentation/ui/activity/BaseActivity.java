package com.zalvelio.forbittrex.modules.common.presentation.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.profittrading.forbinanceus.R;

import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;

/**
 * Base of the app's screens. Before the subclass inflates anything it puts on the dark or light
 * app theme, as chosen in the settings (AppPreferences night mode), and the language chosen in
 * the settings. Screens that stay open re-apply the language themselves on resume.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that every view inflated later uses it.
        if (AppPreferences.getInstance(this).isNightModeEnabled()) {
            setTheme(R.style.AppTheme_Dark);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        AppUtils.applyLocale(getBaseContext());
    }
}
