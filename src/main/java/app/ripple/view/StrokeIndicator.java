/*
 * Horizontal progress line drawn twice, first in its own colour and then in a fade colour whose
 * alpha follows the progress model. Each model notification scrubs a 100 ms fade animator to the
 * progress value taken as milliseconds, so progress 0 to 100 takes the overlay from transparent to
 * opaque. setThickness must run before draw, as it sets the stroke width and the length.
 */
package app.ripple.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Observable;
import java.util.Observer;

import app.ripple.ButtonState;
import app.ripple.state.ProgressModel;

public class StrokeIndicator implements Observer {
    private int thickness;
    private int length;
    private int color;
    private int fadeColor;
    private int startX;
    private ProgressModel progressModel;
    private Paint strokePaint;
    private Paint fadePaint;
    private ValueAnimator fadeAnimator;

    public StrokeIndicator(int color, int fadeColor, int startX,
                           ProgressModel progressModel) {
        this.color = color;
        this.fadeColor = fadeColor;
        this.startX = startX;
        this.progressModel = progressModel;
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

        fadePaint = new Paint();
        fadePaint.setColor(fadeColor);
        fadePaint.setStrokeCap(Paint.Cap.ROUND);
        fadePaint.setAntiAlias(true);
        fadePaint.setAlpha(0);
        initFade();

        // Subscribes during construction, so notifications can arrive before setThickness has run;
        // they only change the overlay alpha.
        progressModel.addObserver(this);
    }

    private void initFade() {
        fadeAnimator = ValueAnimator.ofInt(0, 255);
        fadeAnimator.setDuration(100);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadePaint.setAlpha((int) animation.getAnimatedValue());
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        int intProgress = ((ProgressModel) observable).getProgress();
        fadeAnimator.setCurrentPlayTime(intProgress);
    }

    public void draw(Canvas canvas) {
        // Both lines span startX to length - startX at half the thickness; length 200 and startX
        // 20 give 20 to 180.
        canvas.drawLine(startX, thickness / 2,
                length - startX, thickness / 2, strokePaint);
        canvas.drawLine(startX, thickness / 2,
                length - startX, thickness / 2, fadePaint);
    }

    public void setThickness(int thickness, int length) {
        this.thickness = thickness;
        this.length = length;
        // Half the thickness by integer division, so 5 gives a stroke width of 2.
        strokePaint.setStrokeWidth(thickness / 2);
        fadePaint.setStrokeWidth(thickness / 2);
    }

    public void onStateChange(ButtonState state) {
    }
}
