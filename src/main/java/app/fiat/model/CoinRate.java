/*
 * Gson model for one currency entry of a rates table, with JSON names mapped by annotation; code
 * here reads back only rate.
 */
package app.fiat.model;

import com.google.gson.annotations.SerializedName;

public class CoinRate {

    @SerializedName( "code" )
    public String code;

    @SerializedName( "alphaCode" )
    public String alphaCode;

    @SerializedName( "numericCode" )
    public String numericCode;

    @SerializedName( "name" )
    public String name;

    /**
     * Relative to USD: FiatRateManager gives the USD entry 1.0, and convert multiplies dollar
     * amounts by this value.
     */
    @SerializedName( "rate" )
    public double rate;

    @SerializedName( "date" )
    public String date;

    public double getRate( ) {
        return rate;
    }

    public void setCode( String code ) {
        this.code = code;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setNumericCode( String numericCode ) {
        this.numericCode = numericCode;
    }

    public void setRate( double rate ) {
        this.rate = rate;
    }
}
