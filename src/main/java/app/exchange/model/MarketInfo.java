/*
 * Describes one market, read by Gson from capitalized keys such as MarketCurrency, BaseCurrency
 * and MinTradeSize, or filled through its setters. getQuoteCurrency and getShortSymbol are aliases
 * for getBaseCurrency and getMarketCurrency. The quote currency is therefore whatever arrives
 * under BaseCurrency, and the short symbol is whatever arrives under MarketCurrency.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class MarketInfo
{
    @SerializedName("MarketCurrency")
    String marketCurrency;

    @SerializedName("BaseCurrency")
    String baseCurrency;

    @SerializedName("Symbol")
    String symbol;

    @SerializedName("MarketCurrencyLong")
    String marketCurrencyLong;

    @SerializedName("BaseCurrencyLong")
    String baseCurrencyLong;

    /**
     * A missing MinTradeSize key leaves this at 0.
     */
    @SerializedName("MinTradeSize")
    double minTradeSize;

    @SerializedName("MarketName")
    String marketName;

    /**
     * A missing IsActive key leaves this false.
     */
    @SerializedName("IsActive")
    boolean active;

    @SerializedName("Created")
    String created;

    /**
     * Filled from the MarketId key; this class gives it no accessor.
     */
    @SerializedName("MarketId")
    String marketId;

    public String getBaseCurrency() {
        return this.baseCurrency;
    }

    public String getMarketCurrency() {
        return this.marketCurrency;
    }

    public String getMarketCurrencyLong() {
        return this.marketCurrencyLong;
    }

    public String getMarketName() {
        return this.marketName;
    }

    /**
     * Returns the Symbol key's value, which is not the same as getShortSymbol; that method returns
     * marketCurrency.
     */
    public String getSymbol() {
        return this.symbol;
    }

    public void setActive(boolean active) {
        this.active=active;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency=baseCurrency;
    }

    public void setBaseCurrencyLong(String baseCurrencyLong) {
        this.baseCurrencyLong=baseCurrencyLong;
    }

    public void setCreated(String created) {
        this.created=created;
    }

    public void setMarketCurrency(String marketCurrency) {
        this.marketCurrency=marketCurrency;
    }

    public void setMarketCurrencyLong(String marketCurrencyLong) {
        this.marketCurrencyLong=marketCurrencyLong;
    }

    public void setMarketName(String marketName) {
        this.marketName=marketName;
    }

    public void setMinTradeSize(double minTradeSize) {
        this.minTradeSize=minTradeSize;
    }

    public void setSymbol(String symbol) {
        this.symbol=symbol;
    }
    /** The currency the market is quoted in: its base currency. */
    public String getQuoteCurrency() {
        return getBaseCurrency();
    }
    /** The traded coin's short symbol: its market currency. */
    public String getShortSymbol() {
        return getMarketCurrency();
    }
}
