/*
 * Connects an inflated wallet layout to a WalletRDFragment and routes clicks on twelve views to
 * its handler methods. The constructor finds each id under the given source view, casting where
 * the field needs a narrower type, and writes the result straight into the fragment's fields.
 * Views that carry a click handler are also kept in this object's own fields, because unbind needs
 * them later to remove the listeners. unbind clears every fragment field it set, detaches each
 * stored listener and drops the references. It works once per binding, since it nulls the target
 * first. The constructor must run before the fragment reads any of these fields, and unbind after
 * the fragment stops using them.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.profittrading.forbinanceus.R;

/**
 * Implements Unbinder so the fragment can keep this object and release all bindings through a
 * single unbind call.
 */
public class WalletRDFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null in unbind, which is how a repeated unbind
   * call is detected.
   */
  private WalletRDFragment target;

  /**
   * Options button, kept only so unbind can remove its listener; the fragment also holds it, as
   * mOptionsButton.
   */
  private View viewOptionsButton;

  /**
   * All-time increment row, which is both a fragment field and a click target, like the
   * last-increment row below.
   */
  private View viewWalletHistoryAllTimeIncrement;

  private View viewWalletHistoryLastIncrement;

  /**
   * The two wallet-type toggles and the two futures-mode toggles that follow are each bound to a
   * field and to a handler.
   */
  private View viewWalletTypeAll;

  private View viewWalletTypeSplit;

  private View viewWalletFuturesModeUsdtM;

  private View viewWalletFuturesModeCoinM;

  /**
   * The three column-header views have no matching fragment field (the fragment's title fields
   * point at other ids). These references are the only ones kept to them.
   */
  private View viewCoinTitle;

  private View viewHoldingsTitle;

  private View viewPriceTitle;

  /**
   * The history button and the close-backup button are also bound only to a handler, so this
   * object is the only holder of their references.
   */
  private View viewWalletHistoryButton;

  private View viewCloseBackupViewButton;

  /**
   * Does every lookup eagerly under source. If an id is missing from the layout, or a view has the
   * wrong type, construction stops with an exception naming the field or method. A layout that
   * drops one of these ids therefore fails here, not later as a null field inside the fragment.
   */
  public WalletRDFragment_ViewBinding(final WalletRDFragment target, View source) {
    this.target = target;

    // Reused for each view that also gets a listener: the view is found once, cast into the
    // fragment field, stored for unbind, then given its listener.
    View view;
    // findRequiredView returns a plain View, used where the fragment field is typed View. The
    // AsType variant used below also casts to the given class.
    target.mMainContainerView = Utils.findRequiredView(source, R.id.mainContainerView, "field 'mMainContainerView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWalletRecyclerView = Utils.findRequiredViewAsType(source, R.id.walletRecyclerView, "field 'mWalletRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mBtcBalance = Utils.findRequiredViewAsType(source, R.id.btcBalance, "field 'mBtcBalance'", TextView.class);
    target.mFiatBalance = Utils.findRequiredViewAsType(source, R.id.fiatBalance, "field 'mFiatBalance'", TextView.class);
    target.mBtcSymbol = Utils.findRequiredViewAsType(source, R.id.btcSymbol, "field 'mBtcSymbol'", ImageView.class);
    target.mUsdtSymbol = Utils.findRequiredViewAsType(source, R.id.usdtSymbol, "field 'mUsdtSymbol'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitleRD, "field 'mCoinTitle'", TextView.class);
    target.mHoldingsTitle = Utils.findRequiredViewAsType(source, R.id.holdingsTitleRD, "field 'mHoldingsTitle'", TextView.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, R.id.priceTitleRD, "field 'mPriceTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mPriceSortIcon = Utils.findRequiredViewAsType(source, R.id.priceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
    target.mHoldingsSortIcon = Utils.findRequiredViewAsType(source, R.id.holdingsSortIcon, "field 'mHoldingsSortIcon'", ImageView.class);
    target.mVirtualWalletLabel = Utils.findRequiredViewAsType(source, R.id.virtualWalletLabel, "field 'mVirtualWalletLabel'", TextView.class);
    target.mBtcIncrementView = Utils.findRequiredViewAsType(source, R.id.btcIncrementView, "field 'mBtcIncrementView'", ViewGroup.class);
    target.mBtcBalanceIncrement = Utils.findRequiredViewAsType(source, R.id.btcBalanceIncrement, "field 'mBtcBalanceIncrement'", TextView.class);
    target.mBtcSymbolIncrement = Utils.findRequiredViewAsType(source, R.id.btcSymbolIncrement, "field 'mBtcSymbolIncrement'", ImageView.class);
    target.mSinceBTCIncrement = Utils.findRequiredViewAsType(source, R.id.sinceBTCIncrement, "field 'mSinceBTCIncrement'", TextView.class);
    // The margin header views and the futures header views below are all required, so the layout
    // must contain both groups even if only one is shown at a time.
    target.mMarginHeaderView = Utils.findRequiredViewAsType(source, R.id.marginHeaderView, "field 'mMarginHeaderView'", ViewGroup.class);
    target.mTotalDebtValueLabel = Utils.findRequiredViewAsType(source, R.id.totalDebtValueLabel, "field 'mTotalDebtValueLabel'", TextView.class);
    target.mTotalDebtFiatValueLabel = Utils.findRequiredViewAsType(source, R.id.totalDebtFiatValueLabel, "field 'mTotalDebtFiatValueLabel'", TextView.class);
    target.mAccountEquityView = Utils.findRequiredViewAsType(source, R.id.accountEquityView, "field 'mAccountEquityView'", ViewGroup.class);
    target.mAccountEquityValueLabel = Utils.findRequiredViewAsType(source, R.id.accountEquityValueLabel, "field 'mAccountEquityValueLabel'", TextView.class);
    target.mAccountEquityFiatValueLabel = Utils.findRequiredViewAsType(source, R.id.accountEquityFiatValueLabel, "field 'mAccountEquityFiatValueLabel'", TextView.class);
    target.mRiskView = Utils.findRequiredViewAsType(source, R.id.riskView, "field 'mRiskView'", ViewGroup.class);
    target.mRiskLabel = Utils.findRequiredViewAsType(source, R.id.riskLabel, "field 'mRiskLabel'", TextView.class);
    target.mRiskValueLabel = Utils.findRequiredViewAsType(source, R.id.riskValueLabel, "field 'mRiskValueLabel'", TextView.class);
    target.mRiskStatusLabel = Utils.findRequiredViewAsType(source, R.id.riskStatusLabel, "field 'mRiskStatusLabel'", TextView.class);
    target.mFuturesHeaderView = Utils.findRequiredViewAsType(source, R.id.futuresHeaderView, "field 'mFuturesHeaderView'", ViewGroup.class);
    target.mWalletBalanceLabel = Utils.findRequiredViewAsType(source, R.id.walletBalanceLabel, "field 'mWalletBalanceLabel'", TextView.class);
    target.mWalletBalanceValueLabel = Utils.findRequiredViewAsType(source, R.id.walletBalanceValueLabel, "field 'mWalletBalanceValueLabel'", TextView.class);
    target.mUnrealizedPNLValueLabel = Utils.findRequiredViewAsType(source, R.id.unrealizedPNLValueLabel, "field 'mUnrealizedPNLValueLabel'", TextView.class);
    target.mMaintenanceMarginLabel = Utils.findRequiredViewAsType(source, R.id.maintenanceMarginLabel, "field 'mMaintenanceMarginLabel'", TextView.class);
    target.mMaintenanceMarginValueLabel = Utils.findRequiredViewAsType(source, R.id.maintenanceMarginValueLabel, "field 'mMaintenanceMarginValueLabel'", TextView.class);
    target.mMarginUsedLabel = Utils.findRequiredViewAsType(source, R.id.marginUsedLabel, "field 'mMarginUsedLabel'", TextView.class);
    target.mMarginUsedValueLabel = Utils.findRequiredViewAsType(source, R.id.marginUsedValueLabel, "field 'mMarginUsedValueLabel'", TextView.class);
    // The description names both the field and the handler, so a failure message points at
    // whichever binding depends on this id.
    view = Utils.findRequiredView(source, R.id.optionsButton, "field 'mOptionsButton' and method 'onOptionsButtonClicked'");
    // castView checks the view already found against FloatingActionButton instead of searching the
    // tree again.
    target.mOptionsButton = Utils.castView(view, R.id.optionsButton, "field 'mOptionsButton'", FloatingActionButton.class);
    // Stored before the listener is attached, so unbind can reach this view even though the
    // fragment's own field will already be null by then.
    viewOptionsButton = view;
    // DebouncingOnClickListener ignores clicks that come after an accepted click until the main
    // thread re-enables it, so a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the handler on the fragment captured from the constructor's final parameter, so
        // the listener keeps the fragment reachable for as long as it stays attached.
        target.onOptionsButtonClicked();
      }
    });
    target.mWalletValuesContainer = Utils.findRequiredViewAsType(source, R.id.walletValuesContainer, "field 'mWalletValuesContainer'", ViewGroup.class);
    target.mWalletPieContainer = Utils.findRequiredViewAsType(source, R.id.walletPieContainer, "field 'mWalletPieContainer'", ViewGroup.class);
    target.mWalletPieChart = Utils.findRequiredViewAsType(source, R.id.walletPieChart, "field 'mWalletPieChart'", PieChart.class);
    target.mSelectedPieCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.selectedPieCurrencyIcon, "field 'mSelectedPieCurrencyIcon'", ImageView.class);
    target.mSelectedPieAmountValue = Utils.findRequiredViewAsType(source, R.id.selectedPieAmountValue, "field 'mSelectedPieAmountValue'", TextView.class);
    target.mSelectedPieFiatValue = Utils.findRequiredViewAsType(source, R.id.selectedPieFiatValue, "field 'mSelectedPieFiatValue'", TextView.class);
    target.mWalletHistoryContainer = Utils.findRequiredViewAsType(source, R.id.walletHistoryContainer, "field 'mWalletHistoryContainer'", ViewGroup.class);
    target.mWalletHistoryReducedChartView = Utils.findRequiredViewAsType(source, R.id.walletHistoryReducedChartView, "field 'mWalletHistoryReducedChartView'", ViewGroup.class);
    target.mWalletHistoryReducedChart = Utils.findRequiredViewAsType(source, R.id.walletHistoryReducedChart, "field 'mWalletHistoryReducedChart'", LineChart.class);
    target.mWalletHistoryNotEnabledView = Utils.findRequiredViewAsType(source, R.id.walletHistoryNotEnabledView, "field 'mWalletHistoryNotEnabledView'", ViewGroup.class);
    target.mWalletHistoryNotEnoughDataView = Utils.findRequiredViewAsType(source, R.id.walletHistoryNotEnoughDataView, "field 'mWalletHistoryNotEnoughDataView'", ViewGroup.class);
    // Same find, cast, store, listen sequence as the options button, this time with a ViewGroup as
    // the target type.
    view = Utils.findRequiredView(source, R.id.walletHistoryAllTimeIncrementView, "field 'mWalletHistoryAllTimeIncrementView' and method 'onWalletHistoryAllTimeIncrementViewButtonClicked'");
    target.mWalletHistoryAllTimeIncrementView = Utils.castView(view, R.id.walletHistoryAllTimeIncrementView, "field 'mWalletHistoryAllTimeIncrementView'", ViewGroup.class);
    viewWalletHistoryAllTimeIncrement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletHistoryAllTimeIncrementViewButtonClicked();
      }
    });
    target.mWalletHistoryAllTimeIncrementValue = Utils.findRequiredViewAsType(source, R.id.walletHistoryAllTimeIncrementValue, "field 'mWalletHistoryAllTimeIncrementValue'", TextView.class);
    // The last-increment row is bound the same way as the all-time row. Only its value label below
    // is field-only.
    view = Utils.findRequiredView(source, R.id.walletHistoryLastIncrementView, "field 'mWalletHistoryLastIncrementView' and method 'onWalletHistoryLastIncrementViewButtonClicked'");
    target.mWalletHistoryLastIncrementView = Utils.castView(view, R.id.walletHistoryLastIncrementView, "field 'mWalletHistoryLastIncrementView'", ViewGroup.class);
    viewWalletHistoryLastIncrement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletHistoryLastIncrementViewButtonClicked();
      }
    });
    target.mWalletHistoryLastIncrementValue = Utils.findRequiredViewAsType(source, R.id.walletHistoryLastIncrementValue, "field 'mWalletHistoryLastIncrementValue'", TextView.class);
    target.mWalletHistoryErrorView = Utils.findRequiredViewAsType(source, R.id.walletHistoryErrorView, "field 'mWalletHistoryErrorView'", ViewGroup.class);
    target.mWalletHistoryErrorLabel = Utils.findRequiredViewAsType(source, R.id.walletHistoryErrorLabel, "field 'mWalletHistoryErrorLabel'", TextView.class);
    target.mWalletTypeContainer = Utils.findRequiredViewAsType(source, R.id.walletTypeContainer, "field 'mWalletTypeContainer'", ViewGroup.class);
    // The "all" and "split" wallet-type toggles are TextViews that also act as buttons. Each has
    // its own handler on the fragment.
    view = Utils.findRequiredView(source, R.id.walletTypeAll, "field 'mWalletTypeAll' and method 'onWalletTypeAllButtonPressed'");
    target.mWalletTypeAll = Utils.castView(view, R.id.walletTypeAll, "field 'mWalletTypeAll'", TextView.class);
    viewWalletTypeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletTypeAllButtonPressed();
      }
    });
    // The field name says Split but the handler is onWalletTypeSplittedButtonPressed. The
    // description string repeats both names exactly as the fragment declares them.
    view = Utils.findRequiredView(source, R.id.walletTypeSplit, "field 'mWalletTypeSplit' and method 'onWalletTypeSplittedButtonPressed'");
    target.mWalletTypeSplit = Utils.castView(view, R.id.walletTypeSplit, "field 'mWalletTypeSplit'", TextView.class);
    viewWalletTypeSplit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletTypeSplittedButtonPressed();
      }
    });
    target.mWalletFuturesModeContainer = Utils.findRequiredViewAsType(source, R.id.walletFuturesModeContainer, "field 'mWalletFuturesModeContainer'", ViewGroup.class);
    // The two futures-mode toggles follow the same pattern. Their container above is a field only.
    view = Utils.findRequiredView(source, R.id.walletFuturesModeUsdtM, "field 'mWalletFuturesModeUsdtM' and method 'onWalletFuturesModeUsdtMButtonPressed'");
    target.mWalletFuturesModeUsdtM = Utils.castView(view, R.id.walletFuturesModeUsdtM, "field 'mWalletFuturesModeUsdtM'", TextView.class);
    viewWalletFuturesModeUsdtM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletFuturesModeUsdtMButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.walletFuturesModeCoinM, "field 'mWalletFuturesModeCoinM' and method 'onWalletFuturesModeCoinMButtonPressed'");
    target.mWalletFuturesModeCoinM = Utils.castView(view, R.id.walletFuturesModeCoinM, "field 'mWalletFuturesModeCoinM'", TextView.class);
    viewWalletFuturesModeCoinM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletFuturesModeCoinMButtonPressed();
      }
    });
    // The backup overlay views are plain fields with no listeners. Its close button is bound
    // further down, as a handler only.
    target.mBackupView = Utils.findRequiredViewAsType(source, R.id.backupView, "field 'mBackupView'", ViewGroup.class);
    target.mEmptyBackupsContainer = Utils.findRequiredViewAsType(source, R.id.emptyBackupsContainer, "field 'mEmptyBackupsContainer'", ViewGroup.class);
    target.mBackupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.backupsRecyclerView, "field 'mBackupsRecyclerView'", RecyclerView.class);
    target.mBackupLoadingView = Utils.findRequiredView(source, R.id.backupLoadingView, "field 'mBackupLoadingView'");
    target.mBackupLoadingImage = Utils.findRequiredViewAsType(source, R.id.backupLoadingImage, "field 'mBackupLoadingImage'", ImageView.class);
    // From here on, lookups bind only a click handler and write nothing into the fragment. The
    // description therefore names only the method.
    view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
    // This stored reference is the only one unbind can use to remove the listener on this header.
    viewCoinTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.holdingsTitleView, "method 'onHoldingsTitleView'");
    viewHoldingsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHoldingsTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.priceTitleView, "method 'onPriceTitleView'");
    viewPriceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceTitleView();
      }
    });
    // Wallet history button: handler only. It is separate from the history row views bound above.
    view = Utils.findRequiredView(source, R.id.walletHistoryButton, "method 'onWalletHistoryButtonClicked'");
    viewWalletHistoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletHistoryButtonClicked();
      }
    });
    // Close button for the backup view: handler only. It pairs with the backup views bound above.
    view = Utils.findRequiredView(source, R.id.closeBackupViewButton, "method 'onCloseBackupViewButtonClicked'");
    viewCloseBackupViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBackupViewButtonClicked();
      }
    });
  }

  /**
   * Undoes the constructor. It nulls the target, then every fragment field it set, then removes
   * each stored listener and drops the view references.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared first while the fragment is still reachable
    // for the assignments below.
    WalletRDFragment target = this.target;
    // A second call finds target null and throws, so unbind must be called exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the fragment's references to the view tree, so the fragment
    // can outlive its views without keeping them. The order matches the constructor.
    target.mMainContainerView = null;
    target.mSwipeRefreshLayout = null;
    target.mWalletRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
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
    target.mVirtualWalletLabel = null;
    target.mBtcIncrementView = null;
    target.mBtcBalanceIncrement = null;
    target.mBtcSymbolIncrement = null;
    target.mSinceBTCIncrement = null;
    target.mMarginHeaderView = null;
    target.mTotalDebtValueLabel = null;
    target.mTotalDebtFiatValueLabel = null;
    target.mAccountEquityView = null;
    target.mAccountEquityValueLabel = null;
    target.mAccountEquityFiatValueLabel = null;
    target.mRiskView = null;
    target.mRiskLabel = null;
    target.mRiskValueLabel = null;
    target.mRiskStatusLabel = null;
    target.mFuturesHeaderView = null;
    target.mWalletBalanceLabel = null;
    target.mWalletBalanceValueLabel = null;
    target.mUnrealizedPNLValueLabel = null;
    target.mMaintenanceMarginLabel = null;
    target.mMaintenanceMarginValueLabel = null;
    target.mMarginUsedLabel = null;
    target.mMarginUsedValueLabel = null;
    target.mOptionsButton = null;
    target.mWalletValuesContainer = null;
    target.mWalletPieContainer = null;
    target.mWalletPieChart = null;
    target.mSelectedPieCurrencyIcon = null;
    target.mSelectedPieAmountValue = null;
    target.mSelectedPieFiatValue = null;
    target.mWalletHistoryContainer = null;
    target.mWalletHistoryReducedChartView = null;
    target.mWalletHistoryReducedChart = null;
    target.mWalletHistoryNotEnabledView = null;
    target.mWalletHistoryNotEnoughDataView = null;
    target.mWalletHistoryAllTimeIncrementView = null;
    target.mWalletHistoryAllTimeIncrementValue = null;
    target.mWalletHistoryLastIncrementView = null;
    target.mWalletHistoryLastIncrementValue = null;
    target.mWalletHistoryErrorView = null;
    target.mWalletHistoryErrorLabel = null;
    target.mWalletTypeContainer = null;
    target.mWalletTypeAll = null;
    target.mWalletTypeSplit = null;
    target.mWalletFuturesModeContainer = null;
    target.mWalletFuturesModeUsdtM = null;
    target.mWalletFuturesModeCoinM = null;
    target.mBackupView = null;
    target.mEmptyBackupsContainer = null;
    target.mBackupsRecyclerView = null;
    target.mBackupLoadingView = null;
    target.mBackupLoadingImage = null;

    // Listeners are removed before the references are dropped. Each anonymous listener holds the
    // fragment, so leaving one attached would keep the fragment reachable from the view.
    viewOptionsButton.setOnClickListener(null);
    viewOptionsButton = null;
    viewWalletHistoryAllTimeIncrement.setOnClickListener(null);
    viewWalletHistoryAllTimeIncrement = null;
    viewWalletHistoryLastIncrement.setOnClickListener(null);
    viewWalletHistoryLastIncrement = null;
    viewWalletTypeAll.setOnClickListener(null);
    viewWalletTypeAll = null;
    viewWalletTypeSplit.setOnClickListener(null);
    viewWalletTypeSplit = null;
    viewWalletFuturesModeUsdtM.setOnClickListener(null);
    viewWalletFuturesModeUsdtM = null;
    viewWalletFuturesModeCoinM.setOnClickListener(null);
    viewWalletFuturesModeCoinM = null;
    // The header, history and close views are reached only through these fields. Without these
    // lines their listeners would stay attached after unbind.
    viewCoinTitle.setOnClickListener(null);
    viewCoinTitle = null;
    viewHoldingsTitle.setOnClickListener(null);
    viewHoldingsTitle = null;
    viewPriceTitle.setOnClickListener(null);
    viewPriceTitle = null;
    viewWalletHistoryButton.setOnClickListener(null);
    viewWalletHistoryButton = null;
    // Last listener removed; after this the object holds no views and no fragment, and cannot be
    // unbound again.
    viewCloseBackupViewButton.setOnClickListener(null);
    viewCloseBackupViewButton = null;
  }
}
