/*
 * Groups three child lines, PDI, MDI and ADX, under one DMI entry with a period and a smoothing
 * setting. They are created from colours or from an eleven-part '--' field at index 6 of the
 * slash-separated config, which toString writes back in the same order. Values are appended per
 * line with updatePdi, updateMdi and updateAdx, and clear, setLayer and isVisible act on the
 * children. The tooltip shows a header plus each visible line's value at one position.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

/**
 * DMI（Directional Movement Index）趋向指数，属于中线指标
 * period：参数
 * EMA  加权移动平均数参数
 */
public class Dmi extends Indicator {
    /**
     * DMI均线参数
     */
    int period=0;

    @Override
    public void setPeriod(int period){
        this.period=period;
    }
    @Override
    public int getPeriod(){
        return this.period;
    }


    public int getSmoothing(){ return smoothing; }
    public void setSmoothing(int smoothing){
        this.smoothing=smoothing;
    }
    /**
     * EMA  加权移动平均数参数
     */
    int smoothing=0;


    /**
     * These stay null if the config field is missing or short. Every method here guards against
     * that case.
     */
    Indicator pdi;//+DI
    Indicator adx;//ADX
    Indicator mdi;//-DI

    public Indicator getPdi(){
        return this.pdi;
    }

    public Indicator getAdx(){
        return  this.adx;
    }

    public Indicator getMdi(){
        return this.mdi;
    }

    public Dmi(int period, int smoothing,
               String colorPdi,
               String colorMdi,
               String colorAdx) {
        this.period= period;
        this.smoothing= smoothing;
        type= "DMI";
        drawStyle="LINEAR";
        label=type;
        pdi =new Indicator("PDI",colorPdi);
        mdi =new Indicator("MDI",colorMdi);
        adx=new Indicator("ADX",colorAdx);
        // subIndicators holds the lines in PDI, MDI, ADX order, the same order used in the config
        // field.
        subIndicators.add(pdi);
        subIndicators.add(mdi);
        subIndicators.add(adx);
    }

    public Dmi(String cfgInfo) {
        super(cfgInfo);
        if(cfgInfo!=null){
            try{
                String[] cfgs=cfgInfo.split("/");
                if(cfgs.length>6){
                    String[] dmiCfgs=cfgs[6].split("--");
                    // The expected layout is period, smoothing, then colour, width and visibility
                    // for PDI, MDI and ADX, for example
                    // 14--6--c1--1--true--c2--1--true--c3--2--false. With fewer than eleven parts
                    // nothing is set and the lines stay null.
                    if(dmiCfgs.length>=11){
                        period=Integer.valueOf(dmiCfgs[0]);
                        smoothing=Integer.valueOf(dmiCfgs[1]);
                        String colorPdi =dmiCfgs[2];
                        int widthPdi =Integer.valueOf(dmiCfgs[3]);
                        // Only the text true, in any letter case, makes the line visible.
                        boolean visiblePdi =dmiCfgs[4].equalsIgnoreCase("true")?true:false;
                        this.pdi =new Indicator("PDI",colorPdi);
                        this.pdi.setLineWidth(widthPdi);
                        this.pdi.setVisible(visiblePdi);
                        // A line joins subIndicators right after it is built. If a later number
                        // fails to parse, the catch below ends construction with the earlier lines
                        // kept and the later ones null.
                        subIndicators.add(this.pdi);
                        String colorMdi =dmiCfgs[5];
                        int widthMdi =Integer.parseInt(dmiCfgs[6]);
                        boolean visibleMdi =dmiCfgs[7].equalsIgnoreCase("true")?true:false;
                        this.mdi =new Indicator("MDI",colorMdi);
                        this.mdi.setLineWidth(widthMdi);
                        this.mdi.setVisible(visibleMdi);
                        subIndicators.add(this.mdi);
                        String colorAdx=dmiCfgs[8];
                        int widthAdx=Integer.valueOf(dmiCfgs[9]);
                        boolean visibleAdx=dmiCfgs[10].equalsIgnoreCase("true")?true:false;
                        this.adx=new Indicator("ADX",colorAdx);
                        this.adx.setLineWidth(widthAdx);
                        this.adx.setVisible(visibleAdx);
                        subIndicators.add(adx);
                    }
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void setLayer(int layer){
        if(pdi !=null)
            pdi.setLayer(layer);
        if(mdi !=null)
            mdi.setLayer(layer);
        if(adx!=null)
            adx.setLayer(layer);
    }

    /**
     * Appends to PDI only. Since the tooltip reads one pos from every list, each bar needs a value
     * pushed to all three lines to stay aligned.
     */
    public void updatePdi(Double value){
        if(pdi !=null) pdi.addValue(value);
    }

    public void updateMdi(Double value){
        if(mdi !=null) mdi.addValue(value);
    }

    public void updateAdx(Double value){
        if(adx!=null) adx.addValue(value);
    }

    @Override
    public void clear(){
        // Empties the child lines; the period, smoothing and colours are kept.
        if(pdi !=null) pdi.clear();
        if(mdi !=null) mdi.clear();
        if(adx!=null) adx.clear();
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int pos) {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        // If any line is missing, the tooltip is empty.
        if(pdi ==null||mdi ==null||adx==null) return ret;
        ArrayList<Double> pdiList= pdi.getValues();
        ArrayList<Double> mdiList= mdi.getValues();
        ArrayList<Double> adxList=adx.getValues();
        if (pdi !=null&&mdi !=null&&adx!=null) {
            // -1 selects the newest bar, measured on the PDI line's length.
            if (pos == -1)
                pos = pdi.getValues().size() - 1;
            // This is a header with an empty colour, for example DMI(14,6) for label DMI, period
            // 14 and smoothing 6. It is added even when pos matches no value.
            String cfg = label + "(" + period + "," + smoothing + ")";
            ret.add(new Pair<String, String>(cfg, ""));
            // Each line is listed only when it is visible and pos lies inside its own list.
            if(pdi.visible&&pos >= 0 && pos < pdi.getValues().size()){
                String value= AppUtils.formatDefault(pdi.getValues().get(pos));
                String tooltipValue= pdi.label+":"+value;
                String color= pdi.getColor();
                ret.add(new Pair<String, String>(tooltipValue, color));
            }
            if (mdi.visible&&pos >= 0 && pos < mdi.getValues().size()) {
                String value = AppUtils.formatDefault(mdi.getValues().get(pos));
                String tooltipValue = mdi.label + ":" + value;
                String color= mdi.getColor();
                ret.add(new Pair<String, String>(tooltipValue, color));
            }
            if(adx.visible&&pos >= 0 && pos < adx.getValues().size()){
                String value=AppUtils.formatDefault(adx.getValues().get(pos));
                String lowerTooltipValue= adx.label+":"+value;
                String color= adx.getColor();
                ret.add(new Pair<String, String>(lowerTooltipValue, color));
            }
        }
        return ret;
    }

    @Override
    public boolean isVisible() {
        // The group is visible if at least one child line is.
        return (pdi !=null&& pdi.isVisible())||
                (mdi !=null&& mdi.isVisible())||
                (adx!=null&&adx.isVisible());
    }

    @Override
    public String toString() {
        String baseCfg=super.toString();
        // The eleven parts are written only when all three lines exist. Otherwise only the base
        // config is returned, and period and smoothing are dropped from it.
        if(pdi !=null&& mdi !=null&&adx!=null){
            return baseCfg+
                    "/"+ period+
                    "--"+ smoothing+
                    "--"+ pdi.getColor()+
                    "--"+ pdi.getLineWidth()+
                    "--"+ pdi.getVisibleString()+
                    "--"+ mdi.getColor()+
                    "--"+ mdi.getLineWidth()+
                    "--"+ mdi.getVisibleString()+
                    "--"+ adx.getColor()+
                    "--"+ adx.getLineWidth()+
                    "--"+ adx.getVisibleString();
        }
        return baseCfg;
    }

}
