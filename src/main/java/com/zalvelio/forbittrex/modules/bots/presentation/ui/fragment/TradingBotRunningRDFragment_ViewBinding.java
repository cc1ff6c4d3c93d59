/*
 * Binds TradingBotRunningRDFragment's eighteen view fields to views in its layout and attaches
 * four debounced click listeners that forward to the fragment's handlers. Two of those buttons,
 * close aggregate and show search, get a listener but no field. Every lookup is required, so
 * inflating a layout without one of these ids throws at bind time. unbind nulls each field and
 * detaches each listener, and a second call throws.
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

public class TradingBotRunningRDFragment_ViewBinding implements Unbinder {

  /**
   * Null after unbind; that state is what makes a repeated unbind throw.
   */
  private TradingBotRunningRDFragment target;
  /**
   * Kept only so that unbind can remove the listeners; the first two views are also stored in
   * fragment fields.
   */
  private View checkButtonView;
  private View botsOptionsButtonView;
  private View closeAggregateButtonView;
  private View showSearchButtonView;

  public TradingBotRunningRDFragment_ViewBinding(TradingBotRunningRDFragment fragment,
      View view) {
    this.target = fragment;

    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout,
        "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    fragment.mTradingRecyclerView = Utils.findRequiredViewAsType(view, R.id.tradingRecyclerView,
        "field 'mTradingRecyclerView'", RecyclerView.class);
    fragment.mRemainingView = Utils.findRequiredViewAsType(view, R.id.remainingView, "field 'mRemainingView'",
        ViewGroup.class);
    fragment.mRemainingValue = Utils.findRequiredViewAsType(view, R.id.remainingValue, "field 'mRemainingValue'",
        TextView.class);
    // Loading view is bound as a plain View with no type check, unlike the other lookups.
    fragment.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
    fragment.mLoadingImage = Utils.findRequiredViewAsType(view, R.id.loadingImage, "field 'mLoadingImage'",
        ImageView.class);
    fragment.mErrorView = Utils.findRequiredViewAsType(view, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    fragment.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'", TextView.class);
    fragment.mEmptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    fragment.mEmptyText = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // The description string names both the field and the handler method and appears in the error
    // if the id is missing.
    View checkButton = Utils.findRequiredView(view, R.id.checkButton,
        "field 'mCheckButton' and method 'onCheckButtonClicked'");
    // castView checks that the found view is a TextView and throws otherwise.
    fragment.mCheckButton = Utils.castView(checkButton,
        R.id.checkButton, "field 'mCheckButton'", TextView.class);
    checkButtonView = checkButton;
    checkButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCheckButtonClicked();
      }
    });
    fragment.mBotAggregateView = Utils.findRequiredViewAsType(view, R.id.botAggregateView, "field 'mBotAggregateView'",
        ViewGroup.class);
    fragment.mAggregateContainerView = Utils.findRequiredViewAsType(view, R.id.aggregateContainerView,
        "field 'mAggregateContainerView'", LinearLayout.class);
    fragment.mAggregateTotalProfit = Utils.findRequiredViewAsType(view, R.id.aggregateTotalProfit,
        "field 'mAggregateTotalProfit'", TextView.class);
    fragment.mAggregateCount = Utils.findRequiredViewAsType(view, R.id.aggregateCount, "field 'mAggregateCount'",
        TextView.class);
    fragment.mSearchContainer = Utils.findRequiredViewAsType(view, R.id.searchContainer, "field 'mSearchContainer'",
        ViewGroup.class);
    fragment.mSearchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'mSearchView'", SearchView.class);
    View botsOptionsButton = Utils.findRequiredView(view, R.id.botsOptionsButton,
        "field 'mBotsOptionsButton' and method 'onBotsOptionsButtonClicked'");
    // The options button must be a FloatingActionButton or the cast throws.
    fragment.mBotsOptionsButton = Utils.castView(botsOptionsButton,
        R.id.botsOptionsButton, "field 'mBotsOptionsButton'", FloatingActionButton.class);
    botsOptionsButtonView = botsOptionsButton;
    botsOptionsButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBotsOptionsButtonClicked();
      }
    });
    // No field is bound for this button; the stored view exists only so its listener can be
    // removed later.
    closeAggregateButtonView = Utils.findRequiredView(view, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
    closeAggregateButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCloseAggregateButtonClicked();
      }
    });
    // The layout id is showSearchViewButton, which differs from the stored field's name.
    showSearchButtonView = Utils.findRequiredView(view, R.id.showSearchViewButton, "method 'onShowSearchViewButtonClicked'");
    showSearchButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onShowSearchViewButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TradingBotRunningRDFragment fragment = this.target;
    // Called a second time, unbind fails here before touching any fields.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that the target counts as unbound from this point.
    this.target = null;

    // Nulling the fields lets the old view tree be collected and leaves the fragment with no
    // references into the destroyed layout.
    fragment.mSwipeRefreshLayout = null;
    fragment.mTradingRecyclerView = null;
    fragment.mRemainingView = null;
    fragment.mRemainingValue = null;
    fragment.mLoadingView = null;
    fragment.mLoadingImage = null;
    fragment.mErrorView = null;
    fragment.mErrorText = null;
    fragment.mEmptyView = null;
    fragment.mEmptyText = null;
    fragment.mCheckButton = null;
    fragment.mBotAggregateView = null;
    fragment.mAggregateContainerView = null;
    fragment.mAggregateTotalProfit = null;
    fragment.mAggregateCount = null;
    fragment.mSearchContainer = null;
    fragment.mSearchView = null;
    fragment.mBotsOptionsButton = null;

    // Each of the four listeners holds the fragment, so detaching all four breaks the last links
    // from the views to it.
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    botsOptionsButtonView.setOnClickListener(null);
    botsOptionsButtonView = null;
    closeAggregateButtonView.setOnClickListener(null);
    closeAggregateButtonView = null;
    showSearchButtonView.setOnClickListener(null);
    showSearchButtonView = null;
  }
}
