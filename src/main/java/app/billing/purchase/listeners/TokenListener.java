/*
 * Callback with one method that receives a single String and returns nothing.
 */
package app.billing.purchase.listeners;

public interface TokenListener {
    void onToken(String token);
}
