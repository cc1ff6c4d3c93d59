/*
 * Holds an EMA line whose length is read and set through getWindow and setWindow. The tooltip
 * shows the value at one position, and the window travels through the config string as the field
 * at index 6.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class Ema extends Indicator {

    public Ema(int period, String color) {
        this.period=period;
        type= "EMA";
        this.color = color;
        drawStyle="LINEAR";
        label=type+"("+period+")";
    }

    /**
     * The window and the period are one field, so a new window appears in toString. The label is
     * set only in the constructors and keeps the old number.
     */
    @Override
    public void setWindow(int window) {
        this.period = window;
    }

    public Ema(String cfgInfo){
        super(cfgInfo);
        if(cfgInfo!=null){
            String[] cfgs=cfgInfo.split("/");
            // Without a seventh slash field the period stays 0. A non-numeric field throws, since
            // nothing here catches it.
            if(cfgs.length>6){
                period=Integer.valueOf(cfgs[6]);
            }
            label=type+"("+period+")";
        }
        drawStyle="LINEAR";
    }


    int period = 0;

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        if (values != null) {
            // -1 means the newest value; a position outside the list gives an empty result.
            if (pos == -1)
                pos = values.size() - 1;
            if (pos >= 0 && pos < values.size()) {
                String value = AppUtils.formatDefault(values.get(pos));
                String tooltipValue = label + ":" + value;
                ret.add(new Pair<String, String>(tooltipValue, color));
            }
        }
        return ret;
    }

    @Override
    public int getWindow() {
        return period;
    }

    @Override
    public String toString() {
        return super.toString() + "/" + period;
    }
}
