/*
 * Wires the views of a trading-bot creation screen to the fields and click handlers of its
 * activity, and later undoes that wiring. The constructor looks up each view in the supplied
 * source view by resource id, casts it where a narrower type is needed and stores it into a field
 * of the activity. Ten of those views also get click listeners that forward to a no-argument
 * handler method on the activity, and each such view is also kept in a field here. A single later
 * call to unbind clears every activity field and listener again; a second call throws.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;


/**
 * Holds the only link from the binding back to the activity, plus one reference per clickable
 * view, so that unbind can reverse exactly what the constructor set up.
 */
public class CreateTradingBotNewRDActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on the first unbind; a null value here is how unbind detects
   * that the bindings were already cleared.
   */
  private CreateTradingBotNewRDActivity target;

  /**
   * Kept only so unbind can detach the listener later; the listeners themselves hold the activity,
   * so without these references the views would keep it reachable after unbind.
   */
  private View selectMarketClickView;
  private View addOperationClickView;
  private View currentCoinClickView;
  private View leverageClickView;
  private View leverageTypeLongClickView;
  private View leverageTypeShortClickView;
  private View selectCoinClickView;
  private View closeSettingsClickView;
  private View closeUpdateLeverageClickView;
  private View saveUpdateLeverageClickView;


  /**
   * Every lookup here is required: if an id is absent from source, or a view is not of the
   * requested class, the lookup throws and names the field or method from the description string,
   * so the layout and these ids must stay in step.
   */
  public CreateTradingBotNewRDActivity_ViewBinding(CreateTradingBotNewRDActivity target, View source) {
    this.target = target;

    // The views are found under source, so source must already hold the inflated layout when this
    // constructor runs, typically the activity's content view.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNormalMarketView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.normal_market_view, "field 'mNormalMarketView'");
    target.mCoinEditText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
    target.mSelectCoinSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.selectCoinSpinner, "field 'mSelectCoinSpinner'", CustomSelectableSpinner.class);
    target.mProgressLoadCoin = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.progressLoadCoin, "field 'mProgressLoadCoin'", ProgressBar.class);
    // Reused scratch variable for each view that needs both a field and a click listener: it holds
    // the raw view so the listener is set on the same object that was cast into the field.
    View view;
    // The description string mentions both the field and the handler method, so a failed lookup
    // names both places that depend on this id.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectMarketView, "field 'mSelectMarketView' and method 'onSelectMarketViewButtonClicked'");
    // castView checks the found view against ViewGroup and stores it typed; a layout change to a
    // non-ViewGroup would fail here rather than at first use.
    target.mSelectMarketView = Utils.castView(view, com.profittrading.forbinanceus.R.id.selectMarketView, "field 'mSelectMarketView'", ViewGroup.class);
    selectMarketClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables clicks, so a
    // fast double tap on this view calls the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the constructor parameter target, not the field, so
        // clearing the field in unbind does not release the activity; only removing the listener
        // does.
        target.onSelectMarketViewButtonClicked();
      }
    });
    target.mMarketTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
    target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mNoCoinView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.noCoinView, "field 'mNoCoinView'", ViewGroup.class);
    target.mSettingsView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.settingsView, "field 'mSettingsView'");
    target.mRootView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.tradingBotView, "field 'mRootView'");
    target.mBotsRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.botsRecyclerView, "field 'mBotsRecyclerView'", RecyclerView.class);
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    target.mCurrentCoinLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currentCoinLabel, "field 'mCurrentCoinLabel'", TextView.class);
    // Same pattern as the market view: the value label is both a field on the activity and a click
    // target forwarding to onCurrentCoinValueClicked.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.currentCoinValue, "field 'mCurrentCoinValue' and method 'onCurrentCoinValueClicked'");
    target.mCurrentCoinValue = Utils.castView(view, com.profittrading.forbinanceus.R.id.currentCoinValue, "field 'mCurrentCoinValue'", TextView.class);
    currentCoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentCoinValueClicked();
      }
    });
    target.mDismissKeyboardView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.dismissKeyboardView, "field 'mDismissKeyboardView'");
    // The add button is cast to FloatingActionButton, so replacing it in the layout with another
    // widget type would fail at this cast.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.addOperationButton, "field 'mAddOperationButton' and method 'onAddOperationButtonClicked'");
    target.mAddOperationButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.addOperationButton, "field 'mAddOperationButton'", FloatingActionButton.class);
    addOperationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOperationButtonClicked();
      }
    });
    target.mBuyTriggerMultEditText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.buyTriggerMultEditText, "field 'mBuyTriggerMultEditText'", EditText.class);
    target.mSellTriggerMultEditText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.sellTriggerMultEditText, "field 'mSellTriggerMultEditText'", EditText.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTradingModesToolbarView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingModesToolbarView, "field 'mTradingModesToolbarView'", ViewGroup.class);
    target.mTradingModeSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tradingModeSpinner, "field 'mTradingModeSpinner'", Spinner.class);
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency, "field 'mCurrency'", TextView.class);
    target.mWriteHintLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.writeHintLabel, "field 'mWriteHintLabel'", TextView.class);
    // The leverage view is stored without a cast, so the activity field takes it as a plain View
    // and any view type in the layout is accepted.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.leverageView, "field 'mLeverageView' and method 'onLeverageValueViewButtonClicked'");
    target.mLeverageView = view;
    leverageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeverageValueViewButtonClicked();
      }
    });
    target.mLeverageValueView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageValueView, "field 'mLeverageValueView'", ViewGroup.class);
    target.mLeverageValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageValue, "field 'mLeverageValue'", TextView.class);
    target.mUpdateLeverageView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.updateLeverageView, "field 'mUpdateLeverageView'", ViewGroup.class);
    target.mUpdateLeverageLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.updateLeverageLoadingView, "field 'mUpdateLeverageLoadingView'");
    // The field name mUppdateLeverageLoadingImage differs in spelling from its id
    // updateLeverageLoadingImage; both must stay as they are to match the activity field and the
    // layout.
    target.mUppdateLeverageLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.updateLeverageLoadingImage, "field 'mUppdateLeverageLoadingImage'", ImageView.class);
    // The group and its nine buttons, leverageRadio0 to leverageRadio8, are each bound separately,
    // so removing any of those ids from the layout makes construction throw.
    target.mLeverageRadioGroup = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadioGroup, "field 'mLeverageRadioGroup'", RadioGroup.class);
    target.mLeverageRadio0 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio0, "field 'mLeverageRadio0'", AppCompatRadioButton.class);
    target.mLeverageRadio1 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio1, "field 'mLeverageRadio1'", AppCompatRadioButton.class);
    target.mLeverageRadio2 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio2, "field 'mLeverageRadio2'", AppCompatRadioButton.class);
    target.mLeverageRadio3 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio3, "field 'mLeverageRadio3'", AppCompatRadioButton.class);
    target.mLeverageRadio4 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio4, "field 'mLeverageRadio4'", AppCompatRadioButton.class);
    target.mLeverageRadio5 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio5, "field 'mLeverageRadio5'", AppCompatRadioButton.class);
    target.mLeverageRadio6 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio6, "field 'mLeverageRadio6'", AppCompatRadioButton.class);
    target.mLeverageRadio7 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio7, "field 'mLeverageRadio7'", AppCompatRadioButton.class);
    target.mLeverageRadio8 = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageRadio8, "field 'mLeverageRadio8'", AppCompatRadioButton.class);
    target.mLeverageUpdateValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.leverageUpdateValue, "field 'mLeverageUpdateValue'", EditText.class);
    target.mLeverageTypeDirectionView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.leverageTypeDirectionView, "field 'mLeverageTypeDirectionView'");
    // Long and short are separate click targets with their own handlers; the surrounding
    // mLeverageTypeDirectionView is bound as a field only and gets no listener.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.leverageTypeLong, "field 'mLeverageTypeLong' and method 'onLeverageTypeLongButtonClicked'");
    target.mLeverageTypeLong = Utils.castView(view, com.profittrading.forbinanceus.R.id.leverageTypeLong, "field 'mLeverageTypeLong'", TextView.class);
    leverageTypeLongClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeverageTypeLongButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.leverageTypeShort, "field 'mLeverageTypeShort' and method 'onLeverageTypeShortButtonClicked'");
    target.mLeverageTypeShort = Utils.castView(view, com.profittrading.forbinanceus.R.id.leverageTypeShort, "field 'mLeverageTypeShort'", TextView.class);
    leverageTypeShortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeverageTypeShortButtonClicked();
      }
    });
    target.mSearchMarketContainerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.searchMarketContainerView, "field 'mSearchMarketContainerView'", ViewGroup.class);
    target.mNewTradingBotSearchMarketRootLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.newTradingBotSearchMarketRootLayout, "field 'mNewTradingBotSearchMarketRootLayout'", FrameLayout.class);
    // Bound for its click only: no activity field receives this view, so selectCoinClickView is
    // the only reference kept to it.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectCoinSpinnerView, "method 'onSelectCoinViewClicked'");
    selectCoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCoinViewClicked();
      }
    });
    // The close-settings button, like the two leverage buttons below, is a click target only and
    // appears in unbind just in the listener-clearing part.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.closeSettingsButton, "method 'onCloseSettingsButton'");
    closeSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSettingsButton();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.closeUpdateLeverageViewButton, "method 'onCloseUpdateLeverageViewButtonClicked'");
    closeUpdateLeverageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseUpdateLeverageViewButtonClicked();
      }
    });
    // Saving the updated leverage is forwarded to the activity with no arguments; the handler must
    // read the current values from the bound fields such as mLeverageUpdateValue and the radio
    // buttons.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.saveUpdateLeverageButton, "method 'onSaveUpdateLeverageViewButtonClicked'");
    saveUpdateLeverageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveUpdateLeverageViewButtonClicked();
      }
    });
  }

  /**
   * Must be called once after the activity no longer needs its views; it leaves the activity's
   * bound fields null, so any later access to them there will hit null.
   */
  @Override
  public void unbind() {
    // Copies the field into a local first so the rest of the method can work on the activity after
    // the field itself has been cleared.
    CreateTradingBotNewRDActivity target = this.target;
    // Guards against a second call: the first call nulls target, so calling unbind twice throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so even if a later step threw, a repeat call would still
    // be rejected by the check above.
    this.target = null;

    // Every field the constructor assigned is set back to null here, including those that also got
    // listeners, so the activity holds no views after unbind; a field added to the constructor
    // must be added here as well.
    target.mToolbar = null;
    target.mNormalMarketView = null;
    target.mCoinEditText = null;
    target.mSelectCoinSpinner = null;
    target.mProgressLoadCoin = null;
    target.mSelectMarketView = null;
    target.mMarketTitle = null;
    target.mTradingMarketTitle = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mNoCoinView = null;
    target.mSettingsView = null;
    target.mRootView = null;
    target.mBotsRecyclerView = null;
    target.mMarketSpinner = null;
    target.mCurrentCoinLabel = null;
    target.mCurrentCoinValue = null;
    target.mDismissKeyboardView = null;
    target.mAddOperationButton = null;
    target.mBuyTriggerMultEditText = null;
    target.mSellTriggerMultEditText = null;
    target.mToolbarTitle = null;
    target.mTradingModesToolbarView = null;
    target.mTradingModeSpinner = null;
    target.mCurrencyIcon = null;
    target.mCurrency = null;
    target.mWriteHintLabel = null;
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
    target.mLeverageTypeDirectionView = null;
    target.mLeverageTypeLong = null;
    target.mLeverageTypeShort = null;
    target.mSearchMarketContainerView = null;
    target.mNewTradingBotSearchMarketRootLayout = null;

    // Each of these ten references was set in the constructor before it could complete, so none is
    // null here; removing the listener first and then the reference drops both the view's hold on
    // the activity and this object's hold on the view.
    selectMarketClickView.setOnClickListener(null);
    selectMarketClickView = null;
    currentCoinClickView.setOnClickListener(null);
    currentCoinClickView = null;
    addOperationClickView.setOnClickListener(null);
    addOperationClickView = null;
    leverageClickView.setOnClickListener(null);
    leverageClickView = null;
    leverageTypeLongClickView.setOnClickListener(null);
    leverageTypeLongClickView = null;
    leverageTypeShortClickView.setOnClickListener(null);
    leverageTypeShortClickView = null;
    // The select-coin view has no activity field, so this listener removal is the only cleanup it
    // receives.
    selectCoinClickView.setOnClickListener(null);
    selectCoinClickView = null;
    closeSettingsClickView.setOnClickListener(null);
    closeSettingsClickView = null;
    closeUpdateLeverageClickView.setOnClickListener(null);
    closeUpdateLeverageClickView = null;
    // Last of the ten click targets; a new clickable view added to the constructor needs its own
    // pair of lines in this block, or its listener keeps the activity reachable.
    saveUpdateLeverageClickView.setOnClickListener(null);
    saveUpdateLeverageClickView = null;
  }
}
