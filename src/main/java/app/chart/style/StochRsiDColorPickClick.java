/*
 * Opens a color wheel dialog for one indicator when its view is tapped, seeded with that
 * indicator's current color. Accepting hands this object to StochRsiDColorAcceptListener, which
 * uses its indicator, colorView and colorIcon fields to store and show the chosen color.
 */
package app.chart.style;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.profittrading.forbinanceus.R;

import app.chart.indicator2.Indicator;

class StochRsiDColorPickClick implements View.OnClickListener {
    final Activity activity;
    /**
     * Used only for the dialog title string; activity supplies the theme and the button labels.
     */
    final Activity context;
    final Indicator indicator;
    final View colorView;
    final ImageView colorIcon;
    StochRsiDColorPickClick(Activity activity, Activity context, Indicator indicator, View colorView, ImageView colorIcon){
        this.activity = activity;
        this.context = context;
        this.indicator = indicator;
        this.colorView = colorView;
        // colorView and colorIcon are changed only by StochRsiDColorAcceptListener; this class
        // just passes them on.
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(context.getString(R.string.choose_color))
                .initialColor(Color.parseColor(indicator.getColor())) // set the color that is currently selected
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE) // set the color picker mode
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // Left empty, so indicator, colorView and colorIcon change only in
                    // StochRsiDColorAcceptListener. Cancel changes nothing.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new StochRsiDColorAcceptListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                })
                .build() // create the dialog
                .show(); // show the dialog
    }
}
