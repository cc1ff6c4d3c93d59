/*
 * Opens a popup for choosing one of three line widths for an indicator. Each click inflates a new
 * PopupWindow from popup_content_choose_chart_width and gives its three images
 * StochRsiDSmallWidthClick, StochRsiDMediumWidthClick and StochRsiDLargeWidthClick. Each of those
 * receives this object and the popup. It then shows the window near anchor and marks the option
 * that matches indicator.getLineWidth(). activity, indicator, widthIcon and anchor are
 * package-visible so those listeners can reach them.
 */
package app.chart.style;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.profittrading.forbinanceus.R;

import app.chart.indicator2.Indicator;

class StochRsiDWidthPopupClick implements View.OnClickListener {
    final Activity activity;
    final Indicator indicator;
    final ImageView widthIcon;
    /**
     * The view the popup is placed against; its width and height feed the drop-down offsets below.
     */
    final ViewGroup anchor;
    StochRsiDWidthPopupClick(Activity activity, Indicator indicator, ImageView widthIcon, ViewGroup anchor){
        this.activity = activity;
        this.indicator = indicator;
        this.widthIcon = widthIcon;
        this.anchor = anchor;
    }
    @Override
    public void onClick(View v) {
        // initialize a pop up window type
        PopupWindow popup = new PopupWindow(activity);

        // the content for choosing chart width is defined in popup_content_choose_chart_width XML file
        LayoutInflater layoutInflater            = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, the root's layout_ attributes are not applied, so the window size
        // comes only from the WRAP_CONTENT settings below.
        View popupView                           = layoutInflater.inflate(R.layout.popup_content_choose_chart_width, null);

        // the pop up window will show this view
        popup.setContentView(popupView);

        // wrap the content in both directions
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set outside touchable
        popup.setOutsideTouchable(true);
        // Focusable together with outside touchable lets a tap outside the window, or the back
        // key, close the popup.
        popup.setFocusable(true);

        // prepare items to set click listener on them
        ImageView smallWidth                    = popupView.findViewById(R.id.widthImageSmall);
        ImageView mediumWidth                   = popupView.findViewById(R.id.widthImageMedium);
        ImageView largeWidth                    = popupView.findViewById(R.id.widthImageLarge);

        // set click listeners
        smallWidth.setOnClickListener(new StochRsiDSmallWidthClick(this, popup));
        mediumWidth.setOnClickListener(new StochRsiDMediumWidthClick(this, popup));
        largeWidth.setOnClickListener(new StochRsiDLargeWidthClick(this, popup));

        // an empty drawable as the pop up window background
        Drawable drawable         = new BitmapDrawable();

        // set the pop up window drawable
        popup.setBackgroundDrawable(drawable);

        // show the pop up
        if (Build.VERSION.SDK_INT >= 19) {
            // popup.getHeight() returns the WRAP_CONTENT value -2 here, not a measured size. With
            // an anchor 300 px wide and 80 px tall, the offsets are x = -300 + 57 = -243 and y =
            // -80 - 2 = -82 pixels, so the popup opens left of the anchor and over it.
            popup.showAsDropDown(anchor, -anchor.getWidth() + 57, -anchor.getHeight() + popup.getHeight());
        }
        else{
            // Below API 19 the popup drops just under the anchor's left edge with no offset.
            popup.showAsDropDown(anchor);
        }

        // mark the current width
        int width = indicator.getLineWidth();
        if(width == 1){
            androidx.core.widget.ImageViewCompat.setImageTintList(smallWidth, ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_1));
        }
        else if(width == 2){
            androidx.core.widget.ImageViewCompat.setImageTintList(mediumWidth, ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_2));
        }
        else if(width == 3){
            androidx.core.widget.ImageViewCompat.setImageTintList(largeWidth, ColorStateList.valueOf(AppUtils.getThemeColor(activity, R.attr.colorPrimary)));
            widthIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chart_width_3));
        }
    }
}
