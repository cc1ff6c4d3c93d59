/*
 * Contract for a profile screen covering navigation targets, login and logout states, purchase and
 * pricing displays, and general message and dialog output. Most methods take no arguments and only
 * change what is shown. The few that take strings follow the argument order described below, so
 * callers must pass button, title and price text in the declared positions.
 */
package app.account.view;

/**
 * Dialog methods take a title, then a message. The product methods (showRecord, showAddress,
 * showPair, showCredentialsError, showCredentialsErrorV2) take the buy button's text first.
 */
public interface ProfileView {
    void showSupportScreen();

    void showHelpScreen();

    void showSettingsScreen();

    void showLoading();

    void hideLoading();

    /**
     * Title first, then message, like the dialog methods.
     */
    void showUserInfo(String title, String message);

    void showLoginScreen();

    void showUserEmail(String email);

    void showHistory();

    void showSummary();

    void resetLoginForm();

    void showAboutScreen();

    void showAccountLoggedIn();

    void showAccountLoggedOut();

    void showAddress(String buttonText, String titleText, String priceText);

    void showBalance();

    void showBanner(String description);

    void showCancel();

    void showChart();

    void showContent();

    void showCredentialsError(String buttonText, String text);

    void showCredentialsErrorV2(String buttonText, String text);

    void showDetails();

    void clearInputFields();

    void showError(String message);

    void showExchangeList();

    void showFilters();

    void showInvite();

    void showLoadingMore();

    void showLoginError();

    void showLogoutConfirm(String message);

    void showMenu();

    void showMessage(String text);

    void showNotifications();

    void showOrders();

    void showPaidState();

    /**
     * Unlike showRecord and showAddress it has no title text, only button text then price text.
     */
    void showPair(String buttonText, String priceText);

    void showPortfolio();

    void showPricing();

    /**
     * Takes only a title, without the message the dialog methods add.
     */
    void showPrompt(String title);

    void showPurchaseError(String message);

    void showPurchaseUnavailable();

    void showRecord(String buttonText, String titleText, String priceText);

    void showRegisterComplete();

    void showReport();

    void showRetry();

    void showSecurity();

    void showStatus();

    void showStoreLink(String message);

    void showSubscriptionDetails();

    void showSuccess();

    void showSync();

    void showTermsDialog(String title, String message);

    void showTitle(String title);

    void showTrialState();

    void showTutorial();

    void showUpdateNotice();

    void showUpgrade();

    void showWebLink(String message);

    void showWelcome();
}
