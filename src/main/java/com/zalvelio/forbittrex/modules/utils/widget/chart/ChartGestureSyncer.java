/*
 * Keeps a group of MPAndroidChart charts panned and zoomed horizontally in step with one reference
 * chart, and reports when the reference chart's visible x-range reaches its first or last x value.
 * Each gesture callback from the reference chart first copies the x-related entries of its touch
 * matrix into every synced chart, then calls an overridable hook that does nothing by default. The
 * boundaryReached flag links gesture start, gesture end and translate: start clears it, an end
 * that leaves the view away from both edges sets it, and translate calls check the edges only
 * while it is set. Scale factors go to an optional ScaleListener.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class ChartGestureSyncer implements OnChartGestureListener {

    public interface BoundaryListener{
        void onBoundaryReached(float x, boolean isFirstVisible);
    }

    public interface ScaleListener{
        void onScale(float x, float y);
    }

    /**
     * Receives boundary reports; every call is null-checked, so it may be null.
     */
    private BoundaryListener touchListener;
    /**
     * Charts that follow the reference chart; when the varargs are empty, syncing does nothing.
     */
    private Chart[] syncedCharts;
    private BarLineChartBase chart;
    /**
     * Set true in the constructor; while false, a gesture end runs no boundary check.
     */
    private boolean enabled;
    /**
     * True only after a gesture end left both edges out of view; while true, each translate checks
     * the edges again and clears it once one is reached.
     */
    private boolean boundaryReached;
    /**
     * When true, the next gesture end skips its boundary check once and resets this to false.
     */
    private boolean skipNextEnd;
    private ScaleListener scaleListener;

    public ChartGestureSyncer(BoundaryListener touchListener, BarLineChartBase chart, Chart... syncedCharts) {
        this.touchListener = touchListener;
        this.chart = chart;
        this.syncedCharts = syncedCharts;
        this.enabled = true;
    }

    /**
     * Copies translate-x, scale-x, skew-x and the three perspective entries from the reference
     * touch matrix into each synced chart, and keeps that chart's own y entries, so the charts
     * share horizontal pan and zoom but keep their own vertical scale. For example, a reference
     * scale-x of 2 with translate-x of -300 gives every synced chart 2 and -300, and leaves its
     * scale-y unchanged.
     */
    private void syncMatrices(){
        // Both buffers are reused for every synced chart, because getValues overwrites all nine
        // entries each time.
        float[] matrixValue = new float[9];
        float[] refTouchValue = new float[9];

        chart.getViewPortHandler().getMatrixTouch()
                .getValues(refTouchValue);

        for (Chart c: syncedCharts){
            Matrix matrix = c.getViewPortHandler().getMatrixTouch();
            matrix.getValues(matrixValue);

            // when x axis is moving
            matrixValue[Matrix.MTRANS_X] = refTouchValue[Matrix.MTRANS_X];
            matrixValue[Matrix.MSCALE_X] = refTouchValue[Matrix.MSCALE_X];
            matrixValue[Matrix.MSKEW_X] = refTouchValue[Matrix.MSKEW_X];

            matrixValue[Matrix.MPERSP_0] = refTouchValue[Matrix.MPERSP_0];
            matrixValue[Matrix.MPERSP_1] = refTouchValue[Matrix.MPERSP_1];
            matrixValue[Matrix.MPERSP_2] = refTouchValue[Matrix.MPERSP_2];

            // setValues writes into the matrix object returned by getMatrixTouch, and refresh with
            // true then applies it to the chart and redraws it.
            matrix.setValues(matrixValue);

            c.getViewPortHandler().refresh(matrix, c, true);
        }
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Cleared at the start of each gesture, so translates in this gesture run no edge check
        // until an end sets the flag again.
        boundaryReached = false;
        syncMatrices();
        onGestureStartAction(me, lastPerformedGesture);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (skipNextEnd){
            skipNextEnd = false;
        }
        else if (enabled){
            // call onBoundaryReached
            float left = chart.getLowestVisibleX();
            float right = chart.getHighestVisibleX();
            // Uses exact float equality with the data's x range, and the left edge is tested
            // first, so when the whole range is visible only the left edge is reported. For
            // example, a lowest visible x of 0 with an x minimum of 0 reports (0, true).
            if (left == chart.getXChartMin()){
                boundaryReached = false;
                if (touchListener != null){
                    touchListener.onBoundaryReached(left, true);
                }
            }
            else if (right == chart.getXChartMax()){
                boundaryReached = false;
                if (touchListener != null){
                    touchListener.onBoundaryReached(right, false);
                }
            }
            else{
                // Neither edge is visible, so later translates watch for an edge to arrive.
                boundaryReached = true;
            }
        }
        // Syncs after the boundary check so the followers finish at the reference chart's final
        // position.
        syncMatrices();
        onGestureEndAction(me, lastPerformedGesture);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        syncMatrices();
        onLongPressAction(me);
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        syncMatrices();
        onDoubleTapAction(me);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        syncMatrices();
        onSingleTapAction(me);
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // A fling syncs the followers but calls no hook.
        syncMatrices();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Syncs before forwarding the factors, so a listener sees the followers already rescaled.
        syncMatrices();
        if (scaleListener != null){
            scaleListener.onScale(scaleX, scaleY);
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // Uses the same edge test as a gesture end, but runs only while armed, and staying between
        // the edges leaves the flag set.
        if (boundaryReached){
            float left = chart.getLowestVisibleX();
            float right = chart.getHighestVisibleX();
            if (left == chart.getXChartMin()){
                boundaryReached = false;
                if (touchListener != null){
                    touchListener.onBoundaryReached(left, true);
                }
            }
            else if (right == chart.getXChartMax()){
                boundaryReached = false;
                if (touchListener != null){
                    touchListener.onBoundaryReached(right, false);
                }
            }
        }
        // Syncs on every translate step, whether or not a boundary was reported.
        syncMatrices();
        onTranslateAction(me, dX, dY);
    }

    /**
     * Empty hooks that run after the matrices are synced, for subclasses to override.
     */
    public void onGestureStartAction(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture){}
    public void onGestureEndAction(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture){}
    public void onTranslateAction(MotionEvent me, float dX, float dY){}
    // subclasses are expected to override this handler
    public void onDoubleTapAction(MotionEvent me){
        throw null;
    }
    public void onSingleTapAction(MotionEvent me){}
    public void onLongPressAction(MotionEvent me){}
}
