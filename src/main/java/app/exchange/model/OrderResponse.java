/*
 * Holds an order as an exchange API returns it, read by Gson and also filled by the setters. Gson
 * maps JSON keys such as Limit, Quantity and OrderUuid onto fields through SerializedName, and
 * unannotated fields match keys by their own names. Several accessors pair across fields, for
 * example setSide writes target and getMarket reads exchange. Alias getters such as getOrderId,
 * getCurrency and getMarketName delegate, so both names always agree.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    boolean valid, immediate, closed, open;
    /**
     * Gson reads the JSON key Limit into this field; without the annotation it would look for
     * limit.
     */
    @SerializedName("Limit")
    double limit;
    @SerializedName("StopPrice")
    double stopPrice;
    /**
     * average and total have no SerializedName, so Gson fills them only from keys spelled average
     * and total.
     */
    double average, total;
    @SerializedName("Price")
    double price;
    @SerializedName("PricePerUnit")
    double pricePerUnit;
    @SerializedName("Quantity")
    double quantity;
    @SerializedName("QuantityRemaining")
    double quantityRemaining;
    @SerializedName("Commission")
    double commission;
    int attempts;
    long sequence;
    @SerializedName("OrderUuid")
    String orderUuid;
    @SerializedName("OrderType")
    String orderType;
    @SerializedName("TimeStamp")
    String timestamp;
    @SerializedName("Exchange")
    String exchange;
    /**
     * target holds the side, written by setSide and read by getSide.
     */
    String clientId, symbol, target, note, tag;

    public void setLimit(double val) {this.limit=val;}
    public void setOrderType(String val) {this.orderType=val;}
    public void setOrderUuid(String val) {this.orderUuid=val;}
    public void setPrice(double val) {this.price=val;}
    public void setPricePerUnit(double val) {this.pricePerUnit=val;}
    public void setQuantity(double val) {this.quantity=val;}
    public void setQuantityRemaining(double val) {this.quantityRemaining=val;}
    public void setStopPrice(double val) {this.stopPrice = val;}
    public void setTimestamp(String val) {this.timestamp=val;}
    /**
     * Stores target, which getSide reads back.
     */
    public void setSide(String val) {this.target=val;}
    public void setNote(String val) {this.note=val;}

    public void setClosed(boolean bool) {this.closed=bool;}
    public void setCommission(double val) {this.commission=val;}
    public void setOpen(boolean b) {this.open=b;}
    public void setSequence(long val) {this.sequence=val;}
    /**
     * Stores exchange, which getMarket and getMarketName return.
     */
    public void setExchange(String alpha) {this.exchange=alpha;}

    /**
     * Returns clientId, not orderUuid; getOrderId returns orderUuid.
     */
    public String getId() { return clientId; }

    public double getPrice() { return price; }
    public double getLimit() { return limit; }
    public double getPricePerUnit() {return pricePerUnit; }
    public double getQuantity() { return quantity; }
    public double getAverage() {return average; }
    public double getStopPrice() { return stopPrice; }
    public double getTotal() {return total; }
    public long getSequence() { return sequence; }
    public String getTimestamp() { return timestamp; }
    public String getSymbol() { return symbol; }
    public String getOrderType() { return orderType; }
    public String getSide() { return target; }
    public String getMarket() { return exchange; }
    public int getIndex() { return attempts; }
    public String getTag() { return tag; }
    public String getOrderUuid() { return orderUuid; }
    public String getNote() { return note; }
    /**
     * True when tag contains the lowercase text brk. A null tag gives false, and the test is
     * case-sensitive.
     */
    public boolean isFailed() { return tag != null && tag.contains("brk"); }

    public boolean isValid() {
        return valid;
    }
    public boolean isImmediate() {
        return immediate;
    }
    public boolean isClosed() {
        return closed;
    }

    boolean virtual;

    public void setSymbol(String val) {this.symbol=val;}
    /** Marks an order of the virtual (paper trading) wallet. */
    public void setVirtual(boolean b) {this.virtual=b;}

    public boolean isOpen() { return open; }
    /**
     * Returns symbol, the same as getSymbol.
     */
    public String getCurrency() { return symbol; }
    public String getMarketName() { return getMarket(); }
    public String getOrderId() { return orderUuid; }
    /** The order's date as written by setTimestamp. */
    public String getClosedDate() { return timestamp; }
    /**
     * getClosedDate and getCreatedAt both return timestamp, so they never differ.
     */
    public String getCreatedAt() { return timestamp; }

    String leverage;
    String customValueLabel;
    double customValue;
    int customValuePrecision;
    double contractSize;

    public boolean isVirtual() { return virtual; }
    public String getLeverage() { return leverage; }
    /** Contract size of a coin-margined futures order; 0 for other orders. */
    public double getContractSize() { return contractSize; }
    /**
     * A null or empty label gives false, whatever value customValue holds.
     */
    public boolean hasCustomValue() { return customValueLabel != null && !customValueLabel.isEmpty(); }
    public String getCustomValueLabel() { return customValueLabel; }
    public double getCustomValue() { return customValue; }
    public int getCustomValuePrecision() { return customValuePrecision; }
}
