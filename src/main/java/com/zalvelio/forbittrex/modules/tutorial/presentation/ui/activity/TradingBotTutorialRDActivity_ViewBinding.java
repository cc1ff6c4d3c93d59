/*
 * Assigns the tutorial activity's annotated view fields and click handlers from views found under
 * a source view, and undoes this in unbind. The constructor finds each required view by id and
 * casts it to the field's type, so a missing or wrong-typed view fails at bind time with the field
 * named in the message. The three buttons are also kept here so their listeners can be removed
 * after the activity's own fields have been cleared.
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

public class TradingBotTutorialRDActivity_ViewBinding implements Unbinder {
  private TradingBotTutorialRDActivity target;

  /**
   * Kept only so unbind can detach this button's click listener.
   */
  private View continueButtonView;

  private View skipButtonView;

  private View nextButtonView;

  public TradingBotTutorialRDActivity_ViewBinding(final TradingBotTutorialRDActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view found is not a ViewPager.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mRootView = Utils.findRequiredView(source, android.R.id.content, "field 'mRootView'");
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", RelativeLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    // One lookup serves both the field and the click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'mContinueButton' and method 'onContinueButtonClick'");
    target.mContinueButton = Utils.castView(view, R.id.continue_button, "field 'mContinueButton'", TextView.class);
    continueButtonView = view;
    // The debouncing listener lets a fast double tap reach the handler only once.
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
    TradingBotTutorialRDActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any repeated call.
    this.target = null;

    target.mPager = null;
    target.mRootView = null;
    target.mMainContent = null;
    target.mIndicator = null;
    target.mContinueButton = null;
    target.mSkipButton = null;
    target.mNextButton = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
