package app.exchange.model;

/**
 * All numbers read 0 and symbol null until their setters run. The setters store values as given.
 */
public class Rate {
    double price;
    String symbol;
    double volume;
    double time;

    public Rate() { }

    public double getLow() {
        return price;
    }

    public double getHigh() { return volume; }
    public double getClose() { return time; }
    public void setLow(double value) { this.price = value; }
    public void setLabel(String symbol) {
        this.symbol = symbol;
    }
    public void setVolume(double volume) {
        this.volume = volume;
    }
    public void setTime(double time) {
        this.time = time;
    }

    /** The price level: the value getLow returns. */
    public double getPrice() { return getLow(); }
    /** The cumulative amount up to this level: the value getClose returns. */
    public double getTotal() { return getClose(); }
}
