/*
 * Runs a store screen that combines an account panel (login, registration, password reminder,
 * signed-in profile) with a store panel of up to three product tabs, prices and purchase controls.
 * Clicks, menu items and lifecycle events are forwarded to an AccountPresenter, which is created
 * in onActivityCreated and receives this fragment as its AccountView. The AccountView methods
 * implemented here switch the account panels, show dialogs and render products. showProductList
 * decides which tabs are visible and then colors them through showProducts. showSelectedProduct
 * fills in the price, period buttons and purchase button for one product, and rebuilds the feature
 * pager only when the product changes. Views are bound in onCreateView before onActivityCreated
 * reads them, and they are unbound in onDestroy.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import app.account.view.AccountView;
import app.account.presenter.AccountPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;
import app.store.adapter.ProductPagerAdapter;
import billing.model.BillingState;
import billing.model.ProductItem;
import billing.model.SubscriptionDetails;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

public class NewStoreListRDFragment extends StoreTabFragment implements AccountView {
    /**
     * Host activity, assigned in onActivityCreated. It is used for the toolbar title, the
     * menu-inflation check and the screen metrics read in showProductList, so it is null before
     * that point.
     */
    private MainRDActivity mainActivity;
    /**
     * onHiddenChanged sets this and onActivityCreated resets it to false; only onCreateOptionsMenu
     * reads it.
     */
    private boolean hidden;

    /**
     * Login form. The checkbox state is sent with every login submit.
     */
    @BindView(R.id.account_view_layout_login) TextInputLayout mLoginEmailText;
    @BindView(R.id.account_view_login_password) TextInputLayout mLoginPasswordText;
    @BindView(R.id.login_conditions_accept_check) CheckBox mConditionsCheck;
    /**
     * The four account panels: mLoginView, mRegisterView, mRememberPasswordView and mProfileView.
     * Each panel-switching method below makes exactly one of them visible and sets the other three
     * to GONE.
     */
    @BindView(R.id.account_view_login) View mLoginView;
    @BindView(R.id.account_view_register) View mRegisterView;
    @BindView(R.id.account_view_remember) View mRememberPasswordView;
    @BindView(R.id.account_view_layout_remember_password) TextInputLayout mRememberPasswordEmailText;
    @BindView(R.id.account_view_logged) View mProfileView;
    @BindView(R.id.account_user_email) TextView mProfileUserEmail;
    @BindView(R.id.store_purchase_layout) ViewGroup mPurchaseView;

    @BindView(R.id.account_view_exchange_account_register) ViewGroup mExchangeRegisterView;
    @BindView(R.id.account_view_exchange_account_register_label) TextView mExchangeRegisterButtonLabel;
    @BindView(R.id.account_view_terms) TextView mTermsAndConditions;
    @BindView(R.id.account_view_layout_register_email) TextInputLayout mRegisterEmailText;
    @BindView(R.id.account_view_layout_register_password) TextInputLayout mRegisterPasswordText;
    @BindView(R.id.account_view_layout_register_repeat_password) TextInputLayout mRegisterRepeatPasswordText;

    /**
     * Period selector and purchase controls. Only showSelectedProduct changes their visibility,
     * text and colors.
     */
    @BindView(R.id.store_period_section) ViewGroup mPeriodSelector;
    @BindView(R.id.store_purchase_button) TextView mPurchaseButton;
    @BindView(R.id.store_period_separator) TextView mPeriodSeparator;
    @BindView(R.id.store_period_month_time) TextView mPeriodMonthTime;
    @BindView(R.id.store_period_one_time) TextView mPeriodOneTime;
    @BindView(R.id.store_period_info) ImageView mPeriodInfo;
    @BindView(R.id.store_period_month_button) TextView mMonthlyButton;
    @BindView(R.id.store_period_one_button) TextView mOnePayButton;
    @BindView(R.id.store_manage_subs_button) TextView mManageSubsButton;
    /**
     * Loading overlay, shown by showLoading and hidden by hideLoading.
     */
    @BindView(R.id.store_loading_view) ViewGroup mLoadingView;
    @BindView(R.id.store_loading_image) ImageView mLoadingImage;
    /**
     * The indicator is attached to mPager again each time a new pager adapter is set.
     */
    @BindView(R.id.store_helper_indicator) CircleIndicator3 mIndicator;
    @BindView(R.id.store_product_pager) ViewPager2 mPager;

    /**
     * Three product tabs, one per SKU constant. Each has a container (visibility and selected
     * state), a product name, a description and a selector title whose color reflects the
     * product's state.
     */
    @BindView(R.id.store_trading_bot_tab_container) ViewGroup mTradingBotContainer;
    @BindView(R.id.store_trading_bot_tab_product_name) TextView mTBProductName;
    @BindView(R.id.store_trading_bot_tab_description) TextView mTBDescription;
    @BindView(R.id.store_trading_bot_tab_selector_title) TextView mTradingBotSelectorTitle;
    /**
     * Price display: either a currency symbol or a currency text, then the whole part in
     * mPriceValue and the two-digit part in mPriceValueDecimals.
     */
    @BindView(R.id.store_trading_bot_price_container) ViewGroup mPriceValueContainer;
    @BindView(R.id.store_trading_bot_price_currency_symbol) TextView mPriceCurrencySymbol;
    @BindView(R.id.store_trading_bot_price_currency) TextView mPriceCurrency;
    @BindView(R.id.store_trading_bot_price_value) TextView mPriceValue;
    @BindView(R.id.store_trading_bot_price_value_decimals) TextView mPriceValueDecimals;
    @BindView(R.id.store_ord_notif_tab_container) ViewGroup mOrdNotifContainer;
    @BindView(R.id.store_ord_notif_tab_product_name) TextView mOrdNotifProductName;
    @BindView(R.id.store_ord_notif_tab_description) TextView mOrdNotifDescription;
    @BindView(R.id.store_ord_notif_tab_selector_title) TextView mOrdNotifSelectorTitle;
    @BindView(R.id.store_extpack1_tab_container) ViewGroup mExtPack1Container;
    @BindView(R.id.store_extpack1_tab_product_name) TextView mExtPack1ProductName;
    @BindView(R.id.store_extpack1_tab_description) TextView mExtPack1Description;
    @BindView(R.id.store_extpack1_tab_selector_title) TextView mExtPack1SelectorTitle;

    private Unbinder unbinder;

    /**
     * Null until the first onActivityCreated. Later runs of onActivityCreated keep the existing
     * instance.
     */
    private AccountPresenter presenter;
    /**
     * rememberPasswordShown is true only after showNetworkError, and registerShown only after
     * showLoginScreen. showUserEmail and showAccountContent clear both.
     */
    private boolean rememberPasswordShown = false;
    private boolean registerShown = false;
    /**
     * Null until onCreateOptionsMenu runs. It is also null when the menu was cleared but not
     * inflated, because findItem then finds nothing.
     */
    private MenuItem logoutMenuItem;

    @Override
    public boolean isLoadable(){
        // When the register or password-reminder panel is showing, this switches back to the login
        // panel and returns true. Otherwise it changes nothing and returns false.
        if (rememberPasswordShown || registerShown) {
            showAccountContent();
            return true;
        } else {
            return false;
        }
    }

    /**
     * presenter is used without a null check; this relies on onActivityCreated having created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume tells the presenter to retry. onPause pairs with this by calling
        // presenter.reset().
        presenter.onRetry();
    }

    @Override
    public void requestData() {
        // This tolerates being called before onActivityCreated creates the presenter.
        if (presenter != null) {
            presenter.refreshIfLogged();
        }
    }

    @Override
    public void loadData(){
        // Unlike requestData, this does not check the presenter for null.
        presenter.resume();
    }

    @Override
    public void showLoginScreen() {
        // Shows the register panel and sets registerShown, so a later isLoadable call returns to
        // the login panel.
        mRegisterView.setVisibility(View.VISIBLE);
        mProfileView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mRememberPasswordView.setVisibility(View.GONE);

        rememberPasswordShown = false;
        registerShown = true;
    }

    @Override
    public void showRegisterScreen() {
        // Only shows a dialog built from the attention title and the remember_password_email_sent
        // message; no panel visibility changes here.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.remember_password_email_sent), false);
    }

    @Override
    public void showUserEmail(String email) {
        // Switches to the signed-in profile panel and clears both panel flags, so isLoadable
        // returns false afterwards.
        mProfileView.setVisibility(View.VISIBLE);
        mLoginView.setVisibility(View.GONE);
        mRegisterView.setVisibility(View.GONE);
        mRememberPasswordView.setVisibility(View.GONE);

        mProfileUserEmail.setText(email);
        rememberPasswordShown = false;
        registerShown = false;

        // The item is null until onCreateOptionsMenu has run, and also when onCreateOptionsMenu skipped inflating the menu while
        // hidden.
        if (logoutMenuItem != null) {
            logoutMenuItem.setVisible(true);
        }
    }

    @Override
    public void showTermsNotAccepted() {
        // Two-button dialog. The first callback logs the user out and the second logs out and
        // clears; the dialog helper decides which button runs which callback.
        DialogHelper.showResendDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.account_verify_error),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        presenter.logout();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        presenter.logoutAndClear();
                    }
                });
    }

    @Override
    public void showAccountInfo(String termsUrl, String privacyUrl) {
        // The resource string is a format with two placeholders, filled with the terms URL and
        // then the privacy URL. It is parsed as HTML, and LinkMovementMethod makes the resulting
        // links respond to taps.
        String terms = String.format(context.getString(R.string.login_terms_and_conditions), termsUrl, privacyUrl);
        mTermsAndConditions.setText(Html.fromHtml(terms));
        mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showAccountContent() {
        // Returns to the login panel and hides the logout item when the menu exists. This is the
        // panel isLoadable falls back to.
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

    @OnClick(R.id.account_view_register_button)
    public void onRegisterButtonClicked() {
        // Raw field text is passed as-is. The presenter receives the repeated password so it can
        // compare the two.
        String email = mRegisterEmailText.getEditText().getText().toString();
        String password = mRegisterPasswordText.getEditText().getText().toString();
        String repeatedPassword = mRegisterRepeatPasswordText.getEditText().getText().toString();

        presenter.registerFromForm(email, password, repeatedPassword);
    }

    @OnClick(R.id.account_view_remember_password_button)
    public void onRememberPasswordButtonClicked() {
        // Only forwards to the presenter; the password-reminder panel itself is shown by
        // showNetworkError.
        presenter.onNetworkError();
    }

    @OnClick(R.id.account_view_remember_back_to_login_button)
    public void onRememberBackToLoginButtonClicked() {
        // Empties every form field before the presenter switches the panel, so no typed email or
        // password carries over.
        showRegistrationSuccess();
        presenter.showReady();
    }

    @OnClick(R.id.account_view_register_back_to_login_button)
    public void onRegisterBackToLoginButtonClicked() {
        // Same clearing as the other back button, followed by a different presenter call.
        showRegistrationSuccess();
        presenter.resetView();
    }

    @OnClick(R.id.account_view_remember_send_button)
    public void onRememberSendButtonClicked() {
        // Sends the typed email unchanged; empty input is passed along for the presenter to
        // handle.
        String email = mRememberPasswordEmailText.getEditText().getText().toString();
        presenter.resetPasswordFromForm(email);
    }

    @OnClick(R.id.account_view_login_button)
    public void onLoginButtonClicked() {
        String email = mLoginEmailText.getEditText().getText().toString();
        String password = mLoginPasswordText.getEditText().getText().toString();

        // The keyboard is hidden for both fields before submitting, because either field may hold
        // focus.
        AppUtils.hideKeyboard(context, mLoginEmailText);
        AppUtils.hideKeyboard(context, mLoginPasswordText);

        // The conditions checkbox state goes with the credentials, so the terms decision is left
        // to the presenter.
        presenter.onLoginSubmit(mConditionsCheck.isChecked(), email, password);
    }

    @OnClick(R.id.account_view_login_register_button)
    public void onLoginRegisterButtonClicked() {
        // Clears the forms, then asks the presenter to move on.
        showRegistrationSuccess();
        presenter.showSuccess();
    }

    @OnClick(R.id.store_purchase_button)
    public void onPurchaseButtonClicked() {
        // The presenter decides which product and period to buy. The button itself is only enabled
        // when showSelectedProduct found the item for sale.
        presenter.purchaseCurrent();
    }

    @OnClick(R.id.store_trading_bot_tab_container)
    public void onTradingBotTabClicked() {
        // The three tab clicks only report the choice. The presenter then calls back into
        // showProducts or showSelectedProduct to redraw.
        presenter.selectTradingBot();
    }

    @OnClick(R.id.store_ord_notif_tab_container)
    public void onOrdNotifTabClicked() {
        presenter.selectOrdNotif();
    }

    @OnClick(R.id.store_extpack1_tab_container)
    public void onExtPack1TabClicked() {
        presenter.selectExtPack();
    }

    @Override
    public void showPurchaseError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.error_purchasing), message, false);
    }

    @Override
    public void showTermsDialog(String sku, String message) {
        // The sku argument is used as the dialog title.
        DialogHelper.showCancelableDialog(context, sku, message, false);
    }

    @Override
    public void clearErrors() {
        // Only the login password is emptied; the email and the other forms keep their text.
        mLoginPasswordText.getEditText().setText("");
    }

    @Override
    public void showNetworkError() {
        // Shows the password-reminder panel and sets rememberPasswordShown for isLoadable.
        mRememberPasswordView.setVisibility(View.VISIBLE);
        mRegisterView.setVisibility(View.GONE);
        mProfileView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);

        rememberPasswordShown = true;
        registerShown = false;
    }

    @Override
    public void showRegistrationSuccess() {
        // Empties all six text fields across the login, reminder and register forms, without
        // changing which panel is visible.
        mLoginEmailText.getEditText().setText("");
        mLoginPasswordText.getEditText().setText("");
        mRememberPasswordEmailText.getEditText().setText("");
        mRegisterEmailText.getEditText().setText("");
        mRegisterPasswordText.getEditText().setText("");
        mRegisterRepeatPasswordText.getEditText().setText("");
    }

    @Override
    public void showNoSubscription() {
        // Bound views are null after onDestroy unbinds, so this checks first.
        if(mExchangeRegisterView != null) {
            mExchangeRegisterView.setVisibility(View.GONE);
        }
    }

    /**
     * This relies on onCreateOptionsMenu having assigned logoutMenuItem; unlike showUserEmail, it does not check
     * for null.
     */
    @Override
    public void showPurchaseOptions() {
        // Makes the logout item visible.
        logoutMenuItem.setVisible(true);
    }

    @Override
    public void showLoginPrompt() {
        // Same precondition as showPurchaseOptions: logoutMenuItem must already be assigned.
        logoutMenuItem.setVisible(false);
    }

    @Override
    public void showLoading() {
        // The null check skips the work when views are unbound. Glide loads the raw GIF resource
        // into the image each time this is called.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void showProducts(ArrayList<BillingState> items, String selectedId) {
        // A null list skips the title coloring but still applies the selection below.
        if (items != null) {
            for(BillingState item : items) {
                if (item.getOrderId().equalsIgnoreCase(TRADING_BOT_SKU)) {
                    // A title turns green only when the product has pending work and is not
                    // pending; every other case, including pending, is red. For example,
                    // hasPendingWork true and isPending false gives green, while both true gives
                    // red.
                    if (item.hasPendingWork() && !item.isPending()) {
                        mTradingBotSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.positiveGreen));
                    } else {
                        mTradingBotSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.negativeRed));
                    }
                } else if (item.getOrderId().equalsIgnoreCase(EXT_PACK_1_SKU)) {
                    if (item.hasPendingWork() && !item.isPending()) {
                        mExtPack1SelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.positiveGreen));
                    } else {
                        mExtPack1SelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.negativeRed));
                    }
                } else if (item.getOrderId().equalsIgnoreCase(ORD_NOTIF_SKU)) {
                    if (item.hasPendingWork() && !item.isPending()) {
                        mOrdNotifSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.positiveGreen));
                    } else {
                        mOrdNotifSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.negativeRed));
                    }
                }
            }
        }
        // After the loop, the selected tab's title gets the primary text color, which overrides
        // the green or red set above. A null selectedId leaves the selection states as they were.
        if (selectedId != null) {
            if (selectedId.equalsIgnoreCase(TRADING_BOT_SKU)) {
                mTradingBotContainer.setSelected(true);
                mExtPack1Container.setSelected(false);
                mOrdNotifContainer.setSelected(false);
                mTradingBotSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
            } else if (selectedId.equalsIgnoreCase(EXT_PACK_1_SKU)) {
                mTradingBotContainer.setSelected(false);
                mExtPack1Container.setSelected(true);
                mOrdNotifContainer.setSelected(false);
                mExtPack1SelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
            } else if (selectedId.equalsIgnoreCase(ORD_NOTIF_SKU)) {
                mTradingBotContainer.setSelected(false);
                mExtPack1Container.setSelected(false);
                mOrdNotifContainer.setSelected(true);
                mOrdNotifSelectorTitle.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
            } else {
                // An unknown id falls back to selecting the trading-bot tab, but its title keeps
                // the green or red from the loop.
                mTradingBotContainer.setSelected(true);
                mExtPack1Container.setSelected(false);
                mOrdNotifContainer.setSelected(false);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Same unbound-view guard as showLoading.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        // Shows the exchange-account register button and fills its label format with a fixed
        // exchange name.
        if(mExchangeRegisterView != null) {
            mExchangeRegisterView.setVisibility(View.VISIBLE);
            mExchangeRegisterButtonLabel.setText(String.format(context.getString(R.string.login_create_exchange_account), "BinanceUS"));
        }
    }

    @OnClick(R.id.account_view_exchange_account_register)
    public void onExchangeRegisterButtonClicked() {
        presenter.openExchangeLogin();
    }

    @Override
    public void showSelectedProduct(BillingState state, String selectedId) {

        // If either argument is null, nothing on screen changes and lastProduct is not updated.
        if (state != null && selectedId != null) {
            // With both one-time and subscription details, the separator, both period buttons and
            // the info icon are shown.
            if (state.hasProductDetails() && state.hasSubscriptionDetails()) {
                mPeriodSeparator.setVisibility(View.VISIBLE);
                mMonthlyButton.setVisibility(View.VISIBLE);
                mOnePayButton.setVisibility(View.VISIBLE);
                mPeriodInfo.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one on each call. Each tap builds and shows
                // a fresh popup anchored below the info icon.
                mPeriodInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindow popup = new PopupWindow(context);
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.popup_content_rd, null);
                        popup.setContentView(popupView);
                        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                        popup.setOutsideTouchable(true);
                        popup.setFocusable(true);

                        String info = context.getString(R.string.period_info_text);

                        TextView infoText = (TextView)popupView.findViewById(R.id.info);
                        infoText.setText(info);

                        // A background drawable is set together with outside-touchable and
                        // focusable, so a touch outside the popup dismisses it.
                        popup.setBackgroundDrawable(new BitmapDrawable());
                        popup.showAsDropDown(mPeriodInfo);
                    }
                });
            } else if (state.hasProductDetails()) {
                // Only one-time details: hide the monthly button, separator and info icon. If
                // neither kind of details exists, visibility is left as it was.
                mPeriodSeparator.setVisibility(View.GONE);
                mMonthlyButton.setVisibility(View.GONE);
                mOnePayButton.setVisibility(View.VISIBLE);
                mPeriodInfo.setVisibility(View.GONE);
            } else if (state.hasSubscriptionDetails()) {
                mPeriodSeparator.setVisibility(View.GONE);
                mMonthlyButton.setVisibility(View.VISIBLE);
                mOnePayButton.setVisibility(View.GONE);
                mPeriodInfo.setVisibility(View.GONE);
            }

            // The chosen period is drawn in the primary color and the other in the disabled color.
            // Any id other than "inapp" counts as the subscription side here.
            if (selectedId.equalsIgnoreCase(PRODUCT_ITEM_TYPE)) {
                mMonthlyButton.setTextColor(AppUtils.getAttrColor(context, R.attr.disabledButtonTextColor));
                mOnePayButton.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
            } else {
                mMonthlyButton.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
                mOnePayButton.setTextColor(AppUtils.getAttrColor(context, R.attr.disabledButtonTextColor));
            }

            // details is picked only for "inapp" or "subs". Any other id leaves it null, so the
            // price stays at the defaults below.
            SubscriptionDetails details = null;

            if (selectedId.equalsIgnoreCase(PRODUCT_ITEM_TYPE)) {
                details = state.getProductDetails();
                mPeriodMonthTime.setVisibility(View.GONE);
                mPeriodOneTime.setVisibility(View.VISIBLE);
            } else if (selectedId.equalsIgnoreCase("subs")) {
                details = state.getSubscriptionDetails();
                mPeriodMonthTime.setVisibility(View.VISIBLE);
                mPeriodOneTime.setVisibility(View.GONE);
            }

            // Defaults used when details is null: the price shows "0" with a visible "00", because
            // hasDecimals stays false.
            boolean hasSubscriptionPeriod = false;
            boolean hasDecimals = false;
            String priceValue = "0";
            String priceDecimals = "00";

            if (details != null) {
                String sku = state.getOrderId();
                // The name starts as the account id and is replaced by the intro price amount when
                // that is non-empty. Only the tab matching the SKU shows it.
                String productName = state.getAccountId();
                String introProductName = details.getIntroPriceAmount();
                if (introProductName != null && !introProductName.isEmpty()) {
                    productName = introProductName;
                }
                if (sku.equalsIgnoreCase(TRADING_BOT_SKU)) {
                    mTBProductName.setText(productName);
                    mTBProductName.setVisibility(View.VISIBLE);
                    mExtPack1ProductName.setVisibility(View.GONE);
                    mOrdNotifProductName.setVisibility(View.GONE);
                } else if (sku.equalsIgnoreCase(EXT_PACK_1_SKU)) {
                    mExtPack1ProductName.setText(productName);
                    mTBProductName.setVisibility(View.GONE);
                    mExtPack1ProductName.setVisibility(View.VISIBLE);
                    mOrdNotifProductName.setVisibility(View.GONE);
                } else if (sku.equalsIgnoreCase(ORD_NOTIF_SKU)) {
                    mOrdNotifProductName.setText(productName);
                    mTBProductName.setVisibility(View.GONE);
                    mExtPack1ProductName.setVisibility(View.GONE);
                    mOrdNotifProductName.setVisibility(View.VISIBLE);
                }

                // The same fallback applies to the description: the state's error message,
                // replaced by the price description when non-empty. When both are empty, all three
                // descriptions are hidden.
                String productDescription = state.getErrorMessage();
                String intropriceDescription = details.getPriceDescription();
                if (intropriceDescription != null && !intropriceDescription.isEmpty()) {
                    productDescription = intropriceDescription;
                }
                if (productDescription != null && !productDescription.isEmpty()) {
                    if (sku.equalsIgnoreCase(TRADING_BOT_SKU)) {
                        mTBDescription.setText(productDescription);
                        mTBDescription.setVisibility(View.VISIBLE);
                        mExtPack1Description.setVisibility(View.GONE);
                        mOrdNotifDescription.setVisibility(View.GONE);
                    } else if (sku.equalsIgnoreCase(EXT_PACK_1_SKU)) {
                        mExtPack1Description.setText(productDescription);
                        mTBDescription.setVisibility(View.GONE);
                        mExtPack1Description.setVisibility(View.VISIBLE);
                        mOrdNotifDescription.setVisibility(View.GONE);
                    } else if (sku.equalsIgnoreCase(ORD_NOTIF_SKU)) {
                        mOrdNotifDescription.setText(productDescription);
                        mTBDescription.setVisibility(View.GONE);
                        mExtPack1Description.setVisibility(View.GONE);
                        mOrdNotifDescription.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTBDescription.setVisibility(View.GONE);
                    mExtPack1Description.setVisibility(View.GONE);
                    mOrdNotifDescription.setVisibility(View.GONE);
                }

                // A non-empty offer token is shown as the currency symbol. Otherwise a non-empty
                // offer tag is shown as currency text. Otherwise both are hidden.
                String priceCurrencySymbol = details.getOfferToken();
                if (priceCurrencySymbol != null && !priceCurrencySymbol.isEmpty()) {
                    mPriceCurrencySymbol.setText(priceCurrencySymbol);
                    mPriceCurrencySymbol.setVisibility(View.VISIBLE);
                    mPriceCurrency.setVisibility(View.GONE);
                } else {
                    String priceCurrencyText = details.getOfferTag();
                    if (priceCurrencyText != null && !priceCurrencyText.isEmpty()) {
                        mPriceCurrency.setText(priceCurrencyText);
                        mPriceCurrency.setVisibility(View.VISIBLE);
                        mPriceCurrencySymbol.setVisibility(View.GONE);
                    } else {
                        mPriceCurrency.setVisibility(View.GONE);
                        mPriceCurrencySymbol.setVisibility(View.GONE);
                    }
                }
                // Micros are divided by one million and formatted to two places using the default
                // locale, so the separator may be a dot or a comma. For example, 4990000 gives
                // "4.99" or "4,99".
                String priceText = String.format("%.2f", (double) (details.getPriceMicros() / 1000000f));
                // hasDecimals set means the price is shown whole, without the separate decimals view
                if (!priceText.contains(".") || !priceText.contains(",")) {
                    // Comma-separator case, for example "4,99" splits into "4" and "99". More than
                    // one comma, or a fraction longer than two digits, shows the whole text
                    // instead.
                    if (priceText.contains(",")) {
                        String[] splitedPrice = priceText.split(",");
                        if (splitedPrice.length > 2) {
                            hasDecimals = true;
                            priceValue = priceText;
                        } else if (splitedPrice.length == 2) {
                            priceValue = splitedPrice[0];
                            priceDecimals = splitedPrice[1];
                            if (priceDecimals.length() > 2) {
                                hasDecimals = true;
                                priceValue = priceText;
                            } else {
                                hasDecimals = false;
                            }
                        } else {
                            hasDecimals = true;
                            priceValue = priceText;
                        }
                    } else {
                        // Dot case, traced with "4.99": it splits into ["4", "99"], so priceValue
                        // is "4", priceDecimals is "99" and hasDecimals stays false, showing both
                        // views.
                        String[] splitedPrice = priceText.split("\\.");
                        if (splitedPrice.length > 2) {
                            hasDecimals = true;
                            priceValue = priceText;
                        } else if (splitedPrice.length == 2) {
                            priceValue = splitedPrice[0];
                            priceDecimals = splitedPrice[1];
                            if (priceDecimals.length() > 2) {
                                hasDecimals = true;
                                priceValue = priceText;
                            } else {
                                hasDecimals = false;
                            }
                        } else {
                            hasDecimals = false;
                        }
                    }
                } else {
                    hasDecimals = true;
                    priceValue = priceText;
                }

                // Read only when details exist; it picks between the trial and subscribe labels
                // below.
                hasSubscriptionPeriod = details.hasSubscriptionPeriod();
            }

            // Purchasing or consuming counts as purchased, and restoring counts as subscribed.
            boolean isPurchased = state.isPurchasing() || state.isConsuming();
            boolean isSubscribed = state.isRestoring();

            boolean selling = false;
            // A pending state overrides both periods and shows "not available", leaving selling
            // false.
            if (state.isPending()) {
                mPurchaseButton.setText(context.getString(R.string.not_available));
            } else if (selectedId.equalsIgnoreCase(PRODUCT_ITEM_TYPE)) {
                if (isPurchased) {
                    mPurchaseButton.setText(context.getString(R.string.purchased));
                } else {
                    mPurchaseButton.setText(context.getString(R.string.purchase));
                    selling = true;
                }
            } else if (selectedId.equalsIgnoreCase("subs")) {
                if (isPurchased) {
                    // On the subscription side, an existing one-time purchase is labeled as
                    // purchased with the one-pay suffix instead of offering a subscription.
                    mPurchaseButton.setText(context.getString(R.string.purchased) + " (" + context.getString(R.string.one_pay) + ")");
                } else if (isSubscribed) {
                    mPurchaseButton.setText(context.getString(R.string.subscribed));
                } else {
                    if (hasSubscriptionPeriod) {
                        mPurchaseButton.setText(context.getString(R.string.start_trial));
                    } else {
                        mPurchaseButton.setText(context.getString(R.string.subscribe));
                    }
                    selling = true;
                }
            }


            // The button is enabled only when an offer is for sale. When disabled, it is green if
            // there is pending work and not pending, as for the tab titles, and the alternate text
            // color otherwise.
            if (selling) {
                mPurchaseButton.setEnabled(true);
                mPurchaseButton.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryColor));
            } else {
                mPurchaseButton.setEnabled(false);
                if (state.hasPendingWork() && !state.isPending()) {
                    mPurchaseButton.setTextColor(AppUtils.getAttrColor(context, R.attr.positiveGreen));
                } else {
                    mPurchaseButton.setTextColor(AppUtils.getAttrColor(context, R.attr.textPrimaryAlt2Color));
                }
            }


            // Manage-subscriptions is hidden for one-time, purchased or pending states and shown
            // for "subs". For any other id its visibility is left unchanged.
            if ((selectedId.equalsIgnoreCase(PRODUCT_ITEM_TYPE)) || isPurchased || (state.isPending())) {
                mManageSubsButton.setVisibility(View.GONE);
            } else if (selectedId.equalsIgnoreCase("subs")) {
                mManageSubsButton.setVisibility(View.VISIBLE);
            }

            // Minimum auto-size shrinks as the whole part grows, with the maximum at 40sp. For
            // example, "1234" (length 4) gets 32–40sp, "4" gets 34–40sp, and a whole-text price
            // like "1234.567" (length 8) gets 18–40sp.
            if(priceValue.length() > 6) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPriceValue, 18, 40, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            } else if(priceValue.length() > 5) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPriceValue, 20, 40, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            } else if(priceValue.length() > 4) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPriceValue, 30, 40, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            } else if(priceValue.length() > 3) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPriceValue, 32, 40, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mPriceValue, 34, 40, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            }
            mPriceValue.setText(priceValue);
            // hasDecimals means the whole text is already in mPriceValue, so the decimals view is
            // hidden to avoid showing digits twice.
            if (!hasDecimals) {
                mPriceValueDecimals.setText(priceDecimals);
                mPriceValueDecimals.setVisibility(View.VISIBLE);
            } else {
                mPriceValueDecimals.setVisibility(View.GONE);
            }

            // With no previous product, the empty SKU never matches, so the first call always
            // builds the pager.
            String lastSKU = "";
            if (lastProduct != null) {
                lastSKU = lastProduct.getOrderId();
            }

            // The pager is rebuilt only for a different SKU, a missing adapter or an empty
            // adapter. Period switches on the same product keep the current pages. The adapter
            // receives whatever compactScreen value is stored at this moment.
            if (!lastSKU.equalsIgnoreCase(state.getOrderId()) || mPager.getAdapter() == null || mPager.getAdapter().getItemCount() == 0) {
                ProductPagerAdapter adapter = new ProductPagerAdapter(context, state, compactScreen);
                adapter.setClickListener(new ProductPagerAdapter.ProductClickListener(){
                    @Override
                    public void onProductClick(ProductItem item) {
                        presenter.openFeatureLink(item);
                    }
                });
                mPager.setAdapter(adapter);
                if(state.getItems() != null && !state.getItems().isEmpty()) {
                    // ViewPager2's first child is its internal RecyclerView. With more than one
                    // item, the 60px right padding plus setClipToPadding(false) let the next page
                    // show in that padding; a single item only gets the 20px left inset.
                    RecyclerView recycler = (RecyclerView) mPager.getChildAt(0);
                    if (state.getItems().size()>1) {
                        recycler.setPadding(20, 0, 60, 0);
                        recycler.setClipToPadding(false);
                    } else {
                        recycler.setPadding(20, 0, 0, 0);
                    }
                }
                mIndicator.setViewPager(mPager);
            }

            // Updated after every non-null call, including when the pager was not rebuilt.
            lastProduct = state;
        }
    }

    @OnClick(R.id.store_purchase_web_button)
    public void onWebButtonClicked() {
        presenter.openWebStore();
    }

    @OnClick(R.id.store_purchase_tutorial_button)
    public void onTutorialButtonClicked() {
        presenter.openTutorial();
    }

    @OnClick(R.id.store_purchase_medium_button)
    public void onMediumButtonClicked() {
        presenter.openStoreMedium();
    }

    @OnClick(R.id.store_purchase_youtube_button)
    public void onYoutubeButtonClicked() {
        presenter.openYoutube();
    }

    @OnClick(R.id.store_period_month_button)
    public void onMonthlyButtonClicked() {
        // The period buttons only report the choice; the presenter then redraws through
        // showSelectedProduct.
        presenter.selectSubs();
    }

    @OnClick(R.id.store_period_one_button)
    public void onOnePayButtonClicked() {
        presenter.selectInapp();
    }

    @Override
    public void showErrorMessage(String message) {
        // The title is a fixed literal, unlike the other dialogs, which use string resources.
        DialogHelper.showCancelableDialog(context, "Error", message, false);
    }

    @Override
    public void showPackNotAvailable() {
        // The accept callback is empty, so the dialog only informs and triggers no presenter call.
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.store_tb_pack1_trading_bot_needed), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
            }
        });
    }

    /**
     * Last product passed to showSelectedProduct; its SKU decides whether the pager must be
     * rebuilt.
     */
    private BillingState lastProduct = null;

    /**
     * Set by showProductList from the screen height and passed to each new ProductPagerAdapter.
     */
    private boolean compactScreen = false;

    /**
     * SKU ids compared case-insensitively against BillingState.getOrderId() in every product
     * check.
     */
    private static final String TRADING_BOT_SKU = "trading_bot_product";
    private static final String EXT_PACK_1_SKU = "ext_pack1_product";
    private static final String ORD_NOTIF_SKU = "ord_notif_product";
    /**
     * Id for the one-time period. The subscription period is compared against the literal "subs"
     * where needed.
     */
    private static final String PRODUCT_ITEM_TYPE = "inapp";

    @OnClick(R.id.store_manage_subs_button)
    public void onManageSubsButtonClicked() {
        presenter.openSubscriptionManagement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the system would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The result of getActivity() is cast; any host other than MainRDActivity throws
        // ClassCastException.
        mainActivity = (MainRDActivity) getActivity();

        // AppUtils gets the activity's base context before any AppUtils helpers run in this
        // fragment.
        AppUtils.initContext(mainActivity.getBaseContext());

        mainActivity.showToolbarTitle(getString(R.string.store_tab_title));

        // Only the Done action is consumed, by clearing focus and hiding the keyboard. Other
        // actions return false and keep their default handling.
        mLoginEmailText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mLoginEmailText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mLoginEmailText);
                    handled = true;
                }
                return handled;
            }
        });

        // The presenter is created here, after onCreateView has bound the views. Callbacks without a null
        // check rely on this having run. When the store's pages are built again (login, logout)
        // this runs again and keeps the presenter with the products it has loaded.
        if (presenter == null) {
            presenter = new AccountPresenter(this, context, mainActivity, this);
        }
        // Account info is requested on every onActivityCreated, even when the presenter already
        // existed.
        presenter.loadAccountInfo();

        // A freshly created view is treated as shown, so the options menu can inflate again.
        hidden = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu is cleared first, so items from another fragment do not stay when this one is
        // hidden.
        menu.clear();
        if (mainActivity != null && menuInflater != null && !hidden) {
            menuInflater.inflate(R.menu.store_fragment_menu, menu);
        }
        // Looked up whether or not the menu was inflated; when it was not, this stores null.
        logoutMenuItem = menu.findItem(R.id.logout);
        // Called without a null check, so the presenter must already exist when the menu is built.
        presenter.refreshState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup view, Bundle bundle) {

        View view1 = createView(layoutInflater, view, bundle, R.layout.fragment_new_store_list_rd);

        // Binding here must come before onActivityCreated, which reads the bound views.
        unbinder = ButterKnife.bind(this, view1);

        return view1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder is null if onCreateView never ran, so unbind is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if(presenter != null) {
            presenter.refreshSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onRetry in onResume; no null check, so onActivityCreated must have run.
        presenter.reset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is stored for onCreateOptionsMenu, which skips inflating the menu while the fragment is hidden.
        this.hidden = hidden;
        // Becoming visible resumes the presenter. Becoming hidden only records the flag.
        if (!hidden) {
            if (presenter != null) {
                presenter.resume();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.email:
                // Support and share consume the event by returning true.
                presenter.contactSupport();
                return true;
            case R.id.share:
                presenter.shareApp();
                return true;
            case R.id.logout:
                // Logout clears the forms and asks for confirmation, then breaks out of the switch
                // and returns false, so the event is reported as not consumed.
                showRegistrationSuccess();
                presenter.confirmLogout();
                break;
        }

        return false;
    }

    @Override
    public void showLogoutConfirm(String sessionName) {
        // The session name becomes the dialog message. Only the accept callback is given, and it
        // tells the presenter that the account changed.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention),
                sessionName, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                presenter.onAccountChanged();
            }
        });
    }

    @Override
    public void showProductList(ArrayList<BillingState> items, String selectedId) {
        // A tab is shown only if at least one state has its SKU. States with other SKUs are
        // ignored.
        boolean hasTB = false;
        boolean hasP1 = false;
        boolean hasON = false;
        // items must not be null; the loop reads it directly, unlike showProducts.
        for (BillingState state : items) {
            if (state.getOrderId().equalsIgnoreCase(TRADING_BOT_SKU)) {
                hasTB = true;
            } else if (state.getOrderId().equalsIgnoreCase(EXT_PACK_1_SKU)) {
                hasP1 = true;
            } else if (state.getOrderId().equalsIgnoreCase(ORD_NOTIF_SKU)) {
                hasON = true;
            }
        }
        if (hasTB) {
            mTradingBotContainer.setVisibility(View.VISIBLE);
        } else {
            mTradingBotContainer.setVisibility(View.GONE);
        }
        if (hasP1) {
            mExtPack1Container.setVisibility(View.VISIBLE);
        } else {
            mExtPack1Container.setVisibility(View.GONE);
        }
        if (hasON) {
            mOrdNotifContainer.setVisibility(View.VISIBLE);
        } else {
            mOrdNotifContainer.setVisibility(View.GONE);
        }
        // Colors and selection are applied after visibility is set, and before compactScreen is
        // recomputed below.
        showProducts(items, selectedId);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screens shorter than 2000 physical pixels count as compact; for example, 1920 is compact
        // and 2340 is not.
        boolean compactScreen = displayMetrics.heightPixels < 2000;
        this.compactScreen = compactScreen;
        if(compactScreen) {
            // Heights use dp converted to pixels, while the purchase button padding below is in
            // raw pixels. Nothing here restores the larger sizes when the screen is not compact.
            mPriceValueContainer.getLayoutParams().height = AppUtils.dpToPx(40);
            mTBDescription.setMaxLines(2);
            mExtPack1Description.setMaxLines(2);
            mOrdNotifDescription.setMaxLines(2);
            mPurchaseButton.setPadding(14, 6, 14, 6);
            mPurchaseView.getLayoutParams().height = AppUtils.dpToPx(40);
            mIndicator.getLayoutParams().height = AppUtils.dpToPx(12);
        }
    }
}
