/*
 * Models one order as the exchange returns it, filled from JSON by field name, with the isWorking
 * key mapped onto the working field. The time getters fill in for fields that a given reply leaves
 * at 0.
 */
package app.binance.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order as the exchange reports it (order, openOrders and allOrders replies). Prices and
 * quantities are strings; times are milliseconds.
 */
public class OrderAck {
    private String symbol;
    private long orderId;
    private String clientOrderId;
    private String price;
    private String origQty;
    private String executedQty;
    /**
     * The field name copies the JSON key's spelling. Renaming it without a SerializedName
     * annotation would leave it unset.
     */
    private String cummulativeQuoteQty;
    private String status;
    private String timeInForce;
    private String type;
    private String side;
    private String stopPrice;
    private long time;
    private long updateTime;
    private long transactTime;
    @SerializedName("isWorking")
    private boolean working;

    public String getSymbol() { return symbol; }
    public long getOrderId() { return orderId; }
    public String getClientOrderId() { return clientOrderId; }
    public String getPrice() { return price; }
    public String getOrigQty() { return origQty; }
    public String getExecutedQty() { return executedQty; }
    public String getCummulativeQuoteQty() { return cummulativeQuoteQty; }
    public String getStatus() { return status; }
    public String getTimeInForce() { return timeInForce; }
    public String getType() { return type; }
    public String getSide() { return side; }
    public String getStopPrice() { return stopPrice; }
    /** Creation time; a new-order reply only carries transactTime. */
    public long getTime() { return time != 0 ? time : transactTime; }
    /**
     * This falls back through getTime. If updateTime and time are both 0 and transactTime is 1500,
     * then both getters return 1500.
     */
    public long getUpdateTime() { return updateTime != 0 ? updateTime : getTime(); }
    public boolean isWorking() { return working; }
}
