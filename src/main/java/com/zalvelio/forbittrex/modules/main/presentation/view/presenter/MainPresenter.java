/*
 * Runs the main screen. It switches five section fragments inside R.id.rootLayout and pushes
 * header, announcement, rating, account-name and order-signal state into a MainView, backed by
 * data helpers that observe on the main thread and work on the io scheduler. create runs the
 * startup steps: it clears restored fragments, initialises the view, starts delayed background
 * loads and registers the order-event listener. That listener either forwards events to the
 * trading fragment or shows a signal popup with a countdown. Section fragments are cached only
 * once selectSection visits them, so refresh methods do nothing for unopened sections. Incoming
 * bot signals pass through handleSignal to SignalBotRunnable.
 */
package com.zalvelio.forbittrex.modules.main.presentation.view.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.alerts.callbacks.AlertListCallback;
import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.ActionListener;
import app.billing.purchase.listeners.helper.TokenStore;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.chart.style.FragmentNames;
import app.chart.style.LogTimer;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderHistory;
import app.exchange.model.TriggerInfo;
import app.fiat.service.RateLoader;
import app.model.response.ApiErrorInfo;
import app.binance.api.ExchangeManager.OrderEventListener;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.orders.sync.AppSettings;
import app.presenter.base.BasePresenter;
import app.referral.code.ReferralCodeGenerator;
import app.trade.bot.BotManager;
import app.trade.orders.manager.OrderManager;
import app.ui.callback2.NamedListsListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsRDFragment;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.view.MainView;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.MarketsRDFragment;
import com.zalvelio.forbittrex.modules.settings.presentation.ui.fragment.SettingsRDFragment;
import com.zalvelio.forbittrex.modules.store.presentation.ui.fragment.StoreRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.TradingRDFragment;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MainPresenter extends BasePresenter {

    protected MainRDActivity activity;

    protected Context context;

    private MainView view;

    private ReferralCodeGenerator referralCodeGenerator;

    private TokenStore pendingSignals;

    private WalletSync tradingSync;

    private OrderManager alertsSync;

    private AlertPresenter orderHistory;

    private OrdersInteractor marketsController;

    /**
     * Package-private so SignalBotRunnable can check account and bot readiness; most flags, names
     * and settings used here are read through it.
     */
    TradingPurchaseManager userPrefs;

    /**
     * Menu item id of the section last chosen in selectSection; zero until the first selection,
     * and re-highlighted when the bots section is refused.
     */
    private int selectedSection;

    /**
     * Per-section fragment caches, each set only when selectSection visits that section and never
     * cleared here; the public refresh methods cast them to their concrete types and skip while
     * null.
     */
    private Fragment botsFragment = null;

    private Fragment tradingFragment = null;

    private Fragment marketsFragment = null;

    private Fragment settingsFragment = null;

    private Fragment storeFragment = null;

    /**
     * Fragment on screen now; selectSection hides it on the next switch, and order callbacks
     * forward to it only while it is a TradingRDFragment.
     */
    private Fragment currentFragment = null;

    private RateLoader tickerFeed;

    /**
     * Set only by markRatePromptShown and never reset here, so onResume holds back pending signals
     * only until the prompt has been marked once.
     */
    private boolean ratePromptShown = false;

    /**
     * Popup countdown, kept so that a newer signal or destroy can cancel the running one.
     */
    private CountDownTimer countdownTimer;

    /**
     * Launch action compared case-insensitively in create, where "price_alert" opens the price
     * alerts screen.
     */
    private String entryAction = "";

    public MainPresenter(final MainView view, final Context context, final MainRDActivity activity, final String entryAction) {
        // Every helper below gets the same pair: results observed on the Android main thread, work
        // done on the io scheduler.
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;
        this.marketsController = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.userPrefs = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.pendingSignals = new TokenStore(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.referralCodeGenerator = new ReferralCodeGenerator(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.tickerFeed = new RateLoader(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.tradingSync = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.alertsSync = new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.orderHistory = new AlertPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.entryAction = entryAction;
    }

    /**
     * Pushes a change of account, mode, rating or order flags to sections that already exist; the
     * markets fragment is paused rather than refreshed.
     */
    private void refreshFragments() {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).refreshCurrentTab();
        }
        if (this.marketsFragment != null) {
            ((MarketsRDFragment) this.marketsFragment).pausePresenter();
        }
        if (this.settingsFragment != null) {
            ((SettingsRDFragment) this.settingsFragment).requestPresenterRefresh();
        }
    }

    private void showNotLoggedMessage() {
        String lastMessage = this.context.getString(R.string.broker_user_not_logged_message);
        this.view.showNotLoggedMessage(lastMessage);
    }

    /**
     * Cancelling first means a signal arriving mid-countdown restarts the 6000 ms timer, ticking
     * every 10 ms, instead of running two timers at once.
     */
    private void startRatingCountdown() {
        this.cancelCountdown();
        this.countdownTimer = new CountDownTimer(6000L, 10L) {
            public void onTick(final long millisUntilFinished) {
                // progress of the elapsed time, scaled to 0..10000
                final float elapsed = 6000L - millisUntilFinished;
                final float remainingTime = 6000L;
                // remainingTime holds the full 6000 ms duration, not what is left; with 1500 ms
                // left, elapsed is 4500 and progress is 4500 * 10000 / 6000 = 7500.
                final float progress = elapsed * 10000.0f / remainingTime;
                MainPresenter.this.view.updateCountdown((int) (double) progress);
            }

            public void onFinish() {
                MainPresenter.this.view.onCountdownFinished();
            }
        }.start();
    }

    /**
     * The field is nulled after cancelling, so a second call does nothing.
     */
    private void cancelCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /**
     * Counts which of the five trading features are active, so the badge ranges from 0 to 5; for
     * example, futures and DCA on with the rest off gives 2.
     */
    private void updateBadgeCount() {
        int totalBadges = 0;
        final boolean perpetualActive = this.userPrefs.isPerpetualActive();
        final boolean futuresActive = this.userPrefs.isFuturesActive();
        final boolean scalpingActive = this.userPrefs.isScalpingActive();
        final boolean dcaActive = this.userPrefs.isDcaActive();
        final boolean trailingActive = this.userPrefs.isTrailingActive();
        if (perpetualActive) {
            ++totalBadges;
        }
        if (futuresActive) {
            ++totalBadges;
        }
        if (scalpingActive) {
            ++totalBadges;
        }
        if (dcaActive) {
            ++totalBadges;
        }
        if (trailingActive) {
            ++totalBadges;
        }
        this.view.setBadgeCount(totalBadges);
    }

    /**
     * Returns the preference flag itself, not whether a card appeared: with the flag set but no
     * stored title nothing is shown, yet true is returned and create still skips the welcome
     * dialog.
     */
    private boolean loadAnnouncement() {
        final boolean shouldShow = this.userPrefs.shouldShowAnnouncement();
        if (shouldShow) {
            final String announcement = AppSettings.getInstance(this.context).getAnnouncementTitle();
            String message = AppSettings.getInstance(this.context).getAnnouncementLink();
            if (announcement != null) {
                boolean hasMessage = true;
                // Null and empty links both count as no link, and that is what the card is told.
                if (message == null || message.isEmpty()) {
                    hasMessage = false;
                }
                this.view.showAnnouncement(announcement, hasMessage);
                EventTracker.logEvent(this.context, "show_home_announcement");
            }
        }
        return shouldShow;
    }

    private void maybeShowWelcome() {
        final boolean shouldShow = this.userPrefs.shouldShowWelcome();
        if (shouldShow) {
            this.view.showWelcomeDialog();
        }
    }

    /**
     * Chooses the header text by precedence. The secondary message wins when its switch is on and
     * it is non-empty. Next comes the logged-in message when an account is linked and it is
     * non-empty, then the plain home message. An empty result, or the feature being disabled,
     * falls back to the default header.
     */
    private void showHomeMessage() {
        String message = this.userPrefs.getHomeMessage();
        final String cmdMessage = this.userPrefs.getLoggedHomeMessage();
        final String secondCmdMessage = this.userPrefs.getSecondaryHomeMessage();
        final boolean logged = this.userPrefs.isAccountLinked();
        boolean secondCommand = this.userPrefs.useSecondaryHomeMessage();
        if (this.userPrefs.isHomeMessageEnabled()) {
            if (secondCommand && secondCmdMessage != null && !secondCmdMessage.isEmpty()) {
                message = secondCmdMessage;
            } else if (logged && cmdMessage != null && !cmdMessage.isEmpty()) {
                message = cmdMessage;
            }
            if (message != null && !message.isEmpty()) {
                this.view.showMessage(message);
            } else {
                this.view.showDefaultHeader();
            }
        } else {
            this.view.showDefaultHeader();
        }
    }

    /**
     * Only fragments whose tag appears in FragmentNames.fragmentNames are considered, so untagged
     * or foreign fragments are never returned.
     */
    private ArrayList<Fragment> findVisibleFragments(final FragmentManager fragmentManager) {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        if (fragmentManager != null) {
            final List<Fragment> managerFragments = fragmentManager.getFragments();
            if (managerFragments != null) {
                for (final Fragment fragment : managerFragments) {
                    if (Arrays.asList(FragmentNames.fragmentNames).contains(fragment.getTag())) {
                        final boolean isVisible = fragment.isVisible();
                        if (isVisible) {
                            fragments.add(fragment);
                        }
                    }
                }
            }
        }
        return fragments;
    }

    /**
     * Returns the first known-section fragment whose tag matches case-insensitively, or null when
     * the manager is null, holds no fragments, or none matches.
     */
    private Fragment findFragmentByTag(final FragmentManager fragmentManager, final String tag) {
        if (fragmentManager != null) {
            final List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (final Fragment fragment : fragments) {
                    if (Arrays.asList(FragmentNames.fragmentNames).contains(fragment.getTag())) {
                        if (fragment.getTag() != null && fragment.getTag().equalsIgnoreCase(tag)) {
                            return fragment;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Processes a stored signal once. If it contains the bot prefix, the app leaves broker mode,
     * opens the bots section and schedules bot creation. The stored token is cleared in every
     * case, so an empty or unmatched signal is dropped rather than kept for the next resume.
     */
    private void handleSignal(final String signal) {
        if (signal != null &&
                !signal.isEmpty()) {
            String bot1Partern = this.context.getString(R.string.CREATE_SIGNAL_BOT_GENERIC_PREFIX);
            // Every ".*" is removed so the resource text can be matched as a plain substring with
            // contains rather than as a pattern.
            bot1Partern = bot1Partern.replace(".*", "");
            if (signal.contains(bot1Partern)) {
                // Broker mode must go off before openBotsSection, because selectSection refuses
                // the bots section while it is on.
                this.userPrefs.setBrokerMode(false);
                this.refreshAccountName();
                this.activity.openBotsSection();
                // SignalBotRunnable first runs after 1000 ms and, if the account is not ready,
                // tries once more 2000 ms later.
                new Handler().postDelayed((Runnable) new SignalBotRunnable(this, signal), 1000L);
            }
        }
        this.pendingSignals.clear();
    }

    public void refreshTradingFragment() {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).showBuyTab();
        }
    }

    public void updateTradingPair(final String marketName, final String leverageRatio) {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).prefillBuyForm(marketName, leverageRatio);
        }
    }

    public void onTradingRefresh() {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).showOrdersAndReload();
        }
    }

    public void refreshStore() {
        if (this.storeFragment != null) {
            ((StoreRDFragment) this.storeFragment).selectFirstTab();
        }
    }

    public void refreshTradingOrders() {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).showOrdersAndRefresh();
        }
    }

    public void updateTradingAccount(final String marketName, final String leverageRatio) {
        if (this.tradingFragment != null) {
            ((TradingRDFragment) this.tradingFragment).prefillSellForm(marketName, leverageRatio);
        }
    }

    public void refreshBots() {
        if (this.botsFragment != null) {
            ((BotsRDFragment) this.botsFragment).selectTradingBotTab();
        }
    }

    /**
     * Switches the content area to the section for a navigation menu item id, and re-selecting the
     * section already shown does nothing. An existing fragment with the section tag is reused and
     * shown; otherwise a new one is added under that tag so later lookups find it. The outgoing
     * fragment is hidden and the new one becomes current.
     */
    public void selectSection(final int navigationMenuItemId) {
        final FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        final boolean isPaperTrading = this.userPrefs.isBrokerMode();
        // Bots are unavailable in broker mode: the previous item is re-highlighted, a toast
        // explains, and selectedSection and currentFragment are left unchanged.
        if (isPaperTrading && navigationMenuItemId == R.id.bots_section) {
            this.activity.selectNavItem(this.selectedSection);
            final String lastMessage = this.context.getString(R.string.future_not_available_broker_mode);
            this.view.showToast(lastMessage);
            return;
        }
        // A null currentFragment covers the first call after create, when the id may equal the
        // zero default and must still be shown.
        if (this.currentFragment == null || navigationMenuItemId != this.selectedSection) {
            // The id is stored before the switches, so even an id matching no case replaces
            // selectedSection.
            this.selectedSection = navigationMenuItemId;
            String sectionName = "";
            // These tags must appear in FragmentNames.fragmentNames, because findFragmentByTag and
            // findVisibleFragments ignore any other tag.
            switch (navigationMenuItemId) {
                case R.id.bots_section: {
                    sectionName = "TRADING_BOT_FRAGMENT";
                    break;
                }
                case R.id.hodl_section: {
                    sectionName = "MARKETS_FRAGMENT";
                    break;
                }
                case R.id.settings_section: {
                    sectionName = "SETTINGS_FRAGMENT";
                    break;
                }
                case R.id.store_section: {
                    sectionName = "STORE_FRAGMENT";
                    break;
                }
                case R.id.trading_section: {
                    sectionName = "TRADING_FRAGMENT";
                    break;
                }
            }
            final Fragment foundFragment = this.findFragmentByTag(fragmentManager, sectionName);
            boolean addFragment = true;
            Fragment newFragment = null;
            // Each known section records its fragment in its cache field and logs a section event;
            // addFragment ends up false only when an existing fragment is reused, or for an
            // unmatched id.
            switch (navigationMenuItemId) {
                case R.id.bots_section: {
                    if (foundFragment != null) {
                        newFragment = foundFragment;
                        addFragment = false;
                    } else {
                        newFragment = (Fragment) new BotsRDFragment();
                    }
                    this.botsFragment = newFragment;
                    EventTracker.logEvent(this.context, "bots_section");
                    break;
                }
                case R.id.hodl_section: {
                    if (foundFragment != null) {
                        newFragment = foundFragment;
                        addFragment = false;
                    } else {
                        newFragment = (Fragment) new MarketsRDFragment();
                    }
                    this.marketsFragment = newFragment;
                    EventTracker.logEvent(this.context, "markets_section");
                    break;
                }
                case R.id.settings_section: {
                    if (foundFragment != null) {
                        newFragment = foundFragment;
                        addFragment = false;
                    } else {
                        newFragment = (Fragment) new SettingsRDFragment();
                    }
                    this.settingsFragment = newFragment;
                    EventTracker.logEvent(this.context, "settings_section");
                    break;
                }
                case R.id.store_section: {
                    if (foundFragment != null) {
                        newFragment = foundFragment;
                        addFragment = false;
                    } else {
                        newFragment = (Fragment) new StoreRDFragment();
                    }
                    this.storeFragment = newFragment;
                    EventTracker.logEvent(this.context, "store_section");
                    break;
                }
                case R.id.trading_section: {
                    if (foundFragment != null) {
                        newFragment = foundFragment;
                        addFragment = false;
                    } else {
                        newFragment = (Fragment) new TradingRDFragment();
                    }
                    this.tradingFragment = newFragment;
                    EventTracker.logEvent(this.context, "trading_section");
                    break;
                }
                default: {
                    addFragment = false;
                    break;
                }
            }
            // Snapshot of the visible section fragments taken before any of the transactions below
            // are committed.
            final ArrayList<Fragment> allVisibleFragments = this.findVisibleFragments(fragmentManager);
            // 4099: fade transition
            if (addFragment) {
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, where commit would throw.
                fragmentManager.beginTransaction().setTransition(4099).add(R.id.rootLayout, newFragment, sectionName).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().setTransition(4099).show(foundFragment).commitAllowingStateLoss();
            }
            String currentFragmentTag = "";
            // The outgoing fragment is hidden here and its tag kept for comparison in the loop
            // below.
            if (this.currentFragment != null) {
                fragmentManager.beginTransaction().setTransition(4099).hide(this.currentFragment).commitAllowingStateLoss();
                currentFragmentTag = this.currentFragment.getTag();
            }
            if (allVisibleFragments != null) {
                for (final Fragment auxFragment : allVisibleFragments) {
                    if (currentFragmentTag != auxFragment.getTag()) {
                        fragmentManager.beginTransaction().setTransition(4099).hide(auxFragment).commitAllowingStateLoss();
                    }
                }
            }
            this.currentFragment = newFragment;
        }
    }

    /**
     * Reads the selected broker account before updateBrokerState runs, then shows it with isFuture
     * fixed to false and the stored rating.
     */
    public void loadAccountSummary() {
        final OrderHistory broker = this.userPrefs.getSelectedBrokerAccount();
        this.userPrefs.updateBrokerState();
        final int rate = this.userPrefs.getRating();
        this.view.showAccountSummary(broker, false, rate);
        this.view.refreshAccountView();
    }

    public void onRatingSelected(final int rate) {
        this.userPrefs.setRating(rate);
        this.refreshFragments();
        this.refreshAccountName();
        this.view.setRating(rate);
    }

    /**
     * The rate status values written by this and the other rate handlers are "ALREADY_RATED",
     * "NOT_NOW" and "RATE".
     */
    public void onRateAlreadyRated() {
        this.view.hideRatePrompt();
        this.userPrefs.setRateStatus("ALREADY_RATED");
        EventTracker.logEvent(this.context, "home_rate_already_button");
    }

    /**
     * Reads the link from AppSettings, the same source loadAnnouncement used for hasMessage, so a
     * URL opens only when the card reported one.
     */
    public void onSeeMoreAnnouncement() {
        this.view.hideAnnouncementCard();
        final String message = AppSettings.getInstance(this.context).getAnnouncementLink();
        if (message != null && !message.isEmpty()) {
            MainNavigator.openUrl(this.activity, message);
        }
        EventTracker.logEvent(this.context, "home_announcement_see_more_button");
    }

    public void onRatingDismissed() {
        this.view.hideAnnouncement();
        this.view.hideLoading();
    }

    /**
     * Index 0 and negative indexes are selected at once; any positive index first goes through a
     * confirmation dialog that carries the index.
     */
    public void confirmAccountSelection(final int index) {
        final String message = this.context.getString(R.string.select_broker_account_confirm_text);
        if (index > 0) {
            this.view.showConfirmDialog(message, index);
        } else {
            this.selectAccount(index);
        }
    }

    public void onRatingClosed() {
        this.view.hideAnnouncement();
        this.view.hideLoading();
    }

    public void onAnnouncementHidden() {
        this.view.hideAnnouncementCard();
    }

    public void onCountdownDone() {
        this.view.onCountdownFinished();
    }

    public void onReadyState() {
        this.view.showReadyState();
    }

    public void onNoData() {
        this.view.showDefaultHeader();
    }

    /**
     * Takes the URL from userPrefs, unlike onSeeMoreAnnouncement, which reads the link from
     * AppSettings.
     */
    public void openAnnouncementUrl() {
        final String url = this.userPrefs.getAnnouncementUrl();
        if (url != null && !url.isEmpty()) {
            MainNavigator.openUrl(this.activity, url);
        }
    }

    /**
     * Records the not-now choice and sends the app open count with the event; unlike
     * onRateDismissedNotNow, it does not hide the prompt.
     */
    public void onRateNotNow() {
        this.userPrefs.setRateStatus("NOT_NOW");
        final int openTimes = this.userPrefs.getOpenTimes();
        final Bundle bundle = new Bundle();
        bundle.putInt("openTimes", openTimes);
        EventTracker.sendEvent(this.context, "new_home_rate_shown", bundle);
    }

    public void onRateClicked() {
        this.userPrefs.setRateStatus("RATE");
        final Uri uri = Uri.parse("market://details?id=com.example.app");
        final Intent myAppLinkToMarket = new Intent("android.intent.action.VIEW", uri);
        // A missing store app is ignored, so the prompt is still hidden and the tap still logged.
        try {
            this.context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
        this.view.hideRatePrompt();
        EventTracker.logEvent(this.context, "home_rate_button");
    }

    public void onRateDismissedNotNow() {
        this.view.hideRatePrompt();
        this.userPrefs.setRateStatus("NOT_NOW");
        EventTracker.logEvent(this.context, "home_rate_not_now_button");
    }

    /**
     * Always marks the view ready. Only when the ticker is non-null and the trading section is
     * current does it save the ticker under the account id and apply the ticker's category and
     * note as the open tab's filter.
     */
    public void onOrderUpdate(final MarketTicker lastFilter) {
        this.view.showReadyState();
        if (lastFilter != null) {
            if (this.currentFragment != null) {
                if (this.currentFragment instanceof TradingRDFragment) {
                    final String strategy = lastFilter.getCategory();
                    final String query = lastFilter.getNote();
                    final String accountName = this.userPrefs.getAccountId();
                    this.userPrefs.saveMarketTicker(lastFilter, accountName);
                    ((TradingRDFragment) this.currentFragment).applyFilterToCurrentTab(strategy, query);
                }
            }
        }
    }

    public void pauseActivity() {
        if (this.activity != null) {
            this.activity.onPresenterPause();
        }
    }

    public void resumeActivity() {
        if (this.activity != null) {
            this.activity.onPresenterResume();
        }
    }

    public void onViewAttached() {
    }

    public void openPlansScreen() {
        MainNavigator.openWebTutorial(this.activity, 3);
    }

    public void onBrokerMessage(final String message) {
        this.view.showErrorMessage(message);
    }

    public void markRatePromptShown() {
        this.ratePromptShown = true;
    }

    public void refreshSettings() {
        if (this.settingsFragment != null) {
            ((SettingsRDFragment) this.settingsFragment).requestPresenterRefresh();
        }
    }

    /**
     * If the rating prompt is due and not yet marked, only the welcome dialog is shown. Pending
     * signals and the balance refresh then wait for a later resume, after markRatePromptShown has
     * been called.
     */
    public void onResume() {
        final boolean shouldShowRating = this.userPrefs.shouldShowRatePrompt();
        if (shouldShowRating && !this.ratePromptShown) {
            this.view.showWelcomeDialog();
        } else {
            final String pendingSignal = this.pendingSignals.getToken();
            if (pendingSignal != null && !pendingSignal.isEmpty()) {
                this.handleSignal(pendingSignal);
            }
            this.marketsController.refreshBalance();
        }
    }

    /**
     * Persists the choice first, so the view, the open sections and the header all read the newly
     * selected account.
     */
    public void selectAccount(final int index) {
        this.userPrefs.selectBrokerAccount(index);
        final OrderHistory broker = this.userPrefs.getSelectedBrokerAccount();
        this.view.showSelectedAccount(broker);
        this.refreshFragments();
        this.refreshAccountName();
    }

    public void refreshBotsFragment() {
        if (this.botsFragment != null) {
            ((BotsRDFragment) this.botsFragment).focusTradingBotTab();
        }
    }

    public void refreshTradingData() {
        if (this.currentFragment != null && this.currentFragment instanceof TradingRDFragment) {
            ((TradingRDFragment) this.currentFragment).refreshOpenOrdersOnCurrentTab();
        }
    }

    public void refreshAccountName() {
        this.updateAccountName();
    }

    /**
     * Saves new order flags and refreshes open sections, but leaves the header name as it is.
     */
    public void setBotSettings(final OrderFlags newOrderType) {
        this.userPrefs.setOrderFlags(newOrderType);
        this.refreshFragments();
    }

    /**
     * Returns false and leaves broker mode untouched when no broker user is logged in. Otherwise
     * it leaves the bots section first, since selectSection refuses bots in broker mode, then
     * applies the mode and refreshes the sections and header.
     */
    public boolean toggleTrading(final boolean isChecked) {
        final boolean brokerConnected = AppSettings.getInstance(this.context).isBrokerUserLogged();
        if (!brokerConnected) {
            this.showNotLoggedMessage();
            return false;
        }
        if (this.currentFragment instanceof BotsRDFragment) {
            this.activity.openTradingSection();
        }
        this.userPrefs.setBrokerMode(isChecked);
        this.refreshFragments();
        this.refreshAccountName();
        return true;
    }

    /**
     * The name follows the mode: the broker account name in broker mode, the exchange account name
     * otherwise; nothing happens without a view.
     */
    public void updateAccountName() {
        if (this.view != null) {
            final boolean paperTrading = this.userPrefs.isBrokerMode();
            String brokerName;
            if (paperTrading) {
                brokerName = this.userPrefs.getBrokerAccountName();
            } else {
                brokerName = this.userPrefs.getExchangeAccountName();
            }
            this.view.showAccountName(brokerName, paperTrading);
        }
    }

    public void onViewDetached() {
    }

    /**
     * Called from the activity's onDestroy: stops the popup countdown and releases the loads
     * started in create.
     */
    public void destroy() {
        this.cancelCountdown();
        this.marketsController.disposeSubscriptions();
        this.tradingSync.dispose();
    }

    /**
     * Refreshes the buy and sell tabs only while the trading fragment exists and is the section on
     * screen; it also serves as the completion of the market check started in create.
     */
    public void reloadTradingFragment() {
        if (this.tradingFragment != null) {
            if (this.currentFragment instanceof TradingRDFragment) {
                ((TradingRDFragment) this.tradingFragment).refreshBuyAndSellTabs();
            }
        }
    }

    /**
     * The loaded alerts and any error go unread; completion only triggers a buy and sell refresh
     * when the trading section is on screen.
     */
    public void loadOrderHistory() {
        if (this.orderHistory != null) {
            this.orderHistory.loadAlerts(new AlertListCallback() {
                public void onAlertsLoaded(final ArrayList<PriceAlert> result, final ApiErrorInfo error) {
                    if ((MainPresenter.this.tradingFragment != null) &&
                            (MainPresenter.this.currentFragment instanceof TradingRDFragment)) {
                        ((TradingRDFragment) MainPresenter.this.tradingFragment).refreshBuyAndSellFragments();
                    }
                }
            });
        }
    }

    /**
     * Recounts the badge from the current feature flags before reloading the store section, if it
     * exists.
     */
    public void refreshStoreData() {
        this.updateBadgeCount();
        if (this.storeFragment != null) {
            ((StoreRDFragment) this.storeFragment).reloadData();
        }
    }

    public void refreshTradingStatus() {
        if (this.currentFragment != null) {
            if (this.currentFragment instanceof TradingRDFragment) {
                ((TradingRDFragment) this.currentFragment).notifyOrdersTab();
            }
        }
    }

    /**
     * Startup sequence: synchronous setup and analytics run here, network loads are deferred
     * through handlers, and the order listener is registered near the end before the header name
     * is set.
     */
    public void create() {
        LogTimer.logElapsed("PERFORM-TIME", "MainRDPresenterImpl create start");
        this.userPrefs.onAppStart();
        this.referralCodeGenerator.prefetchTime();
        final FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // Each fragment the manager holds is removed, with one back-stack pop per fragment, so
        // selectSection starts without stale section fragments and its caches match the screen.
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (final Fragment fragment : fragments) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                fragmentManager.popBackStack();
            }
        }
        this.view.initViews();
        this.view.initNavigation();
        this.updateBadgeCount();
        // Loads start 250 ms after create: rates, the spot account and orders first, markets 500
        // ms later (about 750 ms in), then wallet sync and remote config when needed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainPresenter.this.tickerFeed.fetchRates(null);
                MainPresenter.this.tickerFeed.loadIfMissing();
                MainPresenter.this.tradingSync.fetchSpotAccount(true, null);
                MainPresenter.this.alertsSync.reloadOrders();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogTimer.logElapsed("PERFORM-TIME", "Checking markets loaded start");
                        FirebaseCrashlytics.getInstance().log("MainRDPresenter checkMarkets Start");
                        MainPresenter.this.marketsController.loadMarkets(null);
                        MainPresenter.this.marketsController.checkMarkets(new NamedListsListener() {
                            public void onNamedLists(final Map<String, ArrayList<MarketInfo>> result, final ApiErrorInfo error) {
                                FirebaseCrashlytics.getInstance().log("MainRDPresenter checkMarkets Finish");
                                LogTimer.logElapsed("PERFORM-TIME", "Checking markets loaded finish");
                                MainPresenter.this.reloadTradingFragment();
                            }
                        });
                    }
                }, 500L);
                if (MainPresenter.this.userPrefs.shouldSyncWallet()) {
                    MainPresenter.this.tradingSync.startSync();
                }
                if (!MainPresenter.this.userPrefs.isConfigLoaded()) {
                    MainPresenter.this.userPrefs.loadConfig(new ActionListener() {
                        public void onAction() {
                            MainPresenter.this.userPrefs.applyConfig();
                            // markInitialSyncDone is recorded after the full refresh, so later
                            // config loads skip it.
                            if (!MainPresenter.this.userPrefs.isInitialSyncDone()) {
                                MainPresenter.this.tradingSync.refreshAll();
                                MainPresenter.this.userPrefs.markInitialSyncDone();
                            }
                        }
                    });
                }
            }
        }, 250L);
        String version;
        try {
            final PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            version = "0";
        }
        final Bundle bundle = new Bundle();
        bundle.putString("version", version);
        EventTracker.sendEvent(this.context, "version", bundle);
        final boolean loggedIn = this.userPrefs.isUserLogged();
        if (loggedIn) {
            EventTracker.logEvent(this.context, "user_logged");
        } else {
            EventTracker.logEvent(this.context, "user_not_logged");
        }
        this.showHomeMessage();
        // The welcome dialog is considered only when no announcement is due, so one create never
        // produces both.
        final boolean showAnnouncement = this.loadAnnouncement();
        if (!showAnnouncement) {
            this.maybeShowWelcome();
        }
        if (this.userPrefs.isButtonEnabled()) {
            MainNavigator.openLockScreen(this.activity);
        }
        if (this.entryAction.equalsIgnoreCase("price_alert")) {
            MainNavigator.openPriceAlerts(this.activity);
        }
        // All three callbacks drop events with null info, tracking off, events set to be ignored,
        // or a client id ending in "BCK". Surviving events switch to the UI thread before touching
        // fragments, since fragment work must run on the main thread.
        this.marketsController.setTickerListener(new OrderEventListener() {
            public void onOrderEvent(final TriggerInfo info) {
                if (info == null) {
                    return;
                }
                final boolean isLogged = MainPresenter.this.userPrefs.isOrderTrackingEnabled();
                if (!isLogged) {
                    return;
                }
                final boolean brokerMode = MainPresenter.this.userPrefs.shouldIgnoreOrderEvents();
                if (brokerMode) {
                    return;
                }
                final String accountName = info.getClientId();
                if (accountName != null &&
                        accountName.endsWith("BCK")) {
                    return;
                }
                MainPresenter.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if ((MainPresenter.this.currentFragment != null) && (MainPresenter.this.currentFragment instanceof TradingRDFragment)) {
                            ((TradingRDFragment) MainPresenter.this.currentFragment).forwardEventToCurrentTab(info);
                        }
                    }
                });
            }

            public void onOrderCancelled(final TriggerInfo info) {
                if (info == null) {
                    return;
                }
                final boolean isLogged = MainPresenter.this.userPrefs.isOrderTrackingEnabled();
                if (!isLogged) {
                    return;
                }
                final boolean brokerMode = MainPresenter.this.userPrefs.shouldIgnoreOrderEvents();
                if (brokerMode) {
                    return;
                }
                final String accountName = info.getClientId();
                if (accountName != null &&
                        accountName.endsWith("BCK")) {
                    return;
                }
                MainPresenter.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The popup is needed only when no trading tab consumes the cancellation:
                        // there is no current fragment, another section is showing, or
                        // forwardCancelToCurrentTab returned false.
                        final boolean showSignal = (MainPresenter.this.currentFragment == null) || (!(MainPresenter.this.currentFragment instanceof TradingRDFragment)) || (!((TradingRDFragment) MainPresenter.this.currentFragment).forwardCancelToCurrentTab(info));
                        if (showSignal) {
                            final boolean hasRated = MainPresenter.this.userPrefs.isOrderPopupEnabled();
                            if (hasRated) {
                                MainPresenter.this.view.showSignal(info);
                                // Each popup restarts the six-second countdown through
                                // startRatingCountdown.
                                MainPresenter.this.startRatingCountdown();
                            }
                        }
                    }
                });
            }

            public void onOrderUpdated(final TriggerInfo info) {
                if (info == null) {
                    return;
                }
                final boolean isLogged = MainPresenter.this.userPrefs.isOrderTrackingEnabled();
                if (!isLogged) {
                    return;
                }
                final boolean brokerMode = MainPresenter.this.userPrefs.shouldIgnoreOrderEvents();
                if (brokerMode) {
                    return;
                }
                final String accountName = info.getClientId();
                if (accountName != null &&
                        accountName.endsWith("BCK")) {
                    return;
                }
                MainPresenter.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if ((MainPresenter.this.currentFragment != null) && (MainPresenter.this.currentFragment instanceof TradingRDFragment)) {
                            ((TradingRDFragment) MainPresenter.this.currentFragment).forwardUpdateToCurrentTab(info);
                        }
                    }
                });
            }
        });
        this.updateAccountName();
        LogTimer.logElapsed("PERFORM-TIME", "MainRDPresenterImpl create end");
    }

    /**
     * Does nothing until the bots section has been opened; otherwise the query goes into the
     * BotManager singleton before the tab refresh.
     */
    public void createBotFromSignal(final String query) {
        if (this.botsFragment != null) {
            final BotManager manager = BotManager.getInstance(this.context);
            manager.setQuery(query);
            ((BotsRDFragment) this.botsFragment).refreshTradingBotTab();
            EventTracker.logEvent(this.context, "create_bot_from_signal_try");
        }
    }

    public boolean isLoggedIn() {
        return this.userPrefs.isUserLogged();
    }

    /**
     * Stores the pair only when both values are non-null, as a MarketTicker with category and note
     * set under the account id, the same key onOrderUpdate saves under.
     */
    public void createAccount(final String oldAccessToken, final String oldSecret) {
        if (oldAccessToken != null && oldSecret != null) {
            final String deviceID = this.userPrefs.getAccountId();
            final MarketTicker tokens = new MarketTicker();
            tokens.setCategory(oldAccessToken);
            tokens.setNote(oldSecret);
            this.userPrefs.saveMarketTicker(tokens, deviceID);
        }
    }
}
