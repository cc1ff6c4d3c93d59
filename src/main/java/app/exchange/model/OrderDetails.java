package app.exchange.model;

/**
 * There are no setters. Fields change only from code in this package or by reflection. Unset
 * numbers read as 0 and strings as null.
 */
public class OrderDetails {

    String symbol;

    String exchange;

    String flagText;

    String state;
    boolean enabled;

    String currency2;
    double rate;

    double quantity;
    double volume;

    double ask;

    double bid;

    double total;
    double cost;

    double last;

    double low;

    double high;

    double open;

    String side;
    double spread;

    double fee;

    double close;

    String timestamp;
    String orderType;

    double margin;
    boolean approved;
    boolean paused;

    /////////////////////////////////////////////////////////////////////////////////////

    public OrderDetails() { }

    public double getRemaining() {
        return close;
    }

    public String getCurrency() {
        return timestamp;
    }

    public double getTotal() {
        return total;
    }
    
    public String getCode() {
        return symbol;
    }
    
    public String getLabel() {
        return orderType;
    }

    public double getHigh() {
        return high;
    }

    public double getSpread() {
        return spread;
    }

    public double getLow() {
        return low;
    }

    public double getLast() {
        return last;
    }

    public String getState() {
        return state;
    }

    public double getAsk() {
        return ask;
    }

    public double getBid() {
        return bid;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getVolume() {
        return volume;
    }

    public double getOpen() {
        return open;
    }

    public double getMargin() {
        return margin;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCurrency2() {
        return currency2;
    }

    public String getSide() {
        return side;
    }

    public double getCost() {
        return cost;
    }

    public double getFee() {
        return fee;
    }

    public double getRate() {
        return rate;
    }

    public boolean isApproved() {
        return this.approved;
    }

    /**
     * Only the text "true", in any case, counts. Null, "yes" or "1" give false.
     */
    public boolean isFlagged() {
        return flagText != null && flagText.equalsIgnoreCase("true");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }
}
