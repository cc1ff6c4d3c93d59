/*
 * Runs the store tab, which combines an account area (login, register, password reminder and
 * profile panes) with purchase cards for several in-app products and a few info blocks. Android
 * builds it in order: onCreate asks for an options menu, onCreateView inflates the layout and
 * binds the views, and onActivityCreated creates the MenuPresenter and loads its state. From then
 * on the presenter drives the screen through the ProfileView callbacks, each of which toggles a
 * pane's visibility or a buy button's label, enabled flag and price text, while every click
 * handler only reads input and forwards to the presenter. The fields rememberPasswordShown,
 * registerShown, menuHidden and logoutMenuItem carry state between these callbacks and the
 * lifecycle methods.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import app.account.view.ProfileView;
import app.account.presenter.MenuPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

@SuppressWarnings("FieldCanBeLocal")
public class StoreListRDFragment extends StoreTabFragment implements ProfileView {

    /**
     * Set in onActivityCreated by casting the host activity, so it stays null before then;
     * onCreateOptionsMenu checks it before inflating.
     */
    private MainRDActivity mainActivity;
    /**
     * Created in onActivityCreated, after the views are bound, and used by every click handler and
     * most lifecycle methods from then on.
     */
    private MenuPresenter presenter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Views injected by ButterKnife from fragment_store_list_rd; all of them are null until
     * onCreateView binds them, which is why many show methods check a view before touching it.
     */
    @BindView(R.id.store_extension_pack1_buy_button)
    TextView mTbPack1BuyButton;

    @BindView(R.id.store_in_app_error_view)
    View mInAppErrorView;

    @BindView(R.id.store_in_app_error_text)
    TextView mInAppErrorText2;

    @BindView(R.id.store_in_app_text)
    TextView mInAppText;

    @BindView(R.id.profile_view)
    View mProfileView;

    @BindView(R.id.login_view)
    View mLoginView;

    @BindView(R.id.register_view)
    View mRegisterView;

    @BindView(R.id.remember_password_view)
    View mRememberPasswordView;

    @BindView(R.id.cr_to_orders_button_view)
    ViewGroup mAuxOrdersView;

    @BindView(R.id.referral_ready_view)
    ViewGroup mCreditsOrdersView;

    @BindView(R.id.referral_button_view)
    ViewGroup mReferralOrdersView;

    @BindView(R.id.profile_user_email)
    TextView mProfileUserEmail;

    @BindView(R.id.store_referral_active)
    TextView mReferralActive;

    @BindView(R.id.login_email_til)
    TextInputLayout mLoginEmailText;

    @BindView(R.id.login_password_til)
    TextInputLayout mLoginPasswordText;

    @BindView(R.id.checkbox_terms)
    CheckBox mConditionsCheck;

    @BindView(R.id.terms_and_conditions)
    TextView mTermsAndConditions;

    @BindView(R.id.register_email_til)
    TextInputLayout mRegisterEmailText;

    @BindView(R.id.register_password_til)
    TextInputLayout mRegisterPasswordText;

    @BindView(R.id.register_repeat_password_til)
    TextInputLayout mRegisterRepeatPasswordText;

    @BindView(R.id.remember_password_email_til)
    TextInputLayout mRememberPasswordEmailText;

    @BindView(R.id.store_purchases_not_available_view)
    View mPurchasesNotAvailableView;

    @BindView(R.id.store_purchases_not_available_text)
    TextView mPurchasesNotAvailableText;

    @BindView(R.id.d1_view)
    ViewGroup mD1View;

    @BindView(R.id.d1_buy_button)
    TextView mBuyDisc1Button;

    @BindView(R.id.d1_in_app_text)
    TextView mDisc1InAppText;

    @BindView(R.id.d1_price_text)
    TextView mDisc1PriceText;

    @BindView(R.id.trading_bot_purchase_view)
    View mTradingBotContainerView;

    @BindView(R.id.trading_bot_buy_button)
    TextView mBuyTradingBotButton;

    @BindView(R.id.trading_bot_special_price_text)
    TextView mSpecialTradingBotPriceText;

    @BindView(R.id.trading_bot_video_view)
    ViewGroup mTradingBotVideoView;

    @BindView(R.id.ts_seperator)
    View mSeparatorView;

    @BindView(R.id.loading_view)
    ViewGroup mLoadingView;

    @BindView(R.id.loading_image)
    ImageView mLoadingImage;

    @BindView(R.id.trading_bot_extension_view)
    View mTBPack1View;

    @BindView(R.id.trading_bot_description_view)
    ViewGroup mTradingBotView;

    @BindView(R.id.orders_notifications_purchase_view)
    View mOrdersNotifView;

    @BindView(R.id.orders_notifications_v2_purchase_view)
    View mOrdersNotifV2View;

    @BindView(R.id.orders_notifications_buy_button)
    TextView mOrdersNotifBuyButton;

    @BindView(R.id.orders_notifications_v2_buy_button)
    TextView mOrdersNotifV2BuyButton;

    @BindView(R.id.orders_notifications_description_text)
    TextView mOrdersNotifDescriptionText;

    @BindView(R.id.orders_notifications_v2_description_text)
    TextView mOrdersNotifV2DescriptionText;

    @BindView(R.id.signal_bot_purchase_view)
    View mSignalBotContainerView;

    @BindView(R.id.trading_bot_extension_special_price_text)
    TextView mSpecialTBPack1PriceText;

    @BindView(R.id.exchange_register_view)
    ViewGroup mExchangeRegisterView;

    @BindView(R.id.exchange_register_button_label)
    TextView mExchangeRegisterButtonLabel;

    /**
     * Set on each onCreateOptionsMenu; it is null when the menu was not inflated because findItem
     * then finds no logout item.
     */
    private MenuItem logoutMenuItem;

    /**
     * Mirrors the last hidden state passed to onHiddenChanged, and decides whether onCreateOptionsMenu inflates the store menu.
     */
    private boolean menuHidden;

    /**
     * These two flags record whether the password reminder or the register pane is showing, so
     * isLoadable can tell that a secondary pane is open. Each method that switches panes sets both
     * of them, so at most one is true.
     */
    private boolean rememberPasswordShown = false;
    private boolean registerShown = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any other activity type.
        mainActivity = (MainRDActivity) getActivity();

        AppUtils.applyLocale(mainActivity.getBaseContext());

        mainActivity.showToolbarTitle(getString(R.string.store_tab_title));

        // Pressing Done on the email keyboard clears focus and hides the keyboard instead of
        // moving on; the listener returns true only for Done, so the system handles every other
        // action as usual.
        mLoginEmailText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handledAction = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    mLoginEmailText.clearFocus();

                    AppUtils.hideKeyboard(getActivity(), mLoginEmailText);

                    handledAction = true;
                }

                return handledAction;
            }
        });

        // onCreateView has already run at this point, so any view callback that loadMenuState
        // triggers finds bound views. The fragment is passed both as the view argument and as the
        // last argument.
        presenter = new MenuPresenter(this, context, mainActivity, this);
        presenter.loadMenuState();
        // Starts with the menu visible, so the first onCreateOptionsMenu inflates the store items.
        menuHidden = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_store_list_rd);
        // Every @BindView field stays null until this bind. The unbinder is kept so that onDestroy can
        // release the same views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this call the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Removes whatever items the menu already holds, so the menu ends up with either the store
        // items alone or no items at all.
        menu.clear();

        // The menu is inflated only when the activity is attached, an inflater was given and the
        // fragment is not hidden; for example, after onHiddenChanged(true) the menu is left empty.
        if (mainActivity != null && inflater != null && !menuHidden) {
            inflater.inflate(R.menu.store_fragment_menu, menu);
        }

        // Find menu item to keep reference for show and hide
        logoutMenuItem = menu.findItem(R.id.logout);

        // Runs after logoutMenuItem has been reassigned, so any visibility change it leads to
        // reaches the item in the current menu.
        presenter.onAccountClicked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // An id that matches none of the branches returns false, so the superclass or the activity
        // can handle that item.
        boolean handled = false;

        int itemId = item.getItemId();

        if (itemId == R.id.email) {
            presenter.sendSupportEmail();
            handled = true;
        } else if (itemId == R.id.logout) {
            // The form fields are emptied before the presenter asks for logout confirmation.
            clearInputFields();
            presenter.confirmLogout();
        } else if (itemId == R.id.share) {
            presenter.shareApp();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The unbinder is assigned only in onCreateView, so it is null if no view was ever created.
        if (unbinder != null) {
            // Releases the bound views so they are not held after the fragment is destroyed.
            unbinder.unbind();
        }

        if (presenter != null) {
            // Ends the presenter's session state alongside the view teardown.
            presenter.clearSession();
        }
    }

    @Override
    public void showError(String message) {
        DialogHelper.showCancelableDialog(context, "Error", message, false);
    }

    @Override
    public void showContent() {

        // Shows only the login pane, hides the logout action and clears both secondary-pane flags,
        // returning the account area to its starting state.
        mLoginView.setVisibility(View.VISIBLE);
        mProfileView.setVisibility(View.GONE);
        mRegisterView.setVisibility(View.GONE);
        mRememberPasswordView.setVisibility(View.GONE);

        if (logoutMenuItem != null) {
            logoutMenuItem.setVisible(false);
        }

        rememberPasswordShown = false;
        registerShown = false;
    }

    @Override
    public boolean isLoadable() {

        // When the register or reminder pane is open, this switches back to login and returns
        // true. For example, with registerShown true, the first call runs showContent and returns
        // true; showContent resets both flags, so a second call returns false.
        if (rememberPasswordShown || registerShown) {
            showContent();
            return true;
        }

        return false;
    }

    @Override
    public void showMessage(String text) {

        // The null check skips the update when the views are not bound, such as before
        // onCreateView or after unbind.
        if (mPurchasesNotAvailableView != null) {
            mPurchasesNotAvailableView.setVisibility(View.VISIBLE);
            mPurchasesNotAvailableText.setText(text);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            // Glide loads the animated GIF from the raw resources into the loading image each time
            // the overlay is shown.
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAccountLoggedIn() {

        logoutMenuItem.setVisible(true);
    }

    @Override
    public void showAccountLoggedOut() {

        logoutMenuItem.setVisible(false);
    }

    @Override
    public void showUserEmail(String email) {

        // Switches the account area to the profile pane with the given email and shows the logout
        // action when the menu has one.
        mProfileView.setVisibility(View.VISIBLE);
        mLoginView.setVisibility(View.GONE);
        mRegisterView.setVisibility(View.GONE);
        mRememberPasswordView.setVisibility(View.GONE);
        mProfileUserEmail.setText(email);
        rememberPasswordShown = false;
        registerShown = false;

        if (logoutMenuItem != null) {
            logoutMenuItem.setVisible(true);
        }
    }

    @Override
    public void showLogoutConfirm(String message) {
        // The presenter's logout runs only when the user accepts the dialog.
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //noinspection ConstantConditions
                presenter.logout();
            }
        });
    }

    @Override
    public void showLoginError() {
        // Offers two actions: the first callback forwards to onLogoutClicked and the second to
        // onLogout.
        DialogHelper.showConfirmCancelDialog(context, context.getString(R.string.attention),
                "Account needs to be verified before you can login. You have been sent an email with verify instructions",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //noinspection ConstantConditions
                        presenter.onLogoutClicked();
                    }
                },new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //noinspection ConstantConditions
                        presenter.onLogout();
                    }
                });
    }

    @Override
    public void showPaidState() {

        // Shows the exchange sign-up block; the exchange name is put into the format placeholder
        // of the login_create_exchange_account string.
        if (mExchangeRegisterView != null) {
            mExchangeRegisterView.setVisibility(View.VISIBLE);

            mExchangeRegisterButtonLabel.setText(String.format(context.getString(R.string.login_create_exchange_account), "BinanceUS"));
        }

    }

    @Override
    public void showTrialState() {
        if (mExchangeRegisterView != null) {
            mExchangeRegisterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle(String title) {
        // Puts the trading bot card in its purchased state: the label reads PURCHASED, the button
        // is disabled, and the special price is emptied and hidden. A null title keeps the
        // previous text.
        if (mInAppText != null) {

            if (title != null) {
                mInAppText.setText(title);
            }

            mBuyTradingBotButton.setText(context.getString(R.string.purchased).toUpperCase());
            mBuyTradingBotButton.setEnabled(false);
            mInAppErrorView.setVisibility(View.GONE);
            mSpecialTradingBotPriceText.setText("");
            mSpecialTradingBotPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrompt(String title) {

        // Puts the disc1 card in its purchased state the same way, though this method has no check
        // for unbound views.
        if (title != null) {
            mDisc1InAppText.setText(title);
        }

        mBuyDisc1Button.setText(context.getString(R.string.purchased).toUpperCase());
        mBuyDisc1Button.setEnabled(false);
        mDisc1PriceText.setText("");
        mDisc1PriceText.setVisibility(View.GONE);
    }

    @Override
    public void showSummary() {

        // Puts the trading bot card in its not-available state: the button is disabled with the
        // NOT AVAILABLE label and the price is hidden.
        if (mBuyTradingBotButton != null) {
            mBuyTradingBotButton.setText(context.getString(R.string.not_available).toUpperCase());
            mBuyTradingBotButton.setEnabled(false);
            mInAppErrorView.setVisibility(View.GONE);
            mSpecialTradingBotPriceText.setText("");
            mSpecialTradingBotPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecord(String buttonText, String titleText, String priceText) {
        // Makes the trading bot card buyable. A null buttonText or titleText keeps the current
        // text, and the price line shows only for a non-empty value; for example "" or null hides
        // it, while "4.99" shows it.
        if (mBuyTradingBotButton != null) {

            if (buttonText != null) {
                mBuyTradingBotButton.setText(buttonText);
            }

            mBuyTradingBotButton.setEnabled(true);
            mInAppErrorView.setVisibility(View.GONE);

            if (titleText != null) {
                mInAppText.setText(titleText);
            }

            if (priceText != null && !priceText.isEmpty()) {
                mSpecialTradingBotPriceText.setText(priceText);
                mSpecialTradingBotPriceText.setVisibility(View.VISIBLE);
            } else {
                mSpecialTradingBotPriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUpdateNotice() {
        // Opens the password reminder pane and marks it through rememberPasswordShown, so
        // isLoadable can later return to login.
        mRememberPasswordView.setVisibility(View.VISIBLE);
        mRegisterView.setVisibility(View.GONE);
        mProfileView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        rememberPasswordShown = true;
        registerShown = false;
    }

    @Override
    public void clearInputFields() {
        // Empties all six email and password inputs across the login, reminder and register panes,
        // so no entry carries over when the pane changes.
        mLoginEmailText.getEditText().setText("");
        mLoginPasswordText.getEditText().setText("");
        mRememberPasswordEmailText.getEditText().setText("");
        mRegisterEmailText.getEditText().setText("");
        mRegisterPasswordText.getEditText().setText("");
        mRegisterRepeatPasswordText.getEditText().setText("");
    }

    @Override
    public void showLoginScreen() {
        // Opens the register pane and sets registerShown.
        mRegisterView.setVisibility(View.VISIBLE);
        mProfileView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mRememberPasswordView.setVisibility(View.GONE);
        rememberPasswordShown = false;
        registerShown = true;
    }

    @Override
    public void showRegisterComplete() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), "Remember password email sent", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes its session on every resume, which assumes onActivityCreated has
        // already created it.
        presenter.onRefreshSession();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tells the presenter the fragment is leaving the foreground.
        presenter.onEmpty();
    }

    @Override
    public void showUserInfo(String appName, String websiteUrl) {
        // The app name and website URL are put into the terms string, which is then parsed as
        // HTML; LinkMovementMethod makes the links it contains respond to taps.
        String userInfo = String.format(context.getString(R.string.login_terms_and_conditions), appName, websiteUrl);
        mTermsAndConditions.setText(Html.fromHtml(userInfo));
        mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showSubscriptionDetails() {
        // The next several methods each show or hide one block; each one skips the change when
        // that view is not bound.
        if (mCreditsOrdersView != null) {
            mCreditsOrdersView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInvite() {
        if (mReferralActive != null) {
            mReferralActive.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPricing() {
        // Marks the orders notification card as not available and clears its description;
        // showPortfolio does the same without the null check.
        if (mOrdersNotifBuyButton != null) {
            mOrdersNotifBuyButton.setText(context.getString(R.string.not_available).toUpperCase());
            mOrdersNotifBuyButton.setEnabled(false);
            mInAppErrorView.setVisibility(View.GONE);
            mOrdersNotifDescriptionText.setText("");
        }
    }

    @Override
    public void showPortfolio() {
        mOrdersNotifBuyButton.setText(context.getString(R.string.not_available).toUpperCase());
        mOrdersNotifBuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mOrdersNotifDescriptionText.setText("");
    }

    @Override
    public void showAboutScreen() {
        if (mTradingBotView != null) {
            mTradingBotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {
        if (mTradingBotView != null) {
            mTradingBotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSupportScreen() {
        if (mReferralOrdersView != null) {
            mReferralOrdersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFilters() {
        if (mTradingBotVideoView != null) {
            mTradingBotVideoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUpgrade() {
        if (mAuxOrdersView != null) {
            mAuxOrdersView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanner(String description) {
        // Puts the v2 orders notification card in its purchased state and shows the given
        // description in place of a price.
        mOrdersNotifV2BuyButton.setText(context.getString(R.string.purchased).toUpperCase());
        mOrdersNotifV2BuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mOrdersNotifV2DescriptionText.setText(description);
    }

    @Override
    public void showWelcome() {
        // showWelcome and showHistory hide and show the disc1 card.
        if (mD1View != null) {
            mD1View.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHistory() {
        if (mD1View != null) {
            mD1View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTutorial() {
        if (mTBPack1View != null) {
            mTBPack1View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showExchangeList() {
        // Marks the extension pack card as not available and empties its price; showHelpScreen
        // does the same without the null check.
        if (mTbPack1BuyButton != null) {
            mTbPack1BuyButton.setText(context.getString(R.string.not_available).toUpperCase());
            mTbPack1BuyButton.setEnabled(false);
            mInAppErrorView.setVisibility(View.GONE);
            mSpecialTBPack1PriceText.setText("");
        }
    }

    @Override
    public void showPair(String buttonText, String priceText) {
        // Enables the extension pack buy button. A null buttonText keeps the current label, while
        // priceText is always set, so a null price shows as empty text.
        if (mTbPack1BuyButton != null) {

            if (buttonText != null) {
                mTbPack1BuyButton.setText(buttonText);
            }

            mTbPack1BuyButton.setEnabled(true);
            mInAppErrorView.setVisibility(View.GONE);
            mSpecialTBPack1PriceText.setText(priceText);
        }
    }

    @Override
    public void showMenu() {
        if (mOrdersNotifView != null) {
            mOrdersNotifView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetails() {
        if (mOrdersNotifV2View != null) {
            mOrdersNotifV2View.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCredentialsError(String buttonText, String text) {
        // Makes the orders notification card buyable, with an optional new label and the given
        // description.
        if (mOrdersNotifBuyButton != null) {

            if (buttonText != null) {
                mOrdersNotifBuyButton.setText(buttonText);
            }

            mOrdersNotifBuyButton.setEnabled(true);
            mInAppErrorView.setVisibility(View.GONE);
            mOrdersNotifDescriptionText.setText(text);
        }
    }

    @Override
    public void showCredentialsErrorV2(String buttonText, String text) {
        // Does the same for the v2 orders notification card.
        if (mOrdersNotifV2BuyButton != null) {

            if (buttonText != null) {
                mOrdersNotifV2BuyButton.setText(buttonText);
            }

            mOrdersNotifV2BuyButton.setEnabled(true);
            mInAppErrorView.setVisibility(View.GONE);
            mOrdersNotifV2DescriptionText.setText(text);
        }
    }

    @Override
    public void showNotifications() {
        // Puts the extension pack card in its purchased state.
        mTbPack1BuyButton.setText(context.getString(R.string.purchased).toUpperCase());
        mTbPack1BuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mSpecialTBPack1PriceText.setText("");
    }

    @Override
    public void showSync() {

        if (mReferralActive != null) {
            mReferralActive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHelpScreen() {
        mTbPack1BuyButton.setText(context.getString(R.string.not_available).toUpperCase());
        mTbPack1BuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mSpecialTBPack1PriceText.setText("");
    }

    @Override
    public void showLoadingMore() {

        // Marks the v2 orders notification card as not available; showReport does the same without
        // the null check.
        if (mOrdersNotifV2BuyButton != null) {
            mOrdersNotifV2BuyButton.setText(context.getString(R.string.not_available).toUpperCase());
            mOrdersNotifV2BuyButton.setEnabled(false);
            mInAppErrorView.setVisibility(View.GONE);
            mOrdersNotifV2DescriptionText.setText("");
        }
    }

    @Override
    public void showReport() {

        mOrdersNotifV2BuyButton.setText(context.getString(R.string.not_available).toUpperCase());
        mOrdersNotifV2BuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mOrdersNotifV2DescriptionText.setText("");
    }

    @Override
    public void showWebLink(String message) {

        // Puts the orders notification card in its purchased state, with the message as its
        // description.
        mOrdersNotifBuyButton.setText(context.getString(R.string.purchased).toUpperCase());
        mOrdersNotifBuyButton.setEnabled(false);
        mInAppErrorView.setVisibility(View.GONE);
        mOrdersNotifDescriptionText.setText(message);
    }

    @Override
    public void showStoreLink(String message) {

        DialogHelper.showCancelableDialog(context, context.getString(R.string.error), message, false);
    }

    @Override
    public void showOrders() {

        if (mInAppErrorView != null) {
            // The contact address is put into the store_error_text format before the error block
            // is shown.
            mInAppErrorText2.setText(String.format(context.getString(R.string.store_error_text), "support@company.example"));
            mInAppErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBalance() {

        mTradingBotContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancel() {

        if (mAuxOrdersView != null) {
            mAuxOrdersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestData() {
        // requestData checks for a missing presenter, while loadData calls it directly and so
        // needs onActivityCreated to have run first.
        if (presenter != null) {
            presenter.onResumeAccount();
        }
    }

    @Override
    public void loadData() {
        presenter.onRefreshAccount();
    }

    @Override
    public void showSuccess() {

        if (mOrdersNotifView != null) {
            mOrdersNotifView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPurchaseError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.error_purchasing), message, false);
    }

    @Override
    public void showSecurity() {

        if (mTradingBotVideoView != null) {
            mTradingBotVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChart() {

        if (mReferralOrdersView != null) {
            mReferralOrdersView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showTermsDialog(String title, String message) {
        DialogHelper.showCancelableDialog(context, title, message, false);
    }

    @Override
    public void showStatus() {
        mSignalBotContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSettingsScreen() {

        if (mOrdersNotifV2View != null) {
            mOrdersNotifV2View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPurchaseUnavailable() {
        // Explains that the trading bot is needed first; the accept callback is empty, so
        // accepting performs no action.
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention),
                context.getString(R.string.store_tb_pack1_trading_bot_needed), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }

    @Override
    public void showAddress(String buttonText, String titleText, String priceText) {
        // Makes the disc1 card buyable, following the same rules for null text and empty price as
        // showRecord.
        if (mBuyDisc1Button != null) {

            if (buttonText != null) {
                mBuyDisc1Button.setText(buttonText);
            }

            mBuyDisc1Button.setEnabled(true);
            mInAppErrorView.setVisibility(View.GONE);

            if (titleText != null) {
                mDisc1InAppText.setText(titleText);
            }

            if (priceText != null && !priceText.isEmpty()) {
                mDisc1PriceText.setText(priceText);
                mDisc1PriceText.setVisibility(View.VISIBLE);
            } else {
                mDisc1PriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resetLoginForm() {
        // Clears only the login password; the email stays so the user can retry.
        mLoginPasswordText.getEditText().setText("");
    }

    @OnClick(R.id.login_button)
    public void onLoginButtonClicked() {
        // Reads both fields before hiding the keyboard, then sends them to the presenter with the
        // terms checkbox state.
        String email = mLoginEmailText.getEditText().getText().toString();
        String password = mLoginPasswordText.getEditText().getText().toString();

        AppUtils.hideKeyboard(context, mLoginEmailText);
        AppUtils.hideKeyboard(context, mLoginPasswordText);

        presenter.handleLoginResult(mConditionsCheck.isChecked(), email, password);
    }

    @OnClick(R.id.login_b)
    public void onLoginRegisterButtonClicked() {
        // Each navigation button between panes empties the inputs first, then lets the presenter
        // choose the pane to show.
        clearInputFields();
        presenter.onStart();
    }

    @OnClick(R.id.remember_back_to_login_button)
    public void onRememberBackToLoginButtonClicked() {
        clearInputFields();
        presenter.onShowContent();
    }

    @OnClick(R.id.register_back_to_login_button)
    public void onRegisterBackToLoginButtonClicked() {
        clearInputFields();
        presenter.onNoContent();
    }

    @OnClick(R.id.remember_password_button)
    public void onRememberPasswordButtonClicked() {
        presenter.onUpdate();
    }

    @OnClick(R.id.remember_send_button)
    public void onRememberSendButtonClicked() {
        // Sends the raw reminder email text to the presenter without checking it here.
        String email = mRememberPasswordEmailText.getEditText().getText().toString();
        presenter.onResetPassword(email);
    }

    @OnClick(R.id.register_button)
    public void onRegisterButtonClicked() {
        // All three register inputs go to the presenter unchanged, so any password or match checks
        // happen there.
        String email = mRegisterEmailText.getEditText().getText().toString();
        String password = mRegisterPasswordText.getEditText().getText().toString();
        String repeatPassword = mRegisterRepeatPasswordText.getEditText().getText().toString();

        presenter.register(email, password, repeatPassword);
    }

    @OnClick(R.id.orders_notifications_buy_button)
    public void onOrdersNotifBuyButtonClicked() {
        // Each buy, guide and video button below only forwards the click to its presenter action.
        presenter.purchaseOrdersNotifications();
    }

    @OnClick(R.id.orders_notifications_v2_buy_button)
    public void onOrdersNotifV2BuyButtonClicked() {
        presenter.purchaseOrdersNotificationsV2();
    }

    @OnClick(R.id.orders_notifications_v2_guide_button)
    public void onOrdersNotifGuideButtonClicked() {
        presenter.onOrdersNotificationsClicked();
    }

    @OnClick(R.id.orders_notifications_v2_credits_button)
    public void onOrdersNotifCreditsButtonClicked() {
        presenter.openCreditsVideo();
    }

    @OnClick(R.id.orders_notifications_referral_button)
    public void onOrdersNotifReferralButtonClicked() {
        presenter.onReferralClicked();
    }

    @OnClick(R.id.trading_bot_buy_button)
    public void onTradingBotBuyButtonClicked() {
        presenter.purchaseTradingBot();
    }

    @OnClick(R.id.trading_bot_guide_button)
    public void onTradingBotGuideButtonClicked() {
        presenter.onTradingBotClicked();
    }

    @OnClick(R.id.trading_bot_signals_bot_guide_button)
    public void onSignalBotGuideButtonClicked() {

        presenter.onSettingsClicked();
    }

    @OnClick(R.id.trading_bot_extension_guide_button)
    public void onTBPack1GuideButtonClicked() {

        presenter.onExtensionPackClicked();
    }

    @OnClick(R.id.trading_bot_extension_buy_button)
    public void onTbPack1BuyButtonClicked() {
        presenter.purchaseExtensionPack1();
    }

    @OnClick(R.id.d1_buy_button)
    public void onD1BuyButtonClicked() {
        presenter.purchaseDisc1();
    }

    @OnClick(R.id.trading_bot_video_view)
    public void onTradingBotVideoViewClicked() {
        presenter.openTradingBotVideo();
    }

    @OnClick(R.id.exchange_register_button)
    public void onExchangeRegisterButtonClicked() {
        presenter.openExchangeLogin();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Stored so that the next onCreateOptionsMenu leaves the menu empty while the fragment is
        // hidden and inflates it once the fragment is shown.
        menuHidden = hidden;

        // Refresh the store when the fragment is shown again
        if (!hidden && presenter != null) {

            presenter.onRefreshAccount();
        }
    }

}
