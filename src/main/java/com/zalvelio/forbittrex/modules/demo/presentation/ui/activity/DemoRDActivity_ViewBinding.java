/*
 * Connects DemoRDActivity to its layout for ButterKnife. The constructor looks up each required
 * view in the given root and assigns it to the matching activity field. For the nine views that
 * have click methods, it also keeps its own reference and installs a listener that calls the
 * activity method. ButterKnife.bind in the activity's onCreate builds this object, and the
 * activity's onDestroy reaches unbind through the returned Unbinder. unbind nulls the activity
 * fields and then removes each stored listener.
 */
package com.zalvelio.forbittrex.modules.demo.presentation.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Finds the views that DemoRDActivity uses and attaches its click handlers. unbind() reverses this and
 * may run only once.
 */
public class DemoRDActivity_ViewBinding implements Unbinder {
    /**
     * Lookups run in field order. A missing id or a wrong view type throws from Utils and stops
     * the constructor, leaving the earlier fields already set on the activity. The quoted
     * description names the field or method in that error.
     */
    public DemoRDActivity_ViewBinding(final DemoRDActivity activity, View view) {
        super();

        // Find fields

        this.activity = activity;

        // findRequiredViewAsType finds the view and casts it to the given class in one call.
        activity.mWriteHintLabel = Utils.findRequiredViewAsType(view, R.id.writeHintLabel, "field 'mWriteHintLabel'", TextView.class);
        activity.mCoinEditText = Utils.findRequiredViewAsType(view, R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mToolbarTitle = Utils.findRequiredViewAsType(view, R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
        activity.mBtcValue = Utils.findRequiredViewAsType(view, R.id.btcValue, "field 'mBtcValue'", TextView.class);
        activity.mBuyPriceValue = Utils.findRequiredViewAsType(view, R.id.buyPriceValue, "field 'mBuyPriceValue'", TextView.class);
        activity.mBuyPriceMultiplierLabel = Utils.findRequiredViewAsType(view, R.id.buyPriceMultiplierLabel, "field 'mBuyPriceMultiplierLabel'", TextView.class);

        // A view that has both a field and a click method is looked up once. It is cast for the
        // activity field and also kept here, so unbind() can detach its listener.
        View viewFound = Utils.findRequiredView(view, R.id.buyButton, "field 'mBuyButton' and method 'onBuyButtonClicked'");
        activity.mBuyButton = Utils.castView(viewFound, R.id.buyButton, "field 'mBuyButton'", Button.class);
        buyButtonView = viewFound;
        // Each listener holds the activity, so it stays reachable until unbind() removes the listener.
        buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reaches the activity's empty buy handler, so the click arrives but does nothing.
                activity.onBuyButtonClicked();
            }
        });


        activity.mBuyInfoLabel = Utils.findRequiredViewAsType(view, R.id.buyInfoLabel, "field 'mBuyInfoLabel'", TextView.class);
        activity.mTickerIncrementImage = Utils.findRequiredViewAsType(view, R.id.tickerIncrementImage, "field 'mTickerIncrementImage'", ImageView.class);
        activity.mBidAskLabel = Utils.findRequiredViewAsType(view, R.id.bidAskLabel, "field 'mBidAskLabel'", TextView.class);
        activity.mTickerValue = Utils.findRequiredViewAsType(view, R.id.tickerValue, "field 'mTickerValue'", TextView.class);
        activity.mSellUnitsValue = Utils.findRequiredViewAsType(view, R.id.sellUnitsValue, "field 'mSellUnitsValue'", TextView.class);
        activity.mSellPriceValue = Utils.findRequiredViewAsType(view, R.id.sellPriceValue, "field 'mSellPriceValue'", TextView.class);
        activity.mSellPriceMultiplierLabel = Utils.findRequiredViewAsType(view, R.id.sellPriceMultiplierLabel, "field 'mSellPriceMultiplierLabel'", TextView.class);

        // The same single lookup as the buy button, reused for both the field and the listener.
        viewFound = Utils.findRequiredView(view, R.id.sellButton, "field 'mSellButton' and method 'onSellButtonClicked'");
        activity.mSellButton = Utils.castView(viewFound, R.id.sellButton, "field 'mSellButton'", Button.class);
        sellButtonView = viewFound;
        sellButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSellButtonClicked();
            }
        });


        activity.mSellInfoLabel = Utils.findRequiredViewAsType(view, R.id.sellInfoLabel, "field 'mSellInfoLabel'", TextView.class);
        // Plain View fields need no cast, so findRequiredView is enough here and for the step
        // panels below.
        activity.mDisableView = Utils.findRequiredView(view, R.id.disableView, "field 'mDisableView'");

        viewFound = Utils.findRequiredView(view, R.id.dismissKeyboardView, "field 'mDismissKeyboardView' and method 'onDismissKeyboardView'");
        // The overlay field is typed View, so the found view is assigned without castView.
        activity.mDismissKeyboardView = viewFound;
        dismissKeyboardView = viewFound;
        dismissKeyboardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onDismissKeyboardView();
            }
        });


        activity.mStep1View = Utils.findRequiredView(view, R.id.step1View, "field 'mStep1View'");
        activity.mStep2View = Utils.findRequiredView(view, R.id.step2View, "field 'mStep2View'");
        activity.mStep3View = Utils.findRequiredView(view, R.id.step3View, "field 'mStep3View'");
        activity.mStep4View = Utils.findRequiredView(view, R.id.step4View, "field 'mStep4View'");
        activity.mStep5View = Utils.findRequiredView(view, R.id.step5View, "field 'mStep5View'");
        activity.mStep6View = Utils.findRequiredView(view, R.id.step6View, "field 'mStep6View'");
        activity.mStep6Text = Utils.findRequiredViewAsType(view, R.id.step6Text, "field 'mStep6Text'", TextView.class);

        // Methods handling
        viewFound = Utils.findRequiredView(view, R.id.continueStep1Button, "method 'onContinueStep1ButtonClicked'");
        // Views bound only for a click method have no activity field. This binding's own field is
        // their only stored reference, kept so unbind can detach the listener.
        this.continueStep1ButtonView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep1ButtonClicked();
            }
        });

        viewFound = Utils.findRequiredView(view, R.id.continueStep2Button, "method 'onContinueStep2ButtonClicked'");
        this.continueStep2ButtonView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep2ButtonClicked();
            }
        });

        // buyButtonDemo feeds the step 3 handler; there is no continueStep3Button binding.
        viewFound = Utils.findRequiredView(view, R.id.buyButtonDemo, "method 'onContinueStep3ButtonClicked'");
        this.buyButtonDemoView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep3ButtonClicked();
            }
        });

        viewFound = Utils.findRequiredView(view, R.id.continueStep4Button, "method 'onContinueStep4ButtonClicked'");
        this.continueStep4ButtonView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep4ButtonClicked();
            }
        });

        viewFound = Utils.findRequiredView(view, R.id.continueStep5Button, "method 'onContinueStep5ButtonClicked'");
        this.continueStep5ButtonView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep5ButtonClicked();
            }
        });

        viewFound = Utils.findRequiredView(view, R.id.continueStep6Button, "method 'onContinueStep6ButtonClicked'");
        this.continueStep6ButtonView = viewFound;
        viewFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContinueStep6ButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // this.activity is non-null from construction until the first unbind(). A second call finds it
        // null and throws.
        final DemoRDActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping this reference, together with the listener removal below, leaves no path from
        // this object back to the activity.
        this.activity = null;
        // These nulls are what DemoRDActivity's null checks in setters and animation end actions
        // guard against.
        activity.mWriteHintLabel = null;
        activity.mCoinEditText = null;
        activity.mToolbar = null;
        activity.mToolbarTitle = null;
        activity.mBtcValue = null;
        activity.mBuyPriceValue = null;
        activity.mBuyPriceMultiplierLabel = null;
        activity.mBuyButton = null;
        activity.mBuyInfoLabel = null;
        activity.mTickerIncrementImage = null;
        activity.mBidAskLabel = null;
        activity.mTickerValue = null;
        activity.mSellUnitsValue = null;
        activity.mSellPriceValue = null;
        activity.mSellPriceMultiplierLabel = null;
        activity.mSellButton = null;
        activity.mSellInfoLabel = null;
        activity.mDisableView = null;
        activity.mDismissKeyboardView = null;
        activity.mStep1View = null;
        activity.mStep2View = null;
        activity.mStep3View = null;
        activity.mStep4View = null;
        activity.mStep5View = null;
        activity.mStep6View = null;
        activity.mStep6Text = null;

        // Each of the nine stored views drops its listener, and with it the activity reference
        // that the listener held.
        buyButtonView.setOnClickListener(null);
        buyButtonView = null;
        sellButtonView.setOnClickListener(null);
        sellButtonView = null;
        dismissKeyboardView.setOnClickListener(null);
        dismissKeyboardView = null;
        continueStep1ButtonView.setOnClickListener(null);
        continueStep1ButtonView = null;
        continueStep2ButtonView.setOnClickListener(null);
        continueStep2ButtonView = null;
        buyButtonDemoView.setOnClickListener(null);
        buyButtonDemoView = null;
        continueStep4ButtonView.setOnClickListener(null);
        continueStep4ButtonView = null;
        continueStep5ButtonView.setOnClickListener(null);
        continueStep5ButtonView = null;
        continueStep6ButtonView.setOnClickListener(null);
        continueStep6ButtonView = null;
    }

    /**
     * Set in the constructor and cleared only by unbind().
     */
    private DemoRDActivity activity;

    /**
     * Views that carry click listeners, kept only so unbind can detach them; each one is null
     * after unbind.
     */
    private View buyButtonView;

    private View sellButtonView;

    private View dismissKeyboardView;

    private View continueStep1ButtonView;

    private View continueStep2ButtonView;

    /**
     * Holds the buyButtonDemo view, whose listener calls the activity's step 3 continue method.
     */
    private View buyButtonDemoView;

    private View continueStep4ButtonView;

    private View continueStep5ButtonView;

    private View continueStep6ButtonView;
}
