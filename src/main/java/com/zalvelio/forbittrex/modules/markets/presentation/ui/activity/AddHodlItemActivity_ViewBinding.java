/*
 * Built with the activity and the root view of its inflated layout, the constructor writes each
 * bound view into the activity's fields and attaches three click listeners that call back into the
 * activity. The three clickable views are kept in fields so that unbind() can remove their
 * listeners later. target also works as the bound flag: it is non-null from construction until the
 * single unbind() call.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
 * ButterKnife binding for AddHodlItemActivity. It fills the form, list and toolbar fields and wires
 * the clear, coin title and price title click handlers.
 */
public class AddHodlItemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the bindings are already gone.
   */
  private AddHodlItemActivity target;

  /**
   * Kept only so that unbind() can detach this view's click listener; the same holds for the two
   * fields below.
   */
  private View viewClearIcon;

  private View viewCoinTitle;

  private View viewPriceTitle;

  /**
   * Every id is looked up under source, so source must already hold the whole layout, including
   * the toolbar, the spinners and both lists.
   */
  public AddHodlItemActivity_ViewBinding(final AddHodlItemActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field or method in that error.
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.coinsCurrencySpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.mCurrencyIcon, "field 'mCurrencyIcon'", ImageView.class);
    // Field names do not follow the ids: mCurrencySymbol is read from PriceView and mCurrency from
    // CoinView, so a renamed id has to be traced here by id, not by field name.
    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.PriceView, "field 'mCurrencySymbol'", TextView.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, R.id.CoinView, "field 'mCurrency'", TextView.class);
    // mTradingModeSpinner comes from the MarketSpinner id as a plain Spinner, while mMarketSpinner
    // above comes from coinsCurrencySpinner as an AppCompatSpinner.
    target.mTradingModeSpinner = Utils.findRequiredViewAsType(source, R.id.MarketSpinner, "field 'mTradingModeSpinner'", Spinner.class);
    target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.PriceValueEditText, "field 'mPriceValue'", EditText.class);
    target.mUnitsValue = Utils.findRequiredViewAsType(source, R.id.UnitsValueEditText, "field 'mUnitsValue'", EditText.class);
    target.mUnitsLabel = Utils.findRequiredViewAsType(source, R.id.unitsLabel, "field 'mUnitsLabel'", TextView.class);
    // Looked up without a type, so these two fields accept any kind of view in the layout.
    target.mSelectedCoinView = Utils.findRequiredView(source, R.id.SelectedCoinsView, "field 'mSelectedCoinView'");
    target.mUnselectedCoinView = Utils.findRequiredView(source, R.id.UnselectedCoinsView, "field 'mUnselectedCoinView'");
    target.mTradingModesToolbarView = Utils.findRequiredViewAsType(source, R.id.trading_modes_toolbar_view, "field 'mTradingModesToolbarView'", ViewGroup.class);
    target.mDateValue = Utils.findRequiredViewAsType(source, R.id.mDateText, "field 'mDateValue'", TextView.class);
    target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.coinsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
    target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.coinFilterEditText, "field 'mSearchFilter'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.mLoadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.mLoadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.mErrorView, "field 'mErrorView'", ViewGroup.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.mErrorText, "field 'mErrorText'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.mEmptyText, "field 'mEmptyText'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, R.id.priceTitle, "field 'mPriceTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.mCoinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mPriceSortIcon = Utils.findRequiredViewAsType(source, R.id.mPriceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The one local view is reused for each clickable view, and the field assignment that follows
    // keeps a reference to it before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
    viewClearIcon = view;
    // The debouncing listener ignores further clicks until the current one is handled, so rapid
    // taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the final constructor parameter, so the handler reaches the activity even
        // after this.target is cleared; only unbind() removing the listener stops that.
        target.onClearIconButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
    viewCoinTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.priceTitleView, "method 'onPriceTitleView'");
    viewPriceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceTitleView();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so that the activity's fields can still be cleared after this.target is
    // set to null.
    AddHodlItemActivity target = this.target;
    // A second unbind throws. The activity calls it only once, from onDestroy, behind a null
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind() fails the check above.
    this.target = null;

    // Nulling the fields lets the activity's null checks detect a destroyed screen.
    target.mMarketSpinner = null;
    target.mCurrencyIcon = null;
    target.mCurrencySymbol = null;
    target.mCurrency = null;
    target.mTradingModeSpinner = null;
    target.mPriceValue = null;
    target.mUnitsValue = null;
    target.mUnitsLabel = null;
    target.mSelectedCoinView = null;
    target.mUnselectedCoinView = null;
    target.mTradingModesToolbarView = null;
    target.mDateValue = null;
    target.mMarketsRecyclerView = null;
    target.mSearchFilter = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mEmptyText = null;
    target.mCoinTitle = null;
    target.mPriceTitle = null;
    target.mCoinSortIcon = null;
    target.mPriceSortIcon = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    viewClearIcon.setOnClickListener(null);
    viewClearIcon = null;
    viewCoinTitle.setOnClickListener(null);
    viewCoinTitle = null;
    viewPriceTitle.setOnClickListener(null);
    viewPriceTitle = null;
  }
}
