/*
 * Binds the last-trades fragment's views into the fragment's fields when constructed and clears
 * those fields on unbind, so the fragment keeps no view references once its view is gone.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class LastTradesRDFragment_ViewBinding implements Unbinder {
  private LastTradesRDFragment target;

  public LastTradesRDFragment_ViewBinding(LastTradesRDFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id or the view has another type,
    // ButterKnife throws instead of leaving the field null.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLastTraderRecyclerView = Utils.findRequiredViewAsType(source, R.id.lastTradesRecyclerView, "field 'mLastTraderRecyclerView'", RecyclerView.class);
    // The loading view is looked up without a type check because its field is a plain View.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LastTradesRDFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // points at the fragment.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mLastTraderRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
  }
}
