/*
 * Holds one asset's balance within an account, filled by Gson from JSON or through its setters and
 * constructors. Four fields take explicit JSON keys (Available, Interest, Borrowed, NetAsset), and
 * Gson matches the rest by field name. Many accessors near the end are aliases over the same
 * fields, so a value written under one name is read back under another. For example, setFreeAmount
 * and getAvailable share available, setBorrowedAmount and getLoanAmount share borrowed, and
 * getAmount returns price. balanceType records which kind of account the balance belongs to, and
 * isMargin and setMargin(boolean) read and write it.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class AccountBalance {
    /**
     * Read from the capitalized Available key; getFreeAmount and setFreeAmount use this same
     * field.
     */
    @SerializedName("Available")
    double available;
    private double price;
    double totalBalance;
    private double cost;
    private double fee;
    private double marginSafe;
    private double margin;
    private double avgPrice;
    private double profit;
    /**
     * Both constructors start this at BALANCE_EXCHANGE, and setMargin(boolean) moves it between
     * BALANCE_MARGIN and BALANCE_EXCHANGE.
     */
    private BalanceType balanceType;
    private boolean hidden;
    String currency;
    @SerializedName("Interest")
    double interest;
    boolean allowDeposit;
    boolean allowWithdraw;
    /**
     * Written by both setReserved and setPendingAmount and returned by getReserved.
     */
    private double reserved;
    private String code;
    /**
     * Read from the Borrowed key; setBorrowed, setBorrowedAmount, getBorrowed, getBorrowedAmount
     * and getLoanAmount all go through this one field.
     */
    @SerializedName("Borrowed")
    double borrowed;
    boolean defaultFlag;
    String extra;
    private double marginRatio;
    double btcValue;
    double estimatedValue;
    private double totalValue;
    @SerializedName("NetAsset")
    double netAsset;
    String address;
    double volume;
    private String label;
    private double debtValue;
    double openValue;
    double closeValue;
    double maxValue;
    double minValue;
    boolean flagged;
    private double lastValue;
    private double peakValue;
    private double trailingStop;
    private double triggerPrice;
    private double lowPrice;
    private double highPrice;

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public boolean isHidden() { return hidden; }

    public boolean isAllowDeposit() { return allowDeposit; }

    public boolean isAllowWithdraw() { return allowWithdraw; }

    public boolean isFlagged() {
        return flagged;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setDebtValue(double debtValue) {
        this.debtValue = debtValue;
    }

    public void setBorrowed(double borrowed) {
        this.borrowed = borrowed;
    }

    public void setTrailingStop(double trailingStop) {
        this.trailingStop = trailingStop;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice=triggerPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInterest(double interest) { this.interest = interest; }

    public void setHidden(boolean hidden) { this.hidden = hidden;}

    public void setAllowDeposit(boolean allowDeposit) { this.allowDeposit = allowDeposit;}

    public void setMarginRatio(double marginRatio) { this.marginRatio = marginRatio; }

    public void setMargin(double margin) { this.margin = margin; }

    public void setReserved(double reserved) { this.reserved = reserved; }

    public void setExtra(String extra) { this.extra = extra; }

    public void setBalanceType(BalanceType balanceType) { this.balanceType = balanceType;}

    public void setFlagged(boolean flagged) { this.flagged=flagged;}

    public void setDefaultFlag(boolean defaultFlag) { this.defaultFlag=defaultFlag;}

    public double getAvailable() {
        return available;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getEstimatedValue() {
        return estimatedValue;
    }

    public double getPrice() {
        return price;
    }

    public double getCost() {
        return cost;
    }

    public double getFee() {
        return fee;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public double getBorrowed() { return borrowed; }

    public String getLabel() { return label; }

    public String getCode() { return code; }

    public double getVolume() { return volume;}

    public String getAddress() { return address; }

    public double getInterest() { return interest; }

    public double getMinValue() {
        return minValue;
    }

    public double getNetAsset() { return netAsset; }

    public double getMargin() { return margin; }

    public double getReserved() {
        return reserved;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getOpenValue() {
        return openValue;
    }

    public double getCloseValue() {
        return closeValue;
    }

    public String getExtra() {
        return extra;
    }

    public double getMarginSafe() { return marginSafe;}

    public double getTotalValue() {
            return totalValue;
    }

    public String getCurrency() {
        return currency;
    }

    public BalanceType getBalanceType() { return balanceType;}

    public double getBtcValue() { return btcValue;}

    /**
     * Account kinds a balance can belong to; only BALANCE_MARGIN makes isMargin return true.
     */
    public enum BalanceType {
        BALANCE_EXCHANGE, BALANCE_MARGIN, BALANCE_FUTURE,BALANCE_FUTURE_V2, BALANCE_VIRTUAL
    }

    /**
     * When Gson finds this no-argument constructor it calls it, so any field whose key is absent
     * from the JSON keeps the value set here: empty strings for label, code and extra, zero for
     * the numbers, and BALANCE_EXCHANGE for the type. Fields not assigned here, such as available,
     * currency and address, stay at the Java defaults of 0, false or null.
     */
    public AccountBalance() {
        this.label="";
        this.code="";
        this.price = 0d;
        this.cost = 0d;
        this.fee = 0d;
        this.margin = 0d;
        this.avgPrice = 0d;
        this.profit = 0d;
        this.balanceType = BalanceType.BALANCE_EXCHANGE;
        this.hidden = false;
        this.defaultFlag=false;
        this.extra="";
        this.totalValue=0d;
        this.lastValue=0d;
        this.peakValue=0d;
        this.trailingStop=0d;
        this.triggerPrice=0d;
        this.lowPrice=0d;
        this.highPrice=0d;
        this.volume=0d;
        this.openValue=0d;
        this.closeValue=0d;
        this.maxValue=0d;
        this.minValue=0d;
    }

    /**
     * Stores the third argument in price, which getAmount and getBalance then return; label and
     * code come from the arguments, and every other field starts as in the no-argument
     * constructor.
     */
    public AccountBalance(String label, String code, double purchasePrice) {
            this.label=label;
            this.code=code;
            this.price = purchasePrice;
            this.cost = 0d;
            this.fee = 0d;
            this.margin = 0d;
            this.avgPrice = 0d;
            this.profit = 0d;
            this.balanceType = BalanceType.BALANCE_EXCHANGE;
            this.hidden = false;
            this.defaultFlag=false;
            this.extra="";
            this.totalValue=0d;
            this.lastValue=0d;
            this.peakValue=0d;
            this.trailingStop=0d;
            this.triggerPrice=0d;
            this.lowPrice=0d;
            this.highPrice=0d;
            this.volume=0d;
            this.openValue=0d;
            this.closeValue=0d;
            this.maxValue=0d;
            this.minValue=0d;
        }


    /**
     * There is no setter in this class; Gson fills it from a key of the same name, code in this
     * package may set it, and otherwise it is 0.
     */
    double extraAmount;

    /** Amount held of the extra (second) asset of a pair balance. */
    public double getExtraAmount() { return extraAmount; }

    /** Value of the whole balance in the user's fiat currency. */
    public void setTotalValueInFiat(double value) { this.estimatedValue = value; }

    /**
     * profit has no setter and both constructors set it to 0, so this returns 0 unless Gson fills
     * it from a profit key.
     */
    public double getUnrealizedPnl() { return profit; }

    /** The asset of a margin balance: its label. */
    public String getAsset() { return label; }

    /** The coin's display name, kept as code. */
    public String getName() { return code; }

    /** Icon name of the asset: the label in lower case. */
    public String getIcon() { return label == null ? "" : label.toLowerCase(); }

    /** The pair's other asset of an isolated margin balance, kept as extra. */
    public String getSymbol() { return extra; }
    /**
     * Writes extra, so getExtra returns the same value afterwards; both names share one field.
     */
    public void setSymbol(String symbol) { this.extra = symbol; }

    /** The amount held, kept as price (see the label/price/cost form of the virtual wallet). */
    public double getAmount() { return price; }
    /**
     * Same value as getAmount, which is the price field.
     */
    public double getBalance() { return getAmount(); }

    public double getFreeAmount() { return available; }
    public void setFreeAmount(double free) { this.available = free; }
    /**
     * The pending amount is stored in reserved and read back with getReserved.
     */
    public void setPendingAmount(double pending) { this.reserved = pending; }
    public double getBorrowedAmount() { return borrowed; }
    public void setBorrowedAmount(double amount) { this.borrowed = amount; }
    public double getLoanAmount() { return getBorrowedAmount(); }

    /**
     * Only BALANCE_MARGIN counts; a futures, virtual or exchange balance gives false.
     */
    public boolean isMargin() { return balanceType == BalanceType.BALANCE_MARGIN; }
    /**
     * Passing false sets BALANCE_EXCHANGE even when the type was futures or virtual, so the
     * earlier type is lost. This is separate from setMargin(double), which writes the margin
     * amount.
     */
    public void setMargin(boolean margin) {
        this.balanceType = margin ? BalanceType.BALANCE_MARGIN : BalanceType.BALANCE_EXCHANGE;
    }
}
