/*
 * Accept callback for ColorPickerOpenerC: turns the picked ARGB int into a hex string, paints the
 * opener's colorView with it, stores it on the indicator, then tints colorIcon from the
 * indicator's stored value.
 */
package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.widget.ImageViewCompat;

class ColorPickerResultListenerB implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final ColorPickerOpenerC opener;

    ColorPickerResultListenerB(ColorPickerOpenerC opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface d_i, int i, Integer[] allColors) {
        // Integer.toHexString gives unpadded lowercase hex, so opaque red 0xFFFF0000 becomes
        // "#ffff0000", which parseColor reads back as ARGB.
        final String colorString = "#" + Integer.toHexString(i);
        opener.colorView.setBackgroundColor(Color.parseColor(colorString));
        opener.indicator.setColor(colorString);
        ImageViewCompat.setImageTintList(opener.colorIcon,
                ColorStateList.valueOf(Color.parseColor(opener.indicator.getColor())));
    }
}
