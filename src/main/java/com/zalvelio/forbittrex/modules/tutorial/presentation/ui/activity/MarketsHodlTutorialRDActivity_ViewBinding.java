/*
 * Connects MarketsHodlTutorialRDActivity's fields and button handlers to views found under the
 * given root. The pager, content frame, main layout and indicator are looked up and cast. The
 * three buttons also get debounced click listeners that call the continue, skip and next handlers.
 * The pager gets no click listener, and unbind detaches the three button listeners and nulls every
 * field; it may run only once.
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

public class MarketsHodlTutorialRDActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a second unbind sees null and throws IllegalStateException.
     */
    private MarketsHodlTutorialRDActivity target;

    private View continueButtonView;

    private View skipButtonView;

    private View nextButtonView;

    public MarketsHodlTutorialRDActivity_ViewBinding(final MarketsHodlTutorialRDActivity target,
            View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws IllegalStateException naming the quoted field.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mRootView = Utils.findRequiredView(source, android.R.id.content, "field 'mRootView'");
        target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", RelativeLayout.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClick'");
        target.mContinueButton = Utils.castView(view, R.id.continue_button, "field 'mContinueButton'", TextView.class);
        continueButtonView = view;
        // The shared debounce flag drops clicks on any debounced view until a posted re-enable
        // runs on the main thread, so a quick double tap calls onContinueButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkipButtonClick'");
        target.mSkipButton = Utils.castView(view, R.id.skip_button, "field 'mSkipButton'", TextView.class);
        skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextButtonClick'");
        target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", TextView.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        MarketsHodlTutorialRDActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mRootView = null;
        target.mMainContent = null;
        target.mIndicator = null;
        target.mContinueButton = null;
        target.mSkipButton = null;
        target.mNextButton = null;

        // The button view references are kept for this step: detaching the listeners releases the
        // anonymous classes that capture the activity.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
