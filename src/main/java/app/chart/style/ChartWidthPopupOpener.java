/*
 * Click handler that opens a small popup of three line-width choices for an indicator and marks
 * the one in use. Each click inflates a fresh popup and wires the small, medium and large options
 * to listeners that get this opener and the new window. It then shows the popup next to the anchor
 * and reads the indicator's current width. The option listeners read the activity, indicator and
 * imageView fields directly, so those fields are shared state: a tapped option writes width 1, 2
 * or 3 to the indicator, refreshes imageView and dismisses its window.
 */
package app.chart.style;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ChartWidthPopupOpener implements View.OnClickListener {
    final Activity activity;
    /**
     * Read here for the current width and written by the option listeners through setLineWidth.
     */
    final Indicator indicator;
    /**
     * Icon outside the popup that shows the current width; it is reset here and replaced by
     * whichever option is tapped.
     */
    final ImageView imageView;
    final ViewGroup anchorView;

    ChartWidthPopupOpener(Activity activity, Indicator indicator, ImageView imageView, ViewGroup anchorView) {
        this.activity = activity;
        this.indicator = indicator;
        this.imageView = imageView;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        // A new window is made on every click, and each set of option listeners holds only this
        // window, so a tap closes the popup those listeners came with.
        PopupWindow popuup = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are dropped and the size comes
        // from the WRAP_CONTENT calls below.
        View buyLayout = layoutInflater.inflate(R.layout.popup_content_choose_chart_width, null);

        popuup.setContentView(buyLayout);
        popuup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popuup.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let the user close the popup without picking, leaving the
        // indicator unchanged.
        popuup.setOutsideTouchable(true);
        popuup.setFocusable(true);

        ImageView buyMarketSmall = (ImageView) buyLayout.findViewById(R.id.widthImageSmall);
        buyMarketSmall.setOnClickListener(new WidthSmallClickListener(this, popuup));

        ImageView buyMarketMedium = (ImageView) buyLayout.findViewById(R.id.widthImageMedium);
        buyMarketMedium.setOnClickListener(new WidthMediumClickListener(this, popuup));

        ImageView buyMarketLarge = (ImageView) buyLayout.findViewById(R.id.widthImageLarge);
        buyMarketLarge.setOnClickListener(new WidthLargeClickListener(this, popuup));

        popuup.setBackgroundDrawable(new BitmapDrawable());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            final float dwieScale = 57;
            // getHeight returns the WRAP_CONTENT value passed to setHeight, -2; for an anchor 200
            // px wide and 80 px tall the offsets are x = -200 + 57 = -143 and y = -80 - 2 = -82.
            popuup.showAsDropDown(anchorView, -anchorView.getWidth() + (int)dwieScale, -anchorView.getHeight() + popuup.getHeight());
        } else {
            // Below KitKat the popup drops to the default spot under the anchor, with no offsets.
            popuup.showAsDropDown(anchorView);
        }

        // We have to change the colors of our custom option choosers.
        int chart_line_width = indicator.getLineWidth();
        // Only widths 1 to 3 match; any other value tints no option and leaves imageView as it
        // was, and the tint lands on views already shown in the window.
        if (chart_line_width == 1) {
            ImageViewCompat.setImageTintList(buyMarketSmall,
                    ColorStateList.valueOf(AppUtils.resolveThemeColor(
                            activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.chart_width_1));
        } else if (chart_line_width == 2) {
            ImageViewCompat.setImageTintList(buyMarketMedium,
                    ColorStateList.valueOf(AppUtils.resolveThemeColor(
                            activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.chart_width_2));
        } else if (chart_line_width == 3) {
            ImageViewCompat.setImageTintList(buyMarketLarge,
                    ColorStateList.valueOf(AppUtils.resolveThemeColor(
                            activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.chart_width_3));
        }
    }
}
