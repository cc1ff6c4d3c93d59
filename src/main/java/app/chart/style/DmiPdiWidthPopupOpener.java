/*
 * Opens a dropdown popup for choosing a line width of 1, 2 or 3 for the indicator it holds. Each
 * click inflates a fresh layout, wires its three image choices to ChartWidthSmallOptionAlt,
 * ChartWidthMediumOptionAlt and ChartWidthLargeOptionAlt, and shows the popup against the anchor.
 * Those option listeners read this opener's indicator, activity and preview image, so these fields
 * are shared state. After showing, the current width is highlighted in the popup and the preview
 * image is refreshed to match it.
 */
package app.chart.style;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class DmiPdiWidthPopupOpener implements View.OnClickListener {
    final Activity activity;
    final Indicator indicator;
    final ImageView imageView;
    final ViewGroup anchor;

    DmiPdiWidthPopupOpener(final Activity activity, final Indicator indicator, final ImageView imageView, final ViewGroup anchor) {
        this.activity = activity;
        this.indicator = indicator;
        this.imageView = imageView;
        this.anchor = anchor;
    }

    @Override
    public void onClick(final View view) {
        // A new popup and layout on each click means no highlight from an earlier opening carries
        // over.
        final PopupWindow popup = new PopupWindow(activity);
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_content_choose_chart_width, null);
        popup.setContentView(layout);

        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        final ImageView widthImageSmall = layout.findViewById(R.id.widthImageSmall);
        // Each option gets this opener and this popup, so it can update the shared fields and then
        // dismiss the right window.
        widthImageSmall.setOnClickListener(new ChartWidthSmallOptionAlt(this, popup));

        final ImageView widthImageMedium = layout.findViewById(R.id.widthImageMedium);
        widthImageMedium.setOnClickListener(new ChartWidthMediumOptionAlt(this, popup));

        final ImageView widthImageLarge = layout.findViewById(R.id.widthImageLarge);
        widthImageLarge.setOnClickListener(new ChartWidthLargeOptionAlt(this, popup));

        popup.setBackgroundDrawable(new BitmapDrawable());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // popup.getHeight() returns the WRAP_CONTENT value set above, -2. So an anchor 120 px
            // wide and 40 px tall gives offsets x = -120 + 57 = -63 and y = -40 - 2 = -42.
            popup.showAsDropDown(anchor, -anchor.getWidth() + 57, -anchor.getHeight() + popup.getHeight());
        } else {
            popup.showAsDropDown(anchor);
        }

        // Widths other than 1, 2 or 3 leave every choice untinted and the preview image unchanged.
        final int width = indicator.getLineWidth();
        if (width == 1) {
            ImageViewCompat.setImageTintList(widthImageSmall, ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_1));

        } else if (width == 2) {
            ImageViewCompat.setImageTintList(widthImageMedium, ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_2));

        } else if (width == 3) {
            ImageViewCompat.setImageTintList(widthImageLarge, ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary)));
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_3));
        }

    }
}
