package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

class ColorAcceptListener3 implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final ColorPickClick3 colorPickClick3;
    ColorAcceptListener3(ColorPickClick3 colorPickClick3){
        this.colorPickClick3 = colorPickClick3;
    }
    /**
     * Accept handler. An opaque colour such as 0xFF2196F3 becomes "#ff2196f3". The view, the
     * indicator and the icon tint all take that colour, and the tint is read back from indicator.
     */
    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        //color selected

        String hexColor = "#" + Integer.toHexString(selectedColor);

        //set the color
        colorPickClick3.colorView.setBackgroundColor(Color.parseColor(hexColor));
        colorPickClick3.indicator.setColor(hexColor);

        //set the icon color
        androidx.core.widget.ImageViewCompat.setImageTintList(colorPickClick3.colorIcon, ColorStateList.valueOf(Color.parseColor(colorPickClick3.indicator.getColor())));
    }
}
