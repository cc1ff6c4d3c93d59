/*
 * Connects a WalletHistoryActivity to the views of its layout. The constructor binds the views for
 * the toolbar, loading, empty and error states, the chart, balances, sort headers, calendar and
 * futures header into fields of the activity. It then makes three header views clickable, each
 * forwarding to a sort handler on the activity. unbind reverses this: it nulls every activity
 * field and detaches and forgets the three listeners. The binding can be cleared only once, and
 * the activity's view fields are valid only between construction and unbind.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.github.mikephil.charting.charts.LineChart;


/**
 * One instance binds one activity to one layout. The owner keeps it as an Unbinder and calls
 * unbind when the views go away.
 */
public class WalletHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null value to reject a repeated call.
   */
  private WalletHistoryActivity target;

  /**
   * The three clickable header views are held here only so that unbind can clear their listeners;
   * the activity has no fields for them.
   */
  private View coinTitleView;

  private View holdingsTitleView;

  private View priceTitleView;

  /**
   * Every lookup below is required. A missing id or a view of the wrong class throws
   * IllegalStateException during construction, and the message names the field or handler from the
   * description string, so a layout change surfaces here at once.
   */
  public WalletHistoryActivity_ViewBinding(final WalletHistoryActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; it is copied into its dedicated field before the next lookup
    // replaces it.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTradingMode = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingMode, "field 'mTradingMode'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
    // The layout's priceChart must be an MPAndroidChart LineChart or a subclass of it, or the type
    // check fails.
    target.mPriceChart = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceChart, "field 'mPriceChart'", LineChart.class);
    target.mBtcBalance = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.btcBalance, "field 'mBtcBalance'", TextView.class);
    target.mFiatBalance = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.fiatBalance, "field 'mFiatBalance'", TextView.class);
    target.mBtcSymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.btcSymbol, "field 'mBtcSymbol'", ImageView.class);
    target.mUsdtSymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.usdtSymbol, "field 'mUsdtSymbol'", TextView.class);
    // mCoinTitle reads id coinTitleRD, while the click handler further down is attached to
    // coinTitleView. The label text and its tap area are therefore different views; mHoldingsTitle
    // and mPriceTitle follow the same split.
    target.mCoinTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinTitleRD, "field 'mCoinTitle'", TextView.class);
    target.mHoldingsTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.holdingsTitleRD, "field 'mHoldingsTitle'", TextView.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceTitleRD, "field 'mPriceTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mPriceSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.priceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
    target.mHoldingsSortIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.holdingsSortIcon, "field 'mHoldingsSortIcon'", ImageView.class);
    target.mHistoryDateLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.historyDateLabel, "field 'mHistoryDateLabel'", TextView.class);
    target.mTotalHistoryBalance = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.totalHistoryBalance, "field 'mTotalHistoryBalance'", TextView.class);
    target.mBtcHistorySymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.btcHistorySymbol, "field 'mBtcHistorySymbol'", ImageView.class);
    target.mUsdtHistorySymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.usdtHistorySymbol, "field 'mUsdtHistorySymbol'", TextView.class);
    target.mFiatHistoryBalance = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.fiatHistoryBalance, "field 'mFiatHistoryBalance'", TextView.class);
    target.mWalletRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.walletRecyclerView, "field 'mWalletRecyclerView'", RecyclerView.class);
    target.mLegendFiatLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.legendFiatLabel, "field 'mLegendFiatLabel'", TextView.class);
    target.mLegendBTCLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.legendBTCLabel, "field 'mLegendBTCLabel'", TextView.class);
    target.mNoMinChartEntriesView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.noMinChartEntriesView, "field 'mNoMinChartEntriesView'", ViewGroup.class);
    target.mHistoryChartContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.historyChartContainer, "field 'mHistoryChartContainer'", ViewGroup.class);
    target.mHistoryCalendarContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.historyCalendarContainer, "field 'mHistoryCalendarContainer'", ViewGroup.class);
    // Bound as a plain View with no type check, so any view class in the layout is accepted here;
    // the same holds for mLoadingView.
    target.mCalendarLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.calendarLoadingView, "field 'mCalendarLoadingView'");
    target.mCalendarLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.calendarLoadingImage, "field 'mCalendarLoadingImage'", ImageView.class);
    target.mSelectedMonthLabelFirstLetter = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.selectedMonthLabelFirstLetter, "field 'mSelectedMonthLabelFirstLetter'", TextView.class);
    target.mSelectedMonthLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.selectedMonthLabel, "field 'mSelectedMonthLabel'", TextView.class);
    target.mNoDetailDataView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.noDetailDataView, "field 'mNoDetailDataView'", ViewGroup.class);
    target.mFuturesHeaderView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.futuresHeaderView, "field 'mFuturesHeaderView'", ViewGroup.class);
    target.mWalletBalanceValueLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.walletBalanceValueLabel, "field 'mWalletBalanceValueLabel'", TextView.class);
    target.mUnrealizedPNLValueLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.unrealizedPNLValueLabel, "field 'mUnrealizedPNLValueLabel'", TextView.class);
    // The description names onCoinTitleView, so a layout without coinTitleView reports the missing
    // click handler rather than a field.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.coinTitleView, "method 'onCoinTitleView'");
    coinTitleView = view;
    // The listener captures the final target parameter. It would keep invoking the activity after
    // unbind nulls this.target, which is why unbind must also remove it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoinTitleView();
      }
    });
    // Taps on the holdings header are debounced like the others: a second tap arriving before the
    // first has been handled is ignored, so onHoldingsTitleView is not run twice for one quick
    // double tap.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.holdingsTitleView, "method 'onHoldingsTitleView'");
    holdingsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHoldingsTitleView();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.priceTitleView, "method 'onPriceTitleView'");
    priceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPriceTitleView();
      }
    });
  }

  /**
   * Allowed once. A second call finds target null and throws IllegalStateException instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    WalletHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a repeated call fails at the check above before touching any other
    // field.
    this.target = null;

    // Every bound field of the activity is nulled, so it stops referencing views of a layout that
    // is going away. Activity code that reads these fields after this point sees null.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mTradingMode = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mPriceChart = null;
    target.mBtcBalance = null;
    target.mFiatBalance = null;
    target.mBtcSymbol = null;
    target.mUsdtSymbol = null;
    target.mCoinTitle = null;
    target.mHoldingsTitle = null;
    target.mPriceTitle = null;
    target.mCoinSortIcon = null;
    target.mPriceSortIcon = null;
    target.mHoldingsSortIcon = null;
    target.mHistoryDateLabel = null;
    target.mTotalHistoryBalance = null;
    target.mBtcHistorySymbol = null;
    target.mUsdtHistorySymbol = null;
    target.mFiatHistoryBalance = null;
    target.mWalletRecyclerView = null;
    target.mLegendFiatLabel = null;
    target.mLegendBTCLabel = null;
    target.mNoMinChartEntriesView = null;
    target.mHistoryChartContainer = null;
    target.mHistoryCalendarContainer = null;
    target.mCalendarLoadingView = null;
    target.mCalendarLoadingImage = null;
    target.mSelectedMonthLabelFirstLetter = null;
    target.mSelectedMonthLabel = null;
    target.mNoDetailDataView = null;
    target.mFuturesHeaderView = null;
    target.mWalletBalanceValueLabel = null;
    target.mUnrealizedPNLValueLabel = null;

    // Listeners are removed before the references are dropped. A click delivered afterwards
    // reaches no handler, and each view stops holding the listener that refers to the activity.
    coinTitleView.setOnClickListener(null);
    coinTitleView = null;
    holdingsTitleView.setOnClickListener(null);
    holdingsTitleView = null;
    priceTitleView.setOnClickListener(null);
    priceTitleView = null;
  }
}
