package app.chart.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

/**
 * Opens a color dialog that starts at the indicator's current color. Only the accept button
 * changes the indicator or the views.
 */
class ColorPickerOpenerAlt implements View.OnClickListener {
    final Activity activity;
    final Activity host;
    final Indicator indicator;
    final View swatch;
    final ImageView colorIcon;

    ColorPickerOpenerAlt(final Activity activity, final Activity host, final Indicator indicator,
                         final View swatch, final ImageView colorIcon) {
        this.activity = activity;
        this.host = host;
        this.indicator = indicator;
        this.swatch = swatch;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(final View view) {
        // indicator.getColor() must be a string Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB", or this throws before the dialog appears.
        c.f.a.k.b_2.p(activity, R.style.ColorPickerDialogTheme)
                .l(host.getString(R.string.choose_color))
                // Default color
                .g(Color.parseColor(indicator.getColor()))
                .n(c.f.a.c_2.c_3.CIRCLE)
                .c(12)
                .m(false)
                .j(new c.f.a.e_2() {
                    @Override
                    public void a(int color) {

                    }
                })
                .k(activity.getString(R.string.accept), new ColorPickerCallbackAlt(this))
                .i(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel does nothing, so the indicator keeps its previous color.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .b()
                .show();
    }
}
