// Stand-in for MPAndroidChart (not served here): maps chart values to pixels and back for one axis.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/**
 * Maps values to pixels through the value, touch and offset matrices as the library does, but the
 * offset takes no inverted-axis flag, and each result is a new point rather than a pooled one.
 */
public class Transformer {

    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Scales the value range [xChartMin, +deltaX] x [yChartMin, +deltaY] onto the content area, y pointing up. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = deltaX > 0 ? mViewPortHandler.contentWidth() / deltaX : 0f;
        float scaleY = deltaY > 0 ? mViewPortHandler.contentHeight() / deltaY : 0f;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    private Matrix valueToPixelMatrix() {
        Matrix m = new Matrix(mMatrixValueToPx);
        m.postConcat(mViewPortHandler.getMatrixTouch());
        m.postConcat(mMatrixOffset);
        return m;
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        valueToPixelMatrix().mapPoints(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = {x, y};
        Matrix inverse = new Matrix();
        valueToPixelMatrix().invert(inverse);
        inverse.mapPoints(pts);
        return new MPPointD(pts[0], pts[1]);
    }
}
