/*
 * Handles a tap on the small option in the popup opened by ChartWidthPopupThird, setting the
 * shared indicator's line width to 1, showing the matching preview icon and closing that popup.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class ChartWidthSmallClickListenerThird implements View.OnClickListener {

    final ChartWidthPopupThird parent;
    final PopupWindow popupWindow;

    ChartWidthSmallClickListenerThird(ChartWidthPopupThird parent, PopupWindow popupWindow) {
        this.parent = parent;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Width 1 is the value ChartWidthPopupThird checks to tint the small option on its next
        // opening.
        parent.indicator.setLineWidth(1);
        parent.widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.activity, R.drawable.chart_width_1));
        popupWindow.dismiss();
    }
}
