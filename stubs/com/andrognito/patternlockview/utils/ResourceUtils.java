// Stand-in for com.andrognito.patternlockview:patternlockview (not served by any reachable registry): of
// the library the code calls only this colour lookup.
package com.andrognito.patternlockview.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
