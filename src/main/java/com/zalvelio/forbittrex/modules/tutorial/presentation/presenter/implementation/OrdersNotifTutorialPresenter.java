/*
 * Presenter for a tutorial screen that relays next-page and pager-setup requests to its
 * ChoiceListener and ends the Activity on finish or skip. Unlike the presenters that hold a
 * TradingPurchaseManager, it writes no completion state when the user leaves.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.app.Activity;
import android.content.Context;

import app.presenter.base.BasePresenter;
import app.tutorial.callback.ChoiceListener;
import rx.Scheduler;

/**
 * Tutorial step that sends next page or pager setup to the listener and holds no state of its own.
 */
public class OrdersNotifTutorialPresenter extends BasePresenter {
    private Activity activity;
    private ChoiceListener listener;
    private Context context;

    public OrdersNotifTutorialPresenter(Scheduler obsOnUI, Scheduler obsOnThread, Activity activity, ChoiceListener listener, Context context) {
        super(obsOnUI, obsOnThread);
        this.activity = activity;
        this.listener = listener;
        this.context = context;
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

    /**
     * Finish and skip are identical here, and which button was pressed is not passed on.
     */
    public void onFinishClick() {
        activity.finish();
    }

    public void onSkipClick() {
        activity.finish();
    }

    public void onCleared() {

    }
}
