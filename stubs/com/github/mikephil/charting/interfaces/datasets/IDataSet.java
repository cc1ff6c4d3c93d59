// Stand-in for MPAndroidChart (not served here): read access to one data set (entries, range, style) for charts and renderers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    int getEntryCount();
    T getEntryForIndex(int index);
    /** The entry whose x is closest to xValue; among several with that x the one closest to closestToY (NaN: the first). */
    T getEntryForXValue(float xValue, float closestToY);
    int getEntryIndex(Entry e);

    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    void calcMinMax();
    /** Limits getYMin/getYMax to the entries with x inside [fromX, toX]. */
    void calcMinMaxY(float fromX, float toX);

    String getLabel();
    YAxis.AxisDependency getAxisDependency();
    boolean isVisible();
    boolean isHighlightEnabled();
    int getHighLightColor();
    int getColor();
    int getColor(int index);

    void setDrawValues(boolean enabled);
    void setValueTextSize(float size);
    void setValueTextColor(int color);
    void setValueTypeface(Typeface tf);
    void setValueFormatter(IValueFormatter f);
}
