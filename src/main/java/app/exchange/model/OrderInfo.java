package app.exchange.model;

/**
 * The state of one order: open, cancelled or filled, with its limit and average fill prices and
 * its quantities.
 */
public class OrderInfo {
    boolean open;
    boolean canceled;
    double limitPrice;
    double averagePrice;
    double quantity;
    double remainingQuantity;

    public OrderInfo() { }

    public boolean isOpen() { return open; }
    public boolean isCanceled() { return canceled; }
    /** Part of the quantity was filled. */
    public boolean isPartiallyFilled() { return remainingQuantity > 0 && remainingQuantity < quantity; }
    public double getLimitPrice() { return limitPrice; }
    public double getAveragePrice() { return averagePrice; }
    public double getQuantity() { return quantity; }
    public double getRemainingQuantity() { return remainingQuantity; }
}
