// Stand-in for MPAndroidChart (not served here): the slices of a pie chart and their spacing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float mSliceSpace = 0f;
    private float mShift = Utils.convertDpToPixel(18f);
    private MPPointF mIconsOffset = new MPPointF(0f, 0f);

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between slices in dp, at most 20. */
    public void setSliceSpace(float spaceDp) { mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, spaceDp))); }
    public float getSliceSpace() { return mSliceSpace; }

    /** How far (dp) a highlighted slice moves out. */
    public void setSelectionShift(float shift) { mShift = Utils.convertDpToPixel(shift); }
    public float getSelectionShift() { return mShift; }

    public void setIconsOffset(MPPointF offset) { mIconsOffset = offset; }
}
