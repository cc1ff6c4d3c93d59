/*
 * Cross-margin account totals, counted in BTC, read by Gson from the keys shown on top of the base
 * account fields. The total balance has no field of its own: getTotalBalance and setTotalBalance
 * read and write totalAssetBtc.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class CrossMarginAccount extends AccountInfo
{
    @SerializedName("totalAssetOfBtc")
    double totalAssetBtc;

    @SerializedName("totalLiabilityOfBtc")
    double totalLiabilityBtc;

    @SerializedName("totalNetAssetOfBtc")
    double totalNetAssetBtc;

    public double getMarginLevel() {
        return this.marginLevel;
    }

    public double getTotalAssetBtc() {
        return this.totalAssetBtc;
    }

    public double getTotalLiabilityBtc() {
        return this.totalLiabilityBtc;
    }

    public double getTotalDebt() {
        return this.totalDebt;
    }

    public double getTotalNetAssetBtc() {
        return this.totalNetAssetBtc;
    }

    public double getAvailableMargin() {
        return this.availableMargin;
    }

    public void setTotalAssetBtc(double totalAssetBtc) {
        this.totalAssetBtc=totalAssetBtc;
    }

    public void setTotalDebt(double totalDebt) {
        this.totalDebt=totalDebt;
    }

    public void setAvailableMargin(double availableMargin) {
        this.availableMargin=availableMargin;
    }

    @SerializedName("marginLevel")
    double marginLevel;

    /**
     * totalDebt, availableMargin and the borrowed and interest fields below carry no annotation,
     * so Gson matches them by field name.
     */
    double totalDebt;

    double availableMargin;

    double borrowedAmount;
    double interestAmount;
    double borrowedValue;
    double interestValue;

    /** The account's total, in BTC: its total assets. */
    public double getTotalBalance() {
        return getTotalAssetBtc();
    }

    /**
     * Writes totalAssetBtc, so getTotalAssetBtc returns the same number afterwards.
     */
    public void setTotalBalance(double totalBalance) {
        setTotalAssetBtc(totalBalance);
    }

    public double getBorrowedAmount() {
        return this.borrowedAmount;
    }

    public double getInterestAmount() {
        return this.interestAmount;
    }

    /** The borrowed amount converted to the display currency. */
    public void setBorrowedValue(double borrowedValue) {
        this.borrowedValue=borrowedValue;
    }

    public void setInterestValue(double interestValue) {
        this.interestValue=interestValue;
    }
}
