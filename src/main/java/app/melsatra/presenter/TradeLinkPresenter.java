package app.melsatra.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.melsatra.view.MessageView;
import app.presenter.base.BasePresenter;
import app.view.presenter.ContextPresenter;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * linkPending blocks new link requests from the moment one starts until openUrl() runs with an
 * activity or detach() clears it.
 */
public class TradeLinkPresenter extends BasePresenter {
    protected Context context;
    protected AppCompatActivity activity;
    protected Fragment fragment;
    private MessageView view;
    private ContextPresenter linkSource;
    private TradingPurchaseManager settings;
    private boolean linkPending = false;

    public TradeLinkPresenter(MessageView view,
                              Context context,
                              AppCompatActivity activity,
                              Fragment fragment) {
        super(AndroidSchedulers.mainThread(),
                Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        //initialize objects to work with
        linkSource = new ContextPresenter(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
    }

    public void detach() {
        started = true;
        linkPending = false;
    }

    public void onStartHook() {

    }

    public void onLoadFinished() {
        view.showSignInPrompt();
    }

    /**
     * url goes through Uri.parse(). If no app handles the intent, the link is ignored. With a null
     * activity nothing happens and linkPending stays set.
     */
    public void openUrl(String url) {
        //open url in external app
        if (activity != null) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(in);
            } catch (ActivityNotFoundException e) {
                // No app can open this link
            }
            //allow opening new url
            linkPending = false;
        }
    }

    /**
     * linkPending is set right after posting, so further requests are skipped during and after the
     * delay.
     */
    private void openAfterDelay() {
        //show loading view
        view.showLogin();
        //get title for link to be opened
        final String title = settings.getLinkTitle();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The title is read before the 500 ms delay, so later changes are not shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //hide loading and show title
                view.hideLogin();
                view.showTitle(title);
            }
        }, 500);
        //block other links while loading
        linkPending = true;
    }

    /**
     * Requests are dropped, not queued, while linkPending is set.
     */
    public void onLinkRequested() {
        //if another link is opening then skip request
        if (!linkPending) {
            openAfterDelay(); //otherwise show loading view and open link
        }
    }

    /**
     * Fixed BTC/USDT pair, independent of stored settings.
     */
    public void openBtcUsdtTrade() {
        MainNavigator.openNewChartsForMarket(activity,
                "BTC",
                "USDT");
    }

    public void onStopHook() {

    }

    public void onCreateHook() {

    }
}
