/*
 * Futures account totals that Gson reads from the total-prefixed keys onto short field names. It
 * has no accessors, so the values are read by code in this package or by reflection.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class FuturesAccount extends AccountInfo
{
    @SerializedName("totalInitialMargin")
    double initialMargin;

    @SerializedName("totalMaintMargin")
    double maintMargin;

    @SerializedName("totalWalletBalance")
    double walletBalance2;

    @SerializedName("totalUnrealizedProfit")
    double unrealizedProfit;

    @SerializedName("totalMarginBalance")
    double marginBalance;

    @SerializedName("totalPositionInitialMargin")
    double positionInitialMargin;
}
