/*
 * Applies the small option from ChartWidthPopupHandler's popup to that handler's indicator and
 * image view.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

class WidthSmallTapListener implements View.OnClickListener {

    final ChartWidthPopupHandler outer;
    final PopupWindow popup;

    WidthSmallTapListener(ChartWidthPopupHandler widthPopupHandler, PopupWindow popup) {
        this.outer = widthPopupHandler;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        // Width 1 maps to chart_width_1, matching the branch the handler tints when the popup
        // opens.
        outer.indicator.setLineWidth(1);
        outer.imageView.setImageDrawable(ContextCompat.getDrawable(outer.activity, R.drawable.chart_width_1));
        popup.dismiss();
    }
}
