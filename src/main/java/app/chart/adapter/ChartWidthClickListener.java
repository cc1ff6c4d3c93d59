/*
 * Shows the line-width popup when the width control of a row in IndicatorValueAdapter is tapped.
 * The popup holds three width images, and each gets its own listener (small, medium, large) that
 * is given this object and the window. Each of those listeners reads the indicator, holder and
 * adapter through this object, sets the width to 1, 2 or 3, swaps the row's width image and
 * dismisses the popup. After the popup is shown, the image matching the current width is tinted
 * with the theme's primary color.
 */
package app.chart.adapter;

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
import app.chart.style.AppUtils;

import com.profittrading.forbinanceus.R;

class ChartWidthClickListener implements View.OnClickListener{
    /**
     * These fields are package-private and final because the three size listeners read them
     * through their parent reference.
     */
    final IndicatorValueAdapter adapter;
    final Indicator indicator;
    final IndicatorValueAdapter.IndicatorValueViewHolder holder;

    ChartWidthClickListener(IndicatorValueAdapter adapter, Indicator indicator, IndicatorValueAdapter.IndicatorValueViewHolder holder){
        this.adapter = adapter;
        this.indicator = indicator;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // show a popup window where the line width is chosen
        PopupWindow window = new PopupWindow(this.adapter.activity);

        LayoutInflater inflater = (LayoutInflater) adapter.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.popup_content_choose_chart_width, null);

        window.setContentView(customView);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // An outside-touchable, focusable popup closes on a tap outside it and takes key events
        // such as back while open.
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        ImageView widthImageSmall = customView.findViewById(R.id.widthImageSmall);
        widthImageSmall.setOnClickListener(new ChartWidthSmallClickListener(this, window));

        ImageView widthImageMedium = customView.findViewById(R.id.widthImageMedium);
        widthImageMedium.setOnClickListener(new ChartWidthMediumClickListener(this, window));

        ImageView widthImageLarge = customView.findViewById(R.id.widthImageLarge);
        widthImageLarge.setOnClickListener(new ChartWidthLargeClickListener(this, window));

        // A background drawable is set because on older platform versions an outside tap does not
        // dismiss the popup without one.
        window.setBackgroundDrawable(new BitmapDrawable());

        // The height is WRAP_CONTENT, so window.getHeight() returns -2 here. For example, a 120x60
        // px container gives offsets x = -120 + 57 = -63 and y = -60 - 2 = -62, which draws the
        // popup up and over the container.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.showAsDropDown(holder.widthContainer, -holder.widthContainer.getWidth() + 57, -holder.widthContainer.getHeight() + window.getHeight());
        }else {
            window.showAsDropDown(holder.widthContainer);
        }

        // The width is read after the popup is shown. A width other than 1, 2 or 3 leaves all
        // three popup images untinted and the row image unchanged.
        int lineWidth = indicator.getLineWidth();

        if(lineWidth == 1) {
            ImageViewCompat.setImageTintList(widthImageSmall, ColorStateList.valueOf(AppUtils.resolveThemeColor(adapter.activity, R.attr.colorPrimary)));
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(adapter.activity, R.drawable.chart_width_1));
        }else if(lineWidth == 2) {
            ImageViewCompat.setImageTintList(widthImageMedium, ColorStateList.valueOf(AppUtils.resolveThemeColor(adapter.activity, R.attr.colorPrimary)));
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(adapter.activity, R.drawable.chart_width_2));
        }else if(lineWidth == 3) {
            ImageViewCompat.setImageTintList(widthImageLarge, ColorStateList.valueOf(AppUtils.resolveThemeColor(adapter.activity, R.attr.colorPrimary)));
            holder.widthImage.setImageDrawable(ContextCompat.getDrawable(adapter.activity, R.drawable.chart_width_3));
        }
    }
}
