/*
 * Draws the same touch crosshair as the line renderer, but for a scatter chart. drawHighlighted
 * stores the highlights, and drawExtras paints a vertical line, the right-axis price in a rounded
 * box, and a horizontal line up to that box, then clears the stored array. The label is always on
 * the right edge, and nothing is drawn when the chart has no scatter data.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.chart.style.AppUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.profittrading.forbinanceus.R;

public class ScatterHighlightRenderer extends ScatterChartRenderer {

    /**
     * Filled by drawHighlighted and reset to null at the end of drawExtras.
     */
    private Highlight[] highlights;
    private float textSize;
    private Context context;

    /**
     * The context is kept for resolving theme colours while drawing.
     */
    public ScatterHighlightRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Context context) {

        super(chart, animator, viewPortHandler);
        this.context = context;
    }

    /**
     * Returns this for chaining; until it is called the label text size is 0.
     */
    public ScatterHighlightRenderer setTextSize(float size) {

        textSize = size;
        return this;
    }

    /**
     * Suppresses the library's default highlight drawing and keeps the array for drawExtras.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        highlights = indices;
    }

    @Override
    public void drawExtras(Canvas c) {

        // Both a stored highlight array and scatter data are needed before anything is drawn.
        if(highlights==null) return;
        if(mChart.getScatterData() == null) return;
        final ChartData scatterData = mChart.getScatterData();

        for (Highlight high : highlights) {

            IScatterDataSet set = (IScatterDataSet) scatterData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled()) continue;

            final Entry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set)) continue;
            // The entry's x pixel, with y scaled by the animation phase; only x is used, for the
            // vertical line.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());

            float x=(float)pix.x;

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(1f);
            mHighlightPaint.setTextSize(textSize);

            float left = mViewPortHandler.contentLeft();
            float right = mViewPortHandler.contentRight();
            float bottom = mViewPortHandler.contentBottom();

            mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
            // This line spans the full view height, from 0 to getHeight.
            c.drawLine(x, 0, x, mChart.getHeight(), mHighlightPaint);

            //--------------------------------------------------------------------------------------
            // price
            //--------------------------------------------------------------------------------------
            float y = high.getDrawY();
            // The price is 0 unless the chart is a BarLineChartBase with an enabled right axis. It
            // is then read from that axis at the touch point.
            double price = 0;
            if (mChart instanceof BarLineChartBase) {
                ComponentBase rightAxis = ((BarLineChartBase) mChart).getAxisRight();
                if (rightAxis != null && rightAxis.isEnabled()) {
                    MPPointD value = ((BarLineChartBase) mChart).getValuesByTouchPoint(high.getDrawX(), high.getDrawY(),
                            YAxis.AxisDependency.RIGHT);
                    if (value != null) price = value.y;
                }
            }

            // Touch heights outside 0 to the content bottom skip the label, though the vertical
            // line is already drawn.
            if (!(y >= 0 && y <= bottom)) {
                continue;
            }

            String priceText = AppUtils.formatDefault(price);
            final int priceSize = Utils.calcTextWidth(mHighlightPaint, priceText);
            final float textHeight = Utils.calcTextHeight(mHighlightPaint, priceText);

            // The box is the text height plus 10 tall and clamped to 0 at the top. If it would
            // pass the content bottom, it is moved to end 2 px above it. Example: y 100, height 20
            // and bottom 110 give 78 to 108.
            float top = Math.max(0, y - textHeight / 2 - 5);
            float downBorder = top + textHeight + 10;

            if (downBorder > bottom) {

                downBorder = bottom - 2;
                top = downBorder - textHeight - 10;

            }

            // The box ends at the content right edge and is the text width plus 16 wide. Example:
            // right 500 and width 60 start it at 424.
            float left2 = right - priceSize - 16;
            RectF rect = new RectF(left2, top, right, downBorder);
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(AppUtils.resolveThemeColor(this.context, R.attr.backgroundSecondaryColor));
            c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);
            mHighlightPaint.setStyle(Paint.Style.STROKE);
            mHighlightPaint.setColor(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary));
            c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);

            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            Paint.FontMetrics fm = mHighlightPaint.getFontMetrics();
            // The text starts 8 px inside the box, with its baseline centred using the font
            // metrics.
            c.drawText(priceText, right - priceSize - 8, (top + downBorder - fm.top - fm.bottom) / 2, mHighlightPaint);

            mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
            // The horizontal line runs from 0 to the box's left edge, so it does not cross the
            // label.
            c.drawLine(0, y, left2, y, mHighlightPaint);
        }
        highlights = null;
    }
}
