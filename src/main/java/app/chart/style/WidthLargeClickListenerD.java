/*
 * Tap handler holding a KdjKWidthPopupClick owner and a popup: sets the owner's indicator to line
 * width 3, shows chart_width_3 on the owner's icon, then closes that popup.
 */
package app.chart.style;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

class WidthLargeClickListenerD implements View.OnClickListener {
    final KdjKWidthPopupClick owner;
    final PopupWindow window;

    WidthLargeClickListenerD(KdjKWidthPopupClick owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        owner.indicator.setLineWidth(3);
        owner.imageView.setImageDrawable(ContextCompat.getDrawable(owner.activity, R.drawable.chart_width_3));
        // Closes only the window this listener was built with.
        window.dismiss();
    }
}
