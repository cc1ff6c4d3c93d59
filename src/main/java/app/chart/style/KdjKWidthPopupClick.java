/*
 * Builds a popup on each click that offers three line widths and marks the indicator's current
 * one. The popup's options go to WidthSmallClickListenerD, WidthMediumClickListenerD and
 * WidthLargeClickListenerD. Each of these gets this object and the popup, so it can set the
 * indicator's width, update imageView's icon and close the popup. The popup lives only in a local
 * variable; nothing carries over between clicks.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class KdjKWidthPopupClick implements View.OnClickListener {

    /**
     * These fields are package-private because the option listeners read them through their
     * reference to this object.
     */
    final Activity activity;
    final Indicator indicator;
    final ImageView imageView;
    final ViewGroup parent;

    KdjKWidthPopupClick(Activity activity, Indicator indicator, ImageView imageView, ViewGroup parent) {
        this.activity = activity;
        this.indicator = indicator;
        this.imageView = imageView;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        PopupWindow popup = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The null root means the layout's root params are ignored; the WRAP_CONTENT calls below
        // decide the popup's size.
        View popupContent = layoutInflater.inflate(R.layout.popup_content_choose_chart_width, null);
        popup.setContentView(popupContent);

        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        ImageView small = popup.getContentView().findViewById(R.id.widthImageSmall);
        small.setOnClickListener(new WidthSmallClickListenerD(this, popup));

        ImageView medium = popup.getContentView().findViewById(R.id.widthImageMedium);
        medium.setOnClickListener(new WidthMediumClickListenerD(this, popup));

        ImageView large = popup.getContentView().findViewById(R.id.widthImageLarge);
        large.setOnClickListener(new WidthLargeClickListenerD(this, popup));

        // Setting a background is what lets outside taps close the popup on older platform
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // popup.getHeight returns the WRAP_CONTENT constant (-2) set above. For a 300 by 120
            // anchor, the offsets are -243 and -122, which places the popup over the anchor
            // instead of under it.
            popup.showAsDropDown(parent, -parent.getWidth() + 57, -parent.getHeight() + popup.getHeight());
        } else {
            popup.showAsDropDown(parent);
        }

        int width = indicator.getLineWidth();

        // For a width outside 1 to 3, no option is tinted and imageView keeps its icon.
        if (width == 1) {
            ColorStateList colorStateList = ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary));
            ImageViewCompat.setImageTintList(small, colorStateList);
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_1));
        } else if (width ==2) {
            ColorStateList colorStateList = ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary));
            ImageViewCompat.setImageTintList(medium, colorStateList);
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_2));
        } else if (width == 3) {
            ColorStateList colorStateList = ColorStateList.valueOf(AppUtils.resolveThemeColor(activity, R.attr.colorPrimary));
            ImageViewCompat.setImageTintList(large, colorStateList);
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_width_3));
        }

    }
}
