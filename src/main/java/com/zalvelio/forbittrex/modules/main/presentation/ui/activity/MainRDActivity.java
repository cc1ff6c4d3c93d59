/*
 * Hosts the app's main screen: a bottom navigation bar, a toolbar, slide-in overlays for account
 * and trigger details, a highlights banner, a lazily inflated announcement web view and a
 * market-search panel. Lifecycle events and user actions are forwarded to a MainPresenter created
 * in onCreate, and the presenter calls back through the MainView methods to show, fill or hide
 * these views. The overlays are built by OrderViews into their container views and animate in and
 * out. A price-alert broadcast receiver is registered on resume and removed on pause. A back press
 * closes the announcement, leaves a loadable fragment alone, or needs a second press within three
 * seconds to exit.
 */
package com.zalvelio.forbittrex.modules.main.presentation.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.ui.base.BaseFragment;
import app.orders.sync.AppSettings;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderFlags;
import app.exchange.model.OrderHistory;
import app.exchange.model.TriggerInfo;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LogTimer;
import app.chart.style.OrderViews;
import app.trade.bot.BotManager;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.view.MainView;
import com.zalvelio.forbittrex.modules.main.presentation.view.presenter.MainPresenter;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.SearchMarketGenericRDFragment;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The bound fields are package-visible because ButterKnife's generated binding writes them
 * directly. After onDestroy unbinds, those fields are null again, which is why delayed callbacks
 * below check them.
 */
public class MainRDActivity extends BaseActivity implements MainView {

    @BindView(R.id.rootLayout)
    View mRootView;

    @BindView(R.id.highlightsView)
    ViewGroup mHighlightsView;
    @BindView(R.id.highlights)
    TextView mHighlights;

    /**
     * A ViewStub replaces itself when inflated and can be inflated only once, so showAnnouncement
     * is meant to run once per activity.
     */
    @BindView(R.id.announcement_view_stub)
    ViewStub mAnnouncementViewStub;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.accountContainer)
    ViewGroup mAccountContainer;
    @BindView(R.id.accountTitle)
    TextView mAccountTitle;
    @BindView(R.id.accountImage)
    ImageView mAccountImage;
    @BindView(R.id.accountInfoContainerView)
    ViewGroup mAccountInfoContainerView;
    @BindView(R.id.orderInfoContainerView)
    ViewGroup mOrderInfoContainerView;
    @BindView(R.id.searchMarketContainerView)
    ViewGroup mSearchMarketContainerView;
    @BindView(R.id.tradeSearchMarketRootLayout)
    FrameLayout mTradeSearchMarketRootLayout;
    @BindView(R.id.backgroundCoverView)
    ViewGroup mBackgroundCoverView;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.ask_review_view)
    ViewGroup mAskReviewView;
    @BindView(R.id.rateDescription)
    TextView mRateDescription;

    @BindView(R.id.tradingModesToolbarView)
    ViewGroup mTradingModesToolbarView;
    @BindView(R.id.tradingModeSpinner)
    Spinner   mTradingModeSpinner;

    @BindView(R.id.genericToolbarTitle)
    TextView  mToolbarTitle;

    /**
     * Null until onCreate builds it; most callbacks check it because they can run from listeners,
     * timers or broadcasts.
     */
    public MainPresenter presenter;
    private Unbinder unbinder;
    /**
     * Filled by the AnnouncementStubView constructor, so it stays null unless an announcement was
     * shown; onDestroy unbinds it only in that case.
     */
    private Unbinder announcementUnbinder;

    /**
     * Non-null only between registerPriceAlertReceiver and unregisterPriceAlertReceiver.
     */
    private BroadcastReceiver priceAlertReceiver;
    /**
     * True once AnnouncementStubView.bind starts loading a page and false again after
     * hideAnnouncementCard; onBackPressed reads it to decide whether the back press only closes
     * the card.
     */
    private boolean announcementVisible;

    /**
     * Always this activity once onCreate runs; it is used for resources, dialogs and receiver
     * registration.
     */
    private Context context;

    /**
     * Set by the first back press that could exit and cleared 3000 ms later on a Timer thread, so
     * a second press inside that window exits.
     */
    private boolean exitPending = false;

    private Snackbar snackbar;
    /**
     * Non-null only while the market-search panel added by showErrorMessage is attached;
     * showReadyState removes it and clears this.
     */
    private SearchMarketGenericRDFragment searchMarketFragment;
    /**
     * Built at run time: the inflated announcement stub and the two overlays that OrderViews
     * creates. The animation listeners and the swipe handlers read them.
     */
    View announcementView;
    ViewGroup orderInfoView;
    ViewGroup accountInfoView;
    AnnouncementStubView announcementStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogTimer.logElapsed("PERFORM-TIME", "MainActivity onCreate");

        // We set the layout
        setContentView(R.layout.activity_main_rd);

        // Binding must follow setContentView so the ids resolve, and it must precede every use of
        // the bound fields below.
        unbinder = ButterKnife.bind(this);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // Clears the toolbar's own title so that only the custom title TextView, which uses the
        // bundled font, is visible.
        mToolbar.setTitle("");
        mToolbarTitle.setTypeface(ResourcesCompat.getFont(context, R.font.din_medium));

        setSupportActionBar(mToolbar);

        // We make sure the locale is set correctly
        AppUtils.applyLocale(getBaseContext());

        // We set some default values
        announcementVisible = false;

        // We check the starting parameters (if any) and we create the presenter
        String launchOptions = "";
        // Without extras the options stay empty. With extras that lack the key, getStringExtra
        // returns null, and that null is passed on.
        if (getIntent().getExtras() != null)
            launchOptions = getIntent().getStringExtra("LAUNCH_OPTIONS");

        // Created on every onCreate, before anything that dereferences presenter without a check,
        // such as the click handlers.
        presenter = new MainPresenter(this, context, this, launchOptions);

        presenter.create();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume: the presenter is detached and alerts stop arriving while the activity
        // is not in front.
        presenter.onViewDetached();
        unregisterPriceAlertReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
        registerPriceAlertReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the lock screen (left without unlocking, the app closes), 102 is a purchase (it
        // succeeds on the custom result 1000, not RESULT_OK), 103 a bot template chosen for a new
        // signal bot, and 108 is market selection.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (presenter != null)
                    presenter.reloadTradingFragment();
            } else {
                finish();
            }
        } else if (requestCode == 102) {
            // The store is refreshed before the store tab is selected, so the tab opens on current
            // data.
            if (resultCode == 1000) {
                if (presenter != null) {
                    presenter.refreshStore();
                    openStoreSection();
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Looks up the chosen strategy from the template id and the custom-template flag,
                // stores it as selected, and then opens full bot creation with the fixed flags
                // shown.
                BotManager.getInstance(this).setSelectedStrategy(BotManager.getInstance(this).findStrategy(data.getStringExtra("templateId"), data.getBooleanExtra("customTemplate", false)));
                MainNavigator.openCreateTradingBotFull(this, false, false, false, true, true);
            }
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                if ((presenter != null) && (data != null)) {
                    // Assumes the result carries extras, since getExtras is dereferenced directly.
                    int fromCode = data.getExtras().getInt("fromCode");
                    String tradingMarket = data.getExtras().getString("tradingMarket");
                    String market = data.getExtras().getString("market");

                    // The account is created first in every case. Then fromCode 2001 updates the
                    // trading pair, 2002 updates the trading account, and any other code stops
                    // after the creation. For example, fromCode 2002 with pair values a and b
                    // calls createAccount(a, b) and then updateTradingAccount(a, b).
                    presenter.createAccount(tradingMarket, market);

                    if (fromCode == 2001) {
                        presenter.updateTradingPair(tradingMarket, market);
                    } else if (fromCode == 2002) {
                        presenter.updateTradingAccount(tradingMarket, market);
                    }
                }
            }
        }

    }

    //region -- View methods
    @Override
    public void initNavigation() {

        if (mBottomNavigationView != null) {
            final Menu menu = mBottomNavigationView.getMenu();

            // Selects the first tab's section at once, without waiting for a tap or for the
            // delayed start-section logic.
            presenter.selectSection(menu.getItem(0).getItemId());

            mBottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            // Returning false tells the navigation view not to mark the item
                            // itself; the setChecked call here marks it instead before the
                            // presenter switches sections.
                            item.setChecked(true);

                            presenter.selectSection(item.getItemId());

                            return false;
                        }
                    }
            );

            // Runs 1500 ms later on the main thread, and by then the activity may have been
            // destroyed, which is why bound fields are checked for null inside. setSelectedItemId
            // fires the listener above, so a saved start section also goes through
            // presenter.selectSection. For example, a stored "markets_section" on a later launch
            // selects hodl_section, while any unknown value, or a first run, keeps the first tab.
            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        //region -- We set initial start section (according to user preference) if this is not the first launch of the app
                        boolean firstRun = AppSettings.getInstance(context).isFirstRun();

                        String startSection = AppSettings.getInstance(context).getStartSection();
                        if ((startSection != null) && (mBottomNavigationView != null) && !firstRun) {
                            if (startSection.equalsIgnoreCase("markets_section")) {
                                mBottomNavigationView.setSelectedItemId(R.id.hodl_section);
                            } else if (startSection.equalsIgnoreCase("trading_bots_section")) {
                                mBottomNavigationView.setSelectedItemId(R.id.bots_section);
                            }
                        }
                        //endregion

                        //region -- We check the user logged in and change the title for the STORE section in the nav bar if not
                        if ((presenter != null) && !presenter.isLoggedIn()) {
                            if (mBottomNavigationView != null) {
                                mBottomNavigationView.getMenu()
                                        .findItem(R.id.store_section)
                                        .setTitle(context.getString(R.string.login));
                            }
                        }
                        //endregion
                    }
                }
                , 1500
            );
        }
    }

    @Override
    public void refreshAccountView() {
        // Shows the background cover; hideAnnouncement hides it again, and tapping it reports
        // onRatingClosed.
        if (mBackgroundCoverView != null)
            mBackgroundCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWelcomeDialog() {

        // Requests an in-app review flow from Play asynchronously; startReviewFlow launches it
        // only if the request succeeded.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> startReviewFlow(manager, task));
    }

    @Override
    public void setRating(int rating) {
        // Forwards the value unchanged to OrderViews.selectAccountInAdapter.
        OrderViews.selectAccountInAdapter(rating);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showAccountName(String name, boolean showGradient) {
        if (mAccountTitle != null) {
            // A null name is shown as empty text. mAccountImage is assumed bound whenever
            // mAccountTitle is.
            if (name == null) name = "";

            mAccountTitle.setText(name);
            // With showGradient the circular profile icon is tinted with the primary color;
            // otherwise the black profile icon is tinted white.
            if (showGradient) {
                mAccountImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_circle));
                ImageViewCompat.setImageTintList(
                        mAccountImage,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
                );
            } else {
                mAccountImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_black));
                ImageViewCompat.setImageTintList(
                        mAccountImage,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
                );
            }
        }
    }

    public void refreshAccountName() {
        if (presenter != null) {
            presenter.refreshAccountName();
        }
    }

    @Override
    public void hideAnnouncementCard() {
        // Does nothing before an announcement has been inflated; in that state announcementVisible
        // is already false.
        if (announcementView != null) {
            announcementView.setVisibility(View.GONE);
            announcementVisible = false;
        }
    }

    @Override
    public void showAnnouncement(String url, boolean showReadMoreButton) {
        // The returned root replaces the stub in the hierarchy. It is then bound and loaded, and
        // bind sets announcementVisible.
        announcementView = mAnnouncementViewStub.inflate();
        if (announcementView != null) {
            announcementStub = new AnnouncementStubView(announcementView);
            announcementStub.bind(url, showReadMoreButton);
        }
    }

    public void addNotificationBadge(int count){
        // Clears any earlier badge first, so repeated calls leave exactly one badge showing the
        // latest count.
        removeNotificationBadge();

        // Child 0 of the navigation view is its menu view, and child 3 of that menu view is the
        // fourth tab, which is where the badge goes.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView =
                (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
        // The tag is how removeNotificationBadge finds this view again among the tab's children.
        badge.setTag("notification_badge");
        TextView textView = (TextView) badge.findViewById(R.id.notifications_badge);
        // For example, a count of 12 shows the text "12".
        textView.setText(String.valueOf(count));
        textView.setPadding(0,0,0,0);
        itemView.addView(badge);
    }

    public void removeNotificationBadge() {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView =
                (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
        int count = itemView.getChildCount();
        // Removes the first child of the fourth tab tagged as the badge and stops there; the
        // invalidate below asks the menu to redraw.
        for (int index = 0; index < count; index++) {
            View view = itemView.getChildAt(index);
            if ((view.getTag() != null) && view.getTag().equals("notification_badge")) {
                itemView.removeView(view);
                break;
            }
        }
        bottomNavigationMenuView.invalidate();
    }

    @Override
    public void showErrorMessage(String market) {
        if (mSearchMarketContainerView != null) {
            // Despite the method's name, this opens the market-search panel: a new search fragment
            // is added over the trading section, seeded with the current trading market.
            mSearchMarketContainerView.setVisibility(View.VISIBLE);

            if (mTradeSearchMarketRootLayout != null) {
                // We add the fragment (without animation) to the corresponding container
                searchMarketFragment = new SearchMarketGenericRDFragment();

                Bundle args = new Bundle();
                args.putString("currentTradingMarket", market);
                searchMarketFragment.setArguments(args);
                // A picked ticker goes to presenter.onOrderUpdate and a dismissal goes to
                // presenter.onReadyState; the presenter is expected to answer with showReadyState,
                // which closes the panel.
                searchMarketFragment.setMarketListener(new SearchMarketGenericRDFragment.MarketSelectionListener() {
                    @Override
                    public void onMarketSelected(MarketTicker marketTicker) {
                        if (presenter != null) {
                            presenter.onOrderUpdate(marketTicker);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (presenter != null) {
                            presenter.onReadyState();
                        }
                    }
                });

                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.tradeSearchMarketRootLayout, searchMarketFragment, searchMarketFragment.getClass().getName());
                    // commitAllowingStateLoss lets the panel open even after the activity's state
                    // was saved. Any failure is swallowed, which can leave the container visible
                    // but empty.
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    // Ignored
                }
            }
        }
    }

    @Override
    public void showReadyState() {
        if (mSearchMarketContainerView != null) {
            // The fragment is removed only while the container is bound. Clearing the field
            // afterward lets the next showErrorMessage add a fresh one.
            mSearchMarketContainerView.setVisibility(View.GONE);

            if (searchMarketFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(searchMarketFragment);
                transaction.commit();
                searchMarketFragment = null;
            }
        }
    }

    @Override
    public void hideLoading() {
        if (accountInfoView != null) {
            // Over 200 ms the overlay slides up by its own height and fades out. Only when the
            // animation ends is it hidden and its container emptied, so the next
            // showAccountSummary builds into an empty container.
            accountInfoView.animate().setDuration(200)
                .translationY(-accountInfoView.getHeight())
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        accountInfoView.setVisibility(View.GONE);
                        mAccountInfoContainerView.removeAllViews();
                    }
                });
        }
    }

    @Override
    public void updateCountdown(int seconds) {
        if (orderInfoView != null) {
            // Passes the remaining seconds to OrderViews, which updates the overlay's progress.
            OrderViews.setProgress(orderInfoView, seconds);
        }
    }

    @Override
    public void onCountdownFinished() {
        if (orderInfoView != null) {
            // Mirrors hideLoading in the opposite direction: the overlay slides down by its height
            // and fades with the default duration, then its container is emptied. A swipe down on
            // the overlay also reaches here.
            orderInfoView.animate().translationY(orderInfoView.getHeight()).alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        orderInfoView.setVisibility(View.GONE);
                        mOrderInfoContainerView.removeAllViews();
                    }
                });
        }
    }

    @Override
    public void hideRatePrompt() {
        if (mAskReviewView != null) {
            mAskReviewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAnnouncement() {
        if (mBackgroundCoverView != null) {
            mBackgroundCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAccountSummary(OrderHistory orderHistory, boolean isSignal, int code) {
        if (mAccountInfoContainerView != null) {
            // OrderViews builds the overlay inside the container, and each listener callback maps
            // onto one presenter call. onBrokerModeChanged returns the presenter's toggle result,
            // or false when there is no presenter.
            accountInfoView = OrderViews.createAccountInfoView(
                orderHistory,
                isSignal,
                code,
                this.mAccountInfoContainerView,
                context,
                new OrderViews.AccountInfoListener() {
                    @Override
                    public void onAccountPicked(int accountId) {
                        if (presenter != null) {
                            presenter.onRatingSelected(accountId);
                        }
                    }

                    @Override
                    public boolean onBrokerModeChanged(boolean openOrders) {
                        boolean result = false;

                        if (presenter != null) {
                            result = presenter.toggleTrading(openOrders);
                        }

                        return result;
                    }

                    @Override
                    public void onAccountUpdated(OrderFlags orderFlags) {
                        if (presenter != null) {
                            presenter.setBotSettings(orderFlags);
                        }
                    }

                    @Override
                    public void onBrokerSelected(int accountId) {
                        if (presenter != null) {
                            presenter.confirmAccountSelection(accountId);
                        }
                    }

                    @Override
                    public void onAccountInfoClosed() {
                        if (presenter != null) {
                            presenter.onRatingDismissed();
                        }
                    }
                }
            );

            if (accountInfoView != null) {
                // A swipe up dismisses the overlay the same way its close action does; the other
                // directions do nothing.
                accountInfoView.setOnTouchListener(
                    new GestureTouchListener(context) {
                        @Override
                        public void onSwipeUp() {
                            if (presenter != null) {
                                presenter.onRatingDismissed();
                            }
                        }

                        @Override
                        public void onSwipeDown() {
                            // Not used
                        }

                        @Override
                        public void onSwipeRight() {
                            // Not used
                        }

                        @Override
                        public void onSwipeLeft() {
                            // Not used
                        }
                    }
                );

                // The overlay starts 200 px above its place and transparent, then over 200 ms
                // settles at -3 px and full opacity; the listener is reset to null so the hide
                // listener from hideLoading does not run on this animation.
                accountInfoView.setTranslationY(-200.0f);
                accountInfoView.setAlpha(0.0f);
                accountInfoView.setVisibility(View.VISIBLE);
                accountInfoView.animate().setDuration(200).translationY(-3.0f).alpha(1.0f).setListener(null);
            }
        }
    }

    @Override
    public void showSelectedAccount(OrderHistory orderHistory) {
        // Rebinds the account selector inside the overlay that showAccountSummary created, so it
        // assumes that overlay exists.
        OrderViews.bindAccountSelector(this.accountInfoView, orderHistory, context, null);
    }

    public void refreshStoreData() {
        if (presenter != null) {
            presenter.refreshStoreData();
            // As at the start, the store tab is titled as the login entry while no user is logged in.
            mBottomNavigationView.getMenu().findItem(R.id.store_section)
                    .setTitle(context.getString(presenter.isLoggedIn() ? R.string.store_tab_title : R.string.login));
        }
    }

    @Override
    public void showSignal(TriggerInfo signal) {
        if (mOrderInfoContainerView != null) {
            // Builds the trigger overlay into its container. Closing it reports onCountdownDone, a
            // click asks for a trading refresh, and the open-orders action switches to the trading
            // tab through showTradingOrders.
            orderInfoView = OrderViews.createOrderView(
                signal,
                this.mOrderInfoContainerView,
                context,
                true,
                new OrderViews.OrderInfoListener() {
                    @Override
                    public void onOrderInfoClosed(TriggerInfo item) {
                        if (presenter != null) {
                            presenter.onCountdownDone();
                        }
                    }

                    @Override
                    public void onOrderInfoClicked() {
                        if (presenter != null) {
                            presenter.onTradingRefresh();
                        }
                    }

                    @Override
                    public void onShowOrderHistory() {
                        // not implemented
                    }

                    @Override
                    public void onCancelOrder(TriggerInfo signal) {
                        // Does nothing
                    }

                    @Override
                    public void onShowOpenOrders() {
                        if (presenter != null) {
                            showTradingOrders();
                        }
                    }
                }
            );

            if (orderInfoView != null) {
                orderInfoView.setOnTouchListener(
                    new GestureTouchListener(context) {
                        @Override
                        public void onSwipeDown() {
                            onCountdownFinished();
                        }

                        @Override
                        public void onSwipeRight() {
                            // Not used
                        }

                        @Override
                        public void onSwipeLeft() {
                            // Not used
                        }

                        @Override
                        public void onSwipeUp() {
                            // Not used
                        }
                    }
                );

                // Enters from 200 px below and transparent, moving to 3 px and full opacity with
                // the default duration. The listener is cleared so the previous hide listener does
                // not fire again.
                orderInfoView.setTranslationY(200.0f);
                orderInfoView.setAlpha(0.0f);
                orderInfoView.setVisibility(View.VISIBLE);
                orderInfoView.animate().translationY(3.0f).alpha(1.0f).setListener(null);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if ((mHighlightsView != null) && (this.mHighlights != null)) {
            // The text is set immediately, the banner appears after 3 s, and the text is selected
            // at 4 s, which is what lets a marquee TextView start scrolling; at 30 s the banner
            // hides. Each runnable rechecks its view because unbinding nulls the fields.
            mHighlights.setText(message);

            mHighlightsView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mHighlightsView != null) {
                            mHighlightsView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                3000
            );

            mHighlights.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mHighlights != null) {
                            mHighlights.setSelected(true);
                        }
                    }
                },
                4000
            );

            mHighlightsView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mHighlightsView != null) {
                            mHighlightsView.setVisibility(View.GONE);
                        }
                    }
                },
                30000
            );
        }
    }

    @Override
    public void showConfirmDialog(String message, int accountIndex) {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the accept action selects the account; cancel leaves the current
                        // selection unchanged.
                        presenter.selectAccount(accountIndex);
                    }
                });

    }

    public void showTradingAccount(String currentBroker, String currentMarket) {
        // Each of these three helpers first switches the bottom bar to the trading tab, which
        // fires the section listener, and then asks the presenter for the specific update.
        mBottomNavigationView.setSelectedItemId(R.id.trading_section);
        if (presenter != null) {
            presenter.updateTradingAccount(currentBroker, currentMarket);
        }
    }

    public void showTradingOrders() {
        mBottomNavigationView.setSelectedItemId(R.id.trading_section);
        if (presenter != null) {
            presenter.refreshTradingOrders();
        }
    }

    public void showTradingRefresh() {
        mBottomNavigationView.setSelectedItemId(R.id.trading_section);
        if (presenter != null) {
            presenter.onTradingRefresh();
        }
    }

    public void showSnackbar(String message) {
        // The snackbar is kept in a field, although each call replaces it with a new one.
        snackbar = Snackbar.make(this.mRootView, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void refreshSettings() {
        if (presenter != null) {
            presenter.refreshSettings();
        }
    }

    public void refreshTradingData() {
        if (presenter != null) {
            presenter.refreshTradingData();
        }
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        // Zero and negative counts both remove the badge. For example, 3 shows a badge reading
        // "3", and a later 0 removes it.
        if (badgeCount > 0) {
            addNotificationBadge(badgeCount);
        } else {
            removeNotificationBadge();
        }
    }

    @Override
    public void showNotLoggedMessage(String message) {
        // The accept button does nothing beyond closing the dialog, while the see-more button
        // opens the plans screen.
        DialogHelper.showCustomDialog(
                context,
                context.getString(R.string.attention),
                message,
                context.getString(R.string.accept),
                context.getString(R.string.see_more),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Does nothing
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.openPlansScreen();
                    }
                }
        );
    }

    @Override
    public void showToast(String message) {
        // Shows the message in a dialog titled with the attention string rather than as a toast.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showDefaultHeader() {
        if (mHighlightsView != null)
            mHighlightsView.setVisibility(View.GONE);
    }

    public void showToolbarTitle(String title) {
        // Turns the title into plain text: not clickable and with no compound drawables. The
        // trading-mode toolbar is hidden so it does not show alongside the title.
        mToolbarTitle.setVisibility(View.VISIBLE);

        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mToolbarTitle.setText(title);

        if (mTradingModesToolbarView != null)
            mTradingModesToolbarView.setVisibility(View.GONE);
    }
    //endregion

    //region -- Navigation from other screens
    public void openTradingSection() {
        mBottomNavigationView.setSelectedItemId(R.id.trading_section);

        if (presenter != null) {
            presenter.refreshTradingFragment();
        }
    }

    /**
     * After a login: the account name, the store tab and its title show the logged-in user, on the
     * section the user is on.
     */
    public void openMainScreen() {
        refreshAccountName();
        refreshStoreData();
    }

    public void openStoreSection() {
        mBottomNavigationView.setSelectedItemId(R.id.store_section);
    }

    public void openBotsFragment() {
        if (presenter != null) {
            // Both bot helpers do nothing without a presenter; otherwise they switch to the bots
            // tab and then refresh either the fragment or the bot list.
            mBottomNavigationView.setSelectedItemId(R.id.bots_section);

            presenter.refreshBotsFragment();
        }
    }

    public void openBotsSection() {
        if (presenter != null) {
            mBottomNavigationView.setSelectedItemId(R.id.bots_section);

            presenter.refreshBots();
        }
    }

    public void selectNavItem(int resId) {
        // Selecting by id fires the same listener as a user tap.
        mBottomNavigationView.setSelectedItemId(resId);
    }

    public void sendBrokerMessage(String message) {
        if (presenter != null) {
            presenter.onBrokerMessage(message);
        }
    }
    //endregion

    //region -- View Click handlers
    @OnClick(R.id.accountContainer)
    public void onAccountContainerButtonClicked() {
        // Click handlers dereference presenter without a check, which works because the clicks can
        // only arrive after onCreate has created it.
        presenter.loadAccountSummary();
    }

    @OnClick(R.id.rateNotNowButton)
    public void onRateNotNowButtonClicked() {
        presenter.onRateDismissedNotNow();
    }

    @OnClick(R.id.alreadyRatedButton)
    public void onAlreadyRatedButtonClicked() {
        presenter.onRateAlreadyRated();
    }

    @OnClick(R.id.rateButton)
    public void onRateButtonClicked() {
        presenter.onRateClicked();
    }

    @OnClick(R.id.backgroundCoverView)
    public void onBackgroundCoverViewClicked() {
        presenter.onRatingClosed();
    }

    @OnClick(R.id.highlightsCloseIcon)
    public void onHighlightsCloseIconClicked() {
        presenter.onNoData();
    }

    @OnClick(R.id.highlightsView)
    public void onHighlightsViewClicked() {
        presenter.openAnnouncementUrl();
    }

    private void onReviewFlowComplete(Task<Void> task) {
        // Runs whatever the outcome of the review flow, since Play does not report whether a
        // review was left.
        if (presenter != null) {
            presenter.markRatePromptShown();
        }
    }

    private void startReviewFlow(ReviewManager manager, Task<ReviewInfo> request) {
        // A failed request launches nothing, so the prompt is not marked as shown in that case.
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> onReviewFlowComplete(task));
        }
    }

    @Override
    public void onBackPressed() {
        // If the announcement is visible we just close it
        if (announcementVisible) {
            hideAnnouncementCard();
        }
        else {
            // We get the fragments to see if there is any being displayed
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            boolean isLoadable = false;

            // Only BaseFragment instances are asked, and the first one that reports itself
            // loadable stops the search; in that case the back press is consumed here and does
            // nothing.
            for (Fragment currentFragment : fragments) {
                if (!(currentFragment instanceof BaseFragment))
                    continue;

                isLoadable = ((BaseFragment) currentFragment).isLoadable();

                if (isLoadable) {
                    break;
                }
            }

            if (!isLoadable) {
                // For example, a press at 0 s shows the toast, a press at 2 s exits through super,
                // and a press at 4 s would instead show the toast again.
                if (!exitPending) {
                    exitPending = true;

                    Toast.makeText(this, context.getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

                    Timer exitTimer = new Timer();

                    exitTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    exitPending = false;
                                }
                            },
                            3000
                    );
                } else {
                    super.onBackPressed();
                }
            }
        }
    }
    //endregion

    //region -- View cleaning and aux methods
    public void clearFragments() {
        // Each fragment is removed in its own transaction, and each commit is applied
        // asynchronously.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment currentFragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            }
        }
    }

    public void refreshTradingStatus() {
        if (presenter != null) {
            presenter.refreshTradingStatus();
        }
    }
    //endregion

    //region -- Presenter requests to stop and restart listening for price alerts
    public void onPresenterPause() {
        // These do the same work as onPause and onResume, so the presenter can stop and restart
        // alerts while the activity stays in front.
        unregisterPriceAlertReceiver();
    }

    public void onPresenterResume() {
        registerPriceAlertReceiver();
    }
    //endregion

    //region -- Unregister the broadcast for new price alert received
    private void unregisterPriceAlertReceiver() {
        try {
            // A null context skips unregistering, but the field is still cleared. An error such as
            // unregistering a receiver that was never registered is printed and otherwise ignored.
            if (priceAlertReceiver != null) {
                if (context != null) {
                    context.unregisterReceiver(priceAlertReceiver);
                }
            }

            priceAlertReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region -- Registers a broadcast for new price alert received
    private void registerPriceAlertReceiver() {
        try {
            // Each call creates a new receiver and stores it in the field, replacing any previous
            // reference.
            priceAlertReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ((intent != null) && (intent.getExtras() != null)) {
                        // The filter already limits delivery to this action. Only intents that
                        // carry extras reload the order history.
                        if (intent.getAction().equalsIgnoreCase("update_price_alert")) {
                            intent.getExtras().getString("alert_key");

                            if (presenter != null) {
                                presenter.loadOrderHistory();
                            }
                        }
                    }
                }
            };

            context.registerReceiver(priceAlertReceiver, new IntentFilter("update_price_alert"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void onDestroy() {
        // The presenter is destroyed first, then the activity bindings, and then the announcement
        // bindings, the last only if an announcement was inflated.
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
        }

        if (unbinder != null)
            unbinder.unbind();

        if (announcementUnbinder != null)
            announcementUnbinder.unbind();
    }

    /**
     * A non-static inner class, so it reads the activity's presenter and context and writes its
     * announcementVisible flag and announcementUnbinder.
     */
    public class AnnouncementStubView {
        @BindView(R.id.announcementWebView)
        CustomWebView mAnnouncementWebView;
        @BindView(R.id.closeAnnouncementButton)
        TextView mCloseAnnouncementButton;
        @BindView(R.id.announcementSeeMoreButton)
        TextView mAnnouncementSeeMoreButton;
        @BindView(R.id.announcementLoadingView)
        View mAnnouncementLoadingView;
        @BindView(R.id.announcementLoadingImage)
        ImageView mAnnouncementLoadingImage;

        public AnnouncementStubView(View rootView) {
            ButterKnife.setDebug(true);
            // The resulting unbinder is stored on the activity, so onDestroy releases it.
            announcementUnbinder = ButterKnife.bind(this, rootView);
        }

        @OnClick(R.id.closeAnnouncementButton)
        public void onCloseAnnouncementButtonClicked() {
            // The presenter decides how to react; the card itself is hidden through
            // hideAnnouncementCard.
            presenter.onAnnouncementHidden();
        }

        @OnClick(R.id.announcementSeeMoreButton)
        public void onAnnouncementSeeMoreButtonClicked() {
            presenter.onSeeMoreAnnouncement();
        }

        public void bind(String url, boolean showSeeMoreButton) {
            // The see-more button is shown only when asked for, and is removed from layout
            // otherwise.
            if (mAnnouncementSeeMoreButton != null) {
                if (showSeeMoreButton) {
                    mAnnouncementSeeMoreButton.setVisibility(View.VISIBLE);
                } else {
                    mAnnouncementSeeMoreButton.setVisibility(View.GONE);
                }
            }

            // We set the webview (no caching)
            mAnnouncementWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The loading overlay is shown when a page starts and hidden when it finishes, so each
            // redirect or navigation shows it again.
            mAnnouncementWebView.setWebViewClient(
                new PageLoadWebViewClient(context) {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        showLoadingView();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideLoadingView();
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        // None implemented
                    }
                }
            );

            mAnnouncementWebView.loadUrl(url);

            // Set once loading begins rather than when the page finishes, so a back press during
            // loading already closes the card.
            announcementVisible = true;
        }

        public void hideLoadingView() {
            if (mAnnouncementLoadingView != null) {
                mAnnouncementLoadingView.setVisibility(View.GONE);
            }
        }

        public void showLoadingView() {
            if (mAnnouncementLoadingView != null) {
                mAnnouncementLoadingView.setVisibility(View.VISIBLE);

                // Each page start reloads the animated loading GIF from the raw resources into the
                // overlay image.
                Glide.with(context)
                        .asGif()
                        .load(R.raw.loading)
                        .into(mAnnouncementLoadingImage);
            }
        }
    }
}
