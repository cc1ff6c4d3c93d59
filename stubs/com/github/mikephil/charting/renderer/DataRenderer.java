// Stand-in for MPAndroidChart (not served here): base of the renderers that draw a chart's data, highlights and extras.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 180, 110));
    }

    /** Called when the data changed, before the next draw. */
    public void initBuffers() {
    }

    public abstract void drawData(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** Drawn after the data, outside the content clip. */
    public void drawExtras(Canvas c) {
    }

    /** True if the entry exists in the set and lies in the part of the set the animation has reached. */
    protected boolean isInBoundsX(Entry e, IDataSet<? extends Entry> set) {
        if (e == null) return false;
        int index = set.getEntryIndex(e);
        return index >= 0 && index < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Crosshair through each highlighted entry of data. */
    protected void drawHighlightLines(Canvas c, Highlight[] indices, ChartData<?> data,
                                      BarLineScatterCandleBubbleDataProvider chart) {
        if (data == null) return;
        for (Highlight h : indices) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(h.getX(), h.getY());
            if (!isInBoundsX(e, set)) continue;
            MPPointD p = chart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            mHighlightPaint.setColor(set.getHighLightColor());
            c.drawLine((float) p.x, mViewPortHandler.contentTop(), (float) p.x, mViewPortHandler.contentBottom(), mHighlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), (float) p.y, mViewPortHandler.contentRight(), (float) p.y, mHighlightPaint);
        }
    }
}
