/*
 * Runs when the small image in the width popup is tapped. It sets the indicator's line width to 1,
 * shows the matching width image in the row, and closes the popup so that a single tap both
 * chooses and confirms.
 */
package app.chart.adapter;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

// handle clicking on the small line width button
class ChartWidthSmallClickListener implements View.OnClickListener{
    final ChartWidthClickListener parent;
    final PopupWindow window;

    ChartWidthSmallClickListener(ChartWidthClickListener parent, PopupWindow window){
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        parent.indicator.setLineWidth(1);
        parent.holder.widthImage.setImageDrawable(ContextCompat.getDrawable(parent.adapter.activity, R.drawable.chart_width_1));

        window.dismiss();
    }
}
