package app.chart.style;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.widget.ImageViewCompat;

/**
 * Applies every color passed to a(int) to the swatch, the indicator and the icon tint.
 */
class ColorChangeListener implements com.flask.colorpicker.OnColorSelectedListener {

    final ColorChooserClick outer;

    ColorChangeListener(ColorChooserClick colorChooserClick) {
        this.outer = colorChooserClick;
    }

    @Override
    public void onColorSelected(int color) {

        // 0xFF3366CC gives "#ff3366cc". The hex is padded to eight digits so an alpha below 0x10
        // keeps its leading zeros.
        String hex = String.format("%08x", color);
        outer.colorView.setBackgroundColor(Color.parseColor("#" + hex));
        outer.indicator.setColor("#" + hex);

        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(outer.indicator.getColor()));
        ImageViewCompat.setImageTintList(outer.colorIcon, colorStateList);
    }
}
