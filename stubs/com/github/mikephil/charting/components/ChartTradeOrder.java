// Stand-in for MPAndroidChart (not served here): an open order drawn as a price line on a combined chart.
package com.github.mikephil.charting.components;

public class ChartTradeOrder {

    private final double price;
    private final boolean isBuy;
    private final double amount;

    public ChartTradeOrder(double price, boolean isBuy, double amount) {
        this.price = price;
        this.isBuy = isBuy;
        this.amount = amount;
    }

    public double getPrice() { return price; }

    public boolean isIsBuy() { return isBuy; }
}
