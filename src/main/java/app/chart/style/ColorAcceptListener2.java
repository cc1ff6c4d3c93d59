package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

class ColorAcceptListener2 implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final ColorPickClick2 colorPickClick2;
    ColorAcceptListener2(ColorPickClick2 colorPickClick2){
        this.colorPickClick2 = colorPickClick2;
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
        colorPickClick2.colorView.setBackgroundColor(Color.parseColor(hexColor));
        colorPickClick2.indicator.setColor(hexColor);

        //set the icon color
        androidx.core.widget.ImageViewCompat.setImageTintList(colorPickClick2.colorIcon, ColorStateList.valueOf(Color.parseColor(colorPickClick2.indicator.getColor())));
    }
}
