/*
 * Binds the analysis fragment's five view fields and two click handlers from its inflated layout,
 * and clears them again in unbind. Each lookup is required, so a missing or mistyped view throws
 * during construction. The two clickable views are kept privately so their listeners can be
 * removed without touching the fragment. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class AnalysisRDFragment_ViewBinding implements Unbinder {
  private AnalysisRDFragment target;

  private View infoViewClickable;

  /**
   * The trading view view has no field on the fragment, so this is the only reference to it.
   */
  private View tradingViewClickable;

  public AnalysisRDFragment_ViewBinding(AnalysisRDFragment target, View source) {
    this.target = target;

    target.mChartWebView = Utils.findRequiredViewAsType(source, R.id.chartWebView, "field 'mChartWebView'", CustomWebView.class);
    target.mTradingViewSymbolLabel = Utils.findRequiredViewAsType(source, R.id.tradingViewSymbolLabel, "field 'mTradingViewSymbolLabel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.infoView, "field 'mInfoView' and method 'onInfoViewButtonClicked'");
    // The info view is bound as a plain View and is both a field and a click target.
    target.mInfoView = view;
    infoViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoViewButtonClicked();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    // Only the click handler is wired here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tradingViewView, "method 'onTradingViewSymbolButtonClicked'");
    tradingViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTradingViewSymbolButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AnalysisRDFragment target = this.target;
    // The fragment's onDestroy calls unbind once; any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChartWebView = null;
    target.mTradingViewSymbolLabel = null;
    target.mInfoView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;

    // Removing the listeners drops the views' references to the fragment.
    infoViewClickable.setOnClickListener(null);
    infoViewClickable = null;
    tradingViewClickable.setOnClickListener(null);
    tradingViewClickable = null;
  }
}
