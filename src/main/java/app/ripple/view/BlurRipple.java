/*
 * Blurred copy of a CircleRipple: the fill paint is recoloured to blurColor with a normal blur of
 * radius 3, and only that circle is drawn, without the fade overlay.
 */
package app.ripple.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;

import app.ripple.state.PressStateModel;
import app.ripple.state.ProgressModel;

public class BlurRipple extends CircleRipple {
    public BlurRipple(int fillColor, int fadeColor, int startX, int blurColor,
                      PressStateModel stateModel, ProgressModel progressModel,
                      Context context) {
        super(fillColor, fadeColor, startX, stateModel, progressModel, context);
        fillPaint.setColor(blurColor);
        fillPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void draw(Canvas canvas) {
        // Sits 2 pixels below the parent's centre; size 48 gives y 26 against 24.
        canvas.drawCircle(currentX, size/2 + 2, radius, fillPaint);
    }
}
