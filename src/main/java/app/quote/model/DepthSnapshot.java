/*
 * Mutable holder for one snapshot: a kind label, a count, a row count, a weight, a title, a
 * subtitle, a ready flag and a list of TradeSheet entries. It is filled and read through plain
 * accessors that do no checks and derive nothing.
 */
package app.quote.model;

import java.util.ArrayList;

public class DepthSnapshot {

    private String                  kind        = "";
    private int                     count       = 0;
    private int                     rowCount    = 0;
    private double                  weight      = 0;
    /**
     * Starts as an empty list rather than null. setEntries stores the caller's list itself rather
     * than a copy, so later changes the caller makes to that list show up here.
     */
    private ArrayList<TradeSheet> entries = new ArrayList<TradeSheet>();

    private String                  title       = "";
    private String                  subtitle    = "";
    /**
     * Has no initializer, so it is false until setReady is called.
     */
    private boolean                 ready;

    public String getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }

    public int getRowCount() {
        return rowCount;
    }

    public double getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isReady() {
        return ready;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEntries(ArrayList<TradeSheet> entries) {
        this.entries = entries;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
