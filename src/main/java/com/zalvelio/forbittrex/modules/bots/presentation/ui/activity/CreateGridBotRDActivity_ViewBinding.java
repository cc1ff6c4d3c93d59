/*
 * Binds the views of a grid-bot creation screen to fields on the activity and routes two of them
 * to click handlers, then undoes all of it in unbind. The constructor searches the given root view
 * for each layout id and assigns the result to a field on the target, casting where the field
 * needs a concrete widget type. Two views also get debouncing click listeners that call methods on
 * the target, and those views are kept in this object so their listeners can be removed later.
 * After construction, unbind is meant to run once; a second call throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;


public class CreateGridBotRDActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so null here means the bindings were
     * already released.
     */
    private CreateGridBotRDActivity target;

    /**
     * Same view object as target.mCurrentCoinValue, held separately because unbind nulls that
     * field before it detaches the click listener.
     */
    private View viewCurrentCoinValue;

    /**
     * The only reference to selectCoinSpinnerView; no target field holds it, so unbind needs this
     * to remove its listener.
     */
    private View viewSelectCoinSpinner;

    /**
     * source is the root view searched for every id; the target's fields must already be
     * accessible here, since they are written directly.
     */
    public CreateGridBotRDActivity_ViewBinding(final CreateGridBotRDActivity target, View source) {
        this.target = target;

        View view;
        // A lookup whose id is absent or whose view is not of the requested class fails
        // immediately with an exception, and the quoted description is used to name the field in
        // that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCoinEditText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
        target.mSelectCoinSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.selectCoinSpinner, "field 'mSelectCoinSpinner'", CustomSelectableSpinner.class);
        target.mProgressLoadCoin = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.progressLoadCoin, "field 'mProgressLoadCoin'", ProgressBar.class);
        // Kept as a plain View with no cast, so any widget type under loadingView is accepted.
        target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mNoCoinView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.noCoinView, "field 'mNoCoinView'", ViewGroup.class);
        target.mRootView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.tradingBotView, "field 'mRootView'");
        target.mMarketSpinner = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
        // One lookup serves both a field and a click method, so its description names both and any
        // failure message points at either binding.
        view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.currentCoinValue, "field 'mCurrentCoinValue' and method 'onCurrentCoinValueClicked'");
        // The cast is a separate step because the uncast view is still needed below for the
        // listener and the saved reference.
        target.mCurrentCoinValue = Utils.castView(view, com.profittrading.forbinanceus.R.id.currentCoinValue, "field 'mCurrentCoinValue'", TextView.class);
        viewCurrentCoinValue = view;
        // The debouncing listener suppresses rapid repeat clicks, so onCurrentCoinValueClicked
        // does not fire twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCurrentCoinValueClicked();
            }
        });
        target.mDismissKeyboardView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.dismissKeyboardView, "field 'mDismissKeyboardView'");
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mCurrencyIcon = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
        target.mCurrency = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.currency, "field 'mCurrency'", TextView.class);
        target.mWriteHintLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.writeHintLabel, "field 'mWriteHintLabel'", TextView.class);
        target.mBotView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.botView, "field 'mBotView'");
        target.mMaxPriceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.maxPriceValue, "field 'mMaxPriceValue'", EditText.class);
        target.mMinPriceValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.minPriceValue, "field 'mMinPriceValue'", EditText.class);
        target.mStopLossValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.stopLossValue, "field 'mStopLossValue'", EditText.class);
        target.mNumGridsValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.numGridsValue, "field 'mNumGridsValue'", EditText.class);
        target.mAmountValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.amountValue, "field 'mAmountValue'", EditText.class);
        target.mBaseNeededLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.baseNeededLabel, "field 'mBaseNeededLabel'", TextView.class);
        target.mBaseNeededValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.baseNeededValue, "field 'mBaseNeededValue'", TextView.class);
        target.mBaseAvailableValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.baseAvailableValue, "field 'mBaseAvailableValue'", TextView.class);
        target.mQuoteNeededLabel = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.quoteNeededLabel, "field 'mQuoteNeededLabel'", TextView.class);
        target.mQuoteNeededValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.quoteNeededValue, "field 'mQuoteNeededValue'", TextView.class);
        target.mQuoteAvailableValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.quoteAvailableValue, "field 'mQuoteAvailableValue'", TextView.class);
        target.mProfitPerGridValue = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.profitPerGridValue, "field 'mProfitPerGridValue'", TextView.class);
        target.mFeeTipText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.feeTipText, "field 'mFeeTipText'", TextView.class);
        target.mGridChartLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.gridChartLayout, "field 'mGridChartLayout'", LinearLayout.class);
        target.mNoGridChartView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.noGridChartView, "field 'mNoGridChartView'");
        // A different id from selectCoinSpinner bound above: this view only receives clicks and is
        // never stored on the target.
        view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.selectCoinSpinnerView, "method 'onSelectCoinViewClicked'");
        viewSelectCoinSpinner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSelectCoinViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CreateGridBotRDActivity target = this.target;
        // The null check makes a second unbind fail loudly instead of clearing fields on an
        // activity that may since have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields means that if a later step throws,
        // unbind cannot run again on this object.
        this.target = null;

        // Every field assigned in the constructor is nulled here so the activity stops holding
        // views once its layout is released.
        target.mToolbar = null;
        target.mCoinEditText = null;
        target.mSelectCoinSpinner = null;
        target.mProgressLoadCoin = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mEmptyView = null;
        target.mNoCoinView = null;
        target.mRootView = null;
        target.mMarketSpinner = null;
        target.mCurrentCoinValue = null;
        target.mDismissKeyboardView = null;
        target.mToolbarTitle = null;
        target.mCurrencyIcon = null;
        target.mCurrency = null;
        target.mWriteHintLabel = null;
        target.mBotView = null;
        target.mMaxPriceValue = null;
        target.mMinPriceValue = null;
        target.mStopLossValue = null;
        target.mNumGridsValue = null;
        target.mAmountValue = null;
        target.mBaseNeededLabel = null;
        target.mBaseNeededValue = null;
        target.mBaseAvailableValue = null;
        target.mQuoteNeededLabel = null;
        target.mQuoteNeededValue = null;
        target.mQuoteAvailableValue = null;
        target.mProfitPerGridValue = null;
        target.mFeeTipText = null;
        target.mGridChartLayout = null;
        target.mNoGridChartView = null;

        // Listeners are detached through the saved references, since target.mCurrentCoinValue is
        // already null at this point and selectCoinSpinnerView was never stored on the target.
        viewCurrentCoinValue.setOnClickListener(null);
        viewCurrentCoinValue = null;
        viewSelectCoinSpinner.setOnClickListener(null);
        viewSelectCoinSpinner = null;
    }
}
