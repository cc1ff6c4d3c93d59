/*
 * Holds one position or order snapshot for display: symbol and currency codes, quantities, prices,
 * margin figures, profit and loss, and closing-order data. The class declares no setters, so its
 * fields are assigned outside these methods. Many getters read a field whose name differs from the
 * getter, for example getEntryPrice reads open and getLeverage reads rate. Alias getters such as
 * getSize, getAmount, getMarketName and getAssignedMargin delegate to those getters. isCross and
 * isLong derive booleans from text fields.
 */
package app.exchange.model;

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

    /**
     * Returns the close field.
     */
    public double getRemaining() {
        return close;
    }

    /**
     * Returns the timestamp field. getMarketName delegates here, so both return it.
     */
    public String getCurrency() {
        return timestamp;
    }

    public double getTotal() {
        return total;
    }
    
    /**
     * Returns symbol, while getSymbol returns exchange.
     */
    public String getCode() {
        return symbol;
    }
    
    public String getQuoteAsset() {
        return orderType;
    }

    public double getHigh() {
        return high;
    }

    public double getSpread() {
        return spread;
    }

    /**
     * Returns the low field.
     */
    public double getLiquidationPrice() {
        return low;
    }

    /**
     * Returns the last field.
     */
    public double getMarkPrice() {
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

    /**
     * Returns the open field.
     */
    public double getEntryPrice() {
        return open;
    }

    public double getMargin() {
        return margin;
    }

    /**
     * Returns the exchange field, while getCode returns symbol.
     */
    public String getSymbol() {
        return exchange;
    }

    public String getPnlCurrency() {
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

    /**
     * Returns the rate field, as a double.
     */
    public double getLeverage() {
        return rate;
    }

    public boolean isApproved() {
        return this.approved;
    }

    /**
     * True only when flagText equals true in any letter case. Null or any other text, such as yes
     * or 1, gives false.
     */
    public boolean isCross() {
        return flagText != null && flagText.equalsIgnoreCase("true");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }

    double realisedPnl;
    double unrealisedPnl;
    double unrealisedPnlPercent;
    double value;
    String valueCurrency;
    String closingOrderId;
    double closingOrderPrice;
    String positionId;
    double maxRemovable;
    String unit;
    String baseSymbol;
    String quoteSymbol;
    String marginCurrency;

    /**
     * getSize and getAmount both return quantity, so they always equal getQuantity.
     */
    public double getSize() {
        return getQuantity();
    }

    public double getAmount() {
        return getQuantity();
    }

    /**
     * Delegates to getCurrency, so it returns timestamp.
     */
    public String getMarketName() {
        return getCurrency();
    }

    /**
     * Same value as getMargin.
     */
    public double getAssignedMargin() {
        return getMargin();
    }

    public double getRealisedPnl() {
        return realisedPnl;
    }

    public double getUnrealisedPnl() {
        return unrealisedPnl;
    }

    public double getUnrealisedPnlPercent() {
        return unrealisedPnlPercent;
    }

    /** Notional value of the position, in getValueCurrency. */
    public double getValue() {
        return value;
    }

    public String getValueCurrency() {
        return valueCurrency;
    }

    /** Id of the order set to close the position; null or empty when there is none. */
    public String getClosingOrderId() {
        return closingOrderId;
    }

    public double getClosingOrderPrice() {
        return closingOrderPrice;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Margin that can still be taken out of an isolated position. */
    public double getMaxRemovable() {
        return maxRemovable;
    }

    /** Unit of the margin amounts. */
    public String getUnit() {
        return unit;
    }

    public String getBaseSymbol() {
        return baseSymbol;
    }

    public String getQuoteSymbol() {
        return quoteSymbol;
    }

    public String getMarginCurrency() {
        return marginCurrency;
    }

    /** A position is long unless its side says SHORT. */
    public boolean isLong() {
        // The comparison ignores case, so short or Short also give false, and a null side counts
        // as long.
        return side == null || !side.equalsIgnoreCase("SHORT");
    }

    double maintenanceMargin;
    double marginBalance;
    boolean coinMargined;

    /** Margin the position must keep; over getMarginBalance it gives the margin ratio. */
    public double getMaintenanceMargin() {
        return maintenanceMargin;
    }

    public double getMarginBalance() {
        return marginBalance;
    }

    /** Coin-margined positions count their size in contracts, which have no coin unit. */
    public boolean isCoinMargined() {
        return coinMargined;
    }
}
