package app.quote.model;

/**
 * One operation of a bot template. type: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell,
 * 5 trailing buy. Each offset is a percentage shown after its trend sign (up or down triangle); comparator is
 * "<=" or ">=". MarketQuote reads the same fields as side code, primary/secondary trend and
 * change, quantity, volume, venue and ESL flag.
 */
public class BotTemplateOp {

    private int type;
    private String comparator = "<=";
    private String triggerSign = "\u25b2";
    private double triggerOffset;
    private String priceSign = "\u25b2";
    private double priceOffset;
    private String offsetSign = "\u25b2";
    private double stopOffset;
    private double mult = 1;
    private boolean earlyOrders;
    private boolean customModifiers;

    public BotTemplateOp() {
    }

    public int getType() {
        return type;
    }

    /** Same as getType. */
    public int getOpType() {
        return type;
    }

    public String getComparator() {
        return comparator;
    }

    public String getTriggerSign() {
        return triggerSign;
    }

    /** Same as getTriggerSign. */
    public String getTriggerPricePrefix() {
        return triggerSign;
    }

    public double getTriggerOffset() {
        return triggerOffset;
    }

    /** The trigger offset, shown after its sign. */
    public double getTriggerValue() {
        return triggerOffset;
    }

    /** Same as getTriggerValue. */
    public double getTriggerPriceValue() {
        return triggerOffset;
    }

    public String getPriceSign() {
        return priceSign;
    }

    /** Same as getPriceSign. */
    public String getPricePrefix() {
        return priceSign;
    }

    public double getPriceOffset() {
        return priceOffset;
    }

    /** The price offset, shown after its sign. */
    public double getPriceValue() {
        return priceOffset;
    }

    public String getOffsetSign() {
        return offsetSign;
    }

    /** Same as getOffsetSign. */
    public String getOffsetPrefix() {
        return offsetSign;
    }

    public double getStopOffset() {
        return stopOffset;
    }

    /** The trailing stop offset, shown after its sign. */
    public double getOffsetValue() {
        return stopOffset;
    }

    public double getMult() {
        return mult;
    }

    /** Same as getMult. */
    public double getMultiplier() {
        return mult;
    }

    public boolean isEarlyOrders() {
        return earlyOrders;
    }

    public boolean hasCustomModifiers() {
        return customModifiers;
    }

    // The names MarketQuote reads an op by.

    public int getSideCode() {
        return type;
    }

    public String getPrimaryTrend() {
        return priceSign;
    }

    public double getPrimaryChange() {
        return priceOffset;
    }

    public String getSecondaryTrend() {
        return triggerSign;
    }

    public double getSecondaryChange() {
        return triggerOffset;
    }

    public double getQuantity() {
        return mult;
    }

    public double getVolume() {
        return stopOffset;
    }

    public String getVenue() {
        return comparator;
    }

    public boolean isEslFlag() {
        return earlyOrders;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    public void setTriggerSign(String triggerSign) {
        this.triggerSign = triggerSign;
    }

    public void setTriggerOffset(double triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setPriceSign(String priceSign) {
        this.priceSign = priceSign;
    }

    public void setPriceOffset(double priceOffset) {
        this.priceOffset = priceOffset;
    }

    public void setOffsetSign(String offsetSign) {
        this.offsetSign = offsetSign;
    }

    public void setStopOffset(double stopOffset) {
        this.stopOffset = stopOffset;
    }

    public void setMult(double mult) {
        this.mult = mult;
    }

    public void setEarlyOrders(boolean earlyOrders) {
        this.earlyOrders = earlyOrders;
    }
}
