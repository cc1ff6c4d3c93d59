/*
 * Holds four values: an account index, a coin symbol, a Long date that may be null, and a string
 * key. The constructor sets them once, and getters read them, since the class has no setters.
 */
package app.wallet.model;

public class HistoryRecord {
    private int accountIndex;
    private String symbol;
    private Long date;
    private String key;

    public HistoryRecord(int accountIndex, String symbol, Long date, String key) {
        this.accountIndex = accountIndex;
        this.symbol = symbol;
        this.date = date;
        this.key = key;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    public Long getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getSymbol() {
        return symbol;
    }
}
