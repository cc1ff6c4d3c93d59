/*
 * A quote starting at rate 1.0, an empty symbol and zero amount and price; with no setters,
 * changes come through Gson or code in this package.
 */
package app.exchange.model;

public class OrderQuote
{
    double rate = 1.0;
    String symbol = "";
    double amount = 0.0;
    double price = 0.0;

    public OrderQuote() {

    }

    public double getRate() {
        return rate;
    }

    public double getAmount() {
        return amount;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getPrice() {
        return price;
    }

}
