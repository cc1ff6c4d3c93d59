/*
 * Icon that fades out and slides away on press, and slides back and fades in on release. The
 * constructor builds the animators with placeholder values and subscribes to the press model;
 * setOffset must run before updateState, since it sets the centres and the animators' real ranges.
 * One update listener drives drawX; the other drives drawY and, halfway through a release run,
 * starts the fade-in once. The icon is hidden when the press model reaches PRESS.
 */
package app.ripple.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Observable;
import java.util.Observer;

import app.ripple.ButtonState;
import app.ripple.DimenIds;
import app.ripple.IntegerIds;
import app.ripple.state.PressStateModel;

public class FadeBitmapRipple extends BitmapRipple {
    private PressStateModel pressModel;
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;
    private ValueAnimator shiftAnimator;
    private ValueAnimator shiftBackAnimator;
    private ValueAnimator fadeAnimator;
    private ButtonState state;
    private int pressedShift;
    private int halfWidth;
    private int halfHeight;
    private int startSize;
    private int endSize;
    private boolean fading = false;

    public FadeBitmapRipple(Context context, Bitmap bitmap,
                            PressStateModel pressModel, int size) {
        super(context, bitmap, size);
        // Runs before pressModel is assigned and while offsetY is still 0, so the slide ranges
        // here are 0 to 0 until setOffset replaces them.
        createAnimators();
        this.pressModel = pressModel;
        addObservers();
    }

    private void loadDimens() {
        pressedShift = (int) context.getResources().getDimension(DimenIds.pressedShift);
        endSize = (int) context.getResources().getDimension(DimenIds.endSize);
        startSize = (int) context.getResources().getDimension(DimenIds.startSize);
    }

    private void addObservers() {
        pressModel.addObserver(new FadePhaseObserver());
    }

    private void createAnimators() {
        int pressDur = context.getResources().getInteger(IntegerIds.pressDuration);
        int fadeDur = context.getResources().getInteger(IntegerIds.fadeDuration);
        int shrinkDur = context.getResources().getInteger(IntegerIds.shrinkDuration);
        slideInAnimator = ValueAnimator.ofInt(0, offsetY);
        slideInAnimator.setDuration(pressDur);
        slideInAnimator.addUpdateListener(new SlideUpdateListener());
        shiftAnimator = ValueAnimator.ofInt();
        shiftAnimator.setDuration(pressDur);
        shiftAnimator.addUpdateListener(new SlideUpdateListener());
        slideOutAnimator = ValueAnimator.ofInt(offsetY, 0);
        // Shorter than the other slides by shrinkDuration.
        slideOutAnimator.setDuration(pressDur - shrinkDur);
        slideOutAnimator.addUpdateListener(new ShiftUpdateListener());
        shiftBackAnimator = ValueAnimator.ofInt();
        shiftBackAnimator.setDuration(pressDur);
        shiftBackAnimator.addUpdateListener(new ShiftUpdateListener());
        fadeAnimator = ValueAnimator.ofInt(0, 255);
        fadeAnimator.setDuration(fadeDur);
        fadeAnimator.addUpdateListener(new FadeUpdateListener());
        // Clears the fading flag when any fade run ends, whether the forward fade-in or the
        // reversed fade-out.
        fadeAnimator.addListener(new FadeEndListener());
    }

    private void computeCenters() {
        halfWidth = width / 2;
        // Half of the first setOffset argument, used as the vertical centre.
        halfHeight = offsetX / 2;
    }

    @Override
    protected void scaleBitmap() {
        super.scaleBitmap();
    }

    @Override
    public void setOffset(int size, int offsetY) {
        super.setOffset(size, offsetY);
        computeCenters();
        loadDimens();
        // Example: first argument 96 and icon width 24 give drawY 48 - 12 = 36, centring the icon
        // on 48.
        drawY = halfHeight - halfWidth;
        // this.size is the constructor's size; the parameter named size shadows it and was stored
        // in offsetX.
        drawX = this.size - halfWidth;
        slideInAnimator.setIntValues(0, offsetY);
        slideOutAnimator.setIntValues(startSize, halfHeight);
        // On PRESS this moves drawY from the centre to endSize.
        shiftBackAnimator.setIntValues(halfHeight, endSize);
        // Reversed on PRESS, so drawX goes from size - halfWidth to pressedShift + size -
        // halfWidth.
        shiftAnimator.setIntValues(pressedShift, 0);
    }

    public void updateState(ButtonState state) {
        // Stored before the switch so ShiftUpdateListener sees the current state during the run
        // started here.
        this.state = state;
        switch (state) {
            case INIT:
                visible = true;
                break;
            case PRESS:
                shiftBackAnimator.start();
                shiftAnimator.reverse();
                // Reversing from the end fades the alpha from 255 down to 0.
                fadeAnimator.reverse();
                break;
            case RELEASE:
                visible = true;
                // Reversing moves drawX from offsetY back to 0, each value offset by size -
                // halfWidth.
                slideInAnimator.reverse();
                slideOutAnimator.start();
                break;
            default:
                break;
        }
    }

    private class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            bitmapPaint.setAlpha((int) animation.getAnimatedValue());
        }
    }

    private class FadeEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            fading = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private class ShiftUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            drawY = (int) animation.getAnimatedValue() - halfWidth;
            // Example: a 200 ms slide-out starts the fade after 100 ms of play time.
            if (!(animation.getCurrentPlayTime() > animation.getDuration() / 2)) {
                return;
            }
            // past the halfway point of a release: fade the bitmap in once
            if (!fading &&
                    state.equals(ButtonState.RELEASE)) {
                // The fading flag stops this restarting on every later frame; FadeEndListener
                // resets it.
                fadeAnimator.start();
                fading = true;
            }
        }
    }

    private class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            drawX = ((int) animation.getAnimatedValue() - halfWidth) + size;
        }
    }

    private class FadePhaseObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            PressStateModel.Phase nextPhase =
                    ((PressStateModel) observable).getPhase();
            switch (nextPhase) {
                case PRESS:
                    // Only PRESS changes visibility here; updateState RELEASE shows the icon
                    // again.
                    visible = false;
                    break;
                case MOVE:
                    break;
                case RELEASE:
                    break;
            }
        }
    }
}
