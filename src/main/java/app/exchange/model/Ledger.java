/*
 * Carries one order's ledger record: ids, side, quantity, price, total, commission, limit, fill
 * and open flags, timestamps and an ApiErrorInfo. All of these go in and out through plain
 * accessors. Several accessors pair across fields whose names differ, and the alias getters read
 * the same values as the main ones. For example, getExecutedQuantity and getFilledQuantity both
 * return quantity.
 */
package app.exchange.model;

import app.model.response.ApiErrorInfo;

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
     * Returns the ApiErrorInfo stored by setError, not the string id that setOrderRef stores.
     */
    public ApiErrorInfo getOrderRef() {
       return this.orderSet;
    }

    public Ledger() { }

    /**
     * Returns the string given to setStatus, which is kept in the market field.
     */
    public String getStatus() {
        return market;
    }
    public String getId() {
        return orderId;
    }
    /**
     * Returns the value stored by setPrice.
     */
    public double getAveragePrice() {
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

    public void setError(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }
    public void setFilled(boolean filled) {
        this.filled = filled;
    }
    public void setStatus(String market) {
        this.market = market;
    }
    /**
     * Stores the id that getId reads back.
     */
    public void setOrderRef(String id) {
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

    String statusText, clientId;
    boolean open;
    long createdAt, updatedAt;

    /** A readable account of the status, shown with the task. */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }
    public boolean isOpen() {
        return open;
    }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    public long getUpdateTime() {
        return updatedAt;
    }
    /**
     * This and getFilledQuantity both return the value from setQuantity, so the two always agree.
     */
    public double getExecutedQuantity() {
        return getQuantity();
    }
    public double getFilledQuantity() {
        return getQuantity();
    }
}
