/*
 * TRIX chart indicator that owns two child series, a TRIX line and a MATRIX line, registers both
 * in subIndicators, and has their values pushed in by callers. Layer, clearing and visibility are
 * handed down to both lines. toString writes both periods and each line's color, width and
 * visibility as eight "--"-separated fields, which the String constructor reads back inside a try
 * block.
 */
package app.chart.indicator2;

import android.util.Pair;

import app.chart.style.AppUtils;

import java.util.ArrayList;

public class TrixMatrix extends Indicator {
    int firstPeriod = 0;
    int secondPeriod = 0;
    Indicator trixLine;
    /**
     * Both lines are null when built from a string without a complete segment, so each method
     * checks them.
     */
    Indicator matrixLine;

    public TrixMatrix(int firstPeriod, int secondPeriod, String trixColor, String matrixColor){
        this.firstPeriod = firstPeriod;
        this.secondPeriod = secondPeriod;
        this.type = "TRIX";
        this.drawStyle = "LINEAR";
        // Example: periods 12 and 9 give the label "TRIX(12,9)".
        this.label = type + "(" + firstPeriod + "," + secondPeriod + ")";
        trixLine = new Indicator("TRIX", trixColor);
        matrixLine = new Indicator("MATRIX", matrixColor);
        subIndicators.add(trixLine);
        subIndicators.add(matrixLine);

    }

    @Override
    public void setLayer(int layer) {
        if (trixLine != null) trixLine.setLayer(layer);
        if (matrixLine != null) matrixLine.setLayer(layer);
    }

    /**
     * Appends one value; the tooltip reads both lines at the same index, so they should grow
     * together.
     */
    public void feedTrixLine(Double val){
        if(trixLine != null) trixLine.addValue(val);
    }

    public void feedMatrixLine(Double val){
        if(matrixLine != null) matrixLine.addValue(val);
    }

    public int getFirstPeriod(){
        return firstPeriod;
    }

    public int getSecondPeriod(){
        return secondPeriod;
    }

    public void setFirstPeriod(int period){
        firstPeriod = period;
    }

    public void setSecondPeriod(int period){
        this.secondPeriod = period;
    }

    public Indicator getMatrixLine() {
        return matrixLine;
    }

    public Indicator getTrixLine() {
        return trixLine;
    }

    @Override
    public void clear(){
        if (trixLine != null) trixLine.clear();
        if (matrixLine != null) matrixLine.clear();
    }

    @Override
    public ArrayList<Pair<String, String>> getTooltipItems(int currentIdx) {
        ArrayList<Pair<String, String>> tooltipData = new ArrayList<>();
        if(trixLine == null || matrixLine == null) return tooltipData;
        ArrayList<Double> line1 = trixLine.getValues();
        ArrayList<Double> line2  = matrixLine.getValues();
        if(line1 == null ||  line2 == null) return tooltipData;

        // -1 selects the last index of the TRIX line, for example 29 when it holds 30 values.
        if (currentIdx == -1) currentIdx = trixLine.getValues().size() - 1;

        String labelLine1 = type + "(" + firstPeriod + "," + secondPeriod + ")";
        tooltipData.add(new Pair<>(labelLine1, ""));

        String v;
        // Line entries carry only the formatted value and the line color, with no line name; only
        // the header names the indicator.
        if (trixLine.visible && currentIdx >= 0 && currentIdx < trixLine.getValues().size()) {
            v = AppUtils.formatDefault(trixLine.getValues().get(currentIdx));
            labelLine1 = v;
            String colorLine1 = trixLine.getColor();
            tooltipData.add(new Pair<>(labelLine1, colorLine1));
        }

        if (matrixLine.visible && currentIdx >= 0 && currentIdx < matrixLine.getValues().size()) {
            v = AppUtils.formatDefault(matrixLine.getValues().get(currentIdx));
            labelLine1 = v;
            String colorLine1 = matrixLine.getColor();
            tooltipData.add(new Pair<>(labelLine1, colorLine1));
        }

        return tooltipData;
    }

    @Override
    public boolean isVisible() {
        // Visible while either child line is visible.
        return (trixLine != null && trixLine.isVisible()) || (matrixLine != null && matrixLine.isVisible());
    }


    @Override
    public String toString() {
        // Own parameters and both lines' settings follow as one "--"-separated segment
        String s = super.toString();
        if(trixLine != null && matrixLine != null) {
            // Eight fields: first and second period, then color, width and visibility for TRIX and
            // then for MATRIX, matching param[0] to param[7] below.
            s += "/" + firstPeriod + "--" + secondPeriod + "--" + trixLine.getColor() + "--" + trixLine.getLineWidth() + "--" + trixLine.getVisibleString()
                    + "--" + matrixLine.getColor() + "--" + matrixLine.getLineWidth() + "--" + matrixLine.getVisibleString();
        }
        return s;
    }

    public TrixMatrix(String source) {
        super(source);
        // Periods are reset to 0 after the base constructor, so they stay 0 unless parsing reaches
        // them.
        firstPeriod = 0;
        secondPeriod = 0;
        if (source == null) return;
        // Any exception is caught and dropped, and fields already set keep their values: a
        // non-numeric TRIX width leaves both periods parsed but both lines null.
        try{
            String[] values = source.split("/");
            if (values.length > 6) {
                String[] param = values[6].split("--");
                // Fewer than eight fields leaves both lines null.
                if (param.length >= 8) {

                    firstPeriod = Integer.valueOf(param[0]);
                    secondPeriod = Integer.valueOf(param[1]);

                    String trixColor = param[2];
                    int trixLineWidth = Integer.valueOf(param[3]);
                    boolean trixVisible = param[4].equalsIgnoreCase("true");
                    trixLine = new Indicator("TRIX" , trixColor);
                    trixLine.setLineWidth(trixLineWidth);
                    trixLine.setVisible(trixVisible);
                    subIndicators.add(trixLine);


                    String matrixColor = param[5];
                    int matrixLineWidth = Integer.parseInt(param[6]);
                    boolean matrixVisible = param[7].equalsIgnoreCase("true");
                    matrixLine = new Indicator("MATRIX" , matrixColor);
                    matrixLine.setLineWidth(matrixLineWidth);
                    matrixLine.setVisible(matrixVisible);
                    subIndicators.add(matrixLine);
                }
            }
        }catch (Exception e){}
    }
}
