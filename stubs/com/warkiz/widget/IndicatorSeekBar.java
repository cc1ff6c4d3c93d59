// Stand-in for com.github.warkiz.widget:indicatorseekbar (not served by any reachable registry): a small
// seek bar from 0 to 100 that holds its progress, draws a track, a thumb and (while dragged) the indicator
// text, and tells its OnSeekChangeListener of every progress change (setProgress too) and of each touch.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 here, while the library lets min and max be set.
     */
    private static final float MIN = 0f, MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float progress = MIN;
    private String indicatorTextFormat = "${PROGRESS}";
    private OnSeekChangeListener listener;
    private boolean tracking;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    /** The indicator's text, with ${PROGRESS} standing for the progress. */
    public void setIndicatorTextFormat(String format) {
        // Only ${PROGRESS} is replaced in onDraw. The library also fills ${TICK_TEXT}, which this
        // stub draws as literal text.
        indicatorTextFormat = format;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void update(float value, boolean fromUser) {
        float p = Math.max(MIN, Math.min(MAX, value));
        if (p == progress) return;
        progress = p;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 8 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 8 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float width = Math.max(1f, right() - left());
                update(MIN + (event.getX() - left()) / width * (MAX - MIN), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                invalidate();
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - 12 * density;
        float x = left() + (right() - left()) * (progress - MIN) / (MAX - MIN);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x, y, right(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, 7 * density, paint);
        if (tracking) {
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(indicatorTextFormat.replace("${PROGRESS}", String.valueOf(getProgress())),
                    x, y - 12 * density, paint);
        }
    }
}
