/*
 * Connects a chart fragment's view fields to an inflated layout and clears them again. The
 * constructor assigns twenty-three fields by id. These include a candlestick chart and a volume
 * bar chart, a web view, a time picker row, and text views for tick and 24-hour values. One of the
 * views, the indicators button, is both a field and a click target, and its debouncing listener
 * forwards to onIndicatorsButtonClicked. unbind nulls every field, detaches that one listener, and
 * throws if it is called a second time.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class TimeChartRDFragment_ViewBinding implements Unbinder {



    /**
     * The fragment being bound; null after unbind, which marks the binding as cleared.
     */
    private TimeChartRDFragment fragment;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View indicatorsButtonView;

    public TimeChartRDFragment_ViewBinding(final TimeChartRDFragment fragment, View source) {
        this.fragment = fragment;

        // Plain View fields use findRequiredView, which checks only that the id exists. The typed
        // lookups below also check the view's class.
        fragment.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        fragment.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        // The two chart fields must be the MPAndroidChart candlestick and bar chart classes, or
        // the lookup throws.
        fragment.mTimeChartRD = Utils.findRequiredViewAsType(source, R.id.timeChartRD, "field 'mTimeChartRD'", CandleStickChart.class);
        fragment.mVolumeChartRD = Utils.findRequiredViewAsType(source, R.id.volumeChartRD, "field 'mVolumeChartRD'", BarChart.class);
        fragment.mTimePickerScrollView = Utils.findRequiredViewAsType(source, R.id.timePickerScrollView, "field 'mTimePickerScrollView'", HorizontalScrollView.class);
        fragment.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.timePickerView, "field 'mTimePickerView'", ViewGroup.class);
        fragment.mTickOpenValue = Utils.findRequiredViewAsType(source, R.id.tickOpenValue, "field 'mTickOpenValue'", TextView.class);
        fragment.mTickCloseValue = Utils.findRequiredViewAsType(source, R.id.tickCloseValue, "field 'mTickCloseValue'", TextView.class);
        fragment.mTickHighValue = Utils.findRequiredViewAsType(source, R.id.tickHighValue, "field 'mTickHighValue'", TextView.class);
        fragment.mTickLowValue = Utils.findRequiredViewAsType(source, R.id.tickLowValue, "field 'mTickLowValue'", TextView.class);
        fragment.mTickVolValue = Utils.findRequiredViewAsType(source, R.id.tickVolValue, "field 'mTickVolValue'", TextView.class);
        fragment.mTickerDateValue = Utils.findRequiredViewAsType(source, R.id.tickerDateValue, "field 'mTickerDateValue'", TextView.class);
        fragment.mOpen24hValueRD = Utils.findRequiredViewAsType(source, R.id.open24hValueRD, "field 'mOpen24hValueRD'", TextView.class);
        fragment.mLow24hValueRD = Utils.findRequiredViewAsType(source, R.id.low24hValueRD, "field 'mLow24hValueRD'", TextView.class);
        fragment.mHigh24hValueRD = Utils.findRequiredViewAsType(source, R.id.high24hValueRD, "field 'mHigh24hValueRD'", TextView.class);
        fragment.mVolMarketLabelRD = Utils.findRequiredViewAsType(source, R.id.volMarketLabelRD, "field 'mVolMarketLabelRD'", TextView.class);
        fragment.mVolMarketValueRD = Utils.findRequiredViewAsType(source, R.id.volMarketValueRD, "field 'mVolMarketValueRD'", TextView.class);
        fragment.mBidValueRD = Utils.findRequiredViewAsType(source, R.id.bidValueRD, "field 'mBidValueRD'", TextView.class);
        fragment.mAskValueRD = Utils.findRequiredViewAsType(source, R.id.askValueRD, "field 'mAskValueRD'", TextView.class);
        fragment.mBasicChartView = Utils.findRequiredView(source, R.id.basicChartView, "field 'mBasicChartView'");
        fragment.mAdvancedChartView = Utils.findRequiredView(source, R.id.advancedChartView, "field 'mAdvancedChartView'");
        fragment.mChartWebView = Utils.findRequiredViewAsType(source, R.id.chartWebView, "field 'mChartWebView'", CustomWebView.class);
        // The view is looked up once, under a message that names both its field and its handler,
        // because it serves both roles.
        indicatorsButtonView = Utils.findRequiredView(source, R.id.indicatorsButton, "field 'mIndicatorsButton' and method 'onIndicatorsButtonClicked'");
        // castView checks that the already-found view is a TextView before it is assigned to the
        // field.
        fragment.mIndicatorsButton = Utils.castView(indicatorsButtonView, R.id.indicatorsButton, "field 'mIndicatorsButton'", TextView.class);
        // Debouncing drops clicks that arrive right after one has been handled, so a double tap
        // opens the indicators handler once.
        indicatorsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onIndicatorsButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TimeChartRDFragment fragment = this.fragment;
        // The guard comes before the field is cleared, so a second unbind fails fast instead of
        // nulling the fields again.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // All twenty-three fields set in the constructor are reset here, so fragment code that
        // runs after unbind sees null views.
        fragment.mLoadingView = null;
        fragment.mLoadingImage = null;
        fragment.mTimeChartRD = null;
        fragment.mVolumeChartRD = null;
        fragment.mTimePickerScrollView = null;
        fragment.mTimePickerView = null;
        fragment.mTickOpenValue = null;
        fragment.mTickCloseValue = null;
        fragment.mTickHighValue = null;
        fragment.mTickLowValue = null;
        fragment.mTickVolValue = null;
        fragment.mTickerDateValue = null;
        fragment.mOpen24hValueRD = null;
        fragment.mLow24hValueRD = null;
        fragment.mHigh24hValueRD = null;
        fragment.mVolMarketLabelRD = null;
        fragment.mVolMarketValueRD = null;
        fragment.mBidValueRD = null;
        fragment.mAskValueRD = null;
        fragment.mBasicChartView = null;
        fragment.mAdvancedChartView = null;
        fragment.mChartWebView = null;
        fragment.mIndicatorsButton = null;

        // The listener holds the fragment, so removing it stops the button from reaching the
        // fragment after unbind.
        indicatorsButtonView.setOnClickListener(null);
        indicatorsButtonView = null;
    }
}
