/*
 * Holds one symbol's ticker statistics, filled from JSON by field name. It has getters only.
 */
package app.binance.model;

/**
 * 24 hour statistics of one symbol (GET /api/v1/ticker/24hr); numbers are strings.
 */
public class TickerSummary {
    /**
     * Every value stays a string and is null when missing, so callers must parse it and check for
     * null before doing arithmetic.
     */
    private String symbol;
    private String priceChange;
    private String priceChangePercent;
    private String prevClosePrice;
    private String lastPrice;
    private String bidPrice;
    private String askPrice;
    private String openPrice;
    private String highPrice;
    private String lowPrice;
    private String volume;
    private String quoteVolume;
    private long closeTime;

    public String getSymbol() { return symbol; }
    public String getPriceChange() { return priceChange; }
    public String getPriceChangePercent() { return priceChangePercent; }
    public String getPrevClosePrice() { return prevClosePrice; }
    public String getLastPrice() { return lastPrice; }
    public String getBidPrice() { return bidPrice; }
    public String getAskPrice() { return askPrice; }
    public String getOpenPrice() { return openPrice; }
    public String getHighPrice() { return highPrice; }
    public String getLowPrice() { return lowPrice; }
    public String getVolume() { return volume; }
    public String getQuoteVolume() { return quoteVolume; }
    public long getCloseTime() { return closeTime; }
}
