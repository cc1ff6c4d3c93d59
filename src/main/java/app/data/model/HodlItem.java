/*
 * Holds one hodl position: what was bought, at what price and amount, when, and the figures
 * computed later from live prices. Values are set through the setters or one of two constructors.
 * The string constructor reads back the slash-separated form that toString writes, using the same
 * date pattern as getFormattedDate. The pair therefore round-trips name, buy price, invested
 * amount, date to the minute, symbol and currency. Computed fields such as currentPrice,
 * totalValue, profitPercent, value and quantity are not part of that form.
 */
package app.data.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HodlItem {
    /**
     * Each item holds its own formatter; the pattern contains no slash, so a formatted date never
     * splits the serialized form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    private String name;
    private String coinId;
    private double buyPrice;
    private double invested;
    private Date date;
    private String symbol;
    private String currency;
    private double currentPrice;
    private double totalValue;
    private double profitPercent;
    int quantity;
    private long id;
    private double value;

    public HodlItem() {
    }

    /**
     * Needs at least six slash-separated chunks; with fewer, every field stays at its default. A
     * bad number stops parsing at that point but keeps the fields already set, while an
     * unparseable date only leaves date null.
     */
    public HodlItem(String serialized) {
        if (serialized != null) {
            try {
                String [] chunks = serialized.split("/");
                if (chunks.length > 5) {
                    name = chunks[0];
                    buyPrice = Double.valueOf(chunks[1]);
                    invested = Double.valueOf(chunks[2]);
                    parseDate(chunks[3]);
                    symbol = chunks[4];
                    currency = chunks[5];
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * The second argument fills coinId.
     */
    public HodlItem(String name, String fiat, double buyPrice, double invested, Date date, String symbol, String currency) {
        this.name = name;
        this.coinId = fiat;
        this.buyPrice = buyPrice;
        this.invested = invested;
        this.date = date;
        this.symbol = symbol;
        this.currency = currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getInvested() {
        return invested;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public String getName() {
        return name;
    }

    public String getCoinId() {
        return coinId;
    }

    public Date getDate() {
        return date;
    }

    public String getFormattedDate() {
        if (date != null) {
            return dateFormat.format(date);
        }
        return "";
    }

    public long getId() {
        return id;
    }

    public double getProfitPercent() {
        return profitPercent;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * True only when name, symbol and currency are all non-empty; prices and date are not checked.
     */
    public boolean isValid() {
        if (name != null && !name.isEmpty() && symbol != null && !symbol.isEmpty() && currency != null && !currency.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setInvested(double invested) {
        this.invested = invested;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setProfitPercent(double profitPercent) {
        this.profitPercent = profitPercent;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * A string that does not match the pattern leaves date as it was.
     */
    public void parseDate(String f_date) {
        try {
            date = dateFormat.parse(f_date);
        } catch (ParseException ignored) {
        }
    }

    /**
     * Writes the six fields the string constructor reads, in the same order. A null date becomes
     * an empty chunk, which that constructor skips without error, and a null string field is
     * written as the text null.
     */
    @Override
    public String toString() {
        String print = "";
        print += name;
        print += "/";
        print += buyPrice;
        print += "/";
        print += invested;
        print += "/";
        print += getFormattedDate();
        print += "/";
        print += symbol;
        print += "/";
        print += currency;
        return print;
    }
}
