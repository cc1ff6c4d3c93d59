// Stand-in for MPAndroidChart (not served here): a data set drawn as separate points.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {

    float getScatterShapeSize();
}
