/*
 * Draws candle-chart overlays on top of the stock candlestick rendering. Each price alert, trade
 * order and the last price gets a horizontal line with a boxed price label, and each highlighted
 * entry gets a crosshair with time and price labels. drawHighlighted only records the highlights
 * it receives; drawExtras, which the chart runs after it in the same frame, does all the drawing
 * and then drops them. The first highlight's position decides whether every horizontal-line label
 * sits at the left or right edge. All shapes share the inherited highlight paint, restyled and
 * recoloured before each one.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.alerts.model.PriceAlert;
import app.chart.style.AppUtils;
import app.exchange.model.Candle;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CandleOverlayRenderer extends CandleStickChartRenderer {

    /**
     * Highlights handed over by drawHighlighted and consumed by the next drawExtras call; null
     * means no crosshair to draw, and drawExtras resets it to null after drawing.
     */
    private Highlight[] highlights;

    /**
     * Formats for the time label under the crosshair: time and day for a candle that reports
     * itself closed, day only otherwise; both use the default locale and time zone.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM");

    /**
     * Used to resolve the theme attributes and colour resources for every line, box and text drawn
     * here.
     */
    private Context context;

    /**
     * Applied to the highlight paint before each label is measured; it stays 0, giving zero-sized
     * labels, until setTextSize is called.
     */
    private float textSize;

    public CandleOverlayRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
    }

    /**
     * Returns this so the size can be set in the same expression that constructs the renderer.
     */
    public CandleOverlayRenderer setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Draws everything in a fixed order: alerts, then trade orders, then last price, then
     * highlight crosshairs. Later items paint over earlier ones where they overlap.
     */
    @Override
    public void drawExtras(Canvas c) {
        // Decided once from the first highlight only: true when its x lies left of the middle of
        // the visible x range. Every horizontal-line label is then boxed at the left edge instead
        // of the right. With no highlight it stays false and labels go right.
        boolean extraHighlightsOnRight = false;
        if (highlights != null && highlights.length > 0) {
            Highlight h = highlights[0];
            float entryX = h.getX();
            float highestX = mChart.getHighestVisibleX();
            float lowestX = mChart.getLowestVisibleX();
            // Example: visible x from 100 to 200 gives a centre of 150, so a highlight at x 120
            // makes the flag true and one at x 150 leaves it false.
            float centerX = (highestX + lowestX) / 2;
            extraHighlightsOnRight = entryX < centerX;
        }

        // Alerts, trade orders and the last price are read only from a CombinedChart; other chart
        // types get none of these overlays.
        if (mChart instanceof CombinedChart) {
            List<PriceAlert> priceAlerts = ((CombinedChart) mChart).getPriceAlerts();
            for (PriceAlert priceAlert : priceAlerts) {
                // Lines start at pixel 0 rather than the content's left edge and run to the
                // content's right edge.
                float width = mViewPortHandler.contentRight();
                float height = mViewPortHandler.contentBottom();
                // Converts the alert price to a y pixel on the right axis; the x result is not
                // used.
                MPPointD p = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0, (float) priceAlert.getPrice());
                if (p != null) {
                    float yPx = (float) p.y;
                    // A price at or below the visible range is pinned 2 px above the content
                    // bottom so its line stays on screen.
                    if (yPx >= height) {
                        yPx = height - 2;
                    }
                    // The arrow prefix is ▲ for an alert set above the price and ▼ otherwise;
                    // every alert uses the same line and border colour.
                    String scaleMark = priceAlert.isAbove() ? "▲" : "▼";
                    int lineColor = com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.chart_alert_color);

                    String text = scaleMark + AppUtils.formatDefault(priceAlert.getPrice());
                    mHighlightPaint.setTextSize(textSize);
                    int textWidth = Utils.calcTextWidth(mHighlightPaint, text);
                    float textHeight = Utils.calcTextHeight(mHighlightPaint, text);

                    int padding = 8;
                    // The box is 16 px taller than the text and centred on the line, but never
                    // starts above 0. Example: text height 20 at y 100 gives a box from 82 to 118.
                    float rectY = Math.max(0, yPx - textHeight / 2 - padding);
                    int rectPadding = 16;
                    float rectYMax = rectY + rectPadding + textHeight;
                    // A box that would pass the content bottom is moved up to end 2 px above it,
                    // keeping its height. With bottom 500, y 495 and text height 20, the box
                    // becomes 462 to 498.
                    if (rectYMax > height) {
                        rectYMax = height - 2;
                        rectY = rectYMax - textHeight - rectPadding;
                    }

                    // Left layout: the line spans the full width and the box sits over its left
                    // end, 16 px wider than the text, with the text inset 8 px.
                    if (extraHighlightsOnRight) {
                        mHighlightPaint.setColor(lineColor);
                        c.drawLine(0, yPx, width, yPx, mHighlightPaint);

                        RectF rect = new RectF(0, rectY, textWidth + 16, rectYMax);

                        // The fill is drawn before the stroked border so the border is not
                        // covered, and the text colour is set only after both.
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        float x = padding;
                        // Places the baseline so the glyphs are vertically centred: the font top
                        // is negative, so subtracting top and bottom from the sum of the box edges
                        // and halving puts the text's middle on the box's middle.
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }
                    else {
                        mHighlightPaint.setColor(lineColor);
                        // Right layout: the box is flush with the right edge, 16 px wider than the
                        // text, and the line stops at the box's left side instead of running
                        // through the label.
                        float x = width - textWidth - rectPadding;
                        c.drawLine(0, yPx, x, yPx, mHighlightPaint);

                        RectF rect = new RectF(x, rectY, width, rectYMax);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        // Moves the text 8 px in from the box's left side, the same inset as the
                        // left layout.
                        x = x + rectPadding - padding;
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }

                }
            }
        }

        // Trade orders reuse the alert layout step for step, without a direction arrow.
        if (mChart instanceof CombinedChart) {
            List<ChartTradeOrder> tradeOrders = ((CombinedChart) mChart).getTradeOrders();
            for (ChartTradeOrder tradeOrder : tradeOrders) {
                float width = mViewPortHandler.contentRight();
                float height = mViewPortHandler.contentBottom();
                MPPointD p = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0, (float) tradeOrder.getPrice());
                if (p != null) {
                    float yPx = (float) p.y;
                    if (yPx >= height) {
                        yPx = height - 2;
                    }
                    // Buy orders take the theme's positive green; all others take its negative
                    // red.
                    int lineColor = tradeOrder.isIsBuy() ? AppUtils.resolveThemeColor(context, R.attr.positiveGreen) : AppUtils.resolveThemeColor(context, R.attr.negativeRed);

                    String text = AppUtils.formatDefault(tradeOrder.getPrice());
                    mHighlightPaint.setTextSize(textSize);
                    int textWidth = Utils.calcTextWidth(mHighlightPaint, text);
                    float textHeight = Utils.calcTextHeight(mHighlightPaint, text);

                    int padding = 8;
                    float rectY = Math.max(0, yPx - textHeight / 2 - padding);
                    int rectPadding = 16;
                    float rectYMax = rectY + rectPadding + textHeight;
                    if (rectYMax > height) {
                        rectYMax = height - 2;
                        rectY = rectYMax - textHeight - rectPadding;
                    }

                    if (extraHighlightsOnRight) {
                        mHighlightPaint.setColor(lineColor);
                        c.drawLine(0, yPx, width, yPx, mHighlightPaint);

                        RectF rect = new RectF(0, rectY, textWidth + 16, rectYMax);

                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        float x = padding;
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }
                    else {
                        mHighlightPaint.setColor(lineColor);
                        float x = width - textWidth - rectPadding;
                        c.drawLine(0, yPx, x, yPx, mHighlightPaint);

                        RectF rect = new RectF(x, rectY, width, rectYMax);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        x = x + rectPadding - padding;
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }

                }
            }

            // The last-price line is drawn only for a positive price, so zero or a negative value
            // shows nothing.
            double lastPrice = ((CombinedChart) mChart).getLastPrice();
            if (lastPrice > 0) {
                float width = mViewPortHandler.contentRight();
                float height = mViewPortHandler.contentBottom();
                MPPointD p = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0, (float) lastPrice);
                if (p != null) {
                    float yPx = (float) p.y;
                    if (yPx >= height) {
                        yPx = height - 2;
                    }
                    int lineColor = ContextCompat.getColor(context, R.color.generic_yellow);

                    String text = AppUtils.formatDefault(lastPrice);
                    mHighlightPaint.setTextSize(textSize);
                    int textWidth = Utils.calcTextWidth(mHighlightPaint, text);
                    float textHeight = Utils.calcTextHeight(mHighlightPaint, text);

                    int padding = 8;
                    float rectY = Math.max(0, yPx - textHeight / 2 - padding);
                    int rectPadding = 16;
                    float rectYMax = rectY + rectPadding + textHeight;
                    if (rectYMax > height) {
                        rectYMax = height - 2;
                        rectY = rectYMax - textHeight - rectPadding;
                    }

                    if (extraHighlightsOnRight) {
                        // A separate paint carries the 10 px on, 10 px off dash so the dash never
                        // reaches the shared highlight paint; this paint is created anew on every
                        // draw.
                        Paint linePaint = new Paint();
                        linePaint.setColor(lineColor);
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                        Path path = new Path();
                        path.reset();
                        path.moveTo(0, yPx);
                        path.lineTo(width, yPx);
                        c.drawPath(path, linePaint);

                        RectF rect = new RectF(0, rectY, textWidth + 16, rectYMax);

                        // Clears any path effect on the shared paint so the box border is drawn
                        // solid.
                        mHighlightPaint.setPathEffect(null);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        float x = padding;
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }
                    else {
                        Paint linePaint = new Paint();
                        linePaint.setColor(lineColor);
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                        Path path = new Path();
                        path.reset();
                        path.moveTo(0, yPx);
                        float x = width - textWidth - rectPadding;
                        path.lineTo(x, yPx);
                        c.drawPath(path, linePaint);

                        RectF rect = new RectF(x, rectY, width, rectYMax);
                        mHighlightPaint.setPathEffect(null);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(lineColor);
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        x = x + rectPadding - padding;
                        float y = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x, y, mHighlightPaint);
                    }

                }
            }
        }

        // Crosshairs are drawn for every recorded highlight, whether or not the chart is a
        // CombinedChart.
        if (highlights != null) {
            CandleData dataBarchart = mChart.getCandleData();
            for (Highlight highlight : highlights) {
                // The highlight's data set index selects the candle set; a missing set, or one
                // with highlighting turned off, is skipped.
                ICandleDataSet set = dataBarchart.getDataSetByIndex(highlight.getDataSetIndex());
                if (set == null || !set.isHighlightEnabled())
                    continue;

                // Looks up the entry at the highlight's x and y; the inherited bounds check below
                // skips it when it lies outside the drawn range.
                CandleEntry entry = set.getEntryForXValue(highlight.getX(), highlight.getY());

                if (!isInBoundsX(entry, set))
                    continue;

                // Candle midpoint scaled by the vertical animation phase; only its x pixel is used
                // below.
                float lowPlusHigh = entry.getLow() * mAnimator.getPhaseY() + entry.getHigh() * mAnimator.getPhaseY();

                MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                        .getPixelForValues(entry.getX(), lowPlusHigh / 2);

                // x pixel of the highlighted candle, used for the vertical line and as the centre
                // of its time label.
                float x = (float) pix.x;

                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
                mHighlightPaint.setTextSize(textSize);

                float left = mViewPortHandler.contentLeft();
                float right = mViewPortHandler.contentRight();
                float bottom = mViewPortHandler.contentBottom();

                // The label under the crosshair depends on the entry's data. A String is shown as
                // is and a Candle gives its formatted time. Anything else, or a time that cannot
                // be read, gives the x value as text, such as 42.0.
                String horizontalTopLabel = null;
                Object obj = entry.getData();
                if (obj != null && obj instanceof String) {
                    horizontalTopLabel = (String) obj;
                }
                else if (obj != null && obj instanceof Candle) {
                    Candle candle = (Candle) obj;
                    Date time = null;
                    try {
                        time = candle.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    horizontalTopLabel = time == null ? ""+entry.getX() : candle.isClosed() ? dateTimeFormat.format(time) : dateFormat.format(time);
                }
                else {
                    horizontalTopLabel = ""+entry.getX();
                }

                // The vertical line spans the whole chart view height, not just the content area,
                // so it also crosses the time label below.
                c.drawLine(x, 0, x, mChart.getHeight(), mHighlightPaint);

                // An empty label can only come from an empty String data object; it gets the
                // vertical line but no box.
                if (!TextUtils.isEmpty(horizontalTopLabel)) {
                    mHighlightPaint.setStyle(Paint.Style.STROKE);
                    int textWidth = Utils.calcTextWidth(mHighlightPaint, horizontalTopLabel);
                    int textHeight = Utils.calcTextHeight(mHighlightPaint, horizontalTopLabel);

                    int padding = 8;
                    // Centres the box on the line, clamped to the content edges. Example: text
                    // width 60 at x 100 gives 62 to 138. At x 590 with the right edge at 600 it
                    // would end at 628, so it is moved to 524 to 600.
                    float xMin = Math.max(left, x - textWidth / 2f - padding);
                    int rectPadding = 16;
                    float xMax = xMin + rectPadding + textWidth;
                    if (xMax > right) {
                        xMax = right;
                        xMin = xMax - rectPadding - textWidth;
                    }

                    // Box height is the text height plus 8 px above and 8 px below.
                    float rectHeight = 8 + textHeight + 8;
                    // The box hangs below the content area, starting 1 dp under its bottom, so it
                    // does not cover candles.
                    float rectYMin = mViewPortHandler.contentBottom() + Utils.convertDpToPixel(1f);
                    float rectYMax = rectYMin + rectHeight;

                    RectF rect = new RectF(xMin, rectYMin, xMax, rectYMax);

                    mHighlightPaint.setStyle(Paint.Style.FILL);
                    mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                    c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                    mHighlightPaint.setStyle(Paint.Style.STROKE);
                    mHighlightPaint.setColor(set.getHighLightColor());
                    c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                    mHighlightPaint.setStyle(Paint.Style.FILL);
                    mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    xMin += padding;
                    Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                    // Turns the box top into the baseline that centres the text vertically, as in
                    // the price labels.
                    rectYMin += (rectHeight - metrics.top - metrics.bottom) / 2;
                    c.drawText(horizontalTopLabel, xMin, rectYMin, mHighlightPaint);
                }

                // The horizontal line follows the highlight's draw position, not the candle's
                // price.
                float y = highlight.getDrawY();

                // Price at that position, read back from the right axis. It stays 0 when the chart
                // has no enabled right axis or the lookup returns null.
                double yValue = 0;
                if (mChart instanceof BarLineChartBase) {
                    ComponentBase axis = ((BarLineChartBase)mChart).getAxisRight();
                    if (axis != null && axis.isEnabled()) {
                        MPPointD values = ((BarLineChartBase)mChart).getValuesByTouchPoint(highlight.getDrawX(), highlight.getDrawY(), YAxis.AxisDependency.RIGHT);
                        if (values != null) {
                            yValue = values.y;
                        }
                    }
                }

                // The horizontal line and its price box are drawn only when the position lies
                // within the content height.
                if (y >= 0.0F && y <= bottom) {
                    mHighlightPaint.setStyle(Paint.Style.STROKE);

                    String text = AppUtils.formatDefault(yValue);
                    int textWidth = Utils.calcTextWidth(mHighlightPaint, text);
                    float textHeight = Utils.calcTextHeight(mHighlightPaint, text);

                    int padding = 8;
                    float rectY = Math.max(0, y - textHeight / 2 - padding);
                    int rectPadding = 16;
                    float rectYMax = rectY + rectPadding + textHeight;
                    // Same bottom correction as the overlay boxes, measured against the content
                    // bottom.
                    if (rectYMax > bottom) {
                        rectYMax = bottom - 2;
                        rectY = rectYMax - textHeight - rectPadding;
                    }

                    // Uses the same left or right placement as the overlays, coloured with the
                    // theme's primary colour.
                    if (extraHighlightsOnRight) {
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        c.drawLine(0, y, right, y, mHighlightPaint);

                        RectF rect = new RectF(0, rectY, textWidth + 16, rectYMax);

                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        float x2 = padding;
                        float y2 = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x2, y2, mHighlightPaint);
                    }
                    else {
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        float x2 = right - textWidth - rectPadding;
                        c.drawLine(0, y, x2, y, mHighlightPaint);

                        RectF rect = new RectF(x2, rectY, right, rectYMax);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.backgroundSecondaryColor));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.STROKE);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        c.drawRoundRect(rect, 5, 5, mHighlightPaint);
                        mHighlightPaint.setStyle(Paint.Style.FILL);
                        mHighlightPaint.setColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
                        x2 = x2 + rectPadding - padding;
                        float y2 = (rectY + rectYMax - metrics.top - metrics.bottom) / 2;
                        c.drawText(text, x2, y2, mHighlightPaint);
                    }

                }
            }
            // Drops the highlights after one pass, so a later frame without a new drawHighlighted
            // call draws no crosshair.
            highlights = null;
        }
    }

    /**
     * Only stores the highlights, skipping the inherited highlight drawing. drawExtras draws the
     * crosshair after the overlays, so the crosshair paints over them.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        this.highlights = indices;
    }

}
