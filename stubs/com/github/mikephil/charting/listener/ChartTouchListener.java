// Stand-in for MPAndroidChart (not served here): turns touches on a chart into taps, highlights, drags and pinch zooms, and tells the gesture listener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HIGHLIGHT_DRAG = 3;

    protected final Chart<?> mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected Highlight mLastHighlighted;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private int mTouchMode = NONE;
    private final Matrix mSavedMatrix = new Matrix();
    private float mStartX, mStartY;
    private MotionEvent mCurrentEvent;

    public ChartTouchListener(Chart<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return performZoom(detector);
            }
        });
        // Drags start once the finger passes the system touch slop here, while the library's bar
        // and line chart listener uses a fixed trigger distance of 3 dp.
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    public void setLastHighlighted(Highlight high) { mLastHighlighted = high; }

    public ChartGesture getLastGesture() { return mLastGesture; }

    /** Forgets the gesture in progress. */
    public void stopTracking() {
        mTouchMode = NONE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mCurrentEvent = event;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (l != null) l.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        // Drag, highlight-per-drag and pinch handling reach only BarLineChartBase charts in this
        // stub, while the library gives pie and radar charts their own listener that turns a drag
        // into rotation.
        if (mChart instanceof BarLineChartBase) {
            BarLineChartBase<?> chart = (BarLineChartBase<?>) mChart;
            if (chart.isScaleXEnabled() || chart.isScaleYEnabled()) mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSavedMatrix.set(chart.getViewPortHandler().getMatrixTouch());
                    mStartX = event.getX();
                    mStartY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() >= 2) mTouchMode = ZOOM;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - mStartX, dy = event.getY() - mStartY;
                    if (mTouchMode == NONE && Math.hypot(dx, dy) > mTouchSlop) {
                        boolean canDrag = chart.isDragXEnabled() || chart.isDragYEnabled();
                        if (canDrag) {
                            mTouchMode = DRAG;
                            mLastGesture = ChartGesture.DRAG;
                            chart.disableScroll();
                        } else if (chart.isHighlightPerDragEnabled()) {
                            mTouchMode = HIGHLIGHT_DRAG;
                            chart.disableScroll();
                        }
                    }
                    if (mTouchMode == DRAG) {
                        Matrix m = new Matrix(mSavedMatrix);
                        m.postTranslate(chart.isDragXEnabled() ? dx : 0f, chart.isDragYEnabled() ? dy : 0f);
                        chart.getViewPortHandler().refresh(m, chart, true);
                        if (l != null) l.onChartTranslate(event, dx, dy);
                    } else if (mTouchMode == HIGHLIGHT_DRAG) {
                        Highlight h = chart.getHighlightByTouchPoint(event.getX(), event.getY());
                        if (h != null && !h.equalTo(mLastHighlighted)) {
                            mLastHighlighted = h;
                            chart.highlightValue(h, true);
                        }
                    }
                    break;
                // The drag simply ends here with no momentum, while the library's listener keeps
                // the chart sliding after a fast drag when drag deceleration is enabled.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchMode = NONE;
                    chart.enableScroll();
                    break;
                default:
                    break;
            }
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && l != null) {
            l.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private boolean performZoom(ScaleGestureDetector detector) {
        if (!(mChart instanceof BarLineChartBase)) return false;
        BarLineChartBase<?> chart = (BarLineChartBase<?>) mChart;
        mTouchMode = ZOOM;
        mLastGesture = ChartGesture.PINCH_ZOOM;
        float sx, sy;
        if (chart.isPinchZoomEnabled()) {
            sx = sy = detector.getScaleFactor();
        } else {
            sx = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            sy = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
        }
        if (!chart.isScaleXEnabled()) sx = 1f;
        if (!chart.isScaleYEnabled()) sy = 1f;
        ViewPortHandler h = chart.getViewPortHandler();
        Matrix m = new Matrix(h.getMatrixTouch());
        m.postScale(sx, sy, detector.getFocusX() - h.offsetLeft(),
                detector.getFocusY() - (h.getChartHeight() - h.offsetBottom()));
        h.refresh(m, chart, true);
        mSavedMatrix.set(h.getMatrixTouch());
        mStartX = detector.getFocusX();
        mStartY = detector.getFocusY();
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(mCurrentEvent, sx, sy);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightValue(null, true);
            mLastHighlighted = null;
        } else {
            mChart.highlightValue(h, true);
            mLastHighlighted = h;
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart instanceof BarLineChartBase && ((BarLineChartBase<?>) mChart).isDoubleTapToZoomEnabled()) {
            BarLineChartBase<?> chart = (BarLineChartBase<?>) mChart;
            chart.zoom(chart.isScaleXEnabled() ? 1.4f : 1f, chart.isScaleYEnabled() ? 1.4f : 1f, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
