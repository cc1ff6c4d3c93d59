package app.account.view;

/**
 * Dialog and toast methods take a title, then a message. showTermsNotAcceptedDialog takes the info
 * message, then a help URL. showUserMessage also takes a link and a date-time string.
 * showLoginScreen, showRegisterScreen, showNoSubscription and showPackNotAvailable have the same
 * names as in AccountView.
 */
public interface ProfileView {
    void showSupportScreen();

    void showErrorHandlingDialog(String title, String message);

    void showHelpScreen();

    void showSettingsScreen();

    void showActionMessage(String message);

    void showNoSubscription();

    void showLoading();

    void hideLoading();

    void showLoadingToast(String message);

    void showUserInfo(String title, String message);

    void showPurchaseErrorMessage(String message);

    void clearErrors();

    void showNetworkError();

    void showWarningDialog(String title, String message);

    void showTermsNotAccepted();

    void showLoginScreen();

    void showSellManual();

    void showRegistrationSuccess();

    void showRegisterScreen();

    void showUserMessage(String message, String messageUrl, String dateTime);

    void showUserInfoContent();

    void showAcceptDialog(String title, String message);

    void showWarningToast(String message);

    void showStatusMessage(String message);

    void showLogoutDialog(String message);

    void showSessionsFilters();

    void showInfoToast(String message);

    void showProfileContent();

    void showUpdateProfileScreen();

    void showUserVerification(String title, String subtitle, String verificationUrl);

    void showUpdateEmail();

    void showSecondaryMessage(String message);

    void clearUserMessage();

    void showEducationCenter();

    void resetErrorList();

    void showUserEmail(String email);

    void showTermsNotAcceptedDialog(String termsEmailInfoMessage, String emailHelpUrl);

    void showWelcomeHelpLinks();

    void showAppLink(String link);

    void showNoVouchers();

    void showPermissionsDialog();

    void showDateFilters();

    void showNoSubscriptionDialog();

    void showWidgetSettings();

    void showWidgetPurchase();

    void showListOrderDetails();

    void showOrderDetails();

    void showLatestOrders();

    void showOpenOrders();

    void showHistory();

    void showNoBatchOrders();

    void showSymbolsListTitle();

    void showSummary();

    void hideLoader();

    void showAccountContent();

    void showEmptyState();

    void showPurchaseOptions();

    void showLoginPrompt();

    void showPackNotAvailable();

    void showSubscriptionInfo();
}
