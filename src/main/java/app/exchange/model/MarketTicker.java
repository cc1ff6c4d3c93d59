/*
 * Price snapshot of one market. Gson fills the annotated fields from capitalized keys such as
 * Last, Bid, Ask and PrevDay. The ten unannotated fields from note to rank are matched by field
 * name or set through setters. Nothing is computed here: getChange and getSpread return stored
 * values, so they stay 0 until a setter or the JSON supplies them.
 */
package app.exchange.model;

import com.google.gson.annotations.SerializedName;

public class MarketTicker
{
    @SerializedName("MarketName")
    String marketName;

    @SerializedName("High")
    double high;

    @SerializedName("Low")
    double low;

    @SerializedName("Volume")
    double volume;

    @SerializedName("Last")
    double last;

    @SerializedName("BaseVolume")
    double baseVolume;

    /**
     * Kept as the raw TimeStamp string; no date parsing happens in this class.
     */
    @SerializedName("TimeStamp")
    String timestamp;

    @SerializedName("Bid")
    double bid;

    @SerializedName("Ask")
    double ask;

    /**
     * Counts of open orders on each side, read from OpenBuyOrders and OpenSellOrders; a missing
     * key gives 0.
     */
    @SerializedName("OpenBuyOrders")
    int openBuyOrders;

    @SerializedName("OpenSellOrders")
    int openSellOrders;

    @SerializedName("PrevDay")
    double prevDay;

    /**
     * Raw string from the Created key, kept unparsed like timestamp.
     */
    @SerializedName("Created")
    String created;

    String note;

    String label;

    /**
     * spread and change are not derived from bid, ask, last or prevDay here; they hold whatever
     * setSpread, setChange or the JSON provides.
     */
    double spread;
    double change;
    String category;
    /**
     * isOpen reads this, but no setter exists, so it comes from a JSON key named open or from code
     * in this package.
     */
    boolean open;
    String group;
    String source;
    boolean halted;
    int rank;

    public double getAsk() {
        return ask;
    }

    public double getBaseVolume() {
        return baseVolume;
    }
    public double getBid() {
        return bid;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public double getChange() {
        return change;
    }

    public double getHigh() {
        return high;
    }

    public String getSource() {
        return source;
    }

    public double getLast() {
        return last;
    }

    public double getLow() {
        return low;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getGroup() { return group; }

    public double getPrevDay() {
        return prevDay;
    }

    public double getSpread() {
        return spread;
    }

    public int getRank() { return rank; }

    public String getCategory() {
        return category;
    }

    public double getVolume() {
        return volume;
    }

    public boolean isOpen() {return open;}

    public boolean isHalted() {return halted;}

    public void setAsk(double ask) {
        this.ask=ask;
    }

    public void setBaseVolume(double baseVolume) {
        this.baseVolume=baseVolume;
    }

    public void setBid(double bid) {
        this.bid=bid;
    }

    public void setCreated(String created) {
        this.created=created;
    }

    public void setNote(String note) {
        this.note=note;
    }

    public void setLabel(String label) {
        this.label=label;
    }

    public void setChange(double change) {
        this.change=change;
    }

    public void setHigh(double high) {
        this.high=high;
    }

    public void setLast(double last) {
        this.last=last;
    }

    public void setLow(double low) {
        this.low=low;
    }

    public void setMarketName(String marketName) {
        this.marketName=marketName;
    }

    public void setGroup(String group) {
        this.group=group;
    }

    public void setOpenBuyOrders(int openBuyOrders) {
        this.openBuyOrders=openBuyOrders;
    }

    public void setOpenSellOrders(int openSellOrders) {
        this.openSellOrders=openSellOrders;
    }

    public void setPrevDay(double prevDay) {
        this.prevDay=prevDay;
    }

    public void setSpread(double spread) {
        this.spread=spread;
    }

    public void setRank(int rank) { this.rank=rank; }

    public void setTimestamp(String timestamp) {
        this.timestamp=timestamp;
    }

    public void setCategory(String category) {
        this.category=category;
    }

    public void setVolume(double volume) {
        this.volume=volume;
    }

    public void setHalted(boolean halted) {
        this.halted=halted;
    }

}
