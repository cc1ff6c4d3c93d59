/*
 * Describes a market: currency codes, names, a status text and one numeric value, all filled
 * through setters. Getters and setters pair by field rather than by name, as the notes below
 * trace. For example, setBaseCurrency feeds getSymbol.
 */
package app.exchange.model;

public class Market {
    String quoteCurrency;
    String baseCurrency;
    String displayName;
    String marketName;
    String ticker;
    String url;

    /**
     * Returns minTradeSize, the value given to setPrice.
     */
    public double getPrice() {
        return minTradeSize;
    }

    /**
     * Returns the value from setMarketName. setBaseCurrency feeds getSymbol instead.
     */
    public String getBaseCurrency() {
        return marketName;
    }
    public String getQuoteCurrency() {
        return quoteCurrency;
    }

    public String getDisplayName() {
        return displayName;
    }
    public String getSymbol() {
        return baseCurrency;
    }
    /**
     * Returns the same quote currency as getQuoteCurrency.
     */
    public String getTicker() {
        return quoteCurrency;
    }
    /**
     * Returns the ticker field, which setStatus writes.
     */
    public String getStatus() {
        return ticker;
    }
    double minTradeSize;

    /**
     * True when setMarketName got a non-empty string. A null or empty name gives false, and
     * getBaseCurrency reads that same field.
     */
    public boolean hasStatus() {
        return marketName != null && !marketName.isEmpty();
    }

    public Market() {
    }

    public void setPrice(double minTradeSize) {
        this.minTradeSize = minTradeSize;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseCurrency(String value) {
        this.baseCurrency = value;
    }

    public void setQuoteCurrency(String value) {
        this.quoteCurrency = value;
    }


    public void setStatus(String ticker) {
        this.ticker = ticker;
    }
}
