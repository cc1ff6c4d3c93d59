/*
 * Holds one price alert as AlertRepository reads it from the database: identifiers, target price
 * and side, note, status, and creation and finish times. The repository fills it through the
 * setters while loading and reads it through the getters when writing, and AlertPresenter hands
 * instances to the repository unchanged. Status drives the derived checks: 0 is active, 1 is
 * paused, and 4 makes getRelevantTime use the finish time, which the repository comparator uses to
 * order lists newest first.
 */
package app.alerts.model;

public class PriceAlert {

    private String id;
    private String tradingMarket;
    private String market;
    private String baseSymbol;
    private String symbol;
    private String tradingMode;
    private double price;
    private String currentPrice;
    private String side;
    /**
     * Defaults to 0, so a freshly built alert counts as active in isActive and findAlerts.
     */
    private int status = 0;
    private String note;
    private String creationDate;
    /**
     * Whole seconds since the epoch when written by AlertRepository, which divides the millisecond
     * clock by 1000.
     */
    private double creationDateTS;
    private String finishedDate;
    private double finishedDateTS;
    /**
     * Kept as text rather than a boolean; only a value equal to "true", in any letter case, marks
     * the alert deleted.
     */
    private String deleted;

    public PriceAlert() {

    }

    public void setCurrentPrice(String value) {
        currentPrice = value;
    }

    public void setNote(String value) {
        note = value;
    }

    public void setPrice(double value) {
        price = value;
    }

    public void setSide(String value) {
        side = value;
    }

    public void setStatus(int value) {
        status = value;
    }

    public void setSymbol(String value) {
        symbol = value;
    }

    public void setTradingMarket(String value) {
        tradingMarket = value;
    }

    public void setTradingMode(String value) {
        tradingMode = value;
    }

    public String getId() {
        return id;
    }

    public double getCreationDateTS() {
        return creationDateTS;
    }

    public double getFinishedDateTS() {
        return finishedDateTS;
    }

    public String getMarket() {
        return market;
    }

    public String getBaseSymbol() {
        return baseSymbol;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getNote() {
        return note;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Sort key for the repository comparator: finishedDateTS when status is 4, otherwise
     * creationDateTS; e.g. status 4 with finish 500 and creation 100 gives 500, while status 0
     * with the same values gives 100.
     */
    public double getRelevantTime() {
        if (status == 4) {
            return finishedDateTS;
        }
        return creationDateTS;
    }

    public String getSide() {
        return side;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTradingMarket() {
        return tradingMarket;
    }

    public String getTradingMode() {
        return tradingMode ;
    }

    public boolean isActive() {
        boolean ret = status == 0;
        return ret;
    }

    /**
     * Returns false when the flag was never set, so an alert with no deleted node in the database
     * stays visible.
     */
    public boolean isDeleted() {
        if (deleted == null) {
            return false;
        }
        return deleted.equalsIgnoreCase("true");
    }

    public boolean isPaused() {
        boolean ret = status == 1;
        return ret;
    }

    /**
     * True only for side ">=" in any case; any other side string counts as below.
     */
    public boolean isAbove() {
        return side.equalsIgnoreCase(">=");
    }

    /**
     * Sets alert id.
     */
    public void setId(String value) {
        id = value;
    }

    /**
     * Sets creation date, in yyyy-MM-dd HH:mm:ss format
     */
    public void setCreationDate(String value) {
        creationDate = value;
    }

    /**
     * Sets creation date as epoch timestamp.
     */
    public void setCreationDateTS(double value) {
        creationDateTS = value;
    }

    /**
     * Sets deleted flag. This is a string field that is
     * true when deleted, but nothing otherwise.
     */
    public void setDeleted(String value) {
        deleted = value;
    }

    /**
     * Sets finished date.
     */
    public void setFinishedDate(String value) {
        finishedDate = value;
    }

    /**
     * Sets finished date as epoch timestamp.
     */
    public void setFinishedDateTS(double value) {
        finishedDateTS = value;
    }

    /**
     * Sets market of the alert.
     */
    public void setMarket(String value) {
        market = value;
    }

    /**
     * Sets base symbol.
     */
    public void setBaseSymbol(String value) {
        baseSymbol = value;
    }
}
