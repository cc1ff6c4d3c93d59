/*
 * Circle that travels horizontally while a button is held; setSize must run before updateState
 * because only it builds the expand and fade animators. PRESS plays the expand animator from
 * startX to travelEnd - startX, and RELEASE reverses it. Each frame moves currentX, scrubs the
 * fade overlay by the distance covered, and writes the position and a percentage to the progress
 * model. The expand listener sets the press model to MOVE when a run starts and to PRESS or
 * RELEASE when it ends, depending on the last requested state.
 */
package app.ripple.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ripple.ButtonState;
import app.ripple.DimenIds;
import app.ripple.state.PressStateModel;
import app.ripple.state.ProgressModel;

public class CircleRipple {
    protected Paint fillPaint;
    protected Paint fadePaint;
    private int fillColor;
    private int fadeColor;
    protected int radius;
    protected int pressedRadius;
    protected int startX;
    protected int travelEnd;
    protected int currentX;
    protected int size;
    protected int animDuration;
    private int centerY;
    private PressStateModel stateModel;
    private ProgressModel progressModel;
    private ValueAnimator expandAnimator;
    private ValueAnimator fadeAnimator;
    private ButtonState state;
    private Context context;

    public CircleRipple(int fillColor, int fadeColor, int startX,
                        PressStateModel stateModel, ProgressModel progressModel, Context context) {
        this.fillColor = fillColor;
        this.fadeColor = fadeColor;
        this.startX = startX;
        this.stateModel = stateModel;
        this.progressModel = progressModel;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        fadePaint = new Paint();
        fadePaint.setColor(fadeColor);
        fadePaint.setStyle(Paint.Style.FILL);
        fadePaint.setAntiAlias(true);
        fadePaint.setAlpha(0);

        radius = (int) context.getResources().getDimension(DimenIds.radius);
        pressedRadius = (int) context.getResources().getDimension(DimenIds.pressedRadius);

        currentX = startX;
    }

    private void setupExpand() {
        int halfStart = startX;
        // The run is symmetric, stopping startX short of travelEnd: startX 20 and travelEnd 200
        // give end 180.
        int end = travelEnd - halfStart;
        // Travel distance in pixels, reused as the fade duration in milliseconds and as the
        // percentage divisor; the example gives 160.
        animDuration = end - halfStart;
        // No duration is set here, so the expand runs for ValueAnimator's default length.
        expandAnimator = ValueAnimator.ofInt(halfStart, end);
        expandAnimator.addUpdateListener(new ExpandUpdateListener());
        expandAnimator.addListener(new ExpandListener());
    }

    private void setupFade() {
        fadeAnimator = ValueAnimator.ofInt(0, 255);
        // The fade animator is never started, only scrubbed from the expand updates, so one
        // millisecond of its time stands for one pixel travelled.
        fadeAnimator.setDuration(animDuration);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadePaint.setAlpha((int) animation.getAnimatedValue());
            }
        });
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(currentX, centerY, radius, fillPaint);
        // Drawn over the fill at the scrubbed alpha, blending the circle towards fadeColor as it
        // travels.
        canvas.drawCircle(currentX, centerY, radius, fadePaint);
    }

    public void setSize(int width, int size) {
        this.size = width;
        this.travelEnd = size;
        centerY = width / 2;
        setupExpand();
        setupFade();
    }

    public void updateState(ButtonState state) {
        switch (state) {
            case PRESS:
                this.state = ButtonState.PRESS;
                expandAnimator.start();
                break;
            case RELEASE:
                this.state = ButtonState.RELEASE;
                // If the expand is mid-run, reverse plays back from the current value rather than
                // from the end.
                expandAnimator.reverse();
                break;
            default:
                break;
        }
    }

    private class ExpandUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        // share of the travelled distance, published as progress
        private int toPercent(int num){
            // Example: 80 pixels of 160 gives 50; a zero animDuration makes this division throw
            // ArithmeticException.
            return (num * 100 / animDuration);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentX = (int) animation.getAnimatedValue();
            int intProgress = toPercent(currentX - startX);
            // Play time equals pixels travelled and the fade lasts animDuration, so the overlay is
            // opaque at the end of travel.
            fadeAnimator.setCurrentPlayTime(currentX - startX);
            progressModel.setPosition(currentX);
            progressModel.setProgress(intProgress);
        }
    }

    private class ExpandListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
            // Also fires for reversed runs, so both directions report MOVE while travelling.
            stateModel.setPhase(PressStateModel.Phase.MOVE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Decided by the last updateState call, so a forward run ends in PRESS and a reversed
            // run in RELEASE.
            if (state.equals(ButtonState.PRESS)) {
                stateModel.setPhase(PressStateModel.Phase.PRESS);
            } else {
                stateModel.setPhase(PressStateModel.Phase.RELEASE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
