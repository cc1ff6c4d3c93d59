/*
 * Callback that PermissionUtils.handlePermissionResults invokes once for each grant result.
 */
package app.chart.style;

public interface PermissionCallback {
    void onGranted();
    void onDenied();
}
