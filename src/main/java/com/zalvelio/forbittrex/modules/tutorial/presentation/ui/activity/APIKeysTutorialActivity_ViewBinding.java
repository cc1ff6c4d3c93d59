/*
 * Connects APIKeysTutorialActivity's annotated fields and click handlers to real views. The
 * constructor finds each view by id under the given root, casts it, stores it on the activity, and
 * installs debounced click listeners that call the activity's handlers. It keeps its own
 * references to the four clickable views so that unbind can detach their listeners. unbind nulls
 * every field it set and may run only once.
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

public class APIKeysTutorialActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this at its start; a null value marks the bindings as already released.
     */
    private APIKeysTutorialActivity target;

    private View pagerView;

    private View continueButtonView;

    private View skipButtonView;

    private View nextButtonView;

    public APIKeysTutorialActivity_ViewBinding(final APIKeysTutorialActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the quoted field and method, when
        // the id is absent under source. castView likewise throws if the view is not a ViewPager.
        view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onPagerButtonClicked'");
        target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
        pagerView = view;
        // Debouncing listeners share one enabled flag. After a click, further clicks on any of
        // them are dropped until the view's posted re-enable runs on the main thread, so a double
        // tap fires one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPagerButtonClicked();
            }
        });
        // Fetched as a plain View, so no type check applies here.
        target.mRootView = Utils.findRequiredView(source, android.R.id.content, "field 'mRootView'");
        target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", RelativeLayout.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClick'");
        target.mContinueButton = Utils.castView(view, R.id.continue_button, "field 'mContinueButton'", TextView.class);
        continueButtonView = view;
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
        APIKeysTutorialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mRootView = null;
        target.mMainContent = null;
        target.mIndicator = null;
        target.mContinueButton = null;
        target.mSkipButton = null;
        target.mNextButton = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so these
        // views no longer reference it.
        pagerView.setOnClickListener(null);
        pagerView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
