// Stand-in for MPAndroidChart (not served here): a data set drawn as candles.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {

    float getHighlightLineWidth();
    int getIncreasingColor();
    int getDecreasingColor();
    int getNeutralColor();
}
