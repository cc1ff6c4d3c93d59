/*
 * Lazily creates one shared holder, which gets the FirebaseAnalytics instance for the context from
 * the first getInstance call and hands it out through getAnalytics.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {

    private static AnalyticsHolder instance = null;

    private Context context = null;
    private FirebaseAnalytics analytics;

    private AnalyticsHolder() {
    }

    /**
     * Only the first call stores its context; later calls ignore the argument and return the same
     * holder.
     */
    public static AnalyticsHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHolder();
            instance.context = context;
            instance.initAnalytics();
        }

        return instance;
    }

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

}
