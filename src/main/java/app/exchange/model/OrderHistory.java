/*
 * Holds one page of order history: the ResponseStatus items, a list of OrderFlags, a count, a
 * total and a completeness flag. The lists are stored and returned as given, and both stay null
 * until set.
 */
package app.exchange.model;

import java.util.ArrayList;

public class OrderHistory {
    boolean complete;
    ArrayList<OrderFlags> flagList;
    ArrayList<ResponseStatus> orders;
    /**
     * count and total are stored as given. Nothing here checks them against the list sizes.
     */
    int count;
    int total;

    public int getCount() {
        return count;
    }
    public int getTotal() {
        return total;
    }
    public ArrayList<OrderFlags> getFlags() {
        return this.flagList;
    }
    public ArrayList<ResponseStatus> getItems() {
        return orders;
    }
    public boolean isComplete() { return complete; }

    public void setCount(int count) {
        this.count = count;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setComplete(boolean complete) {
        this.complete = complete;
    }
    public void setFlagList(ArrayList<OrderFlags> flagList) {
        this.flagList = flagList;
    }
    public void setOrders(ArrayList<ResponseStatus> orders) {
        this.orders = orders;
    }
}
