/*
 * Touch handler that turns a long press, a tap that does not move horizontally, and a drag after a
 * long press into chart highlights, and turns a tap made while a highlight is showing into a
 * clear. A GestureDetector sees each event first, and its long-press callback sets longPressed.
 * While that flag is set, MOVE events move the highlight and the UP is not treated as a tap; the
 * next UP or CANCEL clears the flag. Scrolling is disabled whenever a highlight is placed and
 * re-enabled when a tap clears it, and the callback is told before each placement and after each
 * clear.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;

public class HighlightTouchListener implements View.OnTouchListener {
    private BarLineChartBase chart;
    private GestureDetector gestureDetector;
    /**
     * Set by the detector's long-press callback and cleared by the next UP or CANCEL.
     */
    private boolean longPressed = false;
    /**
     * Holds the x of the last DOWN truncated to an int, and goes back to 0 after a non-long-press
     * UP.
     */
    private int downX = 0;
    private TouchCallback listener;

    public interface TouchCallback{
        void onHighlightRequested();
        void onHighlightCleared();
    }

    public HighlightTouchListener(BarLineChartBase chart, TouchCallback listener) {
        this.chart = chart;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                longPressed = true;
                if (HighlightTouchListener.this.listener != null){
                    HighlightTouchListener.this.listener.onHighlightRequested();
                }
                // Places the highlight at the raw touch coordinates, so the renderer's crosshair
                // sits under the finger; passing true to highlightValue also notifies the chart's
                // value-selected listener.
                Highlight highlight = HighlightTouchListener.this.chart.getHighlightByTouchPoint(e.getX(), e.getY());
                if (highlight != null){
                    highlight.setDraw(e.getX(), e.getY());
                    HighlightTouchListener.this.chart.highlightValue(highlight, true);
                    HighlightTouchListener.this.chart.disableScroll();
                }
            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds every event to the detector before anything else, so a long press is already
        // recorded when the later MOVE and UP events are handled.
        gestureDetector.onTouchEvent(event);

        // status down
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downX = (int)event.getX();
            Log.d("EVENT DOWN", String.valueOf(downX));
        }
        //check if it's a simple tap on chart
        else if ((!longPressed) && event.getAction() == MotionEvent.ACTION_UP){
            // check if highlight is already active
            if (HighlightTouchListener.this.chart.getHighlighted() != null
                    && chart.getHighlighted().length > 0){
                // A tap while a highlight is showing only clears it and returns, so the same tap
                // does not place a new highlight.
                chart.highlightValue(null, true);
                if (HighlightTouchListener.this.listener != null){
                    HighlightTouchListener.this.listener.onHighlightCleared();
                }
                chart.enableScroll();
                return true;
            }

            Log.d("EVENT UP", String.valueOf(event.getX()));
            // Counts as a tap only when the truncated x values match. For example, a DOWN at 120.7
            // and an UP at 120.2 both give 120 and count, while an UP at 121.0 does not.
            if (downX == (int)event.getX()){
                Highlight highlight = chart.getHighlightByTouchPoint(event.getX(), event.getY());

                if (highlight != null){
                    if (HighlightTouchListener.this.listener != null){
                        HighlightTouchListener.this.listener.onHighlightRequested();
                    }
                    // show highlight
                    MPPointD mPointD = HighlightTouchListener.this.chart
                            .getTransformer(YAxis.AxisDependency.RIGHT)
                            .getPixelForValues(highlight.getX(), highlight.getY());

                    // Unlike a long press, the draw position here comes from the entry's values
                    // mapped through the right-axis transformer, so the crosshair snaps to the
                    // data point; when no point is returned, the highlight keeps the draw position
                    // it came with.
                    if (mPointD != null) {
                        highlight.setDraw((float) mPointD.x, (float) mPointD.y);
                    }
                    HighlightTouchListener.this.chart.highlightValue(highlight, true);
                    HighlightTouchListener.this.chart.disableScroll();
                    downX = 0;
                    return true;
                }

            }
            downX = 0;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            // Reached only for an UP after a long press, or for a CANCEL, and ends long-press
            // dragging.
            longPressed = false;
        }

        // check moving if needed
        if (longPressed && event.getAction() == MotionEvent.ACTION_MOVE){
            // While long-pressed, every MOVE re-highlights under the finger and consumes the event
            // even when no highlight is found, so the chart does not scroll.
            if (HighlightTouchListener.this.listener != null){
                HighlightTouchListener.this.listener.onHighlightRequested();
            }
            Highlight highlight = HighlightTouchListener.this.chart.getHighlightByTouchPoint(event.getX(), event.getY());
            if (highlight != null){
                highlight.setDraw(event.getX(), event.getY());
                HighlightTouchListener.this.chart.highlightValue(highlight, true);
                HighlightTouchListener.this.chart.disableScroll();
            }
            return true;
        }

        // Returning false lets the chart's own touch handling process the event.
        return false;
    }
}
