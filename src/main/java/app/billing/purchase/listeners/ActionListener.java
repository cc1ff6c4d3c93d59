/*
 * A callback with one method that takes no arguments and returns nothing.
 */
package app.billing.purchase.listeners;

public interface ActionListener {
    void onAction();
}
