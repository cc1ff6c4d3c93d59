/*
 * Binds a store fragment's views and click handlers to a layout, and undoes that binding later; it
 * uses the ButterKnife `Unbinder` contract. The constructor looks up each required view in the
 * `source` hierarchy by resource id and stores it in a field of the target fragment. It also
 * attaches a debouncing click listener to each clickable view, and each listener calls one handler
 * method on the fragment. The clickable views are also kept in fields of this class. `unbind()`
 * can then null the fragment's view fields and detach every listener. The constructor must run
 * before `unbind()`, and `unbind()` may run only once.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.profittrading.forbinanceus.R;

/**
 * Holds the link between one fragment and one inflated view tree for the span between construction
 * and `unbind()`. The fragment is expected to keep this object as its `Unbinder` and to call
 * `unbind()` when its view is torn down.
 */
public class StoreListRDFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first `unbind()`. `unbind()` sets it back to null, and
   * the null value is what marks the bindings as cleared.
   */
  private StoreListRDFragment target;

  // Views carrying click listeners, released again in unbind()
  private View tradingBotVideoClickable;
  /**
   * Six of these fields point to views that are also stored in a fragment field after a cast, for
   * example this buy button in `mBuyTradingBotButton`. The other seventeen, such as
   * `loginClickable`, are held only here. For those, this field is the only reference `unbind()`
   * has for removing the listener.
   */
  private View tradingBotBuyClickable;
  private View disc1BuyClickable;
  private View tbPack1BuyClickable;
  private View ordersNotifBuyClickable;
  private View ordersNotifV2BuyClickable;
  private View loginClickable;
  private View loginRegisterClickable;
  private View rememberPasswordClickable;
  private View rememberBackToLoginClickable;
  private View rememberSendClickable;
  private View registerClickable;
  private View registerBackToLoginClickable;
  private View tradingBotGuideClickable;
  /**
   * Holds a second button wired to the same handler as `tradingBotGuideClickable`. It is kept
   * separately because each view needs its own listener removed. The two signal bot guide fields
   * and the two orders notification guide fields are paired the same way.
   */
  private View disc1TradingBotGuideClickable;
  private View signalBotGuideClickable;
  private View disc1SignalBotGuideClickable;
  private View ordersNotifGuideClickable;
  private View ordersNotifV2GuideClickable;
  private View tbPack1GuideClickable;
  private View ordersNotifReferralClickable;
  private View ordersNotifCreditsClickable;
  private View exchangeRegisterClickable;

  /**
   * Releases the fragment's view references and detaches all 23 click listeners set by the
   * constructor. A second call throws instead of doing nothing.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared two lines below, and the fragment's fields
    // still need to be nulled after that.
    StoreListRDFragment target = this.target;
    // Guards against a double unbind. The first call nulls `this.target`, so a second call finds
    // null here and fails with `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the bindings count as cleared even if a later step throws.
    this.target = null;

    // Nulls each view field the constructor filled, so the fragment no longer points into the
    // discarded view tree. A view field added to the constructor needs a matching null here.
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mProfileView = null;
    target.mProfileUserEmail = null;
    target.mTradingBotView = null;
    target.mTradingBotVideoView = null;
    target.mBuyTradingBotButton = null;
    target.mInAppText = null;
    target.mSpecialTradingBotPriceText = null;
    target.mTermsAndConditions = null;
    target.mD1View = null;
    target.mBuyDisc1Button = null;
    target.mDisc1InAppText = null;
    target.mDisc1PriceText = null;
    target.mTbPack1BuyButton = null;
    target.mSpecialTBPack1PriceText = null;
    target.mLoginView = null;
    target.mLoginEmailText = null;
    target.mLoginPasswordText = null;
    target.mRegisterView = null;
    target.mRegisterEmailText = null;
    target.mRegisterPasswordText = null;
    target.mRegisterRepeatPasswordText = null;
    target.mInAppErrorView = null;
    target.mInAppErrorText2 = null;
    target.mPurchasesNotAvailableView = null;
    target.mPurchasesNotAvailableText = null;
    target.mRememberPasswordView = null;
    target.mRememberPasswordEmailText = null;
    target.mTBPack1View = null;
    target.mTradingBotContainerView = null;
    target.mSeparatorView = null;
    target.mSignalBotContainerView = null;
    target.mOrdersNotifView = null;
    target.mOrdersNotifDescriptionText = null;
    target.mOrdersNotifBuyButton = null;
    target.mOrdersNotifV2View = null;
    target.mOrdersNotifV2DescriptionText = null;
    target.mOrdersNotifV2BuyButton = null;
    target.mConditionsCheck = null;
    target.mAuxOrdersView = null;
    target.mCreditsOrdersView = null;
    target.mReferralOrdersView = null;
    target.mReferralActive = null;
    target.mExchangeRegisterView = null;
    target.mExchangeRegisterButtonLabel = null;

    // Each listener is an anonymous class that captures the fragment. Setting it to null stops a
    // later click from reaching a fragment whose view fields are now null, and lets the view stop
    // referencing the fragment. Each field is then nulled so this object drops the view too.
    tradingBotVideoClickable.setOnClickListener(null);
    tradingBotVideoClickable = null;
    tradingBotBuyClickable.setOnClickListener(null);
    tradingBotBuyClickable = null;
    disc1BuyClickable.setOnClickListener(null);
    disc1BuyClickable = null;
    tbPack1BuyClickable.setOnClickListener(null);
    tbPack1BuyClickable = null;
    ordersNotifBuyClickable.setOnClickListener(null);
    ordersNotifBuyClickable = null;
    ordersNotifV2BuyClickable.setOnClickListener(null);
    ordersNotifV2BuyClickable = null;
    loginClickable.setOnClickListener(null);
    loginClickable = null;
    loginRegisterClickable.setOnClickListener(null);
    loginRegisterClickable = null;
    rememberPasswordClickable.setOnClickListener(null);
    rememberPasswordClickable = null;
    rememberBackToLoginClickable.setOnClickListener(null);
    rememberBackToLoginClickable = null;
    rememberSendClickable.setOnClickListener(null);
    rememberSendClickable = null;
    registerClickable.setOnClickListener(null);
    registerClickable = null;
    registerBackToLoginClickable.setOnClickListener(null);
    registerBackToLoginClickable = null;
    tradingBotGuideClickable.setOnClickListener(null);
    tradingBotGuideClickable = null;
    disc1TradingBotGuideClickable.setOnClickListener(null);
    disc1TradingBotGuideClickable = null;
    signalBotGuideClickable.setOnClickListener(null);
    signalBotGuideClickable = null;
    disc1SignalBotGuideClickable.setOnClickListener(null);
    disc1SignalBotGuideClickable = null;
    ordersNotifGuideClickable.setOnClickListener(null);
    ordersNotifGuideClickable = null;
    ordersNotifV2GuideClickable.setOnClickListener(null);
    ordersNotifV2GuideClickable = null;
    tbPack1GuideClickable.setOnClickListener(null);
    tbPack1GuideClickable = null;
    ordersNotifReferralClickable.setOnClickListener(null);
    ordersNotifReferralClickable = null;
    ordersNotifCreditsClickable.setOnClickListener(null);
    ordersNotifCreditsClickable = null;
    exchangeRegisterClickable.setOnClickListener(null);
    exchangeRegisterClickable = null;
  }

  /**
   * `source` is the root to search for every id below, and `target` receives the found views.
   * `target` is final because each anonymous listener captures it and calls its handler methods.
   * Any lookup or cast failure throws partway through, leaving the fragment only partly bound.
   */
  public StoreListRDFragment_ViewBinding(final StoreListRDFragment target, View source) {
    // Stored first so `unbind()` can later reach the fragment. `unbind()` also treats a non-null
    // value here as "still bound".
    this.target = target;

    // `findRequiredViewAsType` finds the view by id and checks it is the requested class, here
    // `ViewGroup`. If the id is missing, or the view has another type, it throws. The quoted
    // description names the field in that error message.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ViewGroup.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    // Uses `findRequiredView` without a type, so any `View` is accepted; the field takes the plain
    // `View` result. The same applies to the other untyped lookups, such as `mLoginView` and
    // `mSeparatorView`.
    target.mProfileView = Utils.findRequiredView(source, R.id.profileView, "field 'mProfileView'");
    target.mProfileUserEmail = Utils.findRequiredViewAsType(source, R.id.profileUserEmail, "field 'mProfileUserEmail'", TextView.class);
    target.mTradingBotView = Utils.findRequiredViewAsType(source, R.id.tradingBotView, "field 'mTradingBotView'", ViewGroup.class);
    // One local reused for every view that needs both a field and a click listener, or a listener
    // only. Each block reassigns it before use.
    View view;
    // Looked up untyped first, because the same view serves two roles. The description therefore
    // names both the field and the handler, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tradingBotVideoView, "field 'mTradingBotVideoView' and method 'onTradingBotVideoViewClicked'");
    // `castView` checks that the already found view is a `ViewGroup` before it is stored. A
    // mismatch throws with the field named in the message.
    target.mTradingBotVideoView = Utils.castView(view, R.id.tradingBotVideoView, "field 'mTradingBotVideoView'", ViewGroup.class);
    // Kept here so `unbind()` can remove the listener even after the fragment's own field has been
    // nulled.
    tradingBotVideoClickable = view;
    // ButterKnife's `DebouncingOnClickListener` drops a click that arrives while a previous click
    // from any of its listeners is still being debounced. Without it, a quick double tap on a buy
    // button could call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Delegates straight to the fragment and ignores `v`. The handler takes no arguments, so
        // it cannot tell which view fired.
        target.onTradingBotVideoViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tradingBotBuyButton, "field 'mBuyTradingBotButton' and method 'onTradingBotBuyButtonClicked'");
    target.mBuyTradingBotButton = Utils.castView(view, R.id.tradingBotBuyButton, "field 'mBuyTradingBotButton'", TextView.class);
    tradingBotBuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTradingBotBuyButtonClicked();
      }
    });
    // Plain text views with no listener are looked up in one step. Their order among the listener
    // blocks does not matter, because every lookup reads the same `source` tree.
    target.mInAppText = Utils.findRequiredViewAsType(source, R.id.inAppText, "field 'mInAppText'", TextView.class);
    target.mSpecialTradingBotPriceText = Utils.findRequiredViewAsType(source, R.id.specialTradingBotPriceText, "field 'mSpecialTradingBotPriceText'", TextView.class);
    target.mTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.termsAndConditions, "field 'mTermsAndConditions'", TextView.class);
    target.mD1View = Utils.findRequiredViewAsType(source, R.id.d1View, "field 'mD1View'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.d1BuyButton, "field 'mBuyDisc1Button' and method 'onD1BuyButtonClicked'");
    target.mBuyDisc1Button = Utils.castView(view, R.id.d1BuyButton, "field 'mBuyDisc1Button'", TextView.class);
    disc1BuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onD1BuyButtonClicked();
      }
    });
    target.mDisc1InAppText = Utils.findRequiredViewAsType(source, R.id.d1InAppText, "field 'mDisc1InAppText'", TextView.class);
    target.mDisc1PriceText = Utils.findRequiredViewAsType(source, R.id.d1PriceText, "field 'mDisc1PriceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tbPack1BuyButton, "field 'mTbPack1BuyButton' and method 'onTbPack1BuyButtonClicked'");
    target.mTbPack1BuyButton = Utils.castView(view, R.id.tbPack1BuyButton, "field 'mTbPack1BuyButton'", TextView.class);
    tbPack1BuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTbPack1BuyButtonClicked();
      }
    });
    target.mSpecialTBPack1PriceText = Utils.findRequiredViewAsType(source, R.id.specialTBPack1PriceText, "field 'mSpecialTBPack1PriceText'", TextView.class);
    target.mLoginView = Utils.findRequiredView(source, R.id.loginView, "field 'mLoginView'");
    // Login, registration and password-reminder inputs are bound as Material `TextInputLayout`,
    // not `TextView`. A layout that puts a bare `EditText` at these ids fails the type check.
    target.mLoginEmailText = Utils.findRequiredViewAsType(source, R.id.loginEmailText, "field 'mLoginEmailText'", TextInputLayout.class);
    target.mLoginPasswordText = Utils.findRequiredViewAsType(source, R.id.loginPasswordText, "field 'mLoginPasswordText'", TextInputLayout.class);
    target.mRegisterView = Utils.findRequiredView(source, R.id.registerView, "field 'mRegisterView'");
    target.mRegisterEmailText = Utils.findRequiredViewAsType(source, R.id.registerEmailText, "field 'mRegisterEmailText'", TextInputLayout.class);
    target.mRegisterPasswordText = Utils.findRequiredViewAsType(source, R.id.registerPasswordText, "field 'mRegisterPasswordText'", TextInputLayout.class);
    target.mRegisterRepeatPasswordText = Utils.findRequiredViewAsType(source, R.id.registerRepeatPasswordText, "field 'mRegisterRepeatPasswordText'", TextInputLayout.class);
    target.mInAppErrorView = Utils.findRequiredView(source, R.id.inAppErrorView, "field 'mInAppErrorView'");
    target.mInAppErrorText2 = Utils.findRequiredViewAsType(source, R.id.inAppErrorText2, "field 'mInAppErrorText2'", TextView.class);
    target.mPurchasesNotAvailableView = Utils.findRequiredView(source, R.id.purchasesNotAvailableView, "field 'mPurchasesNotAvailableView'");
    target.mPurchasesNotAvailableText = Utils.findRequiredViewAsType(source, R.id.purchasesNotAvailableText, "field 'mPurchasesNotAvailableText'", TextView.class);
    target.mRememberPasswordView = Utils.findRequiredView(source, R.id.rememberPasswordView, "field 'mRememberPasswordView'");
    target.mRememberPasswordEmailText = Utils.findRequiredViewAsType(source, R.id.rememberPasswordEmailText, "field 'mRememberPasswordEmailText'", TextInputLayout.class);
    target.mTBPack1View = Utils.findRequiredView(source, R.id.tbPack1View, "field 'mTBPack1View'");
    target.mTradingBotContainerView = Utils.findRequiredView(source, R.id.tradingBotContainerView, "field 'mTradingBotContainerView'");
    target.mSeparatorView = Utils.findRequiredView(source, R.id.separatorView, "field 'mSeparatorView'");
    target.mSignalBotContainerView = Utils.findRequiredView(source, R.id.signalBotContainerView, "field 'mSignalBotContainerView'");
    target.mOrdersNotifView = Utils.findRequiredView(source, R.id.ordersNotifView, "field 'mOrdersNotifView'");
    target.mOrdersNotifDescriptionText = Utils.findRequiredViewAsType(source, R.id.ordersNotifDescriptionText, "field 'mOrdersNotifDescriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ordersNotifBuyButton, "field 'mOrdersNotifBuyButton' and method 'onOrdersNotifBuyButtonClicked'");
    target.mOrdersNotifBuyButton = Utils.castView(view, R.id.ordersNotifBuyButton, "field 'mOrdersNotifBuyButton'", TextView.class);
    ordersNotifBuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifBuyButtonClicked();
      }
    });
    target.mOrdersNotifV2View = Utils.findRequiredView(source, R.id.ordersNotifV2View, "field 'mOrdersNotifV2View'");
    target.mOrdersNotifV2DescriptionText = Utils.findRequiredViewAsType(source, R.id.ordersNotifV2DescriptionText, "field 'mOrdersNotifV2DescriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ordersNotifV2BuyButton, "field 'mOrdersNotifV2BuyButton' and method 'onOrdersNotifV2BuyButtonClicked'");
    target.mOrdersNotifV2BuyButton = Utils.castView(view, R.id.ordersNotifV2BuyButton, "field 'mOrdersNotifV2BuyButton'", TextView.class);
    ordersNotifV2BuyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifV2BuyButtonClicked();
      }
    });
    // The id here uses an underscore, unlike the camel-case ids around it. It must match the
    // layout resource name exactly for the lookup to succeed.
    target.mConditionsCheck = Utils.findRequiredViewAsType(source, R.id.conditions_check, "field 'mConditionsCheck'", CheckBox.class);
    target.mAuxOrdersView = Utils.findRequiredViewAsType(source, R.id.auxOrdersView, "field 'mAuxOrdersView'", ViewGroup.class);
    target.mCreditsOrdersView = Utils.findRequiredViewAsType(source, R.id.creditsOrdersView, "field 'mCreditsOrdersView'", ViewGroup.class);
    target.mReferralOrdersView = Utils.findRequiredViewAsType(source, R.id.referralOrdersView, "field 'mReferralOrdersView'", ViewGroup.class);
    target.mReferralActive = Utils.findRequiredViewAsType(source, R.id.referralActive, "field 'mReferralActive'", TextView.class);
    target.mExchangeRegisterView = Utils.findRequiredViewAsType(source, R.id.exchangeRegisterView, "field 'mExchangeRegisterView'", ViewGroup.class);
    target.mExchangeRegisterButtonLabel = Utils.findRequiredViewAsType(source, R.id.exchangeRegisterButtonLabel, "field 'mExchangeRegisterButtonLabel'", TextView.class);
    // From here on, the views are bound only for clicks. No fragment field receives them, so the
    // description names the method alone and no cast is needed.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginButtonClicked'");
    // This field is the only remaining reference to the login button. Dropping it would leave
    // `unbind()` with no way to clear the listener.
    loginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginRegisterButton, "method 'onLoginRegisterButtonClicked'");
    loginRegisterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginRegisterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberPasswordButton, "method 'onRememberPasswordButtonClicked'");
    rememberPasswordClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRememberPasswordButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberBackToLoginButton, "method 'onRememberBackToLoginButtonClicked'");
    rememberBackToLoginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRememberBackToLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberSendButton, "method 'onRememberSendButtonClicked'");
    rememberSendClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRememberSendButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "method 'onRegisterButtonClicked'");
    registerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBackToLoginButton, "method 'onRegisterBackToLoginButtonClicked'");
    registerBackToLoginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterBackToLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tradingBotGuideButton, "method 'onTradingBotGuideButtonClicked'");
    tradingBotGuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTradingBotGuideButtonClicked();
      }
    });
    // A second button, under the d1 section, calls the same `onTradingBotGuideButtonClicked` as
    // the button above. The fragment treats both taps alike, and each still gets its own listener
    // instance.
    view = Utils.findRequiredView(source, R.id.d1TradingBotGuideButton, "method 'onTradingBotGuideButtonClicked'");
    disc1TradingBotGuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as at the earlier trading bot guide button. Changing one handler call here
        // would split the two buttons' behaviour.
        target.onTradingBotGuideButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signalBotGuideButton, "method 'onSignalBotGuideButtonClicked'");
    signalBotGuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignalBotGuideButtonClicked();
      }
    });
    // The d1 signal bot guide button is paired with the button above it and shares
    // `onSignalBotGuideButtonClicked`.
    view = Utils.findRequiredView(source, R.id.d1SignalBotGuideButton, "method 'onSignalBotGuideButtonClicked'");
    disc1SignalBotGuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignalBotGuideButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ordersNotifGuideButton, "method 'onOrdersNotifGuideButtonClicked'");
    ordersNotifGuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifGuideButtonClicked();
      }
    });
    // The V2 orders notification guide button reuses `onOrdersNotifGuideButtonClicked` rather than
    // a V2-specific handler. Both guide buttons therefore open the same flow.
    view = Utils.findRequiredView(source, R.id.ordersNotifV2GuideButton, "method 'onOrdersNotifGuideButtonClicked'");
    ordersNotifV2GuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifGuideButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbPack1GuideButton, "method 'onTBPack1GuideButtonClicked'");
    tbPack1GuideClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTBPack1GuideButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ordersNotifReferralButton, "method 'onOrdersNotifReferralButtonClicked'");
    ordersNotifReferralClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifReferralButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ordersNotifCreditsButton, "method 'onOrdersNotifCreditsButtonClicked'");
    ordersNotifCreditsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrdersNotifCreditsButtonClicked();
      }
    });
    // This is the last listener set, and `unbind()` releases it last. The exchange register button
    // itself gets no fragment field; only its label and container view are bound above.
    view = Utils.findRequiredView(source, R.id.exchangeRegisterButton, "method 'onExchangeRegisterButtonClicked'");
    exchangeRegisterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExchangeRegisterButtonClicked();
      }
    });
  }
}
