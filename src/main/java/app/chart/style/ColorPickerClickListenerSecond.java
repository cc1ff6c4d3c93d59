/*
 * Acts as a click handler that opens a circular color-wheel dialog from the colorpicker library,
 * starting at the indicator's current color with the alpha slider hidden. Only the accept button
 * changes anything: it hands this object to ColorPickedCallbackSecond, which reads the indicator,
 * preview and swatch fields to apply the choice. Wheel moves and cancel are ignored, so the
 * indicator keeps its color unless the user accepts.
 */
package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ColorPickerClickListenerSecond implements View.OnClickListener {

    final Activity activity;
    /**
     * Used only for the dialog title string; the dialog itself, its theme and the button labels
     * come from activity.
     */
    final Activity parentActivity;
    final Indicator indicator;
    /**
     * Read by ColorPickedCallbackSecond after accept to show the new color; preview gets a
     * background color, the swatch a tint.
     */
    final View preview;
    final ImageView colorSwatch;

    ColorPickerClickListenerSecond(Activity activity, Activity parentActivity, Indicator indicator, View preview, ImageView colorSwatch) {
        this.activity = activity;
        this.parentActivity = parentActivity;
        this.indicator = indicator;
        this.preview = preview;
        this.colorSwatch = colorSwatch;
    }

    @Override
    public void onClick(View view) {
        // Color.parseColor throws IllegalArgumentException if the indicator's stored color string
        // cannot be parsed, and then no dialog is built or shown.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder
                .with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(parentActivity.getString(R.string.choose_color))
                .initialColor(Color.parseColor(indicator.getColor()))
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // Wheel moves are not applied live; the indicator is changed only by the
                    // accept callback.
                    @Override
                    public void onColorSelected(int i) {
                        // do nothing
                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new ColorPickedCallbackSecond(this))
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // do nothing
                    }
                }).build().show();
    }
}
