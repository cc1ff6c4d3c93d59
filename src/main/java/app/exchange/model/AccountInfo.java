/*
 * Account-level summary that Gson fills from JSON, holding the per-asset AccountBalance entries
 * under the balances key along with type, status, id and totals. The margin and futures account
 * classes extend it.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountInfo {
    private String type;
    /**
     * Totals start at 0, and status and accountId start empty, while type and balances stay null
     * until set or read.
     */
    private double walletBalance = 0d;
    private double available = 0d;
    private String status = "";
    private String accountId = "";

    @SerializedName("balances")
    private ArrayList<AccountBalance> balances;

    public ArrayList<AccountBalance> getBalances() {
        return balances;
    }

    public String getAccountId() {
        return accountId;
    }

    public double getAvailable() {
        return available;
    }

    public String getType() {
        return type;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getBalances.
     */
    public void setBalances(ArrayList<AccountBalance> balances) {
        this.balances=balances;
    }

    public void setAccountId(String accountId) {
        this.accountId=accountId;
    }

    public void setAvailable(double available) {
        this.available=available;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance=walletBalance;
    }

    public void setStatus(String status) {
        this.status=status;
    }

    /** The account's market type, as stored in the settings. */
    public void setAccountSetting(String type) {
        // Writes the same field that getType returns.
        this.type=type;
    }
}
