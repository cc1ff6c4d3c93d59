/*
 * Holds one trading pair, made of a base and a quote symbol, together with a label, a tag, an
 * exchange name and price fields. Both constructors start these at empty strings, zero prices and
 * an empty history. toString joins the symbols with "/", the same form that the one-string
 * constructor splits.
 */
package app.trade.orders.model;

import java.util.ArrayList;

public class TradingPair {
    /**
     * These fields are public as well as set by the constructors, so outside code can overwrite
     * them directly.
     */
    public String baseSymbol;
    public String quoteSymbol;
    private String label;
    private String tag;
    private double lastPrice;
    private double bidPrice;
    private ArrayList<Double> priceHistory;
    private double highPrice;
    private double askPrice;
    private String exchangeName;

    /**
     * Expects "BASE/QUOTE", and extra parts are ignored, so "ETH/BTC/x" gives ETH and BTC. With no
     * slash, both symbols stay null and toString returns "null/null".
     */
    public TradingPair(String symbol) {
        String[] parts = symbol.split("/");
        if (parts.length >= 2) {
            String base = parts[0];
            String quote = parts[1];
            this.baseSymbol = base;
            this.quoteSymbol = quote;
        }
        this.label = "";
        this.tag = "";
        this.priceHistory = new ArrayList<>();
        this.highPrice = 0.0;
        this.lastPrice = 0.0;
        this.bidPrice = 0.0;
        this.askPrice = 0.0;
        this.exchangeName = "";
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public String getQuoteSymbol() {
        return quoteSymbol;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public double getAskPrice() {
        return askPrice;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this pair.
     */
    public ArrayList<Double> getPriceHistory() {
        return priceHistory;
    }

    public String getBaseSymbol() {
        return baseSymbol;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public void setLastPrice(double current) {
        this.lastPrice = current;
    }

    public void setBidPrice(double bid_price) {
        this.bidPrice = bid_price;
    }

    public void setHighPrice(double high_price) {
        this.highPrice = high_price;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAskPrice(double ask_price) {
        this.askPrice = ask_price;
    }

    @Override
    public String toString() {
        return baseSymbol + "/" + quoteSymbol;
    }

    /**
     * Stores the symbols as given, with no splitting or null check.
     */
    public TradingPair(String base, String quote) {
        this.baseSymbol = base;
        this.quoteSymbol = quote;
        this.label = "";
        this.tag = "";
        this.priceHistory = new ArrayList<>();
        this.highPrice = 0.0;
        this.lastPrice = 0.0;
        this.bidPrice = 0.0;
        this.askPrice = 0.0;
        this.exchangeName = "";
    }
}
