package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class LargeWidthClick2 implements View.OnClickListener {
    final ChartWidthPopupClick2 chartWidthPopupClick2;
    final PopupWindow popup;
    LargeWidthClick2(ChartWidthPopupClick2 chartWidthPopupClick2, PopupWindow popup){
        this.chartWidthPopupClick2 = chartWidthPopupClick2;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        // Width 3 goes with drawable chart_width_3, so keep the value and the icon paired. This
        // dismisses only the popup it was created with.
        chartWidthPopupClick2.indicator.setLineWidth(3);
        chartWidthPopupClick2.widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(chartWidthPopupClick2.activity, R.drawable.chart_width_3));
        popup.dismiss();
    }
}
