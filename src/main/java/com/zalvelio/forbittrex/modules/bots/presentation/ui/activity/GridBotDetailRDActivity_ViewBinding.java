/*
 * Connects the view fields of GridBotDetailRDActivity to the views in its inflated layout, and
 * wires the open and closed orders buttons to click handlers on the activity. The constructor
 * looks up each view by id under source and assigns it to a field on target. For the two order
 * buttons it also installs a debounced click listener that calls back into target. Those two
 * button views are kept in this object's own fields so that unbind can remove their listeners
 * after it clears target's fields. The constructor runs before unbind, and unbind may run only
 * once, because a second call throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Holds the bound activity and the two clickable views from construction until unbind; a null
 * target marks the bindings as already cleared.
 */
public class GridBotDetailRDActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which reads it first so it can detect a repeated
   * call.
   */
  private GridBotDetailRDActivity target;

  /**
   * Kept apart from target.mOpenOrdersButton because unbind nulls that field before it detaches
   * the listener from this view.
   */
  private View openOrdersButtonView;

  /**
   * Same purpose as openOrdersButtonView, for the closed orders button.
   */
  private View closedOrdersButtonView;

  /**
   * Each Utils.findRequiredView lookup throws IllegalStateException when the id is not found under
   * source. The AsType and castView variants also throw when the view is of another class. So a
   * layout that lacks one of these ids, or declares it with a different type, fails here instead
   * of leaving a null field. The quoted strings only name the field or method in that error
   * message.
   */
  public GridBotDetailRDActivity_ViewBinding(final GridBotDetailRDActivity target, View source) {
    this.target = target;

    // Scratch reference reused for the two buttons, because each one needs a cast into a field and
    // also a listener on the same view.
    View view;
    // R.id.toolbar and the fully qualified com.profittrading.forbinanceus.R.id references resolve
    // to the same imported R class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mLastValueLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.lastValueLabel, "field 'mLastValueLabel'", TextView.class);
    target.mLastResumeValueLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.lastResumeValueLabel, "field 'mLastResumeValueLabel'", TextView.class);
    target.mInChannelLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.inChannelLabel, "field 'mInChannelLabel'", TextView.class);
    target.mInChannelValueLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.inChannelValueLabel, "field 'mInChannelValueLabel'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    // mContainerView, mCurrencyView, mResumeView and mLoadingView are bound as plain View with no
    // type check, unlike the lookups around them.
    target.mContainerView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.containerView, "field 'mContainerView'");
    target.mCurrencyView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.currency_view, "field 'mCurrencyView'");
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
    target.mTradingMarket = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingMarket, "field 'mTradingMarket'", TextView.class);
    target.mCompletedValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.completedValue, "field 'mCompletedValue'", TextView.class);
    target.mTotalProfitLabelValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.totalProfitLabelValue, "field 'mTotalProfitLabelValue'", TextView.class);
    target.mProfitValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.profitValue, "field 'mProfitValue'", TextView.class);
    target.mMaxPriceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.maxPriceValue, "field 'mMaxPriceValue'", TextView.class);
    target.mMinPriceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.minPriceValue, "field 'mMinPriceValue'", TextView.class);
    target.mInvestValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.investValue, "field 'mInvestValue'", TextView.class);
    target.mStopLossValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.stopLossValue, "field 'mStopLossValue'", TextView.class);
    target.mNGridsValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.nGridsValue, "field 'mNGridsValue'", TextView.class);
    target.mAmountPerGridValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.amountPerGridValue, "field 'mAmountPerGridValue'", TextView.class);
    target.mResumeView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.resumeView, "field 'mResumeView'");
    target.mResumeStatusText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.resumeStatusText, "field 'mResumeStatusText'", TextView.class);
    target.mResumeStatusValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.resumeStatusValue, "field 'mResumeStatusValue'", TextView.class);
    target.mAnnualizedValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.annualizedValue, "field 'mAnnualizedValue'", TextView.class);
    target.mTotalFeesValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.totalFeesValue, "field 'mTotalFeesValue'", TextView.class);
    target.maxBuyPrice = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.maxBuyPrice, "field 'maxBuyPrice'", TextView.class);
    target.minSellPrice = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.minSellPrice, "field 'minSellPrice'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    // The description names both the field and onOpenOrdersButtonPressed, so a missing id reports
    // that the click handler could not be wired either.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.openOrdersButton, "field 'mOpenOrdersButton' and method 'onOpenOrdersButtonPressed'");
    // castView checks that the found view is a ViewGroup; the listener below is set on the same
    // view through the uncast reference.
    target.mOpenOrdersButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.openOrdersButton, "field 'mOpenOrdersButton'", ViewGroup.class);
    openOrdersButtonView = view;
    // The anonymous listener captures target, so this view keeps the activity reachable until
    // unbind removes the listener. DebouncingOnClickListener filters rapid repeat taps before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenOrdersButtonPressed();
      }
    });
    // Follows the same pattern as the open orders button, and taps are routed to
    // onClosedOrdersButtonPressed.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.closedOrdersButton, "field 'mClosedOrdersButton' and method 'onClosedOrdersButtonPressed'");
    target.mClosedOrdersButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.closedOrdersButton, "field 'mClosedOrdersButton'", ViewGroup.class);
    closedOrdersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosedOrdersButtonPressed();
      }
    });
    // The remaining lookups install no listeners, so unbind only needs to null their fields.
    target.mOpenDetailContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.openDetailContainer, "field 'mOpenDetailContainer'", ViewGroup.class);
    target.mClosedDetailContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.closedDetailContainer, "field 'mClosedDetailContainer'", ViewGroup.class);
    target.mClosedOrdersRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.closedOrdersRecyclerView, "field 'mClosedOrdersRecyclerView'", RecyclerView.class);
    target.mClosedOrdersEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.closedOrdersEmptyView, "field 'mClosedOrdersEmptyView'", ViewGroup.class);
    target.mClosedOrdersEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.closed_orders_empty_text, "field 'mClosedOrdersEmptyText'", TextView.class);
    target.mBuyOrdersListContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.buyOrdersListContainer, "field 'mBuyOrdersListContainer'", LinearLayout.class);
    target.mSellOrdersListContainer = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.sellOrdersListContainer, "field 'mSellOrdersListContainer'", LinearLayout.class);
    target.mGridChartLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.gridChartLayout, "field 'mGridChartLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the clearing below still reaches the
    // activity while any later call sees null and throws.
    GridBotDetailRDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds views from a
    // torn-down layout.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mLastValueLabel = null;
    target.mLastResumeValueLabel = null;
    target.mInChannelLabel = null;
    target.mInChannelValueLabel = null;
    target.mDate = null;
    target.mContainerView = null;
    target.mCurrencyView = null;
    target.mCurrencyIcon = null;
    target.mCurrencySymbol = null;
    target.mTradingMarket = null;
    target.mCompletedValue = null;
    target.mTotalProfitLabelValue = null;
    target.mProfitValue = null;
    target.mMaxPriceValue = null;
    target.mMinPriceValue = null;
    target.mInvestValue = null;
    target.mStopLossValue = null;
    target.mNGridsValue = null;
    target.mAmountPerGridValue = null;
    target.mResumeView = null;
    target.mResumeStatusText = null;
    target.mResumeStatusValue = null;
    target.mAnnualizedValue = null;
    target.mTotalFeesValue = null;
    target.maxBuyPrice = null;
    target.minSellPrice = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mOpenOrdersButton = null;
    target.mClosedOrdersButton = null;
    target.mOpenDetailContainer = null;
    target.mClosedDetailContainer = null;
    target.mClosedOrdersRecyclerView = null;
    target.mClosedOrdersEmptyView = null;
    target.mClosedOrdersEmptyText = null;
    target.mBuyOrdersListContainer = null;
    target.mSellOrdersListContainer = null;
    target.mGridChartLayout = null;

    // Listeners are detached last, through the views saved in this object, because target's button
    // fields are already null. This also drops the reference to the activity that each listener
    // captured.
    openOrdersButtonView.setOnClickListener(null);
    openOrdersButtonView = null;
    closedOrdersButtonView.setOnClickListener(null);
    closedOrdersButtonView = null;
  }
}
