/*
 * Opens a circular color-wheel dialog, without an alpha slider, to pick the color of the indicator
 * it holds. The wheel starts at the indicator's current color. Only the accept button changes
 * anything: it hands this opener to DmiPdiColorPickerCallback, which reads the opener's indicator,
 * swatch and icon. The title text comes from host and the button labels from activity.
 */
package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class DmiPdiColorPickerOpener implements View.OnClickListener {
    final Activity activity;
    final Activity host;
    final Indicator indicator;
    final View swatch;
    final ImageView colorIcon;

    DmiPdiColorPickerOpener(final Activity activity, final Activity host, final Indicator indicator,
                          final View swatch, final ImageView colorIcon) {
        this.activity = activity;
        this.host = host;
        this.indicator = indicator;
        this.swatch = swatch;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(final View view) {
        // Color.parseColor throws IllegalArgumentException if the indicator's stored color string
        // is in a form it does not accept, and then the dialog does not open.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(host.getString(R.string.choose_color))
                // Default color
                .initialColor(Color.parseColor(indicator.getColor()))
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // Live wheel changes are ignored; the indicator stays untouched until accept
                    // is pressed.
                    @Override
                    public void onColorSelected(int color) {

                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new DmiPdiColorPickerCallback(this))
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel adds no action, so the indicator and views stay as they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
}
