/*
 * Holds five doubles that serve two uses: order totals (buy, sell, fee, net, gross) and a price
 * ticker. setBidPrice, setAskPrice and setLastPrice write the same high, low and open fields as
 * setHigh, setLow and setOpen. As a result getBid equals getBuyTotal, getAsk equals getSellTotal,
 * and the last price is read through getNet.
 */
package app.exchange.model;

public class Totals {
    double low, high;
    double open, close;
    double average;

    public Totals() { }

    public double getBuyTotal() { return high; }
    public double getSellTotal() { return low; }
    public double getFee() { return average; }
    public double getNet() { return open; }
    public double getGross() { return close; }

    public void setHigh(double dvalue) { this.high = dvalue; }
    public void setLow(double dvalue) { this.low = dvalue; }
    public void setOpen(double dvalue) { this.open = dvalue; }

    // a price ticker: bid in high, ask in low, last price in open
    public void setBidPrice(double bid) { this.high = bid; }
    public void setAskPrice(double ask) { this.low = ask; }
    public void setLastPrice(double last) { this.open = last; }

    public double getBid() { return getBuyTotal(); }
    public double getAsk() { return getSellTotal(); }
}
