package app.chart.adapter;

import android.graphics.Color;
import android.view.View;

import app.chart.indicator2.Indicator;

import com.profittrading.forbinanceus.R;

// opens a color picker for the indicator's color
class ColorPickerClickListener implements View.OnClickListener {
    final IndicatorValueAdapter adapter;
    final IndicatorValueAdapter.IndicatorValueViewHolder holder;
    final Indicator indicator;

    ColorPickerClickListener(IndicatorValueAdapter adapter, Indicator indicator, IndicatorValueAdapter.IndicatorValueViewHolder holder) {
        this.adapter = adapter;
        this.indicator = indicator;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Throws IllegalArgumentException before any dialog is built if the indicator's color is
        // null or cannot be parsed.
        int parsedColor = Color.parseColor(indicator.getColor());

        // Only the accept listener writes a color to the indicator; the change and cancel
        // listeners leave it as it was.
        c.f.a.k.b_2 colorPicker = c.f.a.k.b_2.p(adapter.context, R.style.ColorPickerDialogTheme)
                .l(adapter.activity.getString(R.string.choose_color))
                .g(parsedColor)
                .n(c.f.a.c_2.c_3.CIRCLE)
                .c(12)
                .m(false)
                .j(new ColorPickerChangeListener(this))
                .k(adapter.context.getString(R.string.accept), new ColorPickerAcceptListener(this))
                .i(adapter.context.getString(R.string.cancel), new ColorPickerCancelListener(this));

        colorPicker.b().show();
    }

}
