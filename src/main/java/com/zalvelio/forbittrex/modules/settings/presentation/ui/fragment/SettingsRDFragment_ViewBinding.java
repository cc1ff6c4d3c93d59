/*
 * Connects a settings screen fragment to its inflated layout. The constructor looks up each
 * required child view of the given root by resource ID and stores it in the matching field of the
 * fragment. For clickable views it also attaches a debouncing click listener that forwards to a
 * no-argument handler on the fragment. Each view that gets a listener is also kept in a private
 * field here, so unbind can reach it to detach the listener even when the fragment has no field
 * for it. The fragment reference is the state shared by both methods: the constructor sets it, and
 * unbind clears it and refuses to run twice.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Implements ButterKnife's Unbinder, so the owner holds this object after binding and calls unbind
 * once when the fragment's views go away. The object keeps the fragment and the click-bound views
 * alive until then. Adding a binding means touching up to three places: a held View field if it is
 * clickable, a lookup block in the constructor, and the matching clearing lines in unbind.
 */
public class SettingsRDFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is non-null from construction until unbind, which
   * sets it to null and uses that null to detect a second call.
   */
  private SettingsRDFragment target;

  /**
   * Each private View below holds one view that received a click listener in the constructor.
   * Unbind calls setOnClickListener(null) on every one without a null check, so each must be
   * assigned during construction. findRequiredView guarantees this by throwing rather than
   * returning null.
   */
  private View viewApiKeyQRButton;

  private View viewBotApiKeysAccount1Button;

  private View viewBotApiKeysAccount2Button;

  private View viewBotApiKeysAccount3Button;

  private View viewBotApiKeysAccount4Button;

  private View viewBotApiKeyQRButton;

  private View viewFuturesApiKeysAccount1Button;

  private View viewFuturesApiKeysAccount2Button;

  private View viewFuturesApiKeysAccount3Button;

  private View viewFuturesApiKeysAccount4Button;

  private View viewFuturesApiKeyQRButton;

  private View viewBrokerMasterAccountButton;

  private View viewEditBrokerAccountNameButton;

  private View viewBrokerSelectAccountButton;

  private View viewBrokerApiKeyQRButton;

  /**
   * From here through viewRedditPremiumUrl, the held views are link labels whose fragment fields
   * are TextViews. The same object is stored both here and on the fragment, but only this copy is
   * used to detach the listener.
   */
  private View viewWebUrl;

  private View viewTwitterUrl;

  private View viewTelegramUrl;

  private View viewFacebookUrl;

  private View viewYoutubeUrl;

  private View viewMediumUrl;

  private View viewRedditUrl;

  private View viewRedditPremiumUrl;

  /**
   * The close button for the broker info panel is both a fragment field and a click target, so it
   * is held here like the ones above.
   */
  private View viewCloseBrokerInfoButton;

  /**
   * This and the remaining held views are bound only for their click method. The fragment has no
   * field for them, so this object holds the only reference that unbind can use to remove their
   * listeners.
   */
  private View viewRateButton;

  private View viewTermsAndConditionsLink;

  private View viewPrivacyPolicyLink;

  private View viewConfigGuide;

  private View viewGetApiKeysButton;

  private View viewEditApiKeyAccountButton;

  private View viewEditBotApiKeyAccountButton;

  private View viewEditFuturesApiKeyAccountButton;

  private View viewSupportContainer;

  private View viewResetIndicatorsButton;

  private View viewBrokerValidationInfoButton;

  private View viewShowBrokerTutorialButton;

  /**
   * Expects the root view that contains every listed ID. If an ID is missing, or its view is not
   * of the requested class, ButterKnife's Utils throws IllegalStateException partway through. In
   * that case the fragment keeps only the fields assigned before that point, and the views already
   * handled keep their listeners. Target is final because the anonymous listeners below capture
   * the parameter itself.
   */
  public SettingsRDFragment_ViewBinding(final SettingsRDFragment target, View source) {
    // Stored first so that unbind has the fragment to clear. The listeners capture the final
    // parameter, not this field, so nulling the field does not stop them; only detaching them in
    // unbind does.
    this.target = target;

    // Scratch variable reused by every block that needs a listener. Each view is found once as a
    // plain View, then cast for the fragment field if it has one, then stored untyped in a held
    // field before its listener is set.
    View view;
    // findRequiredViewAsType finds the ID under source and casts it to the given class in one
    // step. The quoted text is only used to label this binding in the exception message when the
    // view is absent or of another class.
    target.mApiKeysContainerView = Utils.findRequiredViewAsType(source, R.id.apiKeysContainerView, "field 'mApiKeysContainerView'", ViewGroup.class);
    target.mApiKeyAccountLabel = Utils.findRequiredViewAsType(source, R.id.apiKeyAccountLabel, "field 'mApiKeyAccountLabel'", EditText.class);
    target.mApiKeyEditText = Utils.findRequiredViewAsType(source, R.id.apiKeyEditText, "field 'mApiKeyEditText'", EditText.class);
    target.mApiSecretEditText = Utils.findRequiredViewAsType(source, R.id.apiSecretEditText, "field 'mApiSecretEditText'", EditText.class);
    target.mPassphraseView = Utils.findRequiredViewAsType(source, R.id.passphraseView, "field 'mPassphraseView'", ViewGroup.class);
    target.mPassphraseEditText = Utils.findRequiredViewAsType(source, R.id.passphraseEditText, "field 'mPassphraseEditText'", EditText.class);
    // For click-bound views the description names both the field and the handler, so an error for
    // a missing ID points at both uses of that view.
    view = Utils.findRequiredView(source, R.id.apiKeyQRButton, "field 'mApiKeyQRButton' and method 'onAPIKeyQRButtonClicked'");
    // castView checks the found view against ImageView. The fragment gets the typed reference,
    // while the untyped one goes into the held field for unbind.
    target.mApiKeyQRButton = Utils.castView(view, R.id.apiKeyQRButton, "field 'mApiKeyQRButton'", ImageView.class);
    viewApiKeyQRButton = view;
    // ButterKnife's DebouncingOnClickListener runs doClick only while its enabled flag is set. It
    // then clears the flag and posts a task to set it again, so a fast double tap reaches the
    // handler once. The flag is shared by all such listeners, so a tap here also swallows a
    // near-simultaneous tap on any other bound control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments and the clicked View v is not passed on. The fragment
        // learns which control was pressed only from which method runs, which is why every button
        // below has its own handler.
        target.onAPIKeyQRButtonClicked();
      }
    });
    // The bot account label is bound as an EditText with no listener, like the other account
    // labels. It is not kept in a held field because nothing here needs to detach from it.
    target.mBotApiKeyAccountLabel = Utils.findRequiredViewAsType(source, R.id.botApiKeyAccountLabel, "field 'mBotApiKeyAccountLabel'", EditText.class);
    // Each key group has four account buttons, and each routes to its own numbered handler rather
    // than one shared handler with an index. A fifth button would need a new held field, a block
    // here, and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.botApiKeysAccount1Button, "field 'mBotApiKeysAccount1Button' and method 'onBotApiKeysAccount1ButtonPressed'");
    // Account buttons are cast to ViewGroup, so the layout must use a container for each one. If
    // it were a plain TextView or Button, castView would throw during construction.
    target.mBotApiKeysAccount1Button = Utils.castView(view, R.id.botApiKeysAccount1Button, "field 'mBotApiKeysAccount1Button'", ViewGroup.class);
    viewBotApiKeysAccount1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotApiKeysAccount1ButtonPressed();
      }
    });
    // Same wiring as account 1, but stored in its own held field and calling the account 2
    // handler. The shared scratch variable is overwritten here, which is harmless because account
    // 1's view was already saved.
    view = Utils.findRequiredView(source, R.id.botApiKeysAccount2Button, "field 'mBotApiKeysAccount2Button' and method 'onBotApiKeysAccount2ButtonPressed'");
    target.mBotApiKeysAccount2Button = Utils.castView(view, R.id.botApiKeysAccount2Button, "field 'mBotApiKeysAccount2Button'", ViewGroup.class);
    viewBotApiKeysAccount2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotApiKeysAccount2ButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.botApiKeysAccount3Button, "field 'mBotApiKeysAccount3Button' and method 'onBotApiKeysAccount3ButtonPressed'");
    target.mBotApiKeysAccount3Button = Utils.castView(view, R.id.botApiKeysAccount3Button, "field 'mBotApiKeysAccount3Button'", ViewGroup.class);
    viewBotApiKeysAccount3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotApiKeysAccount3ButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.botApiKeysAccount4Button, "field 'mBotApiKeysAccount4Button' and method 'onBotApiKeysAccount4ButtonPressed'");
    target.mBotApiKeysAccount4Button = Utils.castView(view, R.id.botApiKeysAccount4Button, "field 'mBotApiKeysAccount4Button'", ViewGroup.class);
    viewBotApiKeysAccount4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotApiKeysAccount4ButtonPressed();
      }
    });
    // The accounts list is bound only as a RecyclerView reference. This object sets no adapter or
    // layout manager on it.
    target.mAccountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accountsRecyclerView, "field 'mAccountsRecyclerView'", RecyclerView.class);
    // The bot key inputs mirror the main key inputs: a section container, key and secret edit
    // texts, and a passphrase row with its own edit text. None gets a listener here.
    target.mBotAPIKeysView = Utils.findRequiredViewAsType(source, R.id.botAPIKeysView, "field 'mBotAPIKeysView'", ViewGroup.class);
    target.mBotApiKeyEditText = Utils.findRequiredViewAsType(source, R.id.botApiKeyEditText, "field 'mBotApiKeyEditText'", EditText.class);
    target.mBotApiSecretEditText = Utils.findRequiredViewAsType(source, R.id.botApiSecretEditText, "field 'mBotApiSecretEditText'", EditText.class);
    target.mBotPassphraseView = Utils.findRequiredViewAsType(source, R.id.botPassphraseView, "field 'mBotPassphraseView'", ViewGroup.class);
    target.mBotPassphraseEditText = Utils.findRequiredViewAsType(source, R.id.botPassphraseEditText, "field 'mBotPassphraseEditText'", EditText.class);
    // The bot QR button follows the pattern of the main key QR button, but calls a separate
    // handler. The fragment can therefore tell which key group the scan is for without inspecting
    // the view.
    view = Utils.findRequiredView(source, R.id.botApiKeyQRButton, "field 'mBotApiKeyQRButton' and method 'onBotAPIKeyQRButtonClicked'");
    target.mBotApiKeyQRButton = Utils.castView(view, R.id.botApiKeyQRButton, "field 'mBotApiKeyQRButton'", ImageView.class);
    viewBotApiKeyQRButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotAPIKeyQRButtonClicked();
      }
    });
    // The futures section repeats the bot section's shape: an account label, four numbered account
    // buttons with their own handlers, key inputs and a QR button.
    target.mFuturesApiKeyAccountLabel = Utils.findRequiredViewAsType(source, R.id.futuresApiKeyAccountLabel, "field 'mFuturesApiKeyAccountLabel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.futuresApiKeysAccount1Button, "field 'mFuturesApiKeysAccount1Button' and method 'onFuturesApiKeysAccount1ButtonPressed'");
    target.mFuturesApiKeysAccount1Button = Utils.castView(view, R.id.futuresApiKeysAccount1Button, "field 'mFuturesApiKeysAccount1Button'", ViewGroup.class);
    viewFuturesApiKeysAccount1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFuturesApiKeysAccount1ButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.futuresApiKeysAccount2Button, "field 'mFuturesApiKeysAccount2Button' and method 'onFuturesApiKeysAccount2ButtonPressed'");
    target.mFuturesApiKeysAccount2Button = Utils.castView(view, R.id.futuresApiKeysAccount2Button, "field 'mFuturesApiKeysAccount2Button'", ViewGroup.class);
    viewFuturesApiKeysAccount2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFuturesApiKeysAccount2ButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.futuresApiKeysAccount3Button, "field 'mFuturesApiKeysAccount3Button' and method 'onFuturesApiKeysAccount3ButtonPressed'");
    target.mFuturesApiKeysAccount3Button = Utils.castView(view, R.id.futuresApiKeysAccount3Button, "field 'mFuturesApiKeysAccount3Button'", ViewGroup.class);
    viewFuturesApiKeysAccount3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFuturesApiKeysAccount3ButtonPressed();
      }
    });
    // Last of the futures account buttons. Each numbered button in both groups gets a distinct
    // held field, so unbind detaches all eight individually.
    view = Utils.findRequiredView(source, R.id.futuresApiKeysAccount4Button, "field 'mFuturesApiKeysAccount4Button' and method 'onFuturesApiKeysAccount4ButtonPressed'");
    target.mFuturesApiKeysAccount4Button = Utils.castView(view, R.id.futuresApiKeysAccount4Button, "field 'mFuturesApiKeysAccount4Button'", ViewGroup.class);
    viewFuturesApiKeysAccount4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFuturesApiKeysAccount4ButtonPressed();
      }
    });
    // The futures key inputs are field-only bindings, like the bot inputs. Their container and
    // passphrase row are typed ViewGroup, so the fragment can change the whole block at once
    // through them.
    target.mFuturesAPIKeysView = Utils.findRequiredViewAsType(source, R.id.futuresAPIKeysView, "field 'mFuturesAPIKeysView'", ViewGroup.class);
    target.mFuturesApiKeyEditText = Utils.findRequiredViewAsType(source, R.id.futuresApiKeyEditText, "field 'mFuturesApiKeyEditText'", EditText.class);
    target.mFuturesApiSecretEditText = Utils.findRequiredViewAsType(source, R.id.futuresApiSecretEditText, "field 'mFuturesApiSecretEditText'", EditText.class);
    target.mFuturesPassphraseView = Utils.findRequiredViewAsType(source, R.id.futuresPassphraseView, "field 'mFuturesPassphraseView'", ViewGroup.class);
    target.mFuturesPassphraseEditText = Utils.findRequiredViewAsType(source, R.id.futuresPassphraseEditText, "field 'mFuturesPassphraseEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.futuresApiKeyQRButton, "field 'mFuturesApiKeyQRButton' and method 'onFuturesAPIKeyQRButtonClicked'");
    target.mFuturesApiKeyQRButton = Utils.castView(view, R.id.futuresApiKeyQRButton, "field 'mFuturesApiKeyQRButton'", ImageView.class);
    viewFuturesApiKeyQRButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFuturesAPIKeyQRButtonClicked();
      }
    });
    // Broker-mode controls start here. The broker mode switch is bound without any change listener
    // from this object.
    target.mBrokerSubAccountsView = Utils.findRequiredViewAsType(source, R.id.brokerSubAccountsView, "field 'mBrokerSubAccountsView'", ViewGroup.class);
    target.mBrokerModeSwitch = Utils.findRequiredViewAsType(source, R.id.brokerModeSwitch, "field 'mBrokerModeSwitch'", SwitchCompat.class);
    // The master account button is a ViewGroup with a click handler. Its selection image, bound
    // just after it, is a separate field with no listener.
    view = Utils.findRequiredView(source, R.id.brokerMasterAccountButton, "field 'mBrokerMasterAccountButton' and method 'onBrokerMasterAccountButtonPressed'");
    target.mBrokerMasterAccountButton = Utils.castView(view, R.id.brokerMasterAccountButton, "field 'mBrokerMasterAccountButton'", ViewGroup.class);
    viewBrokerMasterAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrokerMasterAccountButtonPressed();
      }
    });
    target.mBrokerMasterSelectedImage = Utils.findRequiredViewAsType(source, R.id.brokerMasterSelectedImage, "field 'mBrokerMasterSelectedImage'", ImageView.class);
    target.mBrokerAccountNameLabel = Utils.findRequiredViewAsType(source, R.id.brokerAccountNameLabel, "field 'mBrokerAccountNameLabel'", EditText.class);
    // The handler name does not follow the field name. Both are spelled exactly as the fragment
    // declares them, and renaming either on the fragment breaks this call or assignment at compile
    // time.
    view = Utils.findRequiredView(source, R.id.editBrokerAccountNameButton, "field 'mEditBrokerAccountNameButton' and method 'onEditBrokerAccountAccountButtonPressed'");
    target.mEditBrokerAccountNameButton = Utils.castView(view, R.id.editBrokerAccountNameButton, "field 'mEditBrokerAccountNameButton'", ImageView.class);
    viewEditBrokerAccountNameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBrokerAccountAccountButtonPressed();
      }
    });
    // The selector, validation and disable views are containers and a checkbox bound as fields
    // only. This object attaches no listener to the checkbox.
    target.mBrokerSelectorView = Utils.findRequiredViewAsType(source, R.id.brokerSelectorView, "field 'mBrokerSelectorView'", ViewGroup.class);
    target.mBrokerValidationView = Utils.findRequiredViewAsType(source, R.id.brokerValidationView, "field 'mBrokerValidationView'", ViewGroup.class);
    target.mBrokerDisableContainer = Utils.findRequiredViewAsType(source, R.id.brokerDisableContainer, "field 'mBrokerDisableContainer'", ViewGroup.class);
    target.mBrokerDisableCheckBox = Utils.findRequiredViewAsType(source, R.id.brokerDisableCheckBox, "field 'mBrokerDisableCheckBox'", AppCompatCheckBox.class);
    // The select-account control is cast to TextView, not ViewGroup like the account buttons
    // above, so the layout must supply a TextView or a subclass for this ID.
    view = Utils.findRequiredView(source, R.id.brokerSelectAccountButton, "field 'mBrokerSelectAccountButton' and method 'onBrokerSelectAccountButtonPressed'");
    target.mBrokerSelectAccountButton = Utils.castView(view, R.id.brokerSelectAccountButton, "field 'mBrokerSelectAccountButton'", TextView.class);
    viewBrokerSelectAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrokerSelectAccountButtonPressed();
      }
    });
    target.mBrokerValidationLabel = Utils.findRequiredViewAsType(source, R.id.brokerValidationLabel, "field 'mBrokerValidationLabel'", TextView.class);
    target.mBrokerValidationImage = Utils.findRequiredViewAsType(source, R.id.brokerValidationImage, "field 'mBrokerValidationImage'", ImageView.class);
    target.mBrokerAPIKeysView = Utils.findRequiredViewAsType(source, R.id.brokerAPIKeysView, "field 'mBrokerAPIKeysView'", ViewGroup.class);
    target.mBrokerApiKeyEditText = Utils.findRequiredViewAsType(source, R.id.brokerApiKeyEditText, "field 'mBrokerApiKeyEditText'", EditText.class);
    // The broker key QR button sits between the key and secret edit texts in lookup order. The
    // order only reflects the layout sections; nothing here depends on it.
    view = Utils.findRequiredView(source, R.id.brokerApiKeyQRButton, "field 'mBrokerApiKeyQRButton' and method 'onBrokerAPIKeyQRButtonClicked'");
    target.mBrokerApiKeyQRButton = Utils.castView(view, R.id.brokerApiKeyQRButton, "field 'mBrokerApiKeyQRButton'", ImageView.class);
    viewBrokerApiKeyQRButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrokerAPIKeyQRButtonClicked();
      }
    });
    target.mBrokerApiSecretEditText = Utils.findRequiredViewAsType(source, R.id.brokerApiSecretEditText, "field 'mBrokerApiSecretEditText'", EditText.class);
    target.mBrokerPassphraseEditText = Utils.findRequiredViewAsType(source, R.id.brokerPassphraseEditText, "field 'mBrokerPassphraseEditText'", EditText.class);
    // From here through the real-time prices switch, every view is a field-only binding: edit
    // texts, labels, spinners and switches. No selection, text or check listener is attached by
    // this object.
    target.mBuyMultiplierEditText = Utils.findRequiredViewAsType(source, R.id.buyMultiplierEditText, "field 'mBuyMultiplierEditText'", EditText.class);
    target.mSellMultiplierEditText = Utils.findRequiredViewAsType(source, R.id.sellMultiplierEditText, "field 'mSellMultiplierEditText'", EditText.class);
    target.mBtcAmountLabel = Utils.findRequiredViewAsType(source, R.id.btcAmountLabel, "field 'mBtcAmountLabel'", TextView.class);
    target.mBtcAmountEditText = Utils.findRequiredViewAsType(source, R.id.btcAmountEditText, "field 'mBtcAmountEditText'", EditText.class);
    target.mAvailableBalance = Utils.findRequiredViewAsType(source, R.id.availableBalance, "field 'mAvailableBalance'", TextView.class);
    target.mSupportValue = Utils.findRequiredViewAsType(source, R.id.supportValue, "field 'mSupportValue'", TextView.class);
    target.mLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.languageSpinner, "field 'mLanguageSpinner'", AppCompatSpinner.class);
    target.mCancelOrdersSwitch = Utils.findRequiredViewAsType(source, R.id.cancelOrdersSwitch, "field 'mCancelOrdersSwitch'", SwitchCompat.class);
    target.mNightModeSwitch = Utils.findRequiredViewAsType(source, R.id.nightModeSwitch, "field 'mNightModeSwitch'", SwitchCompat.class);
    target.mSecurityAccessSwitch = Utils.findRequiredViewAsType(source, R.id.securityAccessSwitch, "field 'mSecurityAccessSwitch'", SwitchCompat.class);
    target.mPriceAnimationsSwitch = Utils.findRequiredViewAsType(source, R.id.priceAnimationsSwitch, "field 'mPriceAnimationsSwitch'", SwitchCompat.class);
    target.mSmallDeviceSwitch = Utils.findRequiredViewAsType(source, R.id.smallDeviceSwitch, "field 'mSmallDeviceSwitch'", SwitchCompat.class);
    target.mDefaultBuyAmountPercEditText = Utils.findRequiredViewAsType(source, R.id.defaultBuyAmountPercEditText, "field 'mDefaultBuyAmountPercEditText'", EditText.class);
    target.mDefaultBuyPriceSpinner = Utils.findRequiredViewAsType(source, R.id.defaultBuyPriceSpinner, "field 'mDefaultBuyPriceSpinner'", AppCompatSpinner.class);
    target.mDefaultSellAmountPercEditText = Utils.findRequiredViewAsType(source, R.id.defaultSellAmountPercEditText, "field 'mDefaultSellAmountPercEditText'", EditText.class);
    target.mDefaultSellPriceSpinner = Utils.findRequiredViewAsType(source, R.id.defaultSellPriceSpinner, "field 'mDefaultSellPriceSpinner'", AppCompatSpinner.class);
    target.mMarketPickerOldDesignSwitch = Utils.findRequiredViewAsType(source, R.id.marketPickerOldDesignSwitch, "field 'mMarketPickerOldDesignSwitch'", SwitchCompat.class);
    target.mAskTradeConfirmationSwitch = Utils.findRequiredViewAsType(source, R.id.askTradeConfirmationSwitch, "field 'mAskTradeConfirmationSwitch'", SwitchCompat.class);
    target.mRealTimePricesSwitch = Utils.findRequiredViewAsType(source, R.id.realTimePricesSwitch, "field 'mRealTimePricesSwitch'", SwitchCompat.class);
    // findRequiredView without a type returns a plain View. So mTBConfigurationView, like the
    // other untyped lookups below (positions, pay fees, notification rows, loading view), must be
    // declared on the fragment as View or a supertype of it.
    target.mTBConfigurationView = Utils.findRequiredView(source, R.id.tbConfigurationView, "field 'mTBConfigurationView'");
    target.mPositionsView = Utils.findRequiredView(source, R.id.positionsView, "field 'mPositionsView'");
    target.mPositionModeSpinner = Utils.findRequiredViewAsType(source, R.id.positionModeSpinner, "field 'mPositionModeSpinner'", AppCompatSpinner.class);
    target.mLocalFilledOrdersNotificationsSwitch = Utils.findRequiredViewAsType(source, R.id.localFilledOrdersNotificationsSwitch, "field 'mLocalFilledOrdersNotificationsSwitch'", SwitchCompat.class);
    // The pay-fees row is bound untyped, while its title, description and switch below are typed.
    // The row and its parts are therefore separate fields on the fragment.
    target.mTBPayFeesView = Utils.findRequiredView(source, R.id.tbPayFeesView, "field 'mTBPayFeesView'");
    target.mTBPayFeesTitle = Utils.findRequiredViewAsType(source, R.id.tbPayFeesTitle, "field 'mTBPayFeesTitle'", TextView.class);
    target.mTBPayFeesDescr = Utils.findRequiredViewAsType(source, R.id.tbPayFeesDescr, "field 'mTBPayFeesDescr'", TextView.class);
    target.mTBPayFeesSwitch = Utils.findRequiredViewAsType(source, R.id.tbPayFeesSwitch, "field 'mTBPayFeesSwitch'", SwitchCompat.class);
    target.mTBSignalBuyAmountPercEditText = Utils.findRequiredViewAsType(source, R.id.tbSignalBuyAmountPercEditText, "field 'mTBSignalBuyAmountPercEditText'", EditText.class);
    target.mTBBuyDefaultMultEditText = Utils.findRequiredViewAsType(source, R.id.tbBuyDefaultMultEditText, "field 'mTBBuyDefaultMultEditText'", EditText.class);
    target.mTBSellDefaultMultEditText = Utils.findRequiredViewAsType(source, R.id.tbSellDefaultMultEditText, "field 'mTBSellDefaultMultEditText'", EditText.class);
    // Each notification option has an untyped row view plus a typed switch. The sound and
    // vibration rows come in the same pair shape further down.
    target.mTBNotifDefaultView = Utils.findRequiredView(source, R.id.tbNotifDefaultView, "field 'mTBNotifDefaultView'");
    target.mTBNotifDefaultSwitch = Utils.findRequiredViewAsType(source, R.id.tbNotifDefaultSwitch, "field 'mTBNotifDefaultSwitch'", SwitchCompat.class);
    target.mTBNotifSoundView = Utils.findRequiredView(source, R.id.tbNotifSoundView, "field 'mTBNotifSoundView'");
    target.mTBBotsExpandedSwitch = Utils.findRequiredViewAsType(source, R.id.tbBotsExpandedSwitch, "field 'mTBBotsExpandedSwitch'", SwitchCompat.class);
    target.mTBBotsOldDesignSwitch = Utils.findRequiredViewAsType(source, R.id.tbBotsOldDesignSwitch, "field 'mTBBotsOldDesignSwitch'", SwitchCompat.class);
    target.mTBShowAccountsSwitch = Utils.findRequiredViewAsType(source, R.id.tbShowAccountsSwitch, "field 'mTBShowAccountsSwitch'", SwitchCompat.class);
    target.mTbNotifSoundSwitch = Utils.findRequiredViewAsType(source, R.id.tbNotifSoundSwitch, "field 'mTbNotifSoundSwitch'", SwitchCompat.class);
    target.mTBNotifVibrationView = Utils.findRequiredView(source, R.id.tbNotifVibrationView, "field 'mTBNotifVibrationView'");
    target.mTbNotifVibrationSwitch = Utils.findRequiredViewAsType(source, R.id.tbNotifVibrationSwitch, "field 'mTbNotifVibrationSwitch'", SwitchCompat.class);
    // The link labels below each get the field-plus-handler treatment. Each handler is distinct,
    // so the fragment knows which link was tapped without reading the label's text.
    view = Utils.findRequiredView(source, R.id.webUrl, "field 'mWebUrl' and method 'onWebButtonClicked'");
    target.mWebUrl = Utils.castView(view, R.id.webUrl, "field 'mWebUrl'", TextView.class);
    viewWebUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterUrl, "field 'mTwitterUrl' and method 'onTwitterButtonClicked'");
    target.mTwitterUrl = Utils.castView(view, R.id.twitterUrl, "field 'mTwitterUrl'", TextView.class);
    viewTwitterUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegramUrl, "field 'mTelegramUrl' and method 'onTelegramButtonClicked'");
    target.mTelegramUrl = Utils.castView(view, R.id.telegramUrl, "field 'mTelegramUrl'", TextView.class);
    viewTelegramUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTelegramButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookUrl, "field 'mFacebookUrl' and method 'onFacebookButtonClicked'");
    target.mFacebookUrl = Utils.castView(view, R.id.facebookUrl, "field 'mFacebookUrl'", TextView.class);
    viewFacebookUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtubeUrl, "field 'mYoutubeUrl' and method 'onYoutubeButtonClicked'");
    target.mYoutubeUrl = Utils.castView(view, R.id.youtubeUrl, "field 'mYoutubeUrl'", TextView.class);
    viewYoutubeUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYoutubeButtonClicked();
      }
    });
    // Some links also have a container bound before the label. Only the label gets the listener,
    // so this object does nothing for taps on the container outside the label.
    target.mMediumContainer = Utils.findRequiredViewAsType(source, R.id.mediumContainer, "field 'mMediumContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.mediumUrl, "field 'mMediumUrl' and method 'onMediumButtonClicked'");
    target.mMediumUrl = Utils.castView(view, R.id.mediumUrl, "field 'mMediumUrl'", TextView.class);
    viewMediumUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMediumButtonClicked();
      }
    });
    target.mRedditContainer = Utils.findRequiredViewAsType(source, R.id.redditContainer, "field 'mRedditContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.redditUrl, "field 'mRedditUrl' and method 'onRedditButtonClicked'");
    target.mRedditUrl = Utils.castView(view, R.id.redditUrl, "field 'mRedditUrl'", TextView.class);
    viewRedditUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedditButtonClicked();
      }
    });
    target.mRedditPremiumContainer = Utils.findRequiredViewAsType(source, R.id.redditPremiumContainer, "field 'mRedditPremiumContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.redditPremiumUrl, "field 'mRedditPremiumUrl' and method 'onRedditPremiumButtonClicked'");
    target.mRedditPremiumUrl = Utils.castView(view, R.id.redditPremiumUrl, "field 'mRedditPremiumUrl'", TextView.class);
    viewRedditPremiumUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedditPremiumButtonClicked();
      }
    });
    // The default-screen spinner, favourites views and broker-mode configuration views are
    // field-only bindings. The leverage row is typed ViewGroup and its switch is a separate field.
    target.mDefaultScreenSpinner = Utils.findRequiredViewAsType(source, R.id.defaultScreenSpinner, "field 'mDefaultScreenSpinner'", AppCompatSpinner.class);
    target.mFavoritesConfigurationView = Utils.findRequiredViewAsType(source, R.id.favoritesConfigurationView, "field 'mFavoritesConfigurationView'", ViewGroup.class);
    target.mFavoriteAtLaunchSwitch = Utils.findRequiredViewAsType(source, R.id.favoriteAtLaunchSwitch, "field 'mFavoriteAtLaunchSwitch'", SwitchCompat.class);
    target.mBrokerModeConfigurationView = Utils.findRequiredViewAsType(source, R.id.brokerModeConfigurationView, "field 'mBrokerModeConfigurationView'", ViewGroup.class);
    target.mBrokerTradesDelayEditText = Utils.findRequiredViewAsType(source, R.id.brokerTradesDelayEditText, "field 'mBrokerTradesDelayEditText'", EditText.class);
    target.mBrokerModeUpdateSubAccountsLeverage = Utils.findRequiredViewAsType(source, R.id.brokerModeUpdateSubAccountsLeverage, "field 'mBrokerModeUpdateSubAccountsLeverage'", ViewGroup.class);
    target.mBrokerModeUpdateSubAccountsLeverageSwitch = Utils.findRequiredViewAsType(source, R.id.brokerModeUpdateSubAccountsLeverageSwitch, "field 'mBrokerModeUpdateSubAccountsLeverageSwitch'", SwitchCompat.class);
    // The chart options and fiat spinner are field-only. The old chart details container and
    // switch are bound separately, like the other row-plus-switch pairs.
    target.mChartShowTradeLinesSwitch = Utils.findRequiredViewAsType(source, R.id.chartShowTradeLinesSwitch, "field 'mChartShowTradeLinesSwitch'", SwitchCompat.class);
    target.mOldChartDetailsContainer = Utils.findRequiredViewAsType(source, R.id.oldChartDetailsContainer, "field 'mOldChartDetailsContainer'", ViewGroup.class);
    target.mOldChartDetailsSwitch = Utils.findRequiredViewAsType(source, R.id.oldChartDetailsSwitch, "field 'mOldChartDetailsSwitch'", SwitchCompat.class);
    target.mFiatSpinner = Utils.findRequiredViewAsType(source, R.id.fiatSpinner, "field 'mFiatSpinner'", AppCompatSpinner.class);
    // The version label is a TextView with no listener. Its text is not set here.
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'mAppVersion'", TextView.class);
    // The loading view is bound untyped, while its image is an ImageView. Both are plain fields
    // with no listener.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mBrokerInfoView = Utils.findRequiredViewAsType(source, R.id.brokerInfoView, "field 'mBrokerInfoView'", ViewGroup.class);
    // The close button's handler name refers to validation info rather than following the field
    // name. The description string repeats both exactly so an error names them as the fragment
    // does.
    view = Utils.findRequiredView(source, R.id.closeBrokerInfoButton, "field 'mCloseBrokerInfoButton' and method 'onCloseBrokerValidationInfoButtonPressed'");
    target.mCloseBrokerInfoButton = Utils.castView(view, R.id.closeBrokerInfoButton, "field 'mCloseBrokerInfoButton'", ImageView.class);
    viewCloseBrokerInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBrokerValidationInfoButtonPressed();
      }
    });
    target.mBrokerInfoContainer = Utils.findRequiredViewAsType(source, R.id.brokerInfoContainer, "field 'mBrokerInfoContainer'", ViewGroup.class);
    // Method-only bindings start here. The description has no field part and there is no castView
    // step, because no typed reference is needed. The view is stored only in the held field so
    // that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rateButton, "method 'onRateButtonClicked'");
    viewRateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsAndConditionsLink, "method 'onTermsAndConditionsLinkClicked'");
    viewTermsAndConditionsLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsAndConditionsLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyLink, "method 'onPrivacyPolicyLinkClicked'");
    viewPrivacyPolicyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.configGuide, "method 'onConfigGuideClicked'");
    viewConfigGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfigGuideClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.getApiKeysButton, "method 'onGetApiKeysButtonClicked'");
    viewGetApiKeysButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetApiKeysButtonClicked();
      }
    });
    // The three edit-account buttons, one for each key group, are method-only bindings. The
    // fragment cannot reach these views through fields; it only receives their clicks.
    view = Utils.findRequiredView(source, R.id.editApiKeyAccountButton, "method 'onEditApiKeyAccountButtonPressed'");
    viewEditApiKeyAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditApiKeyAccountButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.editBotApiKeyAccountButton, "method 'onEditBotApiKeyAccountButtonPressed'");
    viewEditBotApiKeyAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBotApiKeyAccountButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.editFuturesApiKeyAccountButton, "method 'onEditFuturesApiKeyAccountButtonPressed'");
    viewEditFuturesApiKeyAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditFuturesApiKeyAccountButtonPressed();
      }
    });
    // The whole support container is the click target, not a label inside it. A tap anywhere in
    // its bounds reaches the handler unless a child consumes the click first.
    view = Utils.findRequiredView(source, R.id.supportContainer, "method 'onSupportContainerButtonPressed'");
    viewSupportContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportContainerButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetIndicatorsButton, "method 'onResetIndicatorsButtonPressed'");
    viewResetIndicatorsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetIndicatorsButtonPressed();
      }
    });
    // The broker validation info button opens info, and the close button bound earlier has its own
    // handler. The two are separate listeners on separate held views.
    view = Utils.findRequiredView(source, R.id.brokerValidationInfoButton, "method 'onBrokerValidationInfoButtonPressed'");
    viewBrokerValidationInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrokerValidationInfoButtonPressed();
      }
    });
    // Last binding. After this returns, every held View field is non-null, which unbind relies on
    // because it dereferences each one without checking.
    view = Utils.findRequiredView(source, R.id.showBrokerTutorialButton, "method 'onShowBrokerTutorialButtonPressed'");
    viewShowBrokerTutorialButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowBrokerTutorialButtonPressed();
      }
    });
  }

  /**
   * Must be called at most once, after a successful constructor. It clears the fragment's fields
   * first, then removes every listener this object set and drops its own view references.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still has the fragment
    // to write to.
    SettingsRDFragment target = this.target;
    // A second call throws instead of returning quietly. Otherwise it would fail with a
    // NullPointerException at the first setOnClickListener, since the held views are already null
    // by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work. If anything below throws, a later call then fails fast on
    // the check above instead of redoing part of the cleanup.
    this.target = null;

    // Every fragment field assigned in the constructor is reset here, in the same order, so the
    // fragment keeps no reference into the old view hierarchy. Fragment code that touches these
    // fields after unbind will see null.
    target.mApiKeysContainerView = null;
    target.mApiKeyAccountLabel = null;
    target.mApiKeyEditText = null;
    target.mApiSecretEditText = null;
    target.mPassphraseView = null;
    target.mPassphraseEditText = null;
    target.mApiKeyQRButton = null;
    target.mBotApiKeyAccountLabel = null;
    target.mBotApiKeysAccount1Button = null;
    target.mBotApiKeysAccount2Button = null;
    target.mBotApiKeysAccount3Button = null;
    target.mBotApiKeysAccount4Button = null;
    target.mAccountsRecyclerView = null;
    target.mBotAPIKeysView = null;
    target.mBotApiKeyEditText = null;
    target.mBotApiSecretEditText = null;
    target.mBotPassphraseView = null;
    target.mBotPassphraseEditText = null;
    target.mBotApiKeyQRButton = null;
    target.mFuturesApiKeyAccountLabel = null;
    target.mFuturesApiKeysAccount1Button = null;
    target.mFuturesApiKeysAccount2Button = null;
    target.mFuturesApiKeysAccount3Button = null;
    target.mFuturesApiKeysAccount4Button = null;
    target.mFuturesAPIKeysView = null;
    target.mFuturesApiKeyEditText = null;
    target.mFuturesApiSecretEditText = null;
    target.mFuturesPassphraseView = null;
    target.mFuturesPassphraseEditText = null;
    target.mFuturesApiKeyQRButton = null;
    target.mBrokerSubAccountsView = null;
    target.mBrokerModeSwitch = null;
    target.mBrokerMasterAccountButton = null;
    target.mBrokerMasterSelectedImage = null;
    target.mBrokerAccountNameLabel = null;
    target.mEditBrokerAccountNameButton = null;
    target.mBrokerSelectorView = null;
    target.mBrokerValidationView = null;
    target.mBrokerDisableContainer = null;
    target.mBrokerDisableCheckBox = null;
    target.mBrokerSelectAccountButton = null;
    target.mBrokerValidationLabel = null;
    target.mBrokerValidationImage = null;
    target.mBrokerAPIKeysView = null;
    target.mBrokerApiKeyEditText = null;
    target.mBrokerApiKeyQRButton = null;
    target.mBrokerApiSecretEditText = null;
    target.mBrokerPassphraseEditText = null;
    target.mBuyMultiplierEditText = null;
    target.mSellMultiplierEditText = null;
    target.mBtcAmountLabel = null;
    target.mBtcAmountEditText = null;
    target.mAvailableBalance = null;
    target.mSupportValue = null;
    target.mLanguageSpinner = null;
    target.mCancelOrdersSwitch = null;
    target.mNightModeSwitch = null;
    target.mSecurityAccessSwitch = null;
    target.mPriceAnimationsSwitch = null;
    target.mSmallDeviceSwitch = null;
    target.mDefaultBuyAmountPercEditText = null;
    target.mDefaultBuyPriceSpinner = null;
    target.mDefaultSellAmountPercEditText = null;
    target.mDefaultSellPriceSpinner = null;
    target.mMarketPickerOldDesignSwitch = null;
    target.mAskTradeConfirmationSwitch = null;
    target.mRealTimePricesSwitch = null;
    // Untyped fields such as the configuration and positions views are reset just like the typed
    // ones; their declared type makes no difference to clearing.
    target.mTBConfigurationView = null;
    target.mPositionsView = null;
    target.mPositionModeSpinner = null;
    target.mLocalFilledOrdersNotificationsSwitch = null;
    target.mTBPayFeesView = null;
    target.mTBPayFeesTitle = null;
    target.mTBPayFeesDescr = null;
    target.mTBPayFeesSwitch = null;
    target.mTBSignalBuyAmountPercEditText = null;
    target.mTBBuyDefaultMultEditText = null;
    target.mTBSellDefaultMultEditText = null;
    target.mTBNotifDefaultView = null;
    target.mTBNotifDefaultSwitch = null;
    target.mTBNotifSoundView = null;
    target.mTBBotsExpandedSwitch = null;
    target.mTBBotsOldDesignSwitch = null;
    target.mTBShowAccountsSwitch = null;
    target.mTbNotifSoundSwitch = null;
    target.mTBNotifVibrationView = null;
    target.mTbNotifVibrationSwitch = null;
    target.mWebUrl = null;
    target.mTwitterUrl = null;
    target.mTelegramUrl = null;
    target.mFacebookUrl = null;
    target.mYoutubeUrl = null;
    target.mMediumContainer = null;
    target.mMediumUrl = null;
    target.mRedditContainer = null;
    target.mRedditUrl = null;
    target.mRedditPremiumContainer = null;
    target.mRedditPremiumUrl = null;
    target.mDefaultScreenSpinner = null;
    target.mFavoritesConfigurationView = null;
    target.mFavoriteAtLaunchSwitch = null;
    target.mBrokerModeConfigurationView = null;
    target.mBrokerTradesDelayEditText = null;
    target.mBrokerModeUpdateSubAccountsLeverage = null;
    target.mBrokerModeUpdateSubAccountsLeverageSwitch = null;
    target.mChartShowTradeLinesSwitch = null;
    target.mOldChartDetailsContainer = null;
    target.mOldChartDetailsSwitch = null;
    target.mFiatSpinner = null;
    target.mAppVersion = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mBrokerInfoView = null;
    // The close button's fragment field is cleared here, but its held copy still has a listener.
    // That listener is removed in the listener section below, which works from the held fields
    // rather than the fragment's.
    target.mCloseBrokerInfoButton = null;
    target.mBrokerInfoContainer = null;

    // Removing each listener drops the anonymous listener, and with it the references to the
    // fragment and to this object, from a view that might outlive the fragment. Within each pair,
    // the listener must be cleared before the field is nulled, or the call would dereference null.
    viewApiKeyQRButton.setOnClickListener(null);
    viewApiKeyQRButton = null;
    viewBotApiKeysAccount1Button.setOnClickListener(null);
    viewBotApiKeysAccount1Button = null;
    viewBotApiKeysAccount2Button.setOnClickListener(null);
    viewBotApiKeysAccount2Button = null;
    viewBotApiKeysAccount3Button.setOnClickListener(null);
    viewBotApiKeysAccount3Button = null;
    viewBotApiKeysAccount4Button.setOnClickListener(null);
    viewBotApiKeysAccount4Button = null;
    viewBotApiKeyQRButton.setOnClickListener(null);
    viewBotApiKeyQRButton = null;
    viewFuturesApiKeysAccount1Button.setOnClickListener(null);
    viewFuturesApiKeysAccount1Button = null;
    viewFuturesApiKeysAccount2Button.setOnClickListener(null);
    viewFuturesApiKeysAccount2Button = null;
    viewFuturesApiKeysAccount3Button.setOnClickListener(null);
    viewFuturesApiKeysAccount3Button = null;
    viewFuturesApiKeysAccount4Button.setOnClickListener(null);
    viewFuturesApiKeysAccount4Button = null;
    viewFuturesApiKeyQRButton.setOnClickListener(null);
    viewFuturesApiKeyQRButton = null;
    viewBrokerMasterAccountButton.setOnClickListener(null);
    viewBrokerMasterAccountButton = null;
    viewEditBrokerAccountNameButton.setOnClickListener(null);
    viewEditBrokerAccountNameButton = null;
    viewBrokerSelectAccountButton.setOnClickListener(null);
    viewBrokerSelectAccountButton = null;
    viewBrokerApiKeyQRButton.setOnClickListener(null);
    viewBrokerApiKeyQRButton = null;
    viewWebUrl.setOnClickListener(null);
    viewWebUrl = null;
    viewTwitterUrl.setOnClickListener(null);
    viewTwitterUrl = null;
    viewTelegramUrl.setOnClickListener(null);
    viewTelegramUrl = null;
    viewFacebookUrl.setOnClickListener(null);
    viewFacebookUrl = null;
    viewYoutubeUrl.setOnClickListener(null);
    viewYoutubeUrl = null;
    viewMediumUrl.setOnClickListener(null);
    viewMediumUrl = null;
    viewRedditUrl.setOnClickListener(null);
    viewRedditUrl = null;
    viewRedditPremiumUrl.setOnClickListener(null);
    viewRedditPremiumUrl = null;
    viewCloseBrokerInfoButton.setOnClickListener(null);
    viewCloseBrokerInfoButton = null;
    // Method-only views are detached the same way. Their held field is the only reference this
    // object ever had, so skipping them would leave their listeners pointing at the fragment.
    viewRateButton.setOnClickListener(null);
    viewRateButton = null;
    viewTermsAndConditionsLink.setOnClickListener(null);
    viewTermsAndConditionsLink = null;
    viewPrivacyPolicyLink.setOnClickListener(null);
    viewPrivacyPolicyLink = null;
    viewConfigGuide.setOnClickListener(null);
    viewConfigGuide = null;
    viewGetApiKeysButton.setOnClickListener(null);
    viewGetApiKeysButton = null;
    viewEditApiKeyAccountButton.setOnClickListener(null);
    viewEditApiKeyAccountButton = null;
    viewEditBotApiKeyAccountButton.setOnClickListener(null);
    viewEditBotApiKeyAccountButton = null;
    viewEditFuturesApiKeyAccountButton.setOnClickListener(null);
    viewEditFuturesApiKeyAccountButton = null;
    viewSupportContainer.setOnClickListener(null);
    viewSupportContainer = null;
    viewResetIndicatorsButton.setOnClickListener(null);
    viewResetIndicatorsButton = null;
    viewBrokerValidationInfoButton.setOnClickListener(null);
    viewBrokerValidationInfoButton = null;
    // After this pair, every held field and the target are null, so this object holds no views and
    // no fragment reference.
    viewShowBrokerTutorialButton.setOnClickListener(null);
    viewShowBrokerTutorialButton = null;
  }
}
