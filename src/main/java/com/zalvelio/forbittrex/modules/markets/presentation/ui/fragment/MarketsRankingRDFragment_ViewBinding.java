/*
 * Maps each view field of MarketsRankingRDFragment to its layout id and routes clicks on the four
 * column headers and the clear icon to the fragment's handler methods. The constructor does every
 * lookup at once from the inflated root view; unbind reverses it by nulling the fragment's fields
 * and removing the click listeners.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Binds the fragment's views by id and wires the header and clear-icon clicks. The fragment keeps
 * this object as its Unbinder and calls unbind from onDestroy.
 */
public class MarketsRankingRDFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which uses its null state to detect a
   * second call.
   */
  private MarketsRankingRDFragment target;

  /**
   * Views with click listeners are kept so unbind can detach them; each field holds the view for
   * the id its lookup names, for example miniChartTitleView holds R.id.priceTitleView and
   * imageView5 holds R.id.clearIcon.
   */
  private View vollumeTitleView;

  private View coinTitleView;

  private View miniChartTitleView;

  private View incrementTitleView;

  private View imageView5;

  /**
   * Each required lookup throws, with the quoted field or method name in its message, when source
   * has no view with that id or the view is of another type.
   */
  public MarketsRankingRDFragment_ViewBinding(final MarketsRankingRDFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.marketsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, R.id.priceTitle, "field 'mPriceTitle'", TextView.class);
    // This one view serves as both a field and a click target, so it is fetched untyped and then
    // cast separately with castView.
    view = Utils.findRequiredView(source, R.id.volumeTitleView, "field 'mVolumeTitleView' and method 'onVolumeTitleView'");
    target.mVolumeTitleView = Utils.castView(view, R.id.volumeTitleView, "field 'mVolumeTitleView'", ViewGroup.class);
    vollumeTitleView = view;
    // DebouncingOnClickListener ignores further clicks on any of these views until the main thread
    // runs the re-enable it posts after a click, so near-simultaneous taps give one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVolumeTitleView();
      }
    });
    target.mVolumeTitle = Utils.findRequiredViewAsType(source, R.id.volumeTitle, "field 'mVolumeTitle'", TextView.class);
    target.mIncrementTitle = Utils.findRequiredViewAsType(source, R.id.incrementTitle, "field 'mIncrementTitle'", TextView.class);
    target.mFiatSpinner = Utils.findRequiredViewAsType(source, R.id.fiatSpinner, "field 'mFiatSpinner'", Spinner.class);
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mVolumeSortIcon = Utils.findRequiredViewAsType(source, R.id.volumeSortIcon, "field 'mVolumeSortIcon'", ImageView.class);
    target.mPriceSortIcon = Utils.findRequiredViewAsType(source, R.id.priceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
    target.mIncrementSortIcon = Utils.findRequiredViewAsType(source, R.id.incrementSortIcon, "field 'mIncrementSortIcon'", ImageView.class);
    target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
    // Bound for clicks only; the fragment has no field for this view, nor for priceTitleView,
    // incrementTitleView or clearIcon.
    view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
    coinTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.priceTitleView, "method 'onPriceTitleView'");
    miniChartTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.incrementTitleView, "method 'onIncrementTitleView'");
    incrementTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncrementTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
    imageView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearIconButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    MarketsRankingRDFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these is what makes the fragment's null checks on mLoadingView, mErrorText,
    // mCoinTitle, mFiatSpinner and mMarketSpinner skip their work after onDestroy.
    target.mSwipeRefreshLayout = null;
    target.mMarketsRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mCoinTitle = null;
    target.mPriceTitle = null;
    target.mVolumeTitleView = null;
    target.mVolumeTitle = null;
    target.mIncrementTitle = null;
    target.mFiatSpinner = null;
    target.mMarketSpinner = null;
    target.mCoinSortIcon = null;
    target.mVolumeSortIcon = null;
    target.mPriceSortIcon = null;
    target.mIncrementSortIcon = null;
    target.mSearchFilter = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener objects.
    vollumeTitleView.setOnClickListener(null);
    vollumeTitleView = null;
    coinTitleView.setOnClickListener(null);
    coinTitleView = null;
    miniChartTitleView.setOnClickListener(null);
    miniChartTitleView = null;
    incrementTitleView.setOnClickListener(null);
    incrementTitleView = null;
    imageView5.setOnClickListener(null);
    imageView5 = null;
  }
}
