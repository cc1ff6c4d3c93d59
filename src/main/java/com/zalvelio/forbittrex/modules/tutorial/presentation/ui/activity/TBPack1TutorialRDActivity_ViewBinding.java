/*
 * Connects a TBPack1TutorialRDActivity to its views. ButterKnife.bind finds this class by name and
 * runs the constructor. The constructor looks up and type-checks each view, stores it in the
 * activity, and attaches debouncing listeners that call the three button handlers. The button
 * views are also held here, so unbind can detach the listeners after nulling the activity's
 * fields. unbind succeeds once and throws on any later call.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the views and click handlers of {@link TBPack1TutorialRDActivity}.
 */
public class TBPack1TutorialRDActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, marking the bindings as cleared.
     */
    private TBPack1TutorialRDActivity target;
    private View continueButtonView;
    private View skipButtonView;
    private View nextButtonView;

    public TBPack1TutorialRDActivity_ViewBinding(final TBPack1TutorialRDActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws IllegalStateException naming the field,
        // so the failure shows up in the activity's onCreate.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mRootView = Utils.findRequiredView(source, android.R.id.content, "field 'mRootView'");
        target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", RelativeLayout.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
        View continueButton = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClick'");
        target.mContinueButton = Utils.castView(continueButton, R.id.continue_button, "field 'mContinueButton'", TextView.class);
        continueButtonView = continueButton;
        // Clicks arriving before the main thread re-enables clicking are ignored, so a double tap
        // calls the handler once.
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onContinueButtonClick();
            }
        });
        View skipButton = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkipButtonClick'");
        target.mSkipButton = Utils.castView(skipButton, R.id.skip_button, "field 'mSkipButton'", TextView.class);
        skipButtonView = skipButton;
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSkipButtonClick();
            }
        });
        View nextButton = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextButtonClick'");
        target.mNextButton = Utils.castView(nextButton, R.id.next_button, "field 'mNextButton'", TextView.class);
        nextButtonView = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes any later call hit the null check
        // and throw.
        TBPack1TutorialRDActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mPager = null;
        target.mRootView = null;
        target.mMainContent = null;
        target.mIndicator = null;
        target.mContinueButton = null;
        target.mSkipButton = null;
        target.mNextButton = null;
        // Removing the listeners drops the anonymous objects that capture the activity.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
