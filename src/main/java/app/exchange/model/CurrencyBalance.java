/*
 * One currency's total and available amounts, read by Gson from the Currency, Balance and
 * Available keys or set through the setters.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class CurrencyBalance
{
    @SerializedName("Currency")
    String currency;

    @SerializedName("Balance")
    double balance;

    @SerializedName("Available")
    double available;

    public double getAvailable()
    {
        return available;
    }

    public void setAvailable(double available)
    {
        this.available = available;
    }

    public void setBalance(double balance)
    {
        this.balance = balance;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
}
