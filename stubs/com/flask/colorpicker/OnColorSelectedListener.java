// Stand-in for com.flask.colorpicker.OnColorSelectedListener of the QuadFlask colour-picker
// library (served only outside Maven Central); only the members the app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
