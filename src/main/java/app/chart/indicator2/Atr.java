/*
 * Holds one ATR line and its period. The stored values come back as a single labelled tooltip
 * entry. The period is written into the slash-separated config string, and the String constructor
 * reads it back from index 6.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

/**
 * ATR（Average True Range）是一种用来测量股价波动性的技术分析指标，主要用来衡量价格的浮动幅度（而非用来分析价格的趋势）的指标
 */
public class Atr extends Indicator {
    /**
     * 平滑移动平均线的参数
     */
    int period = 0;
    public Atr(int period,String color) {
        this.period=period;
        type= "ATR";
        this.color = color;
        drawStyle="LINEAR";
        label=type+"("+period+")";
    }
    public Atr(String cfgInfo){
        super(cfgInfo);
        if(cfgInfo!=null){
            String[] cfgs=cfgInfo.split("/");
            // Without a seventh slash field the period stays 0 and the label ends in (0). A
            // non-numeric field throws from Integer.valueOf, because nothing here catches it.
            if(cfgs.length>6){
                period=Integer.valueOf(cfgs[6]);
            }
            label=type+"("+period+")";
        }
        drawStyle="LINEAR";
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        if (values != null) {
            // A pos of -1 stands for the newest value, so with 5 values it becomes 4. Any other
            // pos outside 0..size-1 returns an empty list.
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
