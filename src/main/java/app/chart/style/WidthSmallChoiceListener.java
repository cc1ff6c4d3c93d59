/*
 * Applies the small choice from the popup that MacdDeaWidthPopupOpener builds, through the fields
 * that opener exposes.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

class WidthSmallChoiceListener implements View.OnClickListener {

    final MacdDeaWidthPopupOpener outer;
    final PopupWindow popup;

    WidthSmallChoiceListener(MacdDeaWidthPopupOpener widthPopupOpener, PopupWindow popup) {
        this.outer = widthPopupOpener;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        // Width 1 pairs with chart_width_1, the same mapping the opener uses to mark the current
        // width.
        outer.indicator.setLineWidth(1);
        outer.imageView.setImageDrawable(ContextCompat.getDrawable(outer.activity, R.drawable.chart_width_1));
        popup.dismiss();
    }
}
