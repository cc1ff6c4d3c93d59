/*
 * Presenter for a tutorial screen that relays next-page and pager-setup requests to its
 * LifecycleListener. On finish or skip it closes the Activity. Both exit callbacks call
 * markTutorialCompleted on the TradingPurchaseManager before finish, so either button leaves the
 * same recorded state. The remaining lifecycle callbacks are empty.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.app.Activity;
import android.content.Context;

import app.presenter.base.BasePresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.tutorial.callback.LifecycleListener;
import rx.Scheduler;

/**
 * Tutorial step that sends next page and pager setup to the listener and marks the tutorial
 * completed on exit.
 */
public class MarketsHodlTutorialPresenter extends BasePresenter {
    private Activity activity;
    private LifecycleListener listener;
    private Context context;
    private TradingPurchaseManager purchaseManager;

    public MarketsHodlTutorialPresenter(Scheduler obsOnUI, Scheduler obsOnThread, Activity activity, LifecycleListener listener, Context context) {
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

    public void onFinishClick() {
        purchaseManager.markTutorialCompleted();
        activity.finish();
    }

    /**
     * Skip has the same effect as finish, so a skipped tutorial is marked exactly like a completed
     * one.
     */
    public void onSkipClick() {
        purchaseManager.markTutorialCompleted();
        activity.finish();
    }

    public void onCleared() {

    }
}
