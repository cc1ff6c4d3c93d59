/*
 * Drives the account and store screen. Login, registration, password reset and logout go through
 * TradingPurchaseManager, while loading, choosing and buying billing products go through
 * PurchaseStore, and each step is reported to AccountView. Selection state is shared across the
 * methods in four fields: products, selectedProduct, selectedProductId and selectedPlan. The plan
 * is "subs" or "inapp" and decides which details object of the product is bought or managed.
 * resume and onRetry call checkProductStatus, which for a configured, logged-in account restores
 * purchases; the restore callback then calls loadProducts, which fills the list, picks a default
 * once and aligns the plan with what the product offers.
 */
package app.account.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.account.view.AccountView;
import app.billing.purchase.listeners.BillingResultListener;
import app.billing.purchase.listeners.ErrorCallback;
import app.billing.purchase.listeners.ResultAndCompleteListener;
import app.billing.purchase.listeners.ResultCallback;
import app.billing.purchase.listeners.SuccessCallback;
import app.billing.purchase.listeners.helper.PurchaseStore;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import billing.model.BillingState;
import billing.model.ProductItem;
import billing.model.SubscriptionDetails;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.model.response.ApiErrorInfo;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class AccountPresenter extends BasePresenter {

    /**
     * Used for string lookups, event logging and starting outside intents.
     */
    protected Context context;

    /**
     * Target of main-screen navigation, tutorials and billing flows; logoutAccount is the only
     * place that checks it for null.
     */
    protected MainRDActivity activity;
    protected Fragment fragment;
    private AccountView view;

    /**
     * Holds the product list and runs purchase and restore calls.
     */
    private PurchaseStore purchaseStore;
    /**
     * Account session, login, registration, sync and the outside URLs all come from this manager.
     */
    private TradingPurchaseManager accountStore;

    /**
     * Set by the first loadProducts, so the default product is chosen and showProductList is
     * called once. checkProductStatus also reads it to skip a direct load after that.
     */
    private boolean productsLoaded = false;

    /**
     * Latest list from getPurchasedItems. It is null until loadProducts runs, and findProduct
     * returns null while it is null.
     */
    ArrayList<BillingState> products = null;
    /**
     * Product matching selectedProductId in products, or null when none matches. purchase and
     * openSubscriptionManagement read its details, so they need it set.
     */
    BillingState selectedProduct = null;
    /**
     * Replaced by the chosen default on the first load, and by the matched product's order id
     * after each successful lookup.
     */
    private String selectedProductId = "trading_bot_product";
    /**
     * Only "subs" or "inapp" are assigned to it. It picks between getSubscriptionDetails and
     * getProductDetails wherever details are needed.
     */
    private String selectedPlan = "subs";

    /**
     * Both managers get the main-thread scheduler for results and the io scheduler for work, the
     * same pair passed to BasePresenter.
     */
    public AccountPresenter(AccountView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        accountStore = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);
        purchaseStore = new PurchaseStore(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);

    }


    /**
     * A non-null callback result is an error and is shown to the user. A null result means the
     * request went through, and the logged-in check then decides between entering the app and the
     * terms-not-accepted state.
     */
    private void login(String email, String password){
        view.showLoading();
        accountStore.loginWithCredentials(email, password, activity, new ResultCallback() {
            @Override
            public void onResult(ApiErrorInfo result) {
                view.hideLoading();
                if(result != null) {

                    String finalMessage = result.getMessage();

                    // known error codes are replaced by localized messages
                    if(finalMessage.equalsIgnoreCase("1234567")){
                        finalMessage = context.getString(R.string.login_too_many_devices_error);
                    }else if(finalMessage.equalsIgnoreCase("123456")){
                        finalMessage = context.getString(R.string.can_not_login_this_account_error);
                    }

                    // Earlier errors are cleared before the new message, so only this one is
                    // shown.
                    view.clearErrors();
                    view.showErrorMessage(finalMessage);

                    return;
                }

                if(accountStore.isLoggedIn()){

                    Bundle params = new Bundle();
                    params.putString("email", email);
                    EventTracker.logLogin(context, params);

                    // Loading is shown again because it was hidden at the top of the callback; the
                    // restore callback hides it once more.
                    view.showLoading();

                    // The restore runs asynchronously, so syncAccount and openMainScreen start
                    // without waiting for it.
                    restorePurchases();

                    accountStore.syncAccount();

                    activity.openMainScreen();

                } else {
                    navigateAfterLogin();
                }
            }
        });

    }

    /**
     * Buys selectedProduct with the details of the current plan. The extension pack is refused
     * before any loading is shown when the account lacks pack access.
     */
    private void purchase(){

        if(selectedProduct.getOrderId().equalsIgnoreCase("ext_pack1_product") && !accountStore.hasExtPackAccess()){
            view.showPackNotAvailable();
            return;
        }

        view.showLoading();

        Bundle params = new Bundle();
        EventTracker.logEvent(context, "checkout_orders_notif", params);

        // Stays null when selectedPlan is neither "inapp" nor "subs".
        SubscriptionDetails selectedPlanToSubscribe = null;

        if (selectedPlan.equalsIgnoreCase("inapp")) {
            selectedPlanToSubscribe = selectedProduct.getProductDetails();
        } else if (selectedPlan.equalsIgnoreCase("subs")) {
            selectedPlanToSubscribe = selectedProduct.getSubscriptionDetails();
        }

        purchaseStore.purchase(activity, selectedProduct, selectedPlanToSubscribe, new ResultAndCompleteListener() {
            @Override
            public void onResult(ApiErrorInfo result) {

                view.hideLoading();
                if(result != null){
                    String errorMessage = result.getDetail();

                    String errorCode = result.getCode();
                    // For this code the method returns without any message; loading is already
                    // hidden, so the screen goes back to idle.
                    if(errorCode != null && errorCode.equalsIgnoreCase("ERROR_CODE_1010")){
                        return;
                    }

                    // A missing or empty detail falls back to the generic not-completed message.
                    if(errorMessage == null || errorMessage.isEmpty()){
                        errorMessage = context.getString(R.string.purchase_not_completed_error);
                    }


                    view.hideLoading();
                    view.showPurchaseError(errorMessage);
                    return;
                }

                // After a purchase that reported no error, purchases are restored, and the restore
                // callback reloads the product list.
                restorePurchases();
            }

            // Hides loading again when the store reports completion, in addition to the hide in
            // onResult.
            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    /**
     * Reached from onLoginSubmit when the terms box is unchecked, and no login request is made.
     */
    private void showTermsNotAcceptedDialog(){
        String title = context.getString(R.string.login_need_to_accept_terms_title);
        String message = context.getString(R.string.login_need_to_accept_terms_message);
        view.showTermsDialog(title, message);
    }

    /**
     * Used when a login call succeeds without leaving a session, and after a successful
     * registration.
     */
    private void navigateAfterLogin(){

        view.showTermsNotAccepted();
    }

    /**
     * Used only after a successful password-reset request.
     */
    private void navigateAfterLink(){

        view.showRegisterScreen();
    }

    private void refreshAccount(){
        accountStore.resetPurchaseState();
    }

    private void notifyProductChanged(BillingState selectedProduct) {
        view.showSelectedProduct(selectedProduct, selectedPlan);
    }

    /**
     * For a configured, logged-in account, products are loaded directly only before the first
     * load; restorePurchases then loads them again in its callback. Any other account just sees
     * the account content.
     */
    private void checkProductStatus() {

        if(accountStore.isAccountConfigured() && accountStore.isLoggedIn()){

            if(!productsLoaded) {
                loadProducts();
            }


            restorePurchases();
            // resetPurchaseState runs right after the restore starts, without waiting for its
            // callback.
            refreshAccount();

        }else{
            view.showAccountContent();
        }
    }

    /**
     * Every callback result, error or not, is handled the same way: loading is hidden, the locale
     * is reapplied to the activity's base context, and the products are reloaded.
     */
    private void restorePurchases() {

        purchaseStore.restoreIfRequired(activity, new BillingResultListener() {
            @Override
            public void onResult(ApiErrorInfo result) {

                view.hideLoading();

                AppUtils.applyLocale(activity.getBaseContext());

                loadProducts();
            }
        });
    }

    private void showAccountState() {
        if(accountStore.isAccountConfigured() && accountStore.isLoggedIn()){
            view.showPurchaseOptions();
        }else{
            view.showLoginPrompt();
        }
    }

    /**
     * The list comes from purchaseStore each call, the default is picked only on the first call,
     * and then selectedProduct is looked up again from selectedProductId and sent to the view with
     * the plan.
     */
    private void loadProducts(){

        String userToken = accountStore.getApiKey();
        view.showUserEmail(userToken);

        products = purchaseStore.getPurchasedItems();


        // Later loads keep the user's current selection instead of recomputing the default.
        if(!productsLoaded){

            String defaultSelected = chooseDefaultProduct(products);

            selectedProductId = defaultSelected;
            view.showProductList(products, defaultSelected);

            productsLoaded = true;
        }


        // The lookup is case-insensitive. With no match, selectedProduct becomes null and the view
        // is told about a null product.
        selectedProduct = findProduct(selectedProductId);

        if(selectedProduct != null) {
            selectedProductId = selectedProduct.getOrderId();
            // as in selectProduct: the plan the product offers when it lacks the current one
            if(selectedPlan.equalsIgnoreCase("subs") && !selectedProduct.hasSubscriptionDetails()){
                selectedPlan = "inapp";
            }else if(selectedPlan.equalsIgnoreCase("inapp") && !selectedProduct.hasProductDetails()){
                selectedPlan = "subs";
            }
        }

        notifyProductChanged(selectedProduct);

        // The list is shown with selectedProductId even when no product matched it.
        view.showProducts(products, selectedProductId);
    }

    /**
     * Linear, case-insensitive match on the order id. The first match wins, so duplicate ids
     * resolve to the earliest entry; a null list or no match gives null.
     */
    private BillingState findProduct(String productId){
        if(products == null){
            return null;
        }

        for(BillingState product: products){
            if(product.getOrderId().equalsIgnoreCase(productId)){
                return product;
            }
        }

        return null;
    }

    //picks the product to preselect from the available list
    private String chooseDefaultProduct(ArrayList<BillingState> products) {

        // These flags record which of the three known ids are in the list and which report pending
        // work. Any other id is ignored.
        boolean tradingBotAvailable = false;
        boolean tradingBotActive = false;
        boolean extPackAvailable = false;
        boolean extPackActive = false;
        boolean ordNotifAvailable = false;
        boolean ordNotifActive = false;

        if(products != null) {
            for (BillingState product : products) {
                if (product.getOrderId().equalsIgnoreCase("trading_bot_product")) {
                    tradingBotAvailable = true;
                    if(product.hasPendingWork()) {
                        tradingBotActive = true;
                    }
                } else if (product.getOrderId().equalsIgnoreCase("ext_pack1_product")) {
                    extPackAvailable = true;
                    if(product.hasPendingWork()) {
                        extPackActive = true;
                    }
                } else if (product.getOrderId().equalsIgnoreCase("ord_notif_product")) {
                    ordNotifAvailable = true;
                    if(product.hasPendingWork()) {
                        ordNotifActive = true;
                    }
                }
            }

            // Example: the bot product and the pack both pending, with the notification product
            // present but not pending, gives "ord_notif_product". The same list with the
            // notification product also pending gives "trading_bot_product". Without the pack, a
            // present notification product is chosen whatever its state.
            if(tradingBotAvailable){
                if(!tradingBotActive){
                    return "trading_bot_product";
                }else{
                    if(extPackAvailable){
                        if(!extPackActive){
                            return "ext_pack1_product";
                        }else {
                            if (!ordNotifAvailable || ordNotifActive) {
                                return "trading_bot_product";
                            }
                        }
                    }else {
                        if (!ordNotifAvailable) {
                            return "trading_bot_product";
                        }
                    }
                }
            }else{
                if (!ordNotifAvailable) {
                    return "trading_bot_product";
                }
            }

            return "ord_notif_product";
        }

        // A null list selects the bot product.
        return "trading_bot_product";
    }

    /**
     * Builds a Play Store subscriptions URL from the title of the current plan's details and the
     * app package name. Nothing is opened or logged when the details or their title are missing or
     * empty.
     */
    public void openSubscriptionManagement() {
        SubscriptionDetails details = null;
        if (selectedPlan.equalsIgnoreCase("inapp")) {
            details = selectedProduct.getProductDetails();
        } else if (selectedPlan.equalsIgnoreCase("subs")) {
            details = selectedProduct.getSubscriptionDetails();
        }

        final SubscriptionDetails detail = details;

        // The empty fallback makes the check below skip the whole block when there are no details.
        String storeSubscriptionCode = detail != null ? detail.getTitle() : "";

        if(storeSubscriptionCode != null && !storeSubscriptionCode.isEmpty()) {

            String format = "https://play.google.com/store/account/subscriptions?sku=%1$s&package=%2$s";
            String urlToOpen = String.format(format, storeSubscriptionCode, context.getPackageName());

            Uri uri = Uri.parse(urlToOpen);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try{
                // A device with no app for the URL is ignored, and the event below is still
                // logged.
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {}

            EventTracker.logEvent(context, "store_manage_subs");
        }
    }

    /**
     * The URL comes from the account manager. When no app can open it, the failure is ignored and
     * the event is still logged; openWebStore and openYoutube follow the same pattern.
     */
    public void openStoreMedium() {

        Uri uri = Uri.parse(accountStore.getStoreMediumUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {}

        EventTracker.logEvent(context, "store_medium");
    }

    /**
     * Only a real change of plan notifies the view, so repeated taps do nothing.
     */
    public void selectSubs() {
        if(selectedPlan != null && !selectedPlan.equalsIgnoreCase("subs")){
            selectedPlan = "subs";
            notifyProductChanged(selectedProduct);
        }
    }

    public void selectInapp() {
        if(selectedPlan != null && !selectedPlan.equalsIgnoreCase("inapp")){
            selectedPlan = "inapp";
            notifyProductChanged(selectedProduct);
        }
    }

    public void refreshState() {
        showAccountState();
    }

    /**
     * Selects the product, then refreshes the list with this fixed id even if the product is not
     * in the list.
     */
    public void selectOrdNotif() {
        selectProduct("ord_notif_product");
        view.showProducts(products, "ord_notif_product");
    }

    public void purchaseCurrent() {
        purchase();
    }

    /**
     * Syncs only when the account is both configured and logged in; otherwise it does nothing.
     */
    public void refreshIfLogged() {
        if(accountStore.isAccountConfigured() && accountStore.isLoggedIn()){
            accountStore.syncAccount();
        }
    }

    public void selectTradingBot() {
        selectProduct("trading_bot_product");
        view.showProducts(products, "trading_bot_product");
    }

    /**
     * The tutorial is chosen from selectedProductId. An unknown id opens nothing, but the event is
     * still logged.
     */
    public void openTutorial() {

        if(selectedProductId != null){
            if(selectedProductId.equalsIgnoreCase("trading_bot_product")){
                MainNavigator.openTradingBotTutorial(activity, false);
            }else if(selectedProductId.equalsIgnoreCase("ext_pack1_product")){
                MainNavigator.openTBPack1Tutorial(activity);
            }else if(selectedProductId.equalsIgnoreCase("ord_notif_product")){
                MainNavigator.openOrdersNotifTutorial(activity);
            }
        }

        EventTracker.logEvent(context, "store_tutorial");
    }

    public void reset() {
    }

    public void openWebStore() {
        Uri uri = Uri.parse(accountStore.getWebStoreUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {}

        EventTracker.logEvent(context, "store_web");
    }

    public void openYoutube() {
        Uri uri = Uri.parse(accountStore.getYoutubeUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {}

        EventTracker.logEvent(context, "store_youtube");
    }

    public void resetView() {
        view.showAccountContent();
    }

    public void resume() {
        checkProductStatus();
    }



    public void registerFromForm(String email, String password, String confirmPassword) {
        register(email, password, confirmPassword);
    }

    public void showReady() {
        view.showAccountContent();
    }

    public void resetPasswordFromForm(String email) {
        resetPassword(email);
    }

    public void onNetworkError() {
        view.showNetworkError();
    }

    /**
     * Passwords are compared exactly, so "Abc" and "abc" do not pass this check.
     */
    public void register(String email, String password, String confirmPassword) {

        if(!password.equals(confirmPassword)){
            view.showErrorMessage(context.getString(R.string.passwords_not_equal_error));
            return;
        }

        view.showLoading();

        accountStore.registerAccount(email, password, activity, new ErrorCallback() {
            @Override
            public void onError(ApiErrorInfo result) {
                view.hideLoading();

                if(result != null) {
                    String finalMessage = result.getMessage();
                    view.showErrorMessage(finalMessage);

                    return;
                }

                // On success the view goes through the terms-not-accepted state, then the success
                // message, then the account content, in that order.
                navigateAfterLogin();

                view.showRegistrationSuccess();

                view.showAccountContent();
            }
        });
    }

    public void clearSession() {
        accountStore.clearAccountData();
    }

    public void logout() {
        logoutAccount();
    }

    /**
     * Stored account data is cleared before the session logout runs.
     */
    public void logoutAndClear() {
        clearSession();
        logoutAccount();
    }

    /**
     * Same callback shape as register, but on success the register screen is shown through
     * navigateAfterLink.
     */
    public void resetPassword(String email) {

        view.showLoading();

        accountStore.requestPasswordReset(email, new SuccessCallback() {
            @Override
            public void onSuccess(ApiErrorInfo result) {
                view.hideLoading();

                if(result != null) {
                    String finalMessage = result.getMessage();
                    view.showErrorMessage(finalMessage);

                    return;
                }

                navigateAfterLink();

                view.showRegistrationSuccess();

                view.showAccountContent();
            }
        });
    }




    /**
     * Clears both the account manager's session and the app-wide settings session, then returns to
     * the account content. The activity's account name and store data are refreshed only when an
     * activity was given.
     */
    public void logoutAccount() {

        accountStore.clearSession();
        app.orders.sync.AppSettings.getInstance(context).clearSession();

        view.showAccountContent();

        if(activity != null){
            activity.refreshAccountName();
            activity.refreshStoreData();
        }
    }

    public void onRetry() {
        checkProductStatus();
    }

    /**
     * The comparison is case-insensitive, so selecting the current id does nothing. When the id is
     * not in the list, selectedProduct becomes null while selectedProductId keeps its old value,
     * and the view is still notified.
     */
    public void selectProduct(String productId) {
        String currentValue = selectedProductId != null ? selectedProductId : "";
        if(!currentValue.equalsIgnoreCase(productId)){

            selectedProduct = findProduct(productId);
            if(selectedProduct != null) {
                selectedProductId = selectedProduct.getOrderId();

                // switch to the other plan type when the product does not offer the current one
                if(selectedPlan != null){
                    // Example: plan "inapp" with a product that has only subscription details
                    // switches the plan to "subs" before the view is told.
                    if(selectedPlan.equalsIgnoreCase("inapp")){
                        if(!selectedProduct.hasProductDetails()){
                            selectedPlan = "subs";
                        }
                    }else if(selectedPlan.equalsIgnoreCase("subs")){
                        if(!selectedProduct.hasSubscriptionDetails()){
                            selectedPlan = "inapp";
                        }
                    }
                }
            }

            notifyProductChanged(selectedProduct);
        }
    }

    /**
     * Sends plain text built from the localized share string, with a fixed link filled into its
     * placeholder, and starts it through the activity.
     */
    public void shareApp() {

        EventTracker.logShare(context);

        Intent sharingIntent = new Intent();

	    sharingIntent.setAction(Intent.ACTION_SEND);

	    sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.generic_share_text),
                "http://tiny.cc/91srdz"));
	    sharingIntent.setType("text/plain");
	    activity.startActivity(sharingIntent);
    }

    /**
     * The subscription check only chooses between the two states. The terms and privacy URLs are
     * sent to the view in both cases.
     */
    public void loadAccountInfo() {
        if(accountStore.hasActiveSubscription()){
            view.showEmptyState();
        }else{
            view.showNoSubscription();
        }

        String termsConditionsUrl = accountStore.getTermsConditionsUrl();
        String privacyPolicyUrl = accountStore.getPrivacyPolicyUrl();
        view.showAccountInfo(termsConditionsUrl, privacyPolicyUrl);
    }

    public void refreshSession() {
        accountStore.release();
    }

    /**
     * Opens an email composer with the fixed support address, a localized subject and an empty
     * body.
     */
    public void contactSupport() {
        de.cketti.mailto.EmailIntentBuilder.from(activity)
                .to("support@vendor.example")
                .subject(context.getString(R.string.support_email_subject))
                .body("")
                .start();
    }

    public void onLoginSubmit(boolean acceptTerms, String email, String password) {
        if(!acceptTerms){
            showTermsNotAcceptedDialog();
        }else{
            login(email, password);
        }
    }

    public void showSuccess() {
        view.showLoginScreen();
    }

    /**
     * Only shows the confirmation. The logout itself runs when logout or logoutAndClear is called.
     */
    public void confirmLogout() {
        String message = context.getString(R.string.logout_confirmation_text);
        view.showLogoutConfirm(message);
    }

    public void onAccountChanged() {
        logoutAccount();
    }

    /**
     * Nothing is logged or opened unless an exchange id is stored.
     */
    public void openExchangeLogin() {

        String selectedExchangeId = accountStore.getExchangeId();
        if(selectedExchangeId != null && !selectedExchangeId.isEmpty()){
            EventTracker.logEvent(context, "exchange_login_register");
            MainNavigator.openAPIKeysTutorial(activity);
        }
    }

    public void selectExtPack() {
        selectProduct("ext_pack1_product");
        view.showProducts(products, "ext_pack1_product");
    }

    /**
     * The item's SKU is parsed as a URI and opened. A null or empty SKU opens nothing, but the
     * event is logged for any non-null item.
     */
    public void openFeatureLink(ProductItem featureItem) {

        if(featureItem != null){

            String featureSku = featureItem.getSku();

            if(featureSku != null && !featureSku.isEmpty()) {

                Uri uri = Uri.parse(featureSku);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }

            EventTracker.logEvent(context, "store_feature_link");
        }
    }
}
