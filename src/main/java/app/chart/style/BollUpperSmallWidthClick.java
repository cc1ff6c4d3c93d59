/*
 * Reacts to a tap on the thinnest line option: sets the indicator reached through
 * chartWidthPopupFirst to width 1 and shows the chart_width_1 icon in its widthImage.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class BollUpperSmallWidthClick implements View.OnClickListener {
    final ChartWidthPopupFirst chartWidthPopupFirst;
    final PopupWindow popup;
    BollUpperSmallWidthClick(ChartWidthPopupFirst chartWidthPopupFirst, PopupWindow popup){
        this.chartWidthPopupFirst = chartWidthPopupFirst;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        chartWidthPopupFirst.indicator.setLineWidth(1);
        chartWidthPopupFirst.widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(chartWidthPopupFirst.activity, R.drawable.chart_width_1));
        // The popup closes only after the width and the icon are updated.
        popup.dismiss();
    }
}
