/*
 * Colours each bar by the sign of its y value, using the first colour for positive values and the
 * second for zero or negative values. The data set needs at least two colours.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class SignColoredBarDataSet extends BarDataSet {

    public SignColoredBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);

    }

    @Override
    public int getColor(int index) {

        int color = mColors.get(0);

        // positive values take the first color, all others the second
        float v = getEntryForIndex(index).getY();
        // Zero counts as non-positive. Example: y 0 takes the second colour, and y 0.5 takes the
        // first.
        color = v > 0 ? mColors.get(0): mColors.get(1);

        return color;
    }
}
