// Stand-in for MPAndroidChart (not served here): base of x/y charts; y axes, value/pixel transforms, pan/zoom, touch highlights, axis drawing.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Base of the x/y charts. A data change recomputes the axis ranges, then the content offsets and
 * the value/pixel transforms, and onDraw redoes the offsets on every frame before it draws the
 * grid, data, highlights and labels. Highlights, visible x, zoom and centring all map through the
 * left or right Transformer. Unlike MPAndroidChart, it never draws the axis lines themselves, only
 * grid lines, labels and limit lines.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;

    protected int mMaxVisibleCount = 100;
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;
    private float[] mCustomOffsets = null;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        calculateOffsets();
    }

    /** Sets the axis ranges from the data. */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    /** Lays out the content area (custom offsets, or room for the axis labels) and the value/pixel transforms. */
    protected void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            float left = mAxisLeft.needsOffset() ? mAxisLeft.getRequiredWidthSpace(mAxisPaint) : 0f;
            float right = mAxisRight.needsOffset() ? mAxisRight.getRequiredWidthSpace(mAxisPaint) : 0f;
            float top = 0f, bottom = 0f;
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                mAxisPaint.setTextSize(mXAxis.getTextSize());
                float height = Utils.calcTextHeight(mAxisPaint, "Q") + mXAxis.getYOffset();
                // Every position other than BOTTOM reserves room at the top only. MPAndroidChart
                // reserves both edges for BOTH_SIDED and no room for the inside positions.
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += height; else top += height;
            }
            // Keeps at least 10 dp at each edge of the content area, where MPAndroidChart's
            // default minimum offset is 15 dp.
            float min = Utils.convertDpToPixel(10f);
            mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top),
                    Math.max(min, right), Math.max(min, bottom));
        }
        mLeftAxisTransformer.prepareMatrixOffset();
        mRightAxisTransformer.prepareMatrixOffset();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mViewPortHandler.limitTransAndScale(mViewPortHandler.getMatrixTouch());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        if (mAutoScaleMinMaxEnabled) {
            mData.calcMinMaxY(getLowestVisibleX(), getHighestVisibleX());
            calcMinMax();
        }
        calculateOffsets();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawAxes(canvas, true);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        if (mRenderer != null) mRenderer.drawExtras(canvas);
        drawAxes(canvas, false);
    }

    /** Grid and limit lines (grid pass) or labels of the visible axis range. */
    private void drawAxes(Canvas c, boolean grid) {
        float left = mViewPortHandler.contentLeft(), right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop(), bottom = mViewPortHandler.contentBottom();
        if (mXAxis.isEnabled()) {
            mXAxis.computeEntries(getLowestVisibleX(), getHighestVisibleX());
            setupPaint(mXAxis, grid, Paint.Align.CENTER);
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = (float) mLeftAxisTransformer.getPixelForValues(mXAxis.mEntries[i], 0f).x;
                if (x < left - 1f || x > right + 1f) continue;
                if (grid && mXAxis.isDrawGridLinesEnabled()) c.drawLine(x, top, x, bottom, mAxisPaint);
                if (!grid && mXAxis.isDrawLabelsEnabled()) {
                    float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                            ? bottom + mXAxis.getYOffset() + mAxisPaint.getTextSize() : top - mXAxis.getYOffset();
                    c.drawText(mXAxis.getFormattedLabel(i), x, y, mAxisPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            Transformer t = getTransformer(axis.getAxisDependency());
            float low = (float) t.getValuesByTouchPoint(left, bottom).y;
            float high = (float) t.getValuesByTouchPoint(left, top).y;
            axis.computeEntries(Math.min(low, high), Math.max(low, high));
            boolean leftSide = axis.getAxisDependency() == AxisDependency.LEFT;
            boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            setupPaint(axis, grid, leftSide != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float labelX = leftSide ? (inside ? left + axis.getXOffset() : left - axis.getXOffset())
                    : (inside ? right - axis.getXOffset() : right + axis.getXOffset());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = (float) t.getPixelForValues(0f, axis.mEntries[i]).y;
                if (grid && axis.isDrawGridLinesEnabled()) c.drawLine(left, y, right, y, mAxisPaint);
                // The label's baseline sits on the grid line, so the text appears above it.
                // MPAndroidChart shifts y labels down to centre them on the line.
                if (!grid && axis.isDrawLabelsEnabled()) c.drawText(axis.getFormattedLabel(i), labelX, y, mAxisPaint);
            }
            if (!grid) continue;
            // Limit lines are drawn only in the grid pass, so they sit behind the data, and only
            // the y axes' lines are drawn. By default MPAndroidChart draws limit lines over the
            // data and also draws those of the x axis.
            for (LimitLine l : axis.getLimitLines()) {
                float y = (float) t.getPixelForValues(0f, l.getLimit()).y;
                // The line is always solid here, even if a dash was set on the LimitLine, which
                // MPAndroidChart would apply.
                mAxisPaint.setPathEffect(null);
                mAxisPaint.setColor(l.getLineColor());
                mAxisPaint.setStrokeWidth(l.getLineWidth());
                c.drawLine(left, y, right, y, mAxisPaint);
                if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                    mAxisPaint.setStyle(Paint.Style.FILL);
                    mAxisPaint.setColor(l.getTextColor());
                    mAxisPaint.setTextSize(l.getTextSize());
                    // A RIGHT_BOTTOM label lands at the left, above the line, here. MPAndroidChart
                    // puts it at the right, below the line.
                    boolean atLeft = l.getLabelPosition() != LimitLine.LimitLabelPosition.RIGHT_TOP;
                    mAxisPaint.setTextAlign(atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float ty = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM
                            ? y + l.getLineWidth() + mAxisPaint.getTextSize() : y - l.getLineWidth() - l.getYOffset();
                    c.drawText(l.getLabel(), atLeft ? left + l.getXOffset() : right - l.getXOffset(), ty, mAxisPaint);
                    mAxisPaint.setStyle(Paint.Style.STROKE);
                }
            }
        }
        mAxisPaint.setPathEffect(null);
    }

    private void setupPaint(AxisBase axis, boolean grid, Paint.Align align) {
        mAxisPaint.setStyle(grid ? Paint.Style.STROKE : Paint.Style.FILL);
        mAxisPaint.setColor(grid ? axis.getGridColor() : axis.getTextColor());
        mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
        mAxisPaint.setPathEffect(grid ? axis.getGridDashPathEffect() : null);
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTypeface(axis.getTypeface());
        mAxisPaint.setTextAlign(align);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** The values (x, y on the given axis) at a pixel. */
    public MPPointD getValuesByTouchPoint(float x, float y, AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    @Override
    public float getLowestVisibleX() {
        MPPointD p = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        return (float) Math.max(mXAxis.mAxisMinimum, p.x);
    }

    @Override
    public float getHighestVisibleX() {
        MPPointD p = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        return (float) Math.min(mXAxis.mAxisMaximum, p.x);
    }

    /** The entry closest to the touch (first in x, then in y) over all highlightable data sets. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float xVal = (float) mLeftAxisTransformer.getValuesByTouchPoint(x, y).x;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<ChartData> parts = mData instanceof CombinedData
                ? ((CombinedData) mData).getAllData() : java.util.Collections.<ChartData>singletonList(mData);
        for (int d = 0; d < parts.size(); d++) {
            ChartData<?> data = parts.get(d);
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IDataSet<?> set = data.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || !set.isVisible()) continue;
                Entry e = set.getEntryForXValue(xVal, Float.NaN);
                if (e == null) continue;
                MPPointD px = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                float dx = Math.abs((float) px.x - x), dy = Math.abs((float) px.y - y);
                // No maximum highlight distance applies, so even a far touch selects an entry.
                // MPAndroidChart's highlighter drops matches farther than setMaxHighlightDistance.
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, i, set.getAxisDependency());
                    best.setDataIndex(mData instanceof CombinedData ? d : -1);
                }
            }
        }
        return best;
    }

    /** Zooms by the given factors around the pixel (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postScale(scaleX, scaleY, x - mViewPortHandler.offsetLeft(),
                y - (mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom()));
        mViewPortHandler.refresh(m, this, false);
        calculateOffsets();
        postInvalidate();
    }

    /** Moves the view so the given values are in its centre (after layout if the view has no size yet). */
    public void centerViewTo(float xValue, float yValue, AxisDependency axis) {
        centerView(xValue, yValue, axis, 0);
    }

    /** As centerViewTo, moving there over the given time. */
    public void centerViewToAnimated(float xValue, float yValue, AxisDependency axis, long duration) {
        centerView(xValue, yValue, axis, duration);
    }

    private void centerView(final float xValue, final float yValue, final AxisDependency axis, final long duration) {
        final float yInView = getAxis(axis).mAxisRange / mViewPortHandler.getScaleY();
        final float xInView = mXAxis.mAxisRange / mViewPortHandler.getScaleX();
        Runnable job = () -> {
            calculateOffsets();
            MPPointD p = getTransformer(axis).getPixelForValues(xValue - xInView / 2f, yValue + yInView / 2f);
            final Matrix start = new Matrix(mViewPortHandler.getMatrixTouch());
            final float dx = mViewPortHandler.contentLeft() - (float) p.x;
            final float dy = mViewPortHandler.contentTop() - (float) p.y;
            if (duration <= 0) {
                Matrix m = new Matrix(start);
                m.postTranslate(dx, dy);
                mViewPortHandler.refresh(m, this, true);
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                Matrix m = new Matrix(start);
                m.postTranslate(dx * f, dy * f);
                mViewPortHandler.refresh(m, this, true);
            });
            animator.start();
        };
        if (mViewPortHandler.hasChartDimens()) job.run(); else post(job);
    }

    /** The smallest x range visible at once: limits zooming out. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange);
    }

    /** The largest x range visible at once: limits zooming in; 0 lifts the limit. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScaleX(scaleX);
        mViewPortHandler.setMinimumScaleY(scaleY);
    }

    /** Custom content area offsets (pixels); no room is computed for labels any more. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
        invalidate();
    }

    /** Ends any touch gesture in progress. */
    public void resetTracking() {
        mChartTouchListener.stopTracking();
    }

    /** Keeps the parent (e.g. a scroll view) from taking over the touch events. */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
    }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMaxEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragXEnabled = enabled; mDragYEnabled = enabled; }
    public boolean isDragXEnabled() { return mDragXEnabled; }
    public boolean isDragYEnabled() { return mDragYEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
}
