package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.app.Activity;
import android.content.Context;

import app.presenter.base.BasePresenter;
import app.tutorial.callback.ToggleListener;
import rx.Scheduler;

/**
 * Tutorial step whose extended flag is fixed when the presenter is built.
 */
public class TradingBotTutorialPresenter extends BasePresenter {
    private Activity activity;
    private ToggleListener listener;
    private Context context;
    /**
     * Set only in the constructor. Every pager setup gets this same value, and it never flips.
     */
    private boolean extended;

    public TradingBotTutorialPresenter(Scheduler obsOnUI, Scheduler obsOnThread, Activity activity, ToggleListener listener, Context context, boolean extended) {
        super(obsOnUI, obsOnThread);
        this.activity = activity;
        this.listener = listener;
        this.context = context;
        this.extended = extended;
    }

    public void onShown() {

    }

    public void onHidden() {

    }

    public void onCreated() {
        listener.setupViewPager(extended);
    }

    public void onNextClick() {
        listener.showNextPage();
    }

    /**
     * Finish and skip both just close the activity.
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
