package app.binance.model;

import java.util.List;

/**
 * The exchange's account reply (GET /api/v3/account): permissions and one balance per asset.
 * Amounts are strings as the exchange sends them.
 */
public class AccountInfo {
    private boolean canTrade;
    private boolean canWithdraw;
    private boolean canDeposit;
    private long updateTime;
    private String accountType;
    private List<Balance> balances;

    public boolean isCanTrade() { return canTrade; }
    public boolean isCanWithdraw() { return canWithdraw; }
    public boolean isCanDeposit() { return canDeposit; }
    public long getUpdateTime() { return updateTime; }
    public String getAccountType() { return accountType; }
    public List<Balance> getBalances() { return balances; }

    public static class Balance {
        private String asset;
        private String free;
        private String locked;

        public String getAsset() { return asset; }
        public String getFree() { return free; }
        public String getLocked() { return locked; }
    }
}
