/*
 * Handles a tap on the middle option in the popup built by ChartWidthPopupClick: stores line width
 * 2 in its indicator, shows chart_width_2 in widthIcon and dismisses the popup.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class MediumWidthClick implements View.OnClickListener{
    final ChartWidthPopupClick chartWidthPopupClick;
    final PopupWindow popup;
    MediumWidthClick(ChartWidthPopupClick chartWidthPopupClick, PopupWindow popup){
        this.chartWidthPopupClick = chartWidthPopupClick;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        // 2 must match the value ChartWidthPopupClick checks when it highlights this option.
        chartWidthPopupClick.indicator.setLineWidth(2);
        chartWidthPopupClick.widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(chartWidthPopupClick.activity, R.drawable.chart_width_2));
        popup.dismiss();
    }
}
