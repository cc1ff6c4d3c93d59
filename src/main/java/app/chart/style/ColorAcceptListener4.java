package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

class ColorAcceptListener4 implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final ColorPickClick4 colorPickClick4;
    ColorAcceptListener4(ColorPickClick4 colorPickClick4){
        this.colorPickClick4 = colorPickClick4;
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
        colorPickClick4.colorView.setBackgroundColor(Color.parseColor(hexColor));
        colorPickClick4.indicator.setColor(hexColor);

        //set the icon color
        androidx.core.widget.ImageViewCompat.setImageTintList(colorPickClick4.colorIcon, ColorStateList.valueOf(Color.parseColor(colorPickClick4.indicator.getColor())));
    }
}
