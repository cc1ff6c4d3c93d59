package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

class StochRsiDSmallWidthClick implements View.OnClickListener {
    final StochRsiDWidthPopupClick widthPopupClick;
    final PopupWindow popup;
    StochRsiDSmallWidthClick(StochRsiDWidthPopupClick widthPopupClick, PopupWindow popup){
        this.widthPopupClick = widthPopupClick;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        // Width 1 goes with drawable chart_width_1, so keep the value and the icon paired. This
        // dismisses only the popup it was created with.
        widthPopupClick.indicator.setLineWidth(1);
        widthPopupClick.widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(widthPopupClick.activity, R.drawable.chart_width_1));
        popup.dismiss();
    }
}
