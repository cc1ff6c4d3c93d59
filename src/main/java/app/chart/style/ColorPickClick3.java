package app.chart.style;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.profittrading.forbinanceus.R;

import app.chart.indicator2.Indicator;

class ColorPickClick3 implements View.OnClickListener {
    final Activity activity;
    final Activity context;
    final Indicator indicator;
    final View colorView;
    final ImageView colorIcon;
    ColorPickClick3(Activity activity, Activity context, Indicator indicator, View colorView, ImageView colorIcon){
        this.activity = activity;
        this.context = context;
        this.indicator = indicator;
        this.colorView = colorView;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click. Color.parseColor throws IllegalArgumentException
        // if indicator.getColor() is not a colour string it recognises.
        c.f.a.k.b_2.p(activity, R.style.ColorPickerDialogTheme)
                .l(context.getString(R.string.choose_color))
                .g(Color.parseColor(indicator.getColor())) // set the color that is currently selected
                .n(c.f.a.c_2.c_3.CIRCLE) // set the color picker mode
                .c(12)
                .m(false)
                .j(new c.f.a.e_2() {
                    // Left empty, so indicator, colorView and colorIcon change only in
                    // ColorAcceptListener3. Cancel changes nothing.
                    @Override
                    public void a(int selectedColor) {
                    }
                })
                .k(activity.getString(R.string.accept), new ColorAcceptListener3(this))
                .i(activity.getString(R.string.cancel), (dialog, which) -> {
                })
                .b() // create the dialog
                .show(); // show the dialog
    }
}
