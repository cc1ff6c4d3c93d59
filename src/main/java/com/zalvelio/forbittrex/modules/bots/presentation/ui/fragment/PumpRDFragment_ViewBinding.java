/*
 * Connects a PumpRDFragment to the views of its inflated layout and routes their clicks back to
 * it. The constructor looks up each required view under source by resource id, casts it to the
 * declared type and stores it in a field of the fragment. For twelve views it also installs a
 * debounced click listener that calls one fragment method. Those twelve views are also kept in
 * this object's own fields, because unbind needs them to detach the listeners. The expected order
 * is one constructor call once the view hierarchy exists, then one unbind: a second unbind throws,
 * and the fragment's view fields are null afterwards.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every reference set up here in one
 * call.
 */
public class PumpRDFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private PumpRDFragment target;

  /**
   * Each View field below holds a view that received a click listener and exists so unbind can
   * remove it; the listener itself captures the constructor's target parameter, not this object.
   */
  private View resetButtonView;

  private View buyButtonView;

  private View cancelBuyButtonView;

  private View sellButtonView;

  private View cancelSellButtonView;

  private View dismissKeyboardView;

  private View leverageView;

  /**
   * chartIcon, closeSettingsButton, configGuide and the two update-leverage buttons have no field
   * on the fragment, so these fields are the only references kept to them.
   */
  private View chartIconView;

  private View closeSettingsButtonView;

  private View configGuideView;

  private View closeUpdateLeverageViewButtonView;

  private View saveUpdateLeverageButtonView;

  /**
   * Needs source to already contain the fragment's layout: every lookup is required, so a missing
   * id or a view of the wrong class throws, with a message that includes the quoted field or
   * method description, and the bindings after it never run.
   */
  public PumpRDFragment_ViewBinding(final PumpRDFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, so the same
    // instance is cast, stored and listened to.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; the quoted string only
    // feeds the failure message.
    target.mSelectedMarket = Utils.findRequiredViewAsType(source, R.id.selectedMarket, "field 'mSelectedMarket'", TextView.class);
    target.mCoinEditText = Utils.findRequiredViewAsType(source, R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
    target.mProgressLoadCoin = Utils.findRequiredViewAsType(source, R.id.progressLoadCoin, "field 'mProgressLoadCoin'", ProgressBar.class);
    target.mWriteHintLabel = Utils.findRequiredViewAsType(source, R.id.writeHintLabel, "field 'mWriteHintLabel'", TextView.class);
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mCurrency'", TextView.class);
    // For views with a listener, the lookup and the cast are split: findRequiredView first, then
    // castView on the same instance, so the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'mResetButton' and method 'onResetButtonClicked'");
    target.mResetButton = Utils.castView(view, R.id.resetButton, "field 'mResetButton'", TextView.class);
    // Kept for unbind; without it the listener could not be removed later.
    resetButtonView = view;
    // DebouncingOnClickListener ignores a click while its shared enabled flag is off; a click
    // turns the flag off and a task posted to the main thread turns it back on, so a fast double
    // tap on this or any other debounced view reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, so this listener keeps the fragment
        // reachable until unbind detaches it.
        target.onResetButtonClicked();
      }
    });
    // Plain lookups with no cast, so these fragment fields are typed as View.
    target.mOrderTypeBuyView = Utils.findRequiredView(source, R.id.orderTypeBuyView, "field 'mOrderTypeBuyView'");
    target.mOrderTypeSellView = Utils.findRequiredView(source, R.id.orderTypeSellView, "field 'mOrderTypeSellView'");
    target.mTradingMarketLabel = Utils.findRequiredViewAsType(source, R.id.tradingMarketLabel, "field 'mTradingMarketLabel'", TextView.class);
    target.mBtcValue = Utils.findRequiredViewAsType(source, R.id.btcValue, "field 'mBtcValue'", TextView.class);
    target.mBuyPriceValue = Utils.findRequiredViewAsType(source, R.id.buyPriceValue, "field 'mBuyPriceValue'", TextView.class);
    target.mBuyPriceMultiplierLabel = Utils.findRequiredViewAsType(source, R.id.buyPriceMultiplierLabel, "field 'mBuyPriceMultiplierLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buyButton, "field 'mBuyButton' and method 'onBuyButtonClicked'");
    // castView checks that the view already found is a Button; a plain TextView under this id
    // would throw here.
    target.mBuyButton = Utils.castView(view, R.id.buyButton, "field 'mBuyButton'", Button.class);
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyButtonClicked();
      }
    });
    target.mDisableBuyButtonView = Utils.findRequiredView(source, R.id.disableBuyButtonView, "field 'mDisableBuyButtonView'");
    view = Utils.findRequiredView(source, R.id.cancelBuyButton, "field 'mCancelBuyButton' and method 'onCancelBuyButtonClicked'");
    target.mCancelBuyButton = Utils.castView(view, R.id.cancelBuyButton, "field 'mCancelBuyButton'", TextView.class);
    cancelBuyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBuyButtonClicked();
      }
    });
    target.mBuyInfoLabel = Utils.findRequiredViewAsType(source, R.id.buyInfoLabel, "field 'mBuyInfoLabel'", TextView.class);
    target.mTickerIncrementImage = Utils.findRequiredViewAsType(source, R.id.tickerIncrementImage, "field 'mTickerIncrementImage'", ImageView.class);
    target.mBidAskLabel = Utils.findRequiredViewAsType(source, R.id.bidAskLabel, "field 'mBidAskLabel'", TextView.class);
    target.mTickerValue = Utils.findRequiredViewAsType(source, R.id.tickerValue, "field 'mTickerValue'", TextView.class);
    target.mSellUnitsValue = Utils.findRequiredViewAsType(source, R.id.sellUnitsValue, "field 'mSellUnitsValue'", TextView.class);
    target.mSellUnitsPerc = Utils.findRequiredViewAsType(source, R.id.sellUnitsPerc, "field 'mSellUnitsPerc'", TextView.class);
    target.mSellPriceValue = Utils.findRequiredViewAsType(source, R.id.sellPriceValue, "field 'mSellPriceValue'", TextView.class);
    target.mSellPriceMultiplierLabel = Utils.findRequiredViewAsType(source, R.id.sellPriceMultiplierLabel, "field 'mSellPriceMultiplierLabel'", TextView.class);
    target.mStopLossLabel = Utils.findRequiredViewAsType(source, R.id.stopLossLabel, "field 'mStopLossLabel'", TextView.class);
    target.mTakeProfitLabel = Utils.findRequiredViewAsType(source, R.id.takeProfitLabel, "field 'mTakeProfitLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sellButton, "field 'mSellButton' and method 'onSellButtonClicked'");
    target.mSellButton = Utils.castView(view, R.id.sellButton, "field 'mSellButton'", Button.class);
    sellButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSellButtonClicked();
      }
    });
    target.mDisableSellButtonView = Utils.findRequiredView(source, R.id.disableSellButtonView, "field 'mDisableSellButtonView'");
    view = Utils.findRequiredView(source, R.id.cancelSellButton, "field 'mCancelSellButton' and method 'onCancelSellButtonClicked'");
    target.mCancelSellButton = Utils.castView(view, R.id.cancelSellButton, "field 'mCancelSellButton'", TextView.class);
    cancelSellButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelSellButtonClicked();
      }
    });
    target.mSellInfoLabel = Utils.findRequiredViewAsType(source, R.id.sellInfoLabel, "field 'mSellInfoLabel'", TextView.class);
    target.mDisableView = Utils.findRequiredView(source, R.id.disableView, "field 'mDisableView'");
    view = Utils.findRequiredView(source, R.id.dismissKeyboardView, "field 'mDismissKeyboardView' and method 'onDismissKeyboardView'");
    // Stored without castView because the fragment field is a plain View, unlike the buttons
    // above.
    target.mDismissKeyboardView = view;
    dismissKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissKeyboardView();
      }
    });
    // The settings inputs bound from here on are only stored; no text or selection listener is
    // attached here, so any handling of edits has to be set up by the fragment.
    target.mSettingsView = Utils.findRequiredView(source, R.id.settingsView, "field 'mSettingsView'");
    // The spinner uses the id selectedMarketSpinner, separate from selectedMarket, which is bound
    // at the top as a TextView.
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.selectedMarketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    target.mBuyMultiplierEditText = Utils.findRequiredViewAsType(source, R.id.buyMultiplierEditText, "field 'mBuyMultiplierEditText'", EditText.class);
    target.mSellMultiplierEditText = Utils.findRequiredViewAsType(source, R.id.sellMultiplierEditText, "field 'mSellMultiplierEditText'", EditText.class);
    target.mAmountTradingMarketLabel = Utils.findRequiredViewAsType(source, R.id.amountTradingMarketLabel, "field 'mAmountTradingMarketLabel'", TextView.class);
    target.mSettingsAmountLabel = Utils.findRequiredViewAsType(source, R.id.settingsAmountLabel, "field 'mSettingsAmountLabel'", TextView.class);
    target.mBtcAmountEditText = Utils.findRequiredViewAsType(source, R.id.btcAmountEditText, "field 'mBtcAmountEditText'", EditText.class);
    target.mBtcAvailableBalance = Utils.findRequiredViewAsType(source, R.id.btcAvailableBalance, "field 'mBtcAvailableBalance'", TextView.class);
    target.mCancelOrdersSwitch = Utils.findRequiredViewAsType(source, R.id.cancelOrdersSwitch, "field 'mCancelOrdersSwitch'", SwitchCompat.class);
    target.mCancelOnResetSwitch = Utils.findRequiredViewAsType(source, R.id.cancelOnResetSwitch, "field 'mCancelOnResetSwitch'", SwitchCompat.class);
    target.mSettingsUnitsValue = Utils.findRequiredViewAsType(source, R.id.settingsUnitsValue, "field 'mSettingsUnitsValue'", EditText.class);
    target.mStopLossEnabledSpinner = Utils.findRequiredViewAsType(source, R.id.stopLossEnabledSpinner, "field 'mStopLossEnabledSpinner'", AppCompatSpinner.class);
    target.mStopLossValue = Utils.findRequiredViewAsType(source, R.id.stopLossValue, "field 'mStopLossValue'", EditText.class);
    target.mTakeProfitEnabledSpinner = Utils.findRequiredViewAsType(source, R.id.takeProfitEnabledSpinner, "field 'mTakeProfitEnabledSpinner'", AppCompatSpinner.class);
    target.mTakeProfitValue = Utils.findRequiredViewAsType(source, R.id.takeProfitValue, "field 'mTakeProfitValue'", EditText.class);
    target.mIncrementPercLabel = Utils.findRequiredViewAsType(source, R.id.incrementPercLabel, "field 'mIncrementPercLabel'", TextView.class);
    // Only the outer leverageView gets a listener; leverageValueView and leverageValue, bound
    // next, receive none.
    view = Utils.findRequiredView(source, R.id.leverageView, "field 'mLeverageView' and method 'onLeverageValueViewButtonClicked'");
    target.mLeverageView = view;
    leverageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeverageValueViewButtonClicked();
      }
    });
    // A ViewGroup cast, so the lookup fails if the layout gives this id to a view that is not a
    // container.
    target.mLeverageValueView = Utils.findRequiredViewAsType(source, R.id.leverageValueView, "field 'mLeverageValueView'", ViewGroup.class);
    target.mLeverageValue = Utils.findRequiredViewAsType(source, R.id.leverageValue, "field 'mLeverageValue'", TextView.class);
    target.mUpdateLeverageView = Utils.findRequiredViewAsType(source, R.id.updateLeverageView, "field 'mUpdateLeverageView'", ViewGroup.class);
    target.mUpdateLeverageLoadingView = Utils.findRequiredView(source, R.id.updateLeverageLoadingView, "field 'mUpdateLeverageLoadingView'");
    target.mUppdateLeverageLoadingImage = Utils.findRequiredViewAsType(source, R.id.updateLeverageLoadingImage, "field 'mUppdateLeverageLoadingImage'", ImageView.class);
    target.mLeverageRadioGroup = Utils.findRequiredViewAsType(source, R.id.leverageRadioGroup, "field 'mLeverageRadioGroup'", RadioGroup.class);
    // Nine radio buttons, numbered 0 to 8, each bound to its own field; no checked-change listener
    // is attached to them or to the group here.
    target.mLeverageRadio0 = Utils.findRequiredViewAsType(source, R.id.leverageRadio0, "field 'mLeverageRadio0'", AppCompatRadioButton.class);
    target.mLeverageRadio1 = Utils.findRequiredViewAsType(source, R.id.leverageRadio1, "field 'mLeverageRadio1'", AppCompatRadioButton.class);
    target.mLeverageRadio2 = Utils.findRequiredViewAsType(source, R.id.leverageRadio2, "field 'mLeverageRadio2'", AppCompatRadioButton.class);
    target.mLeverageRadio3 = Utils.findRequiredViewAsType(source, R.id.leverageRadio3, "field 'mLeverageRadio3'", AppCompatRadioButton.class);
    target.mLeverageRadio4 = Utils.findRequiredViewAsType(source, R.id.leverageRadio4, "field 'mLeverageRadio4'", AppCompatRadioButton.class);
    target.mLeverageRadio5 = Utils.findRequiredViewAsType(source, R.id.leverageRadio5, "field 'mLeverageRadio5'", AppCompatRadioButton.class);
    target.mLeverageRadio6 = Utils.findRequiredViewAsType(source, R.id.leverageRadio6, "field 'mLeverageRadio6'", AppCompatRadioButton.class);
    target.mLeverageRadio7 = Utils.findRequiredViewAsType(source, R.id.leverageRadio7, "field 'mLeverageRadio7'", AppCompatRadioButton.class);
    target.mLeverageRadio8 = Utils.findRequiredViewAsType(source, R.id.leverageRadio8, "field 'mLeverageRadio8'", AppCompatRadioButton.class);
    target.mLeverageUpdateValue = Utils.findRequiredViewAsType(source, R.id.leverageUpdateValue, "field 'mLeverageUpdateValue'", EditText.class);
    // Listener-only binding: the description names just the method, and no fragment field is set,
    // so only chartIconView refers to it.
    view = Utils.findRequiredView(source, R.id.chartIcon, "method 'onChartIconClicked'");
    chartIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChartIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeSettingsButton, "method 'onCloseSettingsButton'");
    closeSettingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseSettingsButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.configGuide, "method 'onConfigGuideClicked'");
    configGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfigGuideClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeUpdateLeverageViewButton, "method 'onCloseUpdateLeverageViewButtonClicked'");
    closeUpdateLeverageViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseUpdateLeverageViewButtonClicked();
      }
    });
    // Save and close of the update-leverage panel call separate fragment methods; neither listener
    // reads the radio group or mLeverageUpdateValue itself.
    view = Utils.findRequiredView(source, R.id.saveUpdateLeverageButton, "method 'onSaveUpdateLeverageViewButtonClicked'");
    saveUpdateLeverageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveUpdateLeverageViewButtonClicked();
      }
    });
  }

  /**
   * Releases everything the constructor set; call it at most once, and only when the fragment will
   * no longer use its bound views, since they become null.
   */
  @Override
  public void unbind() {
    // Copied to a local so the fragment can still be reached after the field is cleared below.
    PumpRDFragment target = this.target;
    // A second call finds the field already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call throws even if a step below were to throw.
    this.target = null;

    // Each fragment field the constructor assigned is nulled, so the fragment does not hold on to
    // the detached view tree; listener-only views had no fragment field and need no entry here.
    target.mSelectedMarket = null;
    target.mCoinEditText = null;
    target.mProgressLoadCoin = null;
    target.mWriteHintLabel = null;
    target.mCurrencyIcon = null;
    target.mCurrency = null;
    target.mResetButton = null;
    target.mOrderTypeBuyView = null;
    target.mOrderTypeSellView = null;
    target.mTradingMarketLabel = null;
    target.mBtcValue = null;
    target.mBuyPriceValue = null;
    target.mBuyPriceMultiplierLabel = null;
    target.mBuyButton = null;
    target.mDisableBuyButtonView = null;
    target.mCancelBuyButton = null;
    target.mBuyInfoLabel = null;
    target.mTickerIncrementImage = null;
    target.mBidAskLabel = null;
    target.mTickerValue = null;
    target.mSellUnitsValue = null;
    target.mSellUnitsPerc = null;
    target.mSellPriceValue = null;
    target.mSellPriceMultiplierLabel = null;
    target.mStopLossLabel = null;
    target.mTakeProfitLabel = null;
    target.mSellButton = null;
    target.mDisableSellButtonView = null;
    target.mCancelSellButton = null;
    target.mSellInfoLabel = null;
    target.mDisableView = null;
    target.mDismissKeyboardView = null;
    target.mSettingsView = null;
    target.mMarketSpinner = null;
    target.mBuyMultiplierEditText = null;
    target.mSellMultiplierEditText = null;
    target.mAmountTradingMarketLabel = null;
    target.mSettingsAmountLabel = null;
    target.mBtcAmountEditText = null;
    target.mBtcAvailableBalance = null;
    target.mCancelOrdersSwitch = null;
    target.mCancelOnResetSwitch = null;
    target.mSettingsUnitsValue = null;
    target.mStopLossEnabledSpinner = null;
    target.mStopLossValue = null;
    target.mTakeProfitEnabledSpinner = null;
    target.mTakeProfitValue = null;
    target.mIncrementPercLabel = null;
    target.mLeverageView = null;
    target.mLeverageValueView = null;
    target.mLeverageValue = null;
    target.mUpdateLeverageView = null;
    target.mUpdateLeverageLoadingView = null;
    target.mUppdateLeverageLoadingImage = null;
    target.mLeverageRadioGroup = null;
    target.mLeverageRadio0 = null;
    target.mLeverageRadio1 = null;
    target.mLeverageRadio2 = null;
    target.mLeverageRadio3 = null;
    target.mLeverageRadio4 = null;
    target.mLeverageRadio5 = null;
    target.mLeverageRadio6 = null;
    target.mLeverageRadio7 = null;
    target.mLeverageRadio8 = null;
    target.mLeverageUpdateValue = null;

    // Listeners are removed because each one captures the fragment, and a view that outlived it
    // would otherwise keep it reachable; the order among the twelve does not matter.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    cancelBuyButtonView.setOnClickListener(null);
    cancelBuyButtonView = null;
    sellButtonView.setOnClickListener(null);
    sellButtonView = null;
    cancelSellButtonView.setOnClickListener(null);
    cancelSellButtonView = null;
    dismissKeyboardView.setOnClickListener(null);
    dismissKeyboardView = null;
    leverageView.setOnClickListener(null);
    leverageView = null;
    // chartIconView and the four after it have no fragment field, so this is the only cleanup they
    // need.
    chartIconView.setOnClickListener(null);
    chartIconView = null;
    closeSettingsButtonView.setOnClickListener(null);
    closeSettingsButtonView = null;
    configGuideView.setOnClickListener(null);
    configGuideView = null;
    closeUpdateLeverageViewButtonView.setOnClickListener(null);
    closeUpdateLeverageViewButtonView = null;
    // After this the binding holds no views and no fragment, and it cannot be reused.
    saveUpdateLeverageButtonView.setOnClickListener(null);
    saveUpdateLeverageButtonView = null;
  }
}
