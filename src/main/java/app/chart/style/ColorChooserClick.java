/*
 * Opens a circular color wheel dialog whose picks take effect at once. ColorChangeListener
 * receives each pick and writes it to colorView, indicator and colorIcon, which it reads from this
 * object's fields. The two buttons add no work of their own.
 */
package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ColorChooserClick implements View.OnClickListener {

    final Activity activity;
    final View colorView;
    final Indicator indicator;
    final ImageView colorIcon;

    ColorChooserClick(Activity activity, View colorView, Indicator indicator, ImageView colorIcon) {
        this.activity = activity;
        this.colorView = colorView;
        this.indicator = indicator;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {

        // The wheel starts at the app's colorPrimary resource rather than the indicator's current
        // color, so the stored color string is never parsed here.
        int primaryColor = ContextCompat.getColor(activity, R.color.colorPrimary);
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(activity)
                .setTitle(activity.getString(R.string.choose_color))
                .initialColor(primaryColor)
                .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new ColorChangeListener(this))
                .setPositiveButton(activity.getString(R.string.accept), new com.flask.colorpicker.builder.ColorPickerClickListener() {
                    // This is empty because ColorChangeListener has already applied each pick.
                    @Override
                    public void onClick(DialogInterface dialog, int which, Integer[] allSelectedColors) {
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel does not restore an earlier color, so picks made before it stay on
                    // the indicator.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
}
