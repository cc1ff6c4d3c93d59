/*
 * Describes a trigger order: ids, market symbol, side, type, status, prices, quantities, account
 * type and times, filled by setters and read by getters. updateOperator derives the comparison
 * sign kept in operator from the remaining quantity, the side and the order type, and getStopSign
 * reads it back. setRemaining, setSide and setOrderType must therefore run before updateOperator.
 * Several accessors pair across fields, such as setDone and isDone sharing cancelled, and
 * getCurrency and getSymbol both return the market symbol.
 */
package app.exchange.model;

public class TriggerInfo {
    String orderId;
    /**
     * Written only by updateOperator and read by getStopSign.
     */
    String operator;
    String action;
    String tag;
    String clientId, uuid;
    String exchange;
    String orderType;
    String status;
    boolean pending;
    String marketSymbol;

    double filled;
    double commission;
    double average;
    double remaining;
    double quantity;
    double stopPrice;
    double limit;
    double trailAmount;
    double total;

    String side;
    String timeInForce;

    double price;

    boolean executed;
    boolean cancelled;


    long time;
    long updateTime;

    public long getTime() { return time; }
    public long getUpdateTime() { return updateTime; }
    public void setTime(long time) { this.time = time; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }

    public TriggerInfo() {
    }

    public void setSide(String side) {
        this.side = side;
    }
    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }
    public void setLimit(double limit) {
        this.limit = limit;
    }
    /**
     * Returns limit, the value from setLimit.
     */
    public double getOrigPrice() {
        return limit;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    /**
     * pending is read back by isCanceled.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public void setQuantity(double amount) {
        this.quantity = amount;
    }
    public void setMarketSymbol(String symbol) {
        this.marketSymbol = symbol;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public void setAction(String action) {
        this.action = action;
    }
    /**
     * Stored in cancelled and read back by isDone.
     */
    public void setDone(boolean done) {
        this.cancelled = done;
    }
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
    public String getStatus() {
        return status;
    }
    public String getClientId() {
        return clientId;
    }
    public double getCommission() {
        return commission;
    }
    /**
     * Returns the filled field, not quantity.
     */
    public double getFilledQuantity() {
        return filled;
    }

    public boolean isDone() {
        return cancelled;
    }
    /**
     * Returns executed, as set by setExecuted.
     */
    public boolean isOpen() {
        return executed;
    }
    /**
     * Returns pending, as set by setPending.
     */
    public boolean isCanceled() {
        return pending;
    }
    public double getTrailPercent() {
        return trailAmount;
    }
    public String getUuid() {
        return uuid;
    }
    public String getTimeInForce() {
        return timeInForce;
    }
    /**
     * Matches only the whole word buy, in any case. updateOperator instead looks for buy anywhere
     * in the side text.
     */
    public boolean isBuy() {
        return side != null && side.equalsIgnoreCase("buy");
    }
    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public double getPrice() {
        return price;
    }
    public double getTotal() {
        return total;
    }

    public double getRemaining() {
        return remaining;
    }
    public String getStopSign() {
        return operator;
    }
    /**
     * Returns the exchange field from setExchange; getBaseCurrency delegates here.
     */
    public String getMarket() {
        return exchange;
    }
    public double getAvgPrice() {
        return average;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }
    public String getTag() {
        return tag;
    }
    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }
    public String getOrderType() {
        return orderType;
    }
    public String getSide() {
        return side;
    }
    public double getStopPrice() {
        return stopPrice;
    }
    public double getQuantity() {
        return quantity;
    }
    public void updateOperator() {
        // comparison against the trigger price, chosen by side and order type
        double remaining = this.getRemaining();

        // With nothing left to fill there is no pending trigger. A zero or negative remaining
        // quantity clears the sign, and so does a null order type.
        if (remaining > 0) {
            // Matches buy anywhere in the side, in any case, so BUY and buy_market both count as
            // buys; a null side is handled as a sell.
            boolean buy = this.side != null && side.toLowerCase().contains("buy");
            String type = this.getOrderType();
            if (type != null) {
                if (buy) {
                    // For a buy, stop_loss and stop_loss_limit give >=, and take_profit and
                    // take_profit_limit give <=. For example, a buy stop_loss_limit with remaining
                    // 2 ends with >=.
                    if (type.equalsIgnoreCase("stop_loss") || type.equalsIgnoreCase("stop_loss_limit")
                            || type.equalsIgnoreCase(""))
                        operator = ">=";
                    else if (type.equalsIgnoreCase("take_profit") || type.equalsIgnoreCase("take_profit_limit")
                            || type.equalsIgnoreCase("") || type.equalsIgnoreCase(""))
                        operator = "<=";
                    else if (type.equalsIgnoreCase(""))
                        operator = "";
                    else operator = "";
                } else
                {
                    // Sells mirror buys: stop_loss types give <= and take_profit types give >=.
                    // For example, a sell take_profit with remaining 0.5 ends with >=.
                    if (type.equalsIgnoreCase("stop_loss") || type.equalsIgnoreCase("stop_loss_limit")
                            || type.equalsIgnoreCase(""))
                        operator = "<=";
                    else if (type.equalsIgnoreCase("take_profit") || type.equalsIgnoreCase("take_profit_limit")
                            || type.equalsIgnoreCase("") || type.equalsIgnoreCase(""))
                        operator = ">=";
                    else if (type.equalsIgnoreCase("")) {
                        operator = "<=";
                    } else operator = "";
                }
            } else
            {
                operator = "";
            }
        } else {
            operator = "";
        }
    }


    boolean partial;
    /**
     * Both start as EXCHANGE.
     */
    String accountType = "EXCHANGE";
    String marketType = "EXCHANGE";
    String totalLabel;
    double contractSize;
    int leverage;

    /** Set when some but not all of the quantity has filled. */
    public void setPartial(boolean partial) {
        this.partial = partial;
    }
    /** The traded symbol as the exchange writes it, for example "BTCUSDT". */
    public String getCurrency() {
        return marketSymbol;
    }
    public String getSymbol() {
        return getCurrency();
    }
    /**
     * Returns the exchange field through getMarket, not the market symbol.
     */
    public String getBaseCurrency() {
        return getMarket();
    }
    /**
     * Returns average, the same value as getAvgPrice.
     */
    public double getExecutedPrice() {
        return getAvgPrice();
    }
    /** EXCHANGE, MARGIN, MARGIN_ISO or FUTURES. */
    public String getAccountType() {
        return accountType;
    }
    public String getMarketType() {
        return marketType;
    }
    public String getTotalLabel() {
        return totalLabel;
    }
    /** Contract size of a futures order; 0 for spot orders. */
    public double getContractSize() {
        return contractSize;
    }
    public int getLeverage() {
        return leverage;
    }
}
