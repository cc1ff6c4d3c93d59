/*
 * Presenter for one tutorial screen. It forwards page moves and pager setup to the
 * NavigationListener, opens a registration link through MainNavigator, and finishes the Activity.
 * A TradingPurchaseManager made in the constructor is the only collaborator it shares. The
 * register click reads from it, and both exit clicks mark the tutorial completed on it before the
 * Activity finishes.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.app.Activity;
import android.content.Context;

import app.chart.style.EventTracker;
import app.presenter.base.BasePresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.tutorial.callback.NavigationListener;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import rx.Scheduler;

/**
 * Tutorial step that sends next page and pager setup to the listener and can open the
 * registration link.
 */
public class APIKeysTutorialPresenter extends BasePresenter {
    private Activity activity;
    private NavigationListener listener;
    private Context context;
    private TradingPurchaseManager purchaseManager;

    public APIKeysTutorialPresenter(Scheduler obsOnUI, Scheduler obsOnThread,Activity activity,NavigationListener listener,Context context) {
        super(obsOnUI, obsOnThread);
        this.activity = activity;
        this.listener = listener;
        this.context = context;
        purchaseManager = new TradingPurchaseManager(null, null, context);
    }

    public void onShown() {

    }

    public void onHidden() {

    }

    public void onNextClick() {
        listener.showNextPage();
    }

    public void onCreated() {
        listener.setupViewPager();
    }

    public void onRegisterClick() {
        // The click opens a link only when registration is reported complete and the link is
        // neither null nor empty. Otherwise nothing happens: no event is logged and the view gets
        // no feedback.
        if(purchaseManager.isRegistrationComplete())
        {
            String link = purchaseManager.getRegistrationLink();
            if(link!=null && !link.isEmpty())
            {
                // The event is logged just before navigation, so only clicks that actually try to
                // open a link are counted.
                EventTracker.logEvent(context,"exchange_api_keys_tutorial_register");
                MainNavigator.openUrl(activity,link);
            }
        }
    }

    public void onFinishClick() {
        purchaseManager.markTutorialCompleted();
        activity.finish();
    }

    public void onSkipClick() {
        purchaseManager.markTutorialCompleted();
        activity.finish();
    }

    public void onCleared() {

    }
}
