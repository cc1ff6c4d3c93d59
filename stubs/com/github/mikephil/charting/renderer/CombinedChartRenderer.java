// Stand-in for MPAndroidChart (not served here): runs one renderer per data type of a combined chart, in its draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one renderer for each data type that has data, in the chart's draw order, and forwards
 * each drawing call to them. Each renderer gets the highlights whose data index matches its data
 * or is -1. The library class does the same, but it also draws value labels and lets callers get
 * or replace the sub-renderers; the stub has neither.
 */
public class CombinedChartRenderer extends DataRenderer {

    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected WeakReference<Chart> mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = new WeakReference<Chart>(chart);
        createRenderers();
    }

    /** One stock renderer per data type that has data, in the chart's draw order. */
    public void createRenderers() {
        mRenderers.clear();
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) return;
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) mRenderers.add(new BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null) mRenderers.add(new BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null) mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null) mRenderers.add(new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null) mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
            }
        }
    }

    @Override
    public void initBuffers() {
        for (DataRenderer r : mRenderers) r.initBuffers();
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawData(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer r : mRenderers) r.drawExtras(c);
    }

    /** Each renderer gets the highlights of its own part of the data (and those without a part). */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        Chart chart = mChart.get();
        if (chart == null || !(chart.getData() instanceof CombinedData)) return;
        List<ChartData> all = ((CombinedData) chart.getData()).getAllData();
        for (DataRenderer r : mRenderers) {
            int dataIndex = all.indexOf(dataOf(r));
            List<Highlight> own = new ArrayList<>();
            for (Highlight h : indices) {
                if (h != null && (h.getDataIndex() == dataIndex || h.getDataIndex() == -1)) own.add(h);
            }
            r.drawHighlighted(c, own.toArray(new Highlight[0]));
        }
    }

    private static ChartData dataOf(DataRenderer r) {
        if (r instanceof BarChartRenderer) return ((BarChartRenderer) r).mChart.getBarData();
        if (r instanceof LineChartRenderer) return ((LineChartRenderer) r).mChart.getLineData();
        if (r instanceof CandleStickChartRenderer) return ((CandleStickChartRenderer) r).mChart.getCandleData();
        if (r instanceof ScatterChartRenderer) return ((ScatterChartRenderer) r).mChart.getScatterData();
        if (r instanceof BubbleChartRenderer) return ((BubbleChartRenderer) r).mChart.getBubbleData();
        return null;
    }
}
