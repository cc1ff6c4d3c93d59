package app.exchange.model;

import com.google.gson.annotations.SerializedName;

/**
 * marginLevel reads "marginLevel". totalDebt and availableMargin, declared at the end, have no
 * annotation, so they map to JSON keys of the same names. Gson maps by name, so declaration order
 * does not matter.
 */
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

    double totalDebt;

    double availableMargin;
}
