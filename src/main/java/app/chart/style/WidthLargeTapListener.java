/*
 * Applies the large option from ChartWidthPopupHandler's popup to that handler's indicator and
 * image view.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

class WidthLargeTapListener implements View.OnClickListener {

    final ChartWidthPopupHandler outer;
    final PopupWindow popup;

    WidthLargeTapListener(ChartWidthPopupHandler widthPopupHandler, PopupWindow popup) {
        this.outer = widthPopupHandler;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        // Width 3 maps to chart_width_3, matching the tint check the handler runs when it opens
        // the popup.
        outer.indicator.setLineWidth(3);
        outer.imageView.setImageDrawable(ContextCompat.getDrawable(outer.activity, R.drawable.chart_width_3));
        popup.dismiss();
    }
}
