/*
 * Futures account totals read by Gson from the total-prefixed keys, with getters and setters plus
 * alias getters that add no logic. getTotalValue returns the margin balance, and getTotalProfit
 * and getUnrealizedPnl return the unrealized profit. getBalance returns the wallet balance, while
 * getMaintenanceMargin and getMarginUsed return the maintenance and position initial margins.
 * getFiatValue reads the inherited available field, and getAsset and getQuoteCurrency read the
 * inherited status, so they report whatever setAvailable or setStatus stored.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class FuturesAccountDetails extends AccountInfo
{
    @SerializedName("totalInitialMargin")
    double initialMargin;

    @SerializedName("totalMaintMargin")
    double maintMargin;

    /**
     * Filled from totalWalletBalance and kept apart from the base class's private walletBalance,
     * so setWalletBalance does not change getTotalWalletBalance.
     */
    @SerializedName("totalWalletBalance")
    double walletBalance3;

    @SerializedName("totalUnrealizedProfit")
    double unrealizedProfit;

    @SerializedName("totalMarginBalance")
    double marginBalance;

    @SerializedName("totalPositionInitialMargin")
    double positionInitialMargin;

    public double getInitialMargin() {
        return this.initialMargin;
    }

    public double getMaintMargin() {
        return this.maintMargin;
    }

    public double getMarginBalance() {
        return this.marginBalance;
    }

    public double getPositionInitialMargin() {
        return this.positionInitialMargin;
    }

    public double getUnrealizedProfit() {
        return this.unrealizedProfit;
    }

    public double getTotalWalletBalance() {
        return this.walletBalance3;
    }

    public void setInitialMargin(double initialMargin) {
        this.initialMargin=initialMargin;
    }

    public void setMaintMargin(double maintMargin) {
        this.maintMargin=maintMargin;
    }

    public void setMarginBalance(double marginBalance) {
        this.marginBalance=marginBalance;
    }

    public void setPositionInitialMargin(double positionInitialMargin) {
        this.positionInitialMargin=positionInitialMargin;
    }

    public void setUnrealizedProfit(double unrealizedProfit) {
        this.unrealizedProfit=unrealizedProfit;
    }

    /**
     * Writes walletBalance3, the field that both getTotalWalletBalance and getBalance read.
     */
    public void setTotalWalletBalance(double walletBalance) {
        this.walletBalance3=walletBalance;
    }

    /** The account's total in its quote asset: the margin balance. */
    public double getTotalValue() {
        return getMarginBalance();
    }
    public double getTotalProfit() {
        return getUnrealizedProfit();
    }
    public double getUnrealizedPnl() {
        return getUnrealizedProfit();
    }
    public double getBalance() {
        return getTotalWalletBalance();
    }
    /** The wallet balance in fiat, which the rate lookup stores as available. */
    public double getFiatValue() {
        return getAvailable();
    }
    public double getMaintenanceMargin() {
        return getMaintMargin();
    }
    public double getMarginUsed() {
        return getPositionInitialMargin();
    }
    /** The asset the totals are counted in, kept as the account status. */
    public String getAsset() {
        return getStatus();
    }
    public String getQuoteCurrency() {
        return getAsset();
    }
}
