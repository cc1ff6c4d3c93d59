/*
 * BTC-denominated margin totals and margin level that Gson reads from the keys shown; the class
 * has no accessors of its own.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class MarginAccount extends AccountInfo
{
    @SerializedName("totalAssetOfBtc")
    double totalAssetBtc;

    @SerializedName("totalLiabilityOfBtc")
    double totalLiabilityBtc;

    @SerializedName("totalNetAssetOfBtc")
    double totalNetAssetBtc;

    @SerializedName("marginLevel")
    double marginLevel;
}
