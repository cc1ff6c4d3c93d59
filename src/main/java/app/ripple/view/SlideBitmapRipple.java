/*
 * Icon that appears on press and moves vertically: PRESS shows it and animates drawY from
 * startOffset to a centred value, and RELEASE continues from there by endOffset. Horizontally it
 * follows the position in the progress model, and it is hidden when the press model reaches
 * RELEASE. setOffset must run before updateState, since only it gives the animators their ranges.
 */
package app.ripple.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Observable;
import java.util.Observer;

import app.ripple.ButtonState;
import app.ripple.DimenIds;
import app.ripple.IntegerIds;
import app.ripple.state.PressStateModel;
import app.ripple.state.ProgressModel;

public class SlideBitmapRipple extends BitmapRipple {
    private PressStateModel pressModel;
    private ProgressModel progressModel;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;

    private int halfWidth;
    private int startOffset;
    private int endOffset;
    private int margin;
    private int centerX;

    public SlideBitmapRipple(Context context, Bitmap bitmap,
                             PressStateModel pressModel, ProgressModel progressModel,
                             int size) {
        super(context, bitmap, size);
        // Runs before the models are assigned; the empty value ranges are filled in by setOffset.
        createAnimators();
        this.pressModel = pressModel;
        this.progressModel = progressModel;
        addObservers();
    }

    private void loadDimens() {
        startOffset =
                (int) context.getResources().getDimension(DimenIds.slideStartOffset);
        endOffset =
                (int) context.getResources().getDimension(DimenIds.slideEndOffset);
    }

    private void addObservers() {
        pressModel.addObserver(new PressPhaseObserver());
        progressModel.addObserver(new ProgressObserver());
    }

    private void createAnimators() {
        int pressDur = context.getResources().getInteger(IntegerIds.pressDuration);
        int releaseDur = context.getResources().getInteger(IntegerIds.releaseDuration);
        pressAnimator = ValueAnimator.ofInt();
        pressAnimator.setDuration(pressDur);
        pressAnimator.addUpdateListener(new PressUpdateListener());
        releaseAnimator = ValueAnimator.ofInt();
        releaseAnimator.setDuration(releaseDur);
        releaseAnimator.addUpdateListener(new ReleaseUpdateListener());
    }

    private void computeLayout() {
        // Half of the first setOffset argument.
        centerX = offsetX / 2;
        halfWidth = width / 2;
        margin = (int) context.getResources().getDimension(DimenIds.radius);
        // Horizontal place until the first progress update; offsetY 40, radius 20 and icon width
        // 24 give 32.
        drawX = (offsetY - margin + halfWidth);
    }

    @Override
    public void setOffset(int width, int height) {
        super.setOffset(width, height);
        computeLayout();
        loadDimens();
        // Example: first argument 96 and icon width 24 give 48 - 12 = 36, so the icon's centre
        // ends at 48.
        int pressValue = centerX - halfWidth;
        pressAnimator.setIntValues(startOffset, pressValue);
        // Release starts where press ends, so the icon continues without a jump.
        releaseAnimator.setIntValues(pressValue, pressValue + endOffset);
    }

    public void updateState(ButtonState state) {
        switch (state) {
            case INIT:
                break;
            case PRESS:
                visible = true;
                pressAnimator.start();
                break;
            case RELEASE:
                // Visibility is not changed here; PressPhaseObserver hides the icon once the phase
                // becomes RELEASE.
                releaseAnimator.start();
                break;
        }
    }

    private class PressUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            drawY = (int) animation.getAnimatedValue();
        }
    }

    private class ReleaseUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            drawY = (int) animation.getAnimatedValue();
        }
    }

    // keeps the bitmap centred on the moving ripple
    private class ProgressObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            int currentX = ((ProgressModel) observable).getPosition();
            // Replaces the drawX set in computeLayout on every notification.
            drawX = (currentX - halfWidth);
        }
    }

    private class PressPhaseObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            PressStateModel.Phase nextPhase =
                    ((PressStateModel) observable).getPhase();
            switch (nextPhase) {
                case PRESS:
                    break;
                case MOVE:
                    break;
                case RELEASE:
                    visible = false;
                    break;
            }
        }
    }
}
