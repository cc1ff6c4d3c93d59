/*
 * Handles a tap on the medium option in the popup opened by ChartWidthPopupSecond, setting the
 * shared indicator's line width to 2, showing the matching preview icon and closing that popup.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class ChartWidthMediumClickListenerSecond implements View.OnClickListener {

    final ChartWidthPopupSecond parent;
    final PopupWindow popupWindow;

    ChartWidthMediumClickListenerSecond(ChartWidthPopupSecond parent, PopupWindow popupWindow) {
        this.parent = parent;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Width 2 is the value ChartWidthPopupSecond checks to tint the medium option when it is
        // opened again.
        parent.indicator.setLineWidth(2);
        parent.widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.activity, R.drawable.chart_width_2));
        popupWindow.dismiss();
    }
}
