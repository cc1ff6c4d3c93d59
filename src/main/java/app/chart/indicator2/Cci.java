/*
 * Wraps a single CCI line with its period. It turns one stored value into a labelled tooltip entry
 * and carries the period through the slash-separated config string at index 6.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

/**
 * CCI（ Commodity Channel Index）顺势指标
 * 时间周期   period
 */
public class Cci extends Indicator {
    public Cci(int period, String color) {
        this.period=period;
        type= "CCI";
        this.color = color;
        drawStyle="LINEAR";
        label=type+"("+period+")";
    }

    public Cci(String cfgInfo) {
        super(cfgInfo);
        if(cfgInfo!=null){
            String[] cfgs=cfgInfo.split("/");
            // Only a seventh slash field sets the period. Otherwise the period stays 0 and the
            // label is built from that. A non-numeric field throws out of the constructor.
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
            // -1 picks the last stored value, for example index 9 of 10. A pos outside 0..size-1
            // returns an empty list, not an error.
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
    public int getPeriod() {
        return period;
    }

    @Override
    public void setPeriod(int period) {
        this.period = period;
    }


    @Override
    public String toString() {
        return super.toString() +
                "/" + period;
    }
}
