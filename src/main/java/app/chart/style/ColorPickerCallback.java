/*
 * Accept-button handler for the color dialog opened by MacdDeaColorPickerOpener. It stores the
 * chosen color on the opener's indicator, then repaints the opener's swatch background and icon
 * tint with it.
 */
package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.widget.ImageViewCompat;

class ColorPickerCallback implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final MacdDeaColorPickerOpener outer;

    ColorPickerCallback(final MacdDeaColorPickerOpener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] shades) {
        // For opaque red, 0xFFFF0000, this gives "#ffff0000", an #AARRGGBB string that
        // Color.parseColor accepts.
        final String value = "#" + Integer.toHexString(color);
        this.outer.swatch.setBackgroundColor(Color.parseColor(value));
        this.outer.indicator.setColor(value);
        // The tint is read back from the indicator, so this step must come after setColor.
        ImageViewCompat.setImageTintList(
                this.outer.colorIcon,
                ColorStateList.valueOf(Color.parseColor(this.outer.indicator.getColor()))
        );
    }
}
