/*
 * Logs Firebase Analytics events. Every public method funnels into sendEvent, which adds the
 * stored email and the device's Android ID to the parameters before logging; the wrappers first
 * supply standard event names or value and currency parameters.
 */
package app.chart.style;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import app.analytics.AnalyticsHolder;
import app.orders.sync.AppSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Traker de eventos firebase
 */
public class EventTracker {

    public static void logEvent(Context context, String event, Bundle params) {
        sendEvent(context, event, params);
    }

    public static void logEvent(Context context, String event) {
        sendEvent(context, event, null);
    }

    /**
     * Does nothing when context is null or no analytics instance is available; the caller's bundle
     * receives the added keys directly.
     */
    public static void sendEvent(Context context, String event, Bundle params) {
        if (context != null) {
            FirebaseAnalytics analytics = AnalyticsHolder.getInstance(context).getAnalytics();
            if (analytics != null) {
                if (params == null)
                    params = new Bundle();
                String email = AppSettings.getInstance(context).getEmail();
                // A null or empty email leaves the key absent rather than blank.
                if (email != null && !email.isEmpty())
                    params.putString("email", email);
                String userId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (userId != null && !userId.isEmpty()) {
                    params.putString("user_device", userId);
                }
                analytics.logEvent(event, params);
            }
        }
    }

    public static void logLogin(Context context, Bundle params) {
        sendEvent(context, FirebaseAnalytics.Event.LOGIN, params);
    }

    /**
     * Value and currency overwrite any same-named keys already in params.
     */
    public static void logValueEvent(Context context, String event, double value, String currency, Bundle params) {
        if (params == null)
            params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        sendEvent(context, event, params);
    }

    /**
     * Share events carry only the keys sendEvent adds.
     */
    public static void logShare(Context context) {
        sendEvent(context, FirebaseAnalytics.Event.SHARE, null);
    }
}
