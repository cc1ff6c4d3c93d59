/*
 * Models a conditional order for display: price, quantity, stop and trigger data, side, type,
 * flags, futures fields and custom-value fields. Values arrive through the setters and the
 * package-private fields. Several getters read a field under another name, such as getQuantity
 * reading amount and getCurrency reading label. isConditional classifies the order type. The alias
 * getters getId, getMarketName, getSymbolName, getStopValue and isLocal delegate to the main
 * getters, so both names always agree.
 */
package app.exchange.model;

public class OrderCondition {

    double rate;
    double amount;
    String symbol;
    String pair;
    String note;
    double stopPrice;
    double trailDistance;
    /**
     * urgent backs isActive and setActive. The separate active field backs the notification flag.
     */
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
    /**
     * Backs isNotificationEnabled and setNotificationEnabled, not isActive.
     */
    boolean active;
    boolean hidden;
    /**
     * Returns urgent, the value given to setActive.
     */
    public boolean isActive() {
        return urgent;
    }
    public boolean isManual() {
        return manual;
    }
    public boolean isAcknowledged() { return acknowledged; }
    public boolean isConditional() {
        // True for stop_loss, stop_loss_limit, take_profit and take_profit_limit in any letter
        // case; a null orderType gives false.
        return orderType != null && (orderType.equalsIgnoreCase("stop_loss_limit")
                || orderType.equalsIgnoreCase("stop_loss")
                || orderType.equalsIgnoreCase("take_profit_limit")
                || orderType.equalsIgnoreCase("take_profit")
                || orderType.equalsIgnoreCase("")
                || orderType.equalsIgnoreCase("")
                || orderType.equalsIgnoreCase("")
        );
    }
    public boolean isNotificationEnabled() {
        return active;
    }
    public boolean isNotificationHidden() {
        return hidden;
    }
    public boolean isRetry() {
        return retry;
    }

    ///////////////////////////////////////////////

    public void setActive(boolean active) {
        this.urgent = active;
    }
    /**
     * Stored in amount and read back by getQuantity.
     */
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
    /**
     * Read back through getTriggerStatus.
     */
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
    /**
     * The label is read back by getCurrency and getSymbolName.
     */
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
    public double getQuantity() {
        return amount;
    }
    public String getSymbol() {
        return symbol;
    }
    public int getCustomValuePrecision() {
        return precision;
    }
    public double getRate() {
        return rate;
    }
    public String getPair() {
        return pair;
    }
    public String getTriggerInfo() {
        return note;
    }
    public double getStopPrice() {
        return stopPrice;
    }
    public double getTrailingPercent() {
        return trailDistance;
    }
    public String getAction() {
        return action;
    }
    public String getTriggerStatus() {
        return status;
    }
    public String getOrderId() {
        return orderId;
    }
    /**
     * Returns volume, as set by setQuantityRemaining.
     */
    public double getRemainingQuantity() {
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

    /**
     * Returns label, the value from setLabel.
     */
    public String getCurrency() {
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
     * True when the exchange name contains the lowercase text brk. contains is case-sensitive, so
     * BRK does not match, and a null exchange gives false.
     */
    public boolean hasBroker() {
        return exchange != null && exchange.contains("brk");
    }
    public boolean isPartial() { return partial; }


    boolean closed;
    boolean virtual;
    boolean futures;
    boolean allQuantity;
    boolean totalQuantity;
    boolean marketViewHidden;
    String date;
    long timestamp;
    String leverage;
    double margin;
    double stopLossPrice;
    double takeProfitPrice;
    String stopSign;
    String customValueLabel;
    double customValue;

    public void setNotificationEnabled(boolean enabled) {
        this.active = enabled;
    }
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    public void setMarket(String market) {
        this.market = market;
    }
    /**
     * Stored in volume and read back through getRemainingQuantity.
     */
    public void setQuantityRemaining(double remaining) {
        this.volume = remaining;
    }
    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    /** The order's date, as text. */
    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }
    /** The order's time in epoch seconds, used to sort the list. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getTimestamp() {
        return timestamp;
    }
    /** Marks an order of the virtual (paper trading) wallet. */
    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }
    public boolean isVirtualOrder() {
        return virtual;
    }
    /** Virtual orders live only in the app, not on the exchange. */
    public boolean isLocal() {
        return isVirtualOrder();
    }
    public boolean isFuturesOrder() {
        return futures;
    }
    /**
     * Delegates to getCurrency, so it returns the label from setLabel.
     */
    public String getSymbolName() {
        return getCurrency();
    }
    /**
     * Delegates to getMarket and returns the string from setMarket.
     */
    public String getMarketName() {
        return getMarket();
    }
    /**
     * Same value as getOrderId.
     */
    public String getId() {
        return getOrderId();
    }
    public double getStopValue() {
        return getStopPrice();
    }
    /** Comparison of the trigger with the stop price, for example ">=". */
    public String getStopSign() {
        return stopSign;
    }
    public String getLeverage() {
        return leverage;
    }
    public double getMargin() {
        return margin;
    }
    public double getStopLossPrice() {
        return stopLossPrice;
    }
    public double getTakeProfitPrice() {
        return takeProfitPrice;
    }
    public boolean isAllQuantity() {
        return allQuantity;
    }
    public boolean isTotalQuantity() {
        return totalQuantity;
    }
    public boolean isMarketViewHidden() {
        return marketViewHidden;
    }
    /**
     * A null or empty label gives false, whatever value customValue holds.
     */
    public boolean hasCustomValue() {
        return customValueLabel != null && !customValueLabel.isEmpty();
    }
    public String getCustomValueLabel() {
        return customValueLabel;
    }
    public double getCustomValue() {
        return customValue;
    }
}
