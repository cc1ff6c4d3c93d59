package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

/**
 * Opens the themed color picker seeded with the indicator's color. The title text comes from
 * dialogActivity, and the button labels come from activity.
 */
class ColorPickerDialogClick implements View.OnClickListener {

    final Activity activity;
    final Activity dialogActivity;
    final Indicator indicator;
    final View colorView;
    final ImageView colorIcon;

    ColorPickerDialogClick(Activity activity, Activity dialogActivity, Indicator indicator, View colorView, ImageView colorIcon) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
        this.indicator = indicator;
        this.colorView = colorView;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {

        // indicator.getColor() must hold a string Color.parseColor accepts, such as "#ff3366cc",
        // or this throws before any dialog appears. The other callbacks are empty, so only
        // HexAcceptListener changes the indicator.
        c.f.a.k.b_2.p(activity, R.style.ColorPickerDialogTheme)
                .l(dialogActivity.getString(R.string.choose_color))
                .g(Color.parseColor(indicator.getColor()))
                .n(c.f.a.c_2.c_3.CIRCLE)
                .c(12)
                .m(false)
                .j(new c.f.a.e_2() {
                    @Override
                    public void a(int selectedColor) {

                    }
                })
                .k(activity.getString(R.string.accept), new HexAcceptListener(this))
                .i(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .b()
                .show();
    }
}
