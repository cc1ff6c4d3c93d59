package app.exchange.model;

import app.model.response.ApiErrorInfo;

/**
 * Plain holder: setters store values as given, and nothing checks that total, price and quantity
 * agree. filled starts false and numbers start at 0.
 */
public class Ledger {
    String orderId, market, side;
    double quantity;
    double total;
    double price;
    double commission;
    double limit;
    boolean filled;
    ApiErrorInfo orderSet;

    /**
     * Returns the stored reference, which is null until setOrderSet runs.
     */
    public ApiErrorInfo getOrderRef() {
       return this.orderSet;
    }

    public Ledger() { }

    public String getStatus() {
        return market;
    }
    public String getId() {
        return orderId;
    }
    public double getPrice() {
        return price;
    }
    public double getTotal() {
        return total;
    }
    public double getCommission() {
        return commission;
    }
    public double getLimit() {
        return limit;
    }
    public String getSide() {
        return side;
    }
    public double getQuantity() {
        return quantity;
    }
    public boolean isFilled() {
        return filled;
    }

    public void setOrderSet(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }
    public void setFilled(boolean filled) {
        this.filled = filled;
    }
    public void setMarket(String market) {
        this.market = market;
    }
    public void setOrderId(String id) {
        this.orderId = id;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public void setCommission(double commission) {
        this.commission = commission;
    }
    public void setLimit(double limit) {
        this.limit = limit;
    }
    public void setSide(String side) {
        this.side = side;
    }
    public void setQuantity(double amount) {
        this.quantity = amount;
    }
}
