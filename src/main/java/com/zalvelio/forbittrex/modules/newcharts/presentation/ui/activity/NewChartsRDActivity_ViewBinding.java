/*
 * Wires the chart activity's layout views into the activity's fields and routes taps on eight
 * views to its handler methods, following ButterKnife's Unbinder contract. The constructor looks
 * up each view by id in the given root view and casts it to the field's type. For each clickable
 * view it keeps a private reference, so unbind can later detach the listener. unbind may be called
 * once after construction: it nulls the target's view fields and click listeners, and a second
 * call throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class NewChartsRDActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is what marks
   * the bindings as already cleared.
   */
  private NewChartsRDActivity target;

  /**
   * Each ...Clickable field keeps the view that received a listener, so unbind can detach it even
   * where the target has no field for that view, as with the back button.
   */
  private View headerTitleClickable;

  private View orderBookClickable;

  private View timeChartClickable;

  private View lastTradesClickable;

  private View analysisClickable;

  private View alertsClickable;

  private View chartDetailClickable;

  private View backClickable;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes ButterKnife throw at
   * once, and the quoted description is used only in that error message.
   */
  public NewChartsRDActivity_ViewBinding(NewChartsRDActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ViewGroup.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    View view;
    // The view is fetched once and then cast separately because the same instance is stored in the
    // field, kept for unbinding and given the click listener.
    view = Utils.findRequiredView(source, R.id.headerTitleView, "field 'mHeaderTitleView' and method 'onHeaderTitleViewButtonPressed'");
    target.mHeaderTitleView = Utils.castView(view, R.id.headerTitleView, "field 'mHeaderTitleView'", ViewGroup.class);
    headerTitleClickable = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // re-enable, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderTitleViewButtonPressed();
      }
    });
    target.mMarketIcon = Utils.findRequiredViewAsType(source, R.id.marketIcon, "field 'mMarketIcon'", ImageView.class);
    target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
    target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
    target.mCurrencyLong = Utils.findRequiredViewAsType(source, R.id.currencyLong, "field 'mCurrencyLong'", TextView.class);
    target.mFuturesTitle = Utils.findRequiredViewAsType(source, R.id.futuresTitle, "field 'mFuturesTitle'", TextView.class);
    target.mSelectMarketArrow = Utils.findRequiredViewAsType(source, R.id.selectMarketArrow, "field 'mSelectMarketArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.orderBookButton, "field 'mOrderBookButton' and method 'onOrderBookButtonPressed'");
    target.mOrderBookButton = Utils.castView(view, R.id.orderBookButton, "field 'mOrderBookButton'", ViewGroup.class);
    orderBookClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderBookButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.timechartButton, "field 'mTimechartButton' and method 'onTimeChartButtonPressed'");
    target.mTimechartButton = Utils.castView(view, R.id.timechartButton, "field 'mTimechartButton'", ViewGroup.class);
    timeChartClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeChartButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.lastTradesButton, "field 'mLastTradesButton' and method 'onLastTradesButtonPressed'");
    target.mLastTradesButton = Utils.castView(view, R.id.lastTradesButton, "field 'mLastTradesButton'", ViewGroup.class);
    lastTradesClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastTradesButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.analysisButton, "field 'mAnalysisButton' and method 'onAnalysisButtonPressed'");
    target.mAnalysisButton = Utils.castView(view, R.id.analysisButton, "field 'mAnalysisButton'", ViewGroup.class);
    analysisClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalysisButtonPressed();
      }
    });
    target.mSymbolValuesView = Utils.findRequiredViewAsType(source, R.id.symbolValuesView, "field 'mSymbolValuesView'", ViewGroup.class);
    target.mCurrentValue = Utils.findRequiredViewAsType(source, R.id.currentValue, "field 'mCurrentValue'", TextView.class);
    target.mCurrentValueFiat = Utils.findRequiredViewAsType(source, R.id.currentValueFiat, "field 'mCurrentValueFiat'", TextView.class);
    target.mArrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'mArrowImage'", ImageView.class);
    target.mVolLabel = Utils.findRequiredViewAsType(source, R.id.volLabel, "field 'mVolLabel'", TextView.class);
    target.mVolValue = Utils.findRequiredViewAsType(source, R.id.volValue, "field 'mVolValue'", TextView.class);
    target.mVolMarketLabel = Utils.findRequiredViewAsType(source, R.id.volMarketLabel, "field 'mVolMarketLabel'", TextView.class);
    target.mVolMarketValue = Utils.findRequiredViewAsType(source, R.id.volMarketValue, "field 'mVolMarketValue'", TextView.class);
    target.mIncreaseValue = Utils.findRequiredViewAsType(source, R.id.increaseValue, "field 'mIncreaseValue'", TextView.class);
    target.mIncreasePerc = Utils.findRequiredViewAsType(source, R.id.increasePerc, "field 'mIncreasePerc'", TextView.class);
    target.mHighPriceValue = Utils.findRequiredViewAsType(source, R.id.highPriceValue, "field 'mHighPriceValue'", TextView.class);
    target.mLowPriceValue = Utils.findRequiredViewAsType(source, R.id.lowPriceValue, "field 'mLowPriceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alertsButton, "field 'mAlertsButton' and method 'onPriceAlertsButtonPressed'");
    // The alerts and chart detail buttons are cast to ImageView, while the earlier buttons are
    // cast to ViewGroup; the layout must use matching view classes or castView throws.
    target.mAlertsButton = Utils.castView(view, R.id.alertsButton, "field 'mAlertsButton'", ImageView.class);
    alertsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceAlertsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.chartDetailButton, "field 'mChartDetailButton' and method 'onChartDetailButtonPressed'");
    target.mChartDetailButton = Utils.castView(view, R.id.chartDetailButton, "field 'mChartDetailButton'", ImageView.class);
    chartDetailClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartDetailButtonPressed();
      }
    });
    // Bound as a plain View with no cast, so any view class in the layout is accepted.
    target.mAnalysisView = Utils.findRequiredView(source, R.id.analysisView, "field 'mAnalysisView'");
    target.mSearchMarketContainerView = Utils.findRequiredViewAsType(source, R.id.searchMarketContainerView, "field 'mSearchMarketContainerView'", ViewGroup.class);
    target.mChartsSearchMarketRootLayout = Utils.findRequiredViewAsType(source, R.id.chartsSearchMarketRootLayout, "field 'mChartsSearchMarketRootLayout'", FrameLayout.class);
    // The back button has no field on the activity; only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonPressed'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear its fields.
    NewChartsRDActivity target = this.target;
    // A second unbind finds target already null and fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null, so any later access must check them for null.
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mHeaderTitleView = null;
    target.mMarketIcon = null;
    target.mMarketTitle = null;
    target.mTradingMarketTitle = null;
    target.mCurrencyLong = null;
    target.mFuturesTitle = null;
    target.mSelectMarketArrow = null;
    target.mOrderBookButton = null;
    target.mTimechartButton = null;
    target.mLastTradesButton = null;
    target.mAnalysisButton = null;
    target.mSymbolValuesView = null;
    target.mCurrentValue = null;
    target.mCurrentValueFiat = null;
    target.mArrowImage = null;
    target.mVolLabel = null;
    target.mVolValue = null;
    target.mVolMarketLabel = null;
    target.mVolMarketValue = null;
    target.mIncreaseValue = null;
    target.mIncreasePerc = null;
    target.mHighPriceValue = null;
    target.mLowPriceValue = null;
    target.mAlertsButton = null;
    target.mChartDetailButton = null;
    target.mAnalysisView = null;
    target.mSearchMarketContainerView = null;
    target.mChartsSearchMarketRootLayout = null;

    // Listeners are removed so the views no longer reference anonymous listeners that hold the
    // activity.
    headerTitleClickable.setOnClickListener(null);
    headerTitleClickable = null;
    orderBookClickable.setOnClickListener(null);
    orderBookClickable = null;
    timeChartClickable.setOnClickListener(null);
    timeChartClickable = null;
    lastTradesClickable.setOnClickListener(null);
    lastTradesClickable = null;
    analysisClickable.setOnClickListener(null);
    analysisClickable = null;
    alertsClickable.setOnClickListener(null);
    alertsClickable = null;
    chartDetailClickable.setOnClickListener(null);
    chartDetailClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
  }
}
