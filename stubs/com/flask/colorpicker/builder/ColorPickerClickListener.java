// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener of the QuadFlask
// colour-picker library (served only outside Maven Central); only the members the app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
