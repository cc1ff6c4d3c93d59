// Stand-in for MPAndroidChart (not served here): pie chart view; draws the slices, a hole and labels, and highlights a tapped slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;

    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleAlpha = 100;
    private boolean mRotationEnabled = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private Paint mSlicePaint;
    private Paint mLabelPaint;
    private Paint mValuePaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    /**
     * The flag is stored but never read here, so a drag never turns the pie; in MPAndroidChart an
     * enabled rotation lets the user spin the chart by dragging.
     */
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setEntryLabelTypeface(Typeface tf) { mLabelPaint.setTypeface(tf); }
    public void setEntryLabelColor(int color) { mLabelPaint.setColor(color); }
    /** Size in dp. */
    public void setEntryLabelTextSize(float size) { mLabelPaint.setTextSize(Utils.convertDpToPixel(size)); }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - Utils.convertDpToPixel(20f);
    }

    /** The slice under the touch: its highlight has the slice index as x. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0f : mData.getYValueSum();
        if (set == null || sum <= 0f) return null;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double dist = Math.hypot(dx, dy);
        if (dist > radius() || (mDrawHole && dist < radius() * mHoleRadiusPercent / 100f)) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f * mAnimator.getPhaseY();
            if (angle >= start && angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0f : mData.getYValueSum();
        if (set == null || sum <= 0f) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        float start = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f * mAnimator.getPhaseY();
            float shift = 0f;
            if (mIndicesToHighlight != null) {
                for (Highlight h : mIndicesToHighlight) if (h != null && (int) h.getX() == i) shift = set.getSelectionShift();
            }
            double mid = Math.toRadians(start + sweep / 2f);
            float ox = (float) Math.cos(mid) * shift, oy = (float) Math.sin(mid) * shift;
            mSlicePaint.setColor(set.getColor(i));
            RectF oval = new RectF(cx - r + ox, cy - r + oy, cx + r + ox, cy + r + oy);
            // Each slice is drawn 0.5 degrees short of its sweep, which leaves a fixed gap between
            // slices; MPAndroidChart takes that gap from the data set's slice space, which is zero
            // by default.
            canvas.drawArc(oval, start, Math.max(0f, sweep - 0.5f), true, mSlicePaint);
            start += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(mTransparentCircleColor);
            mSlicePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * mTransparentCircleRadiusPercent / 100f, mSlicePaint);
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        start = START_ANGLE;
        float labelRadius = mDrawHole ? r * (1f + mHoleRadiusPercent / 100f) / 2f : r * 0.6f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f * mAnimator.getPhaseY();
            double mid = Math.toRadians(start + sweep / 2f);
            float lx = cx + (float) Math.cos(mid) * labelRadius, ly = cy + (float) Math.sin(mid) * labelRadius;
            if (e.getLabel() != null && sweep > 10f) canvas.drawText(e.getLabel(), lx, ly, mLabelPaint);
            if (set.isDrawValuesEnabled() && sweep > 10f) {
                mValuePaint.setTextSize(set.getValueTextSize());
                mValuePaint.setColor(set.getValueTextColor());
                mValuePaint.setTypeface(set.getValueTypeface());
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler) : String.valueOf(e.getY());
                canvas.drawText(text, lx, ly + mValuePaint.getTextSize() * 1.2f, mValuePaint);
            }
            start += sweep;
        }
    }
}
