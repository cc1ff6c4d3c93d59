/*
 * Opens a color wheel dialog when its view is tapped, starting from the color returned by bands.
 * Only the accept button changes anything. It goes through ColorAcceptListener, which gets this
 * object and uses its indicator, colorView and colorIcon fields. Moving the wheel and pressing
 * cancel do nothing.
 */
package app.chart.style;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.profittrading.forbinanceus.R;

import app.chart.indicator2.BollingerBands;
import app.chart.indicator2.Indicator;

class ColorPickClick implements View.OnClickListener {
    final Activity activity;
    final Activity context;
    /**
     * Read only for the dialog's starting color.
     */
    final BollingerBands bands;
    final View colorView;
    final Indicator indicator;
    final ImageView colorIcon;
    ColorPickClick(Activity activity, Activity context, BollingerBands bands, View colorView, Indicator indicator, ImageView colorIcon){
        this.activity = activity;
        this.context = context;
        this.bands = bands;
        this.colorView = colorView;
        this.indicator = indicator;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {
        // bands.getColor() must return a string that Color.parseColor accepts, or this click
        // throws IllegalArgumentException before any dialog appears.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(context.getString(R.string.choose_color))
                .initialColor(Color.parseColor(bands.getColor())) // set the color that is currently selected
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE) // set the color picker mode
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // Left empty, so moving around the wheel changes nothing until accept is
                    // pressed.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new ColorAcceptListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                })
                .build() // create the dialog
                .show(); // show the dialog
    }
}
