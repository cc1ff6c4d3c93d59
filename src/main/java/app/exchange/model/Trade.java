/*
 * One executed trade: its quantity, price and time, and whether it was on the buyer side and
 * whether it was the maker, each with a getter and a setter.
 */
package app.exchange.model;

public class Trade
{
    double quantity;
    double price;
    boolean maker;
    boolean buyer;
    /**
     * Stored as a plain long; no unit conversion happens in this class.
     */
    long time;

    public double getPrice()
    {
        return price;
    }

    public double getQuantity()
    {
        return quantity;
    }

    public long getTime()
    {
        return time;
    }

    public boolean isBuyer()
    {
        return buyer;
    }

    public boolean isMaker()
    {
        return maker;
    }

    public void setBuyer(boolean buyer)
    {
        this.buyer = buyer;
    }

    public void setMaker(boolean maker)
    {
        this.maker = maker;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public void setQuantity(double quantity)
    {
        this.quantity = quantity;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
