/*
 * Handles a tap on the large option in the popup opened by ChartWidthPopupFirst, setting the
 * shared indicator's line width to 3, showing the matching preview icon and closing that popup.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class ChartWidthLargeClickListener implements View.OnClickListener {

    final ChartWidthPopupFirst parent;
    final PopupWindow popupWindow;

    ChartWidthLargeClickListener(ChartWidthPopupFirst parent, PopupWindow popupWindow) {
        this.parent = parent;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Width 3 is the value ChartWidthPopupFirst checks to tint the large option on its next
        // opening.
        parent.indicator.setLineWidth(3);
        parent.widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.activity, R.drawable.chart_width_3));
        popupWindow.dismiss();
    }
}
