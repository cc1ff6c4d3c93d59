/*
 * Applies the color confirmed in the dialog opened by StochRsiKColorPickClick: stores it as a hex
 * string in that object's indicator, repaints colorView and tints colorIcon to match.
 */
package app.chart.style;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;

class StochRsiKColorAcceptListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    final StochRsiKColorPickClick colorPickClick;
    StochRsiKColorAcceptListener(StochRsiKColorPickClick colorPickClick){
        this.colorPickClick = colorPickClick;
    }
    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        //color selected

        String hexColor = "#" + Integer.toHexString(selectedColor);

        //set the color
        colorPickClick.colorView.setBackgroundColor(Color.parseColor(hexColor));
        colorPickClick.indicator.setColor(hexColor);

        //set the icon color
        androidx.core.widget.ImageViewCompat.setImageTintList(colorPickClick.colorIcon, ColorStateList.valueOf(Color.parseColor(colorPickClick.indicator.getColor())));
    }
}
