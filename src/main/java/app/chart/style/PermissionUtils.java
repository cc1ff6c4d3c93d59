/*
 * Thin wrappers over the AndroidX permission check and request calls, with grant results reported
 * through PermissionCallback.
 */
package app.chart.style;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String requestedPermission) {
        int perm = ContextCompat.checkSelfPermission(context, requestedPermission);
        return (perm == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Calls the callback once per entry, not once overall. Results of [granted, denied] trigger
     * onGranted and then onDenied, and an empty array triggers nothing.
     */
    public static void handlePermissionResults(int[] grantResults, PermissionCallback callback) {
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }
    }

    /**
     * Requests a single permission; the outcome arrives in the activity's permission-result
     * callback under requestCode.
     */
    public static void requestPermission(Activity fragmentActivity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(fragmentActivity, new String[]{permission}, requestCode);
    }

}
