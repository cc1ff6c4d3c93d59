/*
 * Applies the color accepted for a ColorPickerOpener: the picked int becomes a hex string that
 * paints the parent's colorView, is stored on its indicator, and, read back from the indicator,
 * tints its colorIcon.
 */
package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

class ColorPickedCallbackThird implements com.flask.colorpicker.builder.ColorPickerClickListener {

    final ColorPickerOpener parent;

    ColorPickedCallbackThird(ColorPickerOpener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] intColors) {
        // Integer.toHexString prints the ARGB bits unsigned, e.g. opaque 0xFF2196F3 gives
        // "#ff2196f3", an #AARRGGBB form Color.parseColor reads.
        final String colorHex = "#" + Integer.toHexString(color);
        parent.colorView.setBackgroundColor(Color.parseColor(colorHex));
        parent.indicator.setColor(colorHex);
        androidx.core.widget.ImageViewCompat.setImageTintList(parent.colorIcon,
                ColorStateList.valueOf(Color.parseColor(parent.indicator.getColor())));
    }
}
