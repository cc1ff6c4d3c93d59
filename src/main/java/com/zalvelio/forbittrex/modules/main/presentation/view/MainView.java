/*
 * Callbacks through which MainPresenter drives the main screen. They cover header messages,
 * announcement and rating prompts, the account name and summary, order-signal popups with their
 * countdown, the badge count and setup of the views and navigation.
 */
package com.zalvelio.forbittrex.modules.main.presentation.view;

import app.exchange.model.OrderHistory;
import app.exchange.model.TriggerInfo;

public interface MainView {
    void showToast(String message);

    void showMessage(String message);

    void showNotLoggedMessage(String message);

    void refreshAccountView();

    void initViews();

    void showReadyState();

    /**
     * Receives countdown progress scaled from 0 to 10000, sent about every 10 ms while an
     * order-signal popup counts down.
     */
    void updateCountdown(int value);

    void onCountdownFinished();

    void showAnnouncement(String title, boolean hasMessage);

    void hideLoading();

    void showErrorMessage(String message);

    void showDefaultHeader();

    void showSelectedAccount(OrderHistory account);

    void showWelcomeDialog();

    void showSignal(TriggerInfo info);

    void setRating(int rating);

    void hideRatePrompt();

    void setBadgeCount(int count);

    void showConfirmDialog(String message, int accountId);

    void showAccountSummary(OrderHistory account, boolean isFuture, int rating);

    void showAccountName(String name, boolean isFuture);

    void hideAnnouncement();

    void hideAnnouncementCard();

    void initNavigation();
}
