/*
 * Holds a named balance entry: a currency or an order id as the name, balance and available
 * amounts read through getLow and getHigh, and an active flag reported by isReady.
 */
package app.exchange.model;

public class Tally {
    String currency;
    double balance;
    double available;
    boolean frozen = false;
    boolean active = false;
    boolean pending = false;

    public double getLow() {
        return balance;
    }
    public double getHigh() {
        return available;
    }

    public String getName() {
        return currency;
    }
    public boolean isReady() {
        return active;
    }

    public Tally() { }

    public void setCurrency(String currency) { this.currency = currency; }

    /** An order's tally is named by its order id. */
    public void setOrderId(String orderId) { this.currency = orderId; }


    /**
     * Returns the same name as getName, whether it was set by setCurrency or by setOrderId.
     */
    public String getOrderID() { return getName(); }
}
