/*
 * Settings screen hosted by the main activity. It binds a large layout with ButterKnife and
 * forwards every click, switch toggle, spinner pick and text edit to a SettingsPresenter. The
 * presenter calls back through the many BillingView methods here, which fill fields, show or hide
 * sections, tint key fields and open dialogs. Key entry comes in four groups (primary, bot,
 * futures, broker), each with key, secret and passphrase fields. In each group Done marks the keys
 * pending and focus loss sends key and secret. The presenter is built in onActivityCreated, gets
 * onViewAttached in onStart and initViews in onResume, and is detached in onDestroyView after the
 * views are unbound.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.bumptech.glide.Glide;

import app.ui.base.ViewFragment;
import app.balance.adapter.AccountAdapter;
import app.exchange.model.OrderFlags;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import billing.view.BillingView;
import app.qrscan.ui.SettingsPresenter;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * The presenter receives this fragment twice in its constructor and talks to the screen only
 * through the overridden callbacks below. The effect of each callback is what its body does, so
 * check the body rather than the method name before changing a caller.
 */
public class SettingsRDFragment extends ViewFragment implements BillingView
{
    /**
     * Set in onActivityCreated by casting the host activity. It is used for the locale, the
     * toolbar title and the menu guard. It is null before that point.
     */
    private MainRDActivity mainActivity;
    /**
     * Created in onActivityCreated. Click handlers that can fire early check it for null, and the
     * listeners read the field at event time rather than capturing it.
     */
    private SettingsPresenter presenter;

    /**
     * The QR buttons' visibility is fixed in showPurchaseInfo: the primary one is shown, the bot
     * and futures ones are hidden, and the broker one is left as laid out.
     */
    @BindView(R.id.apiKeyQRButton)
    ImageView mApiKeyQRButton;

    @BindView(R.id.botApiKeyQRButton)
    ImageView mBotApiKeyQRButton;

    @BindView(R.id.futuresApiKeyQRButton)
    ImageView mFuturesApiKeyQRButton;

    @BindView(R.id.brokerApiKeyQRButton)
    ImageView mBrokerApiKeyQRButton;

    /**
     * One of four bot account buttons. A click passes its slot number to setBotModeIndex, and
     * showCount marks the matching button as selected.
     */
    @BindView(R.id.botApiKeysAccount1Button)
    ViewGroup mBotApiKeysAccount1Button;

    @BindView(R.id.botApiKeysAccount2Button)
    ViewGroup mBotApiKeysAccount2Button;

    @BindView(R.id.botApiKeysAccount3Button)
    ViewGroup mBotApiKeysAccount3Button;

    @BindView(R.id.botApiKeysAccount4Button)
    ViewGroup mBotApiKeysAccount4Button;

    /**
     * One of four futures account buttons. A click passes its slot number to setFuturesIndex, and
     * showIndex marks the matching button as selected.
     */
    @BindView(R.id.futuresApiKeysAccount1Button)
    ViewGroup mFuturesApiKeysAccount1Button;

    @BindView(R.id.futuresApiKeysAccount2Button)
    ViewGroup mFuturesApiKeysAccount2Button;

    @BindView(R.id.futuresApiKeysAccount3Button)
    ViewGroup mFuturesApiKeysAccount3Button;

    @BindView(R.id.futuresApiKeysAccount4Button)
    ViewGroup mFuturesApiKeysAccount4Button;

    /**
     * Tapping it focuses the broker account name label; the handler is
     * onEditBrokerAccountAccountButtonPressed.
     */
    @BindView(R.id.editBrokerAccountNameButton)
    ImageView mEditBrokerAccountNameButton;

    /**
     * Hidden by showWaiting and shown by showSubscribeScreen.
     */
    @BindView(R.id.apiKeysContainer)
    ViewGroup mApiKeysContainerView;

    /**
     * Name field for the primary keys. Done and focus loss both send its text to setExchangeName.
     * showDescription writes into it.
     */
    @BindView(R.id.apiKeyAccountLabel)
    EditText mApiKeyAccountLabel;

    /**
     * Primary API key. showErrorText writes it, and several callbacks tint it together with the
     * secret and the passphrase.
     */
    @BindView(R.id.apiKeyEditText)
    EditText mApiKeyEditText;

    /**
     * Primary secret. showSupportLink writes it. Many callbacks test only this field for null
     * before touching all three primary fields, because ButterKnife binds and clears them
     * together.
     */
    @BindView(R.id.apiSecretEditText)
    EditText mApiSecretEditText;

    /**
     * Hidden by showEmptyList.
     */
    @BindView(R.id.passphraseView)
    ViewGroup mPassphraseView;

    /**
     * Primary passphrase. showVersion writes it. Its own focus loss still saves only key and
     * secret.
     */
    @BindView(R.id.passphraseEditText)
    EditText mPassphraseEditText;

    /**
     * Filled by showChoices. User picks go to setSelectedSymbol.
     */
    @BindView(R.id.fiatSpinner)
    AppCompatSpinner mFiatSpinner;

    /**
     * Filled by showSelection. User picks go to setLanguage.
     */
    @BindView(R.id.languageSpinner)
    AppCompatSpinner mLanguageSpinner;

    @BindView(R.id.positionModeSpinner)
    AppCompatSpinner mPositionModeSpinner;

    /**
     * Hidden by refreshHedgeModeSection.
     */
    @BindView(R.id.positionsView)
    View mPositionsView;

    /**
     * setCheckboxChecked sets its state. User toggles go to setOptionE.
     */
    @BindView(R.id.cancelOrdersSwitch)
    SwitchCompat mCancelOrdersSwitch;

    /**
     * setNotificationsEnabled sets its state. User toggles go to
     * presenter.setNotificationsEnabled.
     */
    @BindView(R.id.priceAnimationSwitch)
    SwitchCompat mPriceAnimationsSwitch;

    /**
     * setVisible sets its state. User toggles go to setCompactLayout.
     */
    @BindView(R.id.smallDeviceSwitch)
    SwitchCompat mSmallDeviceSwitch;

    /**
     * User toggles go to setOptionK.
     */
    @BindView(R.id.favAtLaunchSwitch)
    SwitchCompat mFavoriteAtLaunchSwitch;

    /**
     * Bound to the favorites configuration section.
     */
    @BindView(R.id.favoritesConfigurationView)
    ViewGroup mFavoritesConfigurationView;

    /**
     * setLoadingVisible sets its state. User toggles go to setOptionI.
     */
    @BindView(R.id.chartShowTradeLinesSwitch)
    SwitchCompat mChartShowTradeLinesSwitch;

    /**
     * setHighlighted sets its state. User toggles go to setOptionJ.
     */
    @BindView(R.id.oldChartDetailsSwitch)
    SwitchCompat mOldChartDetailsSwitch;

    /**
     * Hidden by showBanner.
     */
    @BindView(R.id.oldChartDetailsContainer)
    ViewGroup mOldChartDetailsContainer;

    /**
     * setButtonEnabled sets its state. User toggles go to setLinkedFeatureEnabled.
     */
    @BindView(R.id.securityAccessSwitch)
    SwitchCompat mSecurityAccessSwitch;

    /**
     * setFlagOn sets its state. User toggles go to setOptionF.
     */
    @BindView(R.id.localFilledOrderNotificationsSwitch)
    SwitchCompat mLocalFilledOrdersNotificationsSwitch;

    /**
     * setDarkMode sets its state. User toggles go to presenter.setDarkMode.
     */
    @BindView(R.id.nightModeSwitch)
    SwitchCompat mNightModeSwitch;

    /**
     * setOptionEnabled sets its state. User toggles go to setThemeOption.
     */
    @BindView(R.id.chartPickerOldDesignSwitch)
    SwitchCompat mMarketPickerOldDesignSwitch;

    /**
     * This and the following link text views are filled by showPurchaseInfo.
     */
    @BindView(R.id.webUrl)
    TextView mWebUrl;

    @BindView(R.id.twitterUrl)
    TextView mTwitterUrl;

    @BindView(R.id.telegramUrl)
    TextView mTelegramUrl;

    @BindView(R.id.facebookUrl)
    TextView mFacebookUrl;

    @BindView(R.id.youtubeUrl)
    TextView mYoutubeUrl;

    /**
     * showCode writes the label and version here.
     */
    @BindView(R.id.appVersion)
    TextView mAppVersion;

    /**
     * setSwitchOn sets its state. User toggles go to setOptionC.
     */
    @BindView(R.id.confirmTradesSwitch)
    SwitchCompat mAskTradeConfirmationSwitch;

    /**
     * setEnabledState sets its state. User toggles go to setOptionD.
     */
    @BindView(R.id.realTimePricesSwitch)
    SwitchCompat mRealTimePricesSwitch;

    /**
     * showCredit writes it with three decimals. Focus loss sends the raw text to setBuyMultiplier.
     */
    @BindView(R.id.buyMultiplierEditText)
    EditText mBuyMultiplierEditText;

    /**
     * showTax writes it with three decimals. Focus loss sends the raw text to
     * setSellMultiplierValue.
     */
    @BindView(R.id.sellMultiplierEditText)
    EditText mSellMultiplierEditText;

    /**
     * showTotal writes it through String.valueOf. Focus loss sends the raw text to setUnits.
     */
    @BindView(R.id.brokerTradesDelayEditText)
    EditText mBrokerTradesDelayEditText;

    /**
     * showRenewal writes it with eight decimals. Focus loss sends the raw text to setBtcAmount.
     */
    @BindView(R.id.btcAmountEditText)
    EditText mBtcAmountEditText;

    /**
     * showPurchaseInfo sets a fixed English caption here.
     */
    @BindView(R.id.btcAmountLabel)
    TextView mBtcAmountLabel;

    /**
     * Hidden by refreshKeysSection.
     */
    @BindView(R.id.botAPIKeysView)
    ViewGroup mBotAPIKeysView;

    /**
     * Hidden by refreshSectionsLayout.
     */
    @BindView(R.id.futuresAPIKeysView)
    ViewGroup mFuturesAPIKeysView;

    /**
     * Hidden by refreshAccountSection.
     */
    @BindView(R.id.brokerAPIKeysView)
    ViewGroup mBrokerAPIKeysView;

    /**
     * Hidden by navigateBack.
     */
    @BindView(R.id.brokerModeConfigurationView)
    ViewGroup mBrokerModeConfigurationView;

    /**
     * Shown by showHelp.
     */
    @BindView(R.id.brokerModeUpdateSubAccountsLeverage)
    ViewGroup mBrokerModeUpdateSubAccountsLeverage;

    /**
     * setSpinnerVisible sets its state. User toggles go to setOptionG.
     */
    @BindView(R.id.brokerModeUpdateSubAccountsLeverageSwitch)
    SwitchCompat mBrokerModeUpdateSubAccountsLeverageSwitch;

    /**
     * Bot name field. Done and focus loss send its text to setBotName, and showCoupon writes it.
     */
    @BindView(R.id.botApiKeyAccountLabel)
    EditText mBotApiKeyAccountLabel;

    /**
     * Bot key field. showOrderId writes it.
     */
    @BindView(R.id.botApiKeyEditText)
    EditText mBotApiKeyEditText;

    /**
     * Futures name field. showName writes it. No listener here sends its edits to the presenter.
     */
    @BindView(R.id.futuresApiKeyAccountLabel)
    EditText mFuturesApiKeyAccountLabel;

    /**
     * Futures key field. showDate writes it.
     */
    @BindView(R.id.futuresApiKeyEditText)
    EditText mFuturesApiKeyEditText;

    /**
     * Broker account name field. updateProgress wires it to setAccountName, and showEmail writes
     * it.
     */
    @BindView(R.id.brokerAccountNameLabel)
    EditText mBrokerAccountNameLabel;

    /**
     * Broker key field. showNote writes it.
     */
    @BindView(R.id.brokerApiKeyEditText)
    EditText mBrokerApiKeyEditText;

    /**
     * Bot secret field. showTag writes it. Bot callbacks test it for null before touching all
     * three bot fields.
     */
    @BindView(R.id.botApiSecretEditText)
    EditText mBotApiSecretEditText;

    /**
     * Futures secret field. showBadgeText writes it, and it is the null guard for the futures
     * callbacks.
     */
    @BindView(R.id.futuresApiSecretEditText)
    EditText mFuturesApiSecretEditText;

    /**
     * Broker secret field. showFooter writes it, and it is the null guard for the broker
     * callbacks.
     */
    @BindView(R.id.brokerApiSecretEditText)
    EditText mBrokerApiSecretEditText;

    /**
     * Bound to the container of the bot passphrase field.
     */
    @BindView(R.id.botPassphraseView)
    ViewGroup mBotPassphraseView;

    /**
     * Bot passphrase field. showTitle writes it.
     */
    @BindView(R.id.botPassworEditText)
    EditText mBotPassphraseEditText;

    /**
     * Hidden by showPermissionHint.
     */
    @BindView(R.id.futuresPassphraseView)
    ViewGroup mFuturesPassphraseView;

    /**
     * Broker passphrase field. showPrice writes it.
     */
    @BindView(R.id.brokerPassworEditText)
    EditText mBrokerPassphraseEditText;

    /**
     * Futures passphrase field. showLabel writes it.
     */
    @BindView(R.id.futuresPassworEditText)
    EditText mFuturesPassphraseEditText;

    /**
     * Checked and wired in updateProgress. User toggles go to setBrokerTradingEnabled.
     */
    @BindView(R.id.broker_switch)
    SwitchCompat mBrokerModeSwitch;

    /**
     * Horizontal account strip. Its adapter is installed on the first updateBadge call.
     */
    @BindView(R.id.acounts_list)
    RecyclerView mAccountsRecyclerView;

    /**
     * showDiscount writes a fixed sentence with the amount here.
     */
    @BindView(R.id.marketsBalance)
    TextView mAvailableBalance;

    /**
     * Whole block handled by applyFilters through showTbConfiguration and hideTbConfiguration.
     */
    @BindView(R.id.tbConfigurationView)
    View mTBConfigurationView;

    @BindView(R.id.tbNotifDefaultView)
    View mTBNotifDefaultView;

    @BindView(R.id.tbNotifSoundView)
    View mTBNotifSoundView;

    @BindView(R.id.tbNotifVibrationView)
    View mTBNotifVibrationView;

    /**
     * applyFilters sets its state and also uses this field as its null guard. User toggles go to
     * setBotEnabled.
     */
    @BindView(R.id.tbNotifDefaultSwitch)
    SwitchCompat mTBNotifDefaultSwitch;

    /**
     * User toggles go to setOptionB.
     */
    @BindView(R.id.tbNotifSoundSwitch)
    SwitchCompat mTbNotifSoundSwitch;

    /**
     * User toggles go to setOptionH.
     */
    @BindView(R.id.tbNotifVibrationSwitch)
    SwitchCompat mTbNotifVibrationSwitch;

    /**
     * Shown by applyFilters only when showPayFees is true.
     */
    @BindView(R.id.tbPayFeesView)
    View mTBPayFeesView;

    @BindView(R.id.tbPayFeesTitle)
    TextView mTBPayFeesTitle;

    @BindView(R.id.tbPayFeesDescr)
    TextView mTBPayFeesDescr;

    /**
     * User toggles go to setOptionL.
     */
    @BindView(R.id.tbPayFeesSwitch)
    SwitchCompat mTBPayFeesSwitch;

    /**
     * User toggles go to setIndicatorsEnabled.
     */
    @BindView(R.id.tbBotsExpandedSwitch)
    SwitchCompat mTBBotsExpandedSwitch;

    /**
     * User toggles go to setPadding.
     */
    @BindView(R.id.tbBotsOldDesignSwitch)
    SwitchCompat mTBBotsOldDesignSwitch;

    /**
     * User toggles go to setFuturesOption.
     */
    @BindView(R.id.tbShowAccountsSwitch)
    SwitchCompat mTBShowAccountsSwitch;

    /**
     * showBalance writes it with two decimals. Focus loss, wired in applyFilters, sends it to
     * setDefaultMultiplier.
     */
    @BindView(R.id.tbBuyDefaultMultEditText)
    EditText mTBBuyDefaultMultEditText;

    /**
     * showSavings writes it with two decimals. Focus loss sends it to setSellAmount.
     */
    @BindView(R.id.tbSellDefaultMultEditText)
    EditText mTBSellDefaultMultEditText;

    /**
     * showDuration writes it with two decimals. Focus loss sends it to setSlippagePercent.
     */
    @BindView(R.id.tbSignalBuyAmountPercEditText)
    EditText mTBSignalBuyAmountPercEditText;

    /**
     * Overlay shown by showIntro and hidden by showOffers.
     */
    @BindView(R.id.loadingView)
    View mLoadingView;

    /**
     * Target of the animated image that showIntro loads.
     */
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    //Broker UI

    @BindView(R.id.brokerInfoContainer)
    ViewGroup mBrokerInfoContainer;

    /**
     * showWelcome hides it and empties mBrokerInfoContainer.
     */
    @BindView(R.id.brokerInfoView)
    ViewGroup mBrokerInfoView;

    /**
     * A click calls presenter.showLoading.
     */
    @BindView(R.id.closeBrokerInfoButton)
    ImageView mCloseBrokerInfoButton;

    /**
     * Shown by hideKeyboard and hidden by showRestorePending.
     */
    @BindView(R.id.brokerSelectorView)
    ViewGroup mBrokerSelectorView;

    /**
     * Master account tile, which is account index 0 in showProducts. A click calls
     * resetAccountIndex.
     */
    @BindView(R.id.masterAccountButton)
    ViewGroup mBrokerMasterAccountButton;

    /**
     * Visible only while the master account is the selected one (details == 0).
     */
    @BindView(R.id.selectedImage)
    ImageView mBrokerMasterSelectedImage;

    /**
     * Holds one inflated tile per sub account. updateProgress rebuilds it, and showProducts
     * restyles its children by their tags.
     */
    @BindView(R.id.brokerSubAccountsWrapperLayout)
    ViewGroup mBrokerSubAccountsView;

    /**
     * showProducts shows it only for a ready, non-selected account. A click calls
     * confirmAccountChange.
     */
    @BindView(R.id.brokerSelectAccountButton)
    TextView mBrokerSelectAccountButton;

    /**
     * Shown only for a sub account (age > 0) that passes the same rule as the select button.
     */
    @BindView(R.id.brokerDisableContainer)
    ViewGroup mBrokerDisableContainer;

    /**
     * Reflects isPinned of the viewed account's flags. A user toggle writes back through
     * setAccountType.
     */
    @BindView(R.id.brokerDisableCheckBox)
    AppCompatCheckBox mBrokerDisableCheckBox;

    /**
     * Made visible at the end of updateProgress. Its image and label are set in showProducts.
     */
    @BindView(R.id.brokerValidationView)
    ViewGroup mBrokerValidationView;

    @BindView(R.id.brokerValidationImage)
    ImageView mBrokerValidationImage;

    @BindView(R.id.brokerValidationLabel)
    TextView mBrokerValidationLabel;

    /**
     * Set to a fixed contact text in onActivityCreated.
     */
    @BindView(R.id.contact_support_value)
    TextView mSupportValue;

    /**
     * Shown only when showPurchaseInfo gets a non-empty URL for it. The same rule applies to the
     * two containers below.
     */
    @BindView(R.id.mediumContainer)
    ViewGroup mMediumContainer;

    @BindView(R.id.mediumUrl)
    TextView mMediumUrl;

    @BindView(R.id.redditContainer)
    ViewGroup mRedditContainer;

    @BindView(R.id.redditUrl)
    TextView mRedditUrl;

    @BindView(R.id.redditPremiumContainer)
    ViewGroup mRedditPremiumContainer;

    @BindView(R.id.redditPremiumUrl)
    TextView mRedditPremiumUrl;

    /**
     * Filled by showOptions. Picks go to setDefaultScreen.
     */
    @BindView(R.id.defaultScreenSpinner)
    AppCompatSpinner mDefaultScreenSpinner;

    /**
     * Filled by showFeatureList. Picks go to setDefaultBuyPrice.
     */
    @BindView(R.id.defaultBuyPriceSpinner)
    AppCompatSpinner mDefaultBuyPriceSpinner;

    /**
     * showRange and showPercent write it. Focus loss sends it to setPercentageLimit.
     */
    @BindView(R.id.defaultBuyAmountPercEditText)
    EditText mDefaultBuyAmountPercEditText;

    /**
     * Filled by showItemList. Picks go to setDefaultSellPrice.
     */
    @BindView(R.id.defaultSellPriceSpinner)
    AppCompatSpinner mDefaultSellPriceSpinner;

    /**
     * showRange and showBalanceTotal write it. Focus loss sends it to setStopPercent.
     */
    @BindView(R.id.defaultSellAmountPercEditText)
    EditText mDefaultSellAmountPercEditText;

    /**
     * Built lazily on the first updateBadge call and reused afterwards.
     */
    private AccountAdapter accountsAdapter;

    /**
     * Returned by ButterKnife.bind in onCreateView. onDestroyView uses it to clear the bound
     * fields.
     */
    private Unbinder unbinder;

    /**
     * These QR and link handlers call the presenter without a null check. They rely on
     * onActivityCreated having run, which is the case by the time the resumed screen can be
     * tapped.
     */
    @OnClick(R.id.apiKeyQRButton)
    public void onAPIKeyQRButtonClicked()
    {
        this.presenter.showApiKeyQrCode();
    }

    @OnClick(R.id.botApiKeyQRButton)
    public void onBotAPIKeyQRButtonClicked()
    {
        this.presenter.showBotApiKeyQrCode();
    }

    /**
     * The four bot account handlers pass fixed slots 1 to 4. The null check covers a tap that
     * arrives before onActivityCreated.
     */
    @OnClick(R.id.botApiKeysAccount1Button)
    public void onBotApiKeysAccount1ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setBotModeIndex(1);
        }
    }

    @OnClick(R.id.botApiKeysAccount2Button)
    public void onBotApiKeysAccount2ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setBotModeIndex(2);
        }
    }

    @OnClick(R.id.botApiKeysAccount3Button)
    public void onBotApiKeysAccount3ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setBotModeIndex(3);
        }
    }

    @OnClick(R.id.botApiKeysAccount4Button)
    public void onBotApiKeysAccount4ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setBotModeIndex(4);
        }
    }

    @OnClick(R.id.brokerApiKeyQRButton)
    public void onBrokerAPIKeyQRButtonClicked()
    {
        this.presenter.showBrokerApiKeyQrCode();
    }

    @OnClick(R.id.futuresApiKeyQRButton)
    public void onFuturesAPIKeyQRButtonClicked()
    {
        this.presenter.showFuturesApiKeyQrCode();
    }

    /**
     * Same pattern for the futures slots, through setFuturesIndex. showIndex later selects the
     * matching button.
     */
    @OnClick(R.id.futuresApiKeysAccount1Button)
    public void onFuturesApiKeysAccount1ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setFuturesIndex(1);
        }
    }

    @OnClick(R.id.futuresApiKeysAccount2Button)
    public void onFuturesApiKeysAccount2ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setFuturesIndex(2);
        }
    }

    @OnClick(R.id.futuresApiKeysAccount3Button)
    public void onFuturesApiKeysAccount3ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setFuturesIndex(3);
        }
    }

    @OnClick(R.id.futuresApiKeysAccount4Button)
    public void onFuturesApiKeysAccount4ButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.setFuturesIndex(4);
        }
    }
    
    /**
     * Focuses the primary name field, moves the caret to the end of its text so typing appends,
     * and then calls AppUtils.toggleKeyboard. The null check skips all of this once the views are
     * unbound.
     */
    @OnClick(R.id.editApiKeyAccountButton)
    public void onEditApiKeyAccountButtonPressed()
    {
        if (this.mApiKeyAccountLabel != null) {
            this.mApiKeyAccountLabel.requestFocus();
            this.mApiKeyAccountLabel.setSelection(this.mApiKeyAccountLabel.getText().length());
            AppUtils.toggleKeyboard(this.context, this.mApiKeyAccountLabel);
        }
    }

    /**
     * Same focus, caret and keyboard steps for the bot name field.
     */
    @OnClick(R.id.editBotApiKeyAccountButton)
    public void onEditBotApiKeyAccountButtonPressed()
    {
        if (this.mBotApiKeyAccountLabel != null) {
            this.mBotApiKeyAccountLabel.requestFocus();
            this.mBotApiKeyAccountLabel.setSelection(this.mBotApiKeyAccountLabel.getText().length());
            AppUtils.toggleKeyboard(this.context, this.mBotApiKeyAccountLabel);
        }
    }

    /**
     * Same focus, caret and keyboard steps for the futures name field.
     */
    @OnClick(R.id.editFuturesApiKeyAccountButton)
    public void onEditFuturesApiKeyAccountButtonPressed()
    {
        if (this.mFuturesApiKeyAccountLabel != null) {
            this.mFuturesApiKeyAccountLabel.requestFocus();
            this.mFuturesApiKeyAccountLabel.setSelection(this.mFuturesApiKeyAccountLabel.getText().length());
            AppUtils.toggleKeyboard(this.context, this.mFuturesApiKeyAccountLabel);
        }
    }

    /**
     * Same focus, caret and keyboard steps for the broker account name field.
     */
    @OnClick(R.id.editBrokerAccountNameButton)
    public void onEditBrokerAccountAccountButtonPressed()
    {
        if (this.mBrokerAccountNameLabel != null) {
            this.mBrokerAccountNameLabel.requestFocus();
            this.mBrokerAccountNameLabel.setSelection(this.mBrokerAccountNameLabel.getText().length());
            AppUtils.toggleKeyboard(this.context, this.mBrokerAccountNameLabel);
        }
    }

    @OnClick(R.id.resetIndicatorsButton)
    public void onResetIndicatorsButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.resetIndicators();
        }
    }

    /**
     * Selecting the master tile resets the account index. Sub-account tiles instead call
     * setBrokerAccountIndex with their own number.
     */
    @OnClick(R.id.masterAccountButton)
    public void onBrokerMasterAccountButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.resetAccountIndex();
        }
    }

    /**
     * The button is visible only under the conditions set in showProducts.
     */
    @OnClick(R.id.brokerSelectAccountButton)
    public void onBrokerSelectAccountButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.confirmAccountChange();
        }
    }

    @OnClick(R.id.brokerValidationInfoButton)
    public void onBrokerValidationInfoButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.openAccountValidation();
        }
    }

    /**
     * The close button calls presenter.showLoading, not a hide method.
     */
    @OnClick(R.id.closeBrokerInfoButton)
    public void onCloseBrokerValidationInfoButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.showLoading();
        }
    }

    /**
     * Opens the account screen through the presenter, the same call the see-more action in
     * showAddress makes.
     */
    @OnClick(R.id.showBrokerTutorialButton)
    public void onShowBrokerTutorialButtonPressed()
    {
        if (this.presenter != null) {
            this.presenter.openAccountScreen();
        }
    }

    /**
     * Guarded by a null check, unlike the link handlers that follow.
     */
    @OnClick(R.id.contact_support_container)
    public void onSupportContainerButtonPressed() {
        if (this.presenter != null) {
            this.presenter.emailSupport();
        }
    }

    @OnClick(R.id.config_guide_container)
    public void onConfigGuideClicked()
    {
        this.presenter.openPumpGuide();
    }

    @OnClick(R.id.website_link)
    public void onWebButtonClicked()
    {
        this.presenter.openWebsite();
    }

    @OnClick(R.id.telegram_container)
    public void onTelegramButtonClicked()
    {
        this.presenter.openTelegramLink();
    }

    @OnClick(R.id.twitter_container)
    public void onTwitterButtonClicked()
    {
        this.presenter.openTwitterLink();
    }

    @OnClick(R.id.facebook_container)
    public void onFacebookButtonClicked()
    {
        this.presenter.openFacebookLink();
    }

    @OnClick(R.id.youtube_container)
    public void onYoutubeButtonClicked()
    {
        this.presenter.openYoutubeLink();
    }

    @OnClick(R.id.mediumContainer)
    public void onMediumButtonClicked() {
        this.presenter.openMediumLink();
    }

    @OnClick(R.id.redditContainer)
    public void onRedditButtonClicked() {
        this.presenter.openRedditLink();
    }

    @OnClick(R.id.redditPremiumContainer)
    public void onRedditPremiumButtonClicked() {
        this.presenter.openRedditPremiumLink();
    }

    @OnClick(R.id.rate_button_container)
    public void onRateButtonClicked()
    {
        this.presenter.openAppStore();
    }

    @OnClick(R.id.get_api_keys_button)
    public void onGetApiKeysButtonClicked()
    {
        this.presenter.openApiKeysGuide();
    }

    @OnClick(R.id.privacy_link_container)
    public void onPrivacyPolicyLinkClicked()
    {
        this.presenter.openPrivacyPolicy();
    }

    @OnClick(R.id.terms_and_conditions_link_container)
    public void onTermsAndConditionsLinkClicked()
    {
        this.presenter.openTermsLink();
    }

    /**
     * Writes the given text into the primary API key field.
     */
    @Override
    public void showErrorText(final String apiKey)
    {
        if (this.mApiKeyEditText != null) {
            this.mApiKeyEditText.setText(apiKey);
        }
    }

    /**
     * Tints all three primary fields with sell_background and shows the
     * settings_invalid_api_keys_error dialog, which cannot be cancelled by touching outside (the
     * last argument is false).
     */
    @Override
    public void showPaymentMethods()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_invalid_api_keys_error) , false);
        }
    }

    /**
     * Two-button dialog showing the given text. The accept callback is empty, and the see_more
     * button opens account validation.
     */
    @Override
    public void showTermsUrl(String url)
    {
        DialogHelper.showCustomDialog(this.context, this.context.getString(R.string.attention), url, this.context.getString(R.string.accept), this.context.getString(R.string.see_more), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Reads the presenter field at click time, so the dialog needs no reference of its
                // own.
                presenter.openAccountValidation();
            }
        });
    }

    /**
     * Resets the three primary field backgrounds to full_transparent without a dialog.
     * showPurchaseDialog below does the same.
     */
    @Override
    public void showRetryButton()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
        }
    }

    @Override
    public void showPurchaseDialog()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
        }
    }

    /**
     * Shows the given message in the standard attention dialog.
     */
    @Override
    public void showCurrency(String message)
    {
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message, false);
    }

    /**
     * Writes the given name into the primary name field.
     */
    @Override
    public void showDescription(String accountName)
    {
        if (this.mApiKeyAccountLabel != null) {
            this.mApiKeyAccountLabel.setText(accountName);
        }
    }

    /**
     * Writes the given text into the primary secret field.
     */
    @Override
    public void showSupportLink(String id)
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setText(id);
        }
    }

    /**
     * Writes the given text into the primary passphrase field.
     */
    @Override
    public void showVersion(String price)
    {
        if (this.mPassphraseEditText != null) {
            this.mPassphraseEditText.setText(price);
        }
    }

    /**
     * Formats with three decimals in LocaleConstants.defaultLocale, so 1.23456 becomes 1.235 with
     * that locale's decimal separator. There is no null check, so the view must be bound.
     */
    @Override
    public void showTax(double amount)
    {
        this.mSellMultiplierEditText.setText(String.format(LocaleConstants.defaultLocale, "%.3f", amount));
    }

    /**
     * String.valueOf always yields the plain double form: 3 becomes "3.0" and 2.5 stays "2.5".
     * Large values may appear in exponent form.
     */
    @Override
    public void showTotal(double total)
    {
        this.mBrokerTradesDelayEditText.setText(String.valueOf(total));
    }

    public void showTbConfiguration()
    {
        if (this.mTBConfigurationView != null) {
            this.mTBConfigurationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the primary API keys container. showSubscribeScreen below shows it again.
     */
    @Override
    public void showWaiting()
    {
        if (this.mApiKeysContainerView != null) {
            this.mApiKeysContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubscribeScreen()
    {
        if (this.mApiKeysContainerView != null) {
            this.mApiKeysContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the three broker field backgrounds to full_transparent without a dialog.
     */
    @Override
    public void showOfflineMessage()
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
        }
    }

    /**
     * Resets the broker field tints and shows the settings_api_keys_configured_ok_message dialog.
     * showLoginPrompt below does exactly the same.
     */
    @Override
    public void showSpinner()
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_configured_ok_message), false);
        }
    }

    @Override
    public void showLoginPrompt()
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_configured_ok_message), false);
        }
    }

    /**
     * Tints the broker fields with sell_background and opens an accept dialog whose title and text
     * are the invalid-keys strings. Its callback is empty.
     */
    @Override
    public void showSuccessAnimation()
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showAcceptDialog(this.context, this.context.getString(R.string.settings_invalid_api_keys_title), this.context.getString(R.string.settings_invalid_api_keys_error) , new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            });
        }
    }

    /**
     * Writes the given text into the broker key field. The next two methods fill the broker secret
     * and the broker passphrase.
     */
    @Override
    public void showNote(String description)
    {
        if (this.mBrokerApiKeyEditText != null) {
            this.mBrokerApiKeyEditText.setText(description);
        }
    }

    @Override
    public void showFooter(String id)
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setText(id);
        }
    }

    @Override
    public void showPrice(String price)
    {
        if (this.mBrokerPassphraseEditText != null) {
            this.mBrokerPassphraseEditText.setText(price);
        }
    }

    /**
     * Hides the broker API keys section.
     */
    @Override
    public void refreshAccountSection()
    {
        if (this.mBrokerAPIKeysView != null) {
            this.mBrokerAPIKeysView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the broker mode configuration section.
     */
    @Override
    public void navigateBack()
    {
        if (this.mBrokerModeConfigurationView != null) {
            this.mBrokerModeConfigurationView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the three bot field backgrounds to full_transparent without a dialog.
     */
    @Override
    public void showPlaceholder()
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
        }
    }

    /**
     * Resets the bot field tints and shows the settings_api_keys_bot_configured_ok_message dialog.
     */
    @Override
    public void showReceipt()
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_bot_configured_ok_message), false);
        }
    }

    /**
     * Tints the bot fields with sell_background and shows the given message.
     */
    @Override
    public void showSubtitle(String message)
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message, false);
        }
    }

    /**
     * Tints the bot fields with sell_background without a dialog.
     */
    @Override
    public void hideDialog()
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
        }
    }

    /**
     * Writes the given text into the bot key field. The next three methods fill the bot secret,
     * the bot passphrase and the bot name.
     */
    @Override
    public void showOrderId(String description)
    {
        if (this.mBotApiKeyEditText != null) {
            this.mBotApiKeyEditText.setText(description);
        }
    }

    @Override
    public void showTag(String id)
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setText(id);
        }
    }

    @Override
    public void showTitle(String price)
    {
        if (this.mBotPassphraseEditText != null) {
            this.mBotPassphraseEditText.setText(price);
        }
    }

    @Override
    public void showCoupon(String accountName)
    {
        if (this.mBotApiKeyAccountLabel != null) {
            this.mBotApiKeyAccountLabel.setText(accountName);
        }
    }

    /**
     * Hides the bot API keys section.
     */
    @Override
    public void refreshKeysSection()
    {
        if (this.mBotAPIKeysView != null) {
            this.mBotAPIKeysView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the three futures field backgrounds to full_transparent without a dialog.
     */
    @Override
    public void showFooterHint()
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
        }
    }

    /**
     * Tints the futures fields with sell_background and shows the
     * settings_invalid_api_keys_futures_error dialog.
     */
    @Override
    public void showSuccess()
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_invalid_api_keys_futures_error), false);
        }
    }

    /**
     * Tints the futures fields with sell_background without a dialog.
     */
    @Override
    public void showCancelled()
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
        }
    }

    /**
     * Writes the given text into the futures key field. The next three methods fill the futures
     * secret, passphrase and name.
     */
    @Override
    public void showDate(String description)
    {
        if (this.mFuturesApiKeyEditText != null) {
            this.mFuturesApiKeyEditText.setText(description);
        }
    }

    @Override
    public void showBadgeText(String id)
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setText(id);
        }
    }

    @Override
    public void showLabel(String price)
    {
        if (this.mFuturesPassphraseEditText != null) {
            this.mFuturesPassphraseEditText.setText(price);
        }
    }

    @Override
    public void showName(String accountName)
    {
        if (this.mFuturesApiKeyAccountLabel != null) {
            this.mFuturesApiKeyAccountLabel.setText(accountName);
        }
    }

    /**
     * Hides the futures passphrase container. There is no null check, so the view must be bound.
     */
    @Override
    public void showPermissionHint()
    {
        this.mFuturesPassphraseView.setVisibility(View.GONE);
    }

    /**
     * Hides the futures API keys section.
     */
    @Override
    public void refreshSectionsLayout()
    {
        if (this.mFuturesAPIKeysView != null) {
            this.mFuturesAPIKeysView.setVisibility(View.GONE);
        }
    }

    /**
     * setChecked also fires the switch's listener, but that listener acts only when the switch is
     * pressed, so a value pushed from the presenter is not sent back to it.
     */
    @Override
    public void setCheckboxChecked(boolean checked) {
        this.mCancelOrdersSwitch.setChecked(checked);
    }

    /**
     * Three decimals, as in showTax, but written into the buy multiplier field.
     */
    @Override
    public void showCredit(double buyMultiplier) {
        this.mBuyMultiplierEditText.setText(String.format(LocaleConstants.defaultLocale, "%.3f", buyMultiplier));
    }

    /**
     * Sets up the trading-bot block: its visibility, the notification rows and the pay-fees row,
     * the three bot switches, and the listeners of the three default-value fields. Every call
     * registers fresh listeners, which replace the earlier ones on the same field.
     */
    @Override
    public void applyFilters(boolean showNotifDefault,
                              boolean isNotifDefault,
                              boolean isNotifSound,
                              boolean isNotifVibration,
                              boolean showPayFees,
                              boolean isPayFees,
                              boolean isBotsExpanded,
                              boolean isBotsOldDesign,
                              boolean isShowAccounts) {

        // The whole method is skipped once the views are unbound.
        if (this.mTBNotifDefaultSwitch != null) {
            // Each row shows only when its flag is set, and the block disappears when both are
            // false. For example, showNotifDefault false and showPayFees true keeps the block
            // visible with the three notification rows gone and the pay-fees row shown.
            if (!showNotifDefault && !showPayFees) {
                this.hideTbConfiguration();
            } else {
                this.showTbConfiguration();

                if (showNotifDefault) {
                    this.mTBNotifDefaultSwitch.setChecked(isNotifDefault);
                    this.mTbNotifSoundSwitch.setChecked(isNotifSound);
                    this.mTbNotifVibrationSwitch.setChecked(isNotifVibration);

                    this.mTBNotifDefaultView.setVisibility(View.VISIBLE);
                    this.mTBNotifSoundView.setVisibility(View.VISIBLE);
                    this.mTBNotifVibrationView.setVisibility(View.VISIBLE);
                } else {
                    this.mTBNotifDefaultView.setVisibility(View.GONE);
                    this.mTBNotifSoundView.setVisibility(View.GONE);
                    this.mTBNotifVibrationView.setVisibility(View.GONE);
                }

                if (showPayFees) {
                    this.mTBPayFeesView.setVisibility(View.VISIBLE);
                    this.mTBPayFeesSwitch.setChecked(isPayFees);
                    // Removes a fixed word from the app name. The coin code is a fixed literal.
                    // The title format receives the coin, and the description format receives the
                    // trimmed name followed by the coin.
                    String payFeesAppName = this.context.getString(R.string.app_name).replace("Profit", "");
                    String payFeesCoin = "BNB";
                    String payFeesTitleSettings = String.format(this.context.getString(R.string.settings_pay_fees_title), payFeesCoin);
                    this.mTBPayFeesTitle.setText(payFeesTitleSettings);
                    String payFeesDescrSettings = String.format(this.context.getString(R.string.settings_pay_fees_descr), payFeesAppName, payFeesCoin);
                    this.mTBPayFeesDescr.setText(payFeesDescrSettings);
                } else {
                    this.mTBPayFeesView.setVisibility(View.GONE);
                }
            }

            // These three switches are set even when the block above was hidden.
            this.mTBBotsExpandedSwitch.setChecked(isBotsExpanded);
            this.mTBBotsOldDesignSwitch.setChecked(isBotsOldDesign);
            this.mTBShowAccountsSwitch.setChecked(isShowAccounts);

            this.mTBBuyDefaultMultEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Done only clears focus and hides the keyboard. Clearing focus fires the
                    // focus listener below, which performs the save. Returning true consumes the
                    // action, and other actions fall through.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mTBBuyDefaultMultEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mTBBuyDefaultMultEditText);
                        return true;

                    }

                    return false;
                }
            });

            // Focus loss sends the raw text, which may be empty, to setDefaultMultiplier. Parsing
            // is left to the presenter.
            this.mTBBuyDefaultMultEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        presenter.setDefaultMultiplier(mTBBuyDefaultMultEditText.getText().toString());
                    }
                }
            });

            this.mTBSellDefaultMultEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mTBSellDefaultMultEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mTBSellDefaultMultEditText);
                        return true;

                    }

                    return false;
                }
            });

            this.mTBSellDefaultMultEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        // The sell default field reports to setSellAmount.
                        presenter.setSellAmount(mTBSellDefaultMultEditText.getText().toString());
                    }
                }
            });

            this.mTBSignalBuyAmountPercEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mTBSignalBuyAmountPercEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mTBSignalBuyAmountPercEditText);
                        return true;

                    }

                    return false;
                }
            });

            this.mTBSignalBuyAmountPercEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        // The signal buy amount field reports to setSlippagePercent.
                        presenter.setSlippagePercent(mTBSignalBuyAmountPercEditText.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Two decimals in LocaleConstants.defaultLocale, so 2.345678 becomes 2.35. The two methods
     * below use the same format for the sell default and the signal buy amount fields.
     */
    @Override
    public void showBalance(double credit)
    {
        this.mTBBuyDefaultMultEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", credit));
    }

    @Override
    public void showSavings(double tax)
    {
        this.mTBSellDefaultMultEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", tax));
    }

    @Override
    public void showDuration(double duration)
    {
        this.mTBSignalBuyAmountPercEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", duration));
    }

    /**
     * Writes both default amount fields with two decimals and wires them. The buy field reports to
     * setPercentageLimit and the sell field to setStopPercent on focus loss. Listeners are
     * replaced on each call.
     */
    @Override
    public void showRange(double start, double end) {
        this.mDefaultBuyAmountPercEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", start));

        this.mDefaultBuyAmountPercEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mDefaultBuyAmountPercEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mDefaultBuyAmountPercEditText);
                    return true;

                }

                return false;
            }
        });

        this.mDefaultBuyAmountPercEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setPercentageLimit(mDefaultBuyAmountPercEditText.getText().toString());
                }
            }
        });

        this.mDefaultSellAmountPercEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", end));

        this.mDefaultSellAmountPercEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mDefaultSellAmountPercEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mDefaultSellAmountPercEditText);
                    return true;

                }

                return false;
            }
        });

        this.mDefaultSellAmountPercEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setStopPercent(mDefaultSellAmountPercEditText.getText().toString());
                }
            }
        });
    }

    /**
     * Rewrites only the buy default amount. showBalanceTotal below does the same for the sell
     * default amount.
     */
    @Override
    public void showPercent(double percent) {
        this.mDefaultBuyAmountPercEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", percent));
    }

    @Override
    public void showBalanceTotal(double percent) {
        this.mDefaultSellAmountPercEditText.setText(String.format(LocaleConstants.defaultLocale, "%.2f", percent));
    }

    /**
     * Eight decimals, so 0.001 becomes 0.00100000.
     */
    @Override
    public void showRenewal(double expenses)
    {
        this.mBtcAmountEditText.setText(String.format(LocaleConstants.defaultLocale, "%.8f", expenses));
    }

    /**
     * Plain %f gives six decimals, so 0.0123 is shown as 0.012300 inside a fixed English sentence.
     */
    @Override
    public void showDiscount(double discounts)
    {
        if (this.mAvailableBalance != null) {
            this.mAvailableBalance.setText(String.format(LocaleConstants.defaultLocale, "Your current " + "BTC" + " balance is: %f", discounts));
        }
    }

    /**
     * Tints the bot fields with sell_background and shows the settings_invalid_api_keys_bot_error
     * dialog.
     */
    @Override
    public void showRetry()
    {
        if (this.mBotApiSecretEditText != null) {
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_invalid_api_keys_bot_error), false);
        }
    }

    /**
     * Writes the given text into the broker account name field.
     */
    @Override
    public void showEmail(String email)
    {
        if (this.mBrokerAccountNameLabel != null) {
            this.mBrokerAccountNameLabel.setText(email);
        }
    }

    /**
     * Resets the primary field tints and shows the wallet-history variant of the keys-configured
     * message.
     */
    @Override
    public void showLogout()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_configured_ok_wallet_history_message) , false);
        }
    }

    /**
     * Spinner set-up shared by five methods: build an adapter from the items, attach the pick
     * listener, preselect, then tint the popup. Android's Spinner reports its first laid-out
     * selection to the listener, so the presenter also receives the preset position.
     */
    @Override
    public void showFeatureList(ArrayList<String> items, int defaultPosition) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_fiat_main_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mDefaultBuyPriceSpinner.setAdapter(arrayAdapter);
        this.mDefaultBuyPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setDefaultBuyPrice(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The preset applies only when the position lies inside the list. With 3 items and
        // defaultPosition 3, the spinner stays on its first entry.
        if (this.mDefaultBuyPriceSpinner != null && items.size() > defaultPosition) {
            this.mDefaultBuyPriceSpinner.setSelection(defaultPosition);
        }

        // Tints the popup background with the theme's backgroundPrimaryColor. Any failure is
        // swallowed and leaves the default popup.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
            this.mDefaultBuyPriceSpinner.setPopupBackgroundDrawable(drawable);
        } catch(Exception e) {}
    }

    /**
     * Language spinner. Picks go to setLanguage.
     */
    @Override
    public void showSelection(ArrayList<String> items, int defaultPosition) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_fiat_main_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mLanguageSpinner.setAdapter(arrayAdapter);
        this.mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setLanguage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.mLanguageSpinner != null && items.size() > defaultPosition) {
            this.mLanguageSpinner.setSelection(defaultPosition);
        }

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
            this.mLanguageSpinner.setPopupBackgroundDrawable(drawable);
        } catch(Exception e) {}
    }

    /**
     * Fiat spinner. Picks go to setSelectedSymbol.
     */
    @Override
    public void showChoices(ArrayList<String> items, int defaultPosition) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_fiat_main_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mFiatSpinner.setAdapter(arrayAdapter);
        this.mFiatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setSelectedSymbol(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.mFiatSpinner != null && items.size() > defaultPosition) {
            this.mFiatSpinner.setSelection(defaultPosition);
        }

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
            this.mFiatSpinner.setPopupBackgroundDrawable(drawable);
        } catch(Exception e) {}
    }

    /**
     * Default screen spinner. Picks go to setDefaultScreen.
     */
    @Override
    public void showOptions(ArrayList<String> items, int defaultPosition) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_fiat_main_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mDefaultScreenSpinner.setAdapter(arrayAdapter);
        this.mDefaultScreenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setDefaultScreen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.mDefaultScreenSpinner != null && items.size() > defaultPosition) {
            this.mDefaultScreenSpinner.setSelection(defaultPosition);
        }

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
            this.mDefaultScreenSpinner.setPopupBackgroundDrawable(drawable);
        } catch(Exception e) {}
    }

    /**
     * Hides the primary passphrase container. There is no null check.
     */
    @Override
    public void showEmptyList()
    {
        this.mPassphraseView.setVisibility(View.GONE);
    }

    @Override
    public void updateBadge(int position, boolean animate)
    {
        // The adapter is built once per fragment, on its first call. Later calls only move the selection.
        if (accountsAdapter == null) {
            // Built with the context, a fixed count argument and the starting selection. Taps on
            // an account go to setExchangeIndex.
            accountsAdapter = new AccountAdapter(this.context, 100, position);
            accountsAdapter.setListener(new AccountAdapter.OnAccountClickListener() {
                @Override
                public void onAccountSelected(int position) {
                    if (presenter != null) {
                        presenter.setExchangeIndex(position);
                    }
                }
            });

            this.mAccountsRecyclerView.setHasFixedSize(true);
            this.mAccountsRecyclerView.setAdapter(accountsAdapter);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
            this.mAccountsRecyclerView.setLayoutManager(layoutManager);

            // Scrolls one item before the selection to the left edge. For position 5, item 4 is
            // flush left and item 5 sits beside it.
            layoutManager.scrollToPositionWithOffset(position - 1, 0);
        } else {
            // Only the selection moves, and the strip scrolls only when animate is true. Cast or
            // layout failures while scrolling are swallowed.
            accountsAdapter.setSelectedPosition(position);
            if (animate) {
                if (this.mAccountsRecyclerView != null) {
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)this.mAccountsRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(position - 1, 0);
                        }
                    } catch(Exception e){}
                }
            }
        }

        // Every call clears the primary key and secret tints but leaves the passphrase tint as it
        // is.
        if (this.mApiSecretEditText != null) {
            try {
                this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
                this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            } catch (Exception e) {}
        }
    }

    /**
     * This and the following setters only call setChecked. None has a null check, so calling them
     * after onDestroyView, when the fields are cleared, would throw.
     */
    @Override
    public void setSwitchOn(boolean enabled)
    {
        this.mAskTradeConfirmationSwitch.setChecked(enabled);
    }

    @Override
    public void setEnabledState(boolean enabled)
    {
        this.mRealTimePricesSwitch.setChecked(enabled);
    }

    @Override
    public void setFlagOn(boolean enabled)
    {
        this.mLocalFilledOrdersNotificationsSwitch.setChecked(enabled);
    }

    @Override
    public void setDarkMode(boolean enabled)
    {
        this.mNightModeSwitch.setChecked(enabled);
    }

    @Override
    public void setOptionEnabled(boolean enabled)
    {
        this.mMarketPickerOldDesignSwitch.setChecked(enabled);
    }

    @Override
    public void setVisible(boolean enabled)
    {
        this.mSmallDeviceSwitch.setChecked(enabled);
    }

    @Override
    public void setHighlighted(boolean enabled)
    {
        this.mOldChartDetailsSwitch.setChecked(enabled);
    }

    @Override
    public void setButtonEnabled(boolean enabled)
    {
        this.mSecurityAccessSwitch.setChecked(enabled);
    }

    @Override
    public void setNotificationsEnabled(boolean enabled)
    {
        this.mPriceAnimationsSwitch.setChecked(enabled);
    }

    @Override
    public void setLoadingVisible(boolean visible)
    {
        this.mChartShowTradeLinesSwitch.setChecked(visible);
    }

    @Override
    public void setSpinnerVisible(boolean visible)
    {
        this.mBrokerModeUpdateSubAccountsLeverageSwitch.setChecked(visible);
    }

    /**
     * Paints the broker account picker. details is the index shown as selected (with a check
     * image), and age is the index shown as activated. 0 is the master tile and 1 to n are the sub
     * tiles. orders holds one OrderFlags per index, master first. The flags at age also drive the
     * validation row and the select and disable controls.
     */
    @Override
    public void showProducts(int details, int age, ArrayList<OrderFlags> orders)
    {
        // Everything is skipped once the views are unbound.
        if (this.mBrokerMasterAccountButton != null) {

            if (details == 0) {
                this.mBrokerMasterAccountButton.setSelected(true);
                this.mBrokerMasterSelectedImage.setVisibility(View.VISIBLE);
            } else {
                this.mBrokerMasterAccountButton.setSelected(false);
                this.mBrokerMasterSelectedImage.setVisibility(View.GONE);
            }

            if (age == 0) {
                this.mBrokerMasterAccountButton.setActivated(true);
            } else {
                this.mBrokerMasterAccountButton.setActivated(false);
            }

            // A null or empty list leaves the master without flags, which gives it the none
            // background.
            OrderFlags masterFlags = null;
            if (orders != null && !orders.isEmpty()) {
                masterFlags = orders.get(0);
            }

            // Background rule, applied in order. Open or missing flags give none. Cancelled gives
            // negative, locked gives positive, filled and stop together give positive, neither
            // gives negative, and exactly one of filled or stop gives warning.
            if (masterFlags != null && !masterFlags.isOpen()){

                if (masterFlags.isCancelled()) {
                    this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                }else if (masterFlags.isLocked()) {
                    this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                } else if (masterFlags.isFilled() && masterFlags.isStop()) {
                    this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                } else if (!masterFlags.isFilled() && !masterFlags.isStop()) {
                    this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                } else {
                    this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_warning_background));
                }
            } else {
                this.mBrokerMasterAccountButton.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_none_background));
            }

            // Children are the tiles added by updateProgress, in order 1 to n, so child c matches
            // orders entry c + 1.
            int count = this.mBrokerSubAccountsView.getChildCount();

            for (int c = 0; c < count; c++) {

                OrderFlags orderFlags = null;
                // A shorter list leaves the last tiles without flags. For example, with 3 tiles
                // and 3 entries, tile 3 gets none.
                if (orders != null && orders.size() > c + 1) {
                    orderFlags = orders.get(c + 1);
                }

                View view = this.mBrokerSubAccountsView.getChildAt(c);
                ViewGroup accountView = (ViewGroup) view.findViewById(R.id.acountView);
                ImageView checkImage = (ImageView) view.findViewById(R.id.subAccountSelectedImage);
                TextView labelText = (TextView) view.findViewById(R.id.textPicker);

                // The tag is the upper-cased sub string followed by the tile number, as set in
                // updateProgress. Removing the prefix leaves the number, so a tag ending in "3"
                // gives index 3. Any other tag makes Integer.valueOf throw.
                int accountIndex = Integer.valueOf(((String)view.getTag()).replace(this.context.getString(R.string.sub).toUpperCase(), ""));
                if (accountIndex == age) {
                    accountView.setActivated(true);
                } else {
                    accountView.setActivated(false);
                }

                if (accountIndex == details) {
                    accountView.setSelected(true);
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    accountView.setSelected(false);
                    checkImage.setVisibility(View.GONE);
                }

                // Same background rule as the master. Tiles with a status use textPrimaryColor,
                // and tiles without one use textPrimaryAlt2Color.
                if (orderFlags != null && !orderFlags.isOpen()){

                    if (orderFlags.isCancelled()) {
                        accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                        labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    } else if (orderFlags.isLocked()) {
                        accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                        labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    } else if (orderFlags.isFilled() && orderFlags.isStop()) {
                        accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_positive_background));
                        labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    } else if (!orderFlags.isFilled() && !orderFlags.isStop()) {
                        accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_negative_background));
                        labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    } else {
                        accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_warning_background));
                        labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    }
                } else {
                    accountView.setBackground(ContextCompat.getDrawable(context, R.drawable.tab_selector_none_background));
                    labelText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryAlt2Color));
                }
            }

            // Flags of the activated account. An age beyond the list gives null.
            OrderFlags orderFlags = null;
            if (orders != null && orders.size() > age) {
                orderFlags = orders.get(age);
            }

            // Missing or open flags show the red cross and no_keys. The other cases follow the
            // background rule: cancelled shows wrong_keys, locked shows valid, and so on.
            if (orderFlags == null || orderFlags.isOpen()){
                this.mBrokerValidationImage.setImageResource(R.drawable.red_cross);
                this.mBrokerValidationLabel.setText(R.string.no_keys);
            } else {
                if (orderFlags.isCancelled()) {
                    this.mBrokerValidationImage.setImageResource(R.drawable.red_cross);
                    this.mBrokerValidationLabel.setText(R.string.wrong_keys);
                }else if (orderFlags.isLocked()) {
                    this.mBrokerValidationImage.setImageResource(R.drawable.green_tick);
                    this.mBrokerValidationLabel.setText(R.string.valid);
                } else if (orderFlags.isFilled() && orderFlags.isStop()) {
                    this.mBrokerValidationImage.setImageResource(R.drawable.green_tick);
                    this.mBrokerValidationLabel.setText(R.string.valid);
                } else if (!orderFlags.isFilled() && !orderFlags.isStop()) {
                    this.mBrokerValidationImage.setImageResource(R.drawable.red_cross);
                    this.mBrokerValidationLabel.setText(R.string.not_valid);
                } else {
                    // Only one of filled or stop holds here. Filled alone shows spot_only and stop
                    // alone shows futures_only.
                    this.mBrokerValidationImage.setImageResource(R.drawable.yellow_tick);
                    if (orderFlags.isFilled()) {
                        this.mBrokerValidationLabel.setText(R.string.spot_only);

                    } else if (orderFlags.isStop()) {
                        this.mBrokerValidationLabel.setText(R.string.futures_only);
                    }
                }
            }

            // The select button shows only when the viewed flags are ready and the viewed account
            // is not already the selected one. If details equals age, both controls stay hidden.
            if (orderFlags == null || !orderFlags.isReady()) {
                this.mBrokerSelectAccountButton.setVisibility(View.GONE);
                this.mBrokerDisableContainer.setVisibility(View.GONE);
            } else if (details == age) {
                this.mBrokerSelectAccountButton.setVisibility(View.GONE);
                this.mBrokerDisableContainer.setVisibility(View.GONE);
            } else {
                this.mBrokerSelectAccountButton.setVisibility(View.VISIBLE);

                // The master tile (age 0) never shows the disable control.
                if (age > 0) {
                    this.mBrokerDisableContainer.setVisibility(View.VISIBLE);

                    if (orderFlags.isPinned()) {
                        // This setChecked fires the listener left by the previous call. That
                        // listener ignores it because the box is not pressed.
                        this.mBrokerDisableCheckBox.setChecked(true);

                    } else {
                        this.mBrokerDisableCheckBox.setChecked(false);
                    }

                    // Captures this call's flags object. A user toggle mutates its pinned flag in
                    // place, then hands the same object to setAccountType.
                    final OrderFlags selectedFlags = orderFlags;
                    mBrokerDisableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if( presenter != null && buttonView.isPressed() ){
                                selectedFlags.setPinned(isChecked);
                                presenter.setAccountType(selectedFlags);
                            }
                        }
                    });
                } else {
                    this.mBrokerDisableContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tints the primary fields with sell_background and opens an accept/cancel dialog with the
     * help message. Accept calls requestApiKeyHelp.
     */
    @Override
    public void clearList()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showAcceptCancelDialog(this.context, this.context.getString(R.string.settings_invalid_api_keys_title), this.context.getString(R.string.settings_invalid_api_keys_error_help_message) , new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    presenter.requestApiKeyHelp();
                }
            });
        }
    }

    /**
     * Hides the broker info view and removes every child of its container, so new content starts
     * empty.
     */
    @Override
    public void showWelcome()
    {
        if (this.mBrokerInfoView != null) {
            this.mBrokerInfoView.setVisibility(View.GONE);
            this.mBrokerInfoContainer.removeAllViews();
        }
    }

    /**
     * Shows the broker selector. showRestorePending below hides it.
     */
    @Override
    public void hideKeyboard()
    {
        if (this.mBrokerSelectorView != null) {
            this.mBrokerSelectorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the sub-account leverage row.
     */
    @Override
    public void showHelp()
    {
        if (this.mBrokerModeUpdateSubAccountsLeverage != null) {
            this.mBrokerModeUpdateSubAccountsLeverage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRestorePending() {
        if (this.mBrokerSelectorView != null) {
            this.mBrokerSelectorView.setVisibility(View.GONE);
        }
    }

    /**
     * Public counterpart of showTbConfiguration. applyFilters calls it when both of its show flags
     * are false.
     */
    public void hideTbConfiguration()
    {
        if (this.mTBConfigurationView != null) {
            this.mTBConfigurationView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the old chart details container.
     */
    @Override
    public void showBanner()
    {
        if (this.mOldChartDetailsContainer != null) {
            this.mOldChartDetailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-button dialog as showTermsUrl, but see_more opens the account screen.
     */
    @Override
    public void showAddress(String address)
    {
        DialogHelper.showCustomDialog(this.context, this.context.getString(R.string.attention), address, this.context.getString(R.string.accept), this.context.getString(R.string.see_more), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.openAccountScreen();
            }
        });
    }

    /**
     * Produces the app_version string, a colon and the version. For version 2.1 the text ends in
     * ": 2.1".
     */
    @Override
    public void showCode(String version)
    {
        if (mAppVersion != null) {
            mAppVersion.setText(this.context.getString(R.string.app_version) + ": " + version);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.email) {
            this.presenter.sendSupportEmailFromHelp();

            return true;
        } else if (itemId == R.id.share) {
            this.presenter.shareApp();

            return true;
        }

        // Returning false for other items lets the host or other fragments handle them.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already placed in the shared menu, so only this fragment's
        // menu remains.
        menu.clear();

        // Inflates only after onActivityCreated has stored the host.
        if (this.mainActivity != null) {
            if (inflater != null) {
                inflater.inflate(R.menu.settings_fragment_menu, menu);
            }
        }
    }

    /**
     * onStart runs before this, so the presenter already has onViewAttached when initViews is
     * called on each resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        this.presenter.initViews();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        this.presenter.onViewAttached();
    }

    /**
     * Accept/cancel dialog showing the given text. Accept calls applySelectedAccount.
     */
    @Override
    public void showIcon(String text)
    {
        DialogHelper.showAcceptCancelDialog(this.context, this.context.getString(R.string.attention), text, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.applySelectedAccount();
            }
        });
    }

    /**
     * Shows the overlay and loads the animated loading image into it with Glide. Any failure is
     * swallowed, so the overlay may stay visible without animation. showOffers hides it.
     */
    @Override
    public void showIntro()
    {
        if (this.mLoadingView != null && this.mLoadingImage != null) {
            try {
                this.mLoadingView.setVisibility(View.VISIBLE);
                Glide.with(this.context).asGif().load(R.raw.loading).into(this.mLoadingImage);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the positions section.
     */
    @Override
    public void refreshHedgeModeSection()
    {
        if (this.mPositionsView != null) {
            this.mPositionsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOffers()
    {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * All presenter wiring happens here, after onCreateView has bound the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainRDActivity, or the cast throws.
        this.mainActivity = (MainRDActivity) getActivity();
        // Applies the app locale before the title string is read.
        AppUtils.applyLocale(this.mainActivity.getBaseContext());
        this.mainActivity.showToolbarTitle(this.getString(R.string.settings_section_title));
        this.presenter = new SettingsPresenter(this, this.context, mainActivity, this);

        // Runs before the switch listeners below are attached. Values set on the switches before
        // this point reach no listener, and later ones are filtered by the isPressed checks.
        this.presenter.refreshAllViews();

        // Each listener forwards only when the switch is pressed, that is, on a user toggle. Calls
        // to setChecked from the presenter callbacks do not loop back.
        this.mCancelOrdersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionE(isChecked);
                }

            }
        });

        this.mNightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setDarkMode(isChecked);
                }

            }
        });

        this.mBrokerModeUpdateSubAccountsLeverageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionG(isChecked);
                }

            }
        });

        this.mPriceAnimationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setNotificationsEnabled(isChecked);
                }

            }
        });

        this.mSmallDeviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setCompactLayout(isChecked);
                }

            }
        });

        this.mFavoriteAtLaunchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionK(isChecked);
                }

            }
        });

        this.mChartShowTradeLinesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionI(isChecked);
                }

            }
        });

        this.mOldChartDetailsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionJ(isChecked);
                }

            }
        });

        this.mSecurityAccessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setLinkedFeatureEnabled(isChecked);
                }

            }
        });

        this.mLocalFilledOrdersNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setOptionF(isChecked);
                }

            }
        });

        this.mMarketPickerOldDesignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if( buttonView.isPressed() ){
                    presenter.setThemeOption(isChecked);
                }

            }
        });

        this.mAskTradeConfirmationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setOptionC(isChecked);
                }
            }
        });

        this.mRealTimePricesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setOptionD(isChecked);
                }
            }
        });

        this.mTBPayFeesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setOptionL(isChecked);
                }
            }
        });

        this.mTBBotsExpandedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setIndicatorsEnabled(isChecked);
                }
            }
        });

        this.mTBBotsOldDesignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setPadding(isChecked);
                }
            }
        });

        this.mTBShowAccountsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setFuturesOption(isChecked);
                }
            }
        });

        this.mTBNotifDefaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setBotEnabled(isChecked);
                }
            }
        });

        this.mTbNotifSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setOptionB(isChecked);
                }
            }
        });

        this.mTbNotifVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if( buttonView.isPressed() ){
                    presenter.setOptionH(isChecked);
                }
            }
        });

        // Fixed contact text for the support row. A tap on the row goes to emailSupport.
        this.mSupportValue.setText("support@company.example");
    }

    /**
     * Wires the primary, bot and futures key fields, the multiplier and amount fields and the
     * trades delay field, fixes QR button visibility, and fills the link texts. Every call
     * replaces the listeners on those fields.
     */
    @Override
    public void showPurchaseInfo(String webUrl, String twitterUrl, String telegramUrl, String facebookUrl,
                                   String youtubeUrl, String mediumUrl, String redditUrl, String redditPremiumUrl)
    {
        // On Done the name is sent, then clearFocus fires the focus listener, which sends it
        // again. setExchangeName therefore receives the same value twice.
        this.mApiKeyAccountLabel.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = mApiKeyAccountLabel.getText().toString();
                    presenter.setExchangeName(email);
                    mApiKeyAccountLabel.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mApiKeyAccountLabel);
                    return true;

                }

                return false;
            }
        });

        this.mApiKeyAccountLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String email = mApiKeyAccountLabel.getText().toString();
                    presenter.setExchangeName(email);
                }
            }
        });

        // The pending flag is set before clearFocus. The focus-loss save that follows therefore
        // arrives with the flag already raised.
        this.mApiKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setExchangeKeysPending(true);
                    mApiKeyEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mApiKeyEditText);
                    return true;

                }

                return false;
            }
        });

        // Losing focus sends key and secret, but not the passphrase, to saveExchangeKeysOnly.
        // Gaining focus clears the tints of all three fields, so an error tint disappears as soon
        // as the user edits.
        this.mApiKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mApiKeyEditText.getText().toString();
                    String secret = mApiSecretEditText.getText().toString();
                    presenter.saveExchangeKeysOnly(key, secret);
                } else {
                    mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        // The secret and passphrase fields repeat the key field's pending-then-save sequence.
        this.mApiSecretEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setExchangeKeysPending(true);
                    mApiSecretEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mApiSecretEditText);
                    return true;

                }

                return false;
            }
        });

        this.mApiSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mApiKeyEditText.getText().toString();
                    String secret = mApiSecretEditText.getText().toString();
                    presenter.saveExchangeKeysOnly(key, secret);
                } else {
                    mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mPassphraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setExchangeKeysPending(true);
                    mPassphraseEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mPassphraseEditText);
                    return true;

                }

                return false;
            }
        });

        this.mPassphraseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mApiKeyEditText.getText().toString();
                    String secret = mApiSecretEditText.getText().toString();
                    presenter.saveExchangeKeysOnly(key, secret);
                } else {
                    mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        // Bot name field: Done sends the name, and the focus loss it causes sends it again.
        this.mBotApiKeyAccountLabel.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = mBotApiKeyAccountLabel.getText().toString();
                    presenter.setBotName(email);
                    mBotApiKeyAccountLabel.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBotApiKeyAccountLabel);
                    return true;

                }

                return false;
            }
        });

        this.mBotApiKeyAccountLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String email = mBotApiKeyAccountLabel.getText().toString();
                    presenter.setBotName(email);
                }
            }
        });

        // Bot key group: Done calls setBotKeysPending, and focus loss calls saveBotKeysOnly with
        // key and secret.
        this.mBotApiKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setBotKeysPending(true);
                    mBotApiKeyEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBotApiKeyEditText);
                    return true;

                }

                return false;
            }
        });

        // Same focus rule as the primary key field, applied to the three bot fields.
        this.mBotApiKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mBotApiKeyEditText.getText().toString();
                    String secret = mBotApiSecretEditText.getText().toString();
                    presenter.saveBotKeysOnly(key, secret);
                } else {
                    mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mBotApiSecretEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setBotKeysPending(true);
                    mBotApiSecretEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBotApiSecretEditText);
                    return true;

                }

                return false;
            }
        });

        this.mBotApiSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mBotApiKeyEditText.getText().toString();
                    String secret = mBotApiSecretEditText.getText().toString();
                    presenter.saveBotKeysOnly(key, secret);
                } else {
                    mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mBotPassphraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setBotKeysPending(true);
                    mBotPassphraseEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBotPassphraseEditText);
                    return true;

                }

                return false;
            }
        });

        this.mBotPassphraseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mBotApiKeyEditText.getText().toString();
                    String secret = mBotApiSecretEditText.getText().toString();
                    presenter.saveBotKeysOnly(key, secret);
                } else {
                    mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mBotPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mBotApiKeyAccountLabel.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = mBotApiKeyAccountLabel.getText().toString();
                    presenter.setBotName(email);
                    mBotApiKeyAccountLabel.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBotApiKeyAccountLabel);
                    return true;

                }

                return false;
            }
        });

        this.mBotApiKeyAccountLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String email = mBotApiKeyAccountLabel.getText().toString();
                    presenter.setBotName(email);
                }
            }
        });

        // Futures key group: Done calls setFuturesKeysPending, and focus loss calls
        // saveFuturesKeysOnly with key and secret.
        this.mFuturesApiKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setFuturesKeysPending(true);
                    mFuturesApiKeyEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mFuturesApiKeyEditText);
                    return true;

                }

                return false;
            }
        });

        this.mFuturesApiKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mFuturesApiKeyEditText.getText().toString();
                    String secret = mFuturesApiSecretEditText.getText().toString();
                    presenter.saveFuturesKeysOnly(key, secret);
                } else {
                    mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mFuturesApiSecretEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setFuturesKeysPending(true);
                    mFuturesApiSecretEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mFuturesApiSecretEditText);
                    return true;

                }

                return false;
            }
        });

        this.mFuturesApiSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mFuturesApiKeyEditText.getText().toString();
                    String secret = mFuturesApiSecretEditText.getText().toString();
                    presenter.saveFuturesKeysOnly(key, secret);
                } else {
                    mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        this.mFuturesPassphraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.setFuturesKeysPending(true);
                    mFuturesPassphraseEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mFuturesPassphraseEditText);
                    return true;

                }

                return false;
            }
        });

        this.mFuturesPassphraseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String key = mFuturesApiKeyEditText.getText().toString();
                    String secret = mFuturesApiSecretEditText.getText().toString();
                    presenter.saveFuturesKeysOnly(key, secret);
                } else {
                    mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                }
            }
        });

        // Of the QR buttons, only the primary one is shown from here.
        this.mApiKeyQRButton.setVisibility(View.VISIBLE);
        this.mBotApiKeyQRButton.setVisibility(View.GONE);
        this.mFuturesApiKeyQRButton.setVisibility(View.GONE);

        // Done only clears focus. The focus listener below then sends the raw text to
        // setBuyMultiplier.
        this.mBuyMultiplierEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBuyMultiplierEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBuyMultiplierEditText);
                    return true;

                }

                return false;
            }
        });

        this.mBuyMultiplierEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setBuyMultiplier(mBuyMultiplierEditText.getText().toString());
                }
            }
        });

        this.mSellMultiplierEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mSellMultiplierEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mSellMultiplierEditText);
                    return true;

                }

                return false;
            }
        });

        // Focus loss sends the sell multiplier text to setSellMultiplierValue.
        this.mSellMultiplierEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setSellMultiplierValue(mSellMultiplierEditText.getText().toString());
                }
            }
        });

        this.mBtcAmountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtcAmountEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBtcAmountEditText);
                    return true;

                }

                return false;
            }
        });

        // Focus loss sends the raw text to setBtcAmount.
        this.mBtcAmountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setBtcAmount(mBtcAmountEditText.getText().toString());
                }
            }
        });
        this.mBtcAmountLabel.setText("BTC Buy Amount");

        // Set without checks, so a null URL leaves the view empty.
        this.mWebUrl.setText(webUrl);
        this.mTwitterUrl.setText(twitterUrl);
        this.mTelegramUrl.setText(telegramUrl);
        this.mFacebookUrl.setText(facebookUrl);
        this.mYoutubeUrl.setText(youtubeUrl);

        // Each optional link appears only with a non-null, non-empty URL. A null or empty URL
        // hides its whole container.
        if (mediumUrl != null && !mediumUrl.isEmpty()) {
            this.mMediumContainer.setVisibility(View.VISIBLE);
            this.mMediumUrl.setText(mediumUrl);
        } else {
            this.mMediumContainer.setVisibility(View.GONE);
        }

        if (redditUrl != null && !redditUrl.isEmpty()) {
            this.mRedditContainer.setVisibility(View.VISIBLE);
            this.mRedditUrl.setText(redditUrl);
        } else {
            this.mRedditContainer.setVisibility(View.GONE);
        }

        if (redditPremiumUrl != null && !redditPremiumUrl.isEmpty()) {
            this.mRedditPremiumContainer.setVisibility(View.VISIBLE);
            this.mRedditPremiumUrl.setText(redditPremiumUrl);
        } else {
            this.mRedditPremiumContainer.setVisibility(View.GONE);
        }

        this.mBrokerTradesDelayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBrokerTradesDelayEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBrokerTradesDelayEditText);
                    return true;

                }

                return false;
            }
        });

        // Focus loss sends the trades delay text to setUnits.
        this.mBrokerTradesDelayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.setUnits(mBrokerTradesDelayEditText.getText().toString());
                }
            }
        });
    }

    /**
     * Public and null-guarded, so callers holding this fragment can ask for a reload before or
     * after the presenter exists.
     */
    public void requestPresenterRefresh()
    {
        if (this.presenter != null) {
            this.presenter.reloadScreenAndMarkets();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the layout helper from ViewFragment. The bound fields are valid from this call
        // until onDestroyView.
        View view = this.createView(inflater, container, savedInstanceState, R.layout.fragment_settings_rd);

        this.unbinder = ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.unbinder != null) {
            // ButterKnife's unbind sets every bound field back to null. The null checks in the
            // callbacks above then turn late presenter calls into no-ops.
            this.unbinder.unbind();
        }

        if (this.presenter != null) {
            // The presenter object itself is kept, and onActivityCreated builds a new one.
            this.presenter.onViewDetached();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The main screen shows and hides its sections, so the title is set again when shown.
        if (!hidden) {
            this.mainActivity.showToolbarTitle(this.getString(R.string.settings_section_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Runs the block when the fragment stops being visible to the user. It assumes
        // onActivityCreated has already set mainActivity and presenter.
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            this.mainActivity.showToolbarTitle(this.getString(R.string.settings_section_title));
            this.presenter.reloadTradingFields();
        }
    }

    /**
     * Builds the broker section: name and key listeners, the broker switch, and one tile per sub
     * account. It leaves the select and disable controls hidden until showProducts paints the
     * state. isMarginStop is the switch state and accountsCount the number of tiles. accountIndex
     * is not read here.
     */
    @Override
    public void updateProgress(boolean isMarginStop, int accountIndex, int accountsCount)
    {

        // Everything is skipped once the views are unbound.
        if (this.mBrokerAccountNameLabel != null) {
            // Done sends the name, and the focus loss it causes sends it again, both to
            // setAccountName.
            this.mBrokerAccountNameLabel.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String email = mBrokerAccountNameLabel.getText().toString();
                        presenter.setAccountName(email);
                        mBrokerAccountNameLabel.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mBrokerAccountNameLabel);
                        return true;

                    }

                    return false;
                }
            });

            this.mBrokerAccountNameLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String email = mBrokerAccountNameLabel.getText().toString();
                        presenter.setAccountName(email);
                    }
                }
            });

            // Broker key group: Done calls setBrokerKeysPending, and focus loss calls
            // saveBrokerKeysOnly with key and secret, not the passphrase.
            this.mBrokerApiKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.setBrokerKeysPending(true);
                        mBrokerApiKeyEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mBrokerApiKeyEditText);
                        return true;
                    }

                    return false;
                }
            });

            this.mBrokerApiKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String key = mBrokerApiKeyEditText.getText().toString();
                        String secret = mBrokerApiSecretEditText.getText().toString();
                        presenter.saveBrokerKeysOnly(key, secret);
                    } else {
                        mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    }

                }
            });

            this.mBrokerApiSecretEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.setBrokerKeysPending(true);
                        mBrokerApiSecretEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mBrokerApiSecretEditText);
                        return true;

                    }

                    return false;
                }
            });

            this.mBrokerApiSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String key = mBrokerApiKeyEditText.getText().toString();
                        String secret = mBrokerApiSecretEditText.getText().toString();
                        presenter.saveBrokerKeysOnly(key, secret);
                    } else {
                        mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    }
                }
            });

            this.mBrokerPassphraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.setBrokerKeysPending(true);
                        mBrokerPassphraseEditText.clearFocus();
                        AppUtils.hideKeyboard(getActivity(), mBrokerPassphraseEditText);
                        return true;

                    }

                    return false;
                }
            });

            this.mBrokerPassphraseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String key = mBrokerApiKeyEditText.getText().toString();
                        String secret = mBrokerApiSecretEditText.getText().toString();
                        presenter.saveBrokerKeysOnly(key, secret);
                    } else {
                        mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                        mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    }

                }
            });

            // Set before the new listener is attached. The old listener, if any, sees an unpressed
            // switch and ignores it.
            this.mBrokerModeSwitch.setChecked(isMarginStop);

            this.mBrokerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (buttonView.isPressed()) {
                        // The presenter answers with a boolean. A false answer puts the switch
                        // back to unchecked.
                        boolean success = presenter.setBrokerTradingEnabled(isChecked);
                        if (!success) {
                            buttonView.setChecked(false);
                        }
                    }
                }
            });

            // Old tiles are removed first, so repeated calls do not stack. A count of 0 leaves the
            // container empty.
            this.mBrokerSubAccountsView.removeAllViews();
            for (int j = 1; j <= accountsCount; j++){
                LayoutInflater layoutInflater = getLayoutInflater();
                // Inflated without a parent, so the item root's layout attributes are not applied.
                // addView gives it the container's default parameters.
                View accountView = layoutInflater.inflate(R.layout.broker_account_item_layout, null, false);
                // A per-iteration final copy, so each tile's click sends its own number.
                final int brokerIndex = j;
                View openAccountButton = accountView.findViewById(R.id.acountView);
                TextView accountLabel = (TextView) accountView.findViewById(R.id.textPicker);
                // The upper-cased sub string followed by j, for example that prefix plus "2" for
                // the second tile. It is both the visible text and the tag that showProducts
                // parses back into an index.
                String label = this.context.getString(R.string.sub).toUpperCase() + j;
                accountLabel.setText(label);

                openAccountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setBrokerAccountIndex(brokerIndex);
                    }
                });

                accountView.setTag(label);
                openAccountButton.setSelected(false);
                this.mBrokerSubAccountsView.addView(accountView);

            }

            // Reset state until showProducts runs: no select button, no disable control, box
            // unchecked, validation row shown.
            this.mBrokerSelectAccountButton.setVisibility(View.GONE);
            this.mBrokerDisableContainer.setVisibility(View.GONE);
            this.mBrokerDisableCheckBox.setChecked(false);
            this.mBrokerValidationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints the broker fields with sell_background without a dialog.
     */
    @Override
    public void showTrialEnded()
    {
        if (this.mBrokerApiSecretEditText != null) {
            this.mBrokerApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBrokerApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mBrokerPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
        }
    }

    /**
     * Shows the given text in the attention dialog with no field changes.
     */
    @Override
    public void showMessageText(String text)
    {
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), text, false);
    }

    /**
     * Tints the primary fields with sell_background and shows the given text.
     */
    @Override
    public void showUrl(String url)
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), url , false);
        }
    }

    /**
     * Resets the primary field tints and shows settings_api_keys_configured_ok_message.
     */
    @Override
    public void showConfirm()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_configured_ok_message) , false);
        }
    }

    /**
     * Resets the futures field tints and shows settings_api_keys_futures_configured_ok_message.
     */
    @Override
    public void showNoNetwork()
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            this.mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.full_transparent));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), this.context.getString(R.string.settings_api_keys_futures_configured_ok_message) , false);
        }
    }

    /**
     * Tints the futures fields with sell_background and shows the given message.
     */
    @Override
    public void showHeader(String message)
    {
        if (this.mFuturesApiSecretEditText != null) {
            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mFuturesPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message , false);
        }
    }

    /**
     * Default sell price spinner, using the same pattern as showFeatureList. Picks go to
     * setDefaultSellPrice.
     */
    @Override
    public void showItemList(ArrayList<String> items, int defaultPosition) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_fiat_main_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        this.mDefaultSellPriceSpinner.setAdapter(arrayAdapter);
        this.mDefaultSellPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setDefaultSellPrice(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.mDefaultSellPriceSpinner != null && items.size() > defaultPosition) {
            this.mDefaultSellPriceSpinner.setSelection(defaultPosition);
        }

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
            this.mDefaultSellPriceSpinner.setPopupBackgroundDrawable(drawable);
        } catch(Exception e) {}
    }

    /**
     * Tints the primary fields with sell_background without a dialog.
     */
    @Override
    public void showStore()
    {
        if (this.mApiSecretEditText != null) {
            this.mApiSecretEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mApiKeyEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
            this.mPassphraseEditText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.sell_background));
        }
    }

    @Override
    public void showStatus(String status)
    {
        // Skips the dialog when the fragment has no context.
        if (this.context != null) {
            DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), status, false);
        }
    }

    /**
     * Selects exactly one bot account button for values 1 to 4. Other values leave the selection
     * unchanged.
     */
    @Override
    public void showCount(int count)
    {
        if (this.mBotApiKeysAccount1Button != null) {

            // For example, count 3 selects button 3 and deselects buttons 1, 2 and 4.
            if (count == 1) {
                this.mBotApiKeysAccount1Button.setSelected(true);
                this.mBotApiKeysAccount2Button.setSelected(false);
                this.mBotApiKeysAccount3Button.setSelected(false);
                this.mBotApiKeysAccount4Button.setSelected(false);
            } else if (count == 2) {
                this.mBotApiKeysAccount1Button.setSelected(false);
                this.mBotApiKeysAccount2Button.setSelected(true);
                this.mBotApiKeysAccount3Button.setSelected(false);
                this.mBotApiKeysAccount4Button.setSelected(false);
            } else if (count == 3) {
                this.mBotApiKeysAccount1Button.setSelected(false);
                this.mBotApiKeysAccount2Button.setSelected(false);
                this.mBotApiKeysAccount3Button.setSelected(true);
                this.mBotApiKeysAccount4Button.setSelected(false);
            } else if (count == 4) {
                this.mBotApiKeysAccount1Button.setSelected(false);
                this.mBotApiKeysAccount2Button.setSelected(false);
                this.mBotApiKeysAccount3Button.setSelected(false);
                this.mBotApiKeysAccount4Button.setSelected(true);
            }

            // Runs for any value. It clears the bot key and secret tints but leaves the passphrase
            // tint.
            this.mBotApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
            this.mBotApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        }
    }

    /**
     * Same rule for the futures buttons: index 1 to 4 selects one, and any other value keeps the
     * current selection. The futures key and secret tints are always cleared.
     */
    @Override
    public void showIndex(int index)
    {
        if (this.mFuturesApiKeysAccount1Button != null) {

            if (index == 1) {
                this.mFuturesApiKeysAccount1Button.setSelected(true);
                this.mFuturesApiKeysAccount2Button.setSelected(false);
                this.mFuturesApiKeysAccount3Button.setSelected(false);
                this.mFuturesApiKeysAccount4Button.setSelected(false);
            } else if (index == 2) {
                this.mFuturesApiKeysAccount1Button.setSelected(false);
                this.mFuturesApiKeysAccount2Button.setSelected(true);
                this.mFuturesApiKeysAccount3Button.setSelected(false);
                this.mFuturesApiKeysAccount4Button.setSelected(false);
            } else if (index == 3) {
                this.mFuturesApiKeysAccount1Button.setSelected(false);
                this.mFuturesApiKeysAccount2Button.setSelected(false);
                this.mFuturesApiKeysAccount3Button.setSelected(true);
                this.mFuturesApiKeysAccount4Button.setSelected(false);
            } else if (index == 4) {
                this.mFuturesApiKeysAccount1Button.setSelected(false);
                this.mFuturesApiKeysAccount2Button.setSelected(false);
                this.mFuturesApiKeysAccount3Button.setSelected(false);
                this.mFuturesApiKeysAccount4Button.setSelected(true);
            }

            this.mFuturesApiSecretEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
            this.mFuturesApiKeyEditText.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        }
    }
}
