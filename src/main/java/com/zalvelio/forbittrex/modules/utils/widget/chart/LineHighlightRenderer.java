/*
 * Draws a custom crosshair for touched points of an MPAndroidChart line chart. drawHighlighted
 * only stores the highlight array. drawExtras must come after it in the same draw pass: it paints
 * a full-height vertical line, a horizontal line at the touch height and a rounded price label
 * read from the right axis. It then clears the stored array, so each stored set is drawn once. The
 * label sits on the left or right edge, depending on which half of the visible x range the first
 * highlight falls in.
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
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.profittrading.forbinanceus.R;

import java.text.DecimalFormat;

public class LineHighlightRenderer extends LineChartRenderer {

    /**
     * Set by drawHighlighted, then read and reset to null by drawExtras; while it is null,
     * drawExtras draws nothing.
     */
    private Highlight[] highlights;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0000");
    /**
     * Applied to the highlight paint for each drawn label; it stays 0 until setTextSize is called.
     */
    private float textSize;
    /**
     * Used to resolve theme colour attributes every time a line, box or text is drawn.
     */
    private Context context;

    public LineHighlightRenderer(LineDataProvider chart, ChartAnimator animator,
                                      ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public LineHighlightRenderer setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Replaces the library's own highlight drawing with nothing, keeping the array for drawExtras
     * to paint.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        highlights = indices;

    }


    @Override
    public void drawExtras(Canvas c) {

        boolean isLeft = false;

        // a touch in the left half of the visible range puts the price label on the left edge
        if(highlights!=null && highlights.length>0) {

            // Only the first highlight picks the side, and that side holds for every highlight in
            // the loop. Example: with visible x from 0 to 100 the centre is 50, so a touch at x 30
            // puts labels on the left.
            Highlight touch = highlights[0];

            float center = (this.mChart.getHighestVisibleX() + this.mChart.getLowestVisibleX()) / 2f;
            isLeft = touch.getX() < center;

        }

        if (highlights == null) {
            return;
        }

        final ChartData lineData = mChart.getLineData();

        for (Highlight high : highlights) {

            final ILineDataSet set = (ILineDataSet) lineData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null) {
                continue;
            }

            if (!set.isHighlightEnabled()) {
                continue;
            }

            final Entry e = set.getEntryForXValue(high.getX(), high.getY());

            // Entries outside the currently visible x range get no crosshair.
            if (!isInBoundsX(e, set)) {
                continue;
            }

            // Only the x pixel is used, so the vertical line snaps to the entry while the
            // horizontal line follows the touch height.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(),
                            e.getY() * mAnimator.getPhaseY());

            float x=(float)pix.x;

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(1f);
            mHighlightPaint.setTextSize(textSize);

            float left = mViewPortHandler.contentLeft();
            float right = mViewPortHandler.contentRight();
            float bottom = mViewPortHandler.contentBottom();

            mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
            // The vertical line runs from 0 to the full view height, so it also crosses the axis
            // areas outside the content.
            c.drawLine(x, 0, x, mChart.getHeight(), mHighlightPaint);



            //--------------------------------------------------------------------------------------
            // price
            //--------------------------------------------------------------------------------------
            float y = high.getDrawY();
            // The price stays 0 unless the chart is a BarLineChartBase with an enabled right axis.
            // It is then the right-axis value at the touch point, not the entry's y value.
            double price = 0;
            if (mChart instanceof BarLineChartBase) {
                ComponentBase rightAxis = ((BarLineChartBase) mChart).getAxisRight();
                if (rightAxis != null && rightAxis.isEnabled()) {
                    MPPointD value = ((BarLineChartBase) mChart).getValuesByTouchPoint(high.getDrawX(), high.getDrawY(), YAxis.AxisDependency.RIGHT);
                    if (value != null) price = value.y;
                }
            }

            // A touch height above the view or below the content bottom skips the label and
            // horizontal line, but the vertical line is already drawn.
            if (!(y >= 0 && y <= bottom)) {
                continue;
            }

            String priceText = AppUtils.formatDefault(price);
            final int priceSize = Utils.calcTextWidth(mHighlightPaint, priceText);
            final float textHeight = Utils.calcTextHeight(mHighlightPaint, priceText);

            // The box is the text height plus 10 tall, with 5 px above and below the text, and its
            // top is clamped to 0. Example: y 100 and text height 20 give 85 to 115. If bottom is
            // 110, the check below shifts the box to 78 to 108, 2 px above the content bottom.
            float top = Math.max(0, y - textHeight / 2 - 5);
            float downBorder = top + textHeight + 10;

            if(downBorder>bottom) {

                downBorder = bottom - 2;
                top = downBorder - textHeight - 10;

            }

            // Left side: the line spans the full width and the box from 0 to text width plus 16 is
            // painted over it. The box is filled, then outlined, and the text starts at 8, leaving
            // 8 px on each side.
            if(isLeft) {
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                c.drawLine(0, y, right, y, mHighlightPaint);
                RectF rect = new RectF(0, top, priceSize + 16, downBorder);
                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);
                mHighlightPaint.setStyle(Paint.Style.STROKE);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);

                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                Paint.FontMetrics fm = mHighlightPaint.getFontMetrics();
                // Centring the baseline between top and downBorder uses half the sum of the font's
                // top and bottom metrics. Example: box 85 to 115 with metrics -18 and 5 gives a
                // baseline of (200 + 18 - 5) / 2 = 106.5.
                c.drawText(priceText, 8, (top + downBorder - fm.top - fm.bottom) / 2, mHighlightPaint);
            }
            else {
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                // Right side: the line stops where the box begins. Example: right 500 and text
                // width 60 give 424.
                float left2 = right - priceSize - 16;
                c.drawLine(0, y, left2, y, mHighlightPaint);
                RectF rect = new RectF(left2, top, right, downBorder);
                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);
                mHighlightPaint.setStyle(Paint.Style.STROKE);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                c.drawRoundRect(rect, 5f, 5f, mHighlightPaint);

                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                Paint.FontMetrics fm = mHighlightPaint.getFontMetrics();
                c.drawText(priceText, right - priceSize - 8, (top + downBorder - fm.top - fm.bottom) / 2, mHighlightPaint);
            }

        }
        // Clearing here means a frame without a new drawHighlighted call draws no crosshair.
        highlights = null;
    }
}
