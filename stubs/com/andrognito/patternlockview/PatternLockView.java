// Stand-in for com.andrognito.patternlockview:patternlockview (not served by any reachable registry):
// a small pattern-lock view. It keeps the drawn pattern as a list of dots of a square grid, lets a
// finger (or a run) draw or set a pattern, draws dots and the path between them, and tells its
// listeners when a pattern is started, extended, completed and cleared.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /**
     * How the drawn pattern is shown: as being drawn or accepted (CORRECT), or refused (WRONG).
     */
    public static class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;
    }

    /**
     * One dot of the grid, by row and column.
     */
    public static class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * This stub accepts any row and column; the library's Dot.of throws
         * IllegalArgumentException for a position outside the grid.
         */
        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    /**
     * The grid is fixed at three by three here; the library reads its dot count from the view's
     * XML attributes, with 3 as the default, and also has a setter for it.
     */
    private final int dotCount = 3;
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;
    private boolean drawing = false;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only View here, so no dot count, sizes or colours are read from them, unlike
     * the library.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getDotCount() {
        return dotCount;
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * Shows the given pattern in the given mode; listeners are not told.
     */
    public void setPattern(int viewMode, List<Dot> pattern) {
        this.pattern.clear();
        if (pattern != null) {
            this.pattern.addAll(pattern);
        }
        setViewMode(viewMode);
    }

    /**
     * Removes the pattern and tells the listeners.
     */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addDotAt(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addDotAt(event.getX(), event.getY());
                    drawing = false;
                    if (pattern.isEmpty()) {
                        // A touch that met no dot draws nothing: there is no pattern to report.
                        clearPattern();
                        return true;
                    }
                    List<Dot> drawn = getPattern();
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(drawn);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds the dot whose cell holds (x, y), if the point is near its centre and it is not in the
     * pattern yet; the listeners get the pattern so far.
     */
    private void addDotAt(float x, float y) {
        float cellWidth = getCellWidth();
        float cellHeight = getCellHeight();
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / cellHeight);
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) {
            return;
        }
        float dx = x - centreX(column);
        float dy = y - centreY(row);
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        Dot dot = Dot.of(row, column);
        if (pattern.contains(dot)) {
            return;
        }
        pattern.add(dot);
        invalidate();
        List<Dot> progress = getPattern();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(progress);
        }
    }

    private float getCellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centreX(int column) {
        return getPaddingLeft() + getCellWidth() * (column + 0.5f);
    }

    private float centreY(int row) {
        return getPaddingTop() + getCellHeight() * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int colour = viewMode == PatternViewMode.WRONG ? Color.RED : Color.GRAY;
        pathPaint.setColor(colour);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centreX(from.getColumn()), centreY(from.getRow()), centreX(to.getColumn()), centreY(to.getRow()), pathPaint);
        }
        float radius = Math.min(getCellWidth(), getCellHeight()) * 0.08f;
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                dotPaint.setColor(pattern.contains(Dot.of(row, column)) ? colour : Color.LTGRAY);
                canvas.drawCircle(centreX(column), centreY(row), radius, dotPaint);
            }
        }
    }
}
