// Stand-in for MPAndroidChart (not served here): draws bar data sets, each bar in the colour its data set gives for it.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each visible bar data set as one filled rectangle per entry, and highlights with crosshair
 * lines. Unlike the library, it ignores stacked values, shadows, borders and value labels, and the
 * library marks a highlighted bar with a tinted rectangle instead.
 */
public class BarChartRenderer extends DataRenderer {

    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            int max = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < max; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float y = e.getY() * mAnimator.getPhaseY();
                MPPointD lt = t.getPixelForValues(e.getX() - half, Math.max(y, 0f));
                MPPointD rb = t.getPixelForValues(e.getX() + half, Math.min(y, 0f));
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect((float) lt.x, (float) lt.y, (float) rb.x, (float) rb.y, mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlightLines(c, indices, mChart.getBarData(), mChart);
    }
}
