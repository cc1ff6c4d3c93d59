/*
 * Binds the alerts screen's views from a root view into PriceAlertsActivity's annotated fields and
 * routes the options button's clicks to onOptionsButtonClicked. unbind clears the fields and that
 * listener and may be called only once.
 */
package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


public class PriceAlertsActivity_ViewBinding implements Unbinder {
  private PriceAlertsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the typed reference lives in the activity's
   * mOptionsButton.
   */
  private View optionsButtonView;

  public PriceAlertsActivity_ViewBinding(final PriceAlertsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAlertsRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.alertsRecyclerView, "field 'mAlertsRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both.
    // castView then checks the found view is a FloatingActionButton.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.optionsButton, "field 'mOptionsButton' and method 'onOptionsButtonClicked'");
    target.mOptionsButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.optionsButton, "field 'mOptionsButton'", FloatingActionButton.class);
    optionsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOptionsButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PriceAlertsActivity target = this.target;
    // Clearing this.target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mSwipeRefreshLayout = null;
    target.mAlertsRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mOptionsButton = null;

    // The listener captures the activity, so it is removed along with the view reference.
    optionsButtonView.setOnClickListener(null);
    optionsButtonView = null;
  }
}
