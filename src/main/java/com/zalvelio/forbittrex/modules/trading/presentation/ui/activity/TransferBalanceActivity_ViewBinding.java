/*
 * Connects TransferBalanceActivity to its layout. The constructor assigns thirty-one view fields
 * on the activity from the source view, then wires six clickable views to activity handlers
 * through debouncing click listeners. unbind reverses both steps. It nulls the activity's fields
 * and detaches the listeners, so the activity stops referencing the views and the views stop
 * referencing the activity. The constructor runs once per inflated layout, and unbind may run once
 * after it.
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

public class TransferBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value means the binding has already
   * been released.
   */
  private TransferBalanceActivity target;

  /**
   * One field is kept for each clickable view so that unbind can remove its listener. These views
   * are not stored on the activity itself.
   */
  private View viewCoinTitle;

  private View viewBalanceTitle;

  private View viewClearIcon;

  private View viewTransferButton;

  private View viewMaxButton;

  private View viewSwitchIcon;

  public TransferBalanceActivity_ViewBinding(final TransferBalanceActivity target, View source) {
    this.target = target;

    // A scratch reference reused for each clickable view looked up below.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBalancesRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.balancesRecyclerView, "field 'mBalancesRecyclerView'", RecyclerView.class);
    // Plain findRequiredView checks only that the view is present, so this field gets a bare View.
    // Typed lookups also throw if the view cannot be cast.
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mTransferFromSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferFromSpinner, "field 'mTransferFromSpinner'", AppCompatSpinner.class);
    target.mTransferFromValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferFromValue, "field 'mTransferFromValue'", TextView.class);
    target.mTransferToSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferToSpinner, "field 'mTransferToSpinner'", AppCompatSpinner.class);
    target.mTransferToValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.transferToValue, "field 'mTransferToValue'", TextView.class);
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
    target.mMarketsTransferView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.marketsTransferView, "field 'mMarketsTransferView'");
    target.mMarketFromView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.marketFromView, "field 'mMarketFromView'");
    target.mMarketFromSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketFromSpinner, "field 'mMarketFromSpinner'", AppCompatSpinner.class);
    target.mMarketToView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.marketToView, "field 'mMarketToView'");
    target.mMarketToSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketToSpinner, "field 'mMarketToSpinner'", AppCompatSpinner.class);
    // The quoted handler name appears only in the error raised if coinTitleView is missing from
    // the layout.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.coinTitleView, "method 'onCoinTitleView'");
    viewCoinTitle = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run its
    // re-enable post, so a quick double tap calls the handler only once. That gate is shared by
    // every such listener, so a tap on one view briefly blocks the others too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the final constructor parameter, not the field. The call still reaches
        // the activity after unbind nulls the field, and only clearing the listener stops it.
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.balanceTitleView, "method 'onBalanceTitleView'");
    viewBalanceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBalanceTitleView();
      }
    });
    // The clear icon and the buttons below follow the same pattern: look up the view, keep it,
    // then route debounced clicks to the matching activity method.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.clearIcon, "method 'onClearIconButtonPressed'");
    viewClearIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearIconButtonPressed();
      }
    });
    // Debouncing means a fast double tap on the transfer button calls onTransferButtonPressed
    // once, not twice.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.transferButton, "method 'onTransferButtonPressed'");
    viewTransferButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTransferButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.maxButton, "method 'onMaxButtonPressed'");
    viewMaxButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaxButtonPressed();
      }
    });
    // This is the last of the six listeners. All six view fields are set here, before unbind can
    // read them.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.switchIcon, "method 'onSwitchIconButtonPressed'");
    viewSwitchIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchIconButtonPressed();
      }
    });
  }

  /**
   * A second call throws because target is already null. The check comes before any field or
   * listener is touched.
   */
  @Override
  public void unbind() {
    TransferBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Any later use of them in
    // the activity sees null.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mSwipeRefreshLayout = null;
    target.mBalancesRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mTransferFromSpinner = null;
    target.mTransferFromValue = null;
    target.mTransferToSpinner = null;
    target.mTransferToValue = null;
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
    target.mMarketsTransferView = null;
    target.mMarketFromView = null;
    target.mMarketFromSpinner = null;
    target.mMarketToView = null;
    target.mMarketToSpinner = null;

    // Each anonymous listener holds the activity, so it is detached before the view field is
    // cleared. After this the binding holds neither the views nor, through them, the activity.
    viewCoinTitle.setOnClickListener(null);
    viewCoinTitle = null;
    viewBalanceTitle.setOnClickListener(null);
    viewBalanceTitle = null;
    viewClearIcon.setOnClickListener(null);
    viewClearIcon = null;
    viewTransferButton.setOnClickListener(null);
    viewTransferButton = null;
    viewMaxButton.setOnClickListener(null);
    viewMaxButton = null;
    viewSwitchIcon.setOnClickListener(null);
    viewSwitchIcon = null;
  }
}
