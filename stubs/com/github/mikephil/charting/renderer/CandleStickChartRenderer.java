// Stand-in for MPAndroidChart (not served here): draws candle data sets (high-low line and open-close body).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each visible candle data set as a high-low line and an open-close body in one paint.
 * Unlike the library, it ignores the shadow colour settings. When open equals close, it still
 * draws a body at least one pixel tall, where the library draws a flat line in the neutral colour.
 */
public class CandleStickChartRenderer extends DataRenderer {

    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null) return;
        float phaseY = mAnimator.getPhaseY();
        for (ICandleDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float space = set instanceof CandleDataSet ? ((CandleDataSet) set).getBarSpace() : 0.1f;
            int max = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < max; i++) {
                CandleEntry e = set.getEntryForIndex(i);
                boolean up = e.getClose() >= e.getOpen();
                mRenderPaint.setColor(e.getClose() > e.getOpen() ? set.getIncreasingColor()
                        : e.getClose() < e.getOpen() ? set.getDecreasingColor() : set.getNeutralColor());
                if (set instanceof CandleDataSet) {
                    CandleDataSet cs = (CandleDataSet) set;
                    mRenderPaint.setStyle(up ? cs.getIncreasingPaintStyle() : cs.getDecreasingPaintStyle());
                    mRenderPaint.setStrokeWidth(cs.getShadowWidth());
                }
                MPPointD high = t.getPixelForValues(e.getX(), e.getHigh() * phaseY);
                MPPointD low = t.getPixelForValues(e.getX(), e.getLow() * phaseY);
                c.drawLine((float) high.x, (float) high.y, (float) low.x, (float) low.y, mRenderPaint);
                MPPointD lt = t.getPixelForValues(e.getX() - 0.5f + space, Math.max(e.getOpen(), e.getClose()) * phaseY);
                MPPointD rb = t.getPixelForValues(e.getX() + 0.5f - space, Math.min(e.getOpen(), e.getClose()) * phaseY);
                c.drawRect((float) lt.x, (float) lt.y, (float) rb.x, (float) Math.max(rb.y, lt.y + 1), mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlightLines(c, indices, mChart.getCandleData(), mChart);
    }
}
