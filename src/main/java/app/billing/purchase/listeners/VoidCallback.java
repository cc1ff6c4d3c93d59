/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package app.billing.purchase.listeners;

public interface VoidCallback {
    void onDone();
}
