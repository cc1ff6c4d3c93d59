/*
 * Connects a TransferBalanceV2Activity to the views of its layout. The constructor looks up each
 * required view by resource id and stores it in a field of the activity. It then attaches click
 * listeners that forward taps on six views to the activity's handler methods. Those six views are
 * also kept in this object's own fields so that unbind can later detach their listeners. The
 * constructor must run after the layout exists under source, and unbind may run only once. The
 * activity's view fields are usable only between those two calls.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Each instance serves one activity for the lifetime of one layout; it implements Unbinder so the
 * owner can release everything with a single unbind call.
 */
public class TransferBalanceV2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared, which is how unbind detects a second call.
   */
  private TransferBalanceV2Activity target;

  /**
   * The clicked views are stored here only so that unbind can remove their listeners; the activity
   * gets no field for them.
   */
  private View coinTitleView;

  private View balanceTitleView;

  private View clearIcon;

  private View transferButton;

  private View maxButton;

  private View switchIcon;

  /**
   * source is the root searched for every id. Every lookup is required, so a layout that lacks any
   * id, or holds a view of another class than the field expects, makes this constructor throw an
   * IllegalStateException. That message names the field or method given in the description string.
   */
  public TransferBalanceV2Activity_ViewBinding(final TransferBalanceV2Activity target,
      View source) {
    this.target = target;

    // One holder is reused for each clicked view in turn. Each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // The toolbar must be an androidx.appcompat Toolbar or a subclass of it, or the type check in
    // findRequiredViewAsType fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBalancesRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.balancesRecyclerView, "field 'mBalancesRecyclerView'", RecyclerView.class);
    // Views bound with findRequiredView carry no type and stay plain View, so the activity can use
    // only generic View operations on them, such as setting visibility.
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptySelectCoinText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_select_coin_text, "field 'mEmptySelectCoinText'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
    // The from and to spinners are separate AppCompatSpinner instances; the market spinners
    // further down are bound the same way.
    target.mTransferFromSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferFromSpinner, "field 'mTransferFromSpinner'", AppCompatSpinner.class);
    target.mTransferToSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferToSpinner, "field 'mTransferToSpinner'", AppCompatSpinner.class);
    target.mSelectedCoinContainer = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectedCoinContainer, "field 'mSelectedCoinContainer'");
    target.mSelectedCoinView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectedCoinView, "field 'mSelectedCoinView'");
    target.mUnselectedCoinView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency, "field 'mCurrency'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mBalanceSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.balanceSortIcon, "field 'mBalanceSortIcon'", ImageView.class);
    target.mSearchFilter = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
    target.mUnitsValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
    target.mBalanceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.balanceValue, "field 'mBalanceValue'", TextView.class);
    target.mMarketFromView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.marketFromView, "field 'mMarketFromView'");
    target.mMarketFromSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketFromSpinner, "field 'mMarketFromSpinner'", AppCompatSpinner.class);
    target.mMarketToView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.marketToView, "field 'mMarketToView'");
    target.mMarketToSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketToSpinner, "field 'mMarketToSpinner'", AppCompatSpinner.class);
    // The description names the handler method rather than a field, so a missing id reports which
    // click handler could not be wired.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.coinTitleView, "method 'onCoinTitleView'");
    coinTitleView = view;
    // The anonymous listener captures the final target parameter, not this.target. It therefore
    // keeps calling the activity even after unbind nulls the field, and only removing the listener
    // in unbind stops that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.balanceTitleView, "method 'onBalanceTitleView'");
    balanceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBalanceTitleView();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.clearIcon, "method 'onClearIconButtonPressed'");
    clearIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClearIconButtonPressed();
      }
    });
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so a fast double tap calls onTransferButtonPressed once.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.transferButton, "method 'onTransferButtonPressed'");
    transferButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTransferButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.maxButton, "method 'onMaxButtonPressed'");
    maxButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMaxButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.switchIcon, "method 'onSwitchIconButtonPressed'");
    switchIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSwitchIconButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    TransferBalanceV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step, so a repeated call fails at the check above
    // instead of running the rest again.
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy. Activity code that
    // reads these fields after unbind gets null.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mSwipeRefreshLayout = null;
    target.mBalancesRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptySelectCoinText = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mTransferFromSpinner = null;
    target.mTransferToSpinner = null;
    target.mSelectedCoinContainer = null;
    target.mSelectedCoinView = null;
    target.mUnselectedCoinView = null;
    target.mCurrencyIcon = null;
    target.mCurrencySymbol = null;
    target.mCurrency = null;
    target.mCoinTitle = null;
    target.mCoinSortIcon = null;
    target.mBalanceSortIcon = null;
    target.mSearchFilter = null;
    target.mUnitsValue = null;
    target.mBalanceValue = null;
    target.mMarketFromView = null;
    target.mMarketFromSpinner = null;
    target.mMarketToView = null;
    target.mMarketToSpinner = null;

    // Each stored view first loses its listener and then its reference here. This relies on the
    // constructor having finished, since these fields stay null if a required lookup threw.
    coinTitleView.setOnClickListener(null);
    coinTitleView = null;
    balanceTitleView.setOnClickListener(null);
    balanceTitleView = null;
    clearIcon.setOnClickListener(null);
    clearIcon = null;
    transferButton.setOnClickListener(null);
    transferButton = null;
    maxButton.setOnClickListener(null);
    maxButton = null;
    switchIcon.setOnClickListener(null);
    switchIcon = null;
  }
}
