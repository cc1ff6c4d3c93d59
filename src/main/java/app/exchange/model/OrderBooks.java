/*
 * Holds an order book as bid and ask lists of Rate levels. Both lists are null until set, and the
 * getters return the stored lists themselves.
 */
package app.exchange.model;

import java.util.ArrayList;

public class OrderBooks {
    ArrayList<Rate> bids;
    ArrayList<Rate> asks;

    public OrderBooks() { }

    public ArrayList<Rate> getAsks() {
        return asks;
    }
    public ArrayList<Rate> getBids() {
        return bids;
    }

    public void setBids(ArrayList<Rate> bids) {
        this.bids = bids;
    }
    public void setAsks(ArrayList<Rate> asks) {
        this.asks = asks;
    }
}
