/*
 * Handles the accept button of the indicator color dialog, storing the chosen color on the
 * indicator as a hex string.
 */
package app.chart.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.widget.ImageViewCompat;

class ColorPickerAcceptListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final ColorPickerClickListener parent;

    ColorPickerAcceptListener(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int color, Integer[] allColors) {
        // Integer.toHexString on an opaque ARGB int gives eight digits, for example 0xFFFF0000
        // becomes "#ffff0000", which Color.parseColor reads as #AARRGGBB.
        String newColor = "#" + Integer.toHexString(color);
        parent.holder.colorView.setBackgroundColor(Color.parseColor(newColor));
        parent.indicator.setColor(newColor);
        // The tint is read back from the indicator, so the width image and the swatch show the
        // same stored color.
        ImageViewCompat.setImageTintList(parent.holder.widthImage, ColorStateList.valueOf(Color.parseColor(parent.indicator.getColor())));
    }
}
