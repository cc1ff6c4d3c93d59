/*
 * Looks up views by id under a root view, stores them in the fields of a
 * NewChartsIndicatorsDetailRDActivity, and routes taps on thirteen of those views to no-argument
 * handler methods on the same activity. The constructor does all lookups at once, so any missing
 * or wrongly typed required view fails there rather than at first use. Each view that receives a
 * click listener is also kept in a private field of this binder. unbind relies on those fields to
 * detach every listener after clearing the activity's fields. The binder must be built after the
 * layout containing these ids exists, and unbind may run only once; a second call throws.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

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

/**
 * Implementing Unbinder lets the owner hold one object and release every view reference and click
 * listener with a single unbind call.
 */
public class NewChartsIndicatorsDetailRDActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards. unbind reads this null as its
   * "already cleared" signal, so nothing else may reset it.
   */
  private NewChartsIndicatorsDetailRDActivity target;

  /**
   * Holds the same view the activity gets as mHeaderTitleView, but as a plain View. It is kept
   * only so unbind can remove the click listener even after the activity field has been set to
   * null.
   */
  private View headerTitleView;

  private View chartIntervalButtonContainer;

  private View showChooseIndicatorsViewButtonContainer;

  private View chartOrderBookButtonContainer;

  private View chartOpenTradesButtonContainer;

  private View chartFullScreenButtonContainer;

  /**
   * The activity has no field for this view; it is bound only for its click handler. This binder
   * field is the only reference kept, and it is used solely to detach the listener in unbind.
   */
  private View closeUpdateIndicatorsViewButton;

  private View closeCreateIndicatorViewButton;

  /**
   * This field and the three that follow are bound only for their click handlers, like the close
   * buttons above. The activity receives the chart-type TextViews inside them as separate fields
   * that carry no listeners.
   */
  private View chartLineTitleContainer;

  private View chartCandleTitleContainer;

  private View chartDepthTitleContainer;

  private View chartOrdersTitleContainer;

  /**
   * Bound only for onCloseButtonClicked; it is the last listener attached in the constructor and
   * the last one detached in unbind.
   */
  private View closeButton;

  /**
   * source is the root that every id is searched under. Required lookups throw
   * IllegalStateException when an id is missing or its view has the wrong class, and the message
   * includes the quoted description, such as "field 'mLoadingView'". A failure therefore aborts
   * construction partway, with some activity fields already set.
   */
  public NewChartsIndicatorsDetailRDActivity_ViewBinding(final NewChartsIndicatorsDetailRDActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable for each view that gets a listener. It holds the raw lookup result
    // until it is copied into a binder field, and the next lookup then overwrites it.
    View view;
    // Untyped lookup, so the activity field receives a plain View with no cast.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    // The typed variant checks the found view against ImageView.class. A view of another class
    // produces an IllegalStateException naming the field instead of a later ClassCastException.
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mChartLoadingView = Utils.findRequiredView(source, R.id.chartLoadingView, "field 'mChartLoadingView'");
    target.mChartLoadingImage = Utils.findRequiredViewAsType(source, R.id.chartLoadingImage, "field 'mChartLoadingImage'", ImageView.class);
    // The description names both the field and the handler because one lookup serves both. The
    // view is found once, then cast for the activity field while the uncast reference goes to the
    // binder.
    view = Utils.findRequiredView(source, R.id.headerTitleView, "field 'mHeaderTitleView' and method 'onHeaderTitleViewButtonClicked'");
    target.mHeaderTitleView = Utils.castView(view, R.id.headerTitleView, "field 'mHeaderTitleView'", ViewGroup.class);
    // Kept here so unbind can reach this view after target.mHeaderTitleView has been cleared.
    headerTitleView = view;
    // DebouncingOnClickListener forwards a click to doClick only while its shared enabled gate is
    // open. After a click it closes the gate until the main thread next runs a posted re-enable,
    // so quick taps on any of these debounced views within that window are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final constructor parameter captured by the anonymous class, not
        // this.target. This capture is the reference that unbind breaks by removing the listener.
        // The clicked View v is ignored because the handler takes no arguments.
        target.onHeaderTitleViewButtonClicked();
      }
    });
    // This line and the ones that follow, up to the chart containers, fill the header and price
    // fields. They are plain required lookups with no listeners, so a layout missing any of these
    // ids fails here.
    target.mMarketIcon = Utils.findRequiredViewAsType(source, R.id.marketIcon, "field 'mMarketIcon'", ImageView.class);
    target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
    target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
    target.mFuturesTitle = Utils.findRequiredViewAsType(source, R.id.futuresTitle, "field 'mFuturesTitle'", TextView.class);
    target.mSelectMarketArrow = Utils.findRequiredViewAsType(source, R.id.selectMarketArrow, "field 'mSelectMarketArrow'", ImageView.class);
    target.mCurrentValue = Utils.findRequiredViewAsType(source, R.id.currentValue, "field 'mCurrentValue'", TextView.class);
    target.mCurrentValueFiat = Utils.findRequiredViewAsType(source, R.id.currentValueFiat, "field 'mCurrentValueFiat'", TextView.class);
    target.mArrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'mArrowImage'", ImageView.class);
    target.mIncreaseValue = Utils.findRequiredViewAsType(source, R.id.increaseValue, "field 'mIncreaseValue'", TextView.class);
    target.mIncreasePerc = Utils.findRequiredViewAsType(source, R.id.increasePerc, "field 'mIncreasePerc'", TextView.class);
    target.mVolLabel = Utils.findRequiredViewAsType(source, R.id.volLabel, "field 'mVolLabel'", TextView.class);
    target.mVolValue = Utils.findRequiredViewAsType(source, R.id.volValue, "field 'mVolValue'", TextView.class);
    target.mVolMarketLabel = Utils.findRequiredViewAsType(source, R.id.volMarketLabel, "field 'mVolMarketLabel'", TextView.class);
    target.mVolMarketValue = Utils.findRequiredViewAsType(source, R.id.volMarketValue, "field 'mVolMarketValue'", TextView.class);
    target.mHighPriceValue = Utils.findRequiredViewAsType(source, R.id.highPriceValue, "field 'mHighPriceValue'", TextView.class);
    target.mLowPriceValue = Utils.findRequiredViewAsType(source, R.id.lowPriceValue, "field 'mLowPriceValue'", TextView.class);
    // The only optional lookup in this binder. If the layout has no mainSrollView, the field is
    // set to null instead of throwing, so activity code must null-check mMainSrollView before use.
    target.mMainSrollView = Utils.findOptionalViewAsType(source, R.id.mainSrollView, "field 'mMainSrollView'", ScrollView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomView'", RelativeLayout.class);
    target.mEnhancedChartViewContainer = Utils.findRequiredViewAsType(source, R.id.enhancedChartViewContainer, "field 'mEnhancedChartViewContainer'", ViewGroup.class);
    target.mMainIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsChartContainer, "field 'mMainIndicatorsChartContainer'", ViewGroup.class);
    // Three CombinedChart views are bound, one per chart area: main indicators, sub indicators and
    // second sub indicators. Each one sits under its own container field, bound on the
    // neighbouring lines.
    target.mIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.indicatorsChart, "field 'mIndicatorsChart'", CombinedChart.class);
    target.mSubIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChartContainer, "field 'mSubIndicatorsChartContainer'", ViewGroup.class);
    target.mSubIndicatorValue = Utils.findRequiredViewAsType(source, R.id.subIndicatorValue, "field 'mSubIndicatorValue'", TextView.class);
    target.mSubIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChart, "field 'mSubIndicatorsChart'", CombinedChart.class);
    target.mSubIndicators2ChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ChartContainer, "field 'mSubIndicators2ChartContainer'", ViewGroup.class);
    target.mSubIndicators2Chart = Utils.findRequiredViewAsType(source, R.id.subIndicators2Chart, "field 'mSubIndicators2Chart'", CombinedChart.class);
    // The value strips are typed as HorizontalScrollView, so a layout that wraps them in another
    // view class fails the type check here.
    target.mMainIndicatorsValuesContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesContainer, "field 'mMainIndicatorsValuesContainer'", HorizontalScrollView.class);
    target.mMainIndicatorsValuesView = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesView, "field 'mMainIndicatorsValuesView'", ViewGroup.class);
    target.mSubIndicators2ValuesContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesContainer, "field 'mSubIndicators2ValuesContainer'", HorizontalScrollView.class);
    target.mSubIndicators2ValuesView = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesView, "field 'mSubIndicators2ValuesView'", ViewGroup.class);
    // The update-indicators and create-indicator panels are bound untyped, while their inner
    // containers are typed as ViewGroup. Their close buttons are bound further down, with handlers
    // only.
    target.mUpdateIndicatorsView = Utils.findRequiredView(source, R.id.updateIndicatorsView, "field 'mUpdateIndicatorsView'");
    target.mUpdateIndicatorsViewContainer = Utils.findRequiredViewAsType(source, R.id.updateIndicatorsViewContainer, "field 'mUpdateIndicatorsViewContainer'", ViewGroup.class);
    target.mCreateIndicatorView = Utils.findRequiredView(source, R.id.createIndicatorView, "field 'mCreateIndicatorView'");
    target.mCreateIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.createIndicatorContainer, "field 'mCreateIndicatorContainer'", ViewGroup.class);
    target.mCreateIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.createIndicatorTitle, "field 'mCreateIndicatorTitle'", TextView.class);
    target.mSaveCreateIndicatorViewButton = Utils.findRequiredViewAsType(source, R.id.saveCreateIndicatorViewButton, "field 'mSaveCreateIndicatorViewButton'", TextView.class);
    // The four chart-type TextViews get fields but no listeners. Their taps are handled by the
    // title containers bound near the end of the constructor, if those containers enclose them.
    target.mChartLineButton = Utils.findRequiredViewAsType(source, R.id.chartLineButton, "field 'mChartLineButton'", TextView.class);
    target.mChartCandleButton = Utils.findRequiredViewAsType(source, R.id.chartCandleButton, "field 'mChartCandleButton'", TextView.class);
    target.mChartDepthButton = Utils.findRequiredViewAsType(source, R.id.chartDepthButton, "field 'mChartDepthButton'", TextView.class);
    target.mChartOrdersButton = Utils.findRequiredViewAsType(source, R.id.chartOrdersButton, "field 'mChartOrdersButton'", TextView.class);
    // Same pattern as the header: one required lookup yields both the ViewGroup field and the
    // binder's reference for the interval handler.
    view = Utils.findRequiredView(source, R.id.chartIntervalButtonContainer, "field 'mChartIntervalButtonContainer' and method 'onChartIntervalButtonClicked'");
    target.mChartIntervalButtonContainer = Utils.castView(view, R.id.chartIntervalButtonContainer, "field 'mChartIntervalButtonContainer'", ViewGroup.class);
    chartIntervalButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartIntervalButtonClicked();
      }
    });
    // The interval TextView itself has no listener; onChartIntervalButtonClicked fires through its
    // container above.
    target.mChartIntervalButton = Utils.findRequiredViewAsType(source, R.id.chartIntervalButton, "field 'mChartIntervalButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer' and method 'onShowChooseIndicatorsViewButtonClicked'");
    target.mShowChooseIndicatorsViewButtonContainer = Utils.castView(view, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer'", ViewGroup.class);
    showChooseIndicatorsViewButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowChooseIndicatorsViewButtonClicked();
      }
    });
    // Order-book and open-trades containers each get a field plus a handler. The chart and
    // recycler views they switch between are bound as plain fields further down.
    view = Utils.findRequiredView(source, R.id.chartOrderBookButtonContainer, "field 'mChartOrderBookButtonContainer' and method 'onChartOrderBookButtonClicked'");
    target.mChartOrderBookButtonContainer = Utils.castView(view, R.id.chartOrderBookButtonContainer, "field 'mChartOrderBookButtonContainer'", ViewGroup.class);
    chartOrderBookButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartOrderBookButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartOpenTradesButtonContainer, "field 'mChartOpenTradesButtonContainer' and method 'onChartOpenTradesButtonClicked'");
    target.mChartOpenTradesButtonContainer = Utils.castView(view, R.id.chartOpenTradesButtonContainer, "field 'mChartOpenTradesButtonContainer'", ViewGroup.class);
    chartOpenTradesButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartOpenTradesButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartFullScreenButtonContainer, "field 'mChartFullScreenButtonContainer' and method 'onChartFullScreenButtonClicked'");
    target.mChartFullScreenButtonContainer = Utils.castView(view, R.id.chartFullScreenButtonContainer, "field 'mChartFullScreenButtonContainer'", ViewGroup.class);
    chartFullScreenButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartFullScreenButtonClicked();
      }
    });
    // The full-screen ImageView has no listener of its own; only its container, bound just above,
    // triggers onChartFullScreenButtonClicked.
    target.mChartFullScreenButton = Utils.findRequiredViewAsType(source, R.id.chartFullScreenButton, "field 'mChartFullScreenButton'", ImageView.class);
    target.mFullScreenChartLoadingView = Utils.findRequiredViewAsType(source, R.id.fullScreenChartLoadingView, "field 'mFullScreenChartLoadingView'", ProgressBar.class);
    // Typed as Spinner; any item-selection listener for it is not attached here.
    target.mOrderStateSpinner = Utils.findRequiredViewAsType(source, R.id.orderStateSpinner, "field 'mOrderStateSpinner'", Spinner.class);
    target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.chartContainer, "field 'mChartContainer'", ViewGroup.class);
    target.mDepthContainer = Utils.findRequiredViewAsType(source, R.id.depthContainer, "field 'mDepthContainer'", ViewGroup.class);
    target.mOrderbookContainer = Utils.findRequiredViewAsType(source, R.id.orderbookContainer, "field 'mOrderbookContainer'", ViewGroup.class);
    target.mOpenTradesContainer = Utils.findRequiredViewAsType(source, R.id.openTradesContainer, "field 'mOpenTradesContainer'", ViewGroup.class);
    // The id is orderbookChart while the field is mOrderBookChart; the description string uses the
    // field's spelling, so error messages show the field name.
    target.mOrderBookChart = Utils.findRequiredViewAsType(source, R.id.orderbookChart, "field 'mOrderBookChart'", LineChart.class);
    target.mOpenTradesRecyclerView = Utils.findRequiredViewAsType(source, R.id.openTradesRecyclerView, "field 'mOpenTradesRecyclerView'", RecyclerView.class);
    target.mOrdersContainer = Utils.findRequiredViewAsType(source, R.id.ordersContainer, "field 'mOrdersContainer'", ViewGroup.class);
    target.mChartOrdersRootLayout = Utils.findRequiredViewAsType(source, R.id.chartOrdersRootLayout, "field 'mChartOrdersRootLayout'", FrameLayout.class);
    // The detail-info fields that follow each hold one candle attribute (date, open, high, low,
    // close, change percent, volume) as a TextView.
    target.mEnhancedChartDetailInfoContainer = Utils.findRequiredViewAsType(source, R.id.enhancedChartDetailInfoContainer, "field 'mEnhancedChartDetailInfoContainer'", ViewGroup.class);
    target.mChartDetailInfoDateValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoDateValue, "field 'mChartDetailInfoDateValue'", TextView.class);
    target.mChartDetailInfoOpenValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoOpenValue, "field 'mChartDetailInfoOpenValue'", TextView.class);
    target.mChartDetailInfoHighValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoHighValue, "field 'mChartDetailInfoHighValue'", TextView.class);
    target.mChartDetailInfoLowValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoLowValue, "field 'mChartDetailInfoLowValue'", TextView.class);
    target.mChartDetailInfoCloseValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoCloseValue, "field 'mChartDetailInfoCloseValue'", TextView.class);
    target.mChartDetailInfoChangePerValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoChangePerValue, "field 'mChartDetailInfoChangePerValue'", TextView.class);
    target.mChartDetailInfoVolumeValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoVolumeValue, "field 'mChartDetailInfoVolumeValue'", TextView.class);
    target.mSearchMarketContainerView = Utils.findRequiredViewAsType(source, R.id.searchMarketContainerView, "field 'mSearchMarketContainerView'", ViewGroup.class);
    target.mChartDetailSearchMarketRootLayout = Utils.findRequiredViewAsType(source, R.id.chartDetailSearchMarketRootLayout, "field 'mChartDetailSearchMarketRootLayout'", FrameLayout.class);
    // The description names only the method because the activity has no field for this view. After
    // this point the view is reachable from this code only through the binder field.
    view = Utils.findRequiredView(source, R.id.closeUpdateIndicatorsViewButton, "method 'onCloseUpdateIndicatorsViewButtonClicked'");
    closeUpdateIndicatorsViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseUpdateIndicatorsViewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeCreateIndicatorViewButton, "method 'onCloseCreateIndicatorViewButtonClicked'");
    closeCreateIndicatorViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseCreateIndicatorViewButtonClicked();
      }
    });
    // Each of the four title containers routes to its own handler. All four use separate debounced
    // listeners that share one gate, so two taps in quick succession register only the first.
    view = Utils.findRequiredView(source, R.id.chartLineTitleContainer, "method 'onChartLineTitleContainerButtonClicked'");
    chartLineTitleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartLineTitleContainerButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartCandleTitleContainer, "method 'onChartCandleTitleContainerButtonClicked'");
    chartCandleTitleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartCandleTitleContainerButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartDepthTitleContainer, "method 'onChartDepthTitleContainerButtonClicked'");
    chartDepthTitleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartDepthTitleContainerButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartOrdersTitleContainer, "method 'onChartOrdersTitleContainerButtonClicked'");
    chartOrdersTitleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartOrdersTitleContainerButtonClicked();
      }
    });
    // Last binding in the constructor. Reaching the end of the constructor means every required
    // view was found with the expected class.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, because the nulling steps below still need
    // the activity.
    NewChartsIndicatorsDetailRDActivity target = this.target;
    // Makes unbind one-shot. A second call finds target null and throws instead of calling
    // setOnClickListener on the binder fields, which would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later line throws, a repeated unbind is rejected
    // by the guard.
    this.target = null;

    // Every activity field set in the constructor is set back to null here, including the optional
    // mMainSrollView, whether or not it was found.
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mChartLoadingView = null;
    target.mChartLoadingImage = null;
    target.mHeaderTitleView = null;
    target.mMarketIcon = null;
    target.mMarketTitle = null;
    target.mTradingMarketTitle = null;
    target.mFuturesTitle = null;
    target.mSelectMarketArrow = null;
    target.mCurrentValue = null;
    target.mCurrentValueFiat = null;
    target.mArrowImage = null;
    target.mIncreaseValue = null;
    target.mIncreasePerc = null;
    target.mVolLabel = null;
    target.mVolValue = null;
    target.mVolMarketLabel = null;
    target.mVolMarketValue = null;
    target.mHighPriceValue = null;
    target.mLowPriceValue = null;
    // Assigning null is harmless even if the optional lookup already stored null.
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
    target.mSearchMarketContainerView = null;
    target.mChartDetailSearchMarketRootLayout = null;

    // Removing the listener drops the anonymous class, which captured the activity, so the view no
    // longer keeps the activity reachable through its click handler.
    headerTitleView.setOnClickListener(null);
    // Each listener view is non-null at this point, because the constructor filled all thirteen
    // through required lookups. Each binder field is cleared right after its listener is removed.
    headerTitleView = null;
    chartIntervalButtonContainer.setOnClickListener(null);
    chartIntervalButtonContainer = null;
    showChooseIndicatorsViewButtonContainer.setOnClickListener(null);
    showChooseIndicatorsViewButtonContainer = null;
    chartOrderBookButtonContainer.setOnClickListener(null);
    chartOrderBookButtonContainer = null;
    chartOpenTradesButtonContainer.setOnClickListener(null);
    chartOpenTradesButtonContainer = null;
    chartFullScreenButtonContainer.setOnClickListener(null);
    chartFullScreenButtonContainer = null;
    // The two close buttons and the four title containers are released the same way, although the
    // activity never held fields for them.
    closeUpdateIndicatorsViewButton.setOnClickListener(null);
    closeUpdateIndicatorsViewButton = null;
    closeCreateIndicatorViewButton.setOnClickListener(null);
    closeCreateIndicatorViewButton = null;
    chartLineTitleContainer.setOnClickListener(null);
    chartLineTitleContainer = null;
    chartCandleTitleContainer.setOnClickListener(null);
    chartCandleTitleContainer = null;
    chartDepthTitleContainer.setOnClickListener(null);
    chartDepthTitleContainer = null;
    chartOrdersTitleContainer.setOnClickListener(null);
    chartOrdersTitleContainer = null;
    // Last of the thirteen pairs. After this the binder holds no references to views or to the
    // activity.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
