package app.exchange.model;

/**
 * Fields are package-private, so from outside app.exchange.model only members with setters can be
 * changed. The rest keep Java defaults (0, false, null) unless code in this package sets them.
 */
public class OrderCondition {

    double rate;
    double amount;
    String symbol;
    String pair;
    String note;
    double stopPrice;
    double trailDistance;
    boolean urgent;
    boolean manual;
    private boolean acknowledged;

    String exchange;
    String action;
    double price;
    double averagePrice;
    double total;
    String side;
    String orderType;
    double bid;
    double ask;
    String label;

    boolean partial;
    String market;
    double volume;
    String status;
    String orderId;

    boolean reduceOnly;
    double fee;
    int precision;

    String symbol2;
    String tag;

    boolean retry;
    boolean active;
    boolean hidden;
    public boolean isActive() {
        return urgent;
    }
    public boolean isManual() {
        return manual;
    }
    /**
     * acknowledged is the only private field, so setAcknowledged is the only way to change it.
     */
    public boolean isAcknowledged() { return acknowledged; }
    /**
     * Matching ignores case, so "STOP_LOSS" and "Take_Profit_Limit" both count. A null orderType
     * always gives false.
     */
    public boolean isStopOrder() {
        return orderType != null && (orderType.equalsIgnoreCase("stop_loss_limit")
                || orderType.equalsIgnoreCase("stop_loss")
                || orderType.equalsIgnoreCase("take_profit_limit")
                || orderType.equalsIgnoreCase("take_profit")
                || orderType.equalsIgnoreCase("")
                || orderType.equalsIgnoreCase("")
                || orderType.equalsIgnoreCase("")
        );
    }
    public boolean isActiveFlag() {
        return active;
    }
    public boolean isHidden() {
        return hidden;
    }
    public boolean isRetry() {
        return retry;
    }

    ///////////////////////////////////////////////

    public void setActive(boolean active) {
        this.reduceOnly = active;
    }
    public void setAmount(double amount) {
        this.amount = amount;
    }
    public void setPair(String pair) {
        this.pair = pair;
    }
    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }
    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setBid(double bid) {
        this.bid = bid;
    }
    public void setAsk(double ask) {
        this.ask = ask;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public void setSide(String side) {
        this.side = side;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    ///////////////////////////////////////////////

    public String getExchange() {
        return exchange;
    }
    public double getAmount() {
        return amount;
    }
    public String getSymbol() {
        return symbol;
    }
    public int getPrecision() {
        return precision;
    }
    public double getRate() {
        return rate;
    }
    public String getPair() {
        return pair;
    }
    public String getNote() {
        return note;
    }
    public double getStopPrice() {
        return stopPrice;
    }
    public double getTrailDistance() {
        return trailDistance;
    }
    public String getAction() {
        return action;
    }
    public String getStatus() {
        return status;
    }
    public String getOrderId() {
        return orderId;
    }
    public double getVolume() {
        return volume;
    }
    public double getBid() {
        return bid;
    }
    public double getAsk() {
        return ask;
    }
    public double getFee() {
        return fee;
    }
    public double getPrice() {
        return price;
    }
    /** Average fill price; 0 while nothing has filled or the exchange does not report it. */
    public double getAveragePrice() {
        return averagePrice;
    }
    public String getSide() {
        return side;
    }

    public double getTotal() {
        return total;
    }

    public String getLabel() {
        return label;
    }


    public String getSymbol2() {
        return symbol2;
    }
    public String getMarket() {
        return market;
    }
    public String getTag() {
        return tag;
    }
    public String getOrderType() {
        return orderType;
    }
    /**
     * This is a case-sensitive substring test: "xbrk1" matches, "BRK" does not, and a null
     * exchange gives false.
     */
    public boolean isBrokerExchange() {
        return exchange != null && exchange.contains("brk");
    }
    public boolean isPartial() { return partial; }

}
