/*
 * Groups three child lines under one BOLL entry: upper UP, middle MB and lower DN, together with a
 * period and a standard-deviation setting. The lines are built either from colours or from an
 * eleven-part '--' field at index 6 of the slash-separated config, and toString writes that same
 * field back. Values arrive per line through updateUpper, updateMiddle and updateLower. The clear,
 * setLayer and isVisible methods act on the children, and the tooltip lists a header followed by
 * each visible line's value at one position.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

// Bollinger Bands  布林带   BOLL
public class BollingerBands extends Indicator {
    /**
     * 移动平均线的参数
     */
    int period = 0;
    /**
     * 标准差参数
     */
    int stdDev = 0;

    /**
     * These stay null until a constructor builds them. Every method below checks for null, so a
     * config string without the full field leaves the group inert.
     */
    Indicator upper;
    Indicator lower;
    Indicator middle;

    public BollingerBands(int period, int stdDev,
                          String colorUpper,
                          String colorMiddle,
                          String colorLower) {
        this.period= period;
        this.stdDev= stdDev;
        type= "BOLL";
        drawStyle="LINEAR";
        label=type;
        upper=new Indicator("UP",colorUpper);
        this.middle=new Indicator("MB",colorMiddle);
        this.lower=new Indicator("DN",colorLower);
        // subIndicators receives the children in upper, middle, lower order.
        subIndicators.add(upper);
        subIndicators.add(middle);
        subIndicators.add(lower);
    }

    /**
     * Appends to the lower line only. The tooltip reads the same pos from all three lists, so each
     * bar should push one value to every line to keep them aligned.
     */
    public void updateLower(Double value){
        if(lower!=null) lower.addValue(value);
    }

    public void updateMiddle(Double value){
        if(middle!=null) middle.addValue(value);
    }

    public void updateUpper(Double value){
        if(upper!=null) upper.addValue(value);
    }

    public BollingerBands(String cfgInfo) {
        super(cfgInfo);
        if(cfgInfo!=null){
            try{
                String[] cfgs=cfgInfo.split("/");
                if(cfgs.length>6){
                    String[] bollCfgs=cfgs[6].split("--");
                    // The field layout is period, stdDev, then colour, width and visibility for
                    // upper, middle and lower in turn, for example
                    // 20--2--c1--1--true--c2--1--true--c3--1--false. With fewer than eleven parts,
                    // period, stdDev and all three lines stay unset.
                    if(bollCfgs.length>=11){
                        period=Integer.valueOf(bollCfgs[0]);
                        stdDev=Integer.valueOf(bollCfgs[1]);
                        String colorUpper=bollCfgs[2];
                        int widthUpper=Integer.valueOf(bollCfgs[3]);
                        // Any text other than true, in any letter case, makes the line hidden.
                        boolean visibleUpper=bollCfgs[4].equalsIgnoreCase("true")?true:false;
                        this.upper=new Indicator("UP",colorUpper);
                        upper.setLineWidth(widthUpper);
                        upper.setVisible(visibleUpper);
                        // Each line joins subIndicators as soon as it is built. If a later number
                        // fails to parse (say the middle width), the exception is caught below and
                        // construction ends with upper in place but middle and lower null.
                        subIndicators.add(upper);
                        String colorMiddle=bollCfgs[5];
                        int widthMiddle=Integer.parseInt(bollCfgs[6]);
                        boolean visibleMiddle=bollCfgs[7].equalsIgnoreCase("true")?true:false;
                        this.middle=new Indicator("MB",colorMiddle);
                        this.middle.setLineWidth(widthMiddle);
                        this.middle.setVisible(visibleMiddle);
                        subIndicators.add(middle);
                        String colorLower=bollCfgs[8];
                        int widthLower=Integer.valueOf(bollCfgs[9]);
                        boolean visibleLower=bollCfgs[10].equalsIgnoreCase("true")?true:false;
                        this.lower=new Indicator("DN",colorLower);
                        this.lower.setLineWidth(widthLower);
                        this.lower.setVisible(visibleLower);
                        subIndicators.add(lower);
                    }
                }
            }catch (Exception e){}
        }
    }

    public void setStdDev(int stdDev){
        this.stdDev=stdDev;
    }

    public void setMaPeriod(int period){
        this.period=period;
    }

    public Indicator getLower(){
        return this.lower;
    }

    public Indicator getMiddle(){
        return middle;
    }

    public int getMaPeriod(){
        return period;
    }

    public int getStdDev(){
        return stdDev;
    }

    public Indicator getUpper(){
        return upper;
    }

    @Override
    public void clear(){
        // Only the children's values are cleared. Nothing here touches the group's own values or
        // its settings.
        if(upper!=null) upper.clear();
        if(middle!=null) middle.clear();
        if(lower!=null) lower.clear();
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        // Without all three lines there is nothing to show, so the list comes back empty rather
        // than partial.
        if(upper==null||middle==null||lower==null) return ret;
        ArrayList<Double>   upperList=upper.getValues();
        ArrayList<Double> middleList=middle.getValues();
        ArrayList<Double>   lowerList=lower.getValues();
        if (upperList != null&&middleList!=null&&lowerList!=null) {
            if (pos == -1)
                pos = middle.getValues().size() - 1;
            // This is a header pair with an empty colour. A label of BOLL with period 20 and
            // stdDev 2 gives BOLL(20,2). The header is added even when pos matches no value.
            String cfg = label + "(" + period + "," + stdDev + ")";
            ret.add(new Pair<String, String>(cfg, ""));
            // Each line checks pos against its own list, so a shorter line is skipped instead of
            // being read past its end.
            if(upper.visible&&pos >= 0 && pos < upper.getValues().size()){
                String upValue=AppUtils.formatDefault(upper.getValues().get(pos));
                String upTooltipValue=upper.label+":"+upValue;
                String color=upper.getColor();
                ret.add(new Pair<String, String>(upTooltipValue, color));
            }
            if (middle.visible&&pos >= 0 && pos < middle.getValues().size()) {
                String value = AppUtils.formatDefault(middle.getValues().get(pos));
                String tooltipValue = middle.label + ":" + value;
                String color=middle.getColor();
                ret.add(new Pair<String, String>(tooltipValue, color));
            }
            if(lower.visible&&pos >= 0 && pos < lower.getValues().size()){
                String value=AppUtils.formatDefault(lower.getValues().get(pos));
                String lowerTooltipValue=lower.label+":"+value;
                String color=lower.getColor();
                ret.add(new Pair<String, String>(lowerTooltipValue, color));
            }
        }
        return ret;
    }

    @Override
    public boolean isVisible() {
        // The group counts as visible when any one of its lines is.
        return (upper!=null&&upper.isVisible())||
                (middle!=null&&middle.isVisible())||
                (lower!=null&&lower.isVisible());
    }

    @Override
    public String toString() {
        String baseCfg=super.toString();
        // The eleven-part field is written only when all three lines exist, in the same order the
        // String constructor parses it. Otherwise only the base config comes back and period and
        // stdDev are not written.
        if(upper!=null&&middle!=null&&lower!=null){
            return baseCfg+
                    "/"+
                    period+
                    "--"+
                    stdDev+
                    "--"+
                    upper.getColor()+
                    "--"+
                    upper.getLineWidth()+
                    "--"+
                    upper.getVisibleString()+
                    "--"+
                    middle.getColor()+
                    "--"+
                    middle.getLineWidth()+
                    "--"+
                    middle.getVisibleString()+
                    "--"+
                    lower.getColor()+
                    "--"+
                    lower.getLineWidth()+
                    "--"+
                    lower.getVisibleString();
        }
        return baseCfg;
    }

    @Override
    public void setLayer(int layer){
        // The layer is passed to each child line that exists.
        if(upper!=null)
            upper.setLayer(layer);
        if(middle!=null)
            middle.setLayer(layer);
        if(lower!=null)
            lower.setLayer(layer);
    }

}
