/*
 * Callbacks AccountPresenter uses to drive the account and store screen: loading and errors, the
 * login and registration screens, and the product list with its selected product and plan.
 */
package app.account.view;

import billing.model.BillingState;

import java.util.ArrayList;

public interface AccountView {
    void showEmptyState();

    void showProducts(ArrayList<BillingState> items, String selectedProductId);

    void showPurchaseOptions();

    void showLoginPrompt();

    void showLoading();

    void showErrorMessage(String message);

    /**
     * planId is the presenter's plan, "subs" or "inapp", and product can be null when no product
     * matched.
     */
    void showSelectedProduct(BillingState product, String planId);
    void showAccountInfo(String termsConditionsUrl, String privacyPolicyUrl);

    /**
     * Called only on the first product load, with the chosen default id.
     */
    void showProductList(ArrayList<BillingState> options, String defaultProductId);

    void showLogoutConfirm(String message);

    void showAccountContent();

    void showRegisterScreen();

    void showLoginScreen();

    void showPurchaseError(String showPurchaseErrorMessage);

    void hideLoading();
    void clearErrors();
    void showNetworkError();

    void showTermsDialog(String title, String message);

    void showTermsNotAccepted();

    void showRegistrationSuccess();

    void showNoSubscription();

    void showUserEmail(String email);

    void showPackNotAvailable();
}
