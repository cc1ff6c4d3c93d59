/*
 * Binds the finished-bots fragment's list, state views, aggregate panel, search box and four
 * buttons to the fragment, and wires each button's click to a handler. The constructor looks up
 * every view under the source root by id. Views that are both a field and a click source are found
 * once, cast for the field, and kept privately for listener removal. Views that are only click
 * sources have no fragment field. unbind nulls all sixteen fragment fields, then detaches the four
 * listeners through the private references. The target doubles as the bound marker, so unbind
 * works once.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.profittrading.forbinanceus.R;

public class TradingBotFinishedRDFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call clears it.
   */
  private TradingBotFinishedRDFragment target;

  /**
   * Private copy of the check button, kept so unbind can remove its listener after the fragment
   * field is nulled.
   */
  private View checkButtonView;

  private View botsOptionsButtonView;

  /**
   * The close-aggregate and search buttons have no fragment fields, so these references are the
   * only handles unbind has on them.
   */
  private View closeAggregateButtonView;

  private View showSearchViewButtonView;

  public TradingBotFinishedRDFragment_ViewBinding(final TradingBotFinishedRDFragment target,
      View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTradingRecyclerView = Utils.findRequiredViewAsType(source, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'", RecyclerView.class);
    // Bound as a plain View; no cast is applied to the loading container.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // Found once and used twice, as the mCheckButton field after a TextView cast and as the click
    // source for onCheckButtonClicked.
    View view = Utils.findRequiredView(source, R.id.checkButton, "field 'mCheckButton' and method 'onCheckButtonClicked'");
    target.mCheckButton = Utils.castView(view, R.id.checkButton, "field 'mCheckButton'", TextView.class);
    checkButtonView = view;
    // The debouncing listener lets a rapid double tap reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckButtonClicked();
      }
    });
    // The aggregate panel fields are bound after the check button, but binding order does not
    // matter here because each lookup is independent.
    target.mBotAggregateView = Utils.findRequiredViewAsType(source, R.id.botAggregateView, "field 'mBotAggregateView'", ViewGroup.class);
    target.mAggregateContainerView = Utils.findRequiredViewAsType(source, R.id.aggregateContainerView, "field 'mAggregateContainerView'", LinearLayout.class);
    target.mAggregateTotalProfit = Utils.findRequiredViewAsType(source, R.id.aggregateTotalProfit, "field 'mAggregateTotalProfit'", TextView.class);
    target.mAggregateCount = Utils.findRequiredViewAsType(source, R.id.aggregateCount, "field 'mAggregateCount'", TextView.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'mSearchContainer'", ViewGroup.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    // Cast to FloatingActionButton for the field; a view of another type in the layout fails here.
    view = Utils.findRequiredView(source, R.id.botsOptionsButton, "field 'mBotsOptionsButton' and method 'onBotsOptionsButtonClicked'");
    target.mBotsOptionsButton = Utils.castView(view, R.id.botsOptionsButton, "field 'mBotsOptionsButton'", FloatingActionButton.class);
    botsOptionsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotsOptionsButtonClicked();
      }
    });
    // Bound only for its click; the description names the method so a missing-view error points at
    // the handler.
    view = Utils.findRequiredView(source, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
    closeAggregateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseAggregateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showSearchViewButton, "method 'onShowSearchViewButtonClicked'");
    showSearchViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSearchViewButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TradingBotFinishedRDFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled button
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are nulled, including the two that also carry click listeners.
    target.mSwipeRefreshLayout = null;
    target.mTradingRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mCheckButton = null;
    target.mBotAggregateView = null;
    target.mAggregateContainerView = null;
    target.mAggregateTotalProfit = null;
    target.mAggregateCount = null;
    target.mSearchContainer = null;
    target.mSearchView = null;
    target.mBotsOptionsButton = null;

    // Each listener is removed through its private reference, since the fragment field is already
    // null or never existed.
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    botsOptionsButtonView.setOnClickListener(null);
    botsOptionsButtonView = null;
    closeAggregateButtonView.setOnClickListener(null);
    closeAggregateButtonView = null;
    showSearchViewButtonView.setOnClickListener(null);
    showSearchViewButtonView = null;
  }
}
