/*
 * Runs when accept is pressed in the dialog from ColorPickerDialogTapClick. It turns an int into a
 * hex color string, sets it as colorView's background and the indicator's color, then tints
 * colorIcon to match.
 */
package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.widget.ImageViewCompat;

class HexAcceptTapListener implements com.flask.colorpicker.builder.ColorPickerClickListener {

    final ColorPickerDialogTapClick outer;

    HexAcceptTapListener(ColorPickerDialogTapClick colorPickerDialogTapClick) {
        this.outer = colorPickerDialogTapClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, Integer[] allSelectedColors) {

        // Integer.toHexString gives unsigned hex with no padding, so 0xFF3366CC becomes
        // "#ff3366cc". Color.parseColor accepts only six or eight digits.
        String hex = "#" + Integer.toHexString(which);
        outer.colorView.setBackgroundColor(Color.parseColor(hex));
        outer.indicator.setColor(hex);

        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(outer.indicator.getColor()));
        ImageViewCompat.setImageTintList(outer.colorIcon, colorStateList);
    }
}
