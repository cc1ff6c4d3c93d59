/*
 * Binds the views of a chart screen's layout to fields of TimeChartRDNewFragment and routes taps
 * on eleven of those views to the fragment's handler methods, using ButterKnife's Unbinder
 * contract. The constructor does all lookups in one pass over the given root view, writing each
 * result straight into the fragment's fields. For every view that gets a click handler, it also
 * keeps its own reference so that unbind can later detach the listener. unbind reverses this by
 * nulling each fragment field and each kept view. It can run only once per binding, because the
 * cleared target reference doubles as the "already unbound" marker.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.profittrading.forbinanceus.R;

public class TimeChartRDNewFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; non-null from construction until unbind, and unbind reads
     * null here as proof that the bindings were already cleared.
     */
    private TimeChartRDNewFragment target;

    /**
     * Each of the eleven fields from here down holds a view that received a click listener; they
     * exist only so unbind can call setOnClickListener(null) on the same instances, including
     * those with no matching fragment field.
     */
    private View viewChartIntervalButtonContainer;
    private View viewShowChooseIndicatorsViewButtonContainer;
    private View viewChartOrderBookButtonContainer;
    private View viewChartOpenTradesButtonContainer;
    private View viewChartFullScreenButtonContainer;
    private View viewCloseUpdateIndicatorsViewButton;
    private View viewCloseCreateIndicatorViewButton;
    private View viewChartLineTitleContainer;
    private View viewChartCandleTitleContainer;
    private View viewChartDepthTitleContainer;
    private View viewChartOrdersTitleContainer;

    /**
     * Every lookup searches the source view by resource id. A required id that is absent, or a
     * view of the wrong class, throws IllegalStateException partway through, leaving the fields
     * assigned before it set and the rest untouched. The fragment parameter is final because each
     * anonymous listener below captures it directly rather than reading this.target.
     */
    public TimeChartRDNewFragment_ViewBinding(final TimeChartRDNewFragment target, View source) {
        this.target = target;

        // Scratch reference reused by each click binding: it holds the raw view between lookup,
        // optional cast to a field type, storage in a binding field and listener registration.
        View view;
        // findRequiredView returns an untyped View. The quoted text is only used in the exception
        // message to name the field that could not be bound.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mChartLoadingView = Utils.findRequiredView(source, R.id.chartLoadingView, "field 'mChartLoadingView'");
        target.mChartLoadingImage = Utils.findRequiredViewAsType(source, R.id.chartLoadingImage, "field 'mChartLoadingImage'", ImageView.class);
        // This is the only optional lookup. If the layout has no mainSrollView id, the field is
        // set to null instead of throwing, so fragment code must null-check mMainSrollView before
        // use.
        target.mMainSrollView = Utils.findOptionalViewAsType(source, R.id.mainSrollView, "field 'mMainSrollView'", ScrollView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomView'", RelativeLayout.class);
        target.mEnhancedChartViewContainer = Utils.findRequiredViewAsType(source, R.id.enhancedChartViewContainer, "field 'mEnhancedChartViewContainer'", ViewGroup.class);
        target.mMainIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsChartContainer, "field 'mMainIndicatorsChartContainer'", ViewGroup.class);
        target.mIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.indicatorsChart, "field 'mIndicatorsChart'", CombinedChart.class);
        target.mSubIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChartContainer, "field 'mSubIndicatorsChartContainer'", ViewGroup.class);
        target.mSubIndicatorValue = Utils.findRequiredViewAsType(source, R.id.subIndicatorValue, "field 'mSubIndicatorValue'", TextView.class);
        target.mSubIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChart, "field 'mSubIndicatorsChart'", CombinedChart.class);
        target.mSubIndicators2ChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ChartContainer, "field 'mSubIndicators2ChartContainer'", ViewGroup.class);
        target.mSubIndicators2Chart = Utils.findRequiredViewAsType(source, R.id.subIndicators2Chart, "field 'mSubIndicators2Chart'", CombinedChart.class);
        target.mMainIndicatorsValuesContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesContainer, "field 'mMainIndicatorsValuesContainer'", HorizontalScrollView.class);
        target.mMainIndicatorsValuesView = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesView, "field 'mMainIndicatorsValuesView'", ViewGroup.class);
        target.mSubIndicators2ValuesContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesContainer, "field 'mSubIndicators2ValuesContainer'", HorizontalScrollView.class);
        target.mSubIndicators2ValuesView = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesView, "field 'mSubIndicators2ValuesView'", ViewGroup.class);
        target.mUpdateIndicatorsView = Utils.findRequiredView(source, R.id.updateIndicatorsView, "field 'mUpdateIndicatorsView'");
        target.mUpdateIndicatorsViewContainer = Utils.findRequiredViewAsType(source, R.id.updateIndicatorsViewContainer, "field 'mUpdateIndicatorsViewContainer'", ViewGroup.class);
        target.mCreateIndicatorView = Utils.findRequiredView(source, R.id.createIndicatorView, "field 'mCreateIndicatorView'");
        target.mCreateIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.createIndicatorContainer, "field 'mCreateIndicatorContainer'", ViewGroup.class);
        target.mCreateIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.createIndicatorTitle, "field 'mCreateIndicatorTitle'", TextView.class);
        target.mSaveCreateIndicatorViewButton = Utils.findRequiredViewAsType(source, R.id.saveCreateIndicatorViewButton, "field 'mSaveCreateIndicatorViewButton'", TextView.class);
        target.mChartLineButton = Utils.findRequiredViewAsType(source, R.id.chartLineButton, "field 'mChartLineButton'", TextView.class);
        target.mChartCandleButton = Utils.findRequiredViewAsType(source, R.id.chartCandleButton, "field 'mChartCandleButton'", TextView.class);
        target.mChartDepthButton = Utils.findRequiredViewAsType(source, R.id.chartDepthButton, "field 'mChartDepthButton'", TextView.class);
        target.mChartOrdersButton = Utils.findRequiredViewAsType(source, R.id.chartOrdersButton, "field 'mChartOrdersButton'", TextView.class);
        // Click bindings that also fill a field follow four steps: find the view with a message
        // naming both the field and the handler, cast it to ViewGroup for the field (throwing if
        // it is another type), keep the raw view for unbind, then attach the listener.
        view = Utils.findRequiredView(source, R.id.chartIntervalButtonContainer, "field 'mChartIntervalButtonContainer' and method 'onChartIntervalButtonClicked'");
        target.mChartIntervalButtonContainer = Utils.castView(view, R.id.chartIntervalButtonContainer, "field 'mChartIntervalButtonContainer'", ViewGroup.class);
        viewChartIntervalButtonContainer = view;
        // DebouncingOnClickListener turns an ordinary click into doClick and drops rapid repeat
        // clicks, so a double tap does not run the fragment handler twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartIntervalButtonClicked();
            }
        });
        // The interval label gets no listener of its own; taps on it reach
        // onChartIntervalButtonClicked only through its container bound just above.
        target.mChartIntervalButton = Utils.findRequiredViewAsType(source, R.id.chartIntervalButton, "field 'mChartIntervalButton'", TextView.class);
        view = Utils.findRequiredView(source, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer' and method 'onShowChooseIndicatorsViewButtonClicked'");
        target.mShowChooseIndicatorsViewButtonContainer = Utils.castView(view, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer'", ViewGroup.class);
        viewShowChooseIndicatorsViewButtonContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShowChooseIndicatorsViewButtonClicked();
            }
        });
        // Order book and open trades each get their own handler here, while their content
        // containers and chart are plain field lookups further down with no listeners.
        view = Utils.findRequiredView(source, R.id.chartOrderBookButtonContainer, "field 'mChartOrderBookButtonContainer' and method 'onChartOrderBookButtonClicked'");
        target.mChartOrderBookButtonContainer = Utils.castView(view, R.id.chartOrderBookButtonContainer, "field 'mChartOrderBookButtonContainer'", ViewGroup.class);
        viewChartOrderBookButtonContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartOrderBookButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartOpenTradesButtonContainer, "field 'mChartOpenTradesButtonContainer' and method 'onChartOpenTradesButtonClicked'");
        target.mChartOpenTradesButtonContainer = Utils.castView(view, R.id.chartOpenTradesButtonContainer, "field 'mChartOpenTradesButtonContainer'", ViewGroup.class);
        viewChartOpenTradesButtonContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartOpenTradesButtonClicked();
            }
        });
        // Same field-plus-handler pattern as the interval container; the full-screen ImageView
        // bound next is only a field and relies on this container for taps.
        view = Utils.findRequiredView(source, R.id.chartFullScreenButtonContainer, "field 'mChartFullScreenButtonContainer' and method 'onChartFullScreenButtonClicked'");
        target.mChartFullScreenButtonContainer = Utils.castView(view, R.id.chartFullScreenButtonContainer, "field 'mChartFullScreenButtonContainer'", ViewGroup.class);
        viewChartFullScreenButtonContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartFullScreenButtonClicked();
            }
        });
        target.mChartFullScreenButton = Utils.findRequiredViewAsType(source, R.id.chartFullScreenButton, "field 'mChartFullScreenButton'", ImageView.class);
        // Typed lookups such as ProgressBar or Spinner fail with IllegalStateException if the
        // layout declares a different widget class for the id, so layout and field types must
        // change together.
        target.mFullScreenChartLoadingView = Utils.findRequiredViewAsType(source, R.id.fullScreenChartLoadingView, "field 'mFullScreenChartLoadingView'", ProgressBar.class);
        target.mOrderStateSpinner = Utils.findRequiredViewAsType(source, R.id.orderStateSpinner, "field 'mOrderStateSpinner'", Spinner.class);
        target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.chartContainer, "field 'mChartContainer'", ViewGroup.class);
        target.mDepthContainer = Utils.findRequiredViewAsType(source, R.id.depthContainer, "field 'mDepthContainer'", ViewGroup.class);
        target.mOrderbookContainer = Utils.findRequiredViewAsType(source, R.id.orderbookContainer, "field 'mOrderbookContainer'", ViewGroup.class);
        target.mOpenTradesContainer = Utils.findRequiredViewAsType(source, R.id.openTradesContainer, "field 'mOpenTradesContainer'", ViewGroup.class);
        // The resource id is spelled orderbookChart while the field is mOrderBookChart; the
        // binding depends only on the id, so a rename must update the id string here too.
        target.mOrderBookChart = Utils.findRequiredViewAsType(source, R.id.orderbookChart, "field 'mOrderBookChart'", LineChart.class);
        target.mOpenTradesRecyclerView = Utils.findRequiredViewAsType(source, R.id.openTradesRecyclerView, "field 'mOpenTradesRecyclerView'", RecyclerView.class);
        target.mOrdersContainer = Utils.findRequiredViewAsType(source, R.id.ordersContainer, "field 'mOrdersContainer'", ViewGroup.class);
        target.mChartOrdersRootLayout = Utils.findRequiredViewAsType(source, R.id.chartOrdersRootLayout, "field 'mChartOrdersRootLayout'", FrameLayout.class);
        target.mEnhancedChartDetailInfoContainer = Utils.findRequiredViewAsType(source, R.id.enhancedChartDetailInfoContainer, "field 'mEnhancedChartDetailInfoContainer'", ViewGroup.class);
        // The seven detail-info TextViews from here down are plain field bindings; nothing in this
        // class writes their text.
        target.mChartDetailInfoDateValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoDateValue, "field 'mChartDetailInfoDateValue'", TextView.class);
        target.mChartDetailInfoOpenValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoOpenValue, "field 'mChartDetailInfoOpenValue'", TextView.class);
        target.mChartDetailInfoHighValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoHighValue, "field 'mChartDetailInfoHighValue'", TextView.class);
        target.mChartDetailInfoLowValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoLowValue, "field 'mChartDetailInfoLowValue'", TextView.class);
        target.mChartDetailInfoCloseValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoCloseValue, "field 'mChartDetailInfoCloseValue'", TextView.class);
        target.mChartDetailInfoChangePerValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoChangePerValue, "field 'mChartDetailInfoChangePerValue'", TextView.class);
        target.mChartDetailInfoVolumeValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoVolumeValue, "field 'mChartDetailInfoVolumeValue'", TextView.class);
        // Click-only binding: the message names just the handler, no fragment field is assigned,
        // and the binding field is the only reference kept to this view.
        view = Utils.findRequiredView(source, R.id.closeUpdateIndicatorsViewButton, "method 'onCloseUpdateIndicatorsViewButtonClicked'");
        viewCloseUpdateIndicatorsViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseUpdateIndicatorsViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeCreateIndicatorViewButton, "method 'onCloseCreateIndicatorViewButtonClicked'");
        viewCloseCreateIndicatorViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseCreateIndicatorViewButtonClicked();
            }
        });
        // The four title containers (line, candle, depth, orders) each route to their own handler.
        // The chart*Button TextViews bound earlier receive no listener here, so taps on them are
        // handled only if they fall inside these containers.
        view = Utils.findRequiredView(source, R.id.chartLineTitleContainer, "method 'onChartLineTitleContainerButtonClicked'");
        viewChartLineTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartLineTitleContainerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartCandleTitleContainer, "method 'onChartCandleTitleContainerButtonClicked'");
        viewChartCandleTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartCandleTitleContainerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartDepthTitleContainer, "method 'onChartDepthTitleContainerButtonClicked'");
        viewChartDepthTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartDepthTitleContainerButtonClicked();
            }
        });
        // Last click binding; after it, every one of the eleven binding fields is non-null, which
        // unbind relies on when it dereferences them without checks.
        view = Utils.findRequiredView(source, R.id.chartOrdersTitleContainer, "method 'onChartOrdersTitleContainerButtonClicked'");
        viewChartOrdersTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChartOrdersTitleContainerButtonClicked();
            }
        });
    }

    /**
     * Must be called at most once per binding. A second call throws IllegalStateException instead
     * of clearing anything.
     */
    @Override
    public void unbind() {
        // Reads the field into a local so it can be cleared before the fragment fields are nulled
        // through the local copy.
        TimeChartRDNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the marker before any other step means that a repeated call fails at the check
        // above, even if this call fails later.
        this.target = null;

        // Nulls every fragment field that the constructor set, including the optional
        // mMainSrollView. Fragment code that runs after unbind and touches any of these fields
        // will hit a null reference.
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mChartLoadingView = null;
        target.mChartLoadingImage = null;
        target.mMainSrollView = null;
        target.mBottomView = null;
        target.mEnhancedChartViewContainer = null;
        target.mMainIndicatorsChartContainer = null;
        target.mIndicatorsChart = null;
        target.mSubIndicatorsChartContainer = null;
        target.mSubIndicatorValue = null;
        target.mSubIndicatorsChart = null;
        target.mSubIndicators2ChartContainer = null;
        target.mSubIndicators2Chart = null;
        target.mMainIndicatorsValuesContainer = null;
        target.mMainIndicatorsValuesView = null;
        target.mSubIndicators2ValuesContainer = null;
        target.mSubIndicators2ValuesView = null;
        target.mUpdateIndicatorsView = null;
        target.mUpdateIndicatorsViewContainer = null;
        target.mCreateIndicatorView = null;
        target.mCreateIndicatorContainer = null;
        target.mCreateIndicatorTitle = null;
        target.mSaveCreateIndicatorViewButton = null;
        target.mChartLineButton = null;
        target.mChartCandleButton = null;
        target.mChartDepthButton = null;
        target.mChartOrdersButton = null;
        target.mChartIntervalButtonContainer = null;
        target.mChartIntervalButton = null;
        target.mShowChooseIndicatorsViewButtonContainer = null;
        target.mChartOrderBookButtonContainer = null;
        target.mChartOpenTradesButtonContainer = null;
        target.mChartFullScreenButtonContainer = null;
        target.mChartFullScreenButton = null;
        target.mFullScreenChartLoadingView = null;
        target.mOrderStateSpinner = null;
        target.mChartContainer = null;
        target.mDepthContainer = null;
        target.mOrderbookContainer = null;
        target.mOpenTradesContainer = null;
        target.mOrderBookChart = null;
        target.mOpenTradesRecyclerView = null;
        target.mOrdersContainer = null;
        target.mChartOrdersRootLayout = null;
        target.mEnhancedChartDetailInfoContainer = null;
        target.mChartDetailInfoDateValue = null;
        target.mChartDetailInfoOpenValue = null;
        target.mChartDetailInfoHighValue = null;
        target.mChartDetailInfoLowValue = null;
        target.mChartDetailInfoCloseValue = null;
        target.mChartDetailInfoChangePerValue = null;
        target.mChartDetailInfoVolumeValue = null;

        // Each anonymous listener holds the fragment, so detaching it stops a view that outlives
        // the binding from keeping the fragment reachable. No null checks are needed, because a
        // completed constructor assigned all eleven views. If the constructor threw, there is no
        // binding object to unbind.
        viewChartIntervalButtonContainer.setOnClickListener(null);
        viewChartIntervalButtonContainer = null;
        viewShowChooseIndicatorsViewButtonContainer.setOnClickListener(null);
        viewShowChooseIndicatorsViewButtonContainer = null;
        viewChartOrderBookButtonContainer.setOnClickListener(null);
        viewChartOrderBookButtonContainer = null;
        viewChartOpenTradesButtonContainer.setOnClickListener(null);
        viewChartOpenTradesButtonContainer = null;
        viewChartFullScreenButtonContainer.setOnClickListener(null);
        viewChartFullScreenButtonContainer = null;
        // These two close buttons and the four title containers below were never stored on the
        // fragment, so this block is the only place their listeners are removed.
        viewCloseUpdateIndicatorsViewButton.setOnClickListener(null);
        viewCloseUpdateIndicatorsViewButton = null;
        viewCloseCreateIndicatorViewButton.setOnClickListener(null);
        viewCloseCreateIndicatorViewButton = null;
        viewChartLineTitleContainer.setOnClickListener(null);
        viewChartLineTitleContainer = null;
        viewChartCandleTitleContainer.setOnClickListener(null);
        viewChartCandleTitleContainer = null;
        viewChartDepthTitleContainer.setOnClickListener(null);
        viewChartDepthTitleContainer = null;
        // Final step. Once all listeners are cleared and every reference is dropped, the binding
        // holds no views and no fragment.
        viewChartOrdersTitleContainer.setOnClickListener(null);
        viewChartOrdersTitleContainer = null;
    }
}
