/*
 * Presenter for a tutorial screen that shows and opens a referral link from a
 * TradingPurchaseManager, which runs on the main-thread and io schedulers. Each time the screen is
 * shown, the link is read again and pushed to the TextListener as the title. A link click reads it
 * once more, logs an event and opens it through MainNavigator. Finish and skip only end the
 * Activity.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.app.Activity;
import android.content.Context;

import app.chart.style.EventTracker;
import app.presenter.base.BasePresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.tutorial.callback.TextListener;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersReferralTutorialPresenter extends BasePresenter {
    private Activity activity;
    private TextListener listener;
    private Context context;
    private TradingPurchaseManager purchaseManager;

    public OrdersReferralTutorialPresenter(Scheduler obsOnUI, Scheduler obsOnThread, Activity activity, TextListener listener, Context context) {
        super(obsOnUI, obsOnThread);
        this.activity = activity;
        this.listener = listener;
        this.context = context;
        purchaseManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void onShown() {
        refreshTitle();
    }

    public void onHidden() {

    }

    /**
     * A null or empty link leaves the current title as it is instead of clearing it.
     */
    private void refreshTitle()
    {
        String sLink = purchaseManager.getReferralLink();
        if(sLink!=null && !sLink.isEmpty())
        {
            listener.onTitleChanged(sLink);
        }
    }

    public void onLinkClick() {
        // The link is fetched again rather than reused from refreshTitle, so the click opens
        // whatever the manager returns at that moment.
        String sLink = purchaseManager.getReferralLink();
        if(sLink!=null && !sLink.isEmpty())
        {
            EventTracker.logEvent(context,"orders_notif_referral_link");
            MainNavigator.openUrl(activity,sLink);
        }
    }

    public void onNextClick() {
        listener.showNextPage();
    }

    public void onCreated() {
        listener.setupViewPager();
    }

    public void onFinishClick() {
        activity.finish();
    }

    public void onSkipClick() {
        activity.finish();
    }

    public void onCleared() {

    }
}
