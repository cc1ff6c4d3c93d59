package app.quote.model;

/**
 * One open order of a grid bot: the amount of coin at one grid price.
 */
public class GridOrder {

    private double amount;
    private double price;

    public GridOrder() {
    }

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }
}
