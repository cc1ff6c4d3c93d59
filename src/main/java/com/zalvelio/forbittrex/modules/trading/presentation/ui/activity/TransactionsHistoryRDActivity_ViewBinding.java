/*
 * Binds TransactionsHistoryRDActivity's toolbar, title and loading views to views found in a
 * source view, and nulls them in unbind. It is built once per inflated layout, and its unbind may
 * run only once.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class TransactionsHistoryRDActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value makes any later unbind throw.
   */
  private TransactionsHistoryRDActivity target;

  public TransactionsHistoryRDActivity_ViewBinding(TransactionsHistoryRDActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class. The quoted
    // text only names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'", ViewGroup.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransactionsHistoryRDActivity target = this.target;
    // The check runs before anything is cleared, so a second call fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
  }
}
