/*
 * Listener for the small entry of the width popup opened by DmiPdiWidthPopupOpener. A tap writes
 * line width 1 to the opener's indicator and shows the matching preview icon.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

class ChartWidthSmallOptionAlt implements View.OnClickListener {
    final DmiPdiWidthPopupOpener outer;
    final PopupWindow window;

    ChartWidthSmallOptionAlt(final DmiPdiWidthPopupOpener outer, final PopupWindow window) {
        this.outer = outer;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.outer.indicator.setLineWidth(1);
        this.outer.imageView.setImageDrawable(
                ContextCompat.getDrawable(this.outer.activity, R.drawable.chart_width_1)
        );
        // Closing comes last, after both updates, and closes only the popup this listener was
        // built with.
        window.dismiss();
    }
}
