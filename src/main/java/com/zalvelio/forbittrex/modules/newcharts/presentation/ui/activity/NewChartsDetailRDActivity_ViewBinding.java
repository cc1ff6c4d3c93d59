/*
 * Connects the chart activity's view fields and click handlers to views in its layout, and undoes
 * the connection on unbind. ButterKnife.bind finds this class by its name and runs the
 * constructor, which looks up each required view by id and stores it in the activity's field.
 * Buttons get debounced listeners that call the matching activity method. unbind nulls those
 * fields and removes the listeners, and throws if called a second time.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class NewChartsDetailRDActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private NewChartsDetailRDActivity target;

  /**
   * The clicked views are kept here only so unbind can remove their listeners.
   */
  private View addIndicatorButtonView;

  private View indicatorsButtonView;

  private View closeIndicatorsButtonView;

  private View closeAddIndicatorViewButtonView;

  private View tradingViewView;

  /**
   * Each findRequired lookup throws with the quoted field or method description if the id is
   * missing from the layout or has the wrong type, so a layout change fails fast here rather than
   * later with a null field.
   */
  public NewChartsDetailRDActivity_ViewBinding(NewChartsDetailRDActivity target, View source) {
    this.target = target;

    View view;
    target.mChartWebView = Utils.findRequiredViewAsType(source, R.id.chartWebView, "field 'mChartWebView'", CustomWebView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mIntervalSpinner = Utils.findRequiredViewAsType(source, R.id.intervalSpinner, "field 'mIntervalSpinner'", AppCompatSpinner.class);
    target.mStyleSpinner = Utils.findRequiredViewAsType(source, R.id.styleSpinner, "field 'mStyleSpinner'", AppCompatSpinner.class);
    target.mTradingViewSymbolLabel = Utils.findRequiredViewAsType(source, R.id.tradingViewSymbolLabel, "field 'mTradingViewSymbolLabel'", TextView.class);
    target.mIndicatorsView = Utils.findRequiredView(source, R.id.indicatorsView, "field 'mIndicatorsView'");
    target.mIndicatorsSelectorRecyclerView = Utils.findRequiredViewAsType(source, R.id.indicatorsSelectorRecyclerView, "field 'mIndicatorsSelectorRecyclerView'", RecyclerView.class);
    target.mIndicatorsSelectorEmptyView = Utils.findRequiredView(source, R.id.indicatorsSelectorEmptyView, "field 'mIndicatorsSelectorEmptyView'");
    // One lookup serves both the field and the click handler; the view is then cast to
    // FloatingActionButton for the field.
    view = Utils.findRequiredView(source, R.id.addIndicatorButton, "field 'mAddIndicatorButton' and method 'onAddIndicatorButtonClicked'");
    target.mAddIndicatorButton = Utils.castView(view, R.id.addIndicatorButton, "field 'mAddIndicatorButton'", FloatingActionButton.class);
    addIndicatorButtonView = view;
    // The debouncing listener ignores repeat taps that arrive before the main thread re-enables
    // clicks, so quick double taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddIndicatorButtonClicked();
      }
    });
    target.mAddIndicatorView = Utils.findRequiredView(source, R.id.addIndicatorView, "field 'mAddIndicatorView'");
    target.mAddIndicatorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.addIndicatorsRecyclerView, "field 'mAddIndicatorsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.indicatorsButton, "method 'onIndicatorsButtonClicked'");
    indicatorsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeIndicatorsButton, "method 'onCloseIndicatorsButtonClicked'");
    closeIndicatorsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIndicatorsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAddIndicatorViewButton, "method 'onCloseAddIndicatorViewButtonClicked'");
    closeAddIndicatorViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAddIndicatorViewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tradingViewView, "method 'onTradingViewSymbolButtonClicked'");
    tradingViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTradingViewSymbolButtonClicked();
      }
    });
  }

  /**
   * Called from the activity's onDestroy.
   */
  @Override
  public void unbind() {
    NewChartsDetailRDActivity target = this.target;
    // A second unbind ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's view callbacks detect an unbound state by their null
    // checks.
    target.mChartWebView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mIntervalSpinner = null;
    target.mStyleSpinner = null;
    target.mTradingViewSymbolLabel = null;
    target.mIndicatorsView = null;
    target.mIndicatorsSelectorRecyclerView = null;
    target.mIndicatorsSelectorEmptyView = null;
    target.mAddIndicatorButton = null;
    target.mAddIndicatorView = null;
    target.mAddIndicatorsRecyclerView = null;

    // Removing the listeners lets the views drop their references to this binding and, through it,
    // to the activity.
    addIndicatorButtonView.setOnClickListener(null);
    addIndicatorButtonView = null;
    indicatorsButtonView.setOnClickListener(null);
    indicatorsButtonView = null;
    closeIndicatorsButtonView.setOnClickListener(null);
    closeIndicatorsButtonView = null;
    closeAddIndicatorViewButtonView.setOnClickListener(null);
    closeAddIndicatorViewButtonView = null;
    tradingViewView.setOnClickListener(null);
    tradingViewView = null;
  }
}
