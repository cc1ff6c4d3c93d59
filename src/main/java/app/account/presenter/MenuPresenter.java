/*
 * Runs the account menu screen. It signs users in, registers them, resets passwords, logs out and
 * starts checkouts for several paid products, and it turns billing and account state into calls on
 * a ProfileView. Account work and most product requests go through a TradingPurchaseManager; the
 * discounted trading bot product uses a separate BillingPurchaseManager. Purchase state is loaded
 * by loadPurchases. Its product list reaches MenuStateListener, which hands off through the
 * package's listener classes to checkExtensionPack1, checkOrdersNotifications and
 * checkOrdersNotificationsV2. The four purchase callbacks implemented here each hide loading,
 * report a non-null error and reload purchases.
 */
package app.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chart.style.EventTracker;
import app.model.response.ApiErrorInfo;
import app.presenter.base.BasePresenter;
import app.account.view.ProfileView;
import app.billing.purchase.listeners.CancelCallback;
import app.billing.purchase.listeners.ErrorCallback;
import app.billing.purchase.listeners.FailureCallback;
import app.billing.purchase.listeners.ProgressCallback;
import app.billing.purchase.listeners.ProgressListener;
import app.billing.purchase.listeners.PurchaseDetailsCallback;
import app.billing.purchase.listeners.PurchaseDetailsListener;
import app.billing.purchase.listeners.PurchasesListener;
import app.billing.purchase.listeners.ResponseCallback;
import app.billing.purchase.listeners.ResultCallback;
import app.billing.purchase.listeners.RetryCallback;
import app.billing.purchase.listeners.SuccessCallback;
import app.billing.purchase.listeners.helper.BillingPurchaseManager;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import billing.model.LabelHolder;
import billing.model.ModeState;

import com.android.billingclient.api.SkuDetails;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * onResponse, onFailure, onCancel and onRetry have identical bodies. loadMenuState registers this
 * instance on the account manager as its purchase listener and its trading bot listener. For
 * non-premium accounts it is also registered for both orders notification listener slots.
 */
public class MenuPresenter extends BasePresenter implements FailureCallback, CancelCallback, ResponseCallback, RetryCallback {

    /**
     * Receives the screen-state calls made here. It is used without null checks, both here and by
     * the listener classes in this package, which read it directly.
     */
    ProfileView view;

    /**
     * Supplies localized strings and the context for event logging. Its protected visibility lets
     * the listener classes in this package build their strings from it.
     */
    protected Context context;
    /**
     * Passed to the billing, sign-in and navigation calls. logout is the only method that checks
     * it for null before use.
     */
    protected MainRDActivity activity;
    protected Fragment fragment;
    /**
     * Handles sign-in, sessions, stored emails, URLs and most product requests. It is
     * package-private because MenuStateListener and the other listener classes call it directly
     * through the presenter.
     */
    TradingPurchaseManager accountManager;
    /**
     * Used only for the discounted trading bot product: the SKU and purchase queries in
     * loadTradingBotPurchases and the checkout in purchaseDisc1.
     */
    private BillingPurchaseManager purchaseManager;


    public MenuPresenter(ProfileView view, Context context, MainRDActivity activity, Fragment fragment) {

        // BasePresenter gets the Android main-thread scheduler and the RxJava io scheduler. Both
        // managers below receive the same pair plus the context, and each presenter builds its own
        // pair of managers.
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.accountManager = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                        context);
        this.purchaseManager = new BillingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(),
                        Schedulers.io(), context);
    }

    /**
     * Signs in through the account manager. A non-null ApiErrorInfo in the callback means failure.
     * A null one counts as success only when isActive() also holds; otherwise the generic login
     * error is shown. On success the method does four things in this order: it logs the login with
     * the email, shows the account value, reloads purchase state and syncs the account. It then
     * opens the main screen.
     */
    private void login(final String email, final String password) {

        view.showLoading();
        accountManager.signIn(email, password, activity, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo result) {

                // Loading is hidden first on every outcome. The success path turns it on again for
                // the purchase queries it starts.
                view.hideLoading();
                if (result != null) {
                    String message = result.getMessage();
                    // known server error codes get a localized message
                    if (message.equalsIgnoreCase("1234567")) {
                        message = context.getString(R.string.login_too_many_devices_error);
                    } else if (message.equalsIgnoreCase("123456")) {
                        message = context.getString(R.string.can_not_login_this_account_error);
                    }
                    // For every server error, the form is reset before the message appears,
                    // including when the message was replaced by a localized one.
                    view.resetLoginForm();
                    view.showError(message);
                } else {
                    if (accountManager.isActive()) {
                        Bundle params = new Bundle();
                        params.putString("email", email);
                        EventTracker.logLogin(context, params);
                        // saveUserEmail displays the value of getApiKey(). The purchase reload and
                        // the account sync are both started before navigating to the main screen,
                        // so their results arrive on this view while the main screen opens.
                        saveUserEmail();
                        view.showLoading();
                        loadPurchases();
                        accountManager.syncAccount();
                        activity.openMainScreen();
                    } else {
                        showLoginFailure();
                    }
                }
            }
        });

    }

    /**
     * Reached only from handleLoginResult when the terms flag is false. No sign-in request is made
     * on this path.
     */
    private void showTermsNotAcceptedError() {
        String title = context.getString(R.string.login_need_to_accept_terms_title);
        String message = context.getString(R.string.login_need_to_accept_terms_message);
        view.showTermsDialog(title, message);
    }

    private void showLoginFailure() {
        view.showLoginError();
    }

    /**
     * Package-private so MenuStateListener can end the load when the product list fails and the
     * pack is not both available and enabled. loadTradingBotPurchases also calls it when its SKU
     * query fails. It hides loading and shows the orders view.
     */
    final void onLoginComplete() {

        view.hideLoading();
        view.showOrders();
    }

    /**
     * Persists nothing: it passes accountManager.getApiKey() to showUserEmail. It is used after a
     * successful login and on refresh when the session is valid and the account active.
     */
    private void saveUserEmail() {

        String email = accountManager.getApiKey();
        view.showUserEmail(email);
    }

    /**
     * Called only from resetPassword, after a reset request that returned no error.
     */
    private void onRegisterComplete() {
        view.showRegisterComplete();
    }

    /**
     * The trading bot branch of loadPurchases, taken only with pump access. It first asks
     * purchaseManager for SKU details and looks for "trading_bot_enabled_disc1". If that product
     * is found, it queries purchases and picks one view state from the label, mode and error. If
     * the product is absent, it shows the about and welcome screens. A failed SKU query ends in
     * onLoginComplete.
     */
    private void loadTradingBotPurchases() {

        view.showRetry();
        view.showHistory();
        purchaseManager.querySkuDetails(activity, new PurchasesListener() {

            @Override
            public void onPurchases(ArrayList<SkuDetails> skuDetailsList, ApiErrorInfo result) {

                // An error or a missing list stops here. onLoginComplete hides the loading
                // indicator that loadPurchases turned on.
                if (result != null || skuDetailsList == null) {
                    onLoginComplete();
                } else {
                    SkuDetails extensionPack1 = null;
                    // Matching ignores case. If the list held the SKU more than once, the last
                    // entry would be used.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equalsIgnoreCase("trading_bot_enabled_disc1")) {
                            extensionPack1 = skuDetails;
                        }
                    }
                    // A final copy, so the anonymous purchase listener can capture it.
                    final SkuDetails finalExtensionPack1 = extensionPack1;
                    if (finalExtensionPack1 != null) {
                        purchaseManager.queryPurchases(activity,
                                        new PurchaseDetailsListener() {
                                            @Override
                                            public void onPurchaseDetails(LabelHolder label,
                                                            ApiErrorInfo result,
                                                            ModeState mode) {

                                                // The branches are checked in this order: a label
                                                // whose tag is not firstTag; then a non-null mode;
                                                // then a firstTag label; then whether an error came
                                                // back. For example, a firstTag label arriving with
                                                // a non-null mode takes the mode branch, not the
                                                // prompt.
                                                view.hideLoading();
                                                // A label whose tag differs from
                                                // LabelHolder.firstTag leads to the offer with a
                                                // price title. The title joins getPrice() and getPriceCurrencyCode() with no
                                                // separator.
                                                if (label != null &&
                                                                !label.getTag().equalsIgnoreCase(
                                                                                LabelHolder.firstTag)) {
                                                    // A missing stored email is passed to the view as an
                                                    // empty string, never as null. The same pattern
                                                    // repeats for every stored email in this file.
                                                    String email = accountManager.getTradingBotEmail();
                                                    if (email == null) {
                                                        email = "";
                                                    }
                                                    String subHeader = context.getString(
                                                                    R.string.trading_plus_quick_bots);
                                                    String title = finalExtensionPack1.getPrice() +
                                                                    finalExtensionPack1.getPriceCurrencyCode();

                                                    view.showAddress(title, subHeader, email);
                                                } else {
                                                    if (mode != null) {
                                                        // If the mode's current label is not endLabel, the
                                                        // method shows the
                                                        // trading_bot_purchased_wrong_email_error text
                                                        // formatted with the extra label. It then clears the
                                                        // inputs, calls accountManager.clearSession() and
                                                        // returns to the content view. An endLabel mode
                                                        // shows only the summary.
                                                        if (!mode.getCurrentLabel().equalsIgnoreCase(
                                                                        ModeState.endLabel)) {
                                                            String extraLabel =
                                                                            mode.getExtraLabel();
                                                            String error =
                                                                            String.format(context.getString(
                                                                                            R.string.trading_bot_purchased_wrong_email_error),
                                                                                            extraLabel);
                                                            view.showStoreLink(error);
                                                            view.clearInputFields();
                                                            accountManager.clearSession();
                                                            view.showContent();
                                                        } else {
                                                            view.showSummary();
                                                        }
                                                    } else {
                                                        // Labels with any other tag were handled by the
                                                        // first branch. So a non-null label here always
                                                        // carries firstTag, and the check reduces to a null
                                                        // test.
                                                        if (label != null && label.getTag()
                                                                        .equalsIgnoreCase(
                                                                                        LabelHolder.firstTag)) {
                                                            String subHeader = context.getString(
                                                                            R.string.trading_plus_quick_bots);
                                                            view.showPrompt(subHeader);
                                                        } else {
                                                            // Label and mode are both null at this point. With
                                                            // no error the method falls back to the same priced
                                                            // offer as the first branch; with an error it shows
                                                            // the summary.
                                                            if (result == null) {
                                                                String email =
                                                                                accountManager.getTradingBotEmail();
                                                                if (email == null) {
                                                                    email = "";
                                                                }
                                                                String subHeader = context.getString(
                                                                                R.string.trading_plus_quick_bots);
                                                                String title =
                                                                                finalExtensionPack1.getPrice() +
                                                                                                finalExtensionPack1.getPriceCurrencyCode();

                                                                view.showAddress(title,
                                                                                subHeader, email);
                                                            } else {
                                                                view.showSummary();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        });
                    } else {
                        // Gives the same result as loadPurchases without pump access.
                        view.showAboutScreen();
                        view.showWelcome();
                    }
                }
            }

        });

    }

    /**
     * Starts two independent requests: the product list, handled by MenuStateListener, and, with
     * pump access, the trading bot branch. They are started back to back, both update the view,
     * and nothing here orders their callbacks. Called after login, on refresh and from the four
     * purchase callbacks.
     */
    private void loadPurchases() {

        view.showLoading();
        accountManager.querySkuList(activity, new MenuStateListener(this));
        if (accountManager.hasPumpAccess()) {
            loadTradingBotPurchases();
        } else {
            view.showAboutScreen();
            view.showWelcome();
        }
    }

    /**
     * Needs both a valid session and an active account; otherwise only the content view is shown.
     * With both, it shows the account value, reloads purchases, resets purchase state through
     * refreshOrdersNotifications and shows the balance.
     */
    private void refreshAccountState() {

        if (accountManager.isSessionValid() && accountManager.isActive()) {
            saveUserEmail();
            loadPurchases();
            refreshOrdersNotifications();
            view.showBalance();
        } else {
            view.showContent();
        }
    }

    /**
     * First step of the orders notification check, reached only through
     * OrdersNotificationsCheckListener. A null SKU shows pricing and notifies the callback at
     * once. Otherwise the method requests the purchase details and picks a view state in the same
     * branch order as the trading bot paths. It then updates the portfolio and subscription
     * sections and calls the callback, except on the firstTag branch.
     */
    final void checkOrdersNotifications(final SkuDetails result,
                                        final Callback callback) {

        if (result != null) {
            accountManager.purchaseOrdersNotif(activity, new PurchaseDetailsCallback() {

                @Override
                public void onPurchaseDetails(LabelHolder label,
                                              ApiErrorInfo details,
                                              ModeState mode) {

                    view.hideLoading();

                    // A label with a non-firstTag tag gets the credentials error, titled from getPrice()
                    // followed by getPriceCurrencyCode().
                    if (label != null && !label.getTag().equalsIgnoreCase(
                                    LabelHolder.firstTag)) {
                        String email = accountManager.getOrdersNotifEmail();
                        if (email == null) {
                            email = "";
                        }
                        String title = result.getPrice() + result.getPriceCurrencyCode();
                        view.showCredentialsError(title, email);
                    } else {
                        // When a mode is present, a non-empty extra label adds the formatted
                        // store-link message. Pricing is shown in either case.
                        if (mode != null) {
                            String extraLabel = mode.getExtraLabel();
                            if (extraLabel != null && !extraLabel.isEmpty()) {
                                String error = String.format(context.getString(
                                                R.string.filled_orders_notifications_purchased_wrong_email_error),
                                                extraLabel);
                                view.showStoreLink(error);
                            }
                            view.showPricing();
                        } else {
                            // Only firstTag labels can reach this check. Both stored emails are
                            // shown, with null becoming an empty string. isV2Enabled then picks
                            // between the chart and sync pair and the support and invite pair.
                            if (label != null && label.getTag().equalsIgnoreCase(
                                            LabelHolder.firstTag)) {
                                String email =
                                                accountManager.getOrdersNotifEmail();
                                if (email == null) {
                                    email = "";
                                }
                                view.showWebLink(email);
                                String orderEmail =
                                                accountManager.getOrdersNotifV2Email();
                                if (orderEmail == null) {
                                    orderEmail = "";
                                }
                                view.showBanner(orderEmail);
                                if (accountManager.isV2Enabled()) {
                                    view.showChart();
                                    view.showSync();
                                } else {
                                    view.showSupportScreen();
                                    view.showInvite();
                                }
                                // this state ends here, the callback is not notified
                                return;
                            } else {
                                // Label and mode are both null here. With no error the method
                                // shows the credentials offer with the price title; with an error
                                // it shows pricing.
                                if (details == null) {
                                    String email =
                                                    accountManager.getOrdersNotifEmail();
                                    if (email == null) {
                                        email = "";
                                    }
                                    String title = result.getPrice() + result.getPriceCurrencyCode();
                                    view.showCredentialsError(title, email);
                                } else {
                                    view.showPricing();
                                }
                            }
                        }
                    }
                    // Every branch except the firstTag one reaches this point. That branch returns
                    // early, so it skips the portfolio and subscription updates and never notifies
                    // the callback. As a result, checkOrdersNotificationsV2 does not run for that
                    // chain.
                    if (accountManager.hasPortfolio()) {
                        view.showPortfolio();
                    }
                    // The non-premium part repeats the subscription block in loadMenuState, so the
                    // two stay in step only if both are edited. Non-premium with active
                    // notifications offers cancel. Non-premium without them acknowledges the
                    // notifications and offers upgrade. Premium offers upgrade.
                    if (!accountManager.isPremium()) {
                        if (accountManager.isOrdersNotifActive()) {
                            if (accountManager.isV2Enabled()) {
                                view.showChart();
                                view.showSync();
                            } else {
                                view.showSupportScreen();
                                view.showInvite();
                            }
                            view.showSubscriptionDetails();
                            view.showCancel();
                        } else {
                            view.showChart();
                            // Called each time this branch runs, before the subscription details
                            // appear.
                            accountManager.acknowledgeOrdersNotif();
                            view.showSubscriptionDetails();
                            view.showUpgrade();
                        }
                    } else {
                        view.showSubscriptionDetails();
                        view.showUpgrade();
                    }

                    // The only caller passes an OrdersNotificationsDoneListener, but a null
                    // callback is allowed.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } else {
            view.showPricing();
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * Only resets purchase state in the account manager. Called from refreshAccountState.
     */
    private void refreshOrdersNotifications() {
        accountManager.resetPurchaseState();
    }

    /**
     * The V2 counterpart of checkOrdersNotifications, reached through
     * OrdersNotificationsDoneListener with a null callback. It uses the V2 stored email and
     * showCredentialsErrorV2 for offers. It shows showLoadingMore wherever the v1 check shows
     * pricing, and showReport where the v1 check shows the portfolio. It has no subscription
     * section.
     */
    final void checkOrdersNotificationsV2(final SkuDetails result,
                                          final Callback callback) {

        if (result != null) {
            accountManager.purchaseOrdersNotifV2(activity,
                            new PurchaseDetailsCallback() {
                                @Override
                                public void onPurchaseDetails(LabelHolder label,
                                                              ApiErrorInfo details,
                                                              ModeState mode) {

                                    view.hideLoading();
                                    // Example: getPrice() "4.99" and getPriceCurrencyCode() "USD"
                                    // give the title "4.99USD", since the two are joined with no
                                    // separator.
                                    if (label != null && !label.getTag().equalsIgnoreCase(
                                                    LabelHolder.firstTag)) {
                                        String email =
                                                        accountManager.getOrdersNotifV2Email();
                                        if (email == null) {
                                            email = "";
                                        }
                                        String title = result.getPrice() + result.getPriceCurrencyCode();
                                        view.showCredentialsErrorV2(title, email);
                                    } else {
                                        if (mode != null) {
                                            String extraLabel = mode.getExtraLabel();
                                            if (extraLabel != null && !extraLabel.isEmpty()) {
                                                String error = String.format(context.getString(
                                                                R.string.filled_orders_notifications_purchased_wrong_email_error),
                                                                extraLabel);
                                                view.showStoreLink(error);
                                            }
                                            view.showLoadingMore();
                                        } else {
                                            // Only firstTag labels reach this check. As in the v1
                                            // check, the web link gets the v1 stored email and the
                                            // banner gets the V2 email. Unlike the v1 check, it
                                            // neither switches the chart or support views nor
                                            // returns early, so the portfolio check below still
                                            // runs.
                                            if (label != null && label.getTag()
                                                            .equalsIgnoreCase(
                                                                            LabelHolder.firstTag)) {
                                                String email =
                                                                accountManager.getOrdersNotifEmail();
                                                if (email == null) {
                                                    email = "";
                                                }
                                                view.showWebLink(email);
                                                String orderEmail =
                                                                accountManager.getOrdersNotifV2Email();
                                                if (orderEmail == null) {
                                                    orderEmail = "";
                                                }
                                                view.showBanner(orderEmail);
                                            } else {
                                                if (details == null) {
                                                    String email =
                                                                    accountManager.getOrdersNotifV2Email();
                                                    if (email == null) {
                                                        email = "";
                                                    }
                                                    String title =
                                                                    result.getPrice() + result.getPriceCurrencyCode();
                                                    view.showCredentialsErrorV2(title, email);
                                                } else {
                                                    view.showLoadingMore();
                                                }
                                            }
                                        }
                                    }
                                    if (accountManager.hasPortfolio()) {
                                        view.showReport();
                                    }
                                }

                            });
        } else {
            view.showLoadingMore();
        }
        // Runs right after the request is started, not inside its callback. So onDone fires before
        // the V2 purchase details arrive, and a null SKU also reaches it.
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * MenuStateListener calls this with the "trading_bot_pack1_enabled" product, or with null when
     * the list lacks it; null shows the exchange list. Otherwise the method requests details
     * through purchaseTradingBot and picks a view state in this order. A non-firstTag label shows
     * the offer. A mode shows the exchange list, with an optional store-link message. A firstTag
     * label shows notifications. Failing those, the offer is shown with no error and the exchange
     * list with one.
     */
    final void checkExtensionPack1(final SkuDetails result) {

        if (result != null) {
            accountManager.purchaseTradingBot(activity, new PurchaseDetailsCallback() {

                @Override
                public void onPurchaseDetails(LabelHolder label,
                                              ApiErrorInfo details,
                                              ModeState mode) {

                    view.hideLoading();
                    // A non-firstTag label offers the pack, titled from getPrice() followed by getPriceCurrencyCode(), with
                    // the pack's address.
                    if (label != null && !label.getTag().equalsIgnoreCase(
                                    LabelHolder.firstTag)) {
                        String email = accountManager.getExtensionPack1Email();
                        if (email == null) {
                            email = "";
                        }
                        String title = result.getPrice() + result.getPriceCurrencyCode();
                        view.showPair(title, email);
                    } else {
                        if (mode != null) {
                            String extraLabel = mode.getExtraLabel();
                            if (extraLabel != null && !extraLabel.isEmpty()) {
                                String error = String.format(context.getString(
                                                R.string.extension_pack1_purchased_wrong_email_error),
                                                extraLabel);
                                view.showStoreLink(error);
                            }
                            view.showExchangeList();
                        } else {
                            if (label != null && label.getTag().equalsIgnoreCase(
                                            LabelHolder.firstTag)) {
                                view.showNotifications();
                            } else {
                                if (details == null) {
                                    String email =
                                                    accountManager.getExtensionPack1Email();
                                    if (email == null) {
                                        email = "";
                                    }
                                    String title = result.getPrice() + result.getPriceCurrencyCode();
                                    view.showPair(title, email);
                                } else {
                                    view.showExchangeList();
                                }
                            }
                        }
                    }
                    // Checked only after purchase details arrive. The null-SKU path never shows
                    // the help screen.
                    if (accountManager.hasHelpAccess()) {
                        view.showHelpScreen();
                    }

                }
            });
        } else {
            view.showExchangeList();
        }
    }

    /**
     * Uses the same session-and-active test as refreshAccountState to choose between the logged-in
     * and logged-out account views.
     */
    private void updateAccountScreen() {

        if (accountManager.isSessionValid() && accountManager.isActive()) {
            view.showAccountLoggedIn();
        } else {
            view.showAccountLoggedOut();
        }
    }

    /**
     * The terms flag gates sign-in. False shows the terms dialog and never calls signIn.
     */
    public void handleLoginResult(boolean accepted, String email, String password) {

        if (!accepted) {
            showTermsNotAcceptedError();
        } else {
            login(email, password);
        }
    }

    /**
     * Only shows the login screen. Purchase state is loaded by other methods.
     */
    public void onStart() {

        view.showLoginScreen();
    }

    /**
     * Only shows the confirmation text. The actual logout happens when onLogoutClicked is called.
     */
    public void confirmLogout() {
        view.showLogoutConfirm(context.getString(R.string.logout_confirmation_text));
    }

    public void onLogoutClicked() {
        logout();
    }

    /**
     * Each tutorial opener logs a fixed event name before navigating, so the event is recorded
     * even if navigation does nothing.
     */
    public void openOrdersNotificationsTutorial() {

        EventTracker.logEvent(context, "orders_notif_tutorial");
        MainNavigator.openOrdersNotifTutorial(activity);
    }

    public void openOrdersReferralTutorial() {

        EventTracker.logEvent(context, "orders_referral_tutorial");
        MainNavigator.openOrdersReferralTutorial(activity);
    }

    public void openExtensionPackTutorial() {

        EventTracker.logEvent(context, "tb_pack1_tutorial");
        MainNavigator.openTBPack1Tutorial(activity);
    }

    public void openTradingBotTutorial() {

        EventTracker.logEvent(context, "trading_bot_tutorial");
        // The trading bot tutorial is the only one opened with an extra argument, passed as false.
        MainNavigator.openTradingBotTutorial(activity, false);
    }

    /**
     * A null or empty URL does nothing: no event is logged and no page opens.
     */
    public void openExchangeLogin() {

        String url = accountManager.getExchangeLoginUrl();
        if (url != null && !url.isEmpty()) {
            EventTracker.logEvent(context, "exchange_login_register");
            MainNavigator.openUrl(activity, url);
        }
    }

    public void onAccountClicked() {
        updateAccountScreen();
    }

    /**
     * Uses the same guard as openExchangeLogin: with no URL there is no event and no navigation.
     */
    public void openCreditsVideo() {

        String url = accountManager.getCreditsUrl();
        if (url != null && !url.isEmpty()) {
            EventTracker.logEvent(context, "orders_notif_credits");
            MainNavigator.openUrl(activity, url);
        }
    }

    public void onReferralClicked() {
        openOrdersReferralTutorial();
    }

    /**
     * Syncs only when the session is valid and the account active; otherwise it does nothing.
     */
    public void onResumeAccount() {

        if (accountManager.isSessionValid() && accountManager.isActive()) {
            accountManager.syncAccount();
        }
    }

    /**
     * Checkout for the v1 orders notification product. The progress callback maps event codes to
     * messages. Code 1 only hides loading and returns. -2 gives purchase_error1 and -1 gives
     * purchase_error2. Codes 2 to 8 give purchase_error3 to purchase_error9, so event 4, for
     * example, selects purchase_error5. Any other code leaves error empty and the view unchanged.
     */
    public void purchaseOrdersNotifications() {

        view.showLoading();
        // The bundle is empty, so the event is logged with no parameters.
        Bundle params = new Bundle();
        EventTracker.logEvent(context, "checkout_orders_notif", params);
        accountManager.purchaseOrdersNotifCheckout(activity,
                        new ProgressCallback() {
                            @Override
                            public void onProgress(ApiErrorInfo details,
                                                   int event) {

                                String error = "";
                                switch (event) {
                                    case 1: {
                                        view.hideLoading();
                                        return;
                                    }
                                    case -1:
                                        error =
                                                        context.getString(R.string.purchase_error2);
                                        break;
                                    case 2:
                                        error =
                                                        context.getString(R.string.purchase_error3);
                                        break;
                                    case 3:
                                        error =
                                                        context.getString(R.string.purchase_error4);
                                        break;
                                    case 4:
                                        error =
                                                        context.getString(R.string.purchase_error5);
                                        break;
                                    case 5:
                                        error =
                                                        context.getString(R.string.purchase_error6);
                                        break;
                                    case 6:
                                        error =
                                                        context.getString(R.string.purchase_error7);
                                        break;
                                    case 7:
                                        error =
                                                        context.getString(R.string.purchase_error8);
                                        break;
                                    case 8:
                                        error =
                                                        context.getString(R.string.purchase_error9);
                                        break;
                                    case -2:
                                        error =
                                                        context.getString(R.string.purchase_error1);
                                        break;
                                }
                                // Only a mapped code arrives here with text. Loading is hidden
                                // before the error is shown.
                                if (!error.isEmpty()) {
                                    view.hideLoading();
                                    view.showPurchaseError(error);
                                }
                            }
                        });
    }

    public void onOrdersNotificationsClicked() {
        openOrdersNotificationsTutorial();
    }

    /**
     * Uses the same event-code mapping as purchaseOrdersNotifications, for the V2 product, with
     * its own analytics event name.
     */
    public void purchaseOrdersNotificationsV2() {

        view.showLoading();
        Bundle params = new Bundle();
        EventTracker.logEvent(context, "checkout_orders_notif_v2", params);
        accountManager.purchaseOrdersNotifV2Checkout(activity,
                        new ProgressCallback() {
                            @Override
                            public void onProgress(ApiErrorInfo details,
                                                   int event) {

                                String error = "";
                                switch (event) {
                                    case 1: {
                                        view.hideLoading();
                                        return;
                                    }
                                    case -1:
                                        error =
                                                        context.getString(R.string.purchase_error2);
                                        break;
                                    case 2:
                                        error =
                                                        context.getString(R.string.purchase_error3);
                                        break;
                                    case 3:
                                        error =
                                                        context.getString(R.string.purchase_error4);
                                        break;
                                    case 4:
                                        error =
                                                        context.getString(R.string.purchase_error5);
                                        break;
                                    case 5:
                                        error =
                                                        context.getString(R.string.purchase_error6);
                                        break;
                                    case 6:
                                        error =
                                                        context.getString(R.string.purchase_error7);
                                        break;
                                    case 7:
                                        error =
                                                        context.getString(R.string.purchase_error8);
                                        break;
                                    case 8:
                                        error =
                                                        context.getString(R.string.purchase_error9);
                                        break;
                                    case -2:
                                        error =
                                                        context.getString(R.string.purchase_error1);
                                        break;
                                }
                                if (!error.isEmpty()) {
                                    view.hideLoading();
                                    view.showPurchaseError(error);
                                }
                            }
                        });
    }

    public void onRefreshAccount() {
        refreshAccountState();
    }

    public void onShowContent() {
        view.showContent();
    }


    /**
     * confirmPassword is passed through unchanged; register does the comparison.
     */
    public void onRegister(final String email, final String password, String confirmPassword) {

        register(email, password, confirmPassword);

    }

    public void onNoContent() {

        view.showContent();
    }


    public void onUpdate() {
        view.showUpdateNotice();
    }

    public void onResetPassword(String email) {

        resetPassword(email);
    }

    /**
     * Clears the account manager session and the AppSettings singleton's session, then shows
     * content. When an activity is attached, it also refreshes the account name, the store data
     * and the options menu. The refresh runs only after both sessions are cleared.
     */
    public void logout() {

        accountManager.clearSession();
        app.orders.sync.AppSettings.getInstance(context).clearSession();
        view.showContent();
        if (activity != null) {
            activity.refreshAccountName();
            activity.refreshStoreData();
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * A password mismatch, checked with case-sensitive equals, shows an error and sends no sign-up
     * request.
     */
    public void register(String email, final String password,
                         String confirmPassword) {

        if (!password.equals(confirmPassword)) {
            view.showError(
                            context.getString(R.string.passwords_not_equal_error));
        } else {
            view.showLoading();
            // A non-null result shows its message after loading is hidden. A null one ends with
            // the inputs cleared and the content view shown.
            accountManager.signUp(email, password, activity, new ErrorCallback() {
                @Override
                public void onError(ApiErrorInfo result) {

                    view.hideLoading();
                    if (result != null) {
                        view.showError(result.getMessage());
                    } else {
                        showLoginFailure();
                        view.clearInputFields();
                        view.showContent();
                    }
                }
            });
        }
    }

    /**
     * Shared purchase callback. It hides loading and shows the generic not-completed message only
     * for a non-null result. It always reloads purchases, so the menu is rebuilt after success and
     * failure alike. onFailure, onCancel and onRetry repeat this body.
     */
    @Override
    public void onResponse(ApiErrorInfo result) {

        view.hideLoading();
        if (result != null) {
            view.showPurchaseError(
                            context.getString(R.string.purchase_not_completed_error));
        }
        loadPurchases();
    }

    /**
     * Calls clearAccountData, which is a separate call from the clearSession in logout.
     * clearAndLogout runs this first and then logout.
     */
    public void resetSession() {
        accountManager.clearAccountData();
    }

    @Override
    public void onFailure(ApiErrorInfo result) {

        view.hideLoading();
        if (result != null) {
            view.showPurchaseError(
                            context.getString(R.string.purchase_not_completed_error));
        }
        loadPurchases();
    }

    public void onLogout() {
        logout();
    }

    @Override
    public void onCancel(ApiErrorInfo result) {

        view.hideLoading();
        if (result != null) {
            view.showPurchaseError(
                            context.getString(R.string.purchase_not_completed_error));
        }
        loadPurchases();
    }

    public void clearAndLogout() {

        resetSession();
        logout();
    }

    @Override
    public void onRetry(ApiErrorInfo result) {

        view.hideLoading();
        if (result != null) {
            view.showPurchaseError(
                            context.getString(R.string.purchase_not_completed_error));
        }
        loadPurchases();
    }

    /**
     * Shows loading and requests a reset for the email. A non-null result shows its message. A
     * null one marks completion, clears the inputs and shows content.
     */
    public void resetPassword(String email) {

        view.showLoading();
        accountManager.requestPasswordReset(email,
                        new SuccessCallback() {
                            @Override
                            public void onSuccess(ApiErrorInfo details) {

                                view.hideLoading();
                                if (details != null) {
                                    view.showError(details.getMessage());
                                } else {
                                    onRegisterComplete();
                                    view.clearInputFields();
                                    view.showContent();
                                }
                            }
                        });
    }

    public void onRefreshSession() {
        refreshAccountState();
    }

    /**
     * Builds an ACTION_SEND intent of type text/plain, carrying the localized share text formatted
     * with a link. It starts the intent directly on the activity, with no chooser.
     */
    public void shareApp() {
        EventTracker.logShare(context);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(
                        context.getString(R.string.generic_share_text),
                        "http://link.example/share"));
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    public void openSettings() {
        activity.selectNavItem(R.id.settings_section);
    }

    public void onSettingsClicked() {
        openSettings();
    }

    /**
     * Starts the extension pack checkout only when the pack is both available and enabled.
     * Otherwise it shows the unavailable notice without turning on loading or logging an event.
     * Progress events use the same mapping as purchaseOrdersNotifications.
     */
    public void purchaseExtensionPack1() {

        if (accountManager.isPackAvailable() && accountManager.isPackEnabled()) {

            view.showLoading();
            Bundle params = new Bundle();
            EventTracker.logEvent(context, "checkout_ext_pack1", params);
            accountManager.purchaseExtensionPackCheckout(activity,
                            new ProgressCallback() {
                                @Override
                                public void onProgress(ApiErrorInfo details,
                                                       int event) {

                                    String error = "";
                                    switch (event) {
                                        case 1: {
                                            view.hideLoading();
                                            return;
                                        }
                                        case -1:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error2);
                                            break;
                                        case 2:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error3);
                                            break;
                                        case 3:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error4);
                                            break;
                                        case 4:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error5);
                                            break;
                                        case 5:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error6);
                                            break;
                                        case 6:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error7);
                                            break;
                                        case 7:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error8);
                                            break;
                                        case 8:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error9);
                                            break;
                                        case -2:
                                            error =
                                                            context.getString(
                                                                            R.string.purchase_error1);
                                            break;
                                    }
                                    if (!error.isEmpty()) {
                                        view.hideLoading();
                                        view.showPurchaseError(error);
                                    }
                                }
                            });
        } else {
            view.showPurchaseUnavailable();
        }
    }

    public void onExtensionPackClicked() {
        openExtensionPackTutorial();
    }

    /**
     * Trading bot checkout through the account manager, using the shared event-code mapping.
     * Unlike purchaseExtensionPack1, it has no availability check.
     */
    public void purchaseTradingBot() {

        view.showLoading();
        Bundle params = new Bundle();
        EventTracker.logEvent(context, "checkout_trading_bot", params);
        accountManager.purchaseTradingBotCheckout(activity,
                        new ProgressCallback() {
                            @Override
                            public void onProgress(ApiErrorInfo details,
                                                   int event) {

                                String error = "";
                                switch (event) {
                                    case 1: {
                                        view.hideLoading();
                                        return;
                                    }
                                    case -1:
                                        error =
                                                        context.getString(R.string.purchase_error2);
                                        break;
                                    case 2:
                                        error =
                                                        context.getString(R.string.purchase_error3);
                                        break;
                                    case 3:
                                        error =
                                                        context.getString(R.string.purchase_error4);
                                        break;
                                    case 4:
                                        error =
                                                        context.getString(R.string.purchase_error5);
                                        break;
                                    case 5:
                                        error =
                                                        context.getString(R.string.purchase_error6);
                                        break;
                                    case 6:
                                        error =
                                                        context.getString(R.string.purchase_error7);
                                        break;
                                    case 7:
                                        error =
                                                        context.getString(R.string.purchase_error8);
                                        break;
                                    case 8:
                                        error =
                                                        context.getString(R.string.purchase_error9);
                                        break;
                                    case -2:
                                        error =
                                                        context.getString(R.string.purchase_error1);
                                        break;
                                }
                                if (!error.isEmpty()) {
                                    view.hideLoading();
                                    view.showPurchaseError(error);
                                }
                            }
                        });
    }

    public void onTradingBotClicked() {
        openTradingBotTutorial();
    }

    /**
     * Uses the same empty-URL guard as openExchangeLogin.
     */
    public void openTradingBotVideo() {

        String url = accountManager.getTradingBotVideoUrl();
        if (url != null && !url.isEmpty()) {
            EventTracker.logEvent(context, "trading_bot_video");
            MainNavigator.openUrl(activity, url);
        }
    }

    /**
     * Builds the menu from account state. A pending message short-circuits everything else.
     * Otherwise the method registers listeners and shows trial or paid state. It then fills the
     * plan and subscription sections, and chooses filters or security depending on whether a
     * trading bot video URL exists.
     */
    public void loadMenuState() {
        String termsUrl = accountManager.getTermsConditionsUrl();
        String policyUrl = accountManager.getPrivacyPolicyUrl();
        view.showUserInfo(termsUrl, policyUrl);
        if (accountManager.hasPendingMessage()) {
            String message = accountManager.getPendingMessage();
            view.showMessage(message);

        } else {
            // Listeners are set only in this branch, so a pending message leaves them unset by
            // this call.
            accountManager.setPurchaseListener(this);
            accountManager.setTradingBotListener(this);
            view.showTutorial();
            if (accountManager.isTrialActive()) {
                view.showTrialState();
            } else {
                view.showPaidState();
            }

            if (!accountManager.isPremium()) {
                accountManager.setOrdersNotifListener(this);
                accountManager.setOrdersNotifV2Listener(this);
                // Version names are compared without regard to case. Only "v2" (or "V2") chooses
                // success and settings; "v1" and any other value share menu and details.
                if (accountManager.getPlanVersion().equalsIgnoreCase("v1")) {
                    view.showMenu();
                    view.showDetails();
                } else if (accountManager.getPlanVersion().equalsIgnoreCase("v2")) {
                    view.showSuccess();
                    view.showSettingsScreen();
                } else {
                    view.showMenu();
                    view.showDetails();
                }
                // Mirrors the non-premium subscription block at the end of
                // checkOrdersNotifications.
                if (accountManager.isOrdersNotifActive()) {
                    if (accountManager.isV2Enabled()) {
                        view.showChart();
                        view.showSync();
                    } else {
                        view.showSupportScreen();
                        view.showInvite();
                    }
                    view.showSubscriptionDetails();
                    view.showCancel();
                } else {
                    view.showChart();
                    accountManager.acknowledgeOrdersNotif();
                    view.showSubscriptionDetails();
                    view.showUpgrade();
                }
            } else {
                // Premium accounts skip the orders notification listeners and always get the
                // upgrade offer, together with success and details.
                view.showSuccess();
                view.showDetails();
                view.showSubscriptionDetails();
                view.showUpgrade();
            }

            view.showStatus();
            view.showBalance();
            // A null or empty video URL shows security instead of filters.
            String url = accountManager.getTradingBotVideoUrl();
            if (url != null && !url.isEmpty()) {
                view.showFilters();
            } else {
                view.showSecurity();
            }

        }
    }

    /**
     * Calls accountManager.release(), not the clearSession used by logout.
     */
    public void clearSession() {
        accountManager.release();
    }


    /**
     * The only checkout that goes through purchaseManager, for the discounted trading bot product.
     * Progress events use the shared mapping, with event 1 only hiding loading.
     */
    public void purchaseDisc1() {

        view.showLoading();
        Bundle params = new Bundle();
        EventTracker.logEvent(context, "checkout_disc1", params);
        purchaseManager.launchPurchaseFlow(activity, new ProgressListener() {

            @Override
            public void onProgress(ApiErrorInfo result, int event) {

                String error = "";
                switch (event) {
                    case 1: {
                        view.hideLoading();
                        return;
                    }
                    case -1:
                        error =
                                        context.getString(R.string.purchase_error2);
                        break;
                    case 2:
                        error =
                                        context.getString(R.string.purchase_error3);
                        break;
                    case 3:
                        error =
                                        context.getString(R.string.purchase_error4);
                        break;
                    case 4:
                        error =
                                        context.getString(R.string.purchase_error5);
                        break;
                    case 5:
                        error =
                                        context.getString(R.string.purchase_error6);
                        break;
                    case 6:
                        error =
                                        context.getString(R.string.purchase_error7);
                        break;
                    case 7:
                        error =
                                        context.getString(R.string.purchase_error8);
                        break;
                    case 8:
                        error =
                                        context.getString(R.string.purchase_error9);
                        break;
                    case -2:
                        error =
                                        context.getString(R.string.purchase_error1);
                        break;
                }
                if (!error.isEmpty()) {
                    view.hideLoading();
                    view.showPurchaseError(error);
                }
            }
        });
    }

    /**
     * Builds a mail intent with a fixed recipient, a localized subject and an empty body, and
     * starts it from the activity.
     */
    public void sendSupportEmail() {

        de.cketti.mailto.EmailIntentBuilder.from(activity)
                        .to("support@mail.example")
                        .subject(context.getString(
                                        R.string.support_email_subject))
                        .body("")
                        .start();
    }

    public void onEmpty() {
    }

    /**
     * Continuation that links the v1 orders notification check to the V2 one. Implemented by
     * OrdersNotificationsDoneListener.
     */
    interface Callback {
        void onDone();
    }
}
