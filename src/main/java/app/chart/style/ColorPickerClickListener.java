package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

/**
 * Opens the color dialog for one indicator. The accept callback receives this listener so it can
 * reach preview, indicator and colorSwatch.
 */
class ColorPickerClickListener implements View.OnClickListener {

    final Activity activity;
    final Activity parentActivity;
    final Indicator indicator;
    final View preview;
    final ImageView colorSwatch;

    ColorPickerClickListener(Activity activity, Activity parentActivity, Indicator indicator, View preview, ImageView colorSwatch) {
        this.activity = activity;
        this.parentActivity = parentActivity;
        this.indicator = indicator;
        this.preview = preview;
        this.colorSwatch = colorSwatch;
    }

    @Override
    public void onClick(View view) {
        // indicator.getColor() must be a string Color.parseColor accepts, such as "#ff336699".
        // Otherwise it throws IllegalArgumentException and no dialog is shown. The title comes
        // from parentActivity and the button labels from activity.
        c.f.a.k.b_2
                .p(activity, R.style.ColorPickerDialogTheme)
                .l(parentActivity.getString(R.string.choose_color))
                .g(Color.parseColor(indicator.getColor()))
                .n(c.f.a.c_2.c_3.CIRCLE)
                .c(12)
                .m(false)
                .j(new c.f.a.e_2() {
                    @Override
                    public void a(int i) {
                        // do nothing
                    }
                })
                .k(activity.getString(R.string.accept), new ColorPickedCallback(this))
                .i(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancelling leaves the indicator, preview and swatch untouched.
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // do nothing
                    }
                }).b().show();
    }
}
