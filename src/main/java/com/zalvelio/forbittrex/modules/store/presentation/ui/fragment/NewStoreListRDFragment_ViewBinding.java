/*
 * Wires a NewStoreListRDFragment to its inflated layout. The constructor resolves each required
 * view by id into the fragment's fields and attaches click listeners that forward to the
 * fragment's handler methods, and unbind reverses both steps. Every view that gets a click
 * listener is also kept in a private field of this object, because several of them (the login,
 * register, password-reminder and icon buttons) have no matching field on the fragment and would
 * otherwise be unreachable when the listeners must be removed. The constructor needs a fully
 * inflated view, and unbind may run only once.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.profittrading.forbinanceus.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * As an Unbinder, this is the object the fragment receives from ButterKnife.bind and later calls
 * unbind on to release its views.
 */
public class NewStoreListRDFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared in unbind, where null means
   * the bindings were already released.
   */
  private NewStoreListRDFragment target;

  /**
   * Each view* field below holds one view whose click listener the constructor set, so unbind can
   * detach it. There are nineteen, one for each of the nineteen listeners installed.
   */
  private View viewTradingBotContainer;

  private View viewExtPack1Container;

  private View viewOrdNotifContainer;

  private View viewMonthlyButton;

  private View viewOnePayButton;

  private View viewPurchaseButton;

  private View viewManageSubsButton;

  private View viewLoginButton;

  private View viewLoginRegisterButton;

  private View viewRememberPasswordButton;

  private View viewRememberBackToLoginButton;

  private View viewRememberSendButton;

  private View viewRegisterButton;

  private View viewRegisterBackToLoginButton;

  private View viewExchangeRegisterButton;

  private View viewWebIcon;

  private View viewYoutubeIcon;

  private View viewMediumIcon;

  private View viewTutorialIcon;

  /**
   * target is final so the anonymous listeners can capture it. A missing id or a wrong view type
   * throws from the Utils helpers inside this constructor, and the quoted description names the
   * field or method that needed the view. A layout change that drops one of these ids therefore
   * fails at bind time rather than later through a null field.
   */
  public NewStoreListRDFragment_ViewBinding(final NewStoreListRDFragment target, View source) {
    this.target = target;

    // Reused scratch variable. For each clickable view it holds the looked-up view long enough to
    // cast it into the fragment field, remember it in a view* field and attach the listener.
    View view;
    // Plain field bindings come first. findRequiredViewAsType looks up the id and casts to the
    // given class in one step.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ViewGroup.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mProfileView = Utils.findRequiredView(source, R.id.profileView, "field 'mProfileView'");
    target.mProfileUserEmail = Utils.findRequiredViewAsType(source, R.id.profileUserEmail, "field 'mProfileUserEmail'", TextView.class);
    target.mTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.termsAndConditions, "field 'mTermsAndConditions'", TextView.class);
    target.mLoginView = Utils.findRequiredView(source, R.id.loginView, "field 'mLoginView'");
    target.mLoginEmailText = Utils.findRequiredViewAsType(source, R.id.loginEmailText, "field 'mLoginEmailText'", TextInputLayout.class);
    target.mLoginPasswordText = Utils.findRequiredViewAsType(source, R.id.loginPasswordText, "field 'mLoginPasswordText'", TextInputLayout.class);
    target.mRegisterView = Utils.findRequiredView(source, R.id.registerView, "field 'mRegisterView'");
    target.mRegisterEmailText = Utils.findRequiredViewAsType(source, R.id.registerEmailText, "field 'mRegisterEmailText'", TextInputLayout.class);
    target.mRegisterPasswordText = Utils.findRequiredViewAsType(source, R.id.registerPasswordText, "field 'mRegisterPasswordText'", TextInputLayout.class);
    target.mRegisterRepeatPasswordText = Utils.findRequiredViewAsType(source, R.id.registerRepeatPasswordText, "field 'mRegisterRepeatPasswordText'", TextInputLayout.class);
    target.mRememberPasswordView = Utils.findRequiredView(source, R.id.rememberPasswordView, "field 'mRememberPasswordView'");
    target.mRememberPasswordEmailText = Utils.findRequiredViewAsType(source, R.id.rememberPasswordEmailText, "field 'mRememberPasswordEmailText'", TextInputLayout.class);
    target.mConditionsCheck = Utils.findRequiredViewAsType(source, R.id.conditions_check, "field 'mConditionsCheck'", CheckBox.class);
    target.mExchangeRegisterView = Utils.findRequiredViewAsType(source, R.id.exchangeRegisterView, "field 'mExchangeRegisterView'", ViewGroup.class);
    target.mExchangeRegisterButtonLabel = Utils.findRequiredViewAsType(source, R.id.exchangeRegisterButtonLabel, "field 'mExchangeRegisterButtonLabel'", TextView.class);
    // A view that is both a field and a click target is looked up once untyped, then castView
    // narrows it for the field. The description mentions both uses, so an error points to either
    // one.
    view = Utils.findRequiredView(source, R.id.tradingBotContainer, "field 'mTradingBotContainer' and method 'onTradingBotTabClicked'");
    target.mTradingBotContainer = Utils.castView(view, R.id.tradingBotContainer, "field 'mTradingBotContainer'", ViewGroup.class);
    // Kept here because unbind nulls the fragment field before it removes listeners, so this
    // reference is the only way left to reach the view.
    viewTradingBotContainer = view;
    // DebouncingOnClickListener uses one enabled flag shared by all such listeners. After a click,
    // a further click on any bound view is dropped until the re-enable task posted to the main
    // thread has run, so a quick double tap calls onTradingBotTabClicked once. The listener
    // captures target, so the view keeps the fragment reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // As with every handler here, doClick ignores the clicked view p0. The handlers take no
        // arguments and cannot tell which view fired them.
        target.onTradingBotTabClicked();
      }
    });
    target.mTradingBotSelectorTitle = Utils.findRequiredViewAsType(source, R.id.tradingBotSelectorTitle, "field 'mTradingBotSelectorTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extPack1Container, "field 'mExtPack1Container' and method 'onExtPack1TabClicked'");
    target.mExtPack1Container = Utils.castView(view, R.id.extPack1Container, "field 'mExtPack1Container'", ViewGroup.class);
    viewExtPack1Container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtPack1TabClicked();
      }
    });
    target.mExtPack1SelectorTitle = Utils.findRequiredViewAsType(source, R.id.extPack1SelectorTitle, "field 'mExtPack1SelectorTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ordNotifContainer, "field 'mOrdNotifContainer' and method 'onOrdNotifTabClicked'");
    target.mOrdNotifContainer = Utils.castView(view, R.id.ordNotifContainer, "field 'mOrdNotifContainer'", ViewGroup.class);
    viewOrdNotifContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrdNotifTabClicked();
      }
    });
    target.mOrdNotifSelectorTitle = Utils.findRequiredViewAsType(source, R.id.ordNotifSelectorTitle, "field 'mOrdNotifSelectorTitle'", TextView.class);
    target.mPeriodSelector = Utils.findRequiredViewAsType(source, R.id.periodSelector, "field 'mPeriodSelector'", ViewGroup.class);
    // The monthly and one-pay buttons are typed as TextView, so castView fails if the layout
    // declares them with a class that is not a TextView.
    view = Utils.findRequiredView(source, R.id.monthlyButton, "field 'mMonthlyButton' and method 'onMonthlyButtonClicked'");
    target.mMonthlyButton = Utils.castView(view, R.id.monthlyButton, "field 'mMonthlyButton'", TextView.class);
    viewMonthlyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthlyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.onePayButton, "field 'mOnePayButton' and method 'onOnePayButtonClicked'");
    target.mOnePayButton = Utils.castView(view, R.id.onePayButton, "field 'mOnePayButton'", TextView.class);
    viewOnePayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnePayButtonClicked();
      }
    });
    target.mPeriodSeparator = Utils.findRequiredViewAsType(source, R.id.periodSeparator, "field 'mPeriodSeparator'", TextView.class);
    target.mPriceValueContainer = Utils.findRequiredViewAsType(source, R.id.priceValueContainer, "field 'mPriceValueContainer'", ViewGroup.class);
    target.mPriceCurrency = Utils.findRequiredViewAsType(source, R.id.priceCurrency, "field 'mPriceCurrency'", TextView.class);
    target.mPriceCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.priceCurrencySymbol, "field 'mPriceCurrencySymbol'", TextView.class);
    target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.priceValue, "field 'mPriceValue'", TextView.class);
    target.mPriceValueDecimals = Utils.findRequiredViewAsType(source, R.id.priceValueDecimals, "field 'mPriceValueDecimals'", TextView.class);
    target.mPeriodMonthTime = Utils.findRequiredViewAsType(source, R.id.periodMonthTime, "field 'mPeriodMonthTime'", TextView.class);
    target.mPeriodOneTime = Utils.findRequiredViewAsType(source, R.id.periodOneTime, "field 'mPeriodOneTime'", TextView.class);
    target.mTBProductName = Utils.findRequiredViewAsType(source, R.id.tbProductName, "field 'mTBProductName'", TextView.class);
    target.mExtPack1ProductName = Utils.findRequiredViewAsType(source, R.id.extPack1ProductName, "field 'mExtPack1ProductName'", TextView.class);
    target.mOrdNotifProductName = Utils.findRequiredViewAsType(source, R.id.ordNotifProductName, "field 'mOrdNotifProductName'", TextView.class);
    target.mTBDescription = Utils.findRequiredViewAsType(source, R.id.tbDescription, "field 'mTBDescription'", TextView.class);
    target.mExtPack1Description = Utils.findRequiredViewAsType(source, R.id.extPack1Description, "field 'mExtPack1Description'", TextView.class);
    target.mOrdNotifDescription = Utils.findRequiredViewAsType(source, R.id.ordNotifDescription, "field 'mOrdNotifDescription'", TextView.class);
    target.mPeriodInfo = Utils.findRequiredViewAsType(source, R.id.periodInfo, "field 'mPeriodInfo'", ImageView.class);
    // mPager is a ViewPager2 and mIndicator a CircleIndicator3. Both are only stored here, and no
    // link between them is made in this class.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager2.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator3.class);
    target.mPurchaseView = Utils.findRequiredViewAsType(source, R.id.purchaseView, "field 'mPurchaseView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.purchaseButton, "field 'mPurchaseButton' and method 'onPurchaseButtonClicked'");
    target.mPurchaseButton = Utils.castView(view, R.id.purchaseButton, "field 'mPurchaseButton'", TextView.class);
    viewPurchaseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manageSubsButton, "field 'mManageSubsButton' and method 'onManageSubsButtonClicked'");
    target.mManageSubsButton = Utils.castView(view, R.id.manageSubsButton, "field 'mManageSubsButton'", TextView.class);
    viewManageSubsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageSubsButtonClicked();
      }
    });
    // From here on, views are bound only for their click. No fragment field receives them, so the
    // view* field is this object's only reference for removing the listener, and the description
    // names only the method.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginButtonClicked'");
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginRegisterButton, "method 'onLoginRegisterButtonClicked'");
    viewLoginRegisterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginRegisterButtonClicked();
      }
    });
    // The three password-reminder controls each get their own handler. Which of the login,
    // register and reminder views is visible is not handled here.
    view = Utils.findRequiredView(source, R.id.rememberPasswordButton, "method 'onRememberPasswordButtonClicked'");
    viewRememberPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberPasswordButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberBackToLoginButton, "method 'onRememberBackToLoginButtonClicked'");
    viewRememberBackToLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberBackToLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberSendButton, "method 'onRememberSendButtonClicked'");
    viewRememberSendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberSendButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "method 'onRegisterButtonClicked'");
    viewRegisterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBackToLoginButton, "method 'onRegisterBackToLoginButtonClicked'");
    viewRegisterBackToLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterBackToLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeRegisterButton, "method 'onExchangeRegisterButtonClicked'");
    viewExchangeRegisterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchangeRegisterButtonClicked();
      }
    });
    // The four icon views likewise only forward to handlers. What each handler opens is decided in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.webIcon, "method 'onWebButtonClicked'");
    viewWebIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtubeIcon, "method 'onYoutubeButtonClicked'");
    viewYoutubeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mediumIcon, "method 'onMediumButtonClicked'");
    viewMediumIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediumButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorialIcon, "method 'onTutorialButtonClicked'");
    viewTutorialIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialButtonClicked();
      }
    });
  }

  /**
   * Releases in a fixed order. It takes target and clears it first, then nulls the fragment's view
   * fields, then detaches and drops every stored listener view.
   */
  @Override
  public void unbind() {
    NewStoreListRDFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared here. Views bound only for a click
    // never reached the fragment and need nothing in this block.
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mProfileView = null;
    target.mProfileUserEmail = null;
    target.mTermsAndConditions = null;
    target.mLoginView = null;
    target.mLoginEmailText = null;
    target.mLoginPasswordText = null;
    target.mRegisterView = null;
    target.mRegisterEmailText = null;
    target.mRegisterPasswordText = null;
    target.mRegisterRepeatPasswordText = null;
    target.mRememberPasswordView = null;
    target.mRememberPasswordEmailText = null;
    target.mConditionsCheck = null;
    target.mExchangeRegisterView = null;
    target.mExchangeRegisterButtonLabel = null;
    target.mTradingBotContainer = null;
    target.mTradingBotSelectorTitle = null;
    target.mExtPack1Container = null;
    target.mExtPack1SelectorTitle = null;
    target.mOrdNotifContainer = null;
    target.mOrdNotifSelectorTitle = null;
    target.mPeriodSelector = null;
    target.mMonthlyButton = null;
    target.mOnePayButton = null;
    target.mPeriodSeparator = null;
    target.mPriceValueContainer = null;
    target.mPriceCurrency = null;
    target.mPriceCurrencySymbol = null;
    target.mPriceValue = null;
    target.mPriceValueDecimals = null;
    target.mPeriodMonthTime = null;
    target.mPeriodOneTime = null;
    target.mTBProductName = null;
    target.mExtPack1ProductName = null;
    target.mOrdNotifProductName = null;
    target.mTBDescription = null;
    target.mExtPack1Description = null;
    target.mOrdNotifDescription = null;
    target.mPeriodInfo = null;
    target.mPager = null;
    target.mIndicator = null;
    target.mPurchaseView = null;
    target.mPurchaseButton = null;
    target.mManageSubsButton = null;

    // Setting each listener to null breaks the chain from view to listener to fragment that the
    // constructor created. This relies on every view* field being non-null. That holds because the
    // constructor assigns all of them before it returns, and the target check above stops a repeat
    // call.
    viewTradingBotContainer.setOnClickListener(null);
    viewTradingBotContainer = null;
    viewExtPack1Container.setOnClickListener(null);
    viewExtPack1Container = null;
    viewOrdNotifContainer.setOnClickListener(null);
    viewOrdNotifContainer = null;
    viewMonthlyButton.setOnClickListener(null);
    viewMonthlyButton = null;
    viewOnePayButton.setOnClickListener(null);
    viewOnePayButton = null;
    viewPurchaseButton.setOnClickListener(null);
    viewPurchaseButton = null;
    viewManageSubsButton.setOnClickListener(null);
    viewManageSubsButton = null;
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewLoginRegisterButton.setOnClickListener(null);
    viewLoginRegisterButton = null;
    viewRememberPasswordButton.setOnClickListener(null);
    viewRememberPasswordButton = null;
    viewRememberBackToLoginButton.setOnClickListener(null);
    viewRememberBackToLoginButton = null;
    viewRememberSendButton.setOnClickListener(null);
    viewRememberSendButton = null;
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;
    viewRegisterBackToLoginButton.setOnClickListener(null);
    viewRegisterBackToLoginButton = null;
    viewExchangeRegisterButton.setOnClickListener(null);
    viewExchangeRegisterButton = null;
    viewWebIcon.setOnClickListener(null);
    viewWebIcon = null;
    viewYoutubeIcon.setOnClickListener(null);
    viewYoutubeIcon = null;
    viewMediumIcon.setOnClickListener(null);
    viewMediumIcon = null;
    viewTutorialIcon.setOnClickListener(null);
    // After this line, the object holds no references to any view or to the fragment.
    viewTutorialIcon = null;
  }
}
