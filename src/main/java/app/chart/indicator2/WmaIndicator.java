/*
 * Weighted moving average line whose window length is kept in period and reached through getWindow
 * and setWindow, not through getPeriod. toString appends the window as a "/" segment, which the
 * String constructor parses back before rebuilding the label.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class WmaIndicator extends Indicator {

    int period = 0;
    public WmaIndicator(int period, String color) {
        this.period = period;
        this.type = "WMA";
        this.color = color;
        this.drawStyle = "LINEAR";
        // Example: a window of 10 gives "WMA(10)".
        label = type + "(" + period + ")";
    }

    @Override
    public int getWindow() {
        return period;
    }


    @Override
    public void setWindow(int p) {
        this.period = p;
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int currentIdx) {
        ArrayList<Pair<String, String>> tooltipData = new ArrayList<>();
        if(values == null) return tooltipData;

        // -1 selects the newest value; an empty series makes this -1, so the tooltip stays empty.
        if (currentIdx == -1) currentIdx = values.size() - 1;

        if (currentIdx >= 0 && currentIdx < values.size()) {
            String v = AppUtils.formatDefault(values.get(currentIdx));
            String result = label + ":" + v;
            tooltipData.add(new Pair<>(result, color));
        }
        return tooltipData;
    }

    @Override
    public String toString() {
        String s = super.toString();
        // The window goes out as its own segment, which the String constructor reads at "/" index
        // 6.
        return s + "/" + period;
    }

    public WmaIndicator(String source) {
        super(source);
        if(source != null) {
            String[] values = source.split("/");
            // Without that segment the window stays 0 and the label is rebuilt with 0.
            if (values.length > 6) period = Integer.valueOf(values[6]);
            label = type + "(" + period + ")";
        }
        this.drawStyle = "LINEAR";
    }
}
