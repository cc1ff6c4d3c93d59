/*
 * Carries one EMV line with two integer settings, period and smoothing. They are stored in the
 * config string's index-6 field as period--smoothing, while the label shows them in the reverse
 * order. The tooltip turns the value at one position into a labelled entry in the line's colour.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

/**
 * EMV（Ease of Movement Value）简易波动指标
 * period    移动天数
 * smoothing  平均数参数
 */
public class Emv extends Indicator {
    public Emv(int period,int smoothing, String color) {
        this.period=period;
        this.smoothing=smoothing;
        type= "EMV";
        this.color = color;
        drawStyle="LINEAR";
        // For example, period 14 and smoothing 9 give a label ending in (9,14).
        label=type+"("+smoothing+","+period+")";
    }


    public Emv(String cfgInfo) {
        super(cfgInfo);
        if(cfgInfo!=null){
            String[] cfgs=cfgInfo.split("/");
            if(cfgs.length>6){
                // Both settings must be present. With fewer than two '--' parts both stay 0. For
                // example, a field of 14--9 gives period 14, smoothing 9 and a label ending in
                // (9,14). A non-numeric part throws out of the constructor.
                String[] emvCfgs=cfgs[6].split("--");
                if(emvCfgs.length>=2){
                    period=Integer.valueOf(emvCfgs[0]);
                    smoothing=Integer.valueOf(emvCfgs[1]);
                }
            }
            label=type+"("+smoothing+","+period+")";
        }
        drawStyle="LINEAR";
    }



    /**
     * period    移动天数
     */
    int period=0;

    /**
     * smoothing  平均数参数
     */
    int smoothing=0;

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        if (values != null) {
            // -1 resolves to the last index; anything outside the list returns no entries.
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

    public int getSmoothing() {
        return smoothing;
    }

    public void setSmoothing(int smoothing){
        this.smoothing=smoothing;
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
        // The order here, period then smoothing, is the order the String constructor splits back.
        return super.toString() +
                "/" + period+
                "--" + smoothing;
    }
}
