/*
 * Groups K, D and J child lines under one KDJ entry with three settings: period (exposed as
 * getRsvPeriod), smoothing1 and smoothing2. The lines come from colours or from a twelve-part '--'
 * field at index 6 of the slash-separated config, which toString writes back in the same order.
 * Values are appended with updateK, updateD and updateJ. The clear, setLayer and isVisible methods
 * apply to the children, and the tooltip lists a header and each visible line's value at one
 * position.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class Kdj extends Indicator {

    /**
     * 原始随机指标参数
     */
    int period = 0;
    /**
     * K线参数
     */
    int smoothing1 = 0;
    /**
     * D线参数
     */
    int smoothing2 = 0;

    /**
     * These are null unless a constructor builds them. The methods below check for null, so a
     * short config leaves the group empty.
     */
    Indicator kLine;
    Indicator dLine;
    Indicator jLine;

    public Kdj(int period, int smoothing1, int smoothing2,
               String colorK,
                           String colorD,
                           String colorJ)  {
        this.period= period;
        this.smoothing1= smoothing1;
        this.smoothing2= smoothing2;
        type= "KDJ";
        drawStyle="LINEAR";
        // For example, period 9 with smoothing values 3 and 3 gives KDJ(9,3,3).
        label=type+"("+period+","+smoothing1+","+smoothing2+")";
        kLine=new Indicator("K",colorK);
        this.dLine=new Indicator("D",colorD);
        this.jLine=new Indicator("J",colorJ);
        subIndicators.add(kLine);
        subIndicators.add(dLine);
        subIndicators.add(jLine);
    }

    public Kdj(String cfgInfo) {
        super(cfgInfo);
        if(cfgInfo!=null){
            try{
                String[] cfgs=cfgInfo.split("/");
                if(cfgs.length>6){
                    String[] kdjCfgs=cfgs[6].split("--");
                    // The layout is period, smoothing1, smoothing2, then colour, width and
                    // visibility for K, D and J in turn. With fewer than twelve parts every
                    // setting stays 0 and all lines stay null.
                    if(kdjCfgs.length>=12){
                        period=Integer.valueOf(kdjCfgs[0]);
                        smoothing1=Integer.valueOf(kdjCfgs[1]);
                        smoothing2=Integer.valueOf(kdjCfgs[2]);
                        String colorK=kdjCfgs[3];
                        int widthK=Integer.valueOf(kdjCfgs[4]);
                        // Only the text true, in any letter case, makes a line visible.
                        boolean visibleK=kdjCfgs[5].equalsIgnoreCase("true")?true:false;
                        this.kLine=new Indicator("K",colorK);
                        this.kLine.setLineWidth(widthK);
                        this.kLine.setVisible(visibleK);
                        // Each line is registered as soon as it is built. A parse failure further
                        // on is caught below, leaving earlier lines in place and later ones null.
                        subIndicators.add(kLine);
                        String colorD=kdjCfgs[6];
                        int widthD=Integer.parseInt(kdjCfgs[7]);
                        boolean visibleD=kdjCfgs[8].equalsIgnoreCase("true")?true:false;
                        this.dLine=new Indicator("D",colorD);
                        this.dLine.setLineWidth(widthD);
                        this.dLine.setVisible(visibleD);
                        subIndicators.add(dLine);
                        String colorJ=kdjCfgs[9];
                        int widthJ=Integer.valueOf(kdjCfgs[10]);
                        boolean visibleJ=kdjCfgs[11].equalsIgnoreCase("true")?true:false;
                        this.jLine=new Indicator("J",colorJ);
                        this.jLine.setLineWidth(widthJ);
                        this.jLine.setVisible(visibleJ);
                        subIndicators.add(jLine);
                    }
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void setLayer(int layer){
        if(kLine!=null)
            kLine.setLayer(layer);
        if(dLine!=null)
            dLine.setLayer(layer);
        if(jLine!=null)
            jLine.setLayer(layer);
    }

    /**
     * Appends to D only. The tooltip reads the same pos from K, D and J, so each bar should add
     * one value to each line.
     */
    public void updateD(Double value){
        if(dLine!=null) dLine.addValue(value);
    }

    public void updateJ(Double value){
        if(jLine!=null) jLine.addValue(value);
    }

    public void updateK(Double value){
        if(kLine!=null) kLine.addValue(value);
    }

    public int getSmoothing1(){
        return smoothing1;
    }

    public void setSmoothing1(int smoothing1){
        this.smoothing1=smoothing1;
    }

    public int getSmoothing2(){
        return smoothing2;
    }

    public void setSmoothing2(int smoothing2){
        this.smoothing2=smoothing2;
    }

    /**
     * The period serves as the RSV period; the get and set methods here read and write that same
     * field.
     */
    public int getRsvPeriod(){
        return period;
    }

    public void setRsvPeriod(int period){
        this.period=period;
    }

    public Indicator getD(){
        return  dLine;
    }
    public Indicator getJ(){
        return  jLine;
    }
    public Indicator getK(){
        return  kLine;
    }

    @Override
    public void clear(){
        // Clears only the child values; the settings and colours remain.
        if(kLine!=null) kLine.clear();
        if(dLine!=null) dLine.clear();
        if(jLine!=null) jLine.clear();
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        // If any line is missing, there are no tooltip entries.
        if(kLine==null||dLine==null||jLine==null) return ret;
        ArrayList<Double>  kList=kLine.getValues();
        ArrayList<Double>  dList=dLine.getValues();
        ArrayList<Double>  jList=jLine.getValues();
        if (kLine!=null&&dList!=null&&jList!=null) {
            // -1 picks the latest bar, measured on the K line's length.
            if (pos == -1)
                pos = kLine.getValues().size() - 1;
            // The header is built from type rather than label, for example KDJ(9,3,3) with an
            // empty colour. It is added even when pos is out of range.
            String cfg = type + "(" + period + "," + smoothing1 + "," + smoothing2 + ")";
            ret.add(new Pair<String, String>(cfg, ""));
            // Each line checks pos against its own list length, so a shorter list is skipped
            // rather than read past its end.
            if(kLine.visible&&pos >= 0 && pos < kLine.getValues().size()){
                String kValue=AppUtils.formatDefault(kLine.getValues().get(pos));
                String kTooltipValue=kLine.label+":"+kValue;
                String color=kLine.getColor();
                ret.add(new Pair<String, String>(kTooltipValue, color));
            }
            if(dLine.visible&&pos >= 0 && pos < dLine.getValues().size()){
                String dValue=AppUtils.formatDefault(dLine.getValues().get(pos));
                String dTooltipValue=dLine.label+":"+dValue;
                String color=dLine.getColor();
                ret.add(new Pair<String, String>(dTooltipValue, color));
            }
            if(jLine.visible&&pos >= 0 && pos < jLine.getValues().size()){
                String jValue=AppUtils.formatDefault(jLine.getValues().get(pos));
                String jTooltipValue=jLine.label+":"+jValue;
                String color=jLine.getColor();
                ret.add(new Pair<String, String>(jTooltipValue, color));
            }
        }
        return ret;
    }

    @Override
    public boolean isVisible() {
        // The group is visible when any child line is visible.
        return (kLine!=null&& kLine.isVisible())||
                (dLine!=null&&dLine.isVisible())||
                (jLine!=null&&jLine.isVisible());
    }

    @Override
    public String toString() {
        String baseCfg=super.toString();
        // The twelve parts are appended only when all three lines exist. Otherwise the three
        // settings are not written at all.
        if(kLine!=null && dLine!=null && jLine!=null){
            return baseCfg+
                    "/"+ period+
                    "--"+ smoothing1+
                    "--"+ smoothing2+
                    "--"+ kLine.getColor()+
                    "--"+ kLine.getLineWidth()+
                    "--"+ kLine.getVisibleString()+
                    "--"+ dLine.getColor()+
                    "--"+ dLine.getLineWidth()+
                    "--"+ dLine.getVisibleString()+
                    "--"+ jLine.getColor()+
                    "--"+ jLine.getLineWidth()+
                    "--"+ jLine.getVisibleString();
        }
        return baseCfg;
    }
}
