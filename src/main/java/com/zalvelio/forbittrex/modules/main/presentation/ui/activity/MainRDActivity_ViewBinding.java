/*
 * Binds the activity's layout views to its fields and sends clicks on seven views to its
 * no-argument handler methods, then undoes all of it. The constructor looks up each view by
 * resource id under the source view and assigns it to a field on the target activity. For
 * clickable views it also keeps the view locally and attaches a debouncing listener that calls the
 * target. unbind must follow the constructor and may run only once: it drops the target, nulls
 * every bound field and detaches every listener.
 */
package com.zalvelio.forbittrex.modules.main.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;

public class MainRDActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled and whose handlers are called. It is set by the
   * constructor and nulled by unbind, which treats null as meaning the bindings were already
   * cleared.
   */
  private MainRDActivity target;

  /**
   * These views carry click listeners and are kept so unbind can detach each one. Four of them
   * (close icon, rate, not now, already rated) have no matching field on the target, so these
   * references are the only handle on them.
   */
  private View accountContainerClickView;
  private View highlightsClickView;
  private View backgroundCoverClickView;
  private View highlightsCloseIconView;
  private View rateButtonView;
  private View rateNotNowButtonView;
  private View alreadyRatedButtonView;

  /**
   * Each required lookup throws, naming the field or method in its message, when the id is absent
   * under source or the view has the wrong type. A layout missing any of these ids therefore stops
   * construction partway, with earlier fields already assigned.
   */
  public MainRDActivity_ViewBinding(final MainRDActivity target, View source) {
    this.target = target;

    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // This variable is reused for each view that both fills a field and takes a click handler. The
    // view is found once untyped and then cast for the field, so the same instance receives the
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.accountContainer, "field 'mAccountContainer' and method 'onAccountContainerButtonClicked'");
    target.mAccountContainer = Utils.castView(view, R.id.accountContainer, "field 'mAccountContainer'", ViewGroup.class);
    accountContainerClickView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap runs the handler once. The
    // clicked view argument is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountContainerButtonClicked();
      }
    });
    target.mAccountImage = Utils.findRequiredViewAsType(source, R.id.accountImage, "field 'mAccountImage'", ImageView.class);
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.accountTitle, "field 'mAccountTitle'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTradingModesToolbarView = Utils.findRequiredViewAsType(source, R.id.tradingModesToolbarView, "field 'mTradingModesToolbarView'", ViewGroup.class);
    target.mTradingModeSpinner = Utils.findRequiredViewAsType(source, R.id.tradingModeSpinner, "field 'mTradingModeSpinner'", Spinner.class);
    // mRootView stays a plain View, so no cast is needed here.
    target.mRootView = Utils.findRequiredView(source, R.id.rootLayout, "field 'mRootView'");
    view = Utils.findRequiredView(source, R.id.highlightsView, "field 'mHighlightsView' and method 'onHighlightsViewClicked'");
    target.mHighlightsView = Utils.castView(view, R.id.highlightsView, "field 'mHighlightsView'", ViewGroup.class);
    highlightsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHighlightsViewClicked();
      }
    });
    target.mHighlights = Utils.findRequiredViewAsType(source, R.id.highlights, "field 'mHighlights'", TextView.class);
    target.mAskReviewView = Utils.findRequiredViewAsType(source, R.id.ask_review_view, "field 'mAskReviewView'", ViewGroup.class);
    target.mRateDescription = Utils.findRequiredViewAsType(source, R.id.rateDescription, "field 'mRateDescription'", TextView.class);
    target.mSearchMarketContainerView = Utils.findRequiredViewAsType(source, R.id.searchMarketContainerView, "field 'mSearchMarketContainerView'", ViewGroup.class);
    target.mTradeSearchMarketRootLayout = Utils.findRequiredViewAsType(source, R.id.tradeSearchMarketRootLayout, "field 'mTradeSearchMarketRootLayout'", FrameLayout.class);
    target.mAccountInfoContainerView = Utils.findRequiredViewAsType(source, R.id.accountInfoContainerView, "field 'mAccountInfoContainerView'", ViewGroup.class);
    target.mOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.orderInfoContainerView, "field 'mOrderInfoContainerView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backgroundCoverView, "field 'mBackgroundCoverView' and method 'onBackgroundCoverViewClicked'");
    target.mBackgroundCoverView = Utils.castView(view, R.id.backgroundCoverView, "field 'mBackgroundCoverView'", ViewGroup.class);
    backgroundCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundCoverViewClicked();
      }
    });
    // The stub is only bound here, not inflated.
    target.mAnnouncementViewStub = Utils.findRequiredViewAsType(source, R.id.announcement_view_stub, "field 'mAnnouncementViewStub'", ViewStub.class);
    // This view is bound only for its click. The description names just the method because no
    // field receives this view.
    view = Utils.findRequiredView(source, R.id.highlightsCloseIcon, "method 'onHighlightsCloseIconClicked'");
    highlightsCloseIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHighlightsCloseIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateButton, "method 'onRateButtonClicked'");
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateNotNowButton, "method 'onRateNotNowButtonClicked'");
    rateNotNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateNotNowButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alreadyRatedButton, "method 'onAlreadyRatedButtonClicked'");
    alreadyRatedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlreadyRatedButtonClicked();
      }
    });
  }

  /**
   * A second call throws, because target is already null after the first.
   */
  @Override
  public void unbind() {
    MainRDActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared before the remaining steps so that the null check above rejects any repeat
    // call.
    this.target = null;

    // This drops the activity's references to the layout views bound above.
    target.mBottomNavigationView = null;
    target.mToolbar = null;
    target.mAccountContainer = null;
    target.mAccountImage = null;
    target.mAccountTitle = null;
    target.mToolbarTitle = null;
    target.mTradingModesToolbarView = null;
    target.mTradingModeSpinner = null;
    target.mRootView = null;
    target.mHighlightsView = null;
    target.mHighlights = null;
    target.mAskReviewView = null;
    target.mRateDescription = null;
    target.mSearchMarketContainerView = null;
    target.mTradeSearchMarketRootLayout = null;
    target.mAccountInfoContainerView = null;
    target.mOrderInfoContainerView = null;
    target.mBackgroundCoverView = null;
    target.mAnnouncementViewStub = null;

    // Each anonymous listener captures target, so removing it breaks the path from the view back
    // to the activity. The stored view reference is then dropped.
    accountContainerClickView.setOnClickListener(null);
    accountContainerClickView = null;
    highlightsClickView.setOnClickListener(null);
    highlightsClickView = null;
    backgroundCoverClickView.setOnClickListener(null);
    backgroundCoverClickView = null;
    highlightsCloseIconView.setOnClickListener(null);
    highlightsCloseIconView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    rateNotNowButtonView.setOnClickListener(null);
    rateNotNowButtonView = null;
    alreadyRatedButtonView.setOnClickListener(null);
    alreadyRatedButtonView = null;
  }
}
