/*
 * Bar chart renderer that replaces the library's highlight drawing with a crosshair: a vertical
 * line through the highlighted entry and, when the touch y lies inside the content height, a
 * horizontal line that ends at a rounded label showing the right-axis value at that y.
 * drawHighlighted only stores the highlights. drawExtras paints whatever is stored and then clears
 * it, so each stored set is painted at most once. Colours come from theme attributes resolved
 * through the context, and the label text size comes from setTextSize.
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
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.profittrading.forbinanceus.R;

public class HighlightRenderer extends BarChartRenderer {
    /**
     * Written by drawHighlighted and consumed, then set to null, by drawExtras; null means nothing
     * to draw.
     */
    private Highlight[] highlights;

    private Context context;
    /**
     * Stays 0 until setTextSize is called, and is applied to the paint before the label is
     * measured.
     */
    private float textSize;

    public HighlightRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public HighlightRenderer setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    @Override
    public void drawExtras(Canvas c) {
        if (highlights == null) return;
        if (mChart.getBarData() == null) return;

        ChartData barData = mChart.getBarData();

        for (Highlight high : highlights) {
            // Finds the data set through the highlight's data set index; a null result or a set
            // with highlighting disabled is skipped.
            IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(high.getDataSetIndex());

             if (set != null && set.isHighlightEnabled()) {

                Entry e = set.getEntryForXValue(high.getX(), high.getY());

                // Skips entries that fall outside the x bounds the base renderer currently tracks.
                if (isInBoundsX(e, set)) {


                    MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                            .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                    float x = (float) pix.x;
                    mHighlightPaint.setColor(set.getHighLightColor());
                    mHighlightPaint.setStrokeWidth(1);
                    mHighlightPaint.setTextSize(this.textSize);

                    float right, bottom;
                    right = mViewPortHandler.contentRight();
                    bottom = mViewPortHandler.contentBottom();

                    mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                    // Spans the whole view height rather than the content area, so the vertical
                    // line also crosses the axis areas.
                    c.drawLine(x, 0, x, mChart.getHeight(), mHighlightPaint);

                    // Uses the highlight's draw y rather than the entry's y, so the horizontal
                    // line and the label follow the point the highlight was placed at.
                    float y = high.getDrawY();
                    // Stays 0, and the label shows 0, unless the chart has an enabled right axis
                    // and the point converts.
                    double value = 0;
                    if (mChart instanceof BarLineChartBase){
                        ComponentBase rightAxis = ((BarLineChartBase) mChart).getAxisRight();
                        if (rightAxis != null && rightAxis.isEnabled()){
                            MPPointD pointD = ((BarLineChartBase) mChart).getValuesByTouchPoint(high.getDrawX(), high.getDrawY(), YAxis.AxisDependency.RIGHT);
                            if (pointD != null){
                                value = pointD.y;
                            }
                        }
                    }

                    // The label and the horizontal line are drawn only when y lies between 0 and
                    // the content bottom.
                    if (y >= 0 && y <= bottom) {
                        //text location
                        String valueText = AppUtils.formatDefault(value);
                        int textWidth = Utils.calcTextWidth(mHighlightPaint, valueText);
                        float textHeight = Utils.calcTextHeight(mHighlightPaint, valueText);

                        // Centres the label box on y with 5 pixels of padding above and below the
                        // text, clamped to the top. For example, with y 100 and text height 20 the
                        // box spans 85 to 115.
                        float textTop = Math.max(0, y - (textHeight/2) - 5);
                        float textBottom = textTop + textHeight + 10;

                        // Moves a box that would pass the content bottom up to end 2 pixels above
                        // it. For example, with a bottom of 500, y 495 and height 20, the box
                        // first spans 480 to 510 and then becomes 468 to 498.
                        if (textBottom > bottom){
                            textBottom = bottom - 2;
                            textTop = textBottom - textHeight - 10;
                        }

                        // Right-aligns the box to the content edge and makes it the text width
                        // plus 16 wide, so the text, drawn 8 in from the left, has 8 pixels on
                        // each side.
                        RectF rect = new RectF(right - textWidth - 16,
                                textTop,
                                right,
                                textBottom);

                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        // Fills with the secondary background colour first, then draws the same
                        // rounded rectangle as a primary-colour outline.
                        c.drawRoundRect(rect, 5,5, mHighlightPaint);

                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        c.drawRoundRect(rect, 5,5, mHighlightPaint);

                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

                        Paint.FontMetrics fm = mHighlightPaint.getFontMetrics();

                        // Takes the baseline as the box's vertical centre minus half of the font's
                        // top and bottom offsets, which centres the glyphs in the box.
                        c.drawText(valueText, rect.left + 8,
                                (rect.top + rect.bottom - fm.top - fm.bottom) / 2, mHighlightPaint);

                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        // Runs from the left edge of the view to the left edge of the label.
                        c.drawLine(0, y, right - textWidth - 16, y, mHighlightPaint);

                    }
                }
            }
        }
        // clear highlights
        this.highlights = null;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Draws nothing here and only keeps the array for drawExtras.
        this.highlights = indices;
    }
}
