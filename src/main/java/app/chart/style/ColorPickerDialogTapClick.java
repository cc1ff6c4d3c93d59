/*
 * Opens a circular color wheel dialog, density 12, without an alpha slider, and sets the wheel to
 * the indicator's current color. Pressing accept runs HexAcceptTapListener, which reaches
 * colorView, indicator and colorIcon through this object. Wheel movement and cancel have no
 * effect, so the indicator keeps its color unless accept is pressed.
 */
package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ColorPickerDialogTapClick implements View.OnClickListener {

    final Activity activity;
    /**
     * Only the title string comes from this activity; the dialog's context and button labels come
     * from the other one.
     */
    final Activity dialogActivity;
    final Indicator indicator;
    final View colorView;
    final ImageView colorIcon;

    ColorPickerDialogTapClick(Activity activity, Activity dialogActivity, Indicator indicator, View colorView, ImageView colorIcon) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.indicator = indicator;
        this.colorView = colorView;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {

        // If the indicator's stored string is not a valid color, Color.parseColor throws
        // IllegalArgumentException here, before the dialog is shown.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity, R.style.ColorPickerDialogTheme)
                .setTitle(dialogActivity.getString(R.string.choose_color))
                .initialColor(Color.parseColor(indicator.getColor()))
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    // This does nothing, so selections wait for the accept button.
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(activity.getString(R.string.accept), new HexAcceptTapListener(this))
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
}
