/*
 * Stochastic RSI chart indicator that owns two child series, K and D, and registers both in
 * subIndicators. Values are computed elsewhere and pushed in one at a time through feedKLine and
 * feedDLine. Layer, clearing and visibility are handed down to both lines. toString appends the
 * four periods and both lines' styles as one "--"-separated segment, which the String constructor
 * reads back field by field in the same order.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class StochasticRsi extends Indicator {
    int rsiPeriod = 0;
    int stochPeriod = 0;
    int kSmooth = 0;
    int dSmooth = 0;
    /**
     * Child series are null only when the String constructor finds no complete ten-field segment,
     * which is why every method checks them first.
     */
    Indicator kLine;
    Indicator dLine;

    public StochasticRsi(int rsiPeriod, int stochPeriod, int kSmooth, int dSmooth, String kColor, String dColor) {
        this.rsiPeriod = rsiPeriod;
        this.stochPeriod = stochPeriod;
        this.kSmooth = kSmooth;
        this.dSmooth = dSmooth;
        this.type = "StRSI";
        this.drawStyle = "LINEAR";
        // Example: periods 14, 14, 3 and 3 give the label "StRSI(14,14,3,3)".
        this.label = type + "(" + rsiPeriod + "," + stochPeriod + "," + kSmooth + "," + dSmooth + ")";
        kLine = new Indicator("K", kColor);
        dLine = new Indicator("D", dColor);
        // K is added before D, so subIndicators holds them in that order.
        subIndicators.add(kLine);
        subIndicators.add(dLine);

    }

    /**
     * Only the two child lines receive the layer; the method sets nothing on this object itself.
     */
    @Override
    public void setLayer(int layer) {
        if (kLine != null) kLine.setLayer(layer);
        if (dLine != null) dLine.setLayer(layer);
    }

    /**
     * Appends one value, or does nothing while kLine is null; the tooltip reads K and D at the
     * same index, so both lines must be fed in step.
     */
    public void feedKLine(Double value) {
        if (kLine != null) kLine.addValue(value);
    }

    public void feedDLine(Double value) {
        if(dLine != null) dLine.addValue(value);
    }

    public Indicator getKLine() {
        return kLine;
    }

    public Indicator getDLine() {
        return dLine;
    }

    public int getRsiPeriod() {

        return rsiPeriod;
    }

    public int getStochPeriod() {

        return stochPeriod;
    }

    public int getKSmooth() {

        return kSmooth;
    }

    public int getDSmooth() {

        return dSmooth;
    }

    public void setRsiPeriod(int rsiPeriod) {
        this.rsiPeriod = rsiPeriod;
    }

    public void setStochPeriod(int stochPeriod) {
        this.stochPeriod = stochPeriod;
    }

    public void setDSmooth(int dSmooth) {
        this.dSmooth = dSmooth;
    }

    public void setKSmooth(int kSmooth) {
        this.kSmooth = kSmooth;
    }

    @Override
    public void clear() {
        if (kLine != null) kLine.clear();
        if (dLine != null) dLine.clear();
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int currentIdx) {
        ArrayList<Pair<String, String>> tooltipData = new ArrayList<>();
        if (kLine == null || dLine == null) return tooltipData;
        ArrayList<Double> line1 = kLine.getValues();
        ArrayList<Double> line2 = dLine.getValues();
        if (line1 == null || line2 == null) return tooltipData;

        // -1 means the latest bar, measured on K: with 50 K values the index becomes 49, and D is
        // shown only if it also holds at least 50 values.
        if (currentIdx == -1) currentIdx = kLine.getValues().size() - 1;

        // Header entry with an empty color string, followed by one "name:value" entry per visible
        // line whose index is in range, so the list may hold only the header.
        String labelLine1 = type + "(" + rsiPeriod + "," + stochPeriod + "," + kSmooth + "," + dSmooth + ")";
        tooltipData.add(new Pair<>(labelLine1, ""));

        String v;
        if (kLine.visible && currentIdx >= 0 && currentIdx < kLine.getValues().size()) {
            v = AppUtils.formatDefault(kLine.getValues().get(currentIdx));
            labelLine1 = kLine.label + ":" + v;
            String colorLine1 = kLine.getColor();
            tooltipData.add(new Pair<>(labelLine1, colorLine1));
        }

        if (dLine.visible && currentIdx >= 0 && currentIdx < dLine.getValues().size()) {
            v = AppUtils.formatDefault(dLine.getValues().get(currentIdx));
            labelLine1 = dLine.label + ":" + v;
            String colorLine1 = dLine.getColor();
            tooltipData.add(new Pair<>(labelLine1, colorLine1));
        }
        return tooltipData;
    }

    @Override
    public boolean isVisible() {
        // The indicator counts as visible while either line is visible.
        return (kLine != null && kLine.isVisible()) || (dLine != null && dLine.isVisible());
    }

    @Override
    public String toString() {
        // Own parameters and both lines' settings follow as one "--"-separated segment
        String s = super.toString();
        if (kLine != null && dLine != null) {
            // Field order is rsi, stoch, kSmooth, dSmooth, then color, width and visibility for K
            // and then for D, giving ten fields that match param[0] to param[9] in the String
            // constructor.
            s += "/" + rsiPeriod + "--" + stochPeriod + "--" + kSmooth + "--" + dSmooth + "--"
                    + kLine.getColor() + "--" + kLine.getLineWidth() + "--" + kLine.getVisibleString()
                    + "--" + dLine.getColor() + "--" + dLine.getLineWidth() + "--" + dLine.getVisibleString();
        }
        return s;
    }

    public StochasticRsi(String source) {
        super(source);
        if (source != null) {

            // The parameter segment is expected at "/" index 6.
            String[] values = source.split("/");

            if (values.length > 6) {
                String[] param = values[6].split("--");
                // With fewer than ten fields the periods stay 0 and both lines stay null, so the
                // guarded methods do nothing.
                if (param.length >= 10) {

                    rsiPeriod = Integer.valueOf(param[0]);
                    stochPeriod = Integer.valueOf(param[1]);
                    kSmooth = Integer.valueOf(param[2]);
                    dSmooth = Integer.valueOf(param[3]);

                    String kColor = param[4];
                    int kLineWidth = Integer.valueOf(param[5]);
                    // Any text other than "true", ignoring case, restores the line as hidden.
                    boolean kVisible = param[6].equalsIgnoreCase("true");
                    kLine = new Indicator("K", kColor);
                    kLine.setLineWidth(kLineWidth);
                    kLine.setVisible(kVisible);
                    subIndicators.add(kLine);


                    String dColor = param[7];
                    int dLineWidth = Integer.parseInt(param[8]);
                    boolean dVisible = param[9].equalsIgnoreCase("true");
                    dLine = new Indicator("D", dColor);
                    dLine.setLineWidth(dLineWidth);
                    dLine.setVisible(dVisible);
                    subIndicators.add(dLine);


                }
            }
        }
        // Set after the base constructor has run, whatever source held.
        this.drawStyle = "LINEAR";
    }
}
