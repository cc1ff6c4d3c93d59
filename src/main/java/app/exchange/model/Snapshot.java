/*
 * One holding at a point in time: symbol, currency, exchange, amounts, fee, total and a list of
 * AccountBalance entries. toString writes seven of the fields as a "--"-separated line, and the
 * String constructor parses such a line back. The copy constructor duplicates another snapshot,
 * and isValid reports whether the three identifying strings are present.
 */
package app.exchange.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Snapshot {
    private long timestamp;
    private double amount;
    private double rate;
    private String symbol;
    private String currency;
    private String remark = "";
    private double volume;
    private String status;
    private int count;
    private String exchange;
    private boolean flagged;
    private String tag = "";
    private double total;
    private double fee;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
    private ArrayList<AccountBalance> balances;

    /**
     * Starts with an empty balances list, which the copy constructor relies on by calling this().
     */
    public Snapshot() {
        balances = new ArrayList<>();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<AccountBalance> getBalances() {
        return balances;
    }

    public double getRate() {
        return rate;
    }

    public double getVolume() {
        return volume;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public double getTotal() {
        return total;
    }

    public String getRemark() {
        return remark;
    }

    public double getFee() {
        return fee;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * True only when symbol, currency and exchange are each non-null and non-empty; amounts are
     * not checked.
     */
    public boolean isValid()
    {
        return symbol!=null && !symbol.isEmpty() && currency != null && !currency.isEmpty() && exchange != null && !exchange.isEmpty();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * With symbol A, currency B, exchange C, amount 1.5, volume 2.0, fee 0.1 and total 3.0, this
     * gives "A--B--C--1.5--2.0--0.1--3.0". Rate, timestamp, status and balances are not written,
     * so a round trip through the String constructor drops them.
     */
    public String toString()
    {
        String csv = (symbol);
        csv += ("--"+currency);
        csv += ("--"+exchange);
        csv += ("--"+amount);
        csv += ("--"+volume);
        csv +=("--"+fee);
        csv +=("--"+total);
        return csv;
    }

    // Parses the "--"-separated form written by toString()
    public Snapshot(String lastRecord) {
        // A null record leaves every field at its default.
        if (lastRecord != null) {
            try {
                String[] arr = lastRecord.split("--");
                // Six parts are the minimum; with exactly six, total stays 0, and a shorter line
                // leaves all fields at their defaults.
                if (arr.length > 5) {
                    symbol = arr[0];
                    currency=arr[1];
                    exchange=arr[2];
                    // A bad number throws NumberFormatException, which the catch below swallows,
                    // so earlier assignments stay. If arr[3] is bad, symbol, currency and exchange
                    // are set while amount, volume, fee and total stay 0.
                    amount = Double.valueOf(arr[3]);
                    volume = Double.valueOf(arr[4]);
                    fee = Double.valueOf(arr[5]);
                    if (arr.length > 6) {
                        total = Double.valueOf(arr[6]);
                    }
                }
            } catch (Exception err) {

            }
        }
    }

    /**
     * Copies the scalar fields and fills the new list with the same AccountBalance objects, so the
     * lists are separate but their entries are shared; a null prevSnapshot throws
     * NullPointerException.
     */
    public Snapshot(Snapshot prevSnapshot) {
        this();
        symbol=prevSnapshot.symbol;
        currency=prevSnapshot.getCurrency();
        exchange=prevSnapshot.getExchange();
        amount = prevSnapshot.getAmount();
        volume = prevSnapshot.getVolume();
        fee = prevSnapshot.getFee();
        total = prevSnapshot.getTotal();
        this.rate = prevSnapshot.getRate();
        this.status = prevSnapshot.getStatus();
        this.count = prevSnapshot.getCount();
        this.remark = prevSnapshot.getRemark();
        this.tag = prevSnapshot.getTag();
        this.flagged = prevSnapshot.isFlagged();
        // A source whose balances list is null yields an empty list here.
        if (prevSnapshot.getBalances()!=null) {
            balances.addAll(prevSnapshot.getBalances());
        }
    }

}
