package app.exchange.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Gson maps the short JSON keys shown to these fields. closed has no annotation; it
 * starts false and is set through setClosed or a closed key. How the T value becomes a Date depends on
 * the Gson date settings.
 */
public class Candle
{
    @SerializedName("O")
    double open;

    @SerializedName("H")
    double high;

    @SerializedName("L")
    double low;

    @SerializedName("C")
    double close;

    @SerializedName("V")
    double volume;

    @SerializedName("T")
    Date time;

    @SerializedName("BV")
    double baseVolume;

    boolean closed = false;

    public double getClose()
    {
        return close;
    }

    public double getHigh()
    {
        return high;
    }

    public double getLow()
    {
        return low;
    }

    public double getOpen()
    {
        return open;
    }

    public Date getTime()
    {
        return time;
    }

    public double getVolume()
    {
        return volume;
    }

    public boolean isClosed()
    {
        return closed;
    }

    public void setBaseVolume(double baseVolume)
    {
        this.baseVolume = baseVolume;
    }

    public void setClose(double close)
    {
        this.close = close;
    }

    public void setHigh(double high)
    {
        this.high = high;
    }

    public void setLow(double low)
    {
        this.low = low;
    }

    public void setOpen(double open)
    {
        this.open = open;
    }

    public void setTime(Date time)
    {
        this.time = time;
    }

    public void setVolume(double volume)
    {
        this.volume = volume;
    }
    /** Set for candles of intervals shorter than a day. */
    public void setClosed(boolean closed)
    {
        this.closed = closed;
    }
    public boolean isIntraday()
    {
        return isClosed();
    }
}
