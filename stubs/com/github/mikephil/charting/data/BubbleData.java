// Stand-in for MPAndroidChart (not served here): bubble data of a combined chart (this app sets none).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BubbleData extends ChartData<IDataSet<Entry>> {
}
