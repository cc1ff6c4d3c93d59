/*
 * Opens a color-wheel dialog when a row's color control is tapped, starting from the indicator's
 * current color. The dialog gets three listeners that each hold this object: the accept listener
 * writes the new color into the indicator and the row, while the live-selection and cancel
 * listeners do nothing.
 */
package app.chart.adapter;

import android.graphics.Color;
import android.view.View;

import app.chart.indicator2.Indicator;

import com.profittrading.forbinanceus.R;

// opens a color picker for the indicator's color
class ColorPickerClickListener implements View.OnClickListener {
    final IndicatorValueAdapter adapter;
    final IndicatorValueAdapter.IndicatorValueViewHolder holder;
    final Indicator indicator;

    ColorPickerClickListener(IndicatorValueAdapter adapter, Indicator indicator, IndicatorValueAdapter.IndicatorValueViewHolder holder) {
        this.adapter = adapter;
        this.indicator = indicator;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Color.parseColor throws IllegalArgumentException on text it cannot read, so the stored
        // color must be in a form such as "#RRGGBB" or "#AARRGGBB".
        int parsedColor = Color.parseColor(indicator.getColor());

        // adapter.context and adapter.activity are the same object, because the adapter
        // constructor assigns both from one argument.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder colorPicker = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(adapter.context, R.style.ColorPickerDialogTheme)
                .setTitle(adapter.activity.getString(R.string.choose_color))
                .initialColor(parsedColor)
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new ColorPickerChangeListener(this))
                .setPositiveButton(adapter.context.getString(R.string.accept), new ColorPickerAcceptListener(this))
                .setNegativeButton(adapter.context.getString(R.string.cancel), new ColorPickerCancelListener(this));

        colorPicker.build().show();
    }

}
