/*
 * Runs the splash-screen startup. It stores the incoming token, loads the initial config through
 * SplashInteractor, then checks for a forced or optional update before opening the main screen
 * with the deep link and finishing the splash activity. A timeout posted on a Handler races the
 * config callback. The two flags let a callback that arrives after the timeout skip routing, and
 * let a timeout that fires after the config loaded do nothing.
 */
package app.startup.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.billing.purchase.listeners.helper.TokenStore;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.DialogHelper;
import app.chart.style.LogTimer;
import app.presenter.base.BasePresenter;
import app.splash.presenter.SplashInteractor;
import app.splash.view.InitCallback;
import app.startup.StartupListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import rx.Scheduler;

import rx.schedulers.Schedulers;

public class StartupPresenter extends BasePresenter {

    private StartupListener listener;
    private Context context;
    private FragmentActivity activity;
    private SplashInteractor configRepository;
    private TradingPurchaseManager accountStore;
    private TokenStore productStore;
    private String deepLink;
    /**
     * Ten seconds: the delay used when the timeout runnable is posted.
     */
    private long timeoutMillis = 10000;
    /**
     * Both flags are volatile so a value written by one callback is visible to the other,
     * whichever thread each runs on.
     */
    private volatile boolean timedOut = false;
    private volatile boolean configLoaded = false;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * The token is saved to TokenStore during construction, before any config request is made.
     */
    public StartupPresenter(Scheduler observableScheduler, Scheduler subscribeScheduler, StartupListener listener,
                            Context context, FragmentActivity activity, String token, String deepLink) {
        super(observableScheduler, subscribeScheduler);

        this.listener = listener;
        this.context = context;
        this.activity = activity;
        configRepository = new SplashInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);
        accountStore = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);

        productStore = new TokenStore(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);
        productStore.saveToken(token);

        this.deepLink = deepLink;
    }

    /**
     * Optional update: confirming opens the update page and finishes the splash, while cancelling
     * continues to the main screen.
     */
    private void showUpdateDialog(){
        DialogHelper.showConfirmCancelDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.ask_for_update_title),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openUpdatePage();
                        activity.finish();
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        continueToMain();
                    }
                });
    }

    private void continueToMain(){
        openApp();
    }

    /**
     * Mandatory update. Back does not dismiss it, and the only button opens the update page and
     * closes the activity, so the main screen is never reached from this dialog.
     */
    private void showForceUpdateDialog(){
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),

                context.getString(R.string.force_update_title),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openUpdatePage();
                        activity.finish();
                    }
                });
    }

    /**
     * A forced update takes precedence over an optional one; with neither, the app opens directly.
     */
    private void checkVersion(){
        if(accountStore.isForceUpdateRequired()){
            showForceUpdateDialog();
        }else if(accountStore.isUpdateAvailable()){
            showUpdateDialog();
        }else{
            continueToMain();
        }
    }

    /**
     * Finishing the splash keeps back navigation from returning to it.
     */
    private void openApp(){
        MainNavigator.openMain(activity, deepLink);
        activity.finish();
    }

    /**
     * Opens the fixed update link with an ACTION_VIEW intent.
     */
    private void openUpdatePage(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tiny.cc/91srdz"));
        activity.startActivity(browserIntent);
    }

    /**
     * Sets demo mode, arms the timeout, starts a performance trace and asks SplashInteractor to
     * initialize. The timeout is armed before the request, so a request that never calls back
     * still leads to routing.
     */
    public void requestInitialConfig(){
        Application.setDemoMode(true);

        //this is for setting up timeout on request config after 10 seconds
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // After a timeout, credentials are refreshed and routing goes on without the
                // config. A non-fatal exception with a custom key and log line is recorded in
                // Crashlytics.
                if(!configLoaded) {
                    timedOut = true;
                    configRepository.refreshCredentials();
                    checkVersion();
                    FirebaseCrashlytics.getInstance().setCustomKey("errorMessage", "RequestInitialConfig TIMEOUT");
                    FirebaseCrashlytics.getInstance().log("RequestInitialConfig TIMEOUT");
                    Exception nonfatal = new Exception("RequestInitialConfig TIMEOUT");
                    FirebaseCrashlytics.getInstance().recordException(nonfatal);
                }
            }
        };

        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one, such as the main thread.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);

        LogTimer.logElapsed("PERFORM-TIME", "RequestInitialConfig Start");

        //to facilitate performance profiling
        final Trace trace = FirebasePerformance.getInstance()
                .newTrace("initialConfig");
        trace.start();
        configRepository.initialize(activity, new InitCallback() {
            @Override
            public void onComplete() {
                LogTimer.logElapsed("PERFORM-TIME", "RequestInitialConfig Finished");
                trace.stop();

                // After a timeout only the refresh and the flag update take effect here, because
                // routing has already happened; after the user left the splash nothing routes.
                configRepository.refreshCredentials();
                configLoaded = true;

                if(!timedOut && !activity.isDestroyed()) {
                    checkVersion();
                }
            }
        });
    }

    /**
     * Only the pending timeout is cancelled; the config request keeps running and can still route
     * when it completes. Nothing posts the timeout again, so after a pause routing depends on the
     * config callback alone.
     */
    public void pause(){
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    public void release(){
    }
}
