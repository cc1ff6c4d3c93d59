/*
 * Runs the user's grid bot list: it loads bots from GridBotStorage, fills in each bot's net profit
 * as its account totals arrive, and handles stopping, pausing, removing, opening details, creating
 * and sharing. onResume is the entry point; it may start purchase offers, reloads the bots and
 * shows the session message once purchases are ready. Stop and pause change the item's flags, send
 * the request and reload the list without waiting for the reply. loadedCount, set during loading,
 * is what createBot compares with the storage's bot limit, and onStop releases the session and
 * disposes the order subscriptions.
 */
package app.bots.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.VoidCallback;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;
import app.exchange.model.Totals;
import app.gridbot.listener.GridBotsView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.quote.model.BotItem;
import app.trade.bot.BotManager;
import app.trade.bot.GridBotStorage;
import app.ui.callback2.ProgressListener;
import app.wallet.callback.OnAccountResult;
import app.wallet.callback.OnTransactionResult;
import app.wallet.callback.OnWalletListResult;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GridBotsPresenter extends BasePresenter {

    protected Context context;
    protected Fragment fragment;
    protected MainRDActivity activity;

    private GridBotsView view;
    private TradingPurchaseManager session;
    private OrdersInteractor marketService;

    /**
     * Holds the bots from the latest successful load; every load clears it at the start.
     */
    private ArrayList<BotItem> gridBots;
    /**
     * Number of bots handed to the view by the last non-empty load; createBot compares it with the
     * allowed maximum.
     */
    private int loadedCount;

    public GridBotsPresenter(GridBotsView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.marketService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.loadedCount = 0;
        this.gridBots = new ArrayList<>();
    }

    private void onCreate() {
    }

    /**
     * Without a login nothing is requested and only the empty state is shown. With one, the
     * callback has three outcomes: an error shows the error view, a non-empty list shows the bots
     * and starts one totals request per bot, and an empty or null list shows the empty message.
     */
    private void loadGridBots() {
        gridBots.clear();
        if (session.isLoggedIn()) {
            view.hideEmpty();
            view.showLoading();
            GridBotStorage.getInstance(context).loadBots(new OnWalletListResult() {
                @Override
                public void onResult(ArrayList<BotItem> items, ApiErrorInfo errorInfo) {
                    if (errorInfo != null) {
                        view.showError();
                        view.hideLoading();
                    } else if (items != null && !items.isEmpty()) {
                        loadedCount = 0;
                        boolean purchased = session.isPurchased();
                        int orderLimit = BotManager.getInstance(context).getOrderLimit();
                        // Worked out before the new items are appended, so it is the limit minus
                        // the bots already in gridBots; with the list just cleared and a limit of
                        // 5, the view receives 5.
                        int remaining = orderLimit - gridBots.size();
                        gridBots.addAll(items);
                        view.showBots(items, remaining);
                        // Each bot gets its own totals request, and loadedCount rises once per bot
                        // here, so after the loop it equals items.size().
                        for (BotItem item : items) {
                            loadedCount++;
                            marketService.loadAccountInfo(item.getSymbol(), item.getExchange(), true, new ProgressListener() {
                                @Override
                                public void onProgress(Totals totals, ApiErrorInfo errorInfo) {
                                    // Only a reply that has totals and no error updates the bot,
                                    // taking its net profit from totals.getNet(); a failed reply
                                    // leaves the shown value as it was.
                                    if (errorInfo == null && totals != null) {
                                        double netProfit = 0;
                                        if (errorInfo == null) {
                                            netProfit = totals.getNet();
                                        }
                                        item.setNetProfit(netProfit);
                                        view.updateBot(item);
                                    }
                                }
                            });
                        }
                        // Loading is hidden as soon as the requests are sent; profits arrive
                        // afterwards through updateBot.
                        view.hideLoading();
                    } else {
                        // A null list keeps the previous loadedCount, while an empty one resets it
                        // to 0.
                        if (items != null) {
                            loadedCount = 0;
                        }
                        view.showBots(items, 0);
                        view.hideLoading();
                        view.showEmpty("Create your grid bots to start making profits now");
                    }
                }
            });
        } else {
            view.hideLoading();
            view.showEmpty("Create your grid bots to start making profits now");
        }
    }

    /**
     * For a logged-in user who should see ads, starts both purchase flows on the activity with no
     * callback.
     */
    private void showInterstitial() {
        if (session.isLoggedIn()) {
            boolean shouldShowAds = session.shouldShowAds();
            if (shouldShowAds) {
                session.purchasePump(activity, null);
                session.purchaseTradingBot(activity, null);
            }
        }
    }

    /**
     * Shows the session message when the session has a name, and hides the info area otherwise.
     */
    private void showMessage() {
        if (session.hasSessionName()) {
            String message = session.getSessionMessage();
            view.showSessionInfo(message);
        } else {
            view.hideSessionInfo();
        }
    }

    /**
     * The stop time is stored in whole seconds, so 12345 ms becomes 12. The item is marked as
     * stopping before the request, and the list reload starts at once rather than after the reply;
     * the reply only adds an error message and refreshes this one item.
     */
    public void stopBot(BotItem item) {
        item.setStopping(true);
        item.setStopTime(System.currentTimeMillis() / 1000L);
        GridBotStorage.getInstance(context).stopBot(item, new OnAccountResult() {
            @Override
            public void onResult(ApiErrorInfo response) {
                if (response != null) {
                    view.showMessage("There was an error, please cancel your orders manually!");
                }
                view.updateBot(item);
            }
        });
        loadGridBots();
    }

    public void goBack() {
        activity.onBackPressed();
    }

    public void onSwipeRefresh() {
        // The swipe indicator ends straight away; the reload that follows shows its own loading
        // state.
        view.stopRefresh();
        loadGridBots();
    }

    public void openHelp() {
        view.showHelp();
    }

    public void openGuide() {
        String url = session.getHelpUrl();
        MainNavigator.openUrl(activity, url);
    }

    /**
     * The checks run in order: login, then a plan and a free bot slot, then loadedCount against
     * GridBotStorage's maximum. With a maximum of 3 and 3 bots loaded, the max-bots message
     * appears instead of bot creation.
     */
    public void createBot() {
        if (session.isLoggedIn()) {
            if (session.hasPlan() && session.hasBotSlot()) {
                int maxBots = GridBotStorage.getInstance(context).getMaxBots();
                if (loadedCount >= maxBots) {
                    view.showMaxBots();
                } else {
                    MainNavigator.openCreateGridBot(activity);
                }
            } else {
                view.showNotEligible();
            }
        } else {
            view.showLoginPrompt();
        }
    }

    /**
     * Loads the user's grid bots. The session message is shown at once when purchases are ready.
     * Otherwise it is deferred until whenReady calls back.
     */
    public void onResume() {
        onCreate();
        showInterstitial();
        loadGridBots();
        if (session.isPurchaseReady()) {
            showMessage();
        } else {
            session.whenReady(new VoidCallback() {
                @Override
                public void onDone() {
                    showMessage();
                }
            });
        }
    }

    public void onStop() {
        session.release();
        marketService.disposeSubscriptions();
    }

    public void openTutorial() {
        EventTracker.logEvent(context, "trading_bot_tutorial");
        MainNavigator.openTradingBotTutorial(activity, true);
    }

    public void onTutorialClick() {
        openTutorial();
    }

    public void openDetail(BotItem item) {
        MainNavigator.openNewChartsForMarket(activity, item.getExchange(), item.getSymbol());
    }

    /**
     * Marks the item as both stopping and closed before the request; unlike stopBot, the reply
     * does not refresh the item, and the list reload starts without waiting for it.
     */
    public void pauseBot(BotItem item) {
        item.setStopping(true);
        item.setClosed(true);
        GridBotStorage.getInstance(context).pauseBot(item, new OnTransactionResult() {
            @Override
            public void onResult(ApiErrorInfo response) {
                if (response != null) {
                    view.showMessage("There was an error, please cancel your orders manually!");
                }
            }
        });
        loadGridBots();
    }

    public void openGridDetail(BotItem item) {
        // a state of -1 means the bot is still initializing
        if (item.getState() == -1) {
            view.showMessage("Grid detail is not available while initializing");
        } else {
            // This selection is what GridBotDetailPresenter.loadDetail reads when the detail
            // screen opens.
            GridBotStorage.getInstance(context).setSelectedBot(item);
            MainNavigator.openGridBotDetail(activity);
        }
    }


    public void onDestroy() {
    }

    /**
     * Removes the bot from storage only; the view and gridBots keep it until the next load.
     */
    public void removeBot(BotItem item) {
        GridBotStorage.getInstance(context).removeBot(item);
    }

    public void refreshEmptyState() {
        showMessage();
    }

    public void showBotMenu(BotItem item) {
        view.showBotMenu(item);
    }

    /**
     * The capture runs 100 ms later through a Handler bound to the calling thread's looper, so the
     * call must come from a thread that has one, such as the main thread. A null view does
     * nothing, and a null bitmap is skipped without any message.
     */
    public void shareScreenshot(View v) {
        if (v != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppUtils.viewToBitmap(v);
                    if (bitmap != null) {
                        try {
                            // The PNG is always written under one fixed name in the cache
                            // directory, so each share replaces the previous image.
                            File cache = new File(activity.getCacheDir(), "Sample_Grid_Bot.png");
                            FileOutputStream stream = new FileOutputStream(cache);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                            stream.close();
                            cache.setReadable(true, false);
                            // FileProvider turns the file into a content URI that the receiving
                            // app can read; the authority string must match a provider the app
                            // declares, or getUriForFile throws and the catch below reports it.
                            Uri contentUri = FileProvider.getUriForFile(context, "com.profittrading.forbinanceus", cache);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            intent.setType("image/*");
                            context.startActivity(Intent.createChooser(intent, "Share image via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showMessage("The image could not be shared, please try again");
                        }
                    }
                }
            }, 100);
        }
    }
}
