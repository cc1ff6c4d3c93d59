package app.binance.model;

import com.google.gson.annotations.SerializedName;

/**
 * One public trade (GET /api/v1/trades): price and qty are strings, time in milliseconds.
 */
public class AggTrade {
    private long id;
    private String price;
    private String qty;
    private long time;
    @SerializedName("isBuyerMaker")
    private boolean buyerMaker;

    public long getId() { return id; }
    public String getPrice() { return price; }
    public String getQty() { return qty; }
    public long getTime() { return time; }
    public boolean getBuyerMaker() { return buyerMaker; }
}
