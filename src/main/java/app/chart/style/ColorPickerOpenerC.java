/*
 * Click handler that opens a circular color-wheel dialog preset to the indicator's current color.
 * Only the accept button applies a choice: it hands this opener to ColorPickerResultListenerB,
 * which reads the indicator, colorView and colorIcon fields. Moving the wheel or pressing cancel
 * changes nothing.
 */
package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ColorPickerOpenerC implements View.OnClickListener {
    final Activity activity;
    /**
     * Gives only the dialog title string; activity gives the theme, the button labels and the
     * dialog's context.
     */
    final Activity titleActivity;
    final Indicator indicator;
    final View colorView;
    final ImageView colorIcon;

    ColorPickerOpenerC(
            Activity activity,
            Activity titleActivity,
            Indicator indicator,
            View colorView,
            ImageView colorIcon
    ) {
        this.activity = activity;
        this.titleActivity = titleActivity;
        this.indicator = indicator;
        this.colorView = colorView;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View view) {
        // Color.parseColor throws IllegalArgumentException for a string it does not accept, and
        // then the dialog never opens.
        int init_color = Color.parseColor(indicator.getColor());

        // Builds and shows the dialog in one chain; the wheel uses density 12 and has no alpha
        // slider.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(titleActivity.getString(R.string.choose_color))
                .initialColor(init_color)
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // Live selection is ignored, so the indicator changes only on accept.
                    @Override
                    public void onColorSelected(int i) {

                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new ColorPickerResultListenerB(this))
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel does no work, so the indicator and the views stay as they were.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build()
                .show();
    }
}
