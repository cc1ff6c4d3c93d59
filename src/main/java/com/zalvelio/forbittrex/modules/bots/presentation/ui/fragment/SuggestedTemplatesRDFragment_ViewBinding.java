/*
 * Looks up the seven views of the suggested-templates layout by id and stores them in the
 * fragment's fields; unbind clears them again. No click listeners are bound, so unbind has only
 * fields to null. The target is cleared on the first unbind, so a second call throws.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class SuggestedTemplatesRDFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and serves as the bound/unbound marker.
   */
  private SuggestedTemplatesRDFragment target;

  public SuggestedTemplatesRDFragment_ViewBinding(SuggestedTemplatesRDFragment target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here instead of
    // producing a null field later.
    target.mTemplatesRecyclerView = Utils.findRequiredViewAsType(source, R.id.templatesRecyclerView, "field 'mTemplatesRecyclerView'", RecyclerView.class);
    // Bound without a cast, as a plain View.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    SuggestedTemplatesRDFragment target = this.target;
    // A second call fails fast because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplatesRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
