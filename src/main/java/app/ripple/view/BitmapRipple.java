/*
 * Base for an icon bitmap drawn with its top-left corner at drawX, drawY. Construction scales the
 * bitmap to a square sized by the iconSize dimension. Subclasses place and animate it after
 * setOffset, and draw paints it only while visible is true, which starts false.
 */
package app.ripple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ripple.DimenIds;

public abstract class BitmapRipple {
    protected Paint bitmapPaint;
    protected Bitmap bitmap;
    protected Context context;
    protected int size;
    protected int offsetY;
    protected int offsetX;
    protected int drawY;
    protected int drawX;
    protected int width;
    protected int height;
    protected boolean visible = false;

    public BitmapRipple(Context context, Bitmap bitmap, int size) {
        this.context = context;
        this.bitmap = bitmap;
        this.size = size;
        initPaint();
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Runs from the constructor, so a subclass override executes before that subclass's own
        // fields are initialised.
        scaleBitmap();
    }

    public void draw(Canvas canvas) {
        if (visible) canvas.drawBitmap(bitmap, drawX, drawY, bitmapPaint);
    }

    protected void scaleBitmap() {
        int dim = (int) context.getResources().getDimension(DimenIds.iconSize);
        bitmap = Bitmap.createScaledBitmap(bitmap, dim, dim , false);
        height = bitmap.getHeight();
        width = bitmap.getWidth();
    }

    public void setOffset(int size, int offsetY) {
        this.offsetY = offsetY;
        this.offsetX = size;
    }
}
