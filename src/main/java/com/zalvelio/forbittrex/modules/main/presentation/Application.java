/*
 * Keeps process-wide static state: the application context, captured in onCreate, and an in-memory
 * demo-mode flag that starts false in every process and is not saved. Startup installs MultiDex
 * first, then starts network monitoring and creates the database helper from the stored context.
 */
package com.zalvelio.forbittrex.modules.main.presentation;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.network.monitor.NetworkMonitor;
import app.storage.DatabaseHelper;
import app.chart.style.LogTimer;

public class Application extends android.app.Application {

    private static Context appContext;
    private static boolean demoMode;

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        LogTimer.logElapsed("PERFORM-TIME", "Application");
        // Must be set before initSdk and initServices, which both read it; before onCreate runs,
        // getAppContext returns null.
        appContext = getApplicationContext();
        initSdk();
        initServices();
    }

    private void initSdk() { NetworkMonitor.getInstance(getAppContext()).startMonitoring(); }
    private void initServices() { DatabaseHelper.getInstance(appContext); }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDemoMode() {

        return demoMode;
    }

    public static void setDemoMode (boolean demoMode) {

        Application.demoMode = demoMode;
    }

}
