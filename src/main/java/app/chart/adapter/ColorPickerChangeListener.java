package app.chart.adapter;

class ColorPickerChangeListener implements c.f.a.e_2 {
    final ColorPickerClickListener parent;

    ColorPickerChangeListener(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    /**
     * Colors picked before accepting are ignored; only accept changes the indicator.
     */
    @Override
    public void a(int selectedColor) {

    }
}
