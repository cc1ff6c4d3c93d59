// Stand-in for MPAndroidChart (not served here): a horizontal marker line at a fixed value of a y axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine extends ComponentBase {

    /**
     * RIGHT_BOTTOM is missing here; MPAndroidChart's enum covers all four corners.
     */
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP }

    private final float mLimit;
    private String mLabel = "";
    private float mLineWidth = Utils.convertDpToPixel(2f);
    private int mLineColor = Color.RED;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() { return mLimit; }
    public String getLabel() { return mLabel; }

    /** Width in dp, kept between 0.2 and 12. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(12f, width)));
    }
    public float getLineWidth() { return mLineWidth; }

    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }

    public void setLabelPosition(LimitLabelPosition pos) { mLabelPosition = pos; }
    public LimitLabelPosition getLabelPosition() { return mLabelPosition; }
}
