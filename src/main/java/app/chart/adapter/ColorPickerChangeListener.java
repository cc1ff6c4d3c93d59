/*
 * Receives colors while the wheel moves. It does nothing, so a color takes effect only on accept.
 */
package app.chart.adapter;

class ColorPickerChangeListener implements com.flask.colorpicker.OnColorSelectedListener {
    final ColorPickerClickListener parent;

    ColorPickerChangeListener(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorSelected(int selectedColor) {

    }
}
