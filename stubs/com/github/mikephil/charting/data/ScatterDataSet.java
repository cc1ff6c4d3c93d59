// Stand-in for MPAndroidChart (not served here): a data set drawn as separate shapes.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {

    private float mShapeSize = Utils.convertDpToPixel(15f);
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.CIRCLE;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Size in dp. */
    public void setScatterShapeSize(float size) { mShapeSize = Utils.convertDpToPixel(size); }
    /**
     * Returns pixels here, while the library stores and returns the dp value and converts it when
     * drawing.
     */
    @Override public float getScatterShapeSize() { return mShapeSize; }

    public void setScatterShape(ScatterChart.ScatterShape shape) { mShape = shape; }
}
