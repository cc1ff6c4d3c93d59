/*
 * Declares the display side of the billing screens: a caller passes values it has already computed
 * and formatted, and the implementation renders them. Every method returns void, so nothing flows
 * back through this interface. Several list methods take an ArrayList of strings together with a
 * selected index.
 */
package billing.view;

import app.exchange.model.OrderFlags;

import java.util.ArrayList;

public interface BillingView {

    void showBalance(double value);

    void showTitle(String text);

    void showSubtitle(String text);

    void hideDialog();

    /**
     * Shares its list-and-index signature with showOptions, showChoices, showSelection and
     * showFeatureList, so these five are interchangeable at the type level and only the method
     * name distinguishes them.
     */
    void showItemList(ArrayList<String> items, int selectedIndex);

    void showDiscount(double value);

    void showRetryButton();

    void setButtonEnabled(boolean enabled);

    void showSuccess();

    void setLoadingVisible(boolean visible);

    void showPrice(String text);

    void showCurrency(String text);

    void showDescription(String text);

    void showCount(int count);

    void showEmptyList();

    void showTotal(double value);

    void clearList();

    void showTax(double value);

    void setCheckboxChecked(boolean checked);

    void refreshAccountSection();

    void showPurchaseDialog();

    void navigateBack();

    void showNoNetwork();

    void showLoginPrompt();

    /**
     * Receives a position and a count together with the whole OrderFlags list, not a slice of it.
     */
    void showProducts(int position, int count, ArrayList<OrderFlags> items);

    /**
     * One call carries visibility and the current and total counts together, so showing or hiding
     * and updating the counts happen at once.
     */
    void updateProgress(boolean visible, int current, int total);

    void showOptions(ArrayList<String> items, int selectedIndex);

    void showSubscribeScreen();

    void showRetry();

    void showRenewal(double value);

    void refreshKeysSection();

    void updateBadge(int count, boolean visible);

    void setSwitchOn(boolean on);

    void showTermsUrl(String url);

    void showOfflineMessage();

    void hideKeyboard();

    /**
     * Takes min before max. Both are doubles, so swapped arguments still compile.
     */
    void showRange(double min, double max);

    void showReceipt();

    void setNotificationsEnabled(boolean enabled);

    void showHelp();

    void showOrderId(String orderId);

    void showErrorText(String text);

    void showFeatureList(ArrayList<String> items, int selectedIndex);

    void showSuccessAnimation();

    void showPlaceholder();

    void showHeader(String text);

    void showFooter(String text);

    void showWaiting();

    void showBadgeText(String text);

    void showDate(String date);

    void showUrl(String url);

    void showConfirm();

    void showDuration(double value);

    void showIndex(int index);

    /**
     * Nine positional booleans that have no names at the call site. Swapping two still compiles,
     * so callers must keep the declared order.
     */
    void applyFilters(boolean filter1, boolean filter2, boolean filter3, boolean filter4, boolean filter5, boolean filter6, boolean filter7, boolean filter8, boolean filter9);

    void showIntro();

    void showName(String name);

    void showEmail(String email);

    void showOffers();

    void showSavings(double value);

    void showCoupon(String code);

    void showCredit(double value);

    void showCancelled();

    void showBalanceTotal(double value);

    void showIcon(String icon);

    void refreshSectionsLayout();

    void showPercent(double value);

    void showSpinner();

    void showBanner();

    void showFooterHint();

    void showLabel(String text);

    void showStatus(String text);

    void showChoices(ArrayList<String> items, int selectedIndex);

    /**
     * Eight positional strings that are just as order-sensitive. The compiler cannot catch a
     * swapped pair.
     */
    void showPurchaseInfo(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8);

    void showCode(String code);

    void showNote(String text);

    void setOptionEnabled(boolean enabled);

    void showVersion(String version);

    void refreshHedgeModeSection();

    void setVisible(boolean visible);

    void showTrialEnded();

    void showStore();

    void showSupportLink(String url);

    void showAddress(String address);

    void showPermissionHint();

    void showMessageText(String text);

    void showPaymentMethods();

    void showRestorePending();

    void setSpinnerVisible(boolean visible);

    void showLogout();

    void setFlagOn(boolean on);

    void setDarkMode(boolean enabled);

    void showWelcome();

    void setEnabledState(boolean enabled);

    void showSelection(ArrayList<String> items, int selectedIndex);

    void showTag(String tag);

    void setHighlighted(boolean highlighted);
}
