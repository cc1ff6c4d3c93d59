// Stand-in for MPAndroidChart (not served here): line, bar, scatter and candle data shown together in one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private CandleData mCandleData;
    /** Never set in this app; kept so the combined renderers can ask for it. */
    private BubbleData mBubbleData;

    public CombinedData() {
        super(new ArrayList<IDataSet<? extends Entry>>());
    }

    public void setData(LineData data) { mLineData = data; notifyDataChanged(); }
    public void setData(BarData data) { mBarData = data; notifyDataChanged(); }
    public void setData(ScatterData data) { mScatterData = data; notifyDataChanged(); }
    public void setData(CandleData data) { mCandleData = data; notifyDataChanged(); }

    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }
    public ScatterData getScatterData() { return mScatterData; }
    public CandleData getCandleData() { return mCandleData; }
    public BubbleData getBubbleData() { return mBubbleData; }

    /** The parts that are set, in the order line, bar, scatter, candle, bubble; a highlight's data index points into it. */
    public List<ChartData> getAllData() {
        List<ChartData> all = new ArrayList<>();
        if (mLineData != null) all.add(mLineData);
        if (mBarData != null) all.add(mBarData);
        if (mScatterData != null) all.add(mScatterData);
        if (mCandleData != null) all.add(mCandleData);
        if (mBubbleData != null) all.add(mBubbleData);
        return all;
    }

    /** The data sets of all parts, one after the other, and their joint range. */
    @Override
    protected void calcMinMax() {
        if (mDataSets == null) return;
        mDataSets.clear();
        resetMinMax();
        for (ChartData<?> data : getAllData()) {
            data.calcMinMax();
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                mDataSets.add(set);
                include(set);
            }
        }
    }

    @Override
    public void calcMinMaxY(float fromX, float toX) {
        resetMinMax();
        for (ChartData<?> data : getAllData()) {
            data.calcMinMaxY(fromX, toX);
            for (IDataSet<? extends Entry> set : data.getDataSets()) include(set);
        }
    }

    @Override
    public void notifyDataChanged() {
        for (ChartData<?> data : getAllData()) data.notifyDataChanged();
        calcMinMax();
    }

    /** With a data index the entry is looked up in that part; without one (-1), in the first part that has it. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<ChartData> all = getAllData();
        int dataIndex = highlight.getDataIndex();
        if (dataIndex >= all.size()) return null;
        if (dataIndex >= 0) return all.get(dataIndex).getEntryForHighlight(highlight);
        for (ChartData data : all) {
            Entry e = data.getEntryForHighlight(highlight);
            if (e != null) return e;
        }
        return null;
    }

    /** Removes the data sets of every part. */
    @Override
    public void clearValues() {
        for (ChartData<?> data : getAllData()) data.clearValues();
        notifyDataChanged();
    }
}
