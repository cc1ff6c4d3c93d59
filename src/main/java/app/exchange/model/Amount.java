/*
 * Holds one double, read back through getValue; the class declares no setter.
 */
package app.exchange.model;

public class Amount {
    double amount;
    public Amount() { }
    public double getValue() {
        return amount;
    }
}
