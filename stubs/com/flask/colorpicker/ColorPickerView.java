// Stand-in for com.flask.colorpicker.ColorPickerView of the QuadFlask colour-picker library
// (served only outside Maven Central): a hue/saturation wheel of dots that reports the touched
// colour, with the lightness and alpha that ColorPickerDialogBuilder's sliders set.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws rings of dots whose angle gives the hue and whose distance from the centre gives the
 * saturation, at the current lightness, and reports hue, saturation, lightness and alpha as one
 * colour. A touch takes hue and saturation from its exact position. The library's view instead
 * snaps the selection to the nearest drawn dot.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private int alpha = 0xff;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3f);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color);
        invalidate();
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
    }

    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
    }

    public float getLightness() {
        return lightness;
    }

    public int getAlphaValue() {
        return alpha;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, new float[]{hue, saturation, lightness});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float dotRadius(float ringRadius, float wheelRadius) {
        float step = wheelRadius / density;
        return wheelType == WHEEL_TYPE.FLOWER
                ? step * (0.25f + 0.35f * ringRadius / wheelRadius)
                : step * 0.45f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float wheelRadius = radius() * 0.9f;
        for (int ring = 0; ring < density; ring++) {
            float r = wheelRadius * ring / (density - 1);
            int count = ring == 0 ? 1 : (int) (Math.PI * 2 * ring * 1.5f);
            for (int i = 0; i < count; i++) {
                float angle = (float) (Math.PI * 2 * i / count);
                float h = (float) Math.toDegrees(angle);
                float s = r / wheelRadius;
                paint.setColor(Color.HSVToColor(new float[]{h, s, lightness}));
                canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle),
                        dotRadius(r, wheelRadius), paint);
            }
        }
        double selAngle = Math.toRadians(hue);
        float selR = saturation * wheelRadius;
        selectionPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + selR * (float) Math.cos(selAngle), cy + selR * (float) Math.sin(selAngle),
                dotRadius(selR, wheelRadius) + 4f, selectionPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float wheelRadius = radius() * 0.9f;
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            hue = angle < 0 ? angle + 360f : angle;
            saturation = Math.min(1f, (float) Math.hypot(dx, dy) / wheelRadius);
            invalidate();
            if (action == MotionEvent.ACTION_UP && listener != null) {
                listener.onColorSelected(getSelectedColor());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
