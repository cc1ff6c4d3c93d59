package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class LargeWidthClick3 implements View.OnClickListener {
    final ChartWidthPopupClick3 chartWidthPopupClick3;
    final PopupWindow popup;
    LargeWidthClick3(ChartWidthPopupClick3 chartWidthPopupClick3, PopupWindow popup){
        this.chartWidthPopupClick3 = chartWidthPopupClick3;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        // Width 3 goes with drawable chart_width_3, so keep the value and the icon paired. This
        // dismisses only the popup it was created with.
        chartWidthPopupClick3.indicator.setLineWidth(3);
        chartWidthPopupClick3.widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(chartWidthPopupClick3.activity, R.drawable.chart_width_3));
        popup.dismiss();
    }
}
