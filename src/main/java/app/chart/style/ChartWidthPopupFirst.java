/*
 * Acts as a click handler that opens a line-width chooser for one indicator. Each click builds a
 * fresh PopupWindow from the width layout, wires its small, medium and large options to listeners
 * that receive this object and the window, and shows it anchored to the container. The option
 * listeners read this object's indicator, preview image and activity to write the new width and
 * swap the icon, then dismiss the window. After showing, the current width is read back to tint
 * the matching option and resync the preview.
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

import app.chart.indicator2.Indicator;
import com.profittrading.forbinanceus.R;

class ChartWidthPopupFirst implements View.OnClickListener {

    /**
     * These fields are read by the option listeners through their parent reference, so they must
     * stay set for as long as a popup can be open.
     */
    final Activity activity;
    final Indicator indicator;
    final ImageView widthImage;
    final ViewGroup container;

    ChartWidthPopupFirst(Activity activity, Indicator indicator, ImageView widthImage, ViewGroup container) {
        this.activity = activity;
        this.indicator = indicator;
        this.widthImage = widthImage;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // A new window is made on every click and is not kept here; only the option listeners,
        // outside taps or the back key close it.
        PopupWindow popup = new PopupWindow(activity);

        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root parameters are not applied; the
        // wrap_content size set below is what the window uses.
        View popupView = layoutInflater.inflate(R.layout.popup_content_choose_chart_width, null);
        popup.setContentView(popupView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with focusable lets a tap outside the window or the back key
        // dismiss it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // The small option gets a BollUpperSmallWidthClick built from this object and the window,
        // the other two get the matching width listeners.
        final ImageView widthImageSmall = popupView.findViewById(R.id.widthImageSmall);
        widthImageSmall.setOnClickListener(new BollUpperSmallWidthClick(this, popup));

        final ImageView widthImageMedium = popupView.findViewById(R.id.widthImageMedium);
        widthImageMedium.setOnClickListener(new ChartWidthMediumClickListener(this, popup));

        final ImageView widthImageLarge = popupView.findViewById(R.id.widthImageLarge);
        widthImageLarge.setOnClickListener(new ChartWidthLargeClickListener(this, popup));

        // A non-null background is set because on older platform versions PopupWindow only handles
        // outside touches and back presses when it has one.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The x offset moves the window left by the container's width less 57 pixels, e.g. a
        // 300-pixel-wide container gives -243; the y offset adds popup.getHeight(), which returns
        // the value given to setHeight. Older versions show it plainly below the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popup.showAsDropDown(container,
                    -container.getWidth() + 57,
                    -container.getHeight() + popup.getHeight());
        else
            popup.showAsDropDown(container);

        // Runs after the window is shown; only widths 1, 2 and 3 are matched, so any other value
        // leaves every option untinted and the preview unchanged.
        int width = indicator.getLineWidth();
        if (width == 1) {
            androidx.core.widget.ImageViewCompat.setImageTintList(widthImageSmall,
                    ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_1));
        } else if (width == 2) {
            androidx.core.widget.ImageViewCompat.setImageTintList(widthImageMedium,
                    ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_2));
        } else if (width == 3) {
            androidx.core.widget.ImageViewCompat.setImageTintList(widthImageLarge,
                    ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_3));
        }
    }
}
