/*
 * Binds the views of a ranking fragment's layout to the fragment's fields and wires two click
 * handlers, then reverses all of it in unbind. The constructor looks up each view by id under the
 * given source root, assigns it to the fragment's package-visible fields, and attaches listeners
 * that call back into the fragment. The two buttons have no fragment field and are kept here only
 * so unbind can detach their listeners. The target reference doubles as the "still bound" flag, so
 * unbind can run once per instance.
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

import com.profittrading.forbinanceus.R;

public class RankingUserProfitBotsRDFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind clears it first, so a second unbind call
   * throws.
   */
  private RankingUserProfitBotsRDFragment target;

  /**
   * Kept only so unbind can remove its listener; the fragment has no field for this button.
   */
  private View closeAggregateButtonView;

  private View showSearchViewButtonView;

  /**
   * Precondition: source must contain every id looked up below, because each lookup is required
   * and throws rather than leaving a fragment field null.
   */
  public RankingUserProfitBotsRDFragment_ViewBinding(
      final RankingUserProfitBotsRDFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTradingRecyclerView = Utils.findRequiredViewAsType(source, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'", RecyclerView.class);
    // Bound as a plain View, so no type cast is applied to the loading container.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mBotAggregateView = Utils.findRequiredViewAsType(source, R.id.botAggregateView, "field 'mBotAggregateView'", ViewGroup.class);
    target.mAggregateContainerView = Utils.findRequiredViewAsType(source, R.id.aggregateContainerView, "field 'mAggregateContainerView'", LinearLayout.class);
    target.mAggregateTotalProfit = Utils.findRequiredViewAsType(source, R.id.aggregateTotalProfit, "field 'mAggregateTotalProfit'", TextView.class);
    target.mAggregateCount = Utils.findRequiredViewAsType(source, R.id.aggregateCount, "field 'mAggregateCount'", TextView.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'mSearchContainer'", ViewGroup.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    // The description names the handler rather than a field, so an error for a missing view points
    // at the click method that needed it.
    View view = Utils.findRequiredView(source, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
    closeAggregateButtonView = view;
    // The debouncing listener lets a rapid double tap reach onCloseAggregateButtonClicked once
    // instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseAggregateButtonClicked();
      }
    });
    // The local view variable is reused; the button reference is kept in its own field before the
    // local is overwritten.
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
    RankingUserProfitBotsRDFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared button
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the instance counts as unbound even if a later step fails.
    this.target = null;

    // Nulling every bound field lets the fragment drop its references to the views it no longer
    // shows.
    target.mSwipeRefreshLayout = null;
    target.mTradingRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mBotAggregateView = null;
    target.mAggregateContainerView = null;
    target.mAggregateTotalProfit = null;
    target.mAggregateCount = null;
    target.mSearchContainer = null;
    target.mSearchView = null;

    // Removing the listeners breaks the link from each button back to the anonymous listener that
    // captured the fragment.
    closeAggregateButtonView.setOnClickListener(null);
    closeAggregateButtonView = null;
    showSearchViewButtonView.setOnClickListener(null);
    showSearchViewButtonView = null;
  }
}
