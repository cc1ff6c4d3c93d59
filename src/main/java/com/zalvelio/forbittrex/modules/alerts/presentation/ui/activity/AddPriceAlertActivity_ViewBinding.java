/*
 * Binds the add-price-alert screen's views from a root view into the activity's fields and
 * attaches click handlers to four more views. The constructor undoes nothing on its own; unbind
 * reverses it. The constructor looks up each view by resource id with Butter Knife's required-view
 * helpers. These throw if an id is absent or the view has the wrong type, so a layout change fails
 * at bind time rather than as a later null. The four click views are kept in fields only because
 * unbind must detach their listeners. unbind may run once per binding; a second call throws.
 */
package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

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

import com.zalvelio.forbittrex.modules.utils.widget.CustomMaterialAnimatedSwitch;


public class AddPriceAlertActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called. It is set to null by unbind,
   * which is how a repeated unbind is detected.
   */
  private AddPriceAlertActivity target;

  /**
   * Click-only views: the activity gets no field for them, so the binding keeps them itself to
   * remove their listeners later.
   */
  private View coinTitleViewButton;

  private View priceTitleViewButton;

  private View clearIconButton;

  private View closeFavoritesButton;

  /**
   * source is the root searched for every id. Lookups run in declaration order, so when several
   * ids are missing the first one reached is the one reported in the exception.
   */
  public AddPriceAlertActivity_ViewBinding(final AddPriceAlertActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTradingModesToolbarView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingModesToolbarView, "field 'mTradingModesToolbarView'", ViewGroup.class);
    target.mTradingModeSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingModeSpinner, "field 'mTradingModeSpinner'", Spinner.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
    // Plain findRequiredView makes no type check, unlike the AsType calls around it. The same
    // holds for the selected and unselected coin views below.
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mSelectedCoinView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectedCoinView, "field 'mSelectedCoinView'");
    target.mUnselectedCoinView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency, "field 'mCurrency'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceTitle, "field 'mPriceTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mPriceSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
    target.mSearchFilter = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    target.mPriceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceValue, "field 'mPriceValue'", EditText.class);
    target.mSideLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.sideLabel, "field 'mSideLabel'", TextView.class);
    // The AsType lookup checks the found view is a CustomMaterialAnimatedSwitch. A layout that
    // uses a plain switch under this id fails here with the field name in the message.
    target.mSideSwitch = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.sideSwitch, "field 'mSideSwitch'", CustomMaterialAnimatedSwitch.class);
    target.mNoteValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.noteValue, "field 'mNoteValue'", EditText.class);
    target.mFavoritesView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.favoritesView, "field 'mFavoritesView'", ViewGroup.class);
    target.mFavoritesRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.favoritesRecyclerView, "field 'mFavoritesRecyclerView'", RecyclerView.class);
    target.mFavoritesEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.favoritesEmptyView, "field 'mFavoritesEmptyView'", ViewGroup.class);
    target.mFavoritesEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.favorites_empty_text, "field 'mFavoritesEmptyText'", TextView.class);
    // The description names the handler method instead of a field, so a missing clickable view is
    // reported against the click binding.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.coinTitleView, "method 'onCoinTitleView'");
    coinTitleViewButton = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has run
    // its re-enable post, so a fast double tap calls onCoinTitleView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.priceTitleView, "method 'onPriceTitleView'");
    priceTitleViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPriceTitleView();
      }
    });
    // The clear icon has no field of its own in the activity; only its click is bound, to
    // onClearIconButtonPressed.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.clearIcon, "method 'onClearIconButtonPressed'");
    clearIconButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearIconButtonPressed();
      }
    });
    // This id is bound only for clicks; the favorites panel itself comes from the favoritesView
    // field lookup above.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.closeFavoritesButton, "method 'onCloseFavoritesButtonPressed'");
    closeFavoritesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseFavoritesButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AddPriceAlertActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind stops at this check instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block any activity code that reads these fields sees null, so callbacks arriving
    // after unbind must check before use.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mTradingModesToolbarView = null;
    target.mTradingModeSpinner = null;
    target.mSwipeRefreshLayout = null;
    target.mMarketsRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mSelectedCoinView = null;
    target.mUnselectedCoinView = null;
    target.mCurrencyIcon = null;
    target.mCurrencySymbol = null;
    target.mCurrency = null;
    target.mCoinTitle = null;
    target.mPriceTitle = null;
    target.mCoinSortIcon = null;
    target.mPriceSortIcon = null;
    target.mSearchFilter = null;
    target.mMarketSpinner = null;
    target.mPriceValue = null;
    target.mSideLabel = null;
    target.mSideSwitch = null;
    target.mNoteValue = null;
    target.mFavoritesView = null;
    target.mFavoritesRecyclerView = null;
    target.mFavoritesEmptyView = null;
    target.mFavoritesEmptyText = null;

    // Each anonymous listener captures the activity. Clearing them and dropping the view
    // references stops the bound views from keeping the activity reachable.
    coinTitleViewButton.setOnClickListener(null);
    coinTitleViewButton = null;
    priceTitleViewButton.setOnClickListener(null);
    priceTitleViewButton = null;
    clearIconButton.setOnClickListener(null);
    clearIconButton = null;
    closeFavoritesButton.setOnClickListener(null);
    closeFavoritesButton = null;
  }
}
