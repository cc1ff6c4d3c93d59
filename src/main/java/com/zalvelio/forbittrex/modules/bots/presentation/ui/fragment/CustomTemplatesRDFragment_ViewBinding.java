/*
 * Looks up the seven views of CustomTemplatesRDFragment's layout into its fields when constructed,
 * and sets them all to null in unbind, which is the state the fragment's view null checks guard
 * against. Each required lookup fails with a message naming the field if its id is missing from
 * the layout, and the typed lookups also fail if the view has another type.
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

public class CustomTemplatesRDFragment_ViewBinding implements Unbinder {
  private CustomTemplatesRDFragment target;

  public CustomTemplatesRDFragment_ViewBinding(CustomTemplatesRDFragment target, View source) {
    this.target = target;

    target.mTemplatesRecyclerView = Utils.findRequiredViewAsType(source, R.id.templatesRecyclerView, "field 'mTemplatesRecyclerView'", RecyclerView.class);
    // mLoadingView is a plain View field, so the untyped lookup is used and no type check applies.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomTemplatesRDFragment target = this.target;
    // The stored target is cleared first, so calling unbind twice throws instead of silently
    // clearing the fields again.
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
