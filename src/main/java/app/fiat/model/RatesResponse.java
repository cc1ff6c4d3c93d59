/*
 * Gson model for a response shaped as result.bpi.USD.rate_float, holding a single USD rate as a
 * double.
 */
package app.fiat.model;

import com.google.gson.annotations.SerializedName;

public class RatesResponse {

    @SerializedName( "result" )
    public Bpi result;

    public class Bpi {

        @SerializedName( "bpi" )
        Currencies bpi;
    }

    public class Currencies {

        @SerializedName( "USD" )
        Quote usd;
    }

    public class Quote {

        @SerializedName( "rate_float" )
        double rate;
    }
}
